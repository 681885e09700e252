package com.nordafen.utils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reads a Shoutcast/Icecast stream and hands on only the audio. After every metaInt audio bytes
 * the server inserts one length byte L and L*16 bytes of text such as
 * "StreamTitle='Artist - Title';", padded with zero bytes. The text is parsed into sArtist and
 * sTitle.
 */
public class IcyInputStream extends FilterInputStream {

    public static volatile String sTitle;
    public static volatile String sArtist;

    // The one reader thread that may still run; an older one stops at its next read.
    private static volatile Thread reader;

    private final int metaInt;
    private int audioLeft;

    public IcyInputStream(InputStream in, int metaInt) {
        super(in);
        this.metaInt = metaInt;
        this.audioLeft = metaInt;
    }

    /**
     * Opens url a second time on a background thread, next to the player, only to follow its
     * titles; the audio is thrown away. Returns at once and clears the titles of an earlier
     * stream.
     */
    public static void create(final URL url) {
        sTitle = null;
        sArtist = null;
        Thread thread = new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("Icy-MetaData", "1");
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(30000);
                int iMetaInt = conn.getHeaderFieldInt("icy-metaint", 0);
                if (iMetaInt <= 0) {
                    return;     // the server sends no titles
                }
                try (InputStream is = new IcyInputStream(conn.getInputStream(), iMetaInt)) {
                    byte[] buf = new byte[8192];
                    while (reader == Thread.currentThread() && is.read(buf) != -1) {
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
        thread.setDaemon(true);
        reader = thread;
        thread.start();
    }

    @Override
    public int read() throws IOException {
        if (audioLeft == 0 && !readMetadata()) {
            return -1;
        }
        int b = in.read();
        if (b != -1) {
            audioLeft--;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        if (audioLeft == 0 && !readMetadata()) {
            return -1;
        }
        int n = in.read(b, off, Math.min(len, audioLeft));
        if (n > 0) {
            audioLeft -= n;
        }
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = 0;
        byte[] buf = new byte[4096];
        while (skipped < n) {
            int r = read(buf, 0, (int) Math.min(buf.length, n - skipped));
            if (r == -1) {
                break;
            }
            skipped += r;
        }
        return skipped;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    /**
     * Reads one metadata block and starts the next audio run. Returns false at the end of the
     * stream.
     */
    private boolean readMetadata() throws IOException {
        int iLen = in.read();
        if (iLen == -1) {
            return false;
        }
        byte[] meta = new byte[iLen * 16];
        int iRead = 0;
        while (iRead < meta.length) {
            int r = in.read(meta, iRead, meta.length - iRead);
            if (r == -1) {
                return false;
            }
            iRead += r;
        }
        if (iLen > 0) {
            int iEnd = meta.length;
            while (iEnd > 0 && meta[iEnd - 1] == 0) {
                iEnd--;
            }
            parseMetadata(new String(meta, 0, iEnd, StandardCharsets.UTF_8));
        }
        audioLeft = metaInt;
        return true;
    }

    /**
     * "StreamTitle='Artist - Title';" gives the artist and the title; a title without " - " is
     * all title, and an empty one clears both. The title ends at "';", so it may hold quotes.
     */
    private static void parseMetadata(String meta) {
        final String KEY = "StreamTitle='";
        int iStart = meta.indexOf(KEY);
        if (iStart < 0) {
            return;
        }
        iStart += KEY.length();
        int iEnd = meta.indexOf("';", iStart);
        if (iEnd < 0) {
            iEnd = meta.lastIndexOf('\'');
            if (iEnd < iStart) {
                iEnd = meta.length();
            }
        }
        String sStreamTitle = meta.substring(iStart, iEnd).trim();
        int iDash = sStreamTitle.indexOf(" - ");
        if (sStreamTitle.isEmpty()) {
            sArtist = null;
            sTitle = null;
        } else if (iDash < 0) {
            sArtist = null;
            sTitle = sStreamTitle;
        } else {
            sArtist = sStreamTitle.substring(0, iDash).trim();
            sTitle = sStreamTitle.substring(iDash + 3).trim();
        }
    }
}
