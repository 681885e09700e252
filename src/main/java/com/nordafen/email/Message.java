package com.nordafen.email;

/**
 * One plain-text e-mail. The recipient may be a comma-separated list of addresses.
 */
public class Message {
    String sSubject = "";
    String sTo = "";
    String sContentsPlain = "";
    String sCharsetPlain = "UTF-8";

    public void set_subject(String sSubject) {
        this.sSubject = sSubject;
    }

    public void set_to(String sTo) {
        this.sTo = sTo;
    }

    public void set_contents_plain(String sContents) {
        this.sContentsPlain = sContents;
    }

    public void set_charset_plain(String sCharset) {
        this.sCharsetPlain = sCharset;
    }
}
