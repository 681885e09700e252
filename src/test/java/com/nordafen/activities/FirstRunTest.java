/*
 * Drives a fresh tablet through the login screen with AppRunner. An unknown domain is refused with
 * a toast and the login screen stays, while the known domain leads through the registration form
 * to the main menu. The server's stored file for the tablet is checked for the entered name. The
 * second half wipes the app's preferences except the server address and restarts, expecting the
 * server's verify step to send the tablet straight to the main menu.
 */
package com.nordafen.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nordafen.AppRunner;
import com.nordafen.TabletRunner;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A new tablet from the login form to the main menu, and its second start. */
@RunWith(TabletRunner.class)
public class FirstRunTest {
    private AppRunner r;

    @After
    public void tearDown() {
        r.stop();
    }

    @Test
    public void loginRegisterThenVerifyOnSecondStart() throws Exception {
        r = new AppRunner();
        assertEquals(LoginActivity.class, r.launch().getClass());

        r.type("tidomain", "nosuch");
        r.type("tigroup", "main");
        r.tap("bnlogin");
        assertTrue(r.toasts.toString(), r.toasts.contains("Unknown domain: nosuch"));
        assertEquals(LoginActivity.class, r.current().getClass());

        r.type("tidomain", "demo");
        r.tap("bnlogin");
        assertEquals(RegisterActivity.class, r.current().getClass());
        r.type("inputUsername", "Kitchen tablet");
        r.type("editcepassword", "care123");
        r.tap("bnRegisterThis");
        assertEquals(MainActivity.class, r.current().getClass());
        assertTrue(r.screen(), r.screen().contains("\"Bible (audio)\""));
        // The server keeps each registered tablet as tablets/<id>.properties under its data
        // directory, and the same id is used in the other tests.
        String stored = new String(Files.readAllBytes(r.server.getDataDir().resolve("tablets/a1b2c3d4e5f60718.properties")));
        assertTrue(stored, stored.contains("Kitchen tablet"));

        // a new install on the same tablet: verify23 knows it and goes straight to the menu
        r.app.getSharedPreferences("SAGED_KEY", 0).edit().clear().putString("PREF_WB_SERVER", r.server.getRootUrl()).commit();
        // Clearing the request log first means the check below sees only the calls made by the
        // restart.
        r.server.requests.clear();
        assertEquals(MainActivity.class, r.restart().getClass());
        assertTrue(r.server.requests.toString(), r.server.requests.stream().anyMatch(q -> q.contains("tablets/verify23.php")));
        assertTrue(r.screen().contains("\"Bible (audio)\""));
    }
}
