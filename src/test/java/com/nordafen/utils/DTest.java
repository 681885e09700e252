/*
 * Feeds fixed calendar days and templates with %XMonth, %Month, %Day and %Doy tokens to
 * D.formatDateUrl and compares the text it returns. Other cases check that text without tokens,
 * and null, come back unchanged.
 */
package com.nordafen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** Dated URLs of "Daily MP3" buttons, radio stations and captions. */
public class DTest {

    private static final String FHL = "https://www.fhl.net/stream_audio/%XMonth/%Month%Day.mp3";

    private static Calendar day(int y, int m, int d) {
        // Months are passed 1-based and shifted down by one, because GregorianCalendar counts
        // January as 0.
        return new GregorianCalendar(y, m - 1, d);
    }

    @Test
    public void dailyMp3TemplatePadsOnlyTheXMonth() {
        // Only the folder month is expected with two digits: 14 February gives folder 02 and file
        // 214.
        assertEquals("https://www.fhl.net/stream_audio/02/214.mp3", D.formatDateUrl(FHL, day(2024, 2, 14)));
        assertEquals("https://www.fhl.net/stream_audio/12/121.mp3", D.formatDateUrl(FHL, day(2023, 12, 1)));
        // the folder keeps 11 January and 1 November apart
        assertEquals("https://www.fhl.net/stream_audio/01/111.mp3", D.formatDateUrl(FHL, day(2024, 1, 11)));
        assertEquals("https://www.fhl.net/stream_audio/11/111.mp3", D.formatDateUrl(FHL, day(2024, 11, 1)));
    }

    @Test
    public void captionsAndDayOfYear() {
        assertEquals("2月14日", D.formatDateUrl("%Month月%Day日", day(2024, 2, 14)));
        // 2024 is a leap year, so 31 December is day 366.
        assertEquals("day366", D.formatDateUrl("day%Doy", day(2024, 12, 31)));
        assertEquals(String.valueOf(D.getDaySeq()), D.formatDateUrl("%Doy"));
    }

    @Test
    public void textWithoutTokensIsUnchanged() {
        String s = "http://radio.example:8000/live";
        // assertSame demands the very object that was passed in, not an equal copy.
        assertSame(s, D.formatDateUrl(s, day(2024, 2, 14)));
        assertEquals("100%.mp3", D.formatDateUrl("100%.mp3", day(2024, 2, 14)));
        assertNull(D.formatDateUrl(null));
    }
}
