/*
 * Builds ICY-style byte streams, in which every 16 audio bytes are followed by a length byte and
 * zero-padded metadata. It reads them through IcyInputStream both in bulk and byte by byte. It
 * checks that only the audio comes out and that the static sArtist and sTitle fields hold what the
 * last metadata block said. Because those fields are static, their values outlive a test, so each
 * test asserts only after its own stream has set them.
 */
package com.nordafen.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class IcyInputStreamTest {

    private static final int META_INT = 16;

    /** One metadata block: the length byte, then the text padded with zeros to a multiple of 16. */
    private static byte[] block(String text) {
        byte[] t = text.getBytes(StandardCharsets.UTF_8);
        // Rounds the text up to whole 16-byte units. The 19 bytes of StreamTitle='News'; give 2
        // units, which makes a 33-byte block with length byte 2. Empty text gives the single byte
        // 0.
        int len = (t.length + 15) / 16;
        byte[] b = new byte[1 + len * 16];
        b[0] = (byte) len;
        System.arraycopy(t, 0, b, 1, t.length);
        return b;
    }

    private static byte[] audio(int n, int seed) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++)
            b[i] = (byte) (seed + i);
        return b;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts)
            out.write(p, 0, p.length);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in, int bufSize) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[bufSize];
        int n;
        while ((n = in.read(buf)) != -1)
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    @Test
    public void stripsMetadataAndParsesArtistAndTitle() throws IOException {
        byte[] a1 = audio(META_INT, 0), a2 = audio(META_INT, 50), a3 = audio(5, 100);
        // The zero length byte after the second interval is a block with no text. The last 5 audio
        // bytes end the stream short of another interval. The title's own apostrophe and the
        // StreamUrl field after it are expected not to cut the title short.
        byte[] stream = concat(a1, block("StreamTitle='Some Artist - Song's Name';StreamUrl='';"),
                a2, new byte[]{0}, a3);

        byte[] got = readAll(new IcyInputStream(new ByteArrayInputStream(stream), META_INT), 100);

        assertArrayEquals(concat(a1, a2, a3), got);
        assertEquals("Some Artist", IcyInputStream.sArtist);
        assertEquals("Song's Name", IcyInputStream.sTitle);
    }

    @Test
    public void singleByteReadsGiveTheSameAudio() throws IOException {
        byte[] a1 = audio(META_INT, 7), a2 = audio(3, 9);
        IcyInputStream in = new IcyInputStream(new ByteArrayInputStream(
                concat(a1, block("StreamTitle='News';"), a2)), META_INT);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1)
            out.write(b);

        assertArrayEquals(concat(a1, a2), out.toByteArray());
        assertEquals("News", IcyInputStream.sTitle);
        // A title with no " - " separator is expected to leave the artist null.
        assertNull(IcyInputStream.sArtist);
    }

    @Test
    public void laterTitleReplacesEarlierAndEmptyTitleClears() throws IOException {
        byte[] a = audio(META_INT, 1);
        IcyInputStream in = new IcyInputStream(new ByteArrayInputStream(concat(
                a, block("StreamTitle='A - One';"), a, block("StreamTitle='B - Two';"), a)), META_INT);
        // A 7-byte buffer does not divide 16, so reads straddle the metadata points; three
        // intervals give 48 audio bytes.
        assertEquals(3 * META_INT, readAll(in, 7).length);
        assertEquals("B", IcyInputStream.sArtist);
        assertEquals("Two", IcyInputStream.sTitle);

        in = new IcyInputStream(new ByteArrayInputStream(concat(a, block("StreamTitle='';"), a)), META_INT);
        assertEquals(2 * META_INT, readAll(in, 64).length);
        assertNull(IcyInputStream.sTitle);
        assertNull(IcyInputStream.sArtist);
    }
}
