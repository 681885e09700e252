package com.nordafen.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import com.nordafen.AppRunner;
import com.nordafen.TabletRunner;
import com.nordafen.utils.SagedPref;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The main menu of demo/main: its levels, back and home, and the TV remote. */
@RunWith(TabletRunner.class)
public class MainMenuTest {
    private AppRunner r;

    @After
    public void tearDown() {
        r.stop();
    }

    @Test
    public void levelsBackHomeAndRemote() throws Exception {
        r = new AppRunner();
        r.toMainMenu();
        SagedPref.PutBoolean(r.app, "CONFIG_HOME_MONITORING_IN_USE", true);
        Activity main = r.restart();
        String top = r.screen();
        assertTrue(top, top.contains("\"Even more\"") && top.contains("\"Settings\""));
        assertNull("the title bar is shown only when locked, constructing or impersonating", r.find("ll_saged_title_bar"));

        r.tap("More");
        assertTrue(r.screen(), r.screen().contains("\"New Testament\""));
        r.tap("Calls");
        assertTrue(r.screen(), r.screen().contains("\"Zoom link\""));
        r.tap("bar_back");
        assertTrue(r.screen(), r.screen().contains("\"New Testament\""));
        // the floating home button over the menu: a tap brings the top level back and keeps the menu open
        r.tap("btn_homehome");
        assertFalse(main.isFinishing());
        assertTrue(r.screen(), r.screen().contains("\"Even more\""));
        // over a page: a tap closes it and shows the menu again, whose buttons work (next)
        r.tap("News");
        Activity news = r.current();
        r.tap("btn_homehome");
        assertTrue(news.isDestroyed());
        assertEquals(main, r.current());

        // a file submenu: include (#), library (@) and merge (!) entries are expanded
        r.tap("Even more");
        String more = r.screen();
        assertTrue(more, more.contains("\"Daily devotion\"") && more.contains("\"Evening Radio\"") && more.contains("\"Playlist\""));
        // local media paged 15 folders at a time; a folder plays from the tablet, not the server
        for (int i = 10; i < 27; i++) {
            java.io.File d = new java.io.File(com.nordafen.utils.F.getDownloadNordafen(), "Folder" + i);
            assertTrue(d.mkdirs() && new java.io.File(d, "a.mp3").createNewFile());
        }
        r.tap("Phone media");
        assertTrue(r.screen(), r.screen().contains("\"Folder24\"") && !r.screen().contains("\"Folder25\""));
        r.tap("Next page");
        assertTrue(r.screen(), r.screen().contains("\"Folder26\"") && r.screen().contains("\"Previous page\""));
        int asked = r.server.requests.size();
        r.tap("Folder26");
        assertEquals(AndEXOPlayerActivity.class, r.current().getClass());
        assertEquals(asked, r.server.requests.size());
        r.back();
        r.tap("bar_back");

        // remote off: digits are ignored, OK clicks the focused tile
        r.key(KeyEvent.KEYCODE_1);
        assertTrue(((View) r.find("More").getParent().getParent()).requestFocus());
        r.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(r.screen(), r.screen().contains("\"New Testament\""));
        r.tap("bar_back");

        // remote on: 1 then 4 selects the 14th tile
        SagedPref.PutBoolean(r.app, "CONFIG_TV_REMOTE_IN_USE", true);
        assertEquals(MainActivity.class, r.restart().getClass());
        r.key(KeyEvent.KEYCODE_1);
        r.key(KeyEvent.KEYCODE_4);
        r.waitFor(1500);
        assertTrue(r.screen(), r.screen().contains("\"New Testament\""));
    }
}
