/*
 * Runs the Bible audio, Bible.is, narration, typed-text speech, web page speech and voice setting
 * jobs from the main menu. Before each test, mainMenu logs in to demo/main and registers the
 * tablet, so every test starts on MainActivity. Tests then tap through the screens and check the
 * activity, intent extras, server requests, screen text and the utterances recorded by
 * ShadowTextToSpeech. For the TTS player, tests answer the web view's AndroidFunction bridge by
 * calling jsReturnJson directly, as the page's script would. TabletShadows.Page.engine is switched
 * on by one test and reset in tearDown.
 */
package com.nordafen.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.nordafen.AppContext;
import com.nordafen.AppRunner;
import com.nordafen.TabletRunner;
import com.nordafen.TabletShadows;
import com.nordafen.activities.webview.WebViewActivity;
import com.nordafen.activities.webview.helpers.WebViewHelper;
import com.nordafen.tts.TtsMainActivity;
import com.nordafen.tts.services.TtsService;
import com.nordafen.utils.SagedPref;
import com.nordafen.views.AndExoPlayerView;
import com.nordafen.views.SagedTtsBar;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The Bible audio, Bible text and narration, and speech jobs, each from its main-menu button.
 * The start plays Android's speech framework: the app's own engine speaks each utterance.
 */
@RunWith(TabletRunner.class)
public class BibleTtsJobsTest {
    private AppRunner r;

    /**
     * Runs before each test: logs in with domain demo and group main, then registers the tablet
     * under a username and password, ending on the main menu.
     */
    @Before
    public void mainMenu() throws Exception {
        r = new AppRunner();
        r.launch();
        r.type("tidomain", "demo");
        r.type("tigroup", "main");
        r.tap("bnlogin");
        r.type("inputUsername", "Kitchen tablet");
        r.type("editcepassword", "care123");
        r.tap("bnRegisterThis");
        assertEquals(MainActivity.class, r.current().getClass());
    }

    @After
    public void tearDown() {
        // Page.engine is static, so it is reset here to keep the Bible.is test's setting from
        // reaching later tests.
        TabletShadows.Page.engine = false;
        r.stop();
    }

    /** Taps a chooser's numbered button (1-based) in the shown grid. */
    private void tapNumber(String grid, int n) throws Exception {
        ((ViewGroup) r.find(grid)).findViewById(n).performClick();
        // The chapter buttons use their chapter number as view id, so findViewById(5) in the grid
        // finds chapter 5; settle then runs what the click posted so the next screen is current.
        r.settle();
    }

    /**
     * Text spoken by the most recent TextToSpeech instance, as one list string for contains checks
     * and failure messages.
     */
    private String spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().toString();
    }

    @Test
    public void bibleMp3ChooseChapterPlayDownloadedTextAndResume() throws Exception {
        r.tap("Bible (audio)");
        assertTrue(r.screen(), r.screen().contains("\"Choose a book\""));
        r.tap("Gen");
        tapNumber("llContainer_Chapters", 1);
        assertEquals(BiblePlayerActivity.class, r.current().getClass());
        // The verse text comes from the Bible database the player downloads from the server.
        assertTrue(r.server.requests.toString(), r.server.requests.stream().anyMatch(q -> q.contains("db/biblekjv.db")));
        assertTrue(r.screen(), r.screen().contains("In the beginning God created the heaven and the earth."));
        AndExoPlayerView player = ((BiblePlayerActivity) r.current()).andExoPlayerView;
        // Book 1 chapter 1 plays media/bible/1-1.mp3 from the server; the Bible.is test uses the
        // same form, 40-5 for Mat 5.
        assertEquals(r.server.getRootUrl() + "media/bible/1-1.mp3",
                player.simpleExoPlayer.getCurrentMediaItem().playbackProperties.uri.toString());

        r.tap("bar_back");
        assertEquals(MainActivity.class, r.current().getClass());
        // Leaving stores a pref whose key is AEPOS followed by the button caption, and the next
        // tap uses it to skip the chooser.
        assertTrue(SagedPref.Get(r.app).contains("AEPOSBible (audio)"));
        r.tap("Bible (audio)");   // the saved book and chapter skip the chooser
        assertEquals(BiblePlayerActivity.class, r.current().getClass());
        assertTrue(r.screen(), r.screen().contains("\" Genesis \""));
    }

    @Test
    public void chooserFromThePlayerGoesBackToBooksAndSurvivesRotation() throws Exception {
        r.tap("Bible (audio)");
        r.tap("Gen");
        tapNumber("llContainer_Chapters", 1);
        r.tap("tvChapterNumber");   // the player pins the chapter step
        assertTrue(r.screen(), r.screen().contains("\"Chapters of Genesis: choose one\""));
        r.tap("bar_back");
        // Calling onConfigurationChanged with the current configuration acts as a screen rotation.
        r.current().onConfigurationChanged(r.current().getResources().getConfiguration());
        r.waitFor(500);   // the turned screen fades its books in before the user taps one
        assertTrue(r.screen(), r.screen().contains("\"Choose a book\""));
        r.tap("Exo");
        tapNumber("llContainer_Chapters", 2);
        assertEquals(BiblePlayerActivity.class, r.current().getClass());
        assertTrue(r.screen(), r.screen().contains("\" Exodus \"") && r.screen().contains("\" 2 \""));
    }

    @Test
    public void bibleIsPlaysTheChaptersAudioThenTheNextChapter() throws Exception {
        // Turns on the shadow page engine, so playback started by the loaded page shows in the
        // screen text as "<url> playing".
        TabletShadows.Page.engine = true;
        r.tap("More");
        r.tap("Bible.is");
        r.tap("Mat");
        tapNumber("llContainer_Chapters", 5);
        assertEquals(WebViewActivity.class, r.current().getClass());
        // Mat 5 becomes the query 40-5 on the Bible.is page.
        assertEquals(r.server.getRootUrl() + "pages/bibleis.html?40-5", r.current().getIntent().getStringExtra("EXTRA_WEBVIEW_URL"));
        assertTrue(r.screen(), r.screen().contains("<" + r.server.getRootUrl() + "media/bible/40-5.mp3> playing"));
        // Ten minutes of looper time lets the chapter's audio end, after which the next chapter's
        // page, 40-6, opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));   // the chapter's audio ends
        r.settle();
        assertEquals(WebViewActivity.class, r.current().getClass());
        assertEquals(r.server.getRootUrl() + "pages/bibleis.html?40-6", r.current().getIntent().getStringExtra("EXTRA_WEBVIEW_URL"));
        assertTrue(r.screen(), r.screen().contains("<" + r.server.getRootUrl() + "media/bible/40-6.mp3> playing"));
    }

    @Test
    public void narrationAsksForVersionReadsOnlineChapterAndGoesOn() throws Exception {
        r.tap("Read aloud (choose version)");
        assertEquals(PopupActivity.class, r.current().getClass());
        r.tap("WEB");
        r.tap("btnSaveSettings");
        assertEquals(BibleBCChooserActivity.class, r.current().getClass());
        // Saving the WEB version sets the speech locale to en_US before the chooser opens.
        assertEquals("en_US", AppContext.getString("TTS_LOCALE", ""));
        r.tap("Gen");
        tapNumber("llContainer_Chapters", 1);
        assertEquals(BiblePlayerActivity.class, r.current().getClass());
        assertTrue(r.screen(), r.screen().contains("\"World English Bible\""));
        assertTrue(spoken(), spoken().contains("In the beginning, God created the heavens and the earth"));
        // The voice handed to the engine is a US English one, matching the locale.
        assertTrue(ShadowTextToSpeech.getLastParams().getString(TtsService.KEY_VOICE).startsWith("en-US"));
        r.waitFor(30000);   // each verse as long as the engine's audio; after the last: chapter 2, which the server does not have
        assertTrue(r.screen(), r.screen().contains("\" 2 \""));
    }

    @Test
    public void ttsPlayerReadsTypedTextWithTheAiTitle() throws Exception {
        r.tap("More");
        r.tap("Text to speech");
        assertEquals(TtsPlayerActivity.class, r.current().getClass());
        WebView wv = r.current().findViewById(com.nordafen.R.id.wvWebviewJs);
        // The page's JavaScript bridge, named AndroidFunction; the test calls jsReturnJson on it
        // to act as the page.
        WebViewHelper.JavaScriptInterface js = (WebViewHelper.JavaScriptInterface) shadowOf(wv).getJavascriptInterface("AndroidFunction");
        // The first reply lists the available models, one per line.
        js.jsReturnJson("{\"error\":false,\"message\":\"Model A\\nModel B\"}");
        r.settle();
        String text = "The kiosk reads this text aloud. It has two sentences and more than one hundred characters in all, so it is long enough.";
        r.type("etChapterText", text);
        r.tap("bnStartTts");
        // Starting sends the typed text into the page's processAiPrompt function.
        assertTrue(shadowOf(wv).getLastLoadedUrl(), shadowOf(wv).getLastLoadedUrl().startsWith("javascript:processAiPrompt("));
        // The reply's second line becomes the title shown on screen.
        js.jsReturnJson("{\"error\":false,\"message\":\"Reading aloud\\nA kiosk text\"}");
        r.settle();
        assertTrue(r.screen(), r.screen().contains("\"A kiosk text\""));
        assertTrue(spoken(), spoken().contains("The kiosk reads this text aloud"));
        r.tap("bnTtsTraditionalSimple");   // the other script, and the sentence highlighted again
        r.tap("bnTtsToggleLang");
        // After the script switch, toggling the language moves the locale to zh_TW and the speech
        // bar's voice to a zh-TW one.
        assertEquals("zh_TW", AppContext.getString("TTS_LOCALE", ""));
        assertTrue(SagedTtsBar.bundleTts.getString(TtsService.KEY_VOICE).startsWith("zh-TW"));
    }

    /** Starts the Tts Player with the intent a "Tts Player" button with this url sends. */
    private WebViewHelper.JavaScriptInterface ttsPlayerPage(String url) throws Exception {
        // The script strips tags, # and %; the player's param joins page URL, function name and
        // script with "@".
        String js = "function main(h){return h.replace(/<[^>]*>|#|%/g,'');}";
        r.current().startActivity(new Intent(r.current(), TtsPlayerActivity.class).putExtra("EXTRA_TTSPLAYER_CAPTION", "Page")
                .putExtra("EXTRA_TTSPLAYER_MODE", 1).putExtra("EXTRA_TTSPLAYER_PARAM", url + "@main@" + js));
        r.settle();
        WebView wv = r.current().findViewById(com.nordafen.R.id.wvWebviewJs);
        // The script is loaded into the web view as page data, so main can be called on it.
        assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains(js));
        WebViewHelper.JavaScriptInterface bridge = (WebViewHelper.JavaScriptInterface) shadowOf(wv).getJavascriptInterface("AndroidFunction");
        // The model list is answered first, as in the typed-text test, before the page is fetched.
        bridge.jsReturnJson("{\"error\":false,\"message\":\"Model A\"}");
        r.settle();
        return bridge;
    }

    @Test
    public void ttsPlayerReadsAPageOrSaysItCannotLoadIt() throws Exception {
        WebViewHelper.JavaScriptInterface bridge = ttsPlayerPage(r.server.getRootUrl() + "pages/news.html");
        WebView wv = r.current().findViewById(com.nordafen.R.id.wvWebviewJs);
        assertTrue(shadowOf(wv).getLastLoadedUrl(), shadowOf(wv).getLastLoadedUrl().startsWith("javascript:main(\"\\u003chtml\\u003e\\u003chead\\u003e\\u003ctitle\\u003eChurch news"));
        String body = "Church news. The choir sings on Sunday at ten, and the tea after the service is in the hall next to the church.";
        // The first reply is the page text returned by main; the second is the title reply, after
        // which reading starts.
        bridge.jsReturnJson(new org.json.JSONObject().put("error", false).put("message", body).toString());
        r.settle();
        bridge.jsReturnJson("{\"error\":false,\"message\":\"News\\nChurch news\"}");
        r.settle();
        assertEquals(List.of("Church news"), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList());   // the page's first sentence

        r.back();
        // A page the server does not have shows "Download failed" with its URL and leaves the
        // player open.
        ttsPlayerPage(r.server.getRootUrl() + "pages/none.html");
        assertEquals(TtsPlayerActivity.class, r.current().getClass());
        assertTrue(r.screen(), r.screen().contains("Download failed " + r.server.getRootUrl() + "pages/none.html"));

        // a script's console message is handed back to the app
        r.back();
        r.current().startActivity(new Intent(r.current(), TtsPlayerActivity.class).putExtra("EXTRA_TTSPLAYER_MODE", 1)
                .putExtra("EXTRA_TTSPLAYER_PARAM", r.server.getRootUrl() + "pages/news.html@main@function main(h){h=h.trim(); console.log(\"start\"); return h;}"));
        r.settle();
        WebView logs = r.current().findViewById(com.nordafen.R.id.wvWebviewJs);
        // The loaded data ends with a bridge call that returns the console message as an error
        // message.
        assertTrue(shadowOf(logs).getLastLoadDataWithBaseURL().data.contains("return h;}   AndroidFunction.jsReturnJson(JSON.stringify({error: true, message: \"start\"}));"));
    }

    @Test
    public void ttsSettingSavesTheVoiceTheSpeechBarUses() throws Exception {
        r.tap("More");
        r.tap("Voices");
        assertEquals(TtsMainActivity.class, r.current().getClass());
        ViewGroup actors = r.current().findViewById(com.nordafen.R.id.rv_voice_actors);
        // The list is measured and laid out by hand at 800 by 1200 so it creates its item views
        // and the second child exists.
        actors.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        actors.layout(0, 0, 800, 1200);
        View second = actors.getChildAt(1);
        second.performClick();
        r.settle();
        String voice = ((android.widget.TextView) second.findViewById(com.nordafen.R.id.act_des)).getText().toString();
        r.tap("btnSaveTtsSettings");
        assertEquals(MainActivity.class, r.current().getClass());
        // The second voice, index 1, is saved under custom_voice_index plus the locale zh-CN.
        assertEquals(1, AppContext.getInt("custom_voice_indexzh-CN", 0));
        // The saved voice name is the one the speech bar then uses.
        assertEquals(voice, SagedTtsBar.bundleTts.getString(TtsService.KEY_VOICE));
    }
}
