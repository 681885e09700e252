/*
 * Tests the Station and Program buttons of the main menu and the admin screens that build a
 * broadcast schedule. Each test builds its own AppRunner because some must set the tablet clock or
 * MediaPlayer shadows first. schedule overwrites the demo broadcast file on the server. pass moves
 * Robolectric's clock forward so timed item changes happen. duration reads how long the current
 * item is to run from its intent.
 */
package com.nordafen.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import com.nordafen.AppRunner;
import com.nordafen.TabletRunner;
import com.nordafen.utils.U;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The broadcast station and program series of the main menu. */
@RunWith(TabletRunner.class)
public class BroadcastJobsTest {
    /**
     * Created inside each test and stopped in tearDown.
     */
    private AppRunner r;

    @After
    public void tearDown() {
        r.stop();
    }

    private long duration() {
        // The running time in milliseconds the current broadcast item was started with.
        return r.current().getIntent().getLongExtra("EXTRA_WBACTIVITY_DURATION_TIME", 0);
    }

    private void pass(long ms) throws Exception {
        // idleFor advances the main looper's clock, so timers due within that span fire before
        // settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        r.settle();
    }

    private void schedule(String xml) throws Exception {
        // Wraps the given items in a config with version 1 and writes it as
        // configs/demo/_BCdemo.xml on the server.
        Files.write(r.server.getDataDir().resolve("configs/demo/_BCdemo.xml"), ("<config><version>1</version>" + xml + "</config>").getBytes());
    }

    @Test
    public void stationPlaysTheItemOnAirForItsRemainingMinutes() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer as it is created, so the test can take the one created last.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
        r = new AppRunner();
        // the tablet's clock at ten past ten
        Calendar at = Calendar.getInstance();
        // The next day at 10:10:00 on the tablet's clock.
        at.add(Calendar.DATE, 1);
        at.set(Calendar.HOUR_OF_DAY, 10);
        at.set(Calendar.MINUTE, 10);
        at.set(Calendar.SECOND, 0);
        SystemClock.setCurrentTimeMillis(at.getTimeInMillis());
        // Every media file reports 1000 ms, so the first entry ends within the 1500 ms pass.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        r.toMainMenu();
        // one hour a cycle, no transition music
        schedule("<DAILY><app_type>!/library/programs</app_type><app_caption>Morning Hymns</app_caption><app_duration>30</app_duration></DAILY>"
                + "<DAILY><app_type>!/library/programs</app_type><app_caption>Bible Reading</app_caption><app_duration>30</app_duration></DAILY>");
        r.tap("Station");
        // a broadcast plays as radio: the media playlist in random order
        Object first = r.current();
        assertEquals(RadioActivity.class, first.getClass());
        assertEquals("Morning Hymns", r.current().getIntent().getStringExtra("EXTRA_RADIO_TITLE"));
        long d = duration();
        // Two 30-minute items fill each hour, so Morning Hymns runs from 10:00 to 10:30; at 10:10
        // twenty minutes remain, 20 × 60000 = 1200000 ms.
        assertEquals(20 * 60000, d);
        MediaPlayer mp = players.get(players.size() - 1);
        pass(1500);     // the first entry is over: another one plays
        // The same activity stays open while a new entry plays.
        assertTrue(first == r.current() && mp.isPlaying());
        assertTrue(shadowOf(mp).getDataSource().equals(DataSource.toDataSource(r.server.getRootUrl() + "media/music/hymn1.mp3"))
                || shadowOf(mp).getDataSource().equals(DataSource.toDataSource(r.server.getRootUrl() + "media/music/hymn2.mp3")));
        // Later files report two hours, so no entry ends before the item changes.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(7200000, 0));
        // Passing d moves the clock to 10:30, when the next item is on air.
        pass(d);
        // half past ten on the tablet's clock: the next item is on air
        assertEquals(RadioActivity.class, r.current().getClass());
        assertEquals("Bible Reading", r.current().getIntent().getStringExtra("EXTRA_RADIO_TITLE"));
        assertTrue(first != r.current() && U.isBroadcasting());
    }

    @Test
    public void stationFillsTheGapWithTransitionMusic() throws Exception {
        r = new AppRunner();
        r.toMainMenu();
        // items without minutes: the whole hour is the gap after the last item
        schedule("<TRANSITION_MUSIC><app_type>Radio</app_type><app_caption>Music</app_caption><app_url>" + r.server.getRootUrl()
                + "media/radio/stream.mp3</app_url></TRANSITION_MUSIC>"
                + "<DAILY><app_type>!/library/programs</app_type><app_caption>Bible Reading</app_caption><app_duration>0</app_duration></DAILY>");
        r.tap("Station");
        assertEquals(RadioActivity.class, r.current().getClass());
        assertEquals("Music", r.current().getIntent().getStringExtra("EXTRA_RADIO_TITLE"));
        // Only the part below a whole minute is checked, so the result holds whatever minute of
        // the hour the test runs at.
        assertEquals(2000, duration() % 60000);
    }

    @Test
    public void programSeriesPlaysItsItemsOneAfterAnother() throws Exception {
        r = new AppRunner();
        r.toMainMenu();
        r.tap("Program");      // Morning Hymns 1 min, then Evening Radio 1 min
        assertEquals("Morning Hymns", r.current().getIntent().getStringExtra("EXTRA_RADIO_TITLE"));
        assertEquals(60000, duration());
        pass(60000);
        assertEquals(RadioActivity.class, r.current().getClass());
        assertEquals("Evening Radio", r.current().getIntent().getStringExtra("EXTRA_RADIO_TITLE"));
        pass(60000);
        assertEquals(MainActivity.class, r.current().getClass());
        // After the last item the series ends, the main menu is back and nothing is broadcasting.
        assertTrue(!U.isBroadcasting());
    }

    private void libraryProgram(String caption) throws Exception {
        // Taps rblange, then picks the library category and the program caption in the two
        // spinners.
        r.tap("rblange");
        r.pick("sp_category", "library");
        r.pick("sp_button", caption);
    }

    @Test
    public void adminCreatesAScheduleWithSlotsAndTransitionMusic() throws Exception {
        r = new AppRunner();
        r.launch();
        // Logs in as the church admin instead of registering a tablet.
        r.tap("tvGotoAdminLogin");
        r.type("tiemailaddress", "church@demo.example");
        r.type("edit_password", "demo123");
        r.tap("bnlogin");
        r.tap("Work with the church broadcast station");
        r.tap("Create a broadcast XML file");
        r.type("btnxmlfile", "evening");
        r.tap("bnconfirmfilename");

        r.tap("tvsetschedulespec0");        // the daily slot, in the program scheduler
        r.tap("bnprogramadd");
        libraryProgram("Morning Hymns");
        r.tap("bnprogramadd");
        libraryProgram("Bible Reading");
        // Removes the first item, Morning Hymns, so only Bible Reading stays, set to 30 minutes.
        r.tap("delete");                    // the first item
        r.pick("spdurations", "30");
        assertTrue(r.screen(), r.screen().contains("\"30  minutes in total\""));
        r.tap("bnprogramfinish");
        assertEquals(BroadcastXmlActivity.class, r.current().getClass());
        r.tap("tvsetmusicspec");
        libraryProgram("Evening Radio");
        r.tap("bnschedulefinish");
        // Whitespace is stripped before the check, which is why the caption reads BibleReading.
        String xml = new String(Files.readAllBytes(r.server.getDataDir().resolve("configs/demo/_BCevening.xml")));
        // Choosing Evening Radio as transition music stores it as a Radio item with the stream URL
        // and no caption.
        assertTrue(xml, xml.replaceAll("\\s", "").contains("<TRANSITION_MUSIC><app_type>Radio</app_type><app_url>" + r.server.getRootUrl() + "media/radio/stream.mp3</app_url></TRANSITION_MUSIC>"
                + "<DAILY><app_type>!/library/programs</app_type><app_caption>BibleReading</app_caption><app_duration>30</app_duration></DAILY>"));
        assertTrue(r.screen(), r.screen().contains("\"Create a broadcast XML file\""));
    }
}
