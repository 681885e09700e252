/*
 * Tests slideshows in SlidesActivity from several starts: an idle slideshow of a local folder with
 * radio, YouTube or local music as background audio, a menu button's shared album with Bible
 * audio, and the two builders that write slideshow settings. Idle settings are posted to the test
 * server, then a restart with cleared preferences fetches them. Private fields of SlidesActivity
 * are read by reflection to check the front slide and the media player. Web pages answer through
 * their JavaScript bridge on a separate thread.
 */
package com.nordafen.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.view.ViewGroup;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import com.nordafen.TabletRunner;
import com.nordafen.activities.webview.helpers.WebViewHelper;
import com.nordafen.utils.G;
import androidx.recyclerview.widget.RecyclerView;
import com.nordafen.AppRunner;
import com.nordafen.R;
import com.nordafen.activities.webview.WebPagesTest;
import com.nordafen.activities.youtube.YTYoutubeAdapter;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

/** Slideshows: the idle one of a local folder with a radio, a button's shared album with Bible audio, the builders. */
@RunWith(TabletRunner.class)
public class SlideshowTest {
    private AppRunner r;

    @After
    public void tearDown() {
        r.stop();
    }

    /**
     * Posts tablet fields to the server as a form body, always starting with this tablet's
     * Android_Id; kv alternates key and value, so an odd count throws on kv[i + 1].
     */
    static void postTabletFields(AppRunner r, String... kv) throws Exception {
        StringBuilder body = new StringBuilder("Android_Id=a1b2c3d4e5f60718");
        for (int i = 0; i < kv.length; i += 2)
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL(r.server.getRootUrl() + "tablets/updatetabletfields.php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // Any answer other than 200 fails the test here, before the app is restarted on settings
        // that were never stored.
        assertEquals(200, c.getResponseCode());
    }

    /** The tablet's idle-slideshow fields go to the server; a new install gets them and, after a minute's idle, shows it. */
    private void startIdleSlideshow(String... tabletFields) throws Exception {
        postTabletFields(r, tabletFields);
        // a new install on the tablet: verify23's answer brings the settings
        r.app.getSharedPreferences("SAGED_KEY", 0).edit().clear().putString("PREF_WB_SERVER", r.server.getRootUrl()).commit();
        r.restart();
        // One second past the minute, so the idle timer has surely fired.
        r.waitFor(61000);
        assertEquals(SlidesActivity.class, r.current().getClass());
    }

    @Test
    public void idleSlideshowAlbumViewOfOneLocalImageWithRadio() throws Exception {
        Path folder = Files.createTempDirectory("slides");
        Files.copy(Path.of("stubs/kiosk-data/helpers/themepics/default.png"), folder.resolve("church.png"));
        r = WebPagesTest.toMainMenu();
        String station = r.server.getRootUrl() + "media/radio/stream.mp3";
        // With these fields the activity opens on its album grid; the single copied picture gives
        // one entry.
        startIdleSlideshow("SlidesFolder", folder.toString(), "SSStationUrl", "Radio@" + station, "SlidesInterval", "-3", "SlidesIdle", "1");
        RecyclerView grid = r.current().findViewById(R.id.ytvideos_recycler_view);
        assertEquals(1, ((YTYoutubeAdapter) grid.getAdapter()).mVideoList.size());
        // Five more seconds must not leave the activity, so the album view waits for the user.
        r.waitFor(5000);
        assertEquals(SlidesActivity.class, r.current().getClass());

        // Opening the picture and starting the slideshow is what makes the radio stream play.
        r.tap("ytvideo_view");
        r.tap("sibStartSlideshow");
        r.waitFor(8000);
        assertEquals(SlidesActivity.class, r.current().getClass());
        assertPlaying(station);
    }

    @Test
    public void idleSlideshowAutostartsFadingWithYoutubeAudioAndFollowsSwipes() throws Exception {
        Path folder = Files.createTempDirectory("slides");
        for (String name : new String[]{"a.png", "b.png", "c.png"})
            Files.copy(Path.of("stubs/kiosk-data/helpers/themepics/default.png"), folder.resolve(name));
        r = WebPagesTest.toMainMenu();
        // The folder is prefixed with a fade setting, which the swipe below checks as an
        // AlphaAnimation.
        startIdleSlideshow("SlidesFolder", "{(Fade)20}" + folder, "SSStationUrl", "Youtube Player@DemoVideo01", "SlidesInterval", "30", "SlidesIdle", "1");
        String first = r.current().getTitle().toString();

        // the tiny player's IFrame page gets ready and is told to play the video
        YouTubePlayerBridge page = r.youTubePage();
        page.sendYouTubeIFrameAPIReady();
        r.settle();
        page.sendReady();
        // The ready handling is posted to the main looper; running two queued tasks lets the
        // player issue its load call, checked through the shadow's last loaded URL.
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("javascript:loadVideo('DemoVideo01', 0.0)", shadowOf(r.find(WebViewYouTubePlayer.class)).getLastLoadedUrl());

        r.swipe("content", "left");
        String second = r.current().getTitle().toString();
        // The title follows the shown slide, so a left swipe must change it.
        assertTrue(first + " " + second, !second.equals(first));
        assertTrue(slideInFront().getChildAt(0).getAnimation() instanceof AlphaAnimation);
        r.swipe("content", "right");
        assertEquals(first, r.current().getTitle().toString());
        // the second swipe came within the first one's cross-fade: the photo shows once it has faded in
        r.waitFor(3500);
        assertEquals(View.VISIBLE, slideInFront().getVisibility());
    }

    /**
     * Reads SlidesActivity's private rlSlideInFront by reflection; renaming that field makes these
     * tests throw NoSuchFieldException.
     */
    private ViewGroup slideInFront() throws Exception {
        Field front = SlidesActivity.class.getDeclaredField("rlSlideInFront");
        front.setAccessible(true);
        return (ViewGroup) front.get(r.current());
    }

    @Test
    public void idleSlideshowPlaysLocalMusicFolderAsBackgroundAudio() throws Exception {
        Path folder = Files.createTempDirectory("slides");
        Files.copy(Path.of("stubs/kiosk-data/helpers/themepics/default.png"), folder.resolve("church.png"));
        // the tablet's shared storage: the app takes a local music folder only under /storage/
        Path music = Files.createDirectories(Path.of("/storage/emulated/0/Music/slides-test-" + System.nanoTime()));
        try {
            Files.copy(Path.of("stubs/kiosk-data/media/music/hymn1.mp3"), music.resolve("hymn1.mp3"));
            r = WebPagesTest.toMainMenu();
            startIdleSlideshow("SlidesFolder", folder.toString(), "SSStationUrl", music.toString(), "SlidesInterval", "30", "SlidesIdle", "1");
            assertPlaying(music.resolve("hymn1.mp3").toString());
        } finally {
            Files.deleteIfExists(music.resolve("hymn1.mp3"));
            // Files.delete fails on a non-empty folder, so the song is removed first.
            Files.delete(music);
        }
    }

    /**
     * Reads the activity's private MediaPlayer and checks both that it plays and that the shadow
     * recorded exactly this URL as its source.
     */
    private void assertPlaying(String url) throws Exception {
        Field f = SlidesActivity.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        MediaPlayer mp = (MediaPlayer) f.get(r.current());
        assertTrue(mp.isPlaying());
        assertEquals(DataSource.toDataSource(url), shadowOf(mp).getDataSource());
    }

    /**
     * Finds the WebView whose last loaded URL matches and takes the bridge object it registered
     * under the name AndroidFunction.
     */
    private WebViewHelper.JavaScriptInterface bridgeOfPage(String url) {
        WebView page = (WebView) r.find(v -> v instanceof WebView && url.equals(shadowOf((WebView) v).getLastLoadedUrl()));
        return (WebViewHelper.JavaScriptInterface) shadowOf(page).getJavascriptInterface("AndroidFunction");
    }

    /** The page's script answers through the bridge on its own thread, as a WebView's does. */
    private void pageReturns(WebViewHelper.JavaScriptInterface bridge, String json) throws Exception {
        // The bridge is called off the main thread as page script would be; join waits for it,
        // then settle runs the main-thread work it posted.
        Thread script = new Thread(() -> bridge.wsReturnJson(json));
        script.start();
        script.join();
        r.settle();
    }

    @Test
    public void slideShowButtonShowsSharedAlbumWithBibleAudio() throws Exception {
        r = WebPagesTest.toMainMenu();
        G.g_bGoogleTested = true; // the gate's probe of google.com: the world is online
        r.tap("Even more");
        r.tap("Slide show");
        assertEquals(SlidesActivity.class, r.current().getClass());
        String pic = r.server.getRootUrl() + "helpers/themepics/default.png?n=";
        // The thumb value holds two url("…") lines; the ?n= suffixes make two distinct addresses
        // for the same picture, so the grid gets two entries.
        pageReturns(bridgeOfPage("https://photos.app.goo.gl/Easter2025"), "{\"WBSUCCESS\":\"done\",\"thumb\":\"url(\\\"" + pic
                + "w1\\\")\\nurl(\\\"" + pic + "w2\\\")\"}");
        RecyclerView grid = r.current().findViewById(R.id.ytvideos_recycler_view);
        assertEquals(2, ((YTYoutubeAdapter) grid.getAdapter()).mVideoList.size());

        r.tap("ytvideo_view");
        r.tap("sibStartSlideshow");
        r.waitFor(9000);
        assertEquals(SlidesActivity.class, r.current().getClass());
        // The background audio here is the first Bible chapter, not a music stream.
        assertPlaying(r.server.getRootUrl() + "media/bible/1-1.mp3");
    }

    @Test
    public void buttonBuilderMakesSlideshowOfLocalFolderWithServerPlaylist() throws Exception {
        r = new AppRunner();
        r.toMainMenu();
        r.createPersonalButton("Slideshow");
        r.tap("tieSlidesLocation");
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The third entry of the location dialog opens a file picker whose file_name text shows
        // the storage root used below.
        choices.performItemClick(choices.getChildAt(2), 2, 2);
        r.settle();
        String drive = ((TextView) r.find("file_name")).getText().toString();
        // The Easter folder is made under that root only now, after the picker reports the root
        // path.
        Files.createDirectories(Path.of(drive, "Easter"));
        Files.copy(Path.of("stubs/kiosk-data/helpers/themepics/default.png"), Path.of(drive, "Easter", "church.png"));
        pickRow(drive);
        pickRow("Easter");
        r.tap("ibselectconfirm");
        r.tap("tieBackMusic");     // filled by the music picker, not typed
        r.tap("Use music from the library");
        r.tap("Any language");
        r.pick("sp_category", "library");
        r.pick("sp_button", "Morning Hymns");
        r.tap("bnSlideshowSave");
        // The builder's result shows the folder followed by the interval and the server playlist
        // chosen in the music picker.
        assertTrue(r.screen(), r.screen().contains("/Easter:5:Media Playlist@media/music\""));
        r.tap("bncurrentbuttonfinish");
        r.tap("Slideshow");
        r.tap("Save");
        // The restart checks that the saved button still works when built from stored settings.
        r.restart();
        G.g_bGoogleTested = true;
        r.tap("Slideshow");
        r.waitFor(9000);
        // Reads the private station URL to learn which song was picked from the playlist, then
        // checks that this song is the one playing.
        Field f = SlidesActivity.class.getDeclaredField("sSSStationUrl");
        f.setAccessible(true);
        String song = (String) f.get(r.current());
        assertTrue(song, song.startsWith(r.server.getRootUrl() + "media/music/hymn"));
        assertPlaying(song);
    }

    /**
     * Clicks the list row showing the given text, passing its position as both position and id,
     * then lets the resulting work run.
     */
    private void pickRow(String text) throws Exception {
        ListView list = (ListView) r.find("list");
        int row = list.getPositionForView(r.find(text));
        list.performItemClick(list.getChildAt(row), row, row);
        r.settle();
    }

    @Test
    public void builderUploadsAlbumLinkAndSavesIdleSlideshow() throws Exception {
        r = WebPagesTest.toMainMenu();
        r.tap("Settings");
        r.tap("bnAdvancedMenu");
        r.tap("bnSetUpIdleSlideshow");
        r.tap("Proceed");
        r.tap("tieSlidesLocation");
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The first entry of the location dialog leads to the album-link upload field.
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        r.settle();
        r.type("tieslideshowuploadlink", "https://photos.app.goo.gl/Easter2025");
        r.tap("bnGoogleAlbumUploadStart");

        pageReturns(bridgeOfPage("https://photos.app.goo.gl/Easter2025"), "{\"WBSUCCESS\":\"done\",\"pagetitle\":\"Easter - Google Photos\","
                + "\"thumb\":\"url(\\\"https://lh3.example/p1=w200-h100\\\")\"}");
        String shared = Files.readString(r.server.getDataDir().resolve("sharedfolders/demo.txt"));
        // The shared-folders file gets a tab-separated line with the title Easter, taken from the
        // page title, and the album link.
        assertTrue(shared, shared.contains("\tEaster\thttps://photos.app.goo.gl/Easter2025"));
        // The location field gets the link without its scheme, prefixed with @GP.
        assertEquals("@GPphotos.app.goo.gl/Easter2025", ((TextView) r.find("tieSlidesLocation")).getText().toString());

        r.tap("bnSlideshowSave");
        String tablet = Files.readString(r.server.getDataDir().resolve("tablets/a1b2c3d4e5f60718.properties"));
        // On save the tablet's properties on the server hold that location right after a closing
        // brace.
        assertTrue(tablet, tablet.contains("}@GPphotos.app.goo.gl/Easter2025"));
    }
}
