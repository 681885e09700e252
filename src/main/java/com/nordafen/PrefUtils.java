/*
 * Static getters and setters for three boolean flags in the app's default shared preferences. Each
 * flag reads as false until it has been set.
 */
package com.nordafen;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {
  private static final String PREF_KIOSK_MODE = "pref_kiosk_mode";
  private static final String PREF_HIJACK_MODE = "pref_hijack_mode";
  /**
   * The literal key names are what is stored, so renaming any of them makes values saved earlier
   * read back as false.
   */
  private static final String CONFIG_AUTOMATION_MODE = "CONFIG_AUTOMATION_MODE";

  public static boolean isKioskModeActive(final Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_KIOSK_MODE, false);
  }

  public static void setKioskModeActive(final boolean active, final Context context) {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    // commit() writes to storage synchronously on the calling thread; its boolean result is
    // ignored.
    sp.edit().putBoolean(PREF_KIOSK_MODE, active).commit();
  }

  public static boolean isHijackModeActive(final Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_HIJACK_MODE, false);
  }

  public static void setHijackModeActive(final boolean active, final Context context) {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    sp.edit().putBoolean(PREF_HIJACK_MODE, active).commit();
  }

  public static boolean isAutomationModeActive(final Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(CONFIG_AUTOMATION_MODE, false);
  }

  public static void setAutomationModeActive(final boolean active, final Context context) {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    sp.edit().putBoolean(CONFIG_AUTOMATION_MODE, active).commit();
  }
}
