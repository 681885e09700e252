/*
 * Checks that a personal button built from the main menu is saved into the shared preferences and,
 * after a restart, is drawn ahead of the menu's own buttons.
 */
package com.nordafen.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nordafen.AppRunner;
import com.nordafen.TabletRunner;
import com.nordafen.utils.SagedPref;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Settings → personal buttons: MainActivity mode 1 builds a personal button shown before the menu's own. */
@RunWith(TabletRunner.class)
public class PersonalButtonsTest {
    private AppRunner r;

    @After
    public void tearDown() {
        r.stop();
    }

    @Test
    public void personalButtonIsSavedAndShown() throws Exception {
        r = new AppRunner();
        // what AdminActivity's "personal buttons" sends
        r.toMainMenu();
        r.createPersonalButton("Web site");
        r.type("tieCurrentButtonCaption", "Church web");
        r.type("tieCurrentButtonParam", r.server.getRootUrl() + "pages/news.html");
        r.tap("bncurrentbuttonfinish");
        assertTrue(r.screen(), r.screen().contains("\"Church web\""));
        // Tapping the new button and choosing Save is what writes it to the preferences the
        // asserts below read.
        r.tap("Church web");
        r.tap("Save");
        // Each preference is a list joined by "!Z!" with five slots: the new button fills the
        // first and the other four stay empty.
        assertEquals("Browse Web Site!Z!!Z!!Z!!Z!", SagedPref.Get(r.app).getString("CONFIG_CUSTOM_BUTTON_TYPES", ""));
        assertEquals("Church web!Z!!Z!!Z!!Z!", SagedPref.Get(r.app).getString("CONFIG_CUSTOM_BUTTON_CAPTIONS", ""));
        r.restart();
        String menu = r.screen();
        // indexOf on the screen dump gives drawing order, so the caption must appear and come
        // before the menu's Bible (audio) entry.
        int web = menu.indexOf("\"Church web\"");
        assertTrue(menu, web >= 0 && web < menu.indexOf("\"Bible (audio)\""));
    }
}
