/*
 * Starts the LAN web server on a loopback address with a temporary folder holding one file,
 * fetches that file and a missing one over HTTP, then stops the server. AndroidWebServerHelper
 * keeps its state in static fields, isStarted and WEB_SERVER_PORT, which the test reads between
 * startServer and stopServer.
 */
package com.nordafen.activities.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nordafen.TabletRunner;
import com.nordafen.utils.G;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The LAN server serves its folder; the test binds 127.0.0.1 only. */
@RunWith(TabletRunner.class)
public class AndroidWebServerHelperTest {

    @Test
    public void servesFileFromFolder() throws Exception {
        File dir = Files.createTempDirectory("web").toFile();
        Files.write(new File(dir, "hello.txt").toPath(), "Hello LAN".getBytes(StandardCharsets.UTF_8));
        // Math.random() is below 1, so the port lies from the range start up to but not including
        // the range end; a random port lowers the odds of clashing with a server left over from
        // another run.
        int port = G.WEB_SERVER_PORT_RANGE_START + (int) (Math.random() * (G.WEB_SERVER_PORT_RANGE_END - G.WEB_SERVER_PORT_RANGE_START));
        AndroidWebServerHelper.startServer(RuntimeEnvironment.getApplication(), "127.0.0.1", port, dir.getPath());
        try {
            // The static fields are checked to show that startServer recorded both the running
            // state and the port it used.
            assertTrue(AndroidWebServerHelper.isStarted);
            assertEquals(port, AndroidWebServerHelper.WEB_SERVER_PORT);
            HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/hello.txt").openConnection();
            assertEquals(200, conn.getResponseCode());
            try (InputStream is = conn.getInputStream()) {
                assertEquals("Hello LAN", new String(is.readAllBytes(), StandardCharsets.UTF_8));
            }
            HttpURLConnection missing = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/nope.txt").openConnection();
            // A path with no file in the folder answers 404 rather than an error page with 200.
            assertEquals(404, missing.getResponseCode());
        } finally {
            // Stopping in finally frees the port even when an assert above fails.
            AndroidWebServerHelper.stopServer();
        }
        // stopServer must also reset the static flag, or a later start in the same process would
        // see stale state.
        assertFalse(AndroidWebServerHelper.isStarted);
    }
}
