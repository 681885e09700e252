package com.nordafen.utils;

import android.view.View;

import java.util.Calendar;

/**
 * Date helpers. Dated templates such as "https://www.fhl.net/stream_audio/%XMonth/%Month%Day.mp3"
 * follow the Bible URL tokens: the X form is zero-padded to two digits, the plain forms are the
 * bare numbers, so 14 February gives ".../02/214.mp3".
 */
public class D {

    public static final View.OnClickListener EMPTY_CLICK_LISTENER = v -> { };

    /** Today's day of the year, 1 for 1 January. */
    public static int getDaySeq() {
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    /** Replaces %XMonth, %Month, %Day and %Doy (day of the year) with today's date. */
    public static String formatDateUrl(String sUrl) {
        return formatDateUrl(sUrl, Calendar.getInstance());
    }

    static String formatDateUrl(String sUrl, Calendar cal) {
        if (sUrl == null || !sUrl.contains("%"))
            return sUrl;
        int iMonth = cal.get(Calendar.MONTH) + 1;
        return sUrl.replace("%XMonth", String.format("%02d", iMonth))
                .replace("%Month", String.valueOf(iMonth))
                .replace("%Day", String.valueOf(cal.get(Calendar.DAY_OF_MONTH)))
                .replace("%Doy", String.valueOf(cal.get(Calendar.DAY_OF_YEAR)));
    }
}
