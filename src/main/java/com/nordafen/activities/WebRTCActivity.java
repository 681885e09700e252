/*
 * Hosts a WebView that shows either a WebRTC check page or a Jitsi meeting, chosen by the intent
 * extras read in onCreate. onCreate sets which buttons are visible for the mode and installs the
 * page clients. The WebView client opens https links in another app and loads other URLs in place.
 * The chrome client grants audio and video capture and runs a fetched inject script whenever
 * progress reaches 100. onStart asks for permissions, audio before camera, and loads the start URL
 * once. The ring button fetches room members with a Volley POST and either rings all of them or
 * offers a spinner to pick one.
 */
package com.nordafen.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.android.volley.toolbox.StringRequest;
import com.nordafen.AppContext;
import com.nordafen.R;
import com.nordafen.activities.helpers.JitsiMeet;
import com.nordafen.activities.helpers.MainHelper;
import com.nordafen.activities.webview.helpers.WebViewHelper;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.SagedToast;
import com.nordafen.utils.U;
import com.nordafen.views.SagedTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebRTCActivity extends WBActivity {
	private static final String TAG = WebRTCActivity.class.getSimpleName();
	/**
	 * Request codes matched in onRequestPermissionsResult; audio and camera are asked in separate
	 * requests.
	 */
	private final int MY_PERMISSIONS_RECORD_AUDIO = 1;
	private final int MY_PERMISSIONS_CAMERA = 2;
	/**
	 * Used when no URL extra is given; like every URL loaded here, it goes through
	 * WebViewHelper.reformatUrl before use.
	 */
	private static final String sCheckerUrl = "HTTPS@webrtccheck/index.html";
	private static final String sJitsiUrlInject = "HTTPS@inject/jitsiurl.php?username=%user";

	/**
	 * These values are compared with both iWebRTCMode and iRingableType: mode ONE is a ringable
	 * meeting, GROUP shows the video and audio buttons, and NONE marks a room that cannot ring.
	 */
	public static final int JITSI_RINGABLE_TYPE_NONE = 0;
	public static final int JITSI_RINGABLE_TYPE_ONE = 1;
	public static final int JITSI_RINGABLE_TYPE_GROUP = 2;

	/**
	 * 0 shows the title bar and no meeting buttons; 1 or 2 hides the title bar and shows the leave
	 * button.
	 */
	private int iWebRTCMode;
	private String sInputUrl;
	private String sInjectScript;
	private WebView myWebView = null;
	private Context ctx;
	private int iModeBits;
	private SagedTitleBar sagedTitleBar;
	/**
	 * Stays null until the first load, so onStart loads the start URL only once and later restarts
	 * keep the current page; onBackPressed compares it with the start URL.
	 */
	private String currentUrl = null;
	private ImageButton ibRingMember, ibLeaveMeeting, ibMeetVideo, ibMeetAudio;
	private LinearLayout llGroupMembers;
	/**
	 * Parallel lists: index i pairs a display name with its id, and index 0 holds the "not
	 * selected" entry with an empty id.
	 */
	private List<String> sMemberNames = new ArrayList<>();
	private List<String> sMemberId = new ArrayList<>();

	private String sRoomName;
	/**
	 * Taken from the start URL; GROUP makes the ring button call every member at once instead of
	 * showing the picker.
	 */
	private int iRingableType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		setContentView(R.layout.activity_webrtc);
		iModeBits = getIntent().getIntExtra("EXTRA_ACTIVITY_VIEWMODE", 0);

		iWebRTCMode = getIntent().getIntExtra("EXTRA_WEBRTC_ACTIVITY_MODE", 0);
		sInputUrl = getIntent().getStringExtra("EXTRA_WEBRTCCHKECK_ACTIVITY_URL");
		if(sInputUrl == null || sInputUrl.isEmpty())
			sInputUrl = sCheckerUrl;
		// True for modes 1 and 2; any other mode value gets the checker layout with the title bar
		// and no leave button.
		boolean bIsMeeting = (iWebRTCMode == JITSI_RINGABLE_TYPE_ONE) || (iWebRTCMode == JITSI_RINGABLE_TYPE_GROUP);
		llGroupMembers = findViewById(R.id.llGroupMembers);

		sagedTitleBar = findViewById(R.id.saged_title_bar);
		sagedTitleBar.setVisibility(bIsMeeting ? android.view.View.GONE : android.view.View.VISIBLE);

		String sInjectUrl = getIntent().getStringExtra("EXTRA_WEBRTC_ACTIVITY_INJECT");
		if(sInjectUrl == null || sInjectUrl.isEmpty())
			sInjectUrl = sJitsiUrlInject;
		// The inject script is fetched once here and evaluated after every page load in
		// onProgressChanged.
		sInjectScript = WebViewHelper.setStringRootUrl(U.dlFileToString(WebViewHelper.reformatUrl(ctx, sInjectUrl)));

		// Room name and ringable type are read from the URL as passed in, before parseJitsiUrl
		// below rewrites sInputUrl in mode ONE.
		sRoomName = JitsiMeet.getRoomName(sInputUrl);
		iRingableType = JitsiMeet.getRingableType(sInputUrl);

		String sCaption = getIntent().getStringExtra("EXTRA_WEBRTC_ACTIVITY_CAPTION");
		if(sCaption == null)
			sCaption = "";
		sagedTitleBar.setTitle(sCaption);

		ibMeetVideo = findViewById(R.id.ibMeetVideo);
		ibMeetVideo.setVisibility((iWebRTCMode == JITSI_RINGABLE_TYPE_GROUP) ? android.view.View.VISIBLE : android.view.View.GONE);
		ibMeetVideo.setOnClickListener(view -> {

		});

		ibMeetAudio = findViewById(R.id.ibMeetAudio);
		ibMeetAudio.setVisibility((iWebRTCMode == JITSI_RINGABLE_TYPE_GROUP) ? android.view.View.VISIBLE : android.view.View.GONE);
		ibMeetAudio.setOnClickListener(view -> {

		});

		ibRingMember = findViewById(R.id.ibRingMember);
		ibRingMember.setVisibility((iWebRTCMode == JITSI_RINGABLE_TYPE_ONE) ? android.view.View.VISIBLE : android.view.View.GONE);
		ibRingMember.setOnClickListener(view -> {
			// If a ring is still running, hangupIfRinging ends it and the icon goes back to blue;
			// otherwise this click fetches the members to ring.
			if(JitsiMeet.hangupIfRinging(ctx, sRoomName))
				ibRingMember.setBackgroundResource(R.drawable.ic_baseline_call_24_blue);
			else
				showGroupMembers();
		});

		ibLeaveMeeting = findViewById(R.id.ibLeaveMeeting);
		ibLeaveMeeting.setVisibility(bIsMeeting ? android.view.View.VISIBLE : android.view.View.GONE);
		// The red tint is applied only when the button is shown.
		if(bIsMeeting)
			DrawableCompat.setTint(ibLeaveMeeting.getDrawable(), ContextCompat.getColor(ctx, R.color.red));
		ibLeaveMeeting.setOnClickListener(view -> {
			finish();
		});

		myWebView = findViewById(R.id.webview);
		myWebView.setBackgroundColor(Color.TRANSPARENT);
		setWebviewSettings();

		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView webview, String url) {
				Log.d(TAG, "onLoadResource accept: " + url);
				super.onLoadResource(webview, url);
			}

			@SuppressWarnings("deprecation")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				return handleUri(uri);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				Uri uri = request.getUrl();
				return handleUri(uri);
			}

			// Any URL starting with "https:" goes to an ACTION_VIEW intent, so another app opens
			// it; other schemes load inside this WebView.
			private boolean handleUri(final Uri uri) {
				final String sUrl = uri.toString();
				boolean jump = sUrl.startsWith("https:");
				if(jump) {
					Log.i(TAG, "handleUri true " + sUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW,
							uri);
					startActivity(intent);
				} else {
					Log.i(TAG, "handleUri false " + sUrl);
					// Recording the URL here lets onBackPressed tell that the page has moved away
					// from the start URL.
					currentUrl = sUrl;
					// Returning false means that you are going to load this url in the webView itself
					return false;
				}

				// Returning true means that you need to handle what to do with the url e.g. open web page in a Browser
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.d(TAG, "onPageFinished url=" + url);
				currentUrl = url;
			}
		});

		myWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage cm) {
				String s = cm.message();
				Log.d(TAG, "console " + s + " L" + cm.lineNumber());
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The script runs each time progress reports 100, so it runs again on every page
				// or reload finished in this view.
				if(newProgress == 100) {
					if(sInjectScript != null)
						view.loadUrl("javascript:" + sInjectScript + ";\n");
				}
			}

			@Override
			public void onPermissionRequest(final PermissionRequest request) {
				// Only audio and video capture are ever granted; any other requested resource is
				// logged, and grant is called only with the matched ones.
				String[] s = request.getResources(); // All requested permissions
				List<String> sGranted = new ArrayList<>();
				for(int i = 0; i < s.length; i++) {
					Log.w(TAG, "onPermissionRequest " + i + " (" + s[i] + ")");
					if(s[i].equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
						sGranted.add(s[i]);
					} else if(s[i].equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
						sGranted.add(s[i]);
					} else
						Log.w(TAG, "onPermissionRequest unexpected " + s[i]);
				}
				if(!sGranted.isEmpty())
					request.grant(sGranted.toArray(new String[0]));
			}

			@Override
			public Bitmap getDefaultVideoPoster() {
				// A 1x1 near-black bitmap replaces WebView's default poster, shown for a video
				// element before its frames arrive.
				Bitmap x = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
				final Canvas c = new Canvas(x);
				c.drawARGB(200, 4, 4, 4);
				return x;
			}
		});

		// view mode bit 8 requests a desktop user agent
		if((iWebRTCMode == JITSI_RINGABLE_TYPE_ONE) || ((iModeBits & 8) == 0)) {
			// Mode ONE always gets the mobile agent; otherwise bit value 8 picks the desktop
			// agent. For example, mode 0 with iModeBits 9 gives 9 & 8 = 8, so desktop; mode 1 with
			// 9 stays mobile.
			myWebView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 9; Pixel 3 XL) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.97 Mobile Safari/537.36");
		} else {
			String newUA = "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:40.0) Gecko/20100101 Firefox/40.1";
			myWebView.getSettings().setUserAgentString(newUA);
			myWebView.getSettings().setUseWideViewPort(true);
			myWebView.getSettings().setLoadWithOverviewMode(true);
			myWebView.reload();
		}
		// Page script can call AndroidFunction.ActivityFinish() to close this activity.
		myWebView.addJavascriptInterface(new WebCallJSInterface(this), "AndroidFunction");

		if(iWebRTCMode == JITSI_RINGABLE_TYPE_ONE) {
			// Even in ringable mode, the ring button is hidden when the room URL's ringable type
			// is NONE.
			ibRingMember.setVisibility((iRingableType == JITSI_RINGABLE_TYPE_NONE) ? android.view.View.GONE : android.view.View.VISIBLE);
			sInputUrl = JitsiMeet.parseJitsiUrl(ctx, sInputUrl);
			// A null result means no Jitsi server is available; sInputUrl stays null, so onStart
			// loads nothing and the dialog's OK button closes the activity.
			if(sInputUrl == null) {
				AlertDialog dialog = new AlertDialog.Builder(this, R.style.BlueAlertDialogTheme).setIcon(R.drawable.nordafen).setTitle(ctx.getString(R.string.no_available_jitsi_server)).setMessage(ctx.getString(R.string.back_to_main_screen)).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).create();
				dialog.show();
				return;
			}
		}
	}

	public class WebCallJSInterface {

		Activity mActivity;

		WebCallJSInterface(WBActivity activity) {
			mActivity = activity;
		}

		/**
		 * WebView calls bridge methods from a background thread rather than the UI thread.
		 */
		@JavascriptInterface
		public void ActivityFinish() {
			mActivity.finish();
		}


	}

	/**
	 * Called in onCreate before the clients and user agent are set; these settings apply to every
	 * page this view loads.
	 */
	private void setWebviewSettings() {
		final WebSettings settings = myWebView.getSettings();

		myWebView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
		myWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		myWebView.setScrollbarFadingEnabled(true);

		// Bound priority with waived-when-not-visible true lets the renderer drop priority while
		// the view is hidden.
		if(Build.VERSION.SDK_INT >= 26) {
			myWebView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true);
		}

		settings.setAllowFileAccess(true); // das ist standard
		settings.setAllowContentAccess(true); // das ist standard
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);
		settings.setBlockNetworkImage(false); // das ist standard
		settings.setBlockNetworkLoads(false); // das ist standard
		// Pages may mix http content into https pages, and caching is off below, so each load
		// fetches afresh.
		settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		if(Build.VERSION.SDK_INT >= 26) {
			settings.setSafeBrowsingEnabled(false);
		}

		// API 24 Nougat
		if(Build.VERSION.SDK_INT >= 24) {
			settings.setDisabledActionModeMenuItems(0);
		}
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(false); // das ist standard
		// setAppCacheEnabled is only called below API 30, which keeps newer SDKs from reaching it.
		if(Build.VERSION.SDK_INT < 30) {
			settings.setAppCacheEnabled(false); // das ist standard
		}

		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setLoadWithOverviewMode(true);
		// API 23
		if(Build.VERSION.SDK_INT >= 23) {
			settings.setOffscreenPreRaster(false);
		}
		settings.setSupportMultipleWindows(true);
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setGeolocationEnabled(true);
		// Lets meeting audio and video start without a tap on the page.
		settings.setMediaPlaybackRequiresUserGesture(false); // For music or video
	}

	@Override
	public void onStart() {
		super.onStart();

		// Runs on every start, so a permission denied earlier is asked for again when the user
		// comes back.
		checkPermissions();

		// A non-null currentUrl means a page was already loaded, so a restart does not reload it.
		if(currentUrl == null) {
			if(sInputUrl != null) {
				currentUrl = sInputUrl;
				myWebView.loadUrl(WebViewHelper.reformatUrl(ctx, sInputUrl));
			}
		}
		Log.d(TAG, "onStart done");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A grant calls checkPermissions again: after audio is granted that call moves on to the
		// camera, and after the camera it finds nothing left to ask.
		switch(requestCode) {
			case MY_PERMISSIONS_RECORD_AUDIO:
				// If request is cancelled, the result arrays are empty.
				if((grantResults.length > 0)
						&& (grantResults[0]
						== PackageManager.PERMISSION_GRANTED)) {

					Toast.makeText(this, "Permission RECORD_AUDIO granted", Toast.LENGTH_SHORT).show();
					checkPermissions();

				} else {
					Toast.makeText(this, "Permission RECORD_AUDIO denied", Toast.LENGTH_SHORT).show();
				}
				break;
			case MY_PERMISSIONS_CAMERA:
				// If request is cancelled, the result arrays are empty.
				if((grantResults.length > 0)
						&& (grantResults[0]
						== PackageManager.PERMISSION_GRANTED)) {
					Toast.makeText(this, "Permission CAMERA granted", Toast.LENGTH_SHORT).show();
					checkPermissions();
				} else {
					Toast.makeText(this, "Permission CAMERA denied", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		Log.d(TAG, "onBackPressed " + currentUrl);
		// At the start URL, in raw or reformatted form, Back leaves the activity; on any other
		// page it goes back in the page's own history.
		if((currentUrl == null) || (currentUrl.equals(sInputUrl)) || (currentUrl.equals(WebViewHelper.reformatUrl(ctx, sInputUrl))))
			super.onBackPressed();
		else {
			Log.d(TAG, "onBackPressed -> history.back()");

			String script = "history.back()";
			ValueCallback<String> callback = null;

			// Posting runs the script on the WebView's thread after this handler returns; the null
			// check covers a view destroyed in the meantime.
			myWebView.post(new Runnable() {
				@Override
				public void run() {
					// Backslashes are doubled, but the fixed script has none, so it runs
					// unchanged.
					String s = script.replace("\\", "\\\\");
					if(myWebView != null) {
						myWebView.evaluateJavascript(s, callback);
					}
				}
			});

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d(TAG, "onConfigurationChanged " + newConfig);
	}

	@Override
	protected void onDestroy() {
		// In ringable mode the page is told to leave the meeting, the ringer stops, the room is
		// told the caller left and the notification handler stops.
		if(iWebRTCMode == JITSI_RINGABLE_TYPE_ONE) {
			myWebView.loadUrl("javascript:WBLeaveMeeting();");
			JitsiMeet.stopRinger();
			JitsiMeet.callerLeftRoom(ctx, sRoomName);
			MainHelper.stopNotificationHandler(ctx, true);
		} else if(myWebView != null) {
			// A meeting's page stays for its leave script; another page is stopped here.
			myWebView.stopLoading();
			myWebView.destroy();
			myWebView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// In ringable mode, losing window focus also stops the notification handler, just as
		// onDestroy does.
		if(!hasFocus) {
			if(iWebRTCMode == JITSI_RINGABLE_TYPE_ONE)
				MainHelper.stopNotificationHandler(ctx, true);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Audio is checked first and the camera only once audio is granted. Both rationale branches
	 * make the same request; the rationale case only adds a toast.
	 */
	private void checkPermissions() {
		Log.d(TAG, "checkPermissions");
		if(ContextCompat.checkSelfPermission(this,
				Manifest.permission.RECORD_AUDIO)
				!= PackageManager.PERMISSION_GRANTED) {
			Log.d(TAG, "onStart RECORD_AUDIO not granted");

			// Should we show an explanation?
			if(ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.RECORD_AUDIO)) {
				Toast.makeText(this, "Please grant permissions to record audio", Toast.LENGTH_LONG).show();
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.RECORD_AUDIO},
						MY_PERMISSIONS_RECORD_AUDIO);
			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.RECORD_AUDIO},
						MY_PERMISSIONS_RECORD_AUDIO);
			}
		} else {
			if(ContextCompat.checkSelfPermission(this,
					Manifest.permission.CAMERA)
					!= PackageManager.PERMISSION_GRANTED) {
				Log.d(TAG, "onStart CAMERA not granted");

				// Should we show an explanation?
				if(ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.CAMERA)) {
					Toast.makeText(this, "Please grant permissions to use camera", Toast.LENGTH_LONG).show();
					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.CAMERA},
							MY_PERMISSIONS_CAMERA);
				} else {
					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.CAMERA},
							MY_PERMISSIONS_CAMERA);
				}
			}
		}
	}

	/**
	 * Posts the domain, group and room to the members URL. The reply holds either "error" with
	 * "message", shown as a toast, or "members", a list of objects with name "n" and id "i". A
	 * JSON parse failure is only printed and changes no list.
	 */
	private void showGroupMembers() {
		String tag_string_rereq = "Get Jitsi Users";

		StringRequest strReq = new StringRequest(com.android.volley.Request.Method.POST, G.GETROOMGROUPMEMBERS_PAGE_URL,
				response -> {
					try {
						JSONObject jObj = new JSONObject(response);
						if(jObj.has("error")) {
							// error cancel
							String errorMsg = jObj.getString("message");
							SagedToast.from(ctx).setText(errorMsg).setType(0).setLength(-1).build().show();
						} else {
							JSONArray jsonArray = (JSONArray) jObj.get("members");
							int i;
							int iMax = jsonArray.length();
							JSONObject rec;

							sMemberNames.clear();
							sMemberId.clear();
							sMemberNames.add(getString(R.string.not_selected));
							sMemberId.add("");

							// The user's own name is skipped. For example, members a and self
							// become the names "not selected" and a, with ids "" and a's id.
							String sUName = SagedPref.Get(ctx).getString("CONFIG_USERNAME", "");
							for(i = 0; i < iMax; i++) {
								rec = jsonArray.getJSONObject(i);
								if(!sUName.equals(rec.getString("n"))) {
									sMemberNames.add(rec.getString("n"));
									sMemberId.add(rec.getString("i"));
								}
							}
							selectGroupMembers();
						}
					} catch(JSONException e) {
						// JSON error
						e.printStackTrace();
					}

				}, error -> {
					Log.e(TAG, tag_string_rereq + " Error: " + error.getMessage(), error);
					SagedToast.from(ctx).setText(error.getMessage()).setType(0).setLength(-1).build().show();
				}) {
			@Override
			protected Map<String, String> getParams() {
				// Posting parameters to the group members url
				Map<String, String> params = new HashMap<>();
				params.put("domain", SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME", "cbcgl"));
				params.put("group", SagedPref.Get(ctx).getString("CONFIG_XML_NAME", "main"));
				// The room name is sent only when the launch button is marked personal; otherwise
				// an empty room goes out.
				params.put("room", SagedPref.Get(ctx).getBoolean("PREF_LAUNCH_BUTTON_ISPERSONAL", false) ? sRoomName : "");

				return params;
			}

		};

		// Adding request to request queue
		AppContext.getInstance().addToRequestQueue(strReq, tag_string_rereq);
	}

	/**
	 * Uses the lists filled by showGroupMembers and starts at index 1 to skip the placeholder.
	 */
	private void selectGroupMembers() {
		if(iRingableType == JITSI_RINGABLE_TYPE_GROUP) {
			int i, iMax = sMemberNames.size();
			for(i = 1; i < iMax; i++)
				JitsiMeet.ringGroupMember(ctx, sMemberId.get(i), sRoomName);
		} else {
			// Otherwise the member panel replaces the WebView and the ring button hides until a
			// member is picked or the panel is cancelled.
			MainActivity.crossFade(ctx, llGroupMembers, myWebView);

			findViewById(R.id.bnCancelGroupMember).setOnClickListener(view -> {
				MainActivity.crossFade(ctx, myWebView, llGroupMembers);
				ibRingMember.setVisibility(android.view.View.VISIBLE);
			});

			ibRingMember.setVisibility(android.view.View.GONE);

			final ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, sMemberNames);
			dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_large);
			final Spinner spDomainUsers = findViewById(R.id.spGroupMember);
			spDomainUsers.setAdapter(dataAdapter);
			// Position 0 is the placeholder; the listener ignores it, so the first selection event
			// after setting the adapter rings no one.
			spDomainUsers.setSelection(0);
			spDomainUsers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
					if(position != 0) {
						// Ringing starts with ringGroupMember, then the outgoing ring shows on
						// ibRingMember and the view fades back to the meeting.
						JitsiMeet.ringGroupMember(ctx, sMemberId.get(position), sRoomName);
						JitsiMeet.startOutgingRinging(ctx, ibRingMember, sRoomName, ibRingMember);
						MainActivity.crossFade(ctx, myWebView, llGroupMembers);
						ibRingMember.setVisibility(android.view.View.VISIBLE);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
		}
	}
}
