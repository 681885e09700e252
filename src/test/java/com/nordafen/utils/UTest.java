/*
 * Under TabletRunner, builds bare Activity instances with Robolectric and checks several results:
 * the bit masks expected from U.getWebViewModes and U.getDisplayModeBits, the window flags and
 * system UI visibility left by U.forceFullscreen and U.setFullscreen, and the names from
 * U.localFileName. Each window test writes the preference it relies on through SagedPref before
 * calling U. When a view-mode extra is present on the intent, the tests expect it to take
 * precedence over that preference.
 */
package com.nordafen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import com.nordafen.TabletRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(TabletRunner.class)
public class UTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private Activity activity(Intent intent) {
        // create() runs the activity's onCreate, so it has a window to inspect. The intent, with
        // any view-mode extra on it, is what the activity's getIntent() gives back.
        return Robolectric.buildActivity(Activity.class, intent).create().get();
    }

    private static int flags(Activity act) {
        return act.getWindow().getAttributes().flags;
    }

    // ---- view-mode bits: app_mode words -> EXTRA_ACTIVITY_VIEWMODE ----

    @Test
    public void appModeWordsGiveTheBitsTheScreensRead() {
        // the YouTube player's default mode: full view (0x2) + keep screen on (0x10)
        assertEquals(0x12, U.getWebViewModes(ctx, "FULLVIEWKEEP_SCREEN_ON"));
        // broadcast items must reach the radio / overlay route (0x20) of MainActivity
        int iBroadcast = U.getWebViewModes(ctx, "DESKTOP,BROADCASTKEEP_SCREEN_ON");
        // DESKTOP is expected to give 0x8 and BROADCAST 0x20, even when a word runs straight into
        // KEEP_SCREEN_ON with no comma between them.
        assertEquals(0x8 | 0x10 | 0x20, iBroadcast);
        assertEquals(0x1000 | 0x800, U.getWebViewModes(ctx, "tts,description"));
        assertEquals(0, U.getWebViewModes(ctx, ""));
        assertEquals(0, U.getWebViewModes(ctx, null));
    }

    @Test
    public void displayModeTextAndPlacement() {
        // The decimal value of DM_HOMEBUTTON_BR, appended directly after the text, is expected to
        // count as well as the flag name.
        assertEquals(G.DM_SHOW_TOP_MENU_BAR | G.DM_HOMEBUTTON_BR, U.getDisplayModeBits("Show Top Menu Bar" + G.DM_HOMEBUTTON_BR));
        assertEquals(G.DM_HOMEBUTTON_TL, U.getDisplayModeBits(String.valueOf(G.DM_HOMEBUTTON_TL)));
        assertEquals(G.DM_SHOW_TOP_MENU_BAR, U.getDisplayModeBits("Show Top Menu Bar"));
        assertEquals(0, U.getDisplayModeBits(""));
    }

    // ---- view-mode bits applied to the window ----

    @Test
    public void screenExtraKeepsScreenOnAndOverridesThePreference() {
        SagedPref.PutInt(ctx, G.ACTIVITY_VIEWMODE, 0x12);
        Activity act = activity(new Intent().putExtra(G.EXTRA_ACTIVITY_VIEWMODE, 0x10));
        U.forceFullscreen(act, ctx);
        assertTrue((flags(act) & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The extra 0x10 lacks the full-view bit 0x2, so the absence of FLAG_FULLSCREEN shows that
        // the preference's 0x12 was not merged in.
        assertEquals(0, flags(act) & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // An extra of 0 still overrides the preference and leaves keep-screen-on unset.
        Activity plain = activity(new Intent().putExtra(G.EXTRA_ACTIVITY_VIEWMODE, 0));
        U.forceFullscreen(plain, ctx);
        assertEquals(0, flags(plain) & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void withoutExtraMainActivityPreferenceApplies() {
        // MainActivity writes 18 (full view + keep screen on) in local media mode
        SagedPref.PutInt(ctx, G.ACTIVITY_VIEWMODE, 18);
        Activity act = activity(new Intent());
        act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The orientation requested just before the call is expected back as the return value.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, U.forceFullscreen(act, ctx));
        assertTrue((flags(act) & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((flags(act) & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(G.VIEW_FULLSCREEN, act.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void fullscreenSettingMakesEveryScreenImmersive() {
        SagedPref.PutBoolean(ctx, G.CONFIG_FULLSCREEN, false);
        Activity act = activity(new Intent());
        U.setFullscreen(act, ctx);
        assertNotEquals(G.VIEW_FULLSCREEN, act.getWindow().getDecorView().getSystemUiVisibility());

        SagedPref.PutBoolean(ctx, G.CONFIG_FULLSCREEN, true);
        // The same activity is reused, so the second call has to read the changed preference
        // afresh.
        U.setFullscreen(act, ctx);
        assertEquals(G.VIEW_FULLSCREEN, act.getWindow().getDecorView().getSystemUiVisibility());
    }

    // ---- cache names of menu files ----

    @Test
    public void topLevelFileKeepsItsName() {
        // purgeAppDirectory spares "<CONFIG_XML_NAME>.xml", and %group uses the level-0 name
        assertEquals("main.xml", U.localFileName(0, "main.xml"));
        assertEquals("main", U.localFileName(0, "main"));
    }

    @Test
    public void deeperLevelsDoNotOverwriteEachOther() {
        String s0 = U.localFileName(0, "hymns.xml");
        String s1 = U.localFileName(1, "hymns.xml");
        String s2 = U.localFileName(2, "hymns.xml");
        assertNotEquals(s0, s1);
        assertNotEquals(s1, s2);
        assertTrue(s1.endsWith(".xml") && s2.endsWith(".xml"));
        // Names for levels 1 and 2 must stay flat, without a slash, and keep the .xml suffix.
        assertTrue(!s1.contains("/") && !s2.contains("/"));
    }
}
