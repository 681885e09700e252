/*
 * Registers the tablet through RegisterActivity's advanced settings and checks what follows. It
 * covers the kiosk flags written to the server and restored on a fresh install, and the
 * confirmation dialogs and accessibility prompt for taking over the home button. It also covers
 * the start chain that asks for overlay, then camera and microphone, before MainActivity opens.
 * Permissions and settings are set on Robolectric shadows so each step of that chain can be held
 * back and then released.
 */
package com.nordafen.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import com.nordafen.AppRunner;
import com.nordafen.TabletRunner;
import com.nordafen.utils.SagedPref;
import java.nio.file.Files;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowSettings;

/** Registering the tablet with its settings, and the start chain that follows. */
@RunWith(TabletRunner.class)
public class RegisterActivityTest {
    private AppRunner r;

    @After
    public void tearDown() {
        r.stop();
    }

    /**
     * Returns every SagedPref value as a map; values come back boxed, so the asserts compare
     * against true or an Integer.
     */
    private Map<String, ?> prefs() {
        return SagedPref.Get(r.app).getAll();
    }

    @Test
    public void kioskModeBitsAreStoredAndComeBackAtVerify() throws Exception {
        r = new AppRunner();
        r.loginSampleUser();
        r.type("inputUsername", "Hall tablet");
        r.tap("bnadvancedsettings");
        r.tap("rbreactivationtimer");
        r.tap("cbShowSettings");
        r.tap("cbtvremoteinuse");
        r.tap("bnAdvancedRegister");
        assertEquals(MainActivity.class, r.current().getClass());
        String stored = new String(Files.readAllBytes(r.server.getDataDir().resolve("tablets/a1b2c3d4e5f60718.properties")));
        // Each of the three options ticked above adds its own flag, so the stored value is their
        // sum, 1 + 256 + 2048 = 2305.
        assertTrue(stored, stored.contains("KioskMode=" + (1 + 0x100 + 0x800)));

        // Clearing the preferences but keeping the server URL makes the restart act as a new
        // install, so the values checked below can only come from the server's answer.
        r.app.getSharedPreferences("SAGED_KEY", 0).edit().clear().putString("PREF_WB_SERVER", r.server.getRootUrl()).commit();
        assertEquals(MainActivity.class, r.restart().getClass());
        assertEquals(true, prefs().get("CONFIG_SHOW_SETTINGS"));
        assertEquals(true, prefs().get("CONFIG_TV_REMOTE_IN_USE"));
        assertEquals(1, prefs().get("CONFIG_LOCKDOWN_MODE"));
    }

    @Test
    public void hijackTabletBringsTheMenuBackFromHome() throws Exception {
        r = new AppRunner();
        r.loginSampleUser();
        r.type("inputUsername", "Hall tablet");
        r.tap("bnadvancedsettings");
        // the user first cancels the confirmation, then chooses the option again
        r.tap("rbacchijackhomebutton");
        r.tap("Cancel");
        // Tapping the option again must bring the dialog back, or Proceed would not be found.
        r.tap("rbacchijackhomebutton");
        r.tap("Proceed");
        // the other option still asks for its own confirmation
        r.tap("rbaccappsautomation");
        assertTrue(r.screen(), r.screen().contains("Proceed"));
        r.tap("Cancel");
        r.tap("bnAdvancedRegister");
        // the service is not on: the app asks for it, and the user turns it on in the accessibility settings
        assertTrue(r.screen(), r.screen().contains("\"Accessibility Service Disabled\""));
        r.tap("Go to accessibility settings");
        assertEquals(MainActivity.class, r.current().getClass());
        // With the option on, pressing home must leave MainActivity in front, which the first line
        // of the screen dump shows.
        r.home();
        assertTrue(r.screen(), r.screen().startsWith("== MainActivity"));
    }

    @Test
    public void startChainAsksOverlayThenCameraAndMicThenStartsMain() throws Exception {
        r = new AppRunner();
        ShadowSettings.setCanDrawOverlays(false);
        shadowOf(r.app).denyPermissions(Manifest.permission.CAMERA);
        r.enableAccessibilityService();
        Activity reg = r.loginSampleUser();
        r.tap("bnadvancedsettings");
        r.tap("cbHomeMonitoring");
        r.tap("rbacchijackhomebutton");
        r.tap("Proceed");
        r.tap("bnAdvancedRegister");
        // With overlay drawing off, registering stays on the same RegisterActivity instance
        // instead of moving on.
        assertEquals(reg, r.current());

        ShadowSettings.setCanDrawOverlays(true);
        // Overlay is allowed first, then the overlay settings result is handed back; the activity
        // still waits, now for camera and microphone.
        shadowOf(reg).receiveResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION), Activity.RESULT_OK, null);
        r.settle();
        assertEquals(reg, r.current());
        shadowOf(r.app).grantPermissions(Manifest.permission.CAMERA);
        // Calls the permission callback directly with both grants, as the system dialog would; the
        // shadow grant comes first so a later permission check also passes.
        reg.onRequestPermissionsResult(972, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        r.settle();
        assertEquals(MainActivity.class, r.current().getClass());
        // Lockdown mode is 2 here, against 1 in the first test, and suppressing the home button is
        // stored as off.
        assertEquals(2, prefs().get("CONFIG_LOCKDOWN_MODE"));
        assertEquals(false, prefs().get("PREF_SUPPRESS_HOME_BUTTON"));
    }
}
