/*
 * Runs app start-up and sign-in. onCreate reads EXTRA_LOGIN_RELOGIN_MODE and takes one of four
 * paths: the full start behind storage permissions, the login screen, the admin dialogs, or a new
 * probe of the saved server. Before any network login a server is chosen, either the saved one or
 * the fastest entry of G.WB_SERVER_URL_LIST, each timed on its own worker thread one after
 * another, and the choice is stored as PREF_WB_SERVER. Device, guest, user, helper and admin
 * logins are Volley requests whose JSON replies are copied into SagedPref keys before
 * RegisterActivity or MainActivity starts. Local-media mode skips the server and writes guest
 * defaults through setUnregisteredUserPrefs. Admin work is a chain of dialogs that share the
 * sDu_Names and sDu_Id lists and launch editor activities, whose results come back through
 * onActivityResult.
 */
package com.nordafen.activities;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.nordafen.AppContext;
import com.nordafen.R;
import com.nordafen.activities.helpers.FileManagerPermHelper;
import com.nordafen.activities.helpers.MainHelper;
import com.nordafen.utils.F;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.SagedToast;
import com.nordafen.utils.U;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity
{
    /**
     * Package name looked up in onCreate; whether U.getAppPackageName finds it decides the
     * PREF_IS_FIRE_TABLET flag.
     */
    public static final String AMAZON_FIRE_LAUNCHER = "com.amazon.firelauncher";
    private Context ctx;
    /**
     * Holds the real domain while startMenuXmlActivity points CONFIG_DOMAIN_NAME at a submenu
     * folder. onActivityResult writes it back when the editor returns with
     * EXTRA_LOGIN_DONT_LOGOUT. It stays null until a submenu edit has started.
     */
    private String sAdminDomain;
	private int iWifiTries;
    /**
     * Request code shared by BroadcastXmlActivity and MainMenuXmlActivity. onActivityResult
     * therefore tells them apart by the EXTRA_LOGIN_MAINMENU_ACTION extra, not by the code.
     */
    public static final int BROADCAST_XML_REQUEST_CODE = 3333;
    public static final int STORAGE_PERMISSION_REQUEST_CODE = 878;
    /**
     * The read and write codes let onRequestPermissionsResult continue the storage chain: read is
     * requested first, then write, then goVerify runs. STORAGE_PERMISSION_REQUEST_CODE is passed
     * only by isStoragePermissionGranted.
     */
    public static final int READ_STORAGE_PERMISSION_REQUEST_CODE = 1878;
    public static final int WRITE_STORAGE_PERMISSION_REQUEST_CODE = 1879;
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Group used when the group field is left empty. It is also the third argument of the
     * user-login URL format in serverLoginUser.
     */
    public static final String DEFAULT_XML = "main";
    /**
     * Positions in the adminActionsDialog list. startMenuXmlActivity and onActivityResult reuse
     * the first two as submenu modes: 0 means main menu, 1 means system submenus, and 2 means
     * domain submenus.
     */
    private static final int ADMIN_ACTION_MAINMENU = 0;
    private static final int ADMIN_ACTION_SUBMENU = 1;
    private static final int ADMIN_ACTION_BROADCAST = 2;
    private static final int ADMIN_ACTION_IMPERSONATE_USER = 3;
    private static final int ADMIN_ACTION_MASTER = 4;
    private static final int ADMIN_ACTION_NEW_CHURCH_ADMIN = 5;
    /**
     * Cancel position in the six-entry list shown below admin level 2. For level 2,
     * adminActionsDialog adds one, because that list has an extra entry at position 5 which
     * doAdminAction's default branch handles.
     */
    private static final int ADMIN_ACTION_CANCEL = 5;
    /**
     * Positions in BroadcastActionsDialog. Create has no case there and keeps the initial
     * construct mode 0.
     */
    private static final int ADMIN_BROADCAST_ACTION_CREATE = 0;
    private static final int ADMIN_BROADCAST_ACTION_EDIT = 1;
    private static final int ADMIN_BROADCAST_ACTION_DELETE = 2;
    private static final int ADMIN_BROADCAST_ACTION_CANCEL = 3;
    /**
     * Value of EXTRA_LOGIN_RELOGIN_MODE as set by startLoginActivity: 1 opens the admin dialogs, 2
     * shows the plain login form, 3 probes the saved server again, and anything else runs the full
     * start-up.
     */
    private int iLoginReloginMode;
    /**
     * Positions in both the main-menu and submenu action dialogs. Test, create, edit and delete
     * map to construct modes 0 to 3, which are sent as EXTRA_XMLFILE_CONSTRUCT_MODE.
     */
    private static final int ADMIN_MAINMENU_ACTION_TEST = 0;
    private static final int ADMIN_MAINMENU_ACTION_CREATE = 1;
    private static final int ADMIN_MAINMENU_ACTION_EDIT = 2;
    private static final int ADMIN_MAINMENU_ACTION_DELETE = 3;
    private static final int ADMIN_MAINMENU_ACTION_CANCEL = 4;
    private static final int WIFI_RETRY_INTERVAL = 1000;
    private static final int MAX_WIFI_RETRY = 20;
    /**
     * Sentinel elapsed time meaning the server did not answer. It lies far above anything a probe
     * with 3-second connect and read timeouts measures, so in the scan any server that answered
     * compares lower.
     */
    private static final int ELAPSE_TIME_UNREACHABLE = 3600000;
    private static final int CHECKSERVER_AND_LOGIN_ACTION_USER_FORM = 0;
    private static final int CHECKSERVER_AND_LOGIN_ACTION_ADMIN_FORM = 1;
    private static final int CHECKSERVER_AND_LOGIN_ACTION_STARTUP = 2;
    private int iLoginAction;
    private int iAdminAction;
    private TextInputLayout inputPassword, tiEmailAddress, tiDomain, tiGroup;
    private TextInputLayout tiHelperUserDomain, tiHelperUserId, tiHelperUserPassword;
    private LinearLayout llUserLogin, llAdminLogin, llHelperLogin, llLoginMain, llNewChurchAdmin;
    private MaterialButton bnQuickLogin;
    /**
     * Set by doAdminAction and by the system-submenu button. When true, MainMenuActionsDialog
     * skips its list, and startMenuXmlActivity passes the flag as EXTRA_XMLFILE_MASTER_MODE.
     */
    private boolean bMasterXmlMode;
    /**
     * isServerReachable writes lStartTime and lElapsedTime on a worker thread. The UI-thread
     * runnable posted afterwards reads them. lElapsedTimeFatest holds the best time seen in the
     * current scan.
     */
    private long lStartTime, lElapsedTime, lElapsedTimeFatest;
    private ProgressDialog progressDlg;
    /**
     * iServerFastest is the index of the best server so far. iServerIndex is the server now being
     * probed; the scan moves it from 0 to the last index of G.WB_SERVER_URL_LIST.
     */
    private int iServerFastest;
    private int iServerIndex;
    private LinearLayout llDomainUser, llCategoryXml;
	/**
	 * Backing lists shared by every admin spinner. Each fetch clears them and adds a not-selected
	 * entry at index 0 before its records, so spinner position p maps to sDu_Names.get(p) and,
	 * where ids are filled, to sDu_Id.get(p).
	 */
	private List<String> sDu_Id;
	private List<String> sDu_Names;
	/**
	 * Labels for the server spinner. Index 0 is the not-selected entry, and index i+1 shows
	 * G.WB_SERVER_URL_LIST[i].
	 */
	private List<String> sServerNames;
    /**
     * sSelectedFolder is the folder id picked in selectCategory, which showXmlFiles posts and
     * selectXmlFile uses. sInactiverWbServer is a server that just failed its probe in
     * useServerAndStart; the next scan scores it as unreachable without contacting it.
     */
    private String sSelectedFolder, sInactiverWbServer;

	/**
     * called when activity is first created
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists are created before any path below can reach the fetches that refill them or
        // the spinners that display them.
        sDu_Id = new ArrayList<>();
		sDu_Names = new ArrayList<>();
		sServerNames = new ArrayList<>();
		sInactiverWbServer = "";
		
		ctx = getApplicationContext();
        // The home-monitoring permission flag starts false each time this activity is created.
        SagedPref.PutBoolean(ctx, "PREF_HOME_MONITORING_PERMISSIONS_GRANTED", false);
		iLoginAction = getIntent().getIntExtra("EXTRA_LOGIN_ACTION", 0);
		iLoginReloginMode = getIntent().getIntExtra("EXTRA_LOGIN_RELOGIN_MODE", 0);
		
		// ANDROID_ID identifies the device to the verify and register requests. Helper login and
		// user impersonation later replace this pref with another device's id, so verifyTablet
		// then loads that device's configuration.
		String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        SagedPref.PutString(ctx,"PREF_LOGIN_ANDROID_ID", android_id);
        // A non-null package lookup marks the device type for later screens.
        boolean bIsFiretablet = U.getAppPackageName(ctx, AMAZON_FIRE_LAUNCHER) != null;
        SagedPref.PutBoolean(ctx, "PREF_IS_FIRE_TABLET", bIsFiretablet);

        // screen diagonal in inches decides whether this is a tablet
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Pixel counts divided by dots per inch give inches. For example, 1280 x 800 px at 160 dpi
        // is 8 x 5 inches, the diagonal is sqrt(64 + 25) ≈ 9.4, so G.g_bIsTablet becomes true.
        float yInches = metrics.heightPixels/metrics.ydpi;
        float xInches = metrics.widthPixels/metrics.xdpi;
        double diagonalInches = Math.sqrt(xInches * xInches + yInches * yInches);
        G.g_bIsTablet = diagonalInches >= 8;

        getResources().getBoolean(R.bool.isTablet);

        // Editor state starts cleared. useTheXmlFile later sets PREF_CONSTRUCT_MODE to 2, but only
        // when an admin picks a library file.
        SagedPref.PutInt(ctx, "PREF_CONSTRUCT_MODE", 0);
        SagedPref.PutString(ctx, "PREF_CONSTRUCT_LIBRARY_CATEGORY", "");
        SagedPref.PutString(ctx, "PREF_UNLOCKPASSWORD", "");
		// Mode 1 comes from startLoginActivity when bCheckAdmin is set and the stored admin level
		// is at least 1. The login screen is built and the admin dialogs open on top of it.
		if( iLoginReloginMode == 1)
		{
			showChurchedLogin(this, ctx, true);
		}
		else if( iLoginReloginMode == 2)
		{
			showLoginForm(this, ctx);
		}
		else if( iLoginReloginMode == 3 )
		{
            // Mode 3 probes the saved PREF_WB_SERVER without showing any form, as for a full start
            // that already has a server.
            useServerAndStart();
		}
		else
		{
			// Full start: the admin level is reset, and storage permissions must be held before
			// goVerify runs. goVerify runs here or later from onRequestPermissionsResult.
			SagedPref.PutInt(ctx, "PREF_LOGIN_ADMIN_LEVEL",0);
            goCheckStoragePermission();
		}
    } // end of onCreate method

    /**
     * Chooses how start-up continues. A saved local-media path leads to local mode, or to the
     * login form if the path cannot be mapped. A saved server is probed. Otherwise every server is
     * timed.
     */
    private void goVerify()
    {
		// possibly start with local medias if available
        String sLocalMediaPath = SagedPref.Get(ctx).getString("PREF_LOCAL_MEDIA_PLAYER_PATH", "");
		boolean bPrefLocalMedia =  !sLocalMediaPath.isEmpty();
        if( bPrefLocalMedia )
		{
		    // An empty mapped name means the saved path does not resolve on this device, so the
		    // user gets the login form.
		    String sMappedFilename = F.mapLocalMediaPath(ctx, sLocalMediaPath);
		    if( !sMappedFilename.isEmpty() )
            {
                // Storage-management access is needed before local files are read. The helper's
                // callbacks either start local mode or end with an error dialog.
                FileManagerPermHelper fileManagerPerm = new FileManagerPermHelper(this, ctx)
                {
                    @Override
                    protected void onPermissionGranted()
                    {
                        startLocalMediaMode(sLocalMediaPath, sMappedFilename);
                    }
                    @Override
                    protected void onPermissionNotGranted()
                    {
                        U.errorDialogAndExit(LoginActivity.this, ctx, R.string.login_error, R.string.storage_permission_not_granted, ctx.getString(R.string.exiting), true);
                    }
                };
                // When access is already held, local mode starts at once. Otherwise it is left to
                // the onPermissionGranted callback above.
                if (fileManagerPerm.checkManageStoragePermission())
                    startLocalMediaMode(sLocalMediaPath, sMappedFilename);
            }
            else
                showLoginForm(LoginActivity.this, ctx);
            // In local-media mode the server steps below are never run.
            return;
		}
		// With no saved server, action 2 tells the scan to continue start-up rather than log
		// anyone in.
		if( !SagedPref.Get(ctx).getString("PREF_WB_SERVER", "").isEmpty())
			useServerAndStart();
		else
			findFastestServerAndStart(2, "", 0, "");
    }

    /**
     * Probes the saved server on a worker thread behind a modal progress dialog, then decides on
     * the UI thread: continue start-up with that server, or fall back to a full scan.
     */
    private void useServerAndStart()
    {
		progressDlg = ProgressDialog.show(LoginActivity.this, ctx.getString(R.string.connecting_to_internet) ,
				ctx.getString(R.string.waiting_dot_dot_dot)+SagedPref.Get(ctx).getString("PREF_WB_SERVER", ""), false, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
				// The network probe stays off the UI thread; only its boolean result is carried
				// into the UI runnable.
				boolean isServerUp = isServerReachable(SagedPref.Get(ctx).getString("PREF_WB_SERVER", ""));
                LoginActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
						try {
							// A failed dismiss is printed and ignored, so the probe result is
							// still acted on.
							if (progressDlg != null)
							{
								progressDlg.dismiss();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if( isServerUp )
						{
							G.setWbMainServerUrls(SagedPref.Get(ctx).getString("PREF_WB_SERVER", ""));
							// A stored CONFIG_XML_NAME means configuration is already present, so
							// start-up goes to main through the overlay check. Otherwise
							// verifyTablet fetches the configuration first.
							if( !SagedPref.Get(ctx).getString("CONFIG_XML_NAME", "").isEmpty())
							{
								RegisterActivity.checkOverlayPermissionAndStartMain(LoginActivity.this, ctx);
							}
							else
								verifyTablet(LoginActivity.this, ctx);
						}
						else
						{
							// try the fastest server
                            SagedPref.PutInt(ctx, "PREF_LOGIN_SINGLE_SERVER",0);
							// The single-server pick was already cleared, and clearing
							// PREF_WB_SERVER next forces findFastestServerAndStart into a full
							// scan. Remembering the failed server here makes that scan skip it.
							sInactiverWbServer = SagedPref.Get(ctx).getString("PREF_WB_SERVER", "");
							SagedPref.PutString(ctx, "PREF_WB_SERVER","");
							findFastestServerAndStart(2, "", 0, "");
						}
                    }
                });
            }
        }).start();

    }
    /**
     * Picks the server, then hands over the action: 0 logs in a user, 1 logs in an admin, 2
     * continues start-up. sEmailOrDomainGroup, iRegisterMode and sPassword are only passed along
     * to startTheFastestServer.
     */
    private void findFastestServerAndStart(int iAction, String sEmailOrDomainGroup, int iRegisterMode, String sPassword)
	{
		// A non-zero spinner choice overrides both the saved server and the timing scan.
		if( SagedPref.Get(ctx).getInt("PREF_LOGIN_SINGLE_SERVER",0) != 0 )
		{
		    // Spinner positions are shifted by the not-selected entry, so position 2 selects
		    // G.WB_SERVER_URL_LIST[1].
		    int iServerToUse = SagedPref.Get(ctx).getInt("PREF_LOGIN_SINGLE_SERVER",0)-1;
			startTheFastestServer(G.WB_SERVER_URL_LIST[iServerToUse], iAction, sEmailOrDomainGroup, iRegisterMode, sPassword);
		}
		else if( !SagedPref.Get(ctx).getString("PREF_WB_SERVER", "").isEmpty() )
			startTheFastestServer(SagedPref.Get(ctx).getString("PREF_WB_SERVER", ""), iAction, sEmailOrDomainGroup, iRegisterMode, sPassword);
		else
		{
			// Scan state is reset before the first probe. setFatestServerAndContinue compares each
			// measured time with lElapsedTimeFatest.
			lElapsedTimeFatest = ELAPSE_TIME_UNREACHABLE;
			iServerIndex = 0;
			setFatestServerAndContinue(iAction, sEmailOrDomainGroup, iRegisterMode, sPassword);
		}
	}

    /**
     * Times one server per call and then calls itself from the UI thread for the next index. The
     * probes therefore run one after another, each on its own thread behind its own progress
     * dialog, and the last one triggers the decision.
     */
    private void setFatestServerAndContinue(int iAction, String sEmailOrDomainGroup, int iRegisterMode, String sPassword)
    {
        progressDlg = ProgressDialog.show(LoginActivity.this, ctx.getString(R.string.connecting_to_internet) ,
                ctx.getString(R.string.waiting_dot_dot_dot)+G.WB_SERVER_URL_LIST[iServerIndex], false, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
				// The server that just failed in useServerAndStart gets the sentinel time without
				// being contacted. Every other server is probed, and the scan reads lElapsedTime,
				// which isServerReachable sets on success and on failure alike.
				if(G.WB_SERVER_URL_LIST[iServerIndex].equals(sInactiverWbServer))
				{
					lElapsedTime = ELAPSE_TIME_UNREACHABLE;
				}
				else
					isServerReachable(G.WB_SERVER_URL_LIST[iServerIndex]);
                LoginActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
						try {
							if (progressDlg != null)
							{
								progressDlg.dismiss();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Strict less-than keeps the earlier server on a tie. For example, times
						// of 420 ms, unreachable and 180 ms leave iServerFastest at 2.
						if( lElapsedTime < lElapsedTimeFatest )
						{
							lElapsedTimeFatest = lElapsedTime;
							iServerFastest = iServerIndex;
						}
						// Not at the end yet: advance the index and probe the next server.
						if( iServerIndex+1 < G.WB_SERVER_URL_LIST.length )
						{
							iServerIndex++;
							setFatestServerAndContinue(iAction, sEmailOrDomainGroup, iRegisterMode, sPassword);
						}
						else
						{
							// Nothing beat the sentinel, so no server answered 200, and a message
							// is shown through F.buildMediaPlayer instead of logging in.
							if( lElapsedTimeFatest == ELAPSE_TIME_UNREACHABLE )
                                F.buildMediaPlayer(LoginActivity.this, ctx, (String) getText(R.string.no_wb_server),false, true, true);
							else
							{
								startTheFastestServer(G.WB_SERVER_URL_LIST[iServerFastest], iAction, sEmailOrDomainGroup, iRegisterMode, sPassword);
							}
						}
                    }
                });
            }
        }).start();
    }

	/**
	 * Stores the chosen server so later starts find PREF_WB_SERVER and go through
	 * useServerAndStart. G.setWbMainServerUrls runs before any request is queued, and then the
	 * action code picks the next step.
	 */
	private void startTheFastestServer(String sServer, int iAction, String sEmailOrDomainGroup, int iRegisterMode, String sPassword)
    {
		SagedPref.PutString(ctx, "PREF_WB_SERVER", sServer);
		G.setWbMainServerUrls(sServer);
		if( iAction == 0 )
		{
            serverLoginUser(sEmailOrDomainGroup, iRegisterMode);
		}
		else if( iAction == 1 )
		{
            serverLoginAdmin(sEmailOrDomainGroup, sPassword);
        }
		else
		{
			// Start-up without a login: go to main if a configuration already exists, otherwise
			// fetch it with verifyTablet.
			if( !SagedPref.Get(ctx).getString("CONFIG_XML_NAME", "").isEmpty() )
			{
				RegisterActivity.checkOverlayPermissionAndStartMain(LoginActivity.this, ctx);
			}
			else
				verifyTablet(LoginActivity.this, ctx);
		}
    }

    /**
     * Returns true only for HTTP 200. As a side effect it records the elapsed time in
     * lElapsedTime, or the sentinel for any other status or any exception; the scan depends on
     * that value.
     */
    private boolean isServerReachable(String urlFull) {
		String url = urlFull.replaceAll("/churchkiosk/", "");
        // Timing starts before the connection opens, so it includes connection setup and the wait
        // for the status line.
        lStartTime = System.currentTimeMillis();
        HttpURLConnection urlConnection = null;
        try {
            URL urlServer = new URL(url);
            urlConnection = (HttpURLConnection)urlServer.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(3000); // 3 sec
            urlConnection.setReadTimeout(3000); // 3 sec
            urlConnection.connect();
            if(urlConnection.getResponseCode() == 200)
            {
                lElapsedTime = System.currentTimeMillis() - lStartTime;
            }
            else
                lElapsedTime = ELAPSE_TIME_UNREACHABLE;
            // getResponseCode is called again; HttpURLConnection keeps the code from the first
            // read rather than asking the server twice.
            return (urlConnection.getResponseCode() == 200);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
        }
        // Reached only after an exception, once the finally block has disconnected.
        lElapsedTime = ELAPSE_TIME_UNREACHABLE;
        return false;
    }

    /**
     * Starts local mode from a saved path. A bare root ("DOWNLOAD!" or "SDCARD!") takes every
     * media file under it. A root plus a name needs that XML file to exist. Either failure shows
     * the login form.
     */
    private void startLocalMediaMode(String sLocalMediaPath, String sMappedFilename)
	{
		if( sLocalMediaPath.equals("DOWNLOAD!") || sLocalMediaPath.equals("SDCARD!") )
		{
	        if( F.isThereLocalMediaFiles(ctx, sMappedFilename) )
			{
				String sAndroid_Id = SagedPref.Get(ctx).getString("PREF_LOGIN_ANDROID_ID","");
				String sUrl = sLocalMediaPath;
				// "*" stands for all media under the root, the same value
				// restartWithLocalMediaRoot stores.
				String sXml = "*";
				startAsUnregisteredUser(true,
						sAndroid_Id, 0, sUrl, sXml,
						"", "", "","","");
			}
			else
				showLoginForm(LoginActivity.this, ctx);
		}
		else
		{
			// ".xml" is appended and the path mapped the same way startUserLogin checks a picked
			// file.
			String sThisLocalMediaPath = F.mapLocalMediaPath(ctx, U.mapAndroid11LocalXmlFile(ctx, sLocalMediaPath+".xml"));
			File f = new File(sThisLocalMediaPath);
			if( f.exists() )
			{
				String sAndroid_Id = SagedPref.Get(ctx).getString("PREF_LOGIN_ANDROID_ID","");
				String sUrl, sXml;
				// Any path that does not start with "DOWNLOAD!" is treated as an SD card path.
				if( sLocalMediaPath.startsWith("DOWNLOAD!"))
					sUrl = "DOWNLOAD!";
				else
					sUrl = "SDCARD!";
				// The root prefix is removed. For example, "DOWNLOAD!/hymns" gives sUrl
				// "DOWNLOAD!" and sXml "/hymns".
				sXml = sLocalMediaPath.replace(sUrl, "");
                startAsUnregisteredUser(true,
                        sAndroid_Id, 0, sUrl, sXml,
                        "", "", "","","");
			}
			else
				showLoginForm(LoginActivity.this, ctx);
		}
	}

	
    /**
     * Builds the login screen without opening the admin dialogs.
     */
    private void showLoginForm(Activity actThis, Context ctx ){
		showChurchedLogin(actThis, ctx, false);
    }

	/**
	 * Builds the login screen from one layout. The user, admin and helper panels share it and only
	 * one shows at a time. The category, domain-user and new-admin panels stay hidden until admin
	 * steps fade them in. bGoAdmin opens the admin dialogs once everything is wired.
	 */
	private void showChurchedLogin(Activity actThis, Context ctx, boolean bGoAdmin ){
		setContentView(R.layout.activity_login);
		llLoginMain = findViewById(R.id.llloginmain);
		llCategoryXml = findViewById(R.id.llCategoryXml);
		llDomainUser = findViewById(R.id.llDomainUser);
        llAdminLogin = findViewById(R.id.lladminlogin);
        llHelperLogin = findViewById(R.id.llhelperlogin);
        llUserLogin = findViewById(R.id.lluserlogin);
        llNewChurchAdmin = findViewById(R.id.llNewChurchAdmin);

        // The user panel shows first; every other panel stays GONE until a link or an admin step
        // reveals it.
        llLoginMain.setVisibility(View.VISIBLE);
		llUserLogin.setVisibility(View.VISIBLE);
		llAdminLogin.setVisibility(View.GONE);
        llHelperLogin.setVisibility(View.GONE);
        llCategoryXml.setVisibility(View.GONE);
		llDomainUser.setVisibility(View.GONE);
        llNewChurchAdmin.setVisibility(View.GONE);

		tiDomain = findViewById(R.id.tidomain);
		tiGroup = findViewById(R.id.tigroup);
		tiEmailAddress = findViewById(R.id.tiemailaddress);

        tiHelperUserDomain = findViewById(R.id.tihelperuserdomain);
        tiHelperUserId = findViewById(R.id.tihelperuserid);
        tiHelperUserPassword = findViewById(R.id.tihelperuserpassword);

		inputPassword = findViewById(R.id.edit_password);
		// Prefilled from the last successful admin login, which serverLoginAdmin stores.
		inputPassword.getEditText().setText(SagedPref.Get(ctx).getString("PREF_LOGIN_ADMIN_PASSWORD", ""));
		tiEmailAddress.getEditText().setText(SagedPref.Get(ctx).getString("PREF_LOGIN_ADMIN_ID", ""));
		bnQuickLogin = findViewById(R.id.bnquicklogin);

		// The keyboard stays hidden until a field is tapped.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Guest start without domain credentials; see LetMeTryDialog.
		findViewById(R.id.tvletmetry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				LetMeTryDialog(actThis, ctx);
			}
		});

        findViewById(R.id.tvLocalMediaMode).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                F.buildMediaPlayer(LoginActivity.this, ctx, (String) getText(R.string.app_operating_mode),false, true, true);
            }
        });

		// Show domain and group
		tiDomain.getEditText().setText(SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME", ""));
		// The fields show the current configured domain and XML, so pressing login again reuses
		// them.
		tiGroup.getEditText().setText(SagedPref.Get(ctx).getString("CONFIG_XML_NAME", ""));

        // Each icon and text link pair performs the same panel swap. The quick-login button shows
        // only with the user panel, because it starts a user login.
        findViewById(R.id.ivGotoAdminLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llAdminLogin.setVisibility(View.VISIBLE);
                llHelperLogin.setVisibility(View.GONE);
                llUserLogin.setVisibility(View.GONE);
                bnQuickLogin.setVisibility(View.GONE);
            }
        });

		findViewById(R.id.tvGotoAdminLogin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				llAdminLogin.setVisibility(View.VISIBLE);
				llHelperLogin.setVisibility(View.GONE);
				llUserLogin.setVisibility(View.GONE);
				bnQuickLogin.setVisibility(View.GONE);
			}
		});

        findViewById(R.id.ivGotoHelperLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llAdminLogin.setVisibility(View.GONE);
                llHelperLogin.setVisibility(View.VISIBLE);
                llUserLogin.setVisibility(View.GONE);
                bnQuickLogin.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.tvGotoHelperLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llAdminLogin.setVisibility(View.GONE);
                llHelperLogin.setVisibility(View.VISIBLE);
                llUserLogin.setVisibility(View.GONE);
                bnQuickLogin.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.tvHelperGotoUserLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llAdminLogin.setVisibility(View.GONE);
                llHelperLogin.setVisibility(View.GONE);
                llUserLogin.setVisibility(View.VISIBLE);
                bnQuickLogin.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.ivHelperGotoUserLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llAdminLogin.setVisibility(View.GONE);
                llHelperLogin.setVisibility(View.GONE);
                llUserLogin.setVisibility(View.VISIBLE);
                bnQuickLogin.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.ivAdminGotoUserLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llAdminLogin.setVisibility(View.GONE);
                llHelperLogin.setVisibility(View.GONE);
                llUserLogin.setVisibility(View.VISIBLE);
                bnQuickLogin.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.tvAdminGotoUserLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llAdminLogin.setVisibility(View.GONE);
                llHelperLogin.setVisibility(View.GONE);
                llUserLogin.setVisibility(View.VISIBLE);
                bnQuickLogin.setVisibility(View.VISIBLE);
            }
        });

        // Quick login reads the same domain and group fields as the login button, but asks for
        // register mode 1 instead of 0.
        bnQuickLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				startUserLogin(actThis, true);
			}
		});

        // setup the WbServers spinner
        Spinner spWBServers = (Spinner) findViewById(R.id.spWbServers);
        // Cleared first because this screen can be built more than once; cancelling
        // LetMeTryDialog, for one, rebuilds it.
        sServerNames.clear();
        sServerNames.add(getString(R.string.not_selected));
        for( int i = 0; i < G.WB_SERVER_URL_LIST.length; i++ )
        {
            String sSN = G.WB_SERVER_URL_LIST[i];
            sServerNames.add(sSN.replace("http://", "").replace("https://", "").replace("/churchkiosk/", ""));
        }
        ArrayAdapter<String> wbserversAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_item, sServerNames);
        spWBServers.setAdapter(wbserversAdapter);
        spWBServers.setSelection(0);
        spWBServers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                //position 0 - not selected (blank)
                SagedPref.PutInt(ctx,"PREF_LOGIN_SINGLE_SERVER", position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The saved pick is restored. findFastestServerAndStart treats any non-zero value as a
        // fixed server and skips the timing scan.
        spWBServers.setSelection(SagedPref.Get(ctx).getInt("PREF_LOGIN_SINGLE_SERVER",0));

        // The login button acts on whichever panel is visible: admin credentials, helper
        // credentials, or otherwise the user domain and group.
        findViewById(R.id.bnlogin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
			    SagedPref.PutBoolean(ctx, "PREF_BIBLE_READ_ALOUD", true);
				// The password is stored before the panel is checked, so it is saved for every
				// login branch.
				String sPassword = ((EditText) inputPassword.getEditText()).getText().toString().trim();
		        SagedPref.PutString(ctx, "PREF_LOGIN_PASSWORD",sPassword);
		        String sEmailAddress = ((EditText) tiEmailAddress.getEditText()).getText().toString().trim();

                if( llAdminLogin.getVisibility() == View.VISIBLE )
                {
                    SagedPref.PutString(ctx, "PREF_LOGIN_EMAIL",sEmailAddress);
                    // The admin id must be an email address; if it is not, only a toast appears
                    // and nothing is sent.
                    if (U.isValidEmailAddress(sEmailAddress))
                    {
                        // login user
                        findFastestServerAndStart(1, sEmailAddress, 0, sPassword);
                    }
                    else
                    {
                        // Prompt user to enter credentials
                        SagedToast.from(ctx).setText(R.string.username_in_email_format).setType(0).setLength(-1).build().show();
                    }
                }
                else if( llHelperLogin.getVisibility() == View.VISIBLE )
                {
                    // The helper fields are trimmed, and all three must be non-empty before
                    // loginHelper posts them; otherwise a dialog asks for them.
                    String sHelperUserDmain = ((EditText) tiHelperUserDomain.getEditText()).getText().toString().trim();
                    String sHelperUserId = ((EditText) tiHelperUserId.getEditText()).getText().toString().trim();
                    String sHelperUserPassword = ((EditText) tiHelperUserPassword.getEditText()).getText().toString().trim();

                    // Check for empty data in the form
                    if (!sHelperUserDmain.isEmpty() && !sHelperUserId.isEmpty() && !sHelperUserPassword.isEmpty())
                    {
                        loginHelper(actThis, ctx, sHelperUserDmain, sHelperUserId, sHelperUserPassword);
                    }
                    else
                    {
                        // Prompt user to enter credentials
                        new AlertDialog.Builder(LoginActivity.this, R.style.DefaultAlertDialogTheme)
                                .setIcon(R.drawable.nordafen).setTitle(getText(R.string.helper_login_error))
                                .setMessage(getText(R.string.helper_login_fields_not_filled_in))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                    }
                }
                else
                {
                    startUserLogin(actThis, false);
                }
			}
		});

        // Checks run in a fixed order (password length, then email format, then confirmation
        // match), and only the first failing check is reported.
        findViewById(R.id.bnNewChurchAdminAdd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				TextInputEditText tiNewChurchAdminEmail = findViewById(R.id.tiNewChurchAdminEmail);
                String sNewID = Objects.requireNonNull(tiNewChurchAdminEmail).getText().toString().trim();
                TextInputEditText tiNewChurchAdminPassword = findViewById(R.id.tiNewChurchAdminPassword);
                String sNewPassword = Objects.requireNonNull(tiNewChurchAdminPassword).getText().toString().trim();
                TextInputEditText tiNewChurchAdminConfirm = findViewById(R.id.tiNewChurchAdminConfirm);
                String sNewConfirm = Objects.requireNonNull(tiNewChurchAdminConfirm).getText().toString().trim();

                // The password is trimmed before counting, so "  abc12 " has five characters and
                // is rejected.
                if( sNewPassword.length() < 6 )
                {
                    U.showWBMessageBox(actThis, ctx, ctx.getString(R.string.password_must_be_at_least_6));
                }
                else
                {
                    if( !U.isValidEmailAddress(sNewID) )
                    {
                        U.showWBMessageBox(actThis, ctx, ctx.getString(R.string.username_must_be_in_email_format));
                    }
                    else
                    {
                        if( !sNewPassword.equals(sNewConfirm) )
                        {
                            U.showWBMessageBox(actThis, ctx, ctx.getString(R.string.passwords_does_not_match));
                        }
                        else
                            addChurchAdminAccount(actThis, ctx, sNewID, sNewPassword);
					}
				}
			}
		});

		findViewById(R.id.bnNewChurchAdminCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
                // Cancel fades the main panel back in and reopens the admin choice.
                MainActivity.crossFade(ctx, llLoginMain, llNewChurchAdmin);
                sysAdminActionsDialog();
			}
		});

        // Runs last, after every view and listener exists, because the admin dialogs swap these
        // panels.
        if (bGoAdmin) {
			sysAdminActionsDialog();
		}
	}
	
	/**
	 * Guest start without an account. Choosing a language registers this device under its own id
	 * with that language's menu XML and preference code; exit ends the app, and cancel rebuilds
	 * the login screen.
	 */
	private void LetMeTryDialog(final Activity actThis, final Context ctx)
	{
		String[] arrChoices = { (String)ctx.getText(R.string.mandarin_main_menu), (String)ctx.getText(R.string.cantonese_main_menu), (String)ctx.getText(R.string.english_main_menu),
                (String)ctx.getText(R.string.exit_app), (String)ctx.getText(R.string.cancel)};
	    new AlertDialog.Builder(this, R.style.DefaultAlertDialogTheme).setIcon(R.drawable.nordafen).setTitle(ctx.getText(R.string.language_preference))
         .setSingleChoiceItems(arrChoices, -1, new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
				 // English is the default; the switch changes the values only for positions 0 and
				 // 1.
				 String sXml = "english";
				 int iCselect = which;
				 int iLangPref = 2; //English
				 // Position 4 rebuilds the whole login screen rather than just closing the dialog.
				 if( iCselect == 4 )
				 {
					 dialog.dismiss();
                     showChurchedLogin(actThis, ctx, false);
					 return;
				 }
				 switch( iCselect )
				 {
					case 0:
						iLangPref = 0;
						sXml = "mandarin";
						break;
					case 1:
						iLangPref = 1;
						sXml = "cantonese";
						break;
					case 2: // English
						sXml = "english";
						break;
                     // Position 3 finishes the task and stops the process, so registration below
                     // is never reached for it.
                     default:
                         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                             finishAffinity();
                         } else {
                             finishAndRemoveTask();
                         }
                         System.exit(0);
                         break;
                }
            
	            dialog.dismiss();
	            // The language code and XML name picked above go to the register request.
	            registerNonChurchedUser(ctx, iLangPref,sXml);
            }
        }).create().show();
	}

    /**
     * Posts a new admin's email and password together with the current domain. On success the form
     * fades out and the admin list reopens; on failure the server's message or the Volley message
     * is toasted.
     */
    private void addChurchAdminAccount(final Activity actThis, final Context ctx, final String sNewID, final String sNewPassword) {
        // Tag used to cancel the request
        String tag_string_rereq = "Add Church Admin";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                G.NEWDOMAINADMIN_PAGE_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jObj = new JSONObject(response);
					// Failure is marked by the presence of "error", not its value, unlike the
					// register and verify replies, which read it as a boolean.
					if (jObj.has("error"))
					{
						String errorMsg = jObj.getString("message");
					    SagedToast.from(ctx).setText(errorMsg).setType(0).setLength(-1).build().show();
					}
					else
					{
					    // The new email is formatted into the confirmation text.
					    SagedToast.from(ctx).setText(String.format(ctx.getText(R.string.new_church_admin_account_added).toString(), sNewID)).setType(0).setLength(-1).build().show();
                        MainActivity.crossFade(ctx, llLoginMain, llNewChurchAdmin);
                        adminActionsDialog();
                    }
				} catch (JSONException e) {
					// JSON error
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Add Church Admin Error: "
						+ error.getMessage(), error);
			    SagedToast.from(ctx).setText(error.getMessage()).setType(0).setLength(-1).build().show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// Posting parameters to Add Church Admin url
				Map<String, String> params = new HashMap<>();
	            params.put("Domain", SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME", ""));
				params.put("Username", sNewID);
				params.put("Password",sNewPassword);
				return params;
			}
		};

		// Adding request to request queue
		AppContext.getInstance().addToRequestQueue(strReq, tag_string_rereq);
    }

    /**
     * Checks the domain and group fields and chooses one of three starts: a server login for a
     * named domain, a local root for "*", or a local XML file. Every other input ends at the
     * invalid-name message at the bottom.
     */
    private void startUserLogin(Activity actThis, boolean bQuick)
	{
		String sDmain = ((EditText) tiDomain.getEditText()).getText().toString().trim();
		String sGroup = ((EditText) tiGroup.getEditText()).getText().toString().trim();
		// A single leading slash is allowed, so "/choir" becomes "choir".
		if( sGroup.startsWith("/"))
			sGroup = sGroup.substring(1);
	
		// An empty domain or the reserved "_CHURCH" group never reaches any start.
		if( !sDmain.isEmpty() && !sGroup.equals("_CHURCH") )
		{
			if( !sDmain.equals("SDCARD!") && !sDmain.equals("DOWNLOAD!") )
			{
				// For example, domain "abc" with an empty group becomes "abc/main".
				if( sGroup.isEmpty() )
					sGroup = DEFAULT_XML;
				String sDomainGroup = sDmain.isEmpty() ? "" : sDmain + "/" + sGroup;
				// The domain/group string is kept as PREF_LOGIN_EMAIL and passed to the scan as
				// action 0; bQuick selects register mode 1.
				SagedPref.PutString(ctx, "PREF_LOGIN_EMAIL", sDomainGroup);
				SagedPref.PutInt(ctx, "PREF_LOGIN_ADMIN_LEVEL",0);
				findFastestServerAndStart(0, sDomainGroup, bQuick?1:0, "");
				return;
			}
            // With a local root, "*" accepts the whole folder, but only if media files exist
            // there.
            if( sGroup.equals("*") )
            {
                String sFolder = sDmain.equals("SDCARD!") ? F.getExtSdCarPath(ctx) : F.getDownloadNordafen();
                if( F.isThereLocalMediaFiles(ctx, sFolder))
                {
                    restartWithLocalMediaRoot(this, ctx, sDmain, true);
                    return;
                }
            }
            else
            {
                String sSelectedPath = sDmain + "/" + sGroup;
                // The specific file is checked on disk before the prefs switch to local mode.
                File f = new File(F.mapLocalMediaPath(ctx, sSelectedPath) + ".xml");
                if (f.exists())
                {
                    SagedPref.PutString(ctx, "PREF_LOCAL_MEDIA_PLAYER_PATH", sSelectedPath);
                    String sAndroid_Id = SagedPref.Get(ctx).getString("PREF_LOGIN_ANDROID_ID",
                            "");
                    setUnregisteredUserPrefs(true,
                            ctx, sAndroid_Id, 0, sDmain, sGroup,
                            "", "", "", "", "");
                    // Local configuration is already written, so main starts through
                    // startMainActivityAndFinish rather than the overlay-check path used at
                    // start-up.
                    RegisterActivity.startMainActivityAndFinish(this, ctx);
                    return;
                }
            }
		}
		U.showWBMessageBox(LoginActivity.this, ctx, getString(R.string.invalid_domain_and_group_name));
	}

    /**
     * Registers this device as a guest with default settings and carries over any custom buttons
     * already in prefs. On success the same values are written locally through
     * startAsUnregisteredUser with bLocal false.
     */
    private void registerNonChurchedUser(final Context ctx, final int iLangPref, final String sXml) {
        // Tag used to cancel the request
        String tag_string_req = "req_nonchurched_register";
        // Read now into locals that the listener and getParams capture, so the request and the
        // later pref writes use the same values.
        String sAndroid_Id  = SagedPref.Get(ctx).getString("PREF_LOGIN_ANDROID_ID","");
        String sUrl = "system";
        String sCustomButtonTypes = SagedPref.Get(ctx).getString("CONFIG_CUSTOM_BUTTON_TYPES","");
        String sCustomChannels = SagedPref.Get(ctx).getString("CONFIG_CUSTOM_CHANNELS_YOUTUBE","");
        String sCustomButtonCaptions = SagedPref.Get(ctx).getString("CONFIG_CUSTOM_BUTTON_CAPTIONS","");
        String sCustomButtonImages = SagedPref.Get(ctx).getString("CONFIG_CUSTOM_BUTTON_IMAGES","");
        String sCustomButtonParams = SagedPref.Get(ctx).getString("CONFIG_CUSTOM_BUTTON_PARAMS","");
		StringRequest strReq = new StringRequest(Request.Method.POST,
				G.REGISTER_PAGE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // A missing "error" key throws JSONException, which is only printed, so the
                    // user sees no message in that case.
                    boolean error = jObj.getBoolean("error");
                    if (!error)
                    {
			            startAsUnregisteredUser(false,
			            		sAndroid_Id, iLangPref, sUrl, sXml,
			            		sCustomButtonTypes, sCustomChannels, sCustomButtonCaptions, sCustomButtonImages, sCustomButtonParams);
            		}
					else
                    {
						String errorMsg = jObj.getString("message");
	                    SagedToast.from(ctx).setText(errorMsg).setType(0).setLength(-1).build().show();
	                }                    
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Registration Error: "
                        + error.getMessage(), error);
                SagedToast.from(ctx).setText(error.getMessage()).setType(0).setLength(-1).build().show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to Regsiter url
                Map<String, String> params = new HashMap<>();
                params.put("Android_Id", sAndroid_Id);
                // Fixed AppVersion value, the same one verifyTablet sends.
                params.put("AppVersion", String.valueOf(2174));
				params.put("ProtectPassword", "");
                // Names are derived from ANDROID_ID. setUnregisteredUserPrefs builds
                // CONFIG_USERNAME the same way.
                params.put("Tabletname", "WBd-"+sAndroid_Id);
                params.put("Username", "WBu-"+sAndroid_Id);
                params.put("SlidesFolder", "");
                params.put("SSStationUrl","");
                params.put("SlidesInterval", "0");
                params.put("SlidesIdle", "0");
                params.put("Xmlfile", sXml);
                params.put("DisplayMode", "Show Top Menu Bar");
                params.put("Url", "system");
                params.put("Comment","");
                params.put("CEPassword", "");
                params.put("ContactEmail", "");
                // Channels are joined to button types with "!X!", the separator verifyTablet
                // splits on; an empty channel string adds nothing.
                params.put("CustomButtonTypes", sCustomButtonTypes + (sCustomChannels.isEmpty()?"":"!X!" + sCustomChannels));
                params.put("CustomButtonCaptions", sCustomButtonCaptions);
                params.put("CustomButtonImages", sCustomButtonImages);
                params.put("CustomButtonParams", sCustomButtonParams);
                params.put("PressDelay", "0");
                params.put("Email", "");
                params.put("FullScreen", "1");
                params.put("SuppressBottomBanner", "1");
                params.put("AdminLevel", String.valueOf(0));
                params.put("KioskMode", "0");
                params.put("LangPref", String.valueOf(iLangPref));
                params.put("IsHomeScreenApp", "0");
                return params;
            }
        };
        // Adding request to request queue
        AppContext.getInstance().addToRequestQueue(strReq, tag_string_req);
    }
	
	/**
	 * Writes the guest configuration, then starts main through the overlay-permission check. With
	 * bLocal true the custom-button prefs are left as they were.
	 */
	private void startAsUnregisteredUser(boolean bLocal, String sAndroid_Id, int iLangPref, String sUrl, String sXml,
			 String sCustomButtonTypes, String sCustomChannels, String sCustomButtonCaptions, String sCustomButtonImages, String sCustomButtonParams)
	{
		setUnregisteredUserPrefs(bLocal, ctx, sAndroid_Id, iLangPref, sUrl, sXml,
				 sCustomButtonTypes, sCustomChannels,  sCustomButtonCaptions, sCustomButtonImages, sCustomButtonParams);
		RegisterActivity.checkOverlayPermissionAndStartMain(this, ctx);
	}

	/**
	 * Restarts this screen in a new task and finishes the caller. The flags choose the
	 * EXTRA_LOGIN_RELOGIN_MODE that onCreate reads.
	 */
	public static void startLoginActivity(Activity thisAct, Context ctx, boolean bCheckAdmin, boolean bForceLoginForm, boolean bTargetedServer){
		MainHelper.purgeAppDirectory(ctx, true);
		
        Bundle b = new Bundle();
		Intent i = new Intent(ctx, LoginActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A targeted server takes priority over the other flags. Otherwise bForceLoginForm (mode
		// 2) overwrites the admin mode (1). With neither set, onCreate runs the full start.
		if( bTargetedServer)
		{
			i.putExtra("EXTRA_LOGIN_RELOGIN_MODE", 3);
		}
		else
		{
			if (bCheckAdmin && SagedPref.Get(ctx).getInt("PREF_LOGIN_ADMIN_LEVEL", 0) >= 1) {
				i.putExtra("EXTRA_LOGIN_RELOGIN_MODE", 1);
			}
			if (bForceLoginForm) {
				i.putExtra("EXTRA_LOGIN_RELOGIN_MODE", 2);
			}
		}
		// The bundle is empty, so only the mode extra reaches onCreate.
		i.putExtras(b);
      thisAct.startActivity(i);
		thisAct.finish();
	}

	/**
	 * Switches to local mode over a whole root: saves the path, writes guest prefs with XML "*",
	 * then starts main, through the overlay check during start-up or directly otherwise.
	 */
	public static void restartWithLocalMediaRoot(final Activity actThis, Context ctx, String sSchema, boolean bStartingUp)
	{
        SagedPref.PutString(ctx, "PREF_LOCAL_MEDIA_PLAYER_PATH", sSchema);
        String sAndroid_Id = SagedPref.Get(ctx).getString("PREF_LOGIN_ANDROID_ID","");
        setUnregisteredUserPrefs(true,
                ctx, sAndroid_Id, 0, sSchema, "*",
                "", "", "", "", "");
        if( bStartingUp )
            RegisterActivity.checkOverlayPermissionAndStartMain(actThis, ctx);
        else
		    RegisterActivity.startMainActivityAndFinish(actThis, ctx);
	}

    /**
     * Replaces the device configuration with guest defaults: full screen, lockdown mode 0, no idle
     * slides, empty passwords and emails, a username built from the device id, and sUrl and sXml
     * as the domain and XML names.
     */
    public static void setUnregisteredUserPrefs(boolean bLocal, Context ctx, String sAndroid_Id, int iLangPref, String sUrl, String sXml,
                                                String sCustomButtonTypes, String sCustomChannels, String sCustomButtonCaptions, String sCustomButtonImages, String sCustomButtonParams)
    {
        SagedPref.PutBoolean(ctx, "CONFIG_FULLSCREEN", true);
        U.setLockdownModePrefAndStart(ctx, 0);
        SagedPref.PutInt(ctx, "CONFIG_LANGUAGE", iLangPref);
        SagedPref.PutBoolean(ctx, "CONFIG_IS_HOMESCREEN_APP", false);
        // The display mode is blank for local starts; the remote branch below replaces it.
        SagedPref.PutString(ctx, "CONFIG_DISPLAY_MODE", "");
        SagedPref.PutString(ctx, "CONFIG_PROTECTPASSWORD", "");
        SagedPref.PutString(ctx, "CONFIG_USERNAME", "WBu-"+sAndroid_Id);
        SagedPref.PutBoolean(ctx, "CONFIG_IDLE_SLIDE_SUPPRESSBOTTOMBANNER", true);
        SagedPref.PutString(ctx, "CONFIG_IDLE_SLIDE_FOLDER", "");
        SagedPref.PutString(ctx, "CONFIG_IDLE_SLIDE_STATION_URL", "");
        SagedPref.PutInt(ctx, "CONFIG_IDLE_SLIDE_INTERVAL", 0);
        SagedPref.PutInt(ctx, "CONFIG_IDLE_SLIDE_IDLETIMER", 0);
        SagedPref.PutString(ctx, "CONFIG_DOMAIN_NAME", sUrl);
        SagedPref.PutString(ctx, "CONFIG_XML_NAME", sXml);
        // Custom-button prefs are written only for remote guests; local starts keep whatever
        // values were stored before.
        if( !bLocal )
        {
            SagedPref.PutString(ctx, "CONFIG_DISPLAY_MODE", "Show Top Menu Bar");
            SagedPref.PutString(ctx, "CONFIG_CUSTOM_BUTTON_TYPES", sCustomButtonTypes);
            SagedPref.PutString(ctx, "CONFIG_CUSTOM_CHANNELS_YOUTUBE", sCustomChannels);
            SagedPref.PutString(ctx, "CONFIG_CUSTOM_BUTTON_CAPTIONS", sCustomButtonCaptions);
            SagedPref.PutString(ctx, "CONFIG_CUSTOM_BUTTON_IMAGES", sCustomButtonImages);
            SagedPref.PutString(ctx, "CONFIG_CUSTOM_BUTTON_PARAMS", sCustomButtonParams);
        }
        SagedPref.PutString(ctx, "CONFIG_CEPASSWORD", "");
        SagedPref.PutString(ctx, "CONFIG_CONTACTEMAIL", "");
        SagedPref.PutString(ctx, "CONFIG_HELPER_EMAIL", "");
        SagedPref.PutString(ctx, "CONFIG_PRESSDELAY", "0");
    }

    /**
     * In local mode MainActivity is reloaded through its PendingIntent. Otherwise the
     * configuration is fetched again with verifyTablet, which with a null activity signals
     * MainActivity instead of starting anything.
     */
    public static void reloadMainActivity(Context ctx)
    {
        if( !SagedPref.Get(ctx).getString("PREF_LOCAL_MEDIA_PLAYER_PATH", "").isEmpty() )
        {
            try {
                // Does nothing when MainActivity has not set its PendingIntent.
                if( MainActivity.g_piMainActivity != null )
                    MainActivity.g_piMainActivity.send(ctx, MainActivity.MAINACTIVITY_RESULT_CODE_RELOAD_MAINACTIVITY, null);
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
        else
            LoginActivity.verifyTablet(null, ctx);
    }

    /**
     * Static so reloadMainActivity can call it without an activity. It posts the device id and, on
     * success, rewrites the CONFIG_ prefs from the reply before starting main (with an activity)
     * or asking MainActivity to reload (without one).
     */
    private static void verifyTablet(final LoginActivity actThis,final Context ctx)
    {
		// Tag used to cancel the request
        String tag_string_req = "req_register";
        String sAndroid_Id = SagedPref.Get(ctx).getString("PREF_LOGIN_ANDROID_ID","");
        StringRequest strReq = new StringRequest(Request.Method.POST,
                G.VERIFY_PAGE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    // On false the configuration is applied below. On true the login form appears
                    // if an activity was given; otherwise MainActivity is sent its relogin code.
                    if (!error)
                    {
				        G.saveWbServersPrefs(ctx, jObj);
                        String sOrganization = jObj.getString("Organization");
                        String sOutFN = jObj.getString("Xmlfile");
				        String DisplayMode = jObj.getString("DisplayMode");
				        String sUrlX = jObj.getString("Url");
				        // An empty Url means the domain and XML are derived from the first three
				        // characters of Organization. Unknown prefixes fall into the default case.
				        if( sUrlX.isEmpty() )
						{
							String sOrgPrefix = sOrganization.substring(0, 3);
							switch (sOrgPrefix)
							{
								case "jk_":
									sOutFN = sOrganization;
									sUrlX = "hkelderlies";
									break;
								case "tcc":
									sOutFN = sOrganization;
									sUrlX = "tccc";
									break;
								case "cbc":
									sOutFN = sOrganization;
									sUrlX = "cbcgl";
									break;
								default:
									// In the default case one organization name maps to a
									// different XML name; every other name is used as it is.
									sOutFN = sOrganization.equals("cbcglml") ? "cbcglml1" : sOrganization;
									sUrlX = "cbcgl";
									break;
							}
						}
						// One slash is trimmed from each end, so "/abc/" becomes "abc".
						if( sUrlX.startsWith("/") ) sUrlX = sUrlX.substring(1);
						if( sUrlX.endsWith("/") ) sUrlX = sUrlX.substring(0, sUrlX.length()-1);
                        // Any "0" in the text means off, so "1" gives true and "0" gives false.
                        boolean bFullScreen = !jObj.getString("FullScreen").contains("0");
                        boolean bSuppressBottomBanner = !jObj.getString("SuppressBottomBanner").contains("0");
                        int iLockdownMode = Integer.parseInt(jObj.getString("KioskMode"));
                        // Four flag bits from KioskMode are stored as separate booleans before the
                        // mask below.
                        SagedPref.PutBoolean(ctx, "CONFIG_TV_REMOTE_IN_USE", (iLockdownMode & G.CONFIG_LOCKDOWN_MODE_TV_REMOTE_IN_USE) != 0);
                        SagedPref.PutBoolean(ctx, "CONFIG_HOME_MONITORING_IN_USE", (iLockdownMode & G.CONFIG_LOCKDOWN_MODE_HOME_MONITORING) != 0);
                        SagedPref.PutBoolean(ctx, "CONFIG_V2R_ALLOWED", (iLockdownMode & G.CONFIG_LOCKDOWN_MODE_V2R) != 0);
                        SagedPref.PutBoolean(ctx, "CONFIG_SHOW_SETTINGS", (iLockdownMode & G.CONFIG_LOCKDOWN_MODE_SHOW_SETTINGS) != 0);
                        // Bits within 0xf00 are cleared before the value becomes the lockdown
                        // mode. For example, 0x305 becomes 0x005.
                        iLockdownMode = iLockdownMode & ~0xf00;
                        int iLangPref = Integer.parseInt(jObj.getString("LangPref"));
                        String sIsHomeScreenApp = jObj.getString("IsHomeScreenApp");
                        boolean bIsHomeScreenApp = !sIsHomeScreenApp.contains("0");
                        SagedPref.PutBoolean(ctx, "CONFIG_FULLSCREEN", bFullScreen);
                        U.setLockdownModePrefAndStart(ctx, iLockdownMode);
                        SagedPref.PutInt(ctx, "CONFIG_LANGUAGE", iLangPref);
                        SagedPref.PutBoolean(ctx, "CONFIG_IS_HOMESCREEN_APP", bIsHomeScreenApp);
                        SagedPref.PutString(ctx, "CONFIG_DOMAIN_NAME", sUrlX);
                        SagedPref.PutString(ctx, "CONFIG_XML_NAME", sOutFN);
                        SagedPref.PutString(ctx, "CONFIG_DISPLAY_MODE", DisplayMode);
				        String sX = jObj.getString("ProtectPassword");
				        // org.json's getString returns a JSON null as the text "null", so it is
				        // stored as empty.
				        if( sX.equals("null") )
				        	sX = "";
				        SagedPref.PutString(ctx, "CONFIG_PROTECTPASSWORD", sX);
				        sX = jObj.getString("Username");
				        SagedPref.PutString(ctx, "CONFIG_USERNAME", sX);
                        SagedPref.PutBoolean(ctx, "CONFIG_IDLE_SLIDE_SUPPRESSBOTTOMBANNER", bSuppressBottomBanner);
				        sX = jObj.getString("SlidesFolder");
				        if( sX.equals("null") )
				        	sX = "";
				        SagedPref.PutString(ctx, "CONFIG_IDLE_SLIDE_FOLDER", sX);
				        sX = jObj.getString("SSStationUrl");
				        if( sX.equals("null") )
				        	sX = "";
				        SagedPref.PutString(ctx, "CONFIG_IDLE_SLIDE_STATION_URL", sX);
				        // Slide timings that fail to parse are stored as 0.
				        int iX = 0;
				        try {
				            iX = Integer.parseInt(jObj.getString("SlidesInterval"));
				        } catch (NumberFormatException nfe) {} 
						SagedPref.PutInt(ctx, "CONFIG_IDLE_SLIDE_INTERVAL", iX);
				        iX = 0;
				        try {
				            iX = Integer.parseInt(jObj.getString("SlidesIdle"));
				        } catch (NumberFormatException nfe) {} 
						SagedPref.PutInt(ctx, "CONFIG_IDLE_SLIDE_IDLETIMER", iX);
				        sX = jObj.getString("CustomButtonTypes");
				        if( sX.equals("null") )
				            sX = "";
                        // The channels pref is cleared first, so a reply without an "!X!" part
                        // leaves it empty.
                        SagedPref.PutString(ctx, "CONFIG_CUSTOM_CHANNELS_YOUTUBE", "");
					    if( !sX.equals("null") && !sX.isEmpty() )
						{
							// Limit 2 splits at the first "!X!" only. For example, "a&b!X!c!X!d"
							// gives types "a&b" and channels "c!X!d".
							String[] arrButtonsChannels = sX.split("!X!", 2);
							sX = arrButtonsChannels[0];
					        if( arrButtonsChannels.length > 1 )
                                SagedPref.PutString(ctx, "CONFIG_CUSTOM_CHANNELS_YOUTUBE", arrButtonsChannels[1]);
						}
                        // at least four '&' means the old separator is in use
                        boolean bOldSep = sX.length() - sX.replace("&", "").length() + 1 >= 5;
					    // bOldSep, computed just above from the types string alone, counts '&' by
					    // length difference. "a&b&c&d&e" has four, and 4 + 1 = 5 fields, so every
					    // '&' in types, captions, images and params becomes "!Z!". Empty lists
					    // become four "!Z!" separators with nothing between them.
					    if (sX.equals("null") || sX.isEmpty()) {
							sX = "!Z!!Z!!Z!!Z!";
					    }
                        if( bOldSep )
                            sX = sX.replace("&", "!Z!");
                        SagedPref.PutString(ctx, "CONFIG_CUSTOM_BUTTON_TYPES", sX);
				        sX = jObj.getString("CustomButtonCaptions");
				        if( sX.equals("null") || sX.isEmpty() ) {
							sX = "!Z!!Z!!Z!!Z!";
				        }
                        if( bOldSep )
                            sX = sX.replace("&", "!Z!");
                        SagedPref.PutString(ctx, "CONFIG_CUSTOM_BUTTON_CAPTIONS", sX);
				        sX = jObj.getString("CustomButtonImages");
				        if( sX.equals("null") || sX.isEmpty() ) {
							sX = "!Z!!Z!!Z!!Z!";
				        }
                        if( bOldSep )
                            sX = sX.replace("&", "!Z!");
                        SagedPref.PutString(ctx, "CONFIG_CUSTOM_BUTTON_IMAGES", sX);
				        sX = jObj.getString("CustomButtonParams");
				        if( sX.equals("null") || sX.isEmpty() ) {
							sX = "!Z!!Z!!Z!!Z!";
				        }
                        sX = (bOldSep)?sX.replace("&", "!Z!"):sX;
                        SagedPref.PutString(ctx, "CONFIG_CUSTOM_BUTTON_PARAMS", sX);
                        sX = jObj.getString("CEPassword");
                        SagedPref.PutString(ctx, "CONFIG_CEPASSWORD", sX);
				        sX = jObj.getString("ContactEmail");
						// Split at the first comma only. "first,second,third" stores "first" as
						// the contact and "second,third" as the helper; with no comma the helper
						// is empty.
						String[] arrEmails = sX.split(",", 2);
                        SagedPref.PutString(ctx, "CONFIG_CONTACTEMAIL", arrEmails[0]);
                        SagedPref.PutString(ctx, "CONFIG_HELPER_EMAIL", arrEmails.length>1?arrEmails[1]:"");
                        sX = jObj.getString("PressDelay"); 
                        SagedPref.PutString(ctx, "CONFIG_PRESSDELAY", sX);
                        // With an activity the app goes on to main through the overlay check.
                        // Without one (from reloadMainActivity), MainActivity is asked to reload
                        // with the new configuration.
                        if( actThis != null )
                            RegisterActivity.checkOverlayPermissionAndStartMain(actThis, ctx);
                        else
                        {
                            try {
                                if( MainActivity.g_piMainActivity != null )
								    MainActivity.g_piMainActivity.send(ctx, MainActivity.MAINACTIVITY_RESULT_CODE_RELOAD_MAINACTIVITY, null);
                            } catch (PendingIntent.CanceledException e) {
                                e.printStackTrace();
                            }
                        }
                    }
			        else if( actThis != null )
                        actThis.showLoginForm(actThis, ctx);
			        else
                    {
                        try {
                            if (MainActivity.g_piMainActivity != null)
                                MainActivity.g_piMainActivity.send(ctx, MainActivity.MAINACTIVITY_RESULT_CODE_RELOGIN, null);
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Verify Error: "
                        + error.getMessage(), error);
                // On a network failure the verify error is shown through F.buildMediaPlayer.
                F.buildMediaPlayer(actThis, ctx, (String)ctx.getText(R.string.verify_error) ,false, true,true);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to Verify url
                Map<String, String> params = new HashMap<>();
                params.put("AppVersion", String.valueOf(2174));
                params.put("Android_Id", sAndroid_Id);
                return params;
            }
        };
        // Ten-second initial timeout, up to three retries, backoff multiplier 1.0.
        strReq.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 1.0f));
        AppContext.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Looks up a domain/group with a GET. On success it hands the returned XML and the register
     * mode (1 for quick login) to RegisterActivity and closes this screen.
     */
    private void serverLoginUser(final String sDomain, final int iRegisterMode) {
        // Tag used to cancel the request
        String tag_string_req = "req_loginuser";
        
		// The three arguments fill G.LOGIN_USER_PAGE_URL's placeholders: an empty string, the
		// "domain/group" text, and DEFAULT_XML.
		String sPageURL = String.format(G.LOGIN_USER_PAGE_URL, "", sDomain, DEFAULT_XML);
        final StringRequest strReq = new StringRequest(Request.Method.GET,
        		sPageURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    if (!error) {
				        G.saveWbServersPrefs(ctx, jObj);
                        String sXml = jObj.getString("Xml");
                        String sUrl = jObj.getString("Url");
			            // The server's Url becomes the configured domain before RegisterActivity
			            // starts.
			            SagedPref.PutString(ctx, "CONFIG_DOMAIN_NAME", sUrl);
                        Bundle b = new Bundle();
                        Intent i;
                        i = new Intent(ctx, RegisterActivity.class);
                        b.putString("EXTRA_REGISTER_XML", sXml);
                        b.putInt("EXTRA_REGISTER_MODE",iRegisterMode);
                        // CLEAR_TOP and finish leave RegisterActivity in place of this screen.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtras(b);
                        startActivity(i);
				        finish();
                    } else {
                        // Error in login. Get the error message
                        String errorMsg = jObj.getString("message");
                        SagedToast.from(ctx).setText(errorMsg).setType(0).setLength(-1).build().show();
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    SagedToast.from(ctx).setText("Json error: " + e.getMessage()).setType(0).setLength(-1).build().show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Login Error: " + error.getMessage());
                // Network errors go to U.errorDialogAndExit with the server-problem text, while
                // errors the server reports only produce a toast.
                U.errorDialogAndExit(LoginActivity.this, ctx, R.string.login_error, R.string.server_problem_exiting,
                        error.getMessage(), true);
            }
        });
        AppContext.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Helper login: the three fields are posted. The android_id in the reply replaces this
     * device's id, so verifyTablet then loads that device's configuration.
     */
    private void loginHelper(final Activity actThis, final Context ctx, final String sHelperUserDomain,
                              final String sHelperUserId, final String sHelperUserPassword) {
        // Tag used to cancel the request
        String tag_string_req = "req_loginHelper";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                G.LOGIN_HELPER_PAGE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(new String(response));
                    if (jObj.has("error"))  {
                        // Error in login. Get the error message
                        String errorMsg = jObj.getString("message");
                        SagedToast.from(ctx).setText(errorMsg).setType(0).setLength(-1).build().show();
                    } else {
                        String sAndroid_Id = jObj.getString("android_id");
                        SagedPref.PutString(ctx, "PREF_LOGIN_ANDROID_ID", sAndroid_Id);
                        // Called before verifyTablet rewrites the CONFIG_ prefs.
                        U.exchangeAllConfigsToConfigIms(ctx, true);
                        verifyTablet(LoginActivity.this, ctx);
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    SagedToast.from(ctx).setText("Json error: " + e.getMessage()).setType(0).setLength(-1).build().show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Login Error: " + error.getMessage());
                U.errorDialogAndExit(LoginActivity.this, ctx, R.string.login_error, R.string.server_problem_exiting,
                        error.getMessage(), true);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to login url
                Map<String, String> params = new HashMap<>();
                params.put("domain", sHelperUserDomain);
                params.put("userid", sHelperUserId);
                params.put("password", sHelperUserPassword);
                return params;
            }
        };

        // Adding request to request queue
        AppContext.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Admin login: the reply sets the domain and the admin level. Level 0 continues to
     * RegisterActivity; higher levels open the admin dialogs on this screen.
     */
    private void serverLoginAdmin(final String email, final String password) {
        // Tag used to cancel the request
        String tag_string_req = "req_loginadmin";
        StringRequest strReq = new StringRequest(Request.Method.POST,
        		G.LOGIN_ADMIN_PAGE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    if (!error) {
				        G.saveWbServersPrefs(ctx, jObj);
			            String sUrl = jObj.getString("Url");
			            SagedPref.PutString(ctx, "CONFIG_DOMAIN_NAME", sUrl);
						int iAdminLevel = jObj.getInt("AdminLevel");
						SagedPref.PutInt(ctx, "PREF_LOGIN_ADMIN_LEVEL",iAdminLevel);
						// Id and password are kept so showChurchedLogin can prefill the admin form
						// next time.
						SagedPref.PutString(ctx, "PREF_LOGIN_ADMIN_ID", email);
						SagedPref.PutString(ctx, "PREF_LOGIN_ADMIN_PASSWORD", password);
                                if (iAdminLevel == 0 ) {
                                Bundle b = new Bundle();
                                Intent i = new Intent(LoginActivity.this, RegisterActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.putExtras(b);
                                startActivity(i);
                                finish();
                            } else
                                sysAdminActionsDialog();

                    } else {
                        // Error in login. Get the error message
                        String errorMsg = jObj.getString("message");
                        SagedToast.from(ctx).setText(errorMsg).setType(0).setLength(-1).build().show();
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    SagedToast.from(ctx).setText("Json error: " + e.getMessage()).setType(0).setLength(-1).build().show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Login Error: " + error.getMessage());
                U.errorDialogAndExit(LoginActivity.this, ctx, R.string.login_error, R.string.server_problem_exiting,
			            error.getMessage(), true);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to login url
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("password", password);
                return params;
            }
        };

        // Adding request to request queue
        AppContext.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Level 2 gets a three-way choice: the programs library (showCategories), system submenus, or
     * other functions (pick a domain, then adminActionsDialog). Lower levels go straight to
     * adminActionsDialog.
     */
    private void sysAdminActionsDialog() {
        if( SagedPref.Get(ctx).getInt("PREF_LOGIN_ADMIN_LEVEL",0) == 2)
        {
            new AlertDialog.Builder(LoginActivity.this, R.style.DefaultAlertDialogTheme)
                    .setIcon(R.drawable.nordafen).setTitle(getText(R.string.confirm_programs_library_editor))
                    .setMessage(getText(R.string.start_editing_the_programs_library))
                    .setNeutralButton(getText(R.string.other_functions),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Selecting a domain sets CONFIG_DOMAIN_NAME and opens
                                    // adminActionsDialog, so the later actions work on that
                                    // domain.
                                    showDomainNames();
                                }
                            })
                    .setNegativeButton(getText(R.string.edit_system_submenus),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Submenu editing is never in master mode.
                                    bMasterXmlMode = false;
                                    SubMenuActionsDialog(true);
                                }
                            })
                    .setPositiveButton(getText(R.string.edit_programs_library),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    showCategories();
                                }
                            }).create().show();
        }
        else
            adminActionsDialog();
    }

    /**
     * Level 2 lists seven entries with the new-admin account at position 5; other levels list six.
     * Cancel is therefore at position 6 or 5.
     */
    private void adminActionsDialog() {
        String[] arrChoices;
        if( SagedPref.Get(ctx).getInt("PREF_LOGIN_ADMIN_LEVEL",0) == 2)
        {
            arrChoices = new String[]{(String)ctx.getText(R.string.work_with_main_menu_xml), (String)ctx.getText(R.string.work_with_submenu_xml), (String)ctx.getText(R.string.work_with_church_broadcast_station),
                    (String)ctx.getText(R.string.impersonate_domain_user), (String)ctx.getText(R.string.manage_church_master_xml), (String)ctx.getText(R.string.new_church_admin_account), (String)ctx.getText(R.string.cancel)};
        }
        else
        {
            arrChoices = new String[]{(String)ctx.getText(R.string.work_with_main_menu_xml), (String)ctx.getText(R.string.work_with_submenu_xml), (String)ctx.getText(R.string.work_with_church_broadcast_station),
                    (String)ctx.getText(R.string.impersonate_domain_user), (String)ctx.getText(R.string.manage_church_master_xml), (String)ctx.getText(R.string.cancel)};
        }
        new AlertDialog.Builder(LoginActivity.this, R.style.DefaultAlertDialogTheme).setIcon(R.drawable.nordafen)
         .setTitle(ctx.getText(R.string.admin_actions))
         .setSingleChoiceItems(arrChoices, -1, new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
				int iCSel = which;
				int iCancel = ADMIN_ACTION_CANCEL;
                if( SagedPref.Get(ctx).getInt("PREF_LOGIN_ADMIN_LEVEL",0) == 2)
                {
                    // For example, at level 2: iCancel = 5 + 1 = 6.
                    iCancel++;
                }
				if( which == iCancel )
				{
                    // Below level 2, cancel returns to the admin login panel; at level 2 the
                    // dialog just closes.
                    if( SagedPref.Get(ctx).getInt("PREF_LOGIN_ADMIN_LEVEL",0) != 2)
                    {
                        llLoginMain.setVisibility(View.VISIBLE);
                        llAdminLogin.setVisibility(View.VISIBLE);
                        llHelperLogin.setVisibility(View.GONE);
                        llUserLogin.setVisibility(View.GONE);
                        bnQuickLogin.setVisibility(View.GONE);
                    }
				}
				else
				{
					// The position is stored in iAdminAction, which doAdminAction switches on.
					iAdminAction = iCSel;
		            doAdminAction();
				}
	            dialog.dismiss();
	        }
	    }).create().show();
	}
	
	/**
	 * Turns the chosen admin position into a dialog or panel. The main-menu and master choices
	 * share MainMenuActionsDialog and differ only in bMasterXmlMode.
	 */
	private void doAdminAction()
	{
		switch (iAdminAction)
		{
			
		case ADMIN_ACTION_MAINMENU:
			bMasterXmlMode = false;
			MainMenuActionsDialog();
			break;
		case ADMIN_ACTION_SUBMENU:
			bMasterXmlMode = false;
			SubMenuActionsDialog(false);
			break;
		case ADMIN_ACTION_BROADCAST:
			BroadcastActionsDialog();
			break;
		case ADMIN_ACTION_IMPERSONATE_USER:
			showDomainUsers();
			break;
		case ADMIN_ACTION_MASTER:
			bMasterXmlMode = true;
			MainMenuActionsDialog();
			break;
        // The default case receives only position 5 of the level-2 list, since below level 2 that
        // position is cancel and never arrives here. It fades in the new-admin form with empty
        // fields.
        default:
            MainActivity.crossFade(ctx, llNewChurchAdmin, llDomainUser);
            ((TextInputEditText)findViewById(R.id.tiNewChurchAdminEmail)).setText("");
            ((TextInputEditText)findViewById(R.id.tiNewChurchAdminPassword)).setText("");
            ((TextInputEditText)findViewById(R.id.tiNewChurchAdminConfirm)).setText("");
            break;
		}
	}

    /**
     * Opens BroadcastXmlActivity with construct mode 0 (create), 1 (edit) or 2 (delete). Cancel
     * returns to the admin list. The result comes back under BROADCAST_XML_REQUEST_CODE.
     */
    private void BroadcastActionsDialog() {
        String[] arrChoices = { (String)ctx.getText(R.string.create_a_broadcast_xml_file), (String)ctx.getText(R.string.edit_a_broadcast_xml_file), (String)ctx.getText(R.string.delete_a_broadcast_xml_file),
                (String)ctx.getText(R.string.cancel)};
        new AlertDialog.Builder(LoginActivity.this, R.style.DefaultAlertDialogTheme).setIcon(R.drawable.nordafen)
         .setTitle(ctx.getText(R.string.action_on_broadcast_xml_file))
         .setSingleChoiceItems(arrChoices, -1, new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
                 int iCMode = 0;
                 switch (which)
                 {
		            case ADMIN_BROADCAST_ACTION_EDIT:
		            	iCMode = 1;
		            	break;
		            case ADMIN_BROADCAST_ACTION_DELETE:
		            	iCMode = 2;
		            	break;
		            case ADMIN_BROADCAST_ACTION_CANCEL:
		                dialog.dismiss();
                        adminActionsDialog();
		                return;
                }
                Intent i = new Intent(LoginActivity.this, BroadcastXmlActivity.class);
                Bundle b = new Bundle();
                b.putInt("EXTRA_XMLFILE_CONSTRUCT_MODE", iCMode);
                i.putExtras(b);
                startActivityForResult(i, BROADCAST_XML_REQUEST_CODE);
                dialog.dismiss();
            }
        }).create().show();
    }

    private void MainMenuActionsDialog() {
    	// Master mode skips the list and opens the editor with construct mode 2, the edit value,
    	// for the main menu.
    	if( bMasterXmlMode )
		{
			startMenuXmlActivity(2,0);
			return;
		}
        String[] arrChoices = { (String)ctx.getText(R.string.testing_a_main_menu_xml_file), (String)ctx.getText(R.string.create_a_main_menu_xml_file), (String)ctx.getText(R.string.edit_a_main_menu_xml_file),
                (String)ctx.getText(R.string.delete_a_main_menu_xml_file), (String)ctx.getText(R.string.cancel)};
        new AlertDialog.Builder(LoginActivity.this, R.style.DefaultAlertDialogTheme).setIcon(R.drawable.nordafen)
         .setTitle(ctx.getText(R.string.action_on_xlm_file))
         .setSingleChoiceItems(arrChoices, -1, new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
				int iCMode = 0;
		        switch (which)
		        {
		            case ADMIN_MAINMENU_ACTION_TEST:
		            	iCMode = 0;
		            	break;
		            case ADMIN_MAINMENU_ACTION_CREATE:
		            	iCMode = 1;
		            	break;
		            case ADMIN_MAINMENU_ACTION_EDIT:
		            	iCMode = 2;
		            	break;
		            case ADMIN_MAINMENU_ACTION_DELETE:
		            	iCMode = 3;
		            	break;
		            case ADMIN_MAINMENU_ACTION_CANCEL:
		                dialog.dismiss();
                        adminActionsDialog();
		                return;
		        }
		        // Submenu mode 0 leaves CONFIG_DOMAIN_NAME unchanged.
		        startMenuXmlActivity(iCMode,0);
		        dialog.dismiss();
	        }
	    }).create().show();
	}
    /**
     * System submenus (true) and domain submenus (false) share this list; only the labels and the
     * submenu mode passed on differ. Cancel goes to sysAdminActionsDialog, which below level 2
     * forwards to adminActionsDialog.
     */
    private void SubMenuActionsDialog(final boolean bSystemSubmenu) {
        String[] arrChoices;
        if( bSystemSubmenu )
        {
            arrChoices = new String[]{(String)ctx.getText(R.string.testing_a_system_submenu_xml_file), (String)ctx.getText(R.string.create_a_system_submenu_xml_file), (String)ctx.getText(R.string.edit_a_system_submenu_xml_file),
                    (String)ctx.getText(R.string.delete_a_system_submenu_xml_file), (String)ctx.getText(R.string.cancel)};
        }
        else
        {
            arrChoices = new String[]{(String)ctx.getText(R.string.testing_a_submenu_xml_file), (String)ctx.getText(R.string.create_a_submenu_xml_file), (String)ctx.getText(R.string.edit_a_submenu_xml_file),
                    (String)ctx.getText(R.string.delete_a_submenu_xml_file), (String)ctx.getText(R.string.cancel)};
        }
        new AlertDialog.Builder(LoginActivity.this, R.style.DefaultAlertDialogTheme).setIcon(R.drawable.nordafen)
         .setTitle(ctx.getText(R.string.action_on_submenu_xlm_file))
         .setSingleChoiceItems(arrChoices, -1, new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
                 int iCMode = 0;
                 switch (which)
                 {
                     case ADMIN_MAINMENU_ACTION_TEST:
                         iCMode = 0;
                         break;
                     case ADMIN_MAINMENU_ACTION_CREATE:
                         iCMode = 1;
                         break;
                     case ADMIN_MAINMENU_ACTION_EDIT:
                         iCMode = 2;
                         break;
                     case ADMIN_MAINMENU_ACTION_DELETE:
                         iCMode = 3;
                         break;
                     case ADMIN_MAINMENU_ACTION_CANCEL:
                         dialog.dismiss();
                        sysAdminActionsDialog();
                         return;
             }
             // submenu mode 1: system submenus, 2: domain submenus
             startMenuXmlActivity(iCMode,bSystemSubmenu?1:2);
             // Dismissed after the editor is launched.
             dialog.dismiss();
         }
     }).create().show();
 }

    /**
     * Opens MainMenuXmlActivity. For submenus, CONFIG_DOMAIN_NAME points at the submenu folder
     * while the editor runs, after the real domain is saved in sAdminDomain for onActivityResult
     * to restore.
     */
    private void startMenuXmlActivity(int iCMode, int iSubmenuMode) {
        if( iSubmenuMode != ADMIN_ACTION_MAINMENU ) {
            String sDomainName;
            sAdminDomain = SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME", "");
            // Mode 1 uses the shared "../buttons/groups" folder. Mode 2 appends "/submenus" to the
            // domain, so "abc" becomes "abc/submenus".
            if( iSubmenuMode == ADMIN_ACTION_SUBMENU )
                sDomainName = "../buttons/groups";
            else
                sDomainName = SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME", "") + "/submenus";
            SagedPref.PutString(ctx, "CONFIG_DOMAIN_NAME", sDomainName);
        }
        Intent i = new Intent(LoginActivity.this, MainMenuXmlActivity.class);
        Bundle b = new Bundle();
        b.putBoolean("EXTRA_XMLFILE_MASTER_MODE", bMasterXmlMode);
        b.putInt("EXTRA_XMLFILE_SUBMENU_MODE", iSubmenuMode);
        b.putInt("EXTRA_XMLFILE_CONSTRUCT_MODE", iCMode);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtras(b);
        // Uses the broadcast request code as well, so onActivityResult restores the domain and
        // reopens the right dialog.
        startActivityForResult(i, BROADCAST_XML_REQUEST_CODE);
    }

    private void goCheckStoragePermission() {
        // When a permission is missing a request is already under way, and
        // onRequestPermissionsResult calls goVerify once the chain completes.
        if( !checkStoragePermissions(this) ) return;
        goVerify();
    }

    // Verify permission for storage
    private boolean isStoragePermissionGranted() {
        // On API 23 and later, READ_EXTERNAL_STORAGE is requested under
        // STORAGE_PERMISSION_REQUEST_CODE when missing and false is returned.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG,"Permission is granted");
                return true;
            } else {

                Log.v(TAG,"Permission is revoked");
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST_CODE);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG,"Permission is granted");
            return true;
        }
    }
    /**
     * Fetches every domain name ("path" set to "*") into sDu_Names and shows the domain picker.
     * Domain ids are not needed, so sDu_Id is left alone.
     */
    private void showDomainNames() {
		sDu_Names.clear();
		String tag_string_rereq = "Manage Users getDomains";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                G.GETDOMAINS_PAGE_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jObj = new JSONObject(response);
					if (jObj.has("error"))
					{
						String errorMsg = jObj.getString("message");
					    SagedToast.from(ctx).setText(errorMsg).setType(0).setLength(-1).build().show();
					}
					else
					{
						// Each record's "n" field becomes a label after the not-selected entry.
						JSONArray jsonArray = (JSONArray) jObj.get("domainnames");
						int iMax = jsonArray.length();
						sDu_Names.clear();
						sDu_Names.add(getString(R.string.not_selected));
						for (int i = 0; i < iMax; i++) {
							JSONObject rec = jsonArray.getJSONObject(i);
							sDu_Names.add(rec.getString("n"));
						}
						selectDomainName();
					}
				} catch (JSONException e) {
					// JSON error
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
                Log.e(TAG, tag_string_rereq+" Error: "
						+ error.getMessage(), error);
			    SagedToast.from(ctx).setText(error.getMessage()).setType(0).setLength(-1).build().show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// Posting parameters to get domains url
				Map<String, String> params = new HashMap<>();
				params.put("path", "*");
				return params;
			}
		};

		// Adding request to request queue
		AppContext.getInstance().addToRequestQueue(strReq, tag_string_rereq);
    }

    /**
     * Fades the domain panel in and shows its domain half. The cancel listener is set again on
     * each call and replaces the earlier one.
     */
    private void selectDomainName() {
    	MainActivity.crossFade(ctx, llDomainUser, llLoginMain);
        findViewById(R.id.llselectdomain).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvselectdomainoruser)).setText(R.string.domain_selector);
        findViewById(R.id.llselectuser).setVisibility(View.GONE);
    	findViewById(R.id.bncanceldomainuser).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
                MainActivity.crossFade(ctx, llLoginMain, llDomainUser);
			}
		});
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, sDu_Names);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        Spinner spDomainUsers = (Spinner) findViewById(R.id.spdomainnames);
        spDomainUsers.setAdapter(dataAdapter);
        spDomainUsers.setSelection(0);

        spDomainUsers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            	// Position 0 is ignored, so the spinner's initial selection callback does nothing.
            	if( position != 0 ) //position 0 - not selected (blank)
            	{
			        SagedPref.PutString(ctx, "CONFIG_DOMAIN_NAME", sDu_Names.get(position));
                    adminActionsDialog();
            	}
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });
    }

    /**
     * Fetches the users of the current CONFIG_DOMAIN_NAME into paired sDu_Id and sDu_Names lists.
     * A fallback literal is sent when the pref is unset.
     */
    private void showDomainUsers() {
		String tag_string_rereq = "Get Domain Groups or Users";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                G.GETDOMAINUSERS_PAGE_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jObj = new JSONObject(response);
					if (jObj.has("error"))
					{
						String errorMsg = jObj.getString("message");
					    SagedToast.from(ctx).setText(errorMsg).setType(0).setLength(-1).build().show();
					}
					else
					{
						JSONArray jsonArray = (JSONArray) jObj.get("domainusers");
						int iMax = jsonArray.length();
						sDu_Names.clear();
						sDu_Id.clear();
						sDu_Names.add(getString(R.string.not_selected));
						sDu_Id.add("");
						for (int i = 0; i < iMax; i++) {
							JSONObject rec = jsonArray.getJSONObject(i);
							// Ids and names are appended together so their indexes stay paired
							// with the spinner positions.
							sDu_Id.add(rec.getString("i"));
							sDu_Names.add(rec.getString("n"));
						}
						selectDomainUser();
					}
				} catch (JSONException e) {
					// JSON error
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
                Log.e(TAG, tag_string_rereq+" Error: "
						+ error.getMessage(), error);
			    SagedToast.from(ctx).setText(error.getMessage()).setType(0).setLength(-1).build().show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// Posting parameters to get domain users url
				Map<String, String> params = new HashMap<>();
				params.put("domain", SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME", "cbcgl"));
				return params;
			}
		};

		// Adding request to request queue
		AppContext.getInstance().addToRequestQueue(strReq, tag_string_rereq);

    }

	/**
	 * Shows the XML half of the category panel with the names that showXmlFiles loaded. The title
	 * ends with the category stored by selectCategory.
	 */
	private void selectXmlFile()
	{
		MainActivity.crossFade(ctx, llCategoryXml, llLoginMain);
		findViewById(R.id.llSelectCategory).setVisibility(View.GONE);
		findViewById(R.id.llSelectXml).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.tvSelectCatOrXml)).setText(R.string.xml_file_selector);
		findViewById(R.id.bnCancelCategoryXml).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
		{
			MainActivity.crossFade(ctx, llLoginMain, llCategoryXml);
		}
	});
	((TextView) findViewById(R.id.tvSelectXml)).setText(getString(R.string.select_a_XML_file_in) + SagedPref.Get(ctx).getString("PREF_CONSTRUCT_LIBRARY_CATEGORY","") + "]");
	ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
			R.layout.spinner_item, sDu_Names);
		dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		Spinner spXmlFiles = (Spinner) findViewById(R.id.spXmlFiles);
		spXmlFiles.setAdapter(dataAdapter);
		spXmlFiles.setSelection(0);

		spXmlFiles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
			if (position != 0) //position 0 - not selected (blank)
			{
				// The folder comes from selectCategory and the file name from the list.
				useTheXmlFile(sSelectedFolder, sDu_Names.get(position));
			}
		}			@Override
		public void onNothingSelected(AdapterView<?> parent) {
			// Do nothing
		}
	});
	}

	/**
	 * Points the domain at a library folder and opens the editor on one file. For example, folder
	 * "hymns" gives the domain "../buttons/hymns".
	 */
	private void useTheXmlFile(String sFolder, String sFile)
	{
		SagedPref.PutString(ctx, "CONFIG_DOMAIN_NAME", "../buttons/" + sFolder);
		SagedPref.PutInt(ctx, "PREF_CONSTRUCT_MODE",2 );
		SagedPref.PutString(ctx, "PREF_CONSTRUCT_FILE", sFile);
		MainMenuXmlActivity.setDefaultsAndStartMainX(this, ctx, sFile);
	}
	
	
    /**
     * Impersonation: picking a user swaps the device id, and verifyTablet then loads that user's
     * configuration, as in loginHelper.
     */
    private void selectDomainUser() {
    	MainActivity.crossFade(ctx, llDomainUser, llLoginMain);
        findViewById(R.id.llselectdomain).setVisibility(View.GONE);
        findViewById(R.id.llselectuser).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvselectdomainoruser)).setText(R.string.user_selector);
    	findViewById(R.id.bncanceldomainuser).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
                MainActivity.crossFade(ctx, llLoginMain, llDomainUser);
			}
		});
        String sCurrentDomain = SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME", "cbcgl");
    	((TextView) findViewById(R.id.tvselectuser)).setText(getString(R.string.select_an_user_in_the_domain)+ sCurrentDomain+"]");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, sDu_Names);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        Spinner spDomainUsers = (Spinner) findViewById(R.id.spdomainusers);
        spDomainUsers.setAdapter(dataAdapter);
        spDomainUsers.setSelection(0);

        spDomainUsers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            	if( position != 0 ) //position 0 - not selected (blank)
            	{
			        // sDu_Id shares its indexes with sDu_Names, so the picked position gives that
			        // user's device id.
			        SagedPref.PutString(ctx, "PREF_LOGIN_ANDROID_ID", sDu_Id.get(position));
			        U.exchangeAllConfigsToConfigIms(ctx, true);
                    verifyTablet(LoginActivity.this, ctx);
            	}
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });
    }

    /**
     * Read permission is checked first, then write. Each check that fails starts a request and
     * returns false, and the chain continues in onRequestPermissionsResult. For example, with
     * neither permission held, read is requested; once it is granted, write is requested; once
     * that is granted, goVerify runs.
     */
    private boolean checkStoragePermissions(Activity activity)
    {
        if( !checkReadStoragePermissions(activity) ) return false;
        return checkWriteStoragePermissions(activity);
    }

    private boolean checkReadStoragePermissions(Activity activity)
    {
        // Check if we have read permission
        int iPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (iPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    READ_STORAGE_PERMISSION_REQUEST_CODE);
            return false;
        }
        return true;
    }

    private boolean checkWriteStoragePermissions(Activity activity)
    {
        // Check if we have write permission
        int iPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (iPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_STORAGE_PERMISSION_REQUEST_CODE);
            return false;
        }
        return true;
    }

    /**
     * Shows the category half of the panel. A category id ending in ".xml" opens that file
     * directly; any other id is treated as a folder whose XML files are fetched next.
     */
    private void selectCategory() {
		MainActivity.crossFade(ctx, llCategoryXml, llLoginMain);
		findViewById(R.id.llSelectCategory).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tvSelectCatOrXml)).setText(R.string.category_selector);
		findViewById(R.id.llSelectXml).setVisibility(View.GONE);
		findViewById(R.id.bnCancelCategoryXml).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				MainActivity.crossFade(ctx, llLoginMain, llCategoryXml);
			}
		});
		Spinner spCategories = (Spinner) findViewById(R.id.spCategories);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, sDu_Names);
		spCategories.setAdapter(dataAdapter);
		spCategories.setSelection(0);

		dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		spCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
			if (position != 0) //position 0 - not selected (blank)
			{
			    SagedPref.PutString(ctx, "PREF_CONSTRUCT_LIBRARY_CATEGORY", sDu_Names.get(position));
                // The stored count is reset to -1 whenever a category changes.
                SagedPref.PutInt(ctx, "PREF_CONSTRUCT_LIBRARY_BCOUNT", -1);
				sSelectedFolder = sDu_Id.get(position);
				if( sSelectedFolder.endsWith(".xml") )
				{
					// The id is split at its last slash. For example, "hymns/sunday.xml" gives
					// folder "hymns" and file "sunday".
					String sFolder = sSelectedFolder.substring(0, sSelectedFolder.lastIndexOf("/"));
					String sFile = sSelectedFolder.substring(sSelectedFolder.lastIndexOf("/")+1).replace(".xml", "");
					useTheXmlFile(sFolder, sFile);
				}
				else
					showXmlFiles();
			}
		}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Do nothing
			}
		});
	}

	/**
	 * Fetches the library categories by GET and builds paired names and folder ids, then shows the
	 * category picker.
	 */
	private void showCategories() {
		String tag_string_rereq = "Get Categories";
		// A literal 0 is appended to the URL as text.
		String sPageURL = G.GETCATEGORIES_PAGE_URL+0;
		StringRequest strReq = new StringRequest(Request.Method.GET,
		sPageURL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jObj = new JSONObject(response);
					if (jObj.has("error"))
					{
						String errorMsg = jObj.getString("message");
					    SagedToast.from(ctx).setText(errorMsg).setType(0).setLength(-1).build().show();
					}
					else
					{
						JSONArray jsonArray = (JSONArray) jObj.get("categories");
						int iMax = jsonArray.length();
						sDu_Names.clear();
						sDu_Id.clear();
						sDu_Names.add(getString(R.string.not_selected));
						sDu_Id.add("");
						for (int i = 0; i < iMax; i++) {
							JSONObject rec = jsonArray.getJSONObject(i);
							String sFolders = rec.getString("f");
							String sName = rec.getString("n");
							// The "churches" and "@broadcast" folders are never listed.
							if( sFolders.equals("churches") || sFolders.equals("@broadcast"))
								continue;
							// A comma-separated folder list becomes numbered entries. For example,
							// name "Hymns" with folders "a,b" gives "Hymns (0)" for a and "Hymns
							// (1)" for b.
							String[] arrFolders = sFolders.split(",");
							if( arrFolders.length == 1)
							{
								sDu_Names.add(sName);
								sDu_Id.add(sFolders);
							}
							else
							{
								for( int ii = 0; ii < arrFolders.length; ii++ )
								{
									sDu_Names.add(sName+" ("+ii+")");
									sDu_Id.add(arrFolders[ii]);
								}
							}
						}
						selectCategory();
					}
				} catch (JSONException e) {
					// JSON error
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Get Categories Error: "
						+ error.getMessage(), error);
			    SagedToast.from(ctx).setText(error.getMessage()).setType(0).setLength(-1).build().show();
			}
		});

		// Adding request to request queue
		AppContext.getInstance().addToRequestQueue(strReq, tag_string_rereq);
		
	}
	
	/**
	 * Posts the selected folder under the "buttons" prefix and refills sDu_Names only.
	 * selectXmlFile reads names, not ids.
	 */
	private void showXmlFiles() {
		String tag_string_rereq = "Get Xml Files";
		String sPageURL = G.GETXMLFILES_PAGE_URL;
		StringRequest strReq = new StringRequest(Request.Method.POST,
		sPageURL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jObj = new JSONObject(response);
					if (jObj.has("error"))
					{
						String errorMsg = jObj.getString("message");
					    SagedToast.from(ctx).setText(errorMsg).setType(0).setLength(-1).build().show();
					}
					else
					{
						JSONArray jsonArray = (JSONArray) jObj.get("xmlfiles");
						int iMax = jsonArray.length();
						sDu_Names.clear();
						sDu_Names.add(getString(R.string.not_selected));
						for (int i = 0; i < iMax; i++) {
							JSONObject rec = jsonArray.getJSONObject(i);
							sDu_Names.add(rec.getString("n"));
						}
						selectXmlFile();
					}
				} catch (JSONException e) {
					// JSON error
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Get Xml Files Error: "
						+ error.getMessage(), error);
			    SagedToast.from(ctx).setText(error.getMessage()).setType(0).setLength(-1).build().show();
			}
		})
		{
		
		@Override
		protected Map<String, String> getParams() {
			// Posting parameters
			Map<String, String> params = new HashMap<>();
			params.put("pathprefix", "buttons");
			params.put("folder", sSelectedFolder);
			return params;
		}
	};

		// Adding request to request queue
		AppContext.getInstance().addToRequestQueue(strReq, tag_string_rereq);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After the overlay-permission screen returns, on Marshmallow and later, the home button
		// is suppressed when overlays are still refused. Camera and microphone checks follow.
		if( requestCode == RegisterActivity.OVERLAY_REQUEST_CODE)
        {
    		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
                SagedPref.PutBoolean(ctx, "PREF_SUPPRESS_HOME_BUTTON", !Settings.canDrawOverlays(this));
            RegisterActivity.cameraAndMicPermissionsCheck(this, ctx);
        }
		else
		if( requestCode == 9759 && resultCode == RESULT_OK )
        {
			// A successful result for request code 9759 carries a chosen local path, which is
			// stored and split into root and name before main starts. For example, "SDCARD!/songs"
			// gives the root "SDCARD!" and the XML "/songs".
			String sSelectedPath = data.getStringExtra("RESULT_SLIDEFOLDER_CURRENT_PATH");
			SagedPref.PutString(ctx, "PREF_LOCAL_MEDIA_PLAYER_PATH",sSelectedPath);
			String sAndroid_Id = SagedPref.Get(ctx).getString("PREF_LOGIN_ANDROID_ID","");
	        String sUrl = sSelectedPath.startsWith("DOWNLOAD!")?"DOWNLOAD!":"SDCARD!";
	        String sXml = sSelectedPath.startsWith("DOWNLOAD!")?sSelectedPath.replace("DOWNLOAD!",""):sSelectedPath.replace("SDCARD!","");
            setUnregisteredUserPrefs(true,
                    ctx, sAndroid_Id, 0, sUrl, sXml,
                    "", "", "", "", "");
            RegisterActivity.checkOverlayPermissionAndStartMain(this, ctx);
        }
		else
		if( requestCode == BROADCAST_XML_REQUEST_CODE && resultCode == RESULT_OK ) {
			// Only EXTRA_LOGIN_DONT_LOGOUT keeps the admin session going. The domain is restored,
			// then the main-menu, submenu or broadcast dialog reopens according to what the editor
			// reports.
			boolean bDontLogout = data.getBooleanExtra("EXTRA_LOGIN_DONT_LOGOUT", false);
			if( bDontLogout )
			{
				// sAdminDomain is null until a submenu edit has run, and then the domain pref is
				// left as it is.
				if( sAdminDomain != null )
					SagedPref.PutString(ctx, "CONFIG_DOMAIN_NAME", sAdminDomain);
                if (data.getBooleanExtra("EXTRA_LOGIN_MAINMENU_ACTION", false)) {
                    int iSubmenuMode = data.getIntExtra("EXTRA_LOGIN_SUBMENU_MODE", 0);
                    if( iSubmenuMode == ADMIN_ACTION_MAINMENU )
                        sysAdminActionsDialog();
                    else
                        SubMenuActionsDialog(iSubmenuMode == ADMIN_ACTION_SUBMENU);
                } else {
                BroadcastActionsDialog();
                }
			}
		  // Returns without calling super for this request code.
		  return;
        }
		else
            super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera and microphone handler sees every result before the storage codes are
        // checked.
        RegisterActivity.cameraAndMicPermissionsResult(this, ctx, requestCode, grantResults);
        if( requestCode == READ_STORAGE_PERMISSION_REQUEST_CODE )
        {
            // An empty result array counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // Write permission may still need its own request. In that case its result arrives
                // in the branch below, which calls goVerify.
                if( checkWriteStoragePermissions(this) )
					goVerify();
            }
            else
            {
                new AlertDialog.Builder(LoginActivity.this, R.style.DefaultAlertDialogTheme).setIcon(R.drawable.nordafen)
                        .setTitle(getText(R.string.storage_permission_not_granted))
                        .setMessage(getText(R.string.no_stroage_permission_exiting))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // A denial ends this activity after the user acknowledges the
                                // dialog.
                                finish();
                            }
                        }).create().show();
            }
        }
        else
        if( requestCode == WRITE_STORAGE_PERMISSION_REQUEST_CODE )
        {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Write was the last permission in the chain, so start-up continues.
				goVerify();
            } else {
                new AlertDialog.Builder(LoginActivity.this, R.style.DefaultAlertDialogTheme).setIcon(R.drawable.nordafen)
                        .setTitle(getText(R.string.storage_permission_not_granted))
                        .setMessage(getText(R.string.no_stroage_permission_exiting))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).create().show();
            }
        }
    }
}
