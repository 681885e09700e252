/*
 * Hosts a full-screen-capable WebView that shows a page given by intent extras and can act as a
 * video-call client when EXTRA_WEBVIEW_TYPE is 2. onCreate reads the extras and uses bits of
 * EXTRA_ACTIVITY_VIEWMODE to choose the title bar or the floating buttons, desktop mode, and cache
 * and cookie handling. It also wires a chrome client that injects a downloaded script and grants
 * the page microphone and camera. onStart asks for OS permissions one at a time, chaining through
 * onRequestPermissionsResult, and loads the URL only once. Links using the scheme in
 * G.WEBVIEWCLIENT_SCHEMA_ZOOM are handed to an external app.
 */
package com.nordafen.activities.webview;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.PermissionRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.nordafen.R;
import com.nordafen.activities.WBActivity;
import com.nordafen.activities.helpers.MainHelper;
import com.nordafen.activities.webview.helpers.VideoEnabledWebChromeClient;
import com.nordafen.activities.webview.helpers.VideoEnabledWebView;
import com.nordafen.activities.webview.helpers.WebViewHelper;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.U;
import com.nordafen.views.SagedTitleBar;

public class VideoWebViewActivity extends WBActivity
{
	private static final String         TAG = VideoWebViewActivity.class.getSimpleName();

	private Context                     ctx;
	private VideoEnabledWebView         webView;
	private LinearLayout                llOverlay;
	private VideoEnabledWebChromeClient webChromeClient;

	private String                      sUrlPage;
	private String                      sZoomEmail;
	/**
	 * Bit set read in onCreate: 0x20 shows the tap-to-close overlay, 2 swaps the title bar for the
	 * floating buttons, 8 turns on desktop mode, 0x80 clears cache and cookies, and 0x200 enables
	 * third-party cookies.
	 */
	private int                         iModeBits;
	private int                         iWebViewType;
	/**
	 * Script text injected on every full page load; it stays null when EXTRA_WEBVIEW_INJECT is
	 * absent or empty.
	 */
	private String                      sInjectScript;

	/**
	 * These flags only choose the icons; the JavaScript toggle calls carry no on or off value.
	 */
	private boolean                     bAudioOn;   // zoom mic
	private boolean                     bVideoOn;   // zoom cam

	/**
	 * Request codes matched in onRequestPermissionsResult to decide which permission to continue
	 * with.
	 */
	private final int   MY_PERMISSIONS_RECORD_AUDIO = 1;
    private final int   MY_PERMISSIONS_CAMERA       = 2;

	/**
	 * Everything is set up here, but the first page load waits for onStart.
	 */
	@Override
   protected void onCreate(Bundle savedInstanceState)
   {
		super.onCreate(savedInstanceState);
		ctx = getApplicationContext();

      iModeBits   = getIntent().getIntExtra("EXTRA_ACTIVITY_VIEWMODE", 0);
		iWebViewType= getIntent().getIntExtra("EXTRA_WEBVIEW_TYPE", 0);
		sZoomEmail      = getIntent().getStringExtra("EXTRA_WEBVIEW_ZOOM_JITSI_EMAIL");
		// A null extra becomes "", and spaces are removed before the address is passed to
		// MainHelper.emailNotification.
		sZoomEmail      = (sZoomEmail == null ? "" : sZoomEmail);
		sZoomEmail      = sZoomEmail.replace(" ", "");

		boolean bSimpleSettings = getIntent().getBooleanExtra("EXTRA_WEBVIEW_SIMPLESETTINGS", true);

		sUrlPage    = getIntent().getStringExtra("EXTRA_WEBVIEW_URL");
		String sInjectUrl = getIntent().getStringExtra("EXTRA_WEBVIEW_INJECT");
		// The script is downloaded during onCreate, before the layout is set. setStringRootUrl is
		// applied to the script's contents, not to its URL.
		if ( sInjectUrl != null && !sInjectUrl.isEmpty()) {
			sInjectUrl = WebViewHelper.reformatUrl(ctx, sInjectUrl);
			String sScript = U.dlFileToString(sInjectUrl);
			sInjectScript = WebViewHelper.setStringRootUrl(sScript);
		}
		String   sCaption = getIntent().getStringExtra("EXTRA_WEBVIEW_CAPTION");
		sCaption = (sCaption == null ? "" : sCaption);
		setContentView(R.layout.activity_videowebview);

		llOverlay = (LinearLayout) findViewById(R.id.lloverlaywv);
      // When bit 0x20 is set, tapping the overlay closes the activity, but only while
      // U.isBroadcasting() is false.
      if ((iModeBits & 0x20)==0) llOverlay.setVisibility(View.GONE);
      else llOverlay.setOnClickListener(v -> { if (!U.isBroadcasting()) finish(); });

      SagedTitleBar sagedTitleBar = findViewById(R.id.saged_title_bar);
		// In call mode, the page's WBZoomLeave function runs before the broadcast stops and the
		// activity finishes.
		findViewById(R.id.ibclosevv).setOnClickListener(view -> {
				if (iWebViewType == 2)
					webView.loadUrl("javascript:WBZoomLeave();");

			U.stopBroadcastAndFinish(this);
		});
		sagedTitleBar.setTitle(sCaption);
		// With bit 2 set, the title bar is hidden and the close button is shown; the mic and
		// camera buttons appear only in call mode.
		if ((iModeBits & 2)!=0) {
			sagedTitleBar.setVisibility(View.GONE);
			findViewById(R.id.ibclosevv).setVisibility(View.VISIBLE);
			findViewById(R.id.ibzoomvideo).setVisibility(iWebViewType == 2 ? View.VISIBLE : View.GONE);
			findViewById(R.id.ibzoomaudio).setVisibility(iWebViewType == 2 ? View.VISIBLE : View.GONE);
		}
		else {
			sagedTitleBar.setVisibility(View.VISIBLE);
			findViewById(R.id.ibclosevv).setVisibility(View.GONE);
			findViewById(R.id.ibzoomvideo).setVisibility(View.GONE);
			findViewById(R.id.ibzoomaudio).setVisibility(View.GONE);
		}
		webView = (VideoEnabledWebView) findViewById(R.id.webView);
		WebViewHelper.WebViewSetup(
			this
			, ctx
			, webView
			, iModeBits
			, sCaption
			, null
			, null
			, null
			, bSimpleSettings
			, iWebViewType == 2
		);

		// Initialize the VideoEnabledWebChromeClient and set event handlers
		View           nonVideoLayout   = findViewById(R.id.nonVideoLayout);
		ViewGroup      videoLayout      = (ViewGroup) findViewById(R.id.videoLayout);
		View           loadingView      = getLayoutInflater().inflate(R.layout.view_loading_video, null);

		webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView)
		{
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// This fires each time progress reaches 100, so the script is injected again after
				// every navigation that completes.
				if (progress == 100) {
					if ( sInjectScript != null ) {
						view.loadUrl("javascript:" + sInjectScript + ";\n");
					}
				}
			}
			@Override
			public void onPermissionRequest(PermissionRequest request) {
				// Only audio and video capture resources are passed on, and other requested
				// resources are logged. This grant is separate from the OS permissions requested
				// in checkPermissions.
				String[]  strArray = request.getResources();
				List<String> lGrant = new ArrayList<>();

				// Loop through requested resources
				for (int i = 0; i < strArray.length; i++) {
					Log.w(TAG, "onPermissionRequest " + i + " (" + strArray[i] + ")");

					if(strArray[i].equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE)
							// this is mic
							|| strArray[i].equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
							// this is camera
					) {
						// Collect mic and camera resources to grant
						lGrant.add(strArray[i]);
					}
					else {
						Log.w(TAG, "onPermissionRequest unexpected " + strArray[i]);
					}
				}
				// An empty grant list causes a deny rather than a call to grant with an empty
				// array.
				if (!lGrant.isEmpty())
					request.grant(lGrant.toArray(new String[0]));
				else
					request.deny();
			}
		};
		// While video is full screen, the screen stays on and the system bars are dimmed; leaving
		// full screen clears both flags again.
		webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
			@Override
			public void toggledFullscreen(boolean fullscreen)
			{
				// Switch window to fullscreen and keep the screen on while video is fullscreen
				if (fullscreen)
				{
					WindowManager.LayoutParams attrs = getWindow().getAttributes();
					attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					getWindow().setAttributes(attrs);
					if (android.os.Build.VERSION.SDK_INT >= 14)
					{
						//noinspection all
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
					}
				}
				else
				{
					WindowManager.LayoutParams attrs = getWindow().getAttributes();
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					getWindow().setAttributes(attrs);
					if (android.os.Build.VERSION.SDK_INT >= 14)
					{
						//noinspection all
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
					}
				}
			}
		});
		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(new InsideWebViewClient());
      WebViewHelper.setDesktopMode(webView, (iModeBits & 8)!=0);
		// This runs before onStart loads the first URL, so the page starts with an empty cache and
		// no cookies.
		if ((iModeBits & 0x80)!=0) clearCacheCookies(ctx, webView);
		if ((iModeBits & 0x200)!=0) {
			// Before Lollipop there is no per-view third-party cookie setting, so cookies in
			// general are accepted instead.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
				android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
			else
				android.webkit.CookieManager.getInstance().setAcceptCookie(true);
		}
		// Call mode: builds invitation and "left" messages from the CONFIG_USERNAME preference,
		// and for the invitation also the page URL, then wires the mic and camera buttons.
		if (iWebViewType == 2) {
			String  sSubjectInvitation = String.format(
						getString(R.string.please_join_a_conference_call_subject),
						SagedPref.Get(ctx).getString("CONFIG_USERNAME", "")
					);
			String sBodyContentInvitation = String.format(
					getString(R.string.please_join_zoom_content),
					SagedPref.Get(ctx).getString("CONFIG_USERNAME", ""),
					sUrlPage
			);
			String sSubjectContentLeft = String.format(
					getString(R.string.left_conference_call_subject),
					SagedPref.Get(ctx).getString("CONFIG_USERNAME", "")
			);
			String sBodyContentLeft = String.format(
					getString(R.string.left_conference_call_content),
					SagedPref.Get(ctx).getString("CONFIG_USERNAME", "")
			);
			MainHelper.emailNotification(ctx, sZoomEmail, sSubjectInvitation, sBodyContentInvitation, sSubjectContentLeft, sBodyContentLeft);
		    bAudioOn = true;
		    bVideoOn = true;
		    // Each tap flips the local flag, swaps the icon and calls the page's toggle function.
		    findViewById(R.id.ibzoomaudio).setOnClickListener(view -> {
				bAudioOn = !bAudioOn;
			    ((ImageButton) findViewById(R.id.ibzoomaudio)).setImageResource(bAudioOn ? R.drawable.ic_baseline_mic_24 : R.drawable.ic_baseline_mic_off_24);
				webView.loadUrl("javascript:WBZoomStartAudio();");
		    });
		    findViewById(R.id.ibzoomvideo).setOnClickListener(view -> {
				bVideoOn = !bVideoOn;
			    ((ImageButton) findViewById(R.id.ibzoomvideo)).setImageResource(bVideoOn ? R.drawable.ic_baseline_videocam_24 : R.drawable.ic_baseline_videocam_off_24);
				webView.loadUrl("javascript:WBZoomStartVideo();");
		    });
		}
   }

   /**
    * checkPermissions only starts the requests, so the page may load before they are answered. The
    * null-URL check stops the page from reloading when the activity comes back to the foreground.
    */
   @Override
   public void onStart() {
		super.onStart();
		checkPermissions();
   	if (webView.getUrl() == null)
   		webView.loadUrl(WebViewHelper.reformatUrl(ctx, sUrlPage));
   	Log.d(TAG, "onStart done");
   }

   /**
    * Handles one missing permission per call, audio before camera, and returns after each request.
    * The result callback calls back in to move on to the camera. Both branches send the same
    * request; the rationale branch also shows a toast first.
    */
   private   void  checkPermissions() {
		Log.d(TAG, "checkPermissions");
   		if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			Log.d(TAG, "onStart RECORD_AUDIO not granted");
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
				Toast.makeText(this, "Please grant permissions to record audio", Toast.LENGTH_LONG).show();

				// Request the permission.
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.RECORD_AUDIO},
						MY_PERMISSIONS_RECORD_AUDIO);
			} else {

				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.RECORD_AUDIO},
						MY_PERMISSIONS_RECORD_AUDIO);
			}
			return;
		}
   		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			Log.d(TAG, "onStart CAMERA not granted");
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
				Toast.makeText(this, "Please grant permissions to use camera", Toast.LENGTH_LONG).show();

				// Request the permission.
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.CAMERA},
						MY_PERMISSIONS_CAMERA);
			} else {

				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.CAMERA},
						MY_PERMISSIONS_CAMERA);
			}
			return;
		}
	}
	/**
	 * A grant calls checkPermissions again, which asks for the next missing permission. A denial
	 * only shows a toast, so the chain stops until the next onStart.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case MY_PERMISSIONS_RECORD_AUDIO: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Permission granted, go on with the next permission
					Toast.makeText(this, "Permission RECORD_AUDIO granted", Toast.LENGTH_SHORT).show();
					checkPermissions();

				} else {

					Toast.makeText(this, "Permission RECORD_AUDIO denied", Toast.LENGTH_SHORT).show();
				}
				return;
			}
			case MY_PERMISSIONS_CAMERA:{
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Permission granted, go on with the next permission
					Toast.makeText(this, "Permission CAMERA granted", Toast.LENGTH_SHORT).show();
					checkPermissions();

				} else {

					Toast.makeText(this, "Permission CAMERA denied", Toast.LENGTH_SHORT).show();
				}
				return;
			}
		}
	}

	/**
	 * Clears the WebView's cache, including disk files, and its back history, and removes all
	 * cookies from the shared CookieManager, not just this view's cookies.
	 */
	@SuppressWarnings("deprecation")
   private   void  clearCacheCookies(Context context, WebView vwThis)
   {
   	vwThis.clearCache(true);
   	vwThis.clearHistory();

   	// From API 22, cookies are removed asynchronously and flushed to storage; older versions go
   	// through CookieSyncManager.
   	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1)
   	{
		   android.webkit.CookieManager.getInstance().removeAllCookies(null);
		   android.webkit.CookieManager.getInstance().flush();
   	}
   	else
   	{
   		CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
   		cookieSyncMngr.startSync();
   		CookieManager cookieManager = CookieManager.getInstance();
   		cookieManager.removeAllCookie();
   		cookieManager.removeSessionCookie();
   		cookieSyncMngr.stopSync();
   		cookieSyncMngr.sync();
   	}
   }
	/**
	 * The chrome client gets the first chance to handle back; after that, page history is used
	 * before the activity closes.
	 */
	@Override
	public void onBackPressed()
	{
		// Notify the VideoEnabledWebChromeClient, and handle it ourselves if it doesn't handle it
		if (!webChromeClient.onBackPressed()) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				// Standard back button implementation
				super.onBackPressed();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		return;
	}
	
    /**
     * Stops the notification handler before the WebView is removed and released.
     */
    @Override
    protected void onDestroy()
    {
		MainHelper.stopNotificationHandler(ctx, true);
		WebViewHelper.removeWebView(webView);
		webView = null;
		super.onDestroy();
    }

	/**
	 * Handle window focus change
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// The handler is also stopped whenever the window loses focus, not only on destroy.
		if (!hasFocus) {

			MainHelper.stopNotificationHandler(ctx, true);
		}

		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Handle calls for non-default URI schemes
	 */
	private		class		InsideWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Before Android N only this overload is called, so the scheme check is done here.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
				// Handle non-HTTP(S) schemes
				final Uri   uri     = Uri.parse(url);
				return handleUri(uri);
			}
			else {
				// From N on, the WebResourceRequest overload below is called instead, so this one
				// does not intercept.
				return false;
			}
		}
		@TargetApi(android.os.Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request)
		{
			// Handle non-HTTP(S) schemes
			final Uri   uri     = request.getUrl();
			return handleUri(uri);
		}

		/**
		 * Returns true only for the configured scheme, so the WebView never loads that link
		 * itself, even if no app can open it. All other schemes load in the WebView.
		 */
		private boolean handleUri(final Uri uri)
		{
			boolean overrideUrl = false;

			Log.i(TAG, "Uri =" + uri);
			uri.getHost();
			final String    scheme  = uri.getScheme();
			if (scheme.equals(G.WEBVIEWCLIENT_SCHEMA_ZOOM)) {
				// open the link in an external app
				final Intent    intent  = new Intent(Intent.ACTION_VIEW, uri);

				// The activity finishes only when an external app accepted the link.
				if (intent.resolveActivity(VideoWebViewActivity.this.getPackageManager()) != null) {
					VideoWebViewActivity.this.startActivity(intent);
					finish();
				}
				overrideUrl = true;
			}
			return overrideUrl;
		}
	}
}
