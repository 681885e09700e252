/*
 * Static helpers that keep strings, ints, longs and booleans in one private preferences file named
 * by SAGED_KEY. Each Put method fetches that file through Get, writes one key and saves it with
 * apply(). apply() updates memory at once and writes to disk in the background, so a read made
 * right after already sees the new value.
 */
package com.nordafen.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SagedPref {
    private static final String SAGED_KEY="SAGED_KEY";

    public static void PutString(Context ctx, String sValueKey, String sValueString) {
        SharedPreferences myPrefs = Get(ctx);
        final SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString(sValueKey, sValueString);
        prefsEditor.apply();
    }
    public static void PutInt(Context ctx, String sValueKey, int iValueInt) {
        SharedPreferences myPrefs = Get(ctx);
        final SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putInt(sValueKey, iValueInt);
        prefsEditor.apply();
    }
    public static void PutLong(Context ctx, String sValueKey, long lValueLong) {
        SharedPreferences myPrefs = Get(ctx);
        final SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putLong(sValueKey, lValueLong);
        prefsEditor.apply();
    }
    public static void PutBoolean(Context ctx, String sValueKey, boolean bValueBoolean) {
        SharedPreferences myPrefs = Get(ctx);
        final SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putBoolean(sValueKey, bValueBoolean);
        prefsEditor.apply();
    }
    /**
     * Every writer and reader shares this one file, opened in private mode. Reading a key with a
     * getter of a different type than it was stored with throws ClassCastException.
     */
    public static SharedPreferences Get(Context ctx) {
        return ctx.getSharedPreferences(SAGED_KEY, Context.MODE_PRIVATE);
    }
}
