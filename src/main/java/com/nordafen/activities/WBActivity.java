/*
 * Base activity that the app's screens extend for three shared behaviours: an optional lifetime
 * limit, a home-button return path and TV-remote number entry. onCreate arms a timer from the
 * duration extra, arms the digit runnable when the remote preference is on, and registers a
 * PendingIntent under the subclass's simple name. showRingingMessage fires the top activity's
 * entry, which lands in that activity's onActivityResult and hands control back to MainActivity.
 * Key-up events go through dispatchKeyEvent to the listener set by setWBKeycodeListener. Digits
 * typed less than a second apart are combined and delivered after a one-second pause.
 */
package com.nordafen.activities;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.nordafen.R;
import com.nordafen.service.HomeButtonService;
import com.nordafen.service.ServiceMan;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.U;

import java.util.HashMap;
import java.util.List;

public class WBActivity extends AppCompatActivity {
	private int m_iOrginalOrient;
	private Handler m_hWBADuration;
	private Runnable m_rWBADuration;
	private Context m_ctx;
	/**
	 * Keyed by getSimpleName() of each WBActivity subclass and shared across instances, so
	 * showRingingMessage, which receives only a Context, can reach the PendingIntent of whichever
	 * activity is on top; a new instance of the same class replaces the earlier entry.
	 */
	public static HashMap<String, PendingIntent> pendingIntent = new HashMap<>(); //must be static
	
	/**
	 * Lifetime in milliseconds taken from the EXTRA_WBACTIVITY_DURATION_TIME extra; zero or
	 * negative means no limit, and startWBActivityDurationForResult passes this value on to the
	 * next activity.
	 */
	public long lActivityDurationTime;

	//vvv  handler keycode  
	private WBKeycodeListener m_WBKeycodeListener;
	/**
	 * Number being assembled from remote digits, 0 while nothing is pending; for example 1 then 2
	 * gives 12.
	 */
	private int m_iGotKeycodeX;
	/**
	 * Time of the last accepted digit, compared against g_Keycode1Interval to decide whether a new
	 * digit extends the pending number.
	 */
	public long lastKeycode1Ms;
	private final static long g_Keycode1Interval = 1*1000; //1 seconds for 直觸輸入
	private Handler m_hKeycodeInput;
	private Runnable m_rKeycodeInput;
	/**
	 * Dialog opened by showTVRemoteMenu; the digit runnable closes it once a number has been
	 * delivered.
	 */
	private AlertDialog m_ad;
	//^^^ handler keycode

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		m_ctx = this.getApplicationContext();
		//vvv 先重建控制值
		//timeout launch this
		lActivityDurationTime = getIntent().getLongExtra("EXTRA_WBACTIVITY_DURATION_TIME",0l);
		// Only a positive duration arms the timer, so m_hWBADuration otherwise stays null and
		// stopWBADurationHandler does nothing.
		if(lActivityDurationTime > 0) {
			m_rWBADuration = new Runnable() {
				@Override
				public void run() {
					stopWBADurationHandler();
					// Reports the expiry to the caller as
					// MAINACTIVITY_RESULT_CODE_DURATION_EXPIRED before closing.
					setResult(MainActivity.MAINACTIVITY_RESULT_CODE_DURATION_EXPIRED, new Intent());
					finish();
				}
			};
			m_hWBADuration = new Handler();
			m_hWBADuration.postDelayed(m_rWBADuration, lActivityDurationTime);
		}
		//vvv  handler keycode  
		boolean bAllowButtonKeycode = SagedPref.Get(m_ctx).getBoolean("CONFIG_TV_REMOTE_IN_USE",false);
		// Without this preference m_hKeycodeInput stays null, and dispatchKeyEvent then gives
		// digit keys the default handling.
		if(bAllowButtonKeycode) {
			m_hKeycodeInput = new Handler();
			m_rKeycodeInput = new Runnable() {
				@Override
				public void run() {
					// Runs one second after the last digit: delivers the assembled number, clears
					// it, and closes the remote menu if one is open.
					if(m_iGotKeycodeX != 0)
					{
						if(m_WBKeycodeListener != null)
							m_WBKeycodeListener.keycodeNumberSelected(m_iGotKeycodeX);
						m_iGotKeycodeX = 0;
						if(m_ad != null)
							m_ad.dismiss();
					}
				}

			};
		}
		//^^^ handler keycode

		m_iOrginalOrient = U.forceFullscreen(this,m_ctx);
		
		ServiceMan.Start(this, m_ctx, this.getClass().getSimpleName());

		// PendingIntent for startActivityForResult，PendingIntent主要用於外部應用程序

		// 創建Intent對象
		Intent intent = new Intent();
		// 創建PendingIntent對象
		PendingIntent pI = createPendingResult(HomeButtonService.HOMEBUTTON_SVC_REQUEST_CODE,intent, 0);
		//WBActivity具體的activity
		pendingIntent.put(this.getClass().getSimpleName(), pI);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Brings the existing MainActivity forward with REORDER_TO_FRONT instead of creating a new
		// one, reports MAINACTIVITY_RESULT_CODE_HOMEBUTTON through MainActivity's PendingIntent,
		// then closes this screen.
		if(requestCode==HomeButtonService.HOMEBUTTON_SVC_REQUEST_CODE && resultCode==HomeButtonService.HOMEBUTTON_SVC_RESULT_CODE) {
			Intent restartIntent = new Intent(this, com.nordafen.activities.MainActivity.class);
			restartIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(restartIntent);

			try {
				MainActivity.g_piMainActivity.send(m_ctx, MainActivity.MAINACTIVITY_RESULT_CODE_HOMEBUTTON, null);
			} catch (PendingIntent.CanceledException e) {
				e.printStackTrace();
			}
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Reapplies fullscreen every time the window regains focus.
			U.setFullscreen(this,m_ctx);
		} else {
			if(android.os.Build.VERSION.SDK_INT <  android.os.Build.VERSION_CODES.S) {
				"S".equals(Build.VERSION.CODENAME);
			}
		}
	}

	@Override
	protected void onDestroy() {

		// Removes pending callbacks so neither the expiry runnable nor the digit runnable runs
		// after destruction.
		stopWBADurationHandler();
		if(m_hKeycodeInput != null)
			m_hKeycodeInput.removeCallbacks(m_rKeycodeInput);

		super.onDestroy();
	}

	//vvv handler keycode
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		//貫穿的問題，在這裡 preprocess
		int iGotKeycodeXPending;
		m_ad = null;

		// With no listener, or on key-down, the event takes the default path; every remote action
		// happens on key-up only.
		if(m_WBKeycodeListener == null || event.getAction() == KeyEvent.ACTION_DOWN)
			return super.dispatchKeyEvent(event);

		//執行到這裡，代表有開直觸功能的，且keycode-up

		iGotKeycodeXPending = m_iGotKeycodeX;
		// Cleared before the switch, so any non-digit key discards a partially typed number.
		m_iGotKeycodeX = 0;
		int iKey = event.getKeyCode();
		int iNumber = 0;
		switch(iKey) {
			case KeyEvent.KEYCODE_0:
				// A 0 with nothing pending is not a number and passes through; after a digit it
				// appends, for example 3 then 0 gives 30.
				if(iGotKeycodeXPending == 0)
					return super.dispatchKeyEvent(event);
				
				break;

			case KeyEvent.KEYCODE_1:
			case KeyEvent.KEYCODE_2:
			case KeyEvent.KEYCODE_3:
			case KeyEvent.KEYCODE_4:
			case KeyEvent.KEYCODE_5:
			case KeyEvent.KEYCODE_6:
			case KeyEvent.KEYCODE_7:
			case KeyEvent.KEYCODE_8:
			case KeyEvent.KEYCODE_9:
				// KEYCODE_0 is 7 and the digit codes follow in order, so KEYCODE_5 (12) minus 7
				// gives 5.
				iNumber = iKey - 7;
				break;

			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_A:
			case KeyEvent.KEYCODE_Z:
				// The listener decides whether arrow and A/Z keys are consumed; false returns them
				// to default handling.
				if(m_WBKeycodeListener.keycodeMove(iKey) == false)
					return super.dispatchKeyEvent(event);
				return true;

			case KeyEvent.KEYCODE_ENTER:
				// ENTER, X and DPAD_CENTER open the choice menu only when the listener supplies
				// choices.
				if(m_WBKeycodeListener.getTvRemoteChoices() == null)
					return super.dispatchKeyEvent(event);
				showTVRemoteMenu();
				return true;
				
			case KeyEvent.KEYCODE_X:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				if(m_WBKeycodeListener.getTvRemoteChoices() == null)
					return super.dispatchKeyEvent(event);
				showTVRemoteMenu();
				return true;
	
			default:
				if(m_WBKeycodeListener.keycodeOther(iKey)) //keys return true will be processed
					return true;
	
				return super.dispatchKeyEvent(event);

		}

		//處理從0~9 keycode
		if(m_hKeycodeInput == null)
			return super.dispatchKeyEvent(event);
		if (iGotKeycodeXPending != 0)
		{
			// A digit extends the pending number only if it arrives less than g_Keycode1Interval
			// after the previous one.
			if((System.currentTimeMillis() - lastKeycode1Ms) < g_Keycode1Interval)
				m_iGotKeycodeX = iGotKeycodeXPending * 10 + iNumber;
		}
		else
			m_iGotKeycodeX = iNumber;

		lastKeycode1Ms = System.currentTimeMillis();

		// Restarting the timer on every digit makes delivery happen one second after the last key,
		// not the first.
		m_hKeycodeInput.removeCallbacks(m_rKeycodeInput);
		m_hKeycodeInput.postDelayed(m_rKeycodeInput, g_Keycode1Interval);

		return true;
	}

	/**
	 * Builds a single-choice dialog from the listener's choices; while it is open, key events go
	 * to the dialog window instead of dispatchKeyEvent, so its key listener repeats the digit
	 * logic.
	 */
	private void showTVRemoteMenu() {
		String[] arrTVRemoteChoices  = m_WBKeycodeListener.getTvRemoteChoices();
		if(arrTVRemoteChoices == null)
			return;

		m_ad = null;
		AlertDialog.Builder mAd= new AlertDialog.Builder(this,R.style.wbAlertDialogTheme);
		mAd.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				int iGotKeycodeXPending;

				if(m_WBKeycodeListener == null ||
						event.getAction() == KeyEvent.ACTION_DOWN)
					return false;

				//執行到這裡，代表有開直觸功能的，且keycode-up
				iGotKeycodeXPending = m_iGotKeycodeX;

				// a leading 0 is not taken as a number
				if(keyCode>=KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9 && m_WBKeycodeListener.needNumerValue()
						&& (keyCode != KeyEvent.KEYCODE_0 || iGotKeycodeXPending != 0)) {
					int iNumber = keyCode - 7;
					//處理從0~9 keycode
					if (iGotKeycodeXPending != 0)
					{
						if((System.currentTimeMillis() - lastKeycode1Ms) < g_Keycode1Interval)
							m_iGotKeycodeX = iGotKeycodeXPending * 10 + iNumber;
					}
					else
						m_iGotKeycodeX = iNumber;

					lastKeycode1Ms = System.currentTimeMillis();

					// The handler exists only when the remote preference is on.
					if(m_hKeycodeInput != null) {
						m_hKeycodeInput.removeCallbacks(m_rKeycodeInput);
						m_hKeycodeInput.postDelayed(m_rKeycodeInput, g_Keycode1Interval);
					}

					return true;
				}

				//處理其他的keycode，回傳 true 時關閉選單
				if(m_WBKeycodeListener.keycodeOther(keyCode)) {
					dialog.dismiss();
					m_ad = null;
					return true;
				}
				return false;
			}
		});
		mAd.setIcon(R.drawable.nordafen);
		mAd.setTitle((String) this.getText(R.string.click_the_tv_remote_keys));
		// No item is preselected (-1); tapping an item closes the dialog and clears m_ad.
		mAd.setSingleChoiceItems(arrTVRemoteChoices, -1, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which){
				dialog.dismiss();
				m_ad = null;
			}

		});
		m_ad = mAd.create();
		m_ad.show();
	}

	//^^^ handler keycode
	
	private void stopWBADurationHandler() {
		if(m_hWBADuration != null)
			m_hWBADuration.removeCallbacks(m_rWBADuration);
	}
	
	// step 1 of 2
	public void startWBActivityDuration(Intent intent) {
		startWBActivityDurationForResult(intent, MainActivity.MAINACTIVITY_REQUEST_CODE);
	}
	
	public void startWBActivityDurationForResult(Intent intent, int iRequestCode) {
		// Stops this activity's own timer before launching the next one, which receives the full
		// lActivityDurationTime and runs its own timer.
		stopWBADurationHandler();
		
		intent.putExtra("EXTRA_WBACTIVITY_DURATION_TIME", lActivityDurationTime);

		startActivityForResult(intent, iRequestCode);
	}

	//step 2 of 2
	//execute when home button pressed
	public void showRingingMessage(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		// getRunningTasks(1) returns the front task; its top activity's class decides which
		// registered PendingIntent receives the home-button result.
		List<ActivityManager.RunningTaskInfo> listActivityManager = am.getRunningTasks(1);
		String sActivityName = listActivityManager.get(0).topActivity.getClassName();
		// "com.nordafen.activities.Spinner1Activity" becomes "Spinner1Activity", which has to
		// match the getSimpleName() key used in onCreate.
		String sAct = sActivityName.substring(sActivityName.lastIndexOf(".") + 1); //ex. Spinner1Activity
		Log.d("topActivity", "CURRENT Activity ::" + sActivityName);

		Intent in = new Intent();
		in.putExtra("name", "Home button clicked when in Foreground");
		try {
			PendingIntent pI = pendingIntent.get(sAct);
			// A top activity with no entry in the map gets nothing sent.
			if(pI != null)
				pI.send(context, HomeButtonService.HOMEBUTTON_SVC_RESULT_CODE, in);
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}
	
	public void setWBKeycodeListener(WBKeycodeListener listener) {
		m_WBKeycodeListener = listener;
	}
	// Pass keycode value to m_WBKeycodeListener
	public interface WBKeycodeListener {
		void keycodeNumberSelected(int iNumber); // called with the number entered on the remote

		default boolean needNumerValue() { //配合監聽的小bug
			return true;
		}

		boolean keycodeMove(int iKey); //按鍵上下左右 換頁

		boolean keycodeOther(int iKey); //return true will be processed
		String[] getTvRemoteChoices();

	}
}
