/*
 * Watches accessibility events for two jobs. When lockdown mode 2 and hijack mode are both active,
 * a window change from the home-screen package brings MainActivity back to the front. When
 * automation is active, events from the Zoom package click join labels while the stored automation
 * state is 1, or leave labels once g_bLeaveZoomMeeting is set. A window change to any other
 * package during a meeting ends that meeting. Public static flags hold the meeting state, and
 * instance is set only while the service is connected, which automationIsActive requires.
 */
package com.nordafen.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.nordafen.PrefUtils;
import com.nordafen.activities.MainActivity;
import com.nordafen.activities.RegisterActivity;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPref;

/**
 * Accessibility service for lockdown mode 2 (the home screen is answered by bringing MainActivity
 * back) and for app automation (joining and leaving Zoom meetings started by the app).
 */
public class AccServ extends AccessibilityService {

	/**
	 * Set once a Zoom window whose class name ends in HomeButtonService.ZOOM_ACTIVITY_NAME comes
	 * to the front, and cleared only by meetingEnded.
	 */
	public static boolean g_bRunningZoomMeeting = false;
	/**
	 * This class only reads and clears it. While it is true, Zoom events click leave labels
	 * instead of join labels.
	 */
	public static boolean g_bLeaveZoomMeeting = false;

	/**
	 * Labels are tried in this order, so on a screen that shows several of them, the earlier label
	 * wins.
	 */
	private static final String[] ZOOM_JOIN_LABELS = {"Join", "Join with Video", "Join Audio", "Wifi or Cellular Data", "Call via Device Audio"};
	/**
	 * Only a click on index 1, "Leave Meeting", counts as ending the meeting.
	 */
	private static final String[] ZOOM_LEAVE_LABELS = {"Leave", "Leave Meeting"};

	/**
	 * Non-null only between onServiceConnected and onDestroy.
	 */
	private static AccServ instance = null;

	/**
	 * Needs all three conditions: the service is connected, the automation config is 1, and
	 * PrefUtils reports automation as active.
	 */
	public static boolean automationIsActive(Context ctx) {
		return instance != null && SagedPref.Get(ctx).getInt("CONFIG_AUTOMATION_MODE", 0) == 1 &&
				PrefUtils.isAutomationModeActive(ctx);
	}

	@Override
	protected void onServiceConnected() {
		super.onServiceConnected();
		// Set before the pending check, so automationIsActive can be true from here on.
		instance = this;
		// Start-up waited in the accessibility settings for this service (RegisterActivity.startAcc)
		if (SagedPref.Get(this).getInt(G.PREF_ACC_PENDING_CODE, G.PREF_ACC_PENDING_NONE) == G.PREF_ACC_PENDING_STARTUP) {
			// Cleared before MainActivity starts, so a later reconnect does not start it a second
			// time.
			SagedPref.PutInt(this, G.PREF_ACC_PENDING_CODE, G.PREF_ACC_PENDING_NONE);
			RegisterActivity.startMainActivityAndFinish(null, this);
		}
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		// Events without a package cannot be matched against the home package or the Zoom package,
		// so they are dropped.
		if (event.getPackageName() == null) return;
		String sPkg = event.getPackageName().toString();

		// The lockdown check runs first and returns, so a home-screen event never reaches
		// automation. The own-package test stops the app from bouncing itself when it is the home
		// app.
		if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED &&
				SagedPref.Get(this).getInt("CONFIG_LOCKDOWN_MODE", 0) == 2 && PrefUtils.isHijackModeActive(this) &&
				!sPkg.equals(getPackageName()) && sPkg.equals(getHomePackage())) {
			bringMainActivityBack();
			return;
		}

		if (!automationIsActive(this)) return;
		if (sPkg.equals(G.PACKAGENAME_ZOOM)) {
			// Only a window change to the meeting activity marks the meeting as running. Other
			// Zoom events never clear the flag.
			if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && event.getClassName() != null &&
					event.getClassName().toString().endsWith(HomeButtonService.ZOOM_ACTIVITY_NAME))
				g_bRunningZoomMeeting = true;
			// Every Zoom event retries the click, so labels are clicked as later screens show
			// them.
			if (g_bLeaveZoomMeeting) {
				// The confirmation "Leave Meeting" ends it
				if (ZOOM_LEAVE_LABELS[1].equalsIgnoreCase(clickFirst(ZOOM_LEAVE_LABELS)))
					meetingEnded(true);
			} else if (SagedPref.Get(this).getInt("PREF_APP_AUTOMATION_STATE", 0) == 1)
				clickFirst(ZOOM_JOIN_LABELS);
		} else if (g_bRunningZoomMeeting && event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED &&
				!sPkg.equals(getPackageName())) {
			// Zoom has left the front: the meeting is over
			meetingEnded(g_bLeaveZoomMeeting);
		}
	}

	/**
	 * Clears both flags and stores automation state 0, so join clicks stop until the state is set
	 * to 1 again.
	 */
	private void meetingEnded(boolean bBackToApp) {
		g_bRunningZoomMeeting = false;
		g_bLeaveZoomMeeting = false;
		SagedPref.PutInt(this, "PREF_APP_AUTOMATION_STATE", 0);
		// Only a requested leave returns to MainActivity. A meeting closed some other way leaves
		// the user wherever they went.
		if (bBackToApp) bringMainActivityBack();
	}

	@Override
	public void onInterrupt() {
	}

	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	/**
	 * Resolves the current default HOME activity on each call, so a change of launcher is picked
	 * up.
	 */
	private String getHomePackage() {
		ResolveInfo ri = getPackageManager().resolveActivity(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
		return ri == null || ri.activityInfo == null ? "" : ri.activityInfo.packageName;
	}

	private void bringMainActivityBack() {
		Intent i = new Intent(this, MainActivity.class);
		// A service must start activities with NEW_TASK. REORDER_TO_FRONT brings an existing
		// MainActivity forward instead of stacking a new one.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);
	}

	/**
	 * Clicks the first shown node whose text or description equals one of the labels, through its
	 * nearest clickable ancestor. Returns the label clicked, or null.
	 */
	private String clickFirst(String[] labels) {
		AccessibilityNodeInfo root = getRootInActiveWindow();
		if (root == null) return null;
		for (String sLabel : labels) {
			// The text search also matches substrings, so the next check requires the whole
			// trimmed text or description to equal the label. For example, "Join" must not hit
			// "Join Audio".
			for (AccessibilityNodeInfo n : root.findAccessibilityNodeInfosByText(sLabel)) {
				CharSequence cs = n.getText() != null ? n.getText() : n.getContentDescription();
				if (cs == null || !sLabel.equalsIgnoreCase(cs.toString().trim())) continue;
				while (n != null && !n.isClickable()) n = n.getParent();
				// If there is no clickable ancestor or the click fails, the search moves on to the
				// next node, then to the next label.
				if (n != null && n.performAction(AccessibilityNodeInfo.ACTION_CLICK)) return sLabel;
			}
		}
		return null;
	}
}
