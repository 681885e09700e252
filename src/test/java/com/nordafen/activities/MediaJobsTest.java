/*
 * Exercises the menu's media buttons against the test server's media files, reading back what the
 * ExoPlayer view, the MediaPlayer shadow and the speech recognizer shadow were given. player and
 * playing reach into the current AndExoPlayerView, so they work only while AndEXOPlayerActivity is
 * in front. The playback tests poll in 200 ms steps, at most 20 times, until a track ends or
 * changes, since the sample files end on their own.
 */
package com.nordafen.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.ImageView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.nordafen.AppRunner;
import com.nordafen.R;
import com.nordafen.TabletRunner;
import com.nordafen.utils.F;
import com.nordafen.utils.SagedPref;
import com.nordafen.views.AndExoPlayerView;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.util.DataSource;

/** The media jobs of the main menu: player, media playlist, radio and wake-up. */
@RunWith(TabletRunner.class)
public class MediaJobsTest {
    private AppRunner r;

    @After
    public void tearDown() {
        r.stop();
    }

    private SimpleExoPlayer player() {
        return ((AndExoPlayerView) r.current().findViewById(R.id.andExoPlayerView)).simpleExoPlayer;
    }

    private String playing() {
        // Gives the current item's URI: the server's root URL plus the media path for server
        // files, or the plain file path for files on the tablet.
        return player().getCurrentMediaItem().playbackProperties.uri.toString();
    }

    @Test
    public void dailyMp3ResumesMp3PlayerLoopsAndVideoPlays() throws Exception {
        r = new AppRunner();
        r.toMainMenu();
        // Seeds a saved position of 300 for Devotion, which must arrive as the start position
        // extra of the player's intent.
        SagedPref.PutLong(r.app, "AEPOSDevotion", 300L);
        r.tap("More");
        r.tap("Devotion");
        assertEquals(AndEXOPlayerActivity.class, r.current().getClass());
        assertEquals(r.server.getRootUrl() + "media/daily/devotion.mp3", playing());
        assertEquals(300L, r.current().getIntent().getLongExtra("EXTRA_MEDIA_PLAYBACK_POS", 0));
        assertTrue(r.screen(), r.screen().contains("#bar_title \"Devotion\""));
        assertNotNull(((ImageView) r.find("exo_artwork")).getDrawable());
        // Polls at most 20 times 200 ms, about four seconds, for the track to end.
        for (int i = 0; i < 20 && player().getPlaybackState() != Player.STATE_ENDED; i++) r.waitFor(200);
        assertEquals(Player.STATE_ENDED, player().getPlaybackState());
        long lEnd = player().getCurrentPosition();
        r.tap("bar_back");
        // Back stores the position reached under AEPOS plus the caption, here the end of the
        // track.
        assertEquals(lEnd, SagedPref.Get(r.app).getLong("AEPOSDevotion", 0));

        r.tap("Hymn");      // "...hymn2.mp3:loop"
        assertEquals(r.server.getRootUrl() + "media/music/hymn2.mp3", playing());
        r.waitFor(2000);
        // After two seconds the looped track is still set to play and has not ended.
        assertTrue(player().getPlayWhenReady());
        assertTrue(player().getPlaybackState() != Player.STATE_ENDED);
        r.tap("bar_back");
        r.tap("bar_back");          // up to the main menu
        r.tap("Video");
        // The Video button plays the hymn1 sample, and only its bar title tells it apart.
        assertEquals(r.server.getRootUrl() + "media/music/hymn1.mp3", playing());
        assertTrue(r.screen().contains("#bar_title \"Video\""));
    }

    @Test
    public void mediaPlaylistPlaysItemAfterItemAndSteps() throws Exception {
        r = new AppRunner();
        r.toMainMenu();
        r.tap("Hymns");
        // The playlist is fetched from the server's playlist helper for media/music before the
        // player opens.
        assertTrue(r.server.requests.toString(), r.server.requests.stream().anyMatch(q -> q.contains("helpers/getmediaplaylist2.php?Path=media/music")));
        assertEquals(AndEXOPlayerActivity.class, r.current().getClass());
        // Waits until the second item has played out, which shows the list stepped from the first
        // item to the second.
        for (int i = 0; i < 20 && !(playing().endsWith("hymn2.mp3") && player().getPlaybackState() == Player.STATE_ENDED); i++) r.waitFor(200);
        assertEquals(r.server.getRootUrl() + "media/music/hymn2.mp3", playing());
        assertTrue(r.screen(), r.screen().contains("#bar_title \"hymn2\""));
        r.tap("btn_pagingleft");
        assertTrue(playing().endsWith("hymn1.mp3"));
        r.tap("exo_pause");          // the one-second hymn would end (and the list step on) as the user taps
        r.tap("btn_pagingleft");     // no ":loop": the first item stays
        assertTrue(playing().endsWith("hymn1.mp3"));
    }

    @Test
    public void localMediaPlaylistPlaysItemAfterItem() throws Exception {
        r = new AppRunner();
        File d = new File(F.getDownloadNordafen(), "Psalms");
        d.mkdirs();
        // Real sample mp3s are copied so the player can play the first file to its end and step to
        // the next.
        Files.copy(new File("stubs/kiosk-data/media/music/hymn1.mp3").toPath(), new File(d, "Psalm 23.mp3").toPath());
        Files.copy(new File("stubs/kiosk-data/media/music/hymn2.mp3").toPath(), new File(d, "Psalm 91.mp3").toPath());
        r.launch();
        r.type("tidomain", "DOWNLOAD!");    // the phone's own media, without a server
        r.type("tigroup", "*");
        r.tap("bnlogin");
        r.tap("Psalms");
        String first = playing();
        // The order of the two files isn't fixed, so either may come first, and the other one is
        // expected next.
        assertTrue(first, first.equals(d + "/Psalm 23.mp3") || first.equals(d + "/Psalm 91.mp3"));
        for (int i = 0; i < 20 && (playing().equals(first) || player().getPlaybackState() != Player.STATE_ENDED); i++) r.waitFor(200);
        assertEquals(d + (first.endsWith("23.mp3") ? "/Psalm 91.mp3" : "/Psalm 23.mp3"), playing());
        assertTrue(player().getPlayerError() == null);
    }

    @Test
    public void radioPlaysPausesAndPlays() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // The create listener collects each MediaPlayer the app creates, and the last one is the
        // station's player.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
        r = new AppRunner();
        r.toMainMenu();
        r.tap("Radio");
        assertEquals(RadioActivity.class, r.current().getClass());
        MediaPlayer mp = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(r.server.getRootUrl() + "media/radio/stream.mp3"), shadowOf(mp).getDataSource());
        r.waitFor(1500);
        assertTrue(mp.isPlaying());
        // The line shows program, artist and elapsed time. After 1.5 s the seconds digit may be
        // anything from 0 to 9, and after one more minute the minutes read 01.
        assertTrue(r.screen(), r.screen().matches("(?s).*\"Morning Hymns : Grace Choir : \\[00:00:0\\d\\]\".*"));
        r.waitFor(60000);   // the elapsed time follows the tablet's clock
        assertTrue(r.screen(), r.screen().matches("(?s).*\"Morning Hymns : Grace Choir : \\[00:01:0\\d\\]\".*"));
        r.tap("stop");
        assertFalse(mp.isPlaying());
        r.tap("play");
        assertTrue(mp.isPlaying());
        shadowOf(mp).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);    // the stream breaks off
        r.settle();
        // The error reaches the screen as a toast once the pending work has run.
        assertTrue(r.toasts.toString(), r.toasts.contains("Unable to load the station"));
    }

    @Test
    public void wakeUpListensAndShowsWhatWasSaid() throws Exception {
        r = new AppRunner();
        r.toMainMenu();
        r.tap("More");
        r.tap("Calls");
        r.tap("Wake up");
        assertEquals(WakeupActivity.class, r.current().getClass());
        // Opening the wake-up screen starts listening at once, so the recognizer already holds an
        // intent.
        assertNotNull(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent());
        r.say("hey sam");
        // The phrase the runner says comes back on screen with a "You said:" prefix.
        assertTrue(r.screen(), r.screen().contains("\"You said: hey sam\""));
    }
}
