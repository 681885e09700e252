/*
 * Polls every INTERVAL on the main thread while kiosk mode is active, and stops itself as soon as
 * PrefUtils reports kiosk mode inactive. lAwaySince marks the first check that found the app out
 * of the foreground. Once REACTIVATE_AFTER has passed without a foreground check in between,
 * MainActivity is brought to the front and the count starts over. A foreground check at any point
 * resets the count.
 */
package com.nordafen.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.nordafen.PrefUtils;
import com.nordafen.activities.MainActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Reactivation timer of lockdown mode 1: while kiosk mode is active, it brings the app back to the
 * front once it has been out of the foreground for REACTIVATE_AFTER.
 */
public class KioskService extends Service {

	private static final long INTERVAL = TimeUnit.SECONDS.toMillis(2);
	private static final long REACTIVATE_AFTER = TimeUnit.SECONDS.toMillis(30);

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * 0 means not away. Any other value is the wall-clock millis of the first background check.
	 */
	private long lAwaySince = 0;

	private final Runnable rCheck = new Runnable() {
		@Override
		public void run() {
			if (!PrefUtils.isKioskModeActive(KioskService.this)) {
				stopSelf();
				return;
			}
			if (isInForeground()) {
				lAwaySince = 0;
			} else if (lAwaySince == 0) {
				// Example: the first background check is at time t, and checks follow every 2 s.
				// The check at t+30 s sees a difference of 30000 and starts MainActivity, so
				// reactivation comes 30 to about 32 s after the app leaves.
				lAwaySince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - lAwaySince >= REACTIVATE_AFTER) {
				lAwaySince = 0;
				Intent i = new Intent(KioskService.this, MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
			}
			handler.postDelayed(this, INTERVAL);
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Removing the pending check first keeps repeated start commands from running parallel
		// check chains.
		handler.removeCallbacks(rCheck);
		handler.post(rCheck);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(rCheck);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Foreground means the process named like the package reports IMPORTANCE_FOREGROUND. A missing
	 * list or a missing process counts as background.
	 */
	private boolean isInForeground() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
		if (procs != null) {
			for (ActivityManager.RunningAppProcessInfo p : procs) {
				if (p.processName.equals(getPackageName()))
					return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}
