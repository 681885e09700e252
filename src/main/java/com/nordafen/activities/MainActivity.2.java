package com.nordafen.activities;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.nordafen.R;
import com.nordafen.ShakeDetector;
import com.nordafen.activities.helpers.BibleHelper;
import com.nordafen.activities.helpers.MainHelper;
import com.nordafen.service.AccServ;
import com.nordafen.service.HomeButtonService;
import com.nordafen.service.ServiceMan;
import com.nordafen.utils.ConfigXML;
import com.nordafen.utils.F;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPerf;
import com.nordafen.utils.U;
import com.nordafen.views.SagedImageButton;
import java.util.ArrayList;
import org.w3c.dom.Document;

public class MainActivity extends WBActivity {
    public final static String TAG = MainActivity.class.getSimpleName();

    static public int MAINACTIVITY_REQUEST_CODE = 999;

    public static boolean          bAllowButtonKeycode = false;

    // array of information we need to make buttons and links
    public static String []   sLBNapp_typeOrignial = new String[16];
    public static String []   sLBNapp_type         = new String[16]; // copy modified for special uses
    public static String []   sLBNapp_caption      = new String[16];
    public static String []   sLBNapp_image        = new String[16];

    static public int []      iMainMenuButtons     = new int[7];
    public static String []   sLevelPathUrl        = new String[7];
    public static String []   sLevelFileUrl        = new String[7];
    public static String []   sLevelLocalFN        = new String[7];
    public static String []   sLevelSectionKey     = new String[7];
    public static String []   sLevelTitlebar       = new String[7];

    public static int          iMenuLevel          = 0;
    public static int          iMenuPage            = 0;

    public static PendingIntent g_piMainActivity;
    public static WBActivity    g_actMainActivity;

    public static ArrayList<BibleHelper> g_bibleVersions;

    // shake detection: number of shakes needed and delay before a shorter shake series is handled
    private static int     iIAAU_THRESHOLD = 4;
    private static int     iSHAKEDELAY = 3500;

    private SensorManager  mSensorManager;
    private Sensor         mAccelerometer;
    private ShakeDetector  mShakeDetector;
    private Handler        hShakingStart;
    private Runnable       rShakingStart;

    private String        sProtectPassword = "";
    private String        sUnlockPassword = "";

    private LinearLayout  llSageTitleBar;
    private SagedImageButton bnBack;

    private String        sConfig_URL_Path;
    private String        sConfig_XML_Local_File;

    private View          vwMainContainer;
    private View          vwLaunch_buttons;
    private View          vwLoading_spinners;
    private TextView      tvProgressText;

    private int           iMainActivityMode;
    private Document      docCustomButtons;

    private Context       ctx;

    public static boolean         bHomeMonitoring = false;
    private String        sPrefLocalMediaPlayerPath;

    private String        sWeatherUrlRunner;

    public static boolean   LONG_PRESSES_DEFAULT_VALUE = true;
    public static boolean   LONG_PRESSES_SHORTER_DEFAULT_VALUE = true;



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLBNLayout(iMainMenuButtons[iMenuLevel], sLevelTitlebar[iMenuLevel], false);
        vwLaunch_buttons.invalidate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ctx = getApplicationContext ();
        sPrefLocalMediaPlayerPath = SagedPerf.Get(ctx).getString ("PREF_LOCAL_MEDIA_PLAYER_PATH", "");
        // Home monitoring needs the config flag and an empty local media player path; a stored
        // path always turns it off.
        bHomeMonitoring = SagedPerf.Get(ctx).getBoolean ("CONFIG_HOME_MONITORING_IN_USE", false) && (sPrefLocalMediaPlayerPath.isEmpty ());

        U.stopBroadcast ();
        SagedPerf.PutInt(ctx, "PREF_APP_AUTOMATION_STATE", 0);
        SagedPerf.PutInt(ctx, "ACTIVITY_VIEWMODE", bHomeMonitoring ? 16 : 0);

        // This must follow the write above so that 18 overrides 16 or 0 whenever a local media
        // path exists.
        if (!sPrefLocalMediaPlayerPath.isEmpty())
            SagedPerf.PutInt(ctx, "ACTIVITY_VIEWMODE", 18);

        super.onCreate (savedInstanceState);

        // permitAll lifts StrictMode checks on this thread, so the network and file loads below
        // can run on the UI thread without policy violations.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder ().permitAll ().build ();
        StrictMode.setThreadPolicy (policy);

        WBActivity.WBKeycodeListener lNumberListener = new WBActivity.WBKeycodeListener() {
            @Override
            public void keycodeNumberSelected (int iNumber) {
                // Numbers are 1-based: 3 selects button index 2. Zero and numbers above the
                // current level's button count are ignored.
                if ((iNumber <= iMainMenuButtons[iMenuLevel]) && (iNumber > 0))
                    handleButton(iNumber-1);
            }
            @Override
            public boolean keycodeOther (int iKey) {
                // Back is always consumed. At level 0 backupMenuLevel returns without change, so
                // the key never leaves the activity.
                if (iKey == KeyEvent.KEYCODE_BACK) {
                    backupMenuLevel();
                    return true;
                }
                return false;
            }
            @Override
            public boolean keycodeMove (int iDirection) {
                return(false);
            }
            @Override
            public String [] getTvRemoteChoices ()  { return(null); }
        };

        super.setWBKeycodeListener (lNumberListener);

        // load bible versions if not already loaded
        if (g_bibleVersions == null)
            g_bibleVersions = BibleHelper.BibleVersionParser (G.URL_XML + "BibleVersions.xml");

        setupMainActivityVars ();

        // Mode 0 is the normal main menu. Any other value skips the setup below, and mode 1 is the
        // construct-custom-buttons mode.
        iMainActivityMode = getIntent().getIntExtra("EXTRA_MAINACTIVITY_MODE", 0);

        if (iMainActivityMode != 0) {

            // we are merely using this activity to interact with the user for various choices,
            // so, we don't really need to do most of the main activity stuff.

        } else {

            // some items are empty
            if (SagedPerf.Get(ctx).getString("CONFIG_USERNAME", "").isEmpty () ||
                    SagedPerf.Get(ctx).getString("CONFIG_XML_NAME", "").isEmpty () ||
                    sConfig_URL_Path.isEmpty ()) {

                // Execution continues in this method after the restart call.
                AdminActivity.restartThisApp (MainActivity.this, ctx, true, true, false);

            }   // if (emptyConfig)

            // make this activity addressable for callbacks
            g_actMainActivity = MainActivity.this;
            // Results sent through this PendingIntent return to this activity with
            // MAINACTIVITY_REQUEST_CODE.
            g_piMainActivity = createPendingResult (MAINACTIVITY_REQUEST_CODE, new Intent (), 0);


            sProtectPassword = SagedPerf.Get(ctx).getString("CONFIG_PROTECTPASSWORD", "");
            sUnlockPassword = SagedPerf.Get(ctx).getString("PREF_UNLOCKPASSWORD", "");

            mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
            mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mShakeDetector = new ShakeDetector();
            mShakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {
                @Override
                public void onShake(int count) {
                    // The setting is read on each shake, so changes apply without recreating the
                    // activity.
                    int iIAAU = SagedPerf.Get (ctx).getInt ("CONFIG_INAPP_AUTO_UPDATE", 0);

                    // Four or more shakes act at once. If either low bit (value 1 or 2) of
                    // CONFIG_INAPP_AUTO_UPDATE is set, the shake triggers the in-app update and
                    // skips shakeHandler.
                    if (count >= iIAAU_THRESHOLD) {
                        if ((iIAAU & 3) != 0) {
                            doInAppAutoUpdate ();
                            U.removeAutoUpdateBits (MainActivity.this, ctx, 1);
                            return;
                        }
                        shakeHandler();
                    } else {
                        // A shorter series restarts the 3500 ms timer on every shake, so
                        // shakeHandler runs once, 3.5 s after the last shake. The handler and
                        // runnable are assigned further down and are only read when a shake
                        // arrives.
                        hShakingStart.removeCallbacks(rShakingStart);
                        hShakingStart.postDelayed(rShakingStart, iSHAKEDELAY);
                    }
                }
            });

            if (hShakingStart != null)
                hShakingStart.removeCallbacks (rShakingStart);
            else
                hShakingStart = new Handler ();
            rShakingStart = new Runnable() {
                @Override
                public void run() {
                    shakeHandler();
                }
            };


            // An empty value or "0" turns long presses off. "1" turns them on with the shorter
            // delay, and any other value turns them on with the longer one.
            String sPressDelay = SagedPerf.Get(ctx).getString("CONFIG_PRESSDELAY", "");
            if (sPressDelay.equals ("0") || sPressDelay.isEmpty()) {
                LONG_PRESSES_DEFAULT_VALUE = false;
                LONG_PRESSES_SHORTER_DEFAULT_VALUE = true;
            }
            else {
                LONG_PRESSES_DEFAULT_VALUE = true;
                LONG_PRESSES_SHORTER_DEFAULT_VALUE = sPressDelay.equals ("1");
            }

            // stop it all
            Intent svcIntent = new Intent(ctx, HomeButtonService.class);
            // The home button service is stopped first, so ServiceMan.Start begins from a stopped
            // state.
            stopService (svcIntent);

            // start it all
            ServiceMan.Start (MainActivity.this, ctx, TAG);

            // remove any pending update information
            UpdatesActivity.removeUpdatesInfo (MainActivity.this);

            // preload slideshow if we'll be showing it
            prepSlideshow ();

        }

        setContentView (R.layout.activity_main);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        vwLaunch_buttons = findViewById (R.id.launch_buttons);
        vwLaunch_buttons.setVisibility (View.GONE);
        vwLoading_spinners = findViewById (R.id.loading_spinner);
        vwLoading_spinners.setVisibility (View.VISIBLE);
        tvProgressText = (TextView)findViewById (R.id.tvProgressText);

        // The title bar and back button are looked up inside the launch buttons view.
        vwMainContainer = vwLaunch_buttons;

        llSageTitleBar = (LinearLayout) vwMainContainer.findViewById(R.id.ll_saged_title_bar);

        bnBack = (SagedImageButton) vwMainContainer.findViewById(R.id.bar_back);
        bnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // In mode 1, back clears construct mode and finishes only this activity.
                if (iMainActivityMode == 1) {
                    SagedPerf.PutInt (ctx, "PREF_CONSTRUCT_MODE", 0);
                    MainActivity.this.finish ();
                    return;
                }

                // When this device's ANDROID_ID differs from the stored login ID, back ends the
                // impersonation instead of navigating.
                String sAID = Settings.Secure.getString (ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (!sAID.equals (SagedPerf.Get(ctx).getString ("PREF_LOGIN_ANDROID_ID", ""))) {
                    U.exitImpersonation (MainActivity.this, ctx);
                    return;
                }

                // At the top level, back first leaves construct mode, saving pending construct
                // changes. Otherwise it closes the app.
                if (iMenuLevel == 0) {

                    // give option to exit construct mode first
                    if (SagedPerf.Get(ctx).getInt ("PREF_CONSTRUCT_MODE", 0) != 0) {

                        // check if there are any changes to our construct buttons that
                        // are waiting for us, but have not yet been saved.
                        if (SagedPerf.Get(ctx).getBoolean ("PREF_CONSTRUCT_UPDATE_PENDING", false))
                            ButtonActivity.saveButtonConstruct (MainActivity.this, ctx, MainActivity.this, false);

                        AdminActivity.restartThisApp (MainActivity.this, ctx, true, true, true);
                        return;
                    }

                    // finish all activities, and therefore, close the app.
                    if (Build.VERSION.SDK_INT < 21) {
                        MainActivity.this.finishAffinity ();
                     } else {
                        MainActivity.this.finishAndRemoveTask ();
                    }
                    // The process ends here, so the level handling below is never reached from
                    // level 0.
                    System.exit(0);
                }
                if (iMenuLevel > 0)
                    --iMenuLevel;

                // The sLBN arrays still hold the child level's buttons, so the parent level is
                // rebuilt from its stored path, file, local name and section key.
                iMainMenuButtons[iMenuLevel] = loadConfigSection (ctx, sLevelPathUrl[iMenuLevel], sLevelFileUrl[iMenuLevel], sLevelLocalFN[iMenuLevel], sLevelSectionKey[iMenuLevel], false);

                setLBNLayout(iMainMenuButtons[iMenuLevel], sLevelTitlebar[iMenuLevel], true);
            }
        });

        loadMainMenu (true);

    }   // onCreate ()

    /**
     * This does nothing at level 0. The closing loadMainMenu(true) resets iMenuLevel to 0 and
     * rebuilds the top menu.
     */
    private void backupMenuLevel () {
        if (iMenuLevel <= 0)
            return;
        --iMenuLevel;
        iMainMenuButtons[iMenuLevel] = loadConfigSection (ctx, sLevelPathUrl[iMenuLevel], sLevelFileUrl[iMenuLevel], sLevelLocalFN[iMenuLevel], sLevelSectionKey[iMenuLevel], false);
        setLBNLayout (iMainMenuButtons[iMenuLevel], sLevelTitlebar[iMenuLevel], true);

        loadMainMenu (true);
    }

    private void setupMainActivityVars () {

        // name our little xml home page for this device
        String sLocalFN = SagedPerf.Get(ctx).getString("CONFIG_XML_NAME", "");
        // The local file name depends on iMenuLevel at the time of the call.
        sConfig_XML_Local_File = ctx.getExternalFilesDir(null) + "/" + U.localFileName (iMenuLevel, sLocalFN+".xml");

        sConfig_URL_Path = U.getConfigDomainUrl (ctx, false);

        // clear these flags for accessibility service
        AccServ.g_bRunningZoomMeeting = false;
        AccServ.g_bLeaveZoomMeeting = false;

        bAllowButtonKeycode = SagedPerf.Get(ctx).getBoolean ("CONFIG_TV_REMOTE_IN_USE", false);
    }

    private void shakeHandler () {
        // once shook beyond threshold, check if password and add authentication relief
        if (sProtectPassword.equals ("<>") || sProtectPassword.equals ("〈〉") || sProtectPassword.equals ("<〉") || sProtectPassword.equals ("〈>")) {
            if (!sProtectPassword.equals (sUnlockPassword)) {
                SagedPerf.PutString (ctx, "PREF_UNLOCKPASSWORD", sProtectPassword);
                sUnlockPassword = sProtectPassword;
                loadMainActivity (false);
                return;
            }
        }

        // Once the passwords match, a shake purges the app directory and reloads the main activity
        // instead.
        if (sProtectPassword.equals (sUnlockPassword)) {
            MainHelper.purgeAppDirectory (ctx, true);
            LoginActivity.reloadMainActivity(ctx);
        }
    }

    private void loadMainActivity (boolean bInit) {

        setupMainActivityVars ();

        prepSlideshow ();

        loadMainMenu (bInit);
    }

    public void loadMainMenu (boolean bInit) {

        // we already have the main menu loaded
        if (!bInit && (iMainMenuButtons[0] == 0))
            return;

        // stop any idle times that were running
        stopIdleSlideshow ();

        int iOrientation = ctx.getResources().getConfiguration ().orientation;

        sWeatherUrlRunner = (iOrientation == Configuration.ORIENTATION_LANDSCAPE) ? G.URL_WEATHER_H : G.URL_WEATHER_V;

        SagedPerf.PutInt(ctx, "PREF_APP_AUTOMATION_STATE", 0);
        MainActivity.refreshMainMenuView (MainActivity.this, ctx);

        // we are at the main menu
        SagedPerf.PutString(ctx, "LOADED_SECTION_KEY", "");

        // Every load returns to the top level and first page. The level-0 entries then record
        // where to reload the top menu from.
        iMenuLevel = 0;
        iMenuPage = 0;

        // still need to clean up
        F.clearListOfMediaFolders ();

        sLevelPathUrl[iMenuLevel] = sConfig_URL_Path;
        sLevelFileUrl[iMenuLevel] = U.getConfigXmlUrl (ctx);
        sLevelLocalFN[iMenuLevel] = sConfig_XML_Local_File;
        sLevelSectionKey[iMenuLevel] = "launch_button";
        // The top level shows no title bar text.
        sLevelTitlebar[iMenuLevel] = null;

        sProtectPassword = SagedPerf.Get(ctx).getString ("CONFIG_PROTECTPASSWORD", "");
        sUnlockPassword = SagedPerf.Get(ctx).getString ("PREF_UNLOCKPASSWORD", "");

        vwLoading_spinners.setVisibility (View.VISIBLE);

        Document docPrivacyButtons = null;

        // Sources are checked in this order: locked device (privacy.xml only), then a local media
        // XML, then DOWNLOAD!/SDCARD! roots, then mode 1, then construct mode, then custom or web
        // buttons.
        if (iMainActivityMode == 0 && !sProtectPassword.equals (sUnlockPassword)) {

            // if we are in protect mode and have not yet unlocked the device,
            // do not even bother to record what buttons are on the screen,
            // we will only show the privacy buttons.

            docCustomButtons = null;
            docPrivacyButtons = ConfigXML.loadConfigFile (ctx, "privacy.xml");

        } else if (!sPrefLocalMediaPlayerPath.isEmpty ()  &&  !sPrefLocalMediaPlayerPath.equals ("DOWNLOAD!") && !sPrefLocalMediaPlayerPath.equals ("SDCARD!")) {

            String sLocalMediaFN = U.mapAndroid11LocalXmlFile (ctx, sPrefLocalMediaPlayerPath+".xml");
            docPrivacyButtons = U.loadDOMFile (ctx, F.mapLocalMediaPath (ctx, sLocalMediaFN));

        } else if (!sPrefLocalMediaPlayerPath.isEmpty ()  &&  (sPrefLocalMediaPlayerPath.equals ("DOWNLOAD!") || sPrefLocalMediaPlayerPath.equals ("SDCARD!"))) {

            // start getting local media contents
            showLocalMediaRootMainMenu (sPrefLocalMediaPlayerPath, 0, true, true);

            // This returns before setLBNLayout and the cross-fade, so the spinner made visible
            // above is left showing here.
            return;

        } else if (iMainActivityMode == 1) {

            // we are in the construct custom buttons mode
            docPrivacyButtons = U.loadDOMCustomButtons (ctx, true);
            docCustomButtons = null;

        } else if (SagedPerf.Get(ctx).getInt ("PREF_CONSTRUCT_MODE", 0) == 1) {

            // in construct mode we pretend that there are no buttons on the
            // main menu, only unspecified construct buttons
            docCustomButtons = null;

            // These are 16 placeholder buttons, one per slot in the sLBN arrays.
            String sXML = "<config><version>1</version>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button>"+
                    "<launch_button><app_type>Construct Button</app_type></launch_button></config>";

            docPrivacyButtons = ConfigXML.loadDOMFromString (ctx, sXML);

        } else {

            // we might or might not already have a custom buttons config file, which will
            // be used instead of what is found on the web
            docCustomButtons = U.loadDOMCustomButtons (ctx, false);
            docPrivacyButtons = null;

        }

        if (docPrivacyButtons != null) {

            // these buttons are completely remade each time
            MainHelper.clearPrefMainMenu (ctx);

            iMainMenuButtons[iMenuLevel] = buildLBN (ctx, docPrivacyButtons, null, sConfig_URL_Path, "launch_button", false, true);

        } else {

            // download and convert XML file, or read local storage in preparation for making buttons
            int iLBN = MainHelper.getPrefMainMenu (ctx);
            // A count of 0 means nothing is cached, so the section is fetched or read from local
            // storage and then cached.
            if (iLBN == 0) {
                iLBN = loadConfigSection (ctx, sConfig_URL_Path, U.getConfigXmlUrl (ctx), sConfig_XML_Local_File, "launch_button", false);
                if (iLBN != 0) {
                    // In construct mode a top level with fewer than 16 buttons is padded to 16.
                    // For example, 5 loaded buttons leave indices 5 to 15 filled as "Button 6" to
                    // "Button 16", and the count becomes 16, the size of the sLBN arrays.
                    if ((iMenuLevel == 0) && (iLBN < 16) && (SagedPerf.Get(ctx).getInt ("PREF_CONSTRUCT_MODE", 0) != 0)) {
                        for (int ii=iLBN; ii<16; ++ii) {
                            sLBNapp_type[ii] = "Construct Button";
                            sLBNapp_typeOrignial[ii] = "Construct Button";
                            sLBNapp_image[ii] = "[construct.png";
                            sLBNapp_caption[ii] = String.format ("Button %d", ii+1);
                        }
                        iLBN = 16;
                    }
                    MainHelper.savePrefMainMenu (ctx, iLBN);
                }
            }

            if (iLBN == 0) {
                // Zero buttons after loading is fatal: a dialog is shown and no layout is built.
                dialogBadXMLandExit ("F- "+ U.getConfigXmlUrl (ctx));
                return;
            }

            // do this last, when we are done caching the data
            iMainMenuButtons[iMenuLevel] = iLBN;

        }

        setLBNLayout (iMainMenuButtons[iMenuLevel], sLevelTitlebar[iMenuLevel], bInit);

        vwLaunch_buttons.setVisibility (View.VISIBLE);
        crossFade (ctx, vwLaunch_buttons, vwLoading_spinners);

    }

    static public void refreshMainMenuView (WBActivity actThis, Context ctx) {
        // This uses the same view mode rule as onCreate, but reads the media path from preferences
        // because this method is static.
        SagedPerf.PutInt(ctx, "ACTIVITY_VIEWMODE", bHomeMonitoring ? 16 : 0);

        if (!SagedPerf.Get(ctx).getString ("PREF_LOCAL_MEDIA_PLAYER_PATH", "").isEmpty ())
            SagedPerf.PutInt(ctx, "ACTIVITY_VIEWMODE", 18);

        U.forceFullscreen(actThis, ctx);
    }

}
