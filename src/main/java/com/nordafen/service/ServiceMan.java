package com.nordafen.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.nordafen.PrefUtils;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.U;

/**
 * Starts the services a screen needs: the floating home button and the kiosk reactivation timer.
 */
public class ServiceMan {

	/**
	 * The home button runs when a placement or home monitoring is configured, it is not
	 * suppressed and overlays are allowed. Each call registers the screen's own pending result
	 * under sActivityName, so a tap reaches the screen on top.
	 */
	public static void Start(Activity act, Context ctx, String sActivityName) {
		SharedPreferences sp = SagedPref.Get(ctx);
		boolean bHomeButton = ((U.getDisplayModeBits(sp.getString("CONFIG_DISPLAY_MODE", "")) & 0x1e) != 0 ||
				sp.getBoolean("CONFIG_HOME_MONITORING_IN_USE", false)) &&
				!sp.getBoolean("PREF_SUPPRESS_HOME_BUTTON", false) &&
				(Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(ctx));
		if (bHomeButton) {
			Intent i = new Intent(ctx, HomeButtonService.class);
			i.putExtra(HomeButtonService.EXTRA_HOMEBUTTON_SVC_PENDINGINTENT,
					act.createPendingResult(HomeButtonService.HOMEBUTTON_SVC_REQUEST_CODE, new Intent(), 0));
			i.putExtra(HomeButtonService.EXTRA_HOMEBUTTON_SVC_ACTIVITY_NAME, sActivityName);
			ctx.startService(i);
		}

		if (sp.getInt("CONFIG_LOCKDOWN_MODE", 0) == G.CONFIG_LOCKDOWN_MODE_REACT_TIMER && PrefUtils.isKioskModeActive(ctx))
			ctx.startService(new Intent(ctx, KioskService.class));
	}
}
