/*
 * Decides whether a page needs the v2ray helper before it loads, and talks to a separate app
 * through broadcasts. startWVV2rService sends only YouTube URLs to startV2rService, which returns
 * at once when Google answers and otherwise shows a dialog: one that only informs when the
 * preference forbids v2ray, or one that can open V2rActivity when it allows it. isGoogleReachable
 * remembers a success in the shared flag G.g_bGoogleTested, so later checks skip the network.
 * Messages carry an integer key and a serializable payload; cleanUp sends the stop code.
 */
package com.nordafen.activities.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.nordafen.R;
import com.nordafen.activities.V2rActivity;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPref;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

public class V2rHelper {
	/**
	 * Package of the receiving app; each broadcast sent here is restricted to it.
	 */
	public static final String ANG_PACKAGE = "com.wbv2r";
	public static final String EXTRA_WBV2R_SERVER_VMESS = "EXTRA_WBV2R_SERVER_VMESS";
	public static final String BROADCAST_ACTION_ACTIVITY = "com.nordafen.v2ray.action.activity";
	public static final String BROADCAST_ACTION_SERVICE = "com.nordafen.v2ray.action.service";
	public static final String BROADCAST_V2R_MESSAGE = "com.nordafen.v2ray.message";

	/**
	 * Message codes for that app; of these, this class itself sends only MSG_ACTIVITY_STOP.
	 */
	private static final int MSG_STATE_NOT_RUNNING = 12;
	public static final int MSG_STATE_RUNNING = 11;
	public static final int MSG_STATE_RESTART = 5;
	public static final int MSG_MEASURE_DELAY = 6;
	public static final int MSG_MEASURE_DELAY_SUCCESS = 61;
	public static final int MSG_STATE_STOP = 4;
	public static final int MSG_STATE_STOP_SUCCESS = 41;
	public static final int MSG_STATE_START = 3;
	public static final int MSG_STATE_START_SUCCESS = 31;
	public static final int MSG_STATE_START_FAILURE = 32;
	public static final int MSG_CONSOLE_LOG = 81;
	public static final int MSG_REGISTER_CLIENT = 1;
	public static final int MSG_UNREGISTER_CLIENT = 2;

	//starting from 9000
	public static final int MSG_ACTIVITY_START = 9003;
	public static final int MSG_ACTIVITY_STOP = 9004;
	public static final int MSG_ACTIVITY_MEASURE_DELAY = 9008;
	public static final int MSG_ACTIVITY_QUERY_SERVER_STATE = 9005;
	public static final int MSG_RESPONSE_SERVER_STATE_UP = 9006;
	public static final int MSG_RESPONSE_SERVER_STATE_DOWN = 9007;

	public static final String URL_YOUTUBE_COM = "youtube.com";
	/**
	 * Connect timeout in milliseconds for the reachability check.
	 */
	public static final int GOOGLE_PING_TIMEOUT = 500;
	public static final String URL_GOOGLE_COM = "https://google.com";

	public static boolean startWVV2rService(Activity actThis, Context ctx, String sWVUrl) {
		//only youtube pages need the v2r service
		boolean bYoutubeTest = sWVUrl.contains(URL_YOUTUBE_COM);
		if (bYoutubeTest) {
			return V2rHelper.startV2rService(actThis, ctx);
		}
		return true;
	}

	/**
	 * Returns true only when Google is reachable; otherwise it shows a dialog and returns false at
	 * once, before the user answers. With CONFIG_V2R_ALLOWED unset or false the dialog just
	 * explains; otherwise Proceed starts V2rActivity from actThis and Cancel only closes it.
	 */
	public static boolean startV2rService(Activity actThis, final Context ctx) {
		//if google is reachable, do nothing!
		if (isGoogleReachable()) {
			return true;
		}
		if (!SagedPref.Get(ctx).getBoolean("CONFIG_V2R_ALLOWED", false)) {
			new AlertDialog.Builder(actThis, R.style.BlueAlertDialogTheme).setIcon(R.drawable.nordafen)
					.setTitle(ctx.getText(R.string.connecting_to_internet))
					.setMessage(ctx.getText(R.string.system_needs_v2ray))
					.setPositiveButton(android.R.string.ok, null)
					.create().show();
			return false;
		}
		new AlertDialog.Builder(actThis, R.style.BlueAlertDialogTheme).setIcon(R.drawable.nordafen)
				.setTitle(ctx.getText(R.string.v2r_server_action))
				.setMessage(ctx.getText(R.string.starting_v2ray_manager))
				.setNegativeButton(ctx.getString(R.string.cancel), null)
				.setPositiveButton(ctx.getText(R.string.proceed), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(ctx, V2rActivity.class);
						actThis.startActivity(i);
					}
				}).create().show();
		return false;
	}

	/**
	 * Setting the package makes the broadcast go to that app only; the code and payload travel as
	 * the extras "key" and "content". Any exception is printed and swallowed, so callers get no
	 * failure signal.
	 */
	public static void sendMsg2WbV2rMainActivity(Context ctx, int key, Serializable content) {
		try {
			Intent intent = new Intent();
			intent.setAction(BROADCAST_ACTION_ACTIVITY);
			intent.setPackage(ANG_PACKAGE);
			intent.putExtra("key", key);
			intent.putExtra("content", content);
			ctx.sendBroadcast(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void cleanUp(Context ctx) {
		sendMsg2WbV2rMainActivity(ctx, V2rHelper.MSG_ACTIVITY_STOP, "");
	}

	/**
	 * Makes a blocking GET, and only an HTTP 200 counts. A true result is cached in
	 * G.g_bGoogleTested and returned without network on later calls; a non-200 stores false and an
	 * exception leaves the flag as it was, so both cases retry next time.
	 */
	public static boolean isGoogleReachable() {
		if (G.g_bGoogleTested) {
			return true;
		}
		HttpURLConnection connection = null;
		String url = URL_GOOGLE_COM;
		try {
			URL urlObj = new URL(url);
			connection = (HttpURLConnection) urlObj.openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(GOOGLE_PING_TIMEOUT);
			connection.connect();
			int responseCode = connection.getResponseCode();
			G.g_bGoogleTested = (responseCode == HttpURLConnection.HTTP_OK);
			return G.g_bGoogleTested;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The connection is released on every path, including after the return inside the try.
			if (connection != null) {
				connection.disconnect();
			}
		}
		return false;
	}
}
