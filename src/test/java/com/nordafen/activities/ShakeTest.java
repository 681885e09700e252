package com.nordafen.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import com.nordafen.AppRunner;
import com.nordafen.TabletRunner;
import com.nordafen.utils.SagedPref;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Shaking the tablet: unlocks a protected menu, then purges the cache; four shakes offer the app update. */
@RunWith(TabletRunner.class)
public class ShakeTest {
    private AppRunner r;

    @After
    public void tearDown() {
        r.stop();
    }

    private void shake(int times) throws Exception {
        for (int i = 0; i < times; i++) r.shake();
        r.waitFor(4000);
    }

    @Test
    public void shakeUnlocksPurgesAndUpdates() throws Exception {
        r = new AppRunner();
        shadowOf(r.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        r.toMainMenu();
        Files.write(r.server.getDataDir().resolve("tablets/a1b2c3d4e5f60718.properties"),
                "ProtectPassword=<>\n".getBytes(), StandardOpenOption.APPEND);
        // a new install on the tablet: verify23 hands over the protect password
        r.app.getSharedPreferences("SAGED_KEY", 0).edit().clear().putString("PREF_WB_SERVER", r.server.getRootUrl()).commit();
        r.restart();
        // a tablet without telephony: the locked menu still has its Contacts button
        assertTrue(r.screen(), r.screen().contains("\"Contacts\"") && !r.screen().contains("\"Bible (audio)\""));

        shake(1);
        assertTrue(r.screen(), r.screen().contains("\"Bible (audio)\""));

        // the next shake purges the cached menu, asks the server again and reloads the menu from it
        r.server.requests.clear();
        shake(1);
        assertTrue(r.server.requests.toString(), r.server.requests.contains("/churchkiosk/tablets/verify23.php")
                && r.server.requests.stream().anyMatch(q -> q.endsWith("demo/main.xml")));
        assertTrue(r.screen(), r.screen().contains("\"Bible (audio)\""));

        SagedPref.PutInt(r.app, "CONFIG_INAPP_AUTO_UPDATE", 1);
        r.server.requests.clear();
        shake(4);
        // four shakes with in-app update on: UpdatesActivity fetches the APK and hands it to the installer, and the menu is not purged
        assertTrue(r.server.requests.toString(), r.server.requests.contains("/churchkiosk/nordafen2000/apk/nordafen-2175.apk")
                && !r.server.requests.contains("/churchkiosk/tablets/verify23.php"));
        assertEquals("application/vnd.android.package-archive", r.handedOver.get(r.handedOver.size() - 1).getType());
    }
}
