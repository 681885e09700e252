package com.nordafen.activities;
import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.nordafen.R;
import com.nordafen.ShakeDetector;
import com.nordafen.activities.helpers.AndroidWebServerHelper;
import com.nordafen.activities.helpers.BibleHelper;
import com.nordafen.activities.helpers.MainHelper;
import com.nordafen.activities.helpers.V2rHelper;
import com.nordafen.service.KioskService;
import com.nordafen.utils.F;
import com.nordafen.utils.SagedPerf;
import com.nordafen.utils.U;
import java.util.ArrayList;
import java.util.Calendar;
import org.w3c.dom.Document;

public class MainActivity extends WBActivity {

    private int             iPageNumber_load;
    private String          sInLocalMediaRoot_load;
    private boolean         bSameMenuLevel_load;
    private boolean         bInit_load;
    private ProgressDialog  progressDialog;

    public static boolean    bIsBroadcast;
    public static int        iSTATIONLBNcount;
    public static int        iSTATIONLBNindex;
    public static int[]      iSTATIONLBNduration = new int[72];
    public static String[]   sSTATIONLBNtype     = new String[72];
    public static String[]   sSTATIONLBNcaption  = new String[72];
    public static String[]   sSTATIONLBNmode     = new String[72];
    public static String[]   sSTATIONLBNimage    = new String[72];
    public static String[]   sSTATIONLBNurl      = new String[72];
    public static String[]   sSTATIONLBNdesc     = new String[72];
    public static int        iStationMinutesEnd;
    public static String[]   sTRANSITIONMUSICcaption = new String[1];
    public static String[]   sTRANSITIONMUSICdesc    = new String[1];
    public static String[]   sTRANSITIONMUSICimage   = new String[1];
    public static String[]   sTRANSITIONMUSICtype    = new String[1];
    public static String[]   sTRANSITIONMUSICurl     = new String[1];
    public static String[]   sTRANSITIONMUSICmode    = new String[1];
    public static int        STATION_SCHEDULE_THESHOLD = 2000;
    private int              iSelectedIndex;

    public static int        iMenuLevel;
    public static int[]      iMainMenuButtons  = new int[7];
    public static String[]   sLevelPathUrl     = new String[7];
    public static String[]   sLevelFileUrl     = new String[7];
    public static String[]   sLevelLocalFN     = new String[7];
    public static String[]   sLevelTitlebar    = new String[7];
    public static String[]   sLevelSectionKey  = new String[7];

    public static int        MAINACTIVITY_REQUEST_CODE = 999;
    public static int        MAINACTIVITY_RESULT_CODE_RELOAD_MAINACTIVITY = 701;
    public static int        MAINACTIVITY_RESULT_CODE_RELOAD_MAINMENU = 702;
    public static int        MAINACTIVITY_RESULT_CODE_HOMEBUTTON = 703;
    public static int        MAINACTIVITY_RESULT_CODE_RELOGIN = 704;

    private int             iLBNLayoutOrient;

    private long            lDuration;

    private View            vwLaunch_buttons;
    private View            vwLoading_spinners;
    private String          sSelectedType;
    private String          sSelectedCaption;
    private String          sSelectedMode;
    private String          sSelectedImage;
    private String          sSelectedDesc;
    private String          sSelectedUrl;
    public static ArrayList<BibleHelper> g_bibleVersions;
    private String          sBibleMediaUrl;
    private String          sZoomInviteLink;
    private String          sZoomNotifyEmail;
    private String          sDialPhoneNumber;
    private String          sConfig_URL_Path;

    private Sensor         mAccelerometer;
    private SensorManager  mSensorManager;
    private ShakeDetector  mShakeDetector;
    private Context         ctx;

    /**
     * A false return means a permission request is pending. The caller must stop; the action
     * continues in onRequestPermissionsResult under request code 7775.
     */
    private boolean checkZoomRecordPermission() {

        // first check if permission is granted
        if (ContextCompat.checkSelfPermission(ctx,
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {

            // ..permission is not granted...
            // ..so ask the user...
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    7775);
            //
            return false;   // exit and wait for response..
        }

        return true;
    }

    /**
     * This returns false while the request is pending. showContactsMenu runs only after request
     * 7777 is granted.
     */
    private boolean checkContactsReadPermissions() {

        // first check if permission is granted
        if (ContextCompat.checkSelfPermission(ctx,
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {

            // ..permission is not granted...
            // ..so ask the user...
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    7777);
            //
            return false;   // exit and wait for response..
        }

        return true;
    }

    /**
     * This returns false while the request is pending. dialNumber runs only after request 7878 is
     * granted.
     */
    private boolean checkPhonePermissions () {

        // first check if permission is granted
        if (ContextCompat.checkSelfPermission(ctx,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            // ..permission is not granted...
            // ..so ask the user...
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    7878);
            //
            return false;   // exit and wait for response..
        }

        return true;
    }

    private void invokeWhatsApp(String sAppType, String sPhoneNumber) {

        // A number starting with "1" gets "+" added. One with neither "1" nor "+" gets "+1". For
        // example, "5551234567" becomes "+15551234567", and "+44…" is left as it is.
        if ( sPhoneNumber.startsWith("1") ) {
            sPhoneNumber = "+" + sPhoneNumber;                                          // calling US
        }
        else if ( !sPhoneNumber.startsWith("+") ) {
            sPhoneNumber = "+1" + sPhoneNumber;                                         // calling a local US number
        }

        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setPackage("com.whatsapp");

        // A null sAppType throws here. Any type not listed leaves the intent with no data.
        switch (sAppType) {
            case "WhatsApp Chat":
            case "WhatsApp Call": {
                i.setData(Uri.parse("https://wa.me/"
                        + sPhoneNumber + (sAppType.equals("WhatsApp Call")? "?call=true":"") ));
                break;
            }
            case "WhatsApp Video Call":
            case "WhatsApp Voice Call": {
                i.setDataAndType(Uri.parse("content://com.android.contacts/data/"+sPhoneNumber),
                        (sAppType.equals("WhatsApp Video Call"))?"vnd.android.cursor.item/vnd.com.whatsapp.video.call":
                                "vnd.android.cursor.item/vnd.com.whatsapp.voip.call");
                break;
            }
        }

        // A failed launch, such as when WhatsApp is not installed, is silently ignored.
        try {
            startActivity(i);
        } catch (Exception e) {
        }
    }

    private void dialNumber() {

        // ACTION_CALL places the call without further confirmation and needs CALL_PHONE. Unlike
        // the WhatsApp launch, a failure here is not caught.
        Intent i = new Intent(Intent.ACTION_CALL);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        i.setData(Uri.parse("tel:" + sDialPhoneNumber));
        startActivity(i);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 7878) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //
                // permission granted..
                dialNumber();

            } else {

                // permission denied!..
                new AlertDialog.Builder(this,
                        R.style.DefaultAlertDialogTheme)
                        .setIcon( R.drawable.nordafen )
                        .setTitle(getText(R.string.phone_permission_not_granted))
                        .setMessage(getText(R.string.no_phone_permission))
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            // Without the phone permission, pressing OK closes this activity.
                            finish();
                        })
                        .create()
                        .show();
            }
        }

        if (requestCode == 7777) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //
                // permission granted..
                showContactsMenu();

            } else {

                // permission denied!..
                new AlertDialog.Builder(this,
                        R.style.BlueAlertDialogTheme)
                        .setIcon( R.drawable.nordafen )
                        .setTitle(getText(R.string.phone_permission_not_granted))
                        .setMessage(getText(R.string.no_phone_permission))
                        .setPositiveButton(android.R.string.ok, null)
                        .create()
                        .show();
            }
        } else

        if (requestCode == 7775) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //
                // permission granted..
                if ( sSelectedType.equals("Jitsi Meet")
                        || sSelectedType.equals("Jitsi Url")) {
                    startJitsiUrlAndJitsiMeet();
                } else {
                    useVideoWebviewForZoom(sZoomInviteLink, sZoomNotifyEmail);
                }

            } else {

                // permission denied!..
                new AlertDialog.Builder(this,
                        R.style.BlueAlertDialogTheme)
                        .setIcon( R.drawable.nordafen )
                        .setTitle(getText(R.string.record_audio_permission_not_granted))
                        .setMessage(getText(R.string.no_record_audio_permission))
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    // Each denial asks again on OK, so the user meets the prompt
                                    // until they grant it or dismiss the dialog.
                                    public void onClick(DialogInterface dialog, int which) {
                                        // ..ask again for the permissions..
                                        ActivityCompat.requestPermissions(MainActivity.this,
                                                new String[]{Manifest.permission.RECORD_AUDIO},
                                                7775);
                                    }
                                })
                        .create()
                        .show();
            }
        } else if (requestCode == 7776) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //
                // permission granted..
                checkZoomRecordPermission();

             } else {

                // permission denied!..
                new AlertDialog.Builder(this,
                        R.style.BlueAlertDialogTheme)
                        .setIcon( R.drawable.nordafen )
                        .setTitle(getText(R.string.video_permission_not_granted))
                        .setMessage(getText(R.string.no_video_permission))
                        .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // ..ask again for the permissions..
                                ActivityCompat.requestPermissions(MainActivity.this,
                                        new String[]{Manifest.permission.CAMERA},
                                        7776);
                            }
                        })
                        .create()
                        .show();
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        int iSaveSTATIONLBNcount;

        // The count is taken before U.stopBroadcast() runs, so the broadcast check below uses the
        // count as it was when this result arrived.
        iSaveSTATIONLBNcount = iSTATIONLBNcount;

        U.stopBroadcast();

        // got result code from WBActivity now need to determine if I need to reload or keep OnHomeClick
        if ( requestCode == MAINACTIVITY_REQUEST_CODE
                && resultCode == MAINACTIVITY_RESULT_CODE_RELOGIN ) {

            AdminActivity.restartThisApp(this, ctx, false, true, false);
            finish();

        }
        else if ( requestCode == MAINACTIVITY_REQUEST_CODE
                && resultCode == MAINACTIVITY_RESULT_CODE_RELOAD_MAINACTIVITY ) {

            loadMainActivity(false);
        }
        else if ( requestCode == MAINACTIVITY_REQUEST_CODE
                && resultCode == MAINACTIVITY_RESULT_CODE_RELOAD_MAINMENU ) {

            loadMainMenu(false);
        }
        else if ( (requestCode == 888
                    &&  resultCode == 999)
                || (requestCode == MAINACTIVITY_REQUEST_CODE
                    && (resultCode == MAINACTIVITY_RESULT_CODE_HOMEBUTTON
                        || resultCode == 601))) {
            // back to the top menu level
            if ( iMenuLevel != 0)   {
                iMenuLevel = 0;
                refreshMainMenuView(this, ctx);
                int iLBN;
                // Level 0 is rebuilt from the path, file, name and section key saved for that
                // level.
                iLBN = loadConfigSection(ctx, sLevelPathUrl[iMenuLevel], sLevelFileUrl[iMenuLevel],
                        sLevelLocalFN[iMenuLevel], sLevelSectionKey[iMenuLevel], false);
                setLBNLayout(iLBN, sLevelTitlebar[iMenuLevel], false);
                vwLaunch_buttons.invalidate();
            }
        }

        if (requestCode == 8901 && resultCode == 8902) {
            //
            // We got a result from the bible version popup
            //
            int iVer = data.getIntExtra("RESULT_BIBLE_VERSION_ID", 0);
            sSelectedUrl = BibleHelper.getBibleVersionName(iVer);

            Intent intent = new Intent(ctx,
                            BibleBCChooserActivity.class).putExtra(
                    "EXTRA_ACTIVITY_VIEWMODE",
                    U.getWebViewModes(ctx, sSelectedMode));
            sBibleMediaUrl = MainHelper.setPlayerPrefs(ctx, sSelectedUrl);
            // The field lDuration, not the chooser's parameter, decides the duration handling
            // here.
            BibleBCChooserActivity.setBibleBookChapterPrefs(ctx, "@" + sBibleMediaUrl, sSelectedCaption, true,
                    lDuration > 0L, true);
            startWBActivity(intent, lDuration);

            // The Bible result returns here, so it skips broadcast resumption and
            // super.onActivityResult. It needs data to be non-null when the result code is 8902.
            return;
        }

        if ( iSaveSTATIONLBNcount > 0 ) {      // if doing a broadcast

            iSTATIONLBNcount = iSaveSTATIONLBNcount;       // restore station count in case it became 0's

            Calendar calendar = Calendar.getInstance();
            int Hour = calendar.get(Calendar.HOUR_OF_DAY);
            int Min = calendar.get(Calendar.MINUTE);
            int Sec = calendar.get(Calendar.SECOND);
            // This is minutes since midnight, rounded by the seconds. For example, 14:05:40 gives
            // 14*60 + 5 + 1 = 846.
            int iMinutesNow = Hour * 60 + Min + (Sec >= 30 ?1:0);

            if ( iMinutesNow < iStationMinutesEnd
                    && !sTRANSITIONMUSICtype[0].isEmpty()    // if transition music defined
                    && bIsBroadcast ) {

                SagedPerf.PutBoolean(ctx, "PREF_LAUNCH_BUTTON_ISPERSONAL", false);
                sSelectedType = sTRANSITIONMUSICtype[0];
                sSelectedCaption = sTRANSITIONMUSICcaption[0];
                sSelectedMode = sTRANSITIONMUSICmode[0] + ",BROADCASTKEEP_SCREEN_ON";
                sSelectedImage = sTRANSITIONMUSICimage[0];
                sSelectedDesc = sTRANSITIONMUSICdesc[0];
                sSelectedUrl = sTRANSITIONMUSICurl[0];

                // This plays transition music until the station end plus a margin. With end 850
                // and now 846, that is 4*60000 + 2000 = 242000 ms.
                handleAppType(false, (iStationMinutesEnd - iMinutesNow) * 60000 + STATION_SCHEDULE_THESHOLD);

            } else {

                // otherwise do next broadcast item

                if ( bIsBroadcast )
                    iSTATIONLBNindex = getCurrentProgramIndex();
                else
                    iSTATIONLBNindex++; // advance broadcast button

                // The station arrays hold 72 entries, so the count must stay at or below 72.
                if (iSTATIONLBNindex < iSTATIONLBNcount) {

                    SagedPerf.PutBoolean(ctx, "PREF_LAUNCH_BUTTON_ISPERSONAL", false);
                    sSelectedType = sSTATIONLBNtype[iSTATIONLBNindex];
                    sSelectedCaption = sSTATIONLBNcaption[iSTATIONLBNindex];
                    sSelectedMode = sSTATIONLBNmode[iSTATIONLBNindex] + ",BROADCASTKEEP_SCREEN_ON";
                    sSelectedImage = sSTATIONLBNimage[iSTATIONLBNindex];
                    sSelectedDesc = sSTATIONLBNdesc[iSTATIONLBNindex];
                    sSelectedUrl = sSTATIONLBNurl[iSTATIONLBNindex];

                    // The duration is stored in minutes. The product fits in an int only for
                    // durations up to 35791 minutes.
                    handleAppType(false, iSTATIONLBNduration[iSTATIONLBNindex] * 60000);

                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onRestart() {

        super.onRestart();
    }

    @Override
    public void onStart() {

        iSelectedIndex = 0;

        startIdleSlideshow(true);

        setJitsiReceivers(iMainMenuButtons[iMenuLevel]);

        // The shake listener is registered here and unregistered in onStop, so it only runs while
        // the activity is started.
        if ( mSensorManager != null)
            mSensorManager.registerListener(mShakeDetector, mAccelerometer, SensorManager.SENSOR_DELAY_UI);

        super.onStart();
    }

    @Override
    public void onStop() {

        stopIdleSlideshow();

        stopRinger();

        // don't destroy in case we restart
        clearJitsiReceivers(iMainMenuButtons[iMenuLevel], false );

        if ( mSensorManager != null)
            mSensorManager.unregisterListener(mShakeDetector);

        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onUserInteraction() {

        super.onUserInteraction();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (hasFocus) {
            SagedPerf.PutInt(ctx, "PREF_APP_AUTOMATION_STATE", 0);

            //
            // automatically reload button screen when orientation changes
            //
            int iLBNBtns = iMainMenuButtons[iMenuLevel];
            // The buttons are laid out again only when the current orientation differs from
            // iLBNLayoutOrient and the level has buttons.
            if (    ( iLBNBtns > 0 )
                && (iLBNLayoutOrient != ctx.getResources().getConfiguration().orientation)) {
                setLBNLayout(iLBNBtns, sLevelTitlebar[iMenuLevel],true); // LBN MENU
            }
        }

        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The back key is ignored, so back navigation cannot leave this activity.
     */
    @Override
    public void onBackPressed() {
        // Do nothing!
    }

    @Override
    protected void onDestroy() {

        // The web server, the V2rHelper resources and the kiosk service are stopped only when the
        // activity is destroyed, not when it is stopped.
        AndroidWebServerHelper.stopServer();

        V2rHelper.cleanUp(ctx);

        stopIdleSlideshow();

        stopService(new Intent(this, KioskService.class));

        super.onDestroy();
    }

    private void showLocalMediaRootMainMenu (String sInLocalMediaRoot, final int iPageNumber, final boolean bSameMenuLevel, final boolean bInit) {

        // AsyncTask here takes no parameters, so the task reads its inputs from these fields when
        // it runs. The fields must not change before then.
        sInLocalMediaRoot_load = sInLocalMediaRoot;
        iPageNumber_load = iPageNumber;
        bSameMenuLevel_load = bSameMenuLevel;
        bInit_load = bInit;

        (new LoadMediaTask()).execute();

        return;

    }

    private class LoadMediaTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {

            // The field is cleared first so a dialog from an earlier run is never updated or
            // dismissed again. A dialog is shown only when a scan of local media is needed.
            progressDialog =
                    null;
            if (F.needToScanLocalMedia(iPageNumber_load, bInit_load)) {
                progressDialog =
                        ProgressDialog.show(MainActivity.this, (String) getText(R.string.searching),
                                (String) getText(R.string.waiting_dot_dot_dot), false, false);
            }
        }
        @Override
        protected Void doInBackground(Void... voids) {

            synchronized (this) {
                final Document docLocalMedia = F.loadDOMLocalMediaRoot(ctx, progressDialog,
                        sInLocalMediaRoot_load, iPageNumber_load, bInit_load);

                // The DOM is loaded off the main thread. The buttons and layout are built on the
                // UI thread because only that thread may touch views.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (bSameMenuLevel_load ) {
                            iMainMenuButtons[ iMenuLevel] = buildLBN(ctx, docLocalMedia,
                                    null, sConfig_URL_Path,
                                    "launch_button", false, iMenuLevel == 0);

                            setLBNLayout(iMainMenuButtons[iMenuLevel], sLevelTitlebar[iMenuLevel],
                                    true);    // LBN MENU

                            // The swap from the loading spinners to the buttons happens only on
                            // the first load.
                            if (bInit_load) {
                                crossFade(ctx, vwLaunch_buttons, vwLoading_spinners);
                            }

                        } else {
                            int iMenuButtons;
                            iMenuButtons = buildLBN(ctx, docLocalMedia,
                                    null, sConfig_URL_Path,
                                    "launch_button", false, false); // we're NOT on the top menu now

                            // The level is raised before indexing. Every level array has 7 slots,
                            // so iMenuLevel must stay within 0–6.
                            iMenuLevel++;
                            iMainMenuButtons[iMenuLevel] = iMenuButtons;
                            sLevelPathUrl[iMenuLevel] = sSelectedUrl;
                            sLevelFileUrl[iMenuLevel] = "";
                            sLevelLocalFN[iMenuLevel] = "";
                            sLevelTitlebar[iMenuLevel] = sSelectedCaption;
                            sLevelSectionKey[iMenuLevel] = "launch_button";
                            setLBNLayout(iMenuButtons, sSelectedCaption, true);    // LBN MENU
                        }
                    }
                });
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            //supply progress (to be used in a progress dialog)
            if (progressDialog != null)
                progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void aVoids) {
            //dismiss progress
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    }

    /**
     * The parameter hides the field of the same name. Nothing here stores it, so onActivityResult
     * reads the field as it already was.
     */
    private void chooseMainBibleVersion(long lDuration) {

        Intent intent;

        // No popup is shown until the version list exists. The chosen version comes back as
        // request 8901 and is handled in onActivityResult.
        if (g_bibleVersions == null)
            return;

        intent = new Intent(ctx, PopupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_POPUP_SETTINGS_NAME", ctx.getText(R.string.bible_read_aloud));
        intent.putExtra("EXTRA_POPUP_TYPE", 0);
        int iVer = SagedPerf.Get(ctx).getInt (
                "PREF_BIBLE_VERSION_ID" , 0 );
        intent.putExtra("EXTRA_POPUP_INDEX", iVer );

        startActivityForResult (  intent,  8901 );

    }

    public static class YtChannelSpec {

        public String mYtChannel;
        public String mLang;
        public String mSpeed;
        public String mPattern;
        public String mModifier;

        public YtChannelSpec(String sYtSpec) {

                String arrYtSpec[] = sYtSpec.split(":", 3);
                mYtChannel = arrYtSpec[0];
                mLang = "M";
                mSpeed = "1.0";
                mPattern = "";
                mModifier = "";
                String sLangSpeed = "";
                if (arrYtSpec.length > 1) {
                    mPattern = arrYtSpec[1];
                    // With only two parts, the second part is the pattern and there is no
                    // lang/speed part. Lang and speed come from the middle part only when all
                    // three parts are present.
                    if ( arrYtSpec.length == 3) {
                        sLangSpeed = mPattern;
                        mPattern = arrYtSpec[2];
                    }
                }
                //
                // next section pulls out /{mModifier} if present
                //
                if ( !mPattern.isEmpty() && mPattern.startsWith("/")) {
                    mPattern = mPattern.substring(1);   // remove 1st '/'
                    int ii = mPattern.indexOf("/");
                    if ( ii != -1 ) {
                        mModifier = mPattern.substring(ii + 1);
                        mPattern = mPattern.substring(0, ii);
                    }
                }
                //
                // next section pulls out @{mSpeed} if present (and uses lang for mLang if present
                //
                if ( !sLangSpeed.isEmpty() ) {
                    // "@1.5" keeps lang "M" and sets speed "1.5". "en" sets lang only. An empty
                    // side never replaces its default.
                    String arrLangSpeed[] = sLangSpeed.split("@", 2);
                    if (!arrLangSpeed[0].isEmpty())
                        mLang = arrLangSpeed[0];
                    if (arrLangSpeed.length > 1 && !arrLangSpeed[1].isEmpty())
                        mSpeed = arrLangSpeed[1];
                }
        }

    }

}
