/*
 * Runs a video call room from the main menu against the test server and a local GreenMail SMTP
 * server. It checks the invite and left mails and the ring records the server keeps for each
 * tablet. setUp switches the shadow page engine on, starts the mail server on a free port and
 * stores that port in the app's SMTP preference before any test runs. tearDown switches the engine
 * off again so later tests start without it. ringRoom reads a tablet's properties file on the
 * server to see the RingRoom entry that ringing sets and leaving clears.
 */
package com.nordafen.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.nordafen.AppRunner;
import com.nordafen.R;
import com.nordafen.TabletRunner;
import com.nordafen.TabletShadows;
import com.nordafen.activities.webview.WebPagesTest;
import com.nordafen.email.SMTP;
import com.nordafen.utils.SagedPref;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Properties;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A Jitsi call from the menu: server, invite and left mails, ringing another kiosk; and answering a ring. */
@RunWith(TabletRunner.class)
public class JitsiCallTest {
    /**
     * The room name matches the domain, group and button used here, and it recurs in the page URL,
     * the invite link and the left message.
     */
    private static final String ROOM = "Nordafen_demo_main_Prayer_Room";
    private AppRunner r;
    /**
     * Port 0 with dynamicPort lets GreenMail choose a free port, and setUp reads the chosen port
     * back.
     */
    private final GreenMail mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());

    @Before
    public void setUp() throws Exception {
        TabletShadows.Page.engine = true;
        mail.start();
        r = WebPagesTest.toMainMenu();
        SagedPref.PutInt(r.app, SMTP.PREF_SMTP_PORT, mail.getSmtp().getPort());
    }

    @After
    public void tearDown() {
        TabletShadows.Page.engine = false;
        r.stop();
        mail.stop();
    }

    private String ringRoom(String tablet) throws Exception {
        Properties p = new Properties();
        try (Reader in = Files.newBufferedReader(r.server.getDataDir().resolve("tablets/" + tablet + ".properties"))) {
            p.load(in);
        }
        // An empty string means no ring, both when the key is missing and when leaving has cleared
        // it.
        return p.getProperty("RingRoom", "");
    }

    @Test
    public void callRingsAnotherKioskAndMailsInviteAndLeaving() throws Exception {
        r.tap("Prayer room");
        assertEquals(WebRTCActivity.class, r.current().getClass());
        WebView wv = r.current().findViewById(R.id.webview);
        assertEquals(r.server.getRootUrl() + "helpers/jitsimeet.php?domain=127.0.0.1&user=Kitchen+tablet&room=" + ROOM,
                wv.getUrl());
        // getUrl still gives the meeting page, but the last loaded URL is already a javascript:
        // call on window.WBLeaveMeeting.
        assertTrue(shadowOf(wv).getLastLoadedUrl(), shadowOf(wv).getLastLoadedUrl().startsWith("javascript:window.WBLeaveMeeting"));

        // The invite mail is expected once more than a minute has passed in the call, so 61
        // seconds pass before waiting for it.
        r.waitFor(61000);
        assertTrue(mail.waitForIncomingEmail(5000, 1));
        assertEquals("family@demo.example", mail.getReceivedMessages()[0].getAllRecipients()[0].toString());
        assertTrue(GreenMailUtil.getBody(mail.getReceivedMessages()[0]).contains("https://127.0.0.1:" + r.server.getPort()
                + "/" + ROOM + "#userInfo.displayName=%22family_demo_example%22&"));

        r.tap("ibRingMember");
        r.pick("spGroupMember", "Grandma Tablet");
        // The ring record is colon separated: room caption, calling tablet id, calling name and a
        // trailing 1.
        assertEquals("Prayer Room:a1b2c3d4e5f60718:Kitchen tablet:1", ringRoom("demo-tablet-1"));

        r.tap("ibLeaveMeeting");
        assertEquals(MainActivity.class, r.current().getClass());
        // evaluateJavascript delivers its result through a callback, so a one-slot array carries
        // it out, and settle lets the callback run before the check.
        String[] page = new String[1];
        wv.evaluateJavascript("document.getElementById('meeting').textContent", text -> page[0] = text);
        r.settle();
        assertEquals("\"Kitchen tablet left " + ROOM + "\"", page[0]);   // the page's leave call hung up
        assertEquals("", ringRoom("demo-tablet-1"));
        assertTrue(mail.waitForIncomingEmail(5000, 2));
        assertTrue(mail.getReceivedMessages()[1].getSubject().toLowerCase().contains("left"));
    }

    @Test
    public void ringFromAnotherKioskIsAnswered() throws Exception {
        r.ring("demo-tablet-1", "Prayer Room");
        // Gives the app 11 seconds to notice the ring before the screen is read.
        r.waitFor(11000);
        assertTrue(r.screen(), r.screen().contains("\"Incoming call from Grandma Tablet\""));
        r.tap("ibRingPickup");
        assertEquals(WebRTCActivity.class, r.current().getClass());
        assertTrue(((WebView) r.current().findViewById(R.id.webview)).getUrl().endsWith("&room=" + ROOM));
        // Picking up clears this tablet's own ring record on the server.
        assertEquals("", ringRoom("a1b2c3d4e5f60718"));
    }
}
