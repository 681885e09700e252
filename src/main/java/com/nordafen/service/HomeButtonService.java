/*
 * Runs a floating overlay button that can be dragged around the screen and, when tapped, triggers
 * a home action that depends on what is in front. onStartCommand registers one PendingIntent per
 * activity name. onCreate adds the button window plus an invisible zero-size anchor window with
 * the same gravity, and onTouch uses both windows' screen positions to turn drag motion into
 * window offsets. A tap goes to onviewClicked, which either sends the PendingIntent registered for
 * the top activity, sets an AccServ flag, or brings MainActivity back through backToMainactivity.
 * onDestroy removes both windows.
 */
package com.nordafen.service;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.core.graphics.drawable.DrawableCompat;

import com.nordafen.R;
import com.nordafen.activities.MainActivity;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.U;
import com.nordafen.views.SagedImageButton;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
* A Service that shows a draggable floating home button on top of the screen.
*/
public class HomeButtonService extends Service implements View.OnTouchListener {

	private static final long SLEEP_TIME = TimeUnit.SECONDS.toMillis(1);

	private static final String TAG = HomeButtonService.class.getSimpleName();

	/**
	 * Extra keys a caller puts into the start Intent; onStartCommand reads the PendingIntent and
	 * the activity name under the first two.
	 */
	public static final String EXTRA_HOMEBUTTON_SVC_PENDINGINTENT="EXTRA_HOMEBUTTON_SVC_PENDINGINTENT";
	public static final String EXTRA_HOMEBUTTON_SVC_ACTIVITY_NAME="EXTRA_HOMEBUTTON_SVC_ACTIVIT_NAMEY";
	public static final String EXTRA_HOMEBUTTON_SVC_MAINACTIVITY_HANDLE="EXTRA_HOMEBUTTON_SVC_MAINACTIVITY_HANDLE";

	public static final int HOMEBUTTON_SVC_REQUEST_CODE = 888;
	/**
	 * Result code passed to the registered PendingIntent when the button is tapped while a
	 * foreground process is found.
	 */
	public static final int HOMEBUTTON_SVC_RESULT_CODE = 999;

	private static final String LOCAL_AUDIO_TRACK_NAME = "mic";
	private static final String LOCAL_VIDEO_TRACK_NAME = "camera";

	public static final String ZOOM_ACTIVITY_NAME = "ConfActivityNormal";

	/**
	 * Drag tolerance in raw pixels on each axis; a gesture that stays strictly inside plus or
	 * minus this value on both axes is treated as a tap.
	 */
	private static final int MAX_MOVED_DISTANCE = 15;

	private Thread t = null;
	private Context ctx = null;
	private boolean running = false;
	/**
	 * Registered PendingIntents keyed by activity name; onviewClicked looks them up by the simple
	 * class name of the top activity, so callers must register under that short name.
	 */
	private HashMap<String, PendingIntent> pendingIntent = new HashMap<String, PendingIntent>();

	private SharedPreferences preferences;
	private WindowManager wm;
	private View overlayedView;
	private View zerozeroView;

	/**
	 * dX/dY and offsetX/offsetY are captured on ACTION_DOWN and added to the drag distance on
	 * every ACTION_MOVE to compute the window position.
	 */
	private float dX;
	private float dY;
	private int originalXPos;
	private int originalYPos;
	private float offsetX;
	private float offsetY;

	private int lastAction;
	/**
	 * Raw screen coordinates of the press; movedX/movedY are measured from here and reset to zero
	 * on each press, so a tap without any move counts as a click.
	 */
	private float touchdownX;
	private float touchdownY;
	private float movedX;
	private float movedY;

	/**
	 * Display mode bits read once in onCreate; they choose the window gravity and the sign
	 * conventions used while dragging.
	 */
	private int iDisplayMode;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PendingIntent pI = intent.getParcelableExtra(EXTRA_HOMEBUTTON_SVC_PENDINGINTENT);
		String sActivityName = intent.getStringExtra(EXTRA_HOMEBUTTON_SVC_ACTIVITY_NAME);

		// A second start with the same activity name replaces the earlier PendingIntent.
		pendingIntent.put(sActivityName, pI);

		return Service.START_NOT_STICKY;
	}


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Guards against building the windows twice in the same instance.
		if (this.running)  return;
		this.running = true;

		this.ctx = this.getApplicationContext();
		this.wm = (WindowManager) getSystemService(WINDOW_SERVICE);

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

		iDisplayMode = U.getDisplayModeBits(SagedPref.Get(ctx).getString("CONFIG_DISPLAY_MODE",""));

		overlayedView = inflater.inflate(R.layout.saged_title_home_button,null);
		View vwButton = overlayedView.findViewById(R.id.btn_homehome);
		vwButton.setOnTouchListener(this);

		int LAYOUT_FLAG;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}
		// The button window does not take focus and lets touches outside it pass to windows
		// behind, so the overlay does not block the app underneath.
		WindowManager.LayoutParams p = new WindowManager.LayoutParams(
			G.HOMEBUTTON_SIZE, G.HOMEBUTTON_SIZE,
			LAYOUT_FLAG,
			WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
			PixelFormat.TRANSLUCENT);

		// Display mode bits: 0x08 places the button at the bottom, 0x10 on the left
		int iGravityH = Gravity.RIGHT;
		int iGravityV = Gravity.TOP;
		if ((iDisplayMode&G.DM_HOMEBUTTON_BOTTOM) != 0) iGravityV = Gravity.BOTTOM;
		if ((iDisplayMode&G.DM_HOMEBUTTON_LEFT) != 0) iGravityH = Gravity.LEFT;

		// With RIGHT or BOTTOM gravity, the window's x and y are measured inward from that edge,
		// which is why onTouch flips signs for those cases.
		p.gravity = iGravityH | iGravityV;
		wm.addView(overlayedView, p);


		// Zero-sized view anchored with the same gravity; its screen location is the
		// reference used to calculate the button offsets depending on iDisplayMode.
		zerozeroView = new View(this);
		// Zero width and height make this window occupy only the gravity corner, so its screen
		// location gives that corner's coordinates without covering anything.
		WindowManager.LayoutParams pZeroZero = new WindowManager.LayoutParams(
			WindowManager.LayoutParams.WRAP_CONTENT,
			WindowManager.LayoutParams.WRAP_CONTENT,
			LAYOUT_FLAG,
			WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
			PixelFormat.TRANSLUCENT);
		pZeroZero.gravity = iGravityH | iGravityV;
		pZeroZero.width = 0;
		pZeroZero.height = 0;
		wm.addView(zerozeroView, pZeroZero);
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "Stopping service 'HomeButtonService'");
		this.running = false;
		super.onDestroy();

		// Both views are added together in onCreate, so one null check covers both; nulling them
		// stops a second removal.
		if (overlayedView != null) {
			wm.removeView(overlayedView);
			wm.removeView(zerozeroView);
			overlayedView = null;
			zerozeroView = null;
		}
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On press, the button is tinted with a colour chosen by the PREF_IS_FIRE_TABLET
		// preference, and the reference values for the coming drag are captured.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			SagedImageButton btnLogo = v.findViewById(R.id.btn_homehome);
			DrawableCompat.setTint(btnLogo.getDrawable(), Color.parseColor(
				(SagedPref.Get(ctx).getBoolean("PREF_IS_FIRE_TABLET",false)?"#000080":"#ffcf40")));

			lastAction = MotionEvent.ACTION_DOWN;

			if ((iDisplayMode&G.DM_HOMEBUTTON_LEFT) != 0) {
				dX = 0.0f;
			} else {
				dX = -v.getWidth();
			}
			if ((iDisplayMode&G.DM_HOMEBUTTON_TOP) != 0) {
				dY = 0.0f;
			} else {
				dY = -v.getHeight();
			}

			int[] zerozeroLocationOnScreen = new int[2];
			zerozeroView.getLocationOnScreen(zerozeroLocationOnScreen);

			int[] location = new int[2];
			overlayedView.getLocationOnScreen(location);

			// Example with no display mode bits set, a 1080 px wide screen and a 100 px wide
			// button at the right edge: the anchor x is 1080 and the button x is 980, so offsetX
			// is 100 and dX is -100. Dragging 50 px left then gives movedX = 50 and x = 100 + 50 -
			// 100 = 50.
			if ((iDisplayMode&0x10) != 0) {
				offsetX = location[0] - zerozeroLocationOnScreen[0];
			} else {
				offsetX = zerozeroLocationOnScreen[0] - location[0];
			}

			if ((iDisplayMode&2) != 0) {
				offsetY = location[1] - zerozeroLocationOnScreen[1];
			} else {
				offsetY = zerozeroLocationOnScreen[1] - location[1];
			}

			touchdownX = event.getRawX();
			touchdownY = event.getRawY();
			movedX = 0;
			movedY = 0;

		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			lastAction = MotionEvent.ACTION_MOVE;

			// The sign is reversed when the bit is clear, so moving away from the anchored edge
			// always yields a positive distance.
			if ((iDisplayMode&0x10) != 0) {
				movedX = (event.getRawX() - touchdownX);
			} else {
				movedX = (touchdownX - event.getRawX());
			}

			if ((iDisplayMode&2) != 0) {
				movedY = (event.getRawY() - touchdownY);
			} else {
				movedY = (touchdownY - event.getRawY());
			}

			// The current layout params are changed in place and reapplied, which moves the
			// overlay window during the drag.
			WindowManager.LayoutParams pOverlayed = (WindowManager.LayoutParams) overlayedView.getLayoutParams();
			pOverlayed.x = (int) ( offsetX + movedX + dX );
			pOverlayed.y = (int) ( offsetY + movedY + dY );

			wm.updateViewLayout(overlayedView, pOverlayed);

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Releasing restores the idle tint whether or not the gesture counts as a click.
			SagedImageButton btnLogo = v.findViewById(R.id.btn_homehome);
			DrawableCompat.setTint(btnLogo.getDrawable(), Color.parseColor("#FF0C6C22"));

			// Only a touch that barely moved counts as a click
			if ((movedX>-MAX_MOVED_DISTANCE && movedX<MAX_MOVED_DISTANCE) &&
				(movedY>-MAX_MOVED_DISTANCE && movedY<MAX_MOVED_DISTANCE) ) {
				onviewClicked(v);
			}
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

	private void onviewClicked(View v) {
		// The top activity's short class name, taken after the last dot, is the key used to find
		// the PendingIntent registered in onStartCommand; if nothing is registered under it,
		// nothing is sent.
		U.stopBroadcast();
		if (isInForground()) {
			// Notifies the top Activity through the PendingIntent registered for its name
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			String sActivityName = am.getRunningTasks(1).get(0).topActivity.getClassName();
			String sAct = sActivityName.substring(sActivityName.lastIndexOf(".")+1);
			Log.d("topActivity", "CURRENT Activity ::" + sActivityName);
			Intent intent = new Intent();
			intent.putExtra("name", "Home button clicked when in Foreground");
			try {
				PendingIntent pI = pendingIntent.get(sAct);
				if (pI!=null) pI.send(this, HOMEBUTTON_SVC_RESULT_CODE, intent);
			} catch (PendingIntent.CanceledException e) {
				e.printStackTrace();
			}

		} else {
			// App is in background. If Zoom automation is running, ask it to leave the meeting
			if (AccServ.automationIsActive(ctx) && AccServ.g_bRunningZoomMeeting) {
				// Sets a static AccServ flag; the tap itself does nothing else in this case.
				AccServ.g_bLeaveZoomMeeting = true;

			} else {
				// Goes to MainActivity
				backToMainactivity(ctx);
			}
		}
	}


	/**
	 * Static, so other classes can use it; it only acts through MainActivity's static activity and
	 * PendingIntent references and silently skips whichever is null.
	 */
	public static void backToMainactivity(Context ctx) {
		Intent i = new Intent(ctx, MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		if (MainActivity.g_actMainActivity!=null) MainActivity.g_actMainActivity.startActivity(i);
		try {
			// A null fill-in Intent is sent, so only the result code tells MainActivity that the
			// home button was pressed.
			if (MainActivity.g_piMainActivity != null) MainActivity.g_piMainActivity.send(ctx, MainActivity.MAINACTIVITY_RESULT_CODE_HOMEBUTTON, null);
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}


	/**
	* Making sure that we only look for Activity in the foreground, not in the background.
	*/
	private boolean isInForground() {
		Field processStateField = null;
		try {
			// Reads the hidden processState field through reflection; if lookup fails, the field
			// stays null and the getInt call below throws, gets caught, and leaves state null.
			processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
		} catch (Exception ignored) {}

		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appList = activityManager.getRunningAppProcesses();

		android.app.ActivityManager.RunningAppProcessInfo currentInfo = null;
		for (ActivityManager.RunningAppProcessInfo app : appList) {
			// Only foreground processes with an unknown importance reason are examined, and the
			// loop stops at the first one whose process state is 2.
			if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
				app.importanceReasonCode == ActivityManager.RunningAppProcessInfo.REASON_UNKNOWN) {
				Integer state = null;
				try {
					state = processStateField.getInt(app);
				} catch (Exception ignored){ }
				// Hidden process state 2 marks the top (visible) process
				if (state != null && state == 2) {
					currentInfo = app;
					break;
				}
			}
		}

		// False whenever reflection fails or no process matches, which sends a tap to the AccServ
		// or MainActivity branch.
		return (currentInfo != null);
	}
}
