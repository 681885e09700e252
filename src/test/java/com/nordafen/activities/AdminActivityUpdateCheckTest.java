/*
 * Checks AdminActivity's update check against a NanoHTTPD server on a free local port that answers
 * one APK listing path with a single JSON element. checkUpdatesAgainst builds the activity with
 * Robolectric, clicks bnCheckUpdate, and then polls the main looper. It returns the
 * UpdatesActivity intent if one starts, or null if a new dialog appears instead. The two tests
 * serve versionCode 2175 and 2174 on either side of the app's version.
 */
package com.nordafen.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.nordafen.R;
import com.nordafen.TabletRunner;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPref;

import fi.iki.elonen.NanoHTTPD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * AdminActivity's "check for updates": UpdatesActivity opens only when the APK page offers a
 * versionCode above the app's 2174; otherwise "no updates" is shown.
 */
@RunWith(TabletRunner.class)
public class AdminActivityUpdateCheckTest {

    @Test
    public void newerVersionOpensUpdatesActivity() throws Exception {
        Intent next = checkUpdatesAgainst(2175);
        assertNotNull(next);
        assertEquals(2175, next.getIntExtra("EXTRA_UPDATE_VERSION_CODE", 0));
        assertEquals("app-2175.apk", next.getStringExtra("EXTRA_UPDATE_APK_URL"));
    }

    @Test
    public void sameVersionShowsNoUpdate() throws Exception {
        assertNull(checkUpdatesAgainst(2174));
    }

    /** Serves the APK page on 127.0.0.1, taps the button and returns the started activity, if any. */
    private Intent checkUpdatesAgainst(int iVersionCode) throws Exception {
        // One element whose versionCode and outputFile follow the argument: 2175 gives
        // "app-2175.apk", which the first test expects as the APK URL extra.
        String sJson = "{\"elements\":[{\"versionCode\":" + iVersionCode + ",\"versionName\":\"x\",\"outputFile\":\"app-"
                + iVersionCode + ".apk\",\"changeLog\":\"fixes\"}]}";
        // Port 0 lets the system choose a free port, which is read back with getListeningPort.
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                // Only a path ending in /nordafen2000/apk/ gets the JSON; every other request gets
                // 404.
                return session.getUri().endsWith("/nordafen2000/apk/") ?
                        newFixedLengthResponse(Response.Status.OK, "application/json", sJson) :
                        newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "");
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        try {
            // The device's ANDROID_ID and the stored login id are set to the same value before the
            // activity is built.
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
            SagedPref.PutString(RuntimeEnvironment.getApplication(), "PREF_LOGIN_ANDROID_ID", "a1b2c3d4");
            // Points the app's main server URL at the local server's churchkiosk path.
            G.setWbMainServerUrls("http://127.0.0.1:" + server.getListeningPort() + "/churchkiosk/");
            AdminActivity act = Robolectric.buildActivity(AdminActivity.class).setup().get();
            // Remembered so that any dialog shown after the click counts as the check's answer.
            Dialog before = ShadowDialog.getLatestDialog();
            act.findViewById(R.id.bnCheckUpdate).performClick();
            // Up to 200 rounds with 25 ms sleeps, about five seconds: the sleep gives the HTTP
            // request time, and idle() runs what the check posts to the main looper.
            for (int i = 0; i < 200; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                // Drains every started intent and skips any that is not UpdatesActivity.
                for (Intent next; (next = shadowOf(act).getNextStartedActivity()) != null; )
                    if (UpdatesActivity.class.getName().equals(next.getComponent().getClassName())) return next;
                if (ShadowDialog.getLatestDialog() != before) return null;
                Thread.sleep(25);
            }
            // Neither an UpdatesActivity nor a new dialog within the rounds fails the test.
            throw new AssertionError("no answer to the update check");
        } finally {
            // Stopped in finally so the port is freed even when a check fails.
            server.stop();
        }
    }
}
