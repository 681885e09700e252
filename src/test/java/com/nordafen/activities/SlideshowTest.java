package com.nordafen.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import androidx.recyclerview.widget.RecyclerView;
import com.nordafen.AppRunner;
import com.nordafen.R;
import com.nordafen.activities.webview.WebPagesTest;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Slideshows: the idle-screen slideshow of a local folder with a radio station. */
@RunWith(RobolectricTestRunner.class)
public class SlideshowTest {
    private AppRunner r;

    @After
    public void tearDown() {
        r.stop();
    }

    static void postTabletFields(AppRunner r, String... kv) throws Exception {
        StringBuilder body = new StringBuilder("Android_Id=a1b2c3d4e5f60718");
        for (int i = 0; i < kv.length; i += 2)
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL(r.server.getRootUrl() + "tablets/updatetabletfields.php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void idleSlideshowAlbumViewOfOneLocalImageWithRadio() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        Path folder = Files.createTempDirectory("slides");
        Files.copy(Path.of("stubs/kiosk-data/helpers/themepics/default.png"), folder.resolve("church.png"));
        r = WebPagesTest.toMainMenu();
        String station = r.server.getRootUrl() + "media/radio/stream.mp3";
        postTabletFields(r, "SlidesFolder", folder.toString(), "SSStationUrl", "Radio@" + station, "SlidesInterval", "-3", "SlidesIdle", "1");
        // a new install on the tablet: verify23's answer brings the settings
        r.app.getSharedPreferences("SAGED_KEY", 0).edit().clear().putString("PREF_WB_SERVER", r.server.getRootUrl()).commit();
        r.restart();

        r.waitFor(61000);
        assertEquals(SlidesActivity.class, r.current().getClass());
        RecyclerView grid = r.current().findViewById(R.id.ytvideos_recycler_view);
        assertEquals(1, grid.getAdapter().getItemCount());
        r.waitFor(5000);
        assertEquals(SlidesActivity.class, r.current().getClass());

        r.tap("ytvideo_view");
        r.tap("sibStartSlideshow");
        r.waitFor(8000);
        assertEquals(SlidesActivity.class, r.current().getClass());
        Field f = SlidesActivity.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        MediaPlayer mp = (MediaPlayer) f.get(r.current());
        assertTrue(mp.isPlaying());
        assertEquals(DataSource.toDataSource(station), shadowOf(mp).getDataSource());
    }
}
