/*
 * Tests what happens when Google cannot be reached and a menu button needs V2Ray. First the gate
 * only shows a dialog, because the tablet's kiosk mode does not allow it. After the server's
 * tablet file is changed and a fresh install fetches it, the helper app com.wbv2r is started and
 * V2rActivity opens. The test then checks the start broadcast, the connection test and the removal
 * of the receiver on leaving.
 */
package com.nordafen.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import com.nordafen.AppRunner;
import com.nordafen.TabletRunner;
import com.nordafen.activities.helpers.V2rHelper;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Google does not answer: the gate's dialog, then V2rActivity through the helper app com.wbv2r once the tablet and its user allow it. */
@RunWith(TabletRunner.class)
public class V2rActivityTest {
    private AppRunner r;

    @After
    public void tearDown() {
        r.stop();
    }

    @Test
    public void gateThenProxyStartedThroughHelperApp() throws Exception {
        r = new AppRunner();
        // A fixed ANDROID_ID makes the app look up tablets/demo-tablet-1.properties on the test
        // server.
        Settings.Secure.putString(r.app.getContentResolver(), Settings.Secure.ANDROID_ID, "demo-tablet-1");
        r.launch();
        r.tap("Sermon video");
        assertTrue(r.screen(), r.screen().contains("This needs V2Ray, which is not allowed on this device."));
        assertEquals(MainActivity.class, r.current().getClass());

        // the tablet's kiosk mode allows V2Ray (0x400); verify23 hands it to a new install
        Path tablet = r.server.getDataDir().resolve("tablets/demo-tablet-1.properties");
        // replace matches the exact text KioskMode=0; if the file holds anything else, nothing
        // changes and the later taps fail.
        Files.writeString(tablet, Files.readString(tablet).replace("KioskMode=0", "KioskMode=1024"));
        // Closes the gate dialog before the preferences are cleared.
        r.back();
        r.app.getSharedPreferences("SAGED_KEY", 0).edit().clear().putString("PREF_WB_SERVER", r.server.getRootUrl()).commit();
        r.restart();
        r.tap("Sermon video");
        r.tap("Proceed");
        // the helper app comes to the front, and the user goes back from it
        assertTrue(r.screen(), r.screen().startsWith("== another app in front: com.wbv2r"));
        r.back();
        assertEquals(r.screen(), V2rActivity.class, r.current().getClass());
        assertTrue(r.screen(), r.screen().contains("kiosk server (") && r.screen().contains("127.0.0.***:" + r.server.getPort()));
        assertTrue(shadowOf(r.app).getBroadcastIntents().stream().anyMatch(i -> V2rHelper.BROADCAST_ACTION_ACTIVITY.equals(i.getAction())
                && i.getIntExtra("key", 0) == V2rHelper.MSG_ACTIVITY_START && i.getStringExtra("content").startsWith("vmess://")));
        assertTrue(r.toasts.toString(), r.toasts.contains("V2Ray started"));
        assertTrue(r.screen(), r.screen().contains("\"Connected\""));
        r.tap("layout_test");
        // (?s) lets .* span the screen dump's lines, so only the test state's value has to be a
        // number followed by ms.
        assertTrue(r.screen(), r.screen().matches("(?s).*tv_test_state \"\\d+ ms\".*"));
        r.tap("bnV2rBack");
        // After leaving, no receiver for the V2Ray message action may remain registered with the
        // app.
        assertTrue(shadowOf(r.app).getRegisteredReceivers().stream().noneMatch(w -> w.intentFilter.hasAction("com.nordafen.v2ray.message")));
    }
}
