package com.nordafen.activities;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.nordafen.AppContext;
import com.nordafen.R;
import com.nordafen.activities.helpers.JitsiMeet;
import com.nordafen.activities.helpers.MainHelper;
import com.nordafen.utils.F;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPerf;
import com.nordafen.utils.SagedToast;
import com.nordafen.utils.U;
import com.nordafen.views.SagedLaunchButton;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class MainActivity extends WBActivity {
    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * These are parallel per-button arrays: index i in each one describes launch button i. There
     * are 16 slots.
     */
    public static String[] sLBNapp_type = new String[16];
    public static String[] sLBNapp_caption = new String[16];
    public static String[] sLBNapp_mode = new String[16];
    public static String[] sLBNapp_image = new String[16];
    public static String[] sLBNapp_url = new String[16];
    public static SagedLaunchButton[] sLBNapp_button = new SagedLaunchButton[16];


    private Context ctx;
    private View vwLaunch_buttons;

    public static int iMenuLevel = 0;
    public static String sLevelPathUrl [] = new String[7];
    public static String sLevelFileUrl [] = new String[7];
    public static String sLevelLocalFN [] = new String[7];
    public static String sLevelSectionKey [] = new String[7];
    public static String sLevelTitlebar [] = new String[7];
    private String sSelectedCaption;
    private String sContactsListQuery;
    private String sContactsListTitle;
    private int iiShowContact;

    public static int g_iMediaCount;
    /**
     * This holds at most 200 entries; g_iMediaCount says how many are valid. Slots past the count
     * may still hold entries from an earlier playlist.
     */
    public static String[] g_sMediaPlaylist = new String[200];

    public static int MAINACTIVITY_REQUEST_CODE = 999;

    private Handler _hJitsi;
    private Runnable _rJitsi;
    private int _ringingIndex;
    private int iRingRoomStatus;
    private int iRingCount;
    private MediaPlayer mpJitsiRinger;
    private AnimationDrawable animJitsiButton;

    private void showContactsMenu () {
        String whereString = null;
        String[] whereLParams = null;
        String[] whereEParams = null;
        if (sContactsListQuery != null && !sContactsListQuery.isEmpty()) {
            // The query has the form "include;;exclude". Both halves are LIKE patterns on the
            // display name. Without ";;" there is no exclude query.
            String[] arQuery = sContactsListQuery.split(";;", 2);
            whereString = "DISPLAY_NAME LIKE ?";
            whereLParams = new String[]{arQuery[0]};
            if (arQuery.length > 1)
                whereEParams = new String[]{arQuery[1]};
        }

        final String[] projection = new String[] { ContactsContract.Contacts._ID,
                ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.StructuredName.PHOTO_URI };

        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                whereString,
                whereLParams,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

        Cursor phonesE = null;
        if (whereEParams != null) {
            phonesE = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection,
                    whereString,
                    whereEParams,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        }

        // Read the mode before the loop, because the loop overwrites the slots from 0 upward and
        // may overwrite the slot at iiShowContact.
        String sMode = sLBNapp_mode[iiShowContact];
        int iBC = 0;
        if(phones.getCount() > 0) {
            // At most 16 contacts become buttons, one for each slot in the parallel sLBNapp_*
            // arrays. Further rows are ignored.
            while (phones.moveToNext() && iBC < 16) {
                int    iNameIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME);
                String sConatctName        = (iNameIndex == -1 ? "" : phones.getString(iNameIndex));
                int    iNumberIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String sConatctsPhoneNumber      = (iNumberIndex == -1 ? "" : phones.getString(iNumberIndex));
                if (sConatctName != null && sConatctsPhoneNumber != null) {
                    boolean bFound = false;
                    String sConatctNameE;
                    if (phonesE != null && phonesE.getCount() > 0) {
                        phonesE.moveToFirst();
                        do {
                            // This reuses the column index from the first cursor. That works
                            // because both queries use the same projection.
                            sConatctNameE = (iNameIndex == -1 ? "" : phonesE.getString(iNameIndex));
                        } while (!(bFound = sConatctNameE.equals(sConatctName)) && phonesE.moveToNext());
                    }
                    // A contact is added only if its name is not in the exclude result. The
                    // exclude cursor is rescanned from the start for every contact.
                    if (!bFound) {
                        sLBNapp_type[iBC] = "Dial A Number";
                        sLBNapp_image[iBC] = '[' + ButtonActivity.getSpecialTypeField("Phone", 1);
                        sLBNapp_caption[iBC] = sConatctName;
                        sLBNapp_url[iBC] = sConatctsPhoneNumber;
                        sLBNapp_mode[iBC] = sMode;
                        iBC++;
                    }
                }
            }
        }
        phones.close();
        if (phonesE != null)
            phonesE.close();

        if (iBC == 0) {
            SagedToast.from(ctx).setText(ctx.getText(R.string.cannot_find_requested_contacts))
                      .setType(0).setLength(-10)
                      .build().show();
        } else {
            String sPathUrl = sLevelPathUrl[iMenuLevel];
            String sFileUrl = sLevelFileUrl[iMenuLevel];
            String sLocalFN = sLevelLocalFN[iMenuLevel];
            String sSectionKey = sLBNapp_url[iiShowContact];
            // This pushes a menu level that copies the current path, file and local name. The
            // level arrays hold 7 entries, so iMenuLevel must stay within 0..6.
            iMenuLevel++;
            sLevelPathUrl[iMenuLevel] = sPathUrl;
            sLevelFileUrl[iMenuLevel] = sFileUrl;
            sLevelLocalFN[iMenuLevel] = sLocalFN;
            sLevelTitlebar[iMenuLevel] = sLBNapp_caption[iiShowContact];
            sLevelSectionKey[iMenuLevel] = sSectionKey;
            setLBNLayout(iBC, sContactsListTitle, true);
        }
    }

    private void playLocalMedialist(String sInUrl, String sMplSubTitle, String sMplCaption, String sMplImage, long lDuration) {
        String sThisUrl = MainHelper.setPlayerPrefs(ctx, sInUrl);

        // make a list of all names in the foldername with the given extension:
        String sPath = sThisUrl;
        if (sPath.startsWith("/"))
            sPath = sPath.substring(1);
        // This derives the folder and the extension from the URL. For example, "music/hymns/a.mp3"
        // gives the folder "music/hymns" and the extension "mp3". With no dot, the extension
        // defaults to "mp3".
        int jj = sThisUrl.lastIndexOf("/");
        if (jj != -1)
            sPath = sThisUrl.substring(0, jj);
        String sExt = "mp3";
        jj = sThisUrl.lastIndexOf(".");
        if (jj != -1)
            sExt = sThisUrl.substring(jj+1);

        int ii = 0;
        try {
            String sFullPath = F.usingLocalMediaPath(ctx) + "/" + sPath;
            File folder = new File(sFullPath);
            // listFiles returns null if the folder is missing or is not a directory. The resulting
            // exception is caught below.
            File[] listOfFiles = folder.listFiles();
            for (File file : listOfFiles) {
                if (file.isFile()) {
                    String sX = file.getName();
                    // The match is on the extension without the dot, so "mp3" also matches names
                    // like "xmp3".
                    if (sX.endsWith(sExt)) {
                        g_sMediaPlaylist[ii] = sPath + "/" + sX;
                        ii++;
                    }
                }
            }
            g_iMediaCount = ii;
        } catch (Exception e) {
            // On any failure nothing is played and g_iMediaCount keeps its previous value.
            return;
        }

        // play media
        playOneOfTheMediaPlaylist(true, sPath, sMplImage, lDuration);
    }

    private void playMedialist(String sInUrl, String sMplSubTitle, String sMplCaption, String sMplImage, long lDuration) {
        String sThisUrl = MainHelper.setPlayerPrefs(ctx, sInUrl.startsWith("/") ? sInUrl.substring(1) : sInUrl);

        // get media list
        String sPageURL = G.GET_MEDIA_PLAYLIST_PAGE + sThisUrl;
        String tag_string_rereq = "Get Media List";
        StringRequest strReq = new StringRequest(Request.Method.GET,
                sPageURL, response -> {
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.has("error")) {
                        String errorMsg = jObj.getString("message");
                        Toast.makeText(ctx, errorMsg, Toast.LENGTH_LONG).show();
                        return;
                    }
                    JSONArray jsonArray = (JSONArray) jObj.get("files");
                    int i;
                    for (i = 0; i < jsonArray.length(); i++) {
                        JSONObject rec = jsonArray.getJSONObject(i);
                        // Each entry is a server path. It is prefixed with G.URL_DOMAIN only when
                        // played.
                        g_sMediaPlaylist[i] = rec.getString("n");
                    }
                    g_iMediaCount= i;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // play media
                playOneOfTheMediaPlaylist(false, sThisUrl, sMplImage, lDuration);
            }, error -> {
                Log.e(TAG, "Get Media List Error: " + error.getMessage(), error);
                Toast.makeText(ctx, error.getMessage(), Toast.LENGTH_LONG).show();
            }) {
        };
        AppContext.getInstance().addToRequestQueue(strReq, tag_string_rereq);
    }

    private void playOneOfTheMediaPlaylist(boolean bLocalMedia, String sThisUrl, String sMplImage, long lDuration) {
        // go to video or audio player activity
        SagedPerf.PutInt(ctx, "MEDIAPLAYLIST_MEDIA_TOTAL", g_iMediaCount);
        // Each playlist URL remembers its own current index. Background music, where lDuration >
        // 0, shares a single index key for all playlists.
        String sEffIDXKey = "PREF_MEDIAPLAYLIST_MEDIA_IDX" + sThisUrl;
        if (lDuration > 0)
            sEffIDXKey = "PREF_BACKGROUND_MUSIC_MEDIA_IDX";
        int iMediaIdx = SagedPerf.Get(ctx).getInt(sEffIDXKey, 0);
        // The key is stored so that the player activity can advance the same index this method
        // read.
        SagedPerf.PutString(ctx, "PREF_EFFECTIVE_MEDIA_IDX_KEY", sEffIDXKey);

        // The caption is the last path segment, so "music/a.mp3" gives "a.mp3". The caption is
        // also the resume-position key.
        String [] sPath = g_sMediaPlaylist[iMediaIdx].split("/");
        String sCaption = sPath[sPath.length-1];
        long lStartingPos = SagedPerf.Get(ctx).getLong(
                (lDuration != 0 ? "_BC" : "") + "AEPOS" + sCaption, 0);
        Intent intent = new Intent(ctx, AndEXOPlayerActivity.class);
        intent.putExtra("EXTRA_MEDIA_CONTROLLER_STAYS", true);
        intent.putExtra("EXTRA_MEDIA_CONTINUOUS_READ", 1);
        String sUrl = (bLocalMedia ? "" : G.URL_DOMAIN) + g_sMediaPlaylist[iMediaIdx];
        intent.putExtra("EXTRA_MEDIA_CAPTION", sCaption);
        intent.putExtra("EXTRA_MEDIA_PLAYER_IMAGE", sMplImage);
        intent.putExtra("EXTRA_MEDIA_PLAYBACK_POS", lStartingPos);  // always get play pos
        intent.putExtra("EXTRA_MEDIA_IS_BIBLE", false);
        // Remote URLs are encoded. Local paths are passed as they are.
        intent.putExtra("EXTRA_MEDIA_URL", (bLocalMedia ? sUrl : U.encodeMediaUrl(sUrl)));
        intent.putExtra("EXTRA_MEDIA_PLAYLIST_TITLE", sSelectedCaption);
        startWBActivity(intent, lDuration);
    }

    private void doInAppAutoUpdate() {
        // get json elements from the server and bring up the UpdatesActivity
        String sPageURL = G.URL_WB_APK_PAGE;
        String tag_string_gai = "Get App Info";
        StringRequest strReq = new StringRequest(Request.Method.GET,
                sPageURL, response -> {
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.has("error")) {
                        String errorMsg = jObj.getString("message");
                        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
                        shakeHandler();
                        return;
                    }

                    JSONObject rec0 = ((JSONArray) jObj.get("elements")).getJSONObject(0);
                    int iVersionCode = rec0.getInt("versionCode");
                    // A server versionCode of 2174 or lower is treated as "no update". That value
                    // is also sent as AppVersion in checkRingRoom.
                    if (iVersionCode <= 2174) {
                        shakeHandler();
                        return;
                    }

                    String sVersionName = rec0.getString("versionName");
                    String sApkUrl = rec0.getString("outputFile");
                    String sChangeLog;
                    // changeLog is optional in the server record. Without it, a localized
                    // placeholder is shown.
                    try {
                        sChangeLog = rec0.getString("changeLog");
                    } catch (JSONException e){
                        sChangeLog = (String) ctx.getText(R.string.no_changelog);
                    }

                    // bring up the UpdatesActivity
                    Bundle b = new Bundle();
                    Intent i = new Intent(this, UpdatesActivity.class);
                    b.putString("EXTRA_UPDATE_VERSION_NAME", sVersionName);
                    b.putString("EXTRA_UPDATE_CHANGELOG", sChangeLog);
                    b.putString("EXTRA_UPDATE_APK_URL", sApkUrl);
                    b.putInt("EXTRA_UPDATE_VERSION_CODE", iVersionCode);
                    b.putInt("EXTRA_UPDATE_AUTO_INSTALL", 1);

                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtras(b);
                    startActivityForResult(i, MAINACTIVITY_REQUEST_CODE);

                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                }
            }, error -> {
                Log.e(TAG, "Get APK Info Error: " + error.getMessage(), error);
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            });
        AppContext.getInstance().addToRequestQueue(strReq, tag_string_gai);
    }

    /**
     * Schedules a single ring-room check after 10 s. Any pending check is cancelled first, so at
     * most one poll is queued. The loop continues because checkRingRoom calls this method again
     * when it finishes.
     */
    private void startRingReceiver (Context ctx) {
        final Context frx = ctx;
        stopJitsiHandler();
        _hJitsi = new Handler();
        _rJitsi = new Runnable() {
            @Override
            public void run() {
                // Clears the pending callback before the check runs. A check that reschedules then
                // starts from a clean handler.
                stopJitsiHandler();
                checkRingRoom(frx, false);
            }
        };
        _hJitsi.postDelayed(_rJitsi, 10000);
    }

    private void stopJitsiHandler () {
        if (_hJitsi != null)
            _hJitsi.removeCallbacks(_rJitsi);
    }

    private void cleanupJitsiButton (Context ctx, int iIdx) {
        if (sLBNapp_type[iIdx].equals("Jitsi Url") || sLBNapp_type[iIdx].equals("Jitsi Meet")) {
            String sRoomName = JitsiMeet.getRoomName(sLBNapp_url[iIdx]);
            JitsiMeet.callerLeftRoom(ctx, sRoomName);
        }

    }

    private void stopRinger () {
        if (animJitsiButton != null) {
            animJitsiButton.stop();
            animJitsiButton = null;
        }
        if (mpJitsiRinger != null) {
            mpJitsiRinger.stop();
            mpJitsiRinger = null;
        }
    }

    /**
     * Flashes the ringing button and plays the notification sound over and over until the room
     * stops ringing.
     */
    private void startIncomingRinging (Context ctx) {
        final Context frx = ctx;
        iRingRoomStatus = 1;  // alive and ringing
        iRingCount = 0;

        // start
        sLBNapp_button[_ringingIndex].setBackgroundResource(R.drawable.flash_background);
        animJitsiButton = (AnimationDrawable)
                sLBNapp_button[_ringingIndex].getBackground();
        animJitsiButton.start();

        final Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mpJitsiRinger = MediaPlayer.create(ctx, notification);
        mpJitsiRinger.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // stopRinger sets the player to null. A completion that arrives after a hangup
                // must not replay the sound.
                if (mpJitsiRinger == null)
                    return;

                // The sound plays at most 300 times. Every 15th play re-checks only the room
                // status; a status of 0 ends the ringing on the next completion.
                if (iRingCount < 300 && iRingRoomStatus != 0) {
                    mp.start();    // replay again and again
                    iRingCount++;
                    if (iRingCount % 15 == 0)
                        checkRingRoom(frx, true);
                } else {
                    if (animJitsiButton != null)
                        animJitsiButton.stop();
                    // When ringing ends, the ring status is cleared and polling resumes. Polling
                    // is not resumed during ringing, because status-only checks return early.
                    JitsiMeet.setRingRoomStatus(ctx, "");
                    startRingReceiver(frx);
                    return;
                }
            }
        });
        mpJitsiRinger.start();
    }

    /**
     * With bJustGetStatus true, only iRingRoomStatus is updated and no new poll is scheduled. With
     * false, a matching ringing room starts the ringer, and polling is rescheduled in either case.
     */
    private void checkRingRoom (Context ctx, boolean bJustGetStatus) {
        final Context frx = ctx;

        // get json elements from the server to check the RingRoom text
        String tag_string_req = "check RingRoom";
        final String sAndroid_Id = Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                G.VERIFY_PAGE_URL, response -> {
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    if (error) {
                        // A server error marks the room as not ringing. This also stops an active
                        // ringer at its next completion.
                        iRingRoomStatus = 0;  // dead and not ringing
                        return;
                    }
                    String sRR = jObj.getString("RingRoom");
                    String sRRRoomName = JitsiMeet.getRoomFromRingRoom(frx, sRR);
                    String sRRUserName = JitsiMeet.getUserFromRingRoom(frx, sRR);
                    int iStat = JitsiMeet.getStatusFromRingRoom(frx, sRR);
                    iRingRoomStatus = iStat;
                    if (bJustGetStatus)
                        return;

                    // if it exists and matches one of our buttons, start ringing on that button
                    if (iStat == 1) {
                        int ii = 0;
                        // Only the first configured Jitsi button whose room matches the ring room
                        // rings.
                        while (ii < SagedPerf.Get(frx).getInt("PREF_LAUNCH_BUTTON_COUNT", 0)) {
                            if (sLBNapp_type[ii].equals("Jitsi Url") || sLBNapp_type[ii].equals("Jitsi Meet")) {
                                String sRoomName = JitsiMeet.getRoomName(sLBNapp_url[ii]);
                                if (sRRRoomName.equals(sRoomName)) {
                                    // found room to ring from
                                    _ringingIndex = ii;
                                    startIncomingRinging(frx);
                                    LinearLayout llIncomingCall = (LinearLayout) findViewById(R.id.llIncomingCall);
                                    LinearLayout vwLaunch_buttons = (LinearLayout) findViewById(R.id.launch_buttons);
                                    crossFade(frx, llIncomingCall, vwLaunch_buttons);
                                    ((TextView) findViewById(R.id.tvIncominCallFrom)).setText(String.format(frx.getString(R.string.incoming_call_from), sRRUserName));
                                    findViewById(R.id.ibRingHangup).setOnClickListener(v -> {
                                        stopRinger();
                                        JitsiMeet.setRingRoomStatus(frx, "");
                                        startRingReceiver(frx);
                                        crossFade(frx, vwLaunch_buttons, llIncomingCall);
                                    });
                                    findViewById(R.id.ibRingPickup).setOnClickListener(v -> {
                                        crossFade(frx, vwLaunch_buttons, llIncomingCall);
                                        pickupCall(frx);
                                    });
                                    showRingingMessage(frx);
                                    break;
                                }
                            }
                            ii++;
                        }
                    }

                    // start my own check for ringing again
                    startRingReceiver(frx);

                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                }
            }, error -> {
                Log.e(TAG, "check RingRoom Error: " + error.getMessage(), error);
            }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting params
                Map<String, String> params = new HashMap<>();
                params.put("AppVersion", String.valueOf(2174));
                params.put("Android_Id", sAndroid_Id);
                return params;
            }
        };

        // setting less retry policy to avoid long operation wait
        strReq.setRetryPolicy(new DefaultRetryPolicy(10000, 3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppContext.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Clears the ring status and restarts polling before joining. Joining is done by simulating a
     * click on the ringing button.
     */
    private void pickupCall (Context ctx) {
        // clear jitsi call status and make a call-out
        JitsiMeet.setRingRoomStatus(ctx, "");
        startRingReceiver(ctx);

        sLBNapp_button[_ringingIndex].callOnClick();

    }

    /**
     * Tells each Jitsi room that the caller has left. With bClear, the button types are set to
     * null so later passes skip those slots.
     */
    private void clearJitsiReceivers (int iButtonCount, boolean bClear) {
        stopJitsiHandler();
        for (int ii = 0; ii < iButtonCount; ii++) {
            if (sLBNapp_type[ii] != null) {
                if (sLBNapp_type[ii].equals("Jitsi Url") || sLBNapp_type[ii].equals("Jitsi Meet")) {
                    cleanupJitsiButton(ctx, ii);
                }
            }
            if (bClear)
                sLBNapp_type[ii] = null;
        }
    }

    /**
     * One poll covers all buttons, so the first ringable Jitsi button is enough to start it.
     */
    private void setJitsiReceivers (int iButtonCount) {
        for (int jj = 0; jj < iButtonCount; jj++) {
            if (sLBNapp_type[jj] != null) {
                if (sLBNapp_type[jj].equals("Jitsi Url") || sLBNapp_type[jj].equals("Jitsi Meet")) {
                    int iRingableType = JitsiMeet.getRingableType(sLBNapp_url[jj]);
                    if (iRingableType != 0) {
                        // some room is ringable, start ringtest handler and be done
                        startRingReceiver(ctx);
                        return;
                    }
                }
            }
        }
    }


    /**
     * The checked ParserConfigurationException is rethrown unchecked, so callers always get a
     * Document or an exception.
     */
    public static Document createDomDocument(){

        // Create an empty Document object we can attach nodes to
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        try {
            DocumentBuilder documentBuilder = factory.newDocumentBuilder();
            Document document = documentBuilder.newDocument();
            return document;
        }
        catch (ParserConfigurationException e) {
            throw new RuntimeException("Cannot create DOM document", e);
        }
    }


    private boolean checkContactsPermission () {

        // Shows a toast and returns false when contacts cannot be read, so callers do not query
        // the contacts provider.
        if (!checkContactsReadPermissions()) {
            SagedToast.from(ctx).setText(ctx.getText(R.string.conatcts_permissions_not_granted))
                      .setType(0).setLength(-10)
                      .build().show();
            return false; // stops, if there is no Contacts availability
        }
        return true;

    }

    /**
     * Returns false while the CAMERA request (code 7776) is pending; the user's answer arrives
     * asynchronously. Once the camera permission is granted, the result depends on the record
     * permission check.
     */
    private boolean checkZoomPermission () {
        // CAMERA permission for Zoom
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 7776);
            return false;
        }

        return checkZoomRecordPermission();

    }

}
