/*
 * Launches a sample tablet straight to its main menu with a fixed ANDROID_ID and the Google check
 * passed. Tests then tap YouTube buttons and inspect the player intent, the stub server's request
 * log, the spoken captions, lists taken from web pages, the saved subscriptions and the TV-remote
 * menu. Two tests turn on the static TabletShadows.Page.engine switch, and tearDown resets it and
 * G.g_bGoogleTested so the next test starts clean. playing() reads the video ids handed to the
 * player, and toMenu() returns to the menu between jobs.
 */
package com.nordafen.activities.youtube;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;
import android.provider.Settings;
import android.view.KeyEvent;
import com.nordafen.AppRunner;
import com.nordafen.TabletRunner;
import com.nordafen.TabletShadows;
import com.nordafen.activities.MainActivity;
import com.nordafen.activities.SlidesActivity;
import com.nordafen.activities.YTVBCChooserActivity;
import com.nordafen.activities.YTVPlayerActivity;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPref;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The YouTube jobs from the main menu of the registered sample tablet, past the Google gate. */
@RunWith(TabletRunner.class)
public class YoutubeJobsTest {
    private AppRunner r;

    @Before
    public void setUp() throws Exception {
        r = new AppRunner();
        // Stored before launch; with this id the launch is expected to land directly on
        // MainActivity.
        Settings.Secure.putString(r.app.getContentResolver(), Settings.Secure.ANDROID_ID, "demo-tablet-1");
        // Sets the runner so the Google check passes.
        r.google(true);
        assertEquals(MainActivity.class, r.launch().getClass());
    }

    @After
    public void tearDown() {
        // Static switches outlive the test, so they are reset before stopping the runner.
        TabletShadows.Page.engine = false;
        G.g_bGoogleTested = false;
        r.stop();
    }

    /**
     * Fails with a screen dump unless the player is showing, then returns the video ids from its
     * EXTRA_YT_URL extra.
     */
    private String[] playing() {
        assertEquals(r.screen(), YTPlayerActivity.class, r.current().getClass());
        return r.current().getIntent().getStringArrayExtra("EXTRA_YT_URL");
    }

    /**
     * Presses back until the main menu is current.
     */
    private void toMenu() throws Exception {
        while (!(r.current() instanceof MainActivity)) r.back();
    }

    @Test
    public void playerFromWebAndPlaylistFromDataApi() throws Exception {
        r.tap("Sermon video");
        assertArrayEquals(new String[]{"DemoVideo01"}, playing());
        toMenu();
        r.tap("Even more");
        r.tap("Live service");
        assertArrayEquals(new String[]{"DemoVideo01"}, playing());
        // Live service fetches news.html from the stub server and plays the video it names.
        assertTrue(r.server.requests.toString(), r.server.requests.contains("/churchkiosk/pages/news.html"));
        toMenu();
        r.tap("Playlist");
        // The Playlist button calls the Data API's playlistItems with this playlist id and hands
        // both returned videos to the player in order.
        assertTrue(r.server.requests.toString(), r.server.requests.stream().anyMatch(q -> q.contains("youtube/v3/playlistItems") && q.contains("playlistId=PLDemoPlaylist01")));
        assertArrayEquals(new String[]{"DemoVideo01", "DemoVideo02"}, playing());
    }

    @Test
    public void playerSpeaksTheAuxServersTranscriptWhileTheVideoPlays() throws Exception {
        SagedPref.PutInt(r.app, "CONFIG_LANGUAGE", 0); // a Mandarin tablet (LangPref 0 at registration)
        r.tap("Sermon video");
        // Sending API-ready and ready does what the IFrame page's callbacks would; after that the
        // app requests the transcript.
        YouTubePlayerBridge page = r.youTubePage();
        page.sendYouTubeIFrameAPIReady();
        page.sendReady();
        r.settle();
        assertTrue(r.server.requests.toString(), r.server.requests.contains("/churchkiosk/vtt/DemoVideo01.vtt"));
        // the tablet's TTS engine has answered the voice check, and the engine is bound
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, r.handedOver.get(r.handedOver.size() - 1).getAction());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();

        // PLAYING starts the captions; one second later the first caption shows, trimmed here
        // because its text starts with a space.
        page.sendStateChange("PLAYING");
        r.waitFor(1000);
        assertEquals("起初，神创造天地。", ((TextView) r.find("tvCaption")).getText().toString().trim());
        // Reporting 3.2 s and waiting 3 s brings the second cue; both captions are spoken, the
        // first with its leading space.
        page.sendVideoCurrentTime("3.2");
        r.waitFor(3000);
        assertEquals(List.of(" 起初，神创造天地。", "地是空虚混沌，渊面黑暗。"), shadowOf(tts).getSpokenTextList());
    }

    @Test
    public void listFromTheSitesPageThenATapPlaysItsVideo() throws Exception {
        // Lets the page shadow run the site's page so its video list can be read.
        TabletShadows.Page.engine = true;
        r.tap("Even more");
        r.tap("Video list");
        assertEquals(SlidesActivity.class, r.current().getClass());
        // In r.screen() links show in angle brackets and texts in double quotes.
        assertTrue(r.screen(), r.screen().contains("<https://www.youtube.com/playlist?list=PLDemoPlaylist01>"));
        assertTrue(r.screen(), r.screen().contains("\"Sunday sermon: Genesis\"") && r.screen().contains("\"Video ID : DemoVideo02 \""));
        // Tapping an entry's title plays that entry's video and shows its embed link.
        r.tap("Sunday sermon: Exodus");
        assertArrayEquals(new String[]{"DemoVideo02"}, playing());
        assertTrue(r.screen(), r.screen().contains("<https://www.youtube.com/embed/DemoVideo02>"));
    }

    @Test
    public void searchesShowOnlyTheMatchingVideosAndSubscriptionsOpenTheChannel() throws Exception {
        TabletShadows.Page.engine = true;
        r.tap("Even more");
        r.tap("Search");
        r.type("tieResultFilter", "amazing grace");
        r.tap("cbAutoPlay");   // the list, not its first video
        r.tap("bnYoutubeSearchExecute");
        assertEquals(SlidesActivity.class, r.current().getClass());
        // The search's space becomes "+" in the results URL that the list screen loads.
        assertEquals("https://www.youtube.com/results?search_query=amazing+grace", r.current().getIntent().getStringExtra("EXTRA_WEBVIEW_URL"));
        assertTrue(r.screen(), r.screen().contains("\"Hymn: Amazing Grace\"") && !r.screen().contains("Sunday sermon"));
        toMenu();
        r.tap("Channel search");   // @DemoChannel:hymn
        assertTrue(r.screen(), r.screen().contains("\"Hymn: Be Thou My Vision\"") && !r.screen().contains("Amazing Grace"));
        toMenu();

        r.tap("Subscriptions");
        // An unknown handle shows on screen instead of starting the player; back returns to the
        // form.
        r.type("tieChannelId1", "@NoSuchChannel");
        r.tap("ibSubscribePlay1");
        assertTrue(r.screen(), r.screen().contains("@NoSuchChannel"));
        r.back();
        r.type("tieChannelId1", "@DemoChannel");
        r.tap("ibSubscribePlay1");
        assertEquals("DemoVideo01", playing()[0]);   // the channel's videos page, its newest first
        while (!(r.current() instanceof YoutubeSubscriptionActivity)) r.back();
        r.tap("bnYoutubeSubscribeSave");
        assertEquals(MainActivity.class, r.current().getClass());
        // Save stores the entered channel with its flags under this key and returns to the menu.
        assertEquals("@DemoChannel!Y!!Y!!Y!", SagedPref.Get(r.app).getString("CONFIG_CUSTOM_CHANNELS_YOUTUBE", ""));
    }

    @Test
    public void volumeChooserToPlayerAndRemoteMenuBackToBooks() throws Exception {
        // With the remote setting on, Enter on the player opens a menu dialog.
        SagedPref.PutBoolean(r.app, "CONFIG_TV_REMOTE_IN_USE", true);
        r.tap("Even more");
        r.tap("Bible videos");
        assertEquals(YTVBCChooserActivity.class, r.current().getClass());
        r.tap("Genesis");
        r.tap("2");
        assertEquals(r.screen(), YTVPlayerActivity.class, r.current().getClass());
        // Tapping chapter "2" stores 1, so the stored chapter id counts from zero.
        assertEquals(1, SagedPref.Get(r.app).getInt("YTV_CHAPTER_ID", -1));
        r.key(KeyEvent.KEYCODE_ENTER);
        Dialog menu = ShadowDialog.getLatestDialog();
        // A key-up for "1" on that dialog returns to the book chooser.
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_1));
        r.settle();
        assertEquals(r.screen(), YTVBCChooserActivity.class, r.current().getClass());
    }
}
