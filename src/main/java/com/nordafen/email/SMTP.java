/*
 * Reads host, port, user and password from the shared preferences once, in the constructor; send
 * builds a fresh JavaMail session per message from them. send runs as a task on the EmailHandler
 * worker, so a slow server holds up only that queue.
 */
package com.nordafen.email;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordafen.utils.G;
import com.nordafen.utils.SagedPref;

import java.net.URI;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends through an SMTP server given by the settings PREF_SMTP_*. The host defaults to the kiosk
 * server's host; without a user no login is made and the sender is nordafen@host.
 */
public class SMTP extends EmailHandler {
    public static final String PREF_SMTP_HOST = "PREF_SMTP_HOST";
    public static final String PREF_SMTP_PORT = "PREF_SMTP_PORT";
    public static final String PREF_SMTP_USER = "PREF_SMTP_USER";
    public static final String PREF_SMTP_PASSWORD = "PREF_SMTP_PASSWORD";

    private final String sHost;
    private final int iPort;
    private final String sUser;
    private final String sPassword;

    public SMTP(Context ctx) {
        SharedPreferences sp = SagedPref.Get(ctx);
        // When no host is stored, the host part of URL_DOMAIN is used; port 25 is the default
        // below.
        sHost = sp.getString(PREF_SMTP_HOST, URI.create(G.URL_DOMAIN).getHost());
        iPort = sp.getInt(PREF_SMTP_PORT, 25);
        sUser = sp.getString(PREF_SMTP_USER, "");
        sPassword = sp.getString(PREF_SMTP_PASSWORD, "");
    }

    @Override
    protected void send(Message msg) throws Exception {
        Properties props = new Properties();
        props.put("mail.smtp.host", sHost);
        props.put("mail.smtp.port", String.valueOf(iPort));
        // Login is switched on only when a user is stored, matching the two Transport.send forms
        // below.
        props.put("mail.smtp.auth", String.valueOf(!sUser.isEmpty()));
        props.put("mail.smtp.starttls.enable", "true");
        // Both timeouts are in milliseconds, so an unreachable server fails after about 15 seconds
        // instead of holding up later queued messages.
        props.put("mail.smtp.connectiontimeout", "15000");
        props.put("mail.smtp.timeout", "15000");
        MimeMessage mm = new MimeMessage(Session.getInstance(props));
        mm.setFrom(new InternetAddress(sUser.isEmpty() ? "nordafen@" + sHost : sUser));
        // InternetAddress.parse splits a comma-separated sTo into one TO recipient each.
        mm.setRecipients(javax.mail.Message.RecipientType.TO, InternetAddress.parse(msg.sTo));
        // Subject and body are both encoded in the message's charset.
        mm.setSubject(msg.sSubject, msg.sCharsetPlain);
        mm.setText(msg.sContentsPlain, msg.sCharsetPlain);
        if (sUser.isEmpty())
            Transport.send(mm);
        else
            Transport.send(mm, sUser, sPassword);
    }
}
