/*
 * Starts a GreenMail SMTP server on loopback with a free port and one login. It points the SMTP
 * preferences at that server and sends a Message through SMTP's EmailHandler. The test then checks
 * the received subject, sender, recipient and body. finally stops the server even when an
 * assertion fails.
 */
package com.nordafen.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.nordafen.TabletRunner;
import com.nordafen.utils.SagedPref;

import java.util.concurrent.CountDownLatch;

import javax.mail.internet.MimeMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** A call notice goes out through the SMTP server named in the settings (a local GreenMail). */
@RunWith(TabletRunner.class)
public class SMTPTest {

    @Test
    public void sendsNoticeWithLogin() throws Exception {
        // Port 0 with dynamicPort lets the server pick a free port, which is read back below with
        // getSmtp().getPort().
        GreenMail mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
        mail.start();
        try {
            // The login name equals the address, and it matches the user stored in the preferences
            // below.
            mail.setUser("kiosk@127.0.0.1", "kiosk@127.0.0.1", "secret");
            Context ctx = RuntimeEnvironment.getApplication();
            // Host, port, user and password are stored before the handler is created.
            SagedPref.PutString(ctx, SMTP.PREF_SMTP_HOST, "127.0.0.1");
            SagedPref.PutInt(ctx, SMTP.PREF_SMTP_PORT, mail.getSmtp().getPort());
            SagedPref.PutString(ctx, SMTP.PREF_SMTP_USER, "kiosk@127.0.0.1");
            SagedPref.PutString(ctx, SMTP.PREF_SMTP_PASSWORD, "secret");

            Message m = new Message();
            m.set_subject("Call started");
            m.set_to("family@127.0.0.1");
            m.set_contents_plain("Grandma started a call");
            m.set_charset_plain("UTF-8");
            // The callback handed to msg_action counts this latch down.
            CountDownLatch sent = new CountDownLatch(1);
            EmailHandler emh = new SMTP(ctx);
            emh.start();
            emh.msg_action(EmailHandler.ACTION_SEND, m, sent::countDown, true, ctx);

            // Checked without waiting, so the callback is expected to have run before msg_action
            // returns.
            assertEquals(0, sent.getCount());
            // Waits up to 5 seconds for one message to arrive.
            assertTrue(mail.waitForIncomingEmail(5000, 1));
            MimeMessage got = mail.getReceivedMessages()[0];
            assertEquals("Call started", got.getSubject());
            // The sender is the configured user.
            assertEquals("kiosk@127.0.0.1", got.getFrom()[0].toString());
            assertEquals("family@127.0.0.1", got.getAllRecipients()[0].toString());
            assertTrue(GreenMailUtil.getBody(got).contains("Grandma started a call"));
        } finally {
            mail.stop();
        }
    }
}
