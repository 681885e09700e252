/*
 * Handles Jitsi conference calls for this device: it splits colon-separated ring-room strings,
 * stores a ring request in another device's RingRoom field, builds the conference invitation and
 * room link, and plays a repeating ring tone with a flashing button while a call goes out. The
 * static fields hold one outgoing ring at a time: startOutgingRinging sets them, the server reply
 * to getRingRoomStatus updates iRingRoomStatus while the tone repeats, and stopRinger or the
 * tone's own end clears them. hangupIfRinging takes the button animation as its sign that a ring
 * is active, then stops it and posts callerLeftRoom.
 */
package com.nordafen.activities.helpers;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.nordafen.AppContext;
import com.nordafen.R;
import com.nordafen.utils.F;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.U;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JitsiMeet {
    private static final String ACTION_JITSI_MEET_CONFERENCE = "org.jitsi.meet.CONFERENCE";
    public static final String TAG = JitsiMeet.class.getSimpleName();
    private static final String JITSI_MEET_CONFERENCE_OPTIONS = "JitsiMeetConferenceOptions";
    /**
     * Status read back while ringing: startOutgingRinging sets it to 1, and each status reply sets
     * it to 0 or to the value parsed from the reply; 0 ends the ring loop at the next tone
     * completion.
     */
    public static int iRingRoomStatus;
    /**
     * Player for the current outgoing ring tone, or null when none is playing; the completion
     * listener does nothing once this is null.
     */
    public static MediaPlayer mpJitsiRinger;
    /**
     * Flashing background of the call button; while it is non-null, hangupIfRinging treats a ring
     * as active.
     */
    public static AnimationDrawable animJitsiButton;
    /**
     * Replays of the tone since startOutgingRinging reset it, compared against the ring maximum
     * and the status-check interval.
     */
    public static int iRingCount = 0;
    //*******************************************************************************************************************
    //*************  JitsiMeetUrl                          ****************************************************
    //*******************************************************************************************************************

    public static int getRingableType ( String sUrl ){

        // Reads the third colon-separated part as a number: "room:mail:2" gives 2, while
        // "room:mail" or "room:mail:x" gives 0. The split limit of 3 keeps any further colons in
        // that third part, so "room:mail:2:9" fails the digits-only test and also gives 0.
        int iRType = 0;

        String[] arUrl = sUrl.split(":", 3);

        if (arUrl.length > 2 && arUrl[2].matches("\\d+"))
            iRType = Integer.parseInt ( arUrl[2], 10);

        return iRType;


    }

    /**
     * Returns the text before the first colon, or the whole string when it has no colon; an empty
     * string gives an empty room name.
     */
    public static String getRoomName ( String sUrl ){

        String[] arUrl = sUrl.split(":", 3);

        return arUrl[0];

    }

    /**
     * Ring-room strings written by ringGroupMember have the form room:deviceId:userName:status,
     * for example "Lobby:dev42:user1:1"; this returns "Lobby", and an empty string for null or
     * empty input.
     */
    public static String  getRoomFromRingRoom ( Context ctx, String sRR ){

        if (sRR == null || sRR.isEmpty())
            return "";

        String[] arUrl = sRR.split(":", 4);

        return arUrl[0];

    }
    /**
     * Falls back to the localized unknown-caller text for null or empty input and for strings with
     * fewer than three parts; "Lobby:dev42:user1:1" gives "user1".
     */
    public static String  getUserFromRingRoom ( Context ctx, String sRR ){

        String sRes = ctx.getString ( R.string.unknown_caller );

        if (sRR == null || sRR.isEmpty())
            return sRes;

        String[] arUrl = sRR.split(":", 4);
        if ( arUrl.length < 3)
            return sRes;

        return arUrl[2];

    }

    /**
     * Returns 0 for null, empty or fewer than four parts; a non-numeric fourth part throws
     * NumberFormatException, which the getRingRoomStatus reply handler catches.
     */
    public static int  getStatusFromRingRoom ( Context ctx, String sRR ){

        if (sRR == null || sRR.isEmpty())
            return 0;

        String[] arUrl = sRR.split(":", 4);
        if ( arUrl.length < 4)
            return 0;

        return Integer.parseInt( arUrl[3] );

    }

    /**
     * The Android_Id key carries the group member's id, not this device's, and the RingRoom value
     * carries this room, this device's ANDROID_ID, the configured user name and status 1, in the
     * order the getters above read them back.
     */
    public static void ringGroupMember (Context ctx, String sGroupMemberId, String sRoomName ){

        String sAndroid_Id = Settings.Secure.getString(
                ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        ArrayList<String> sKeys = new ArrayList<>();
        ArrayList<String> sValues = new ArrayList<>();
        sKeys.add("Android_Id");
        sValues.add(sGroupMemberId);

        sKeys.add("RingRoom");
        sValues.add(sRoomName + ":" + sAndroid_Id + ":" + SagedPref.Get(ctx).getString ( "CONFIG_USERNAME", "") + ":" + 1 );   //1 = ring
        U.updateTabletFields ( null, ctx, sKeys, sValues, false );


    }

    /**
     * Stops any ring in progress first, so opening a room ends an outgoing tone even when the
     * method later returns null.
     */
    public static String parseJitsiUrl(Context ctx, String sUrl ) {

        stopRinger();

        // sUrl is room:email[:type]; without a second part the email stays empty.
        String[] arUrl = sUrl.split(":", 3);
        String sJitsiEmail = "";
        if ( arUrl.length > 1)
            sJitsiEmail = arUrl[1];
        String sRoomName = arUrl[0];
        String sGroupName = SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME", "")    +   "_" + SagedPref.Get(ctx).getString("CONFIG_XML_NAME", "");
        // The shared room name joins the app name, the configured domain and group, and the room;
        // spaces and punctuation become underscores only in the group and room part. Example:
        // domain "d", group "main", room "My Room" gives appname_d_main_My_Room.
        String sWBRoom = ctx.getString(R.string.app_name) + "_" + (sGroupName + "_" + sRoomName  ).replace ( " ", "_").replaceAll("\\p{Punct}","_");

        String jitsiServerUrl = G.getActiveJitsiUrl ( ctx );
        // Without an active server URL no invitation goes out and the caller gets null.
        if ( jitsiServerUrl == null )
            return null;



        String sEmailUsername = sJitsiEmail.replaceAll("[^a-zA-Z0-9]", "_"); //replace special charachers by _
        // The invite link adds the room to the server URL, then a fragment that sets the display
        // name and turns off deep linking and the prejoin page; the quotes around the name are
        // then written as %22.
        String sInviteJitsiUrl = String.format ( jitsiServerUrl + "%s#userInfo.displayName=\"%s\"&config.disableDeepLinking=true&config.prejoinPageEnabled=false&config.prejoinConfig=false&config.requireDisplayName=false", sWBRoom,  sEmailUsername).replace("\"", "%22");


        // The first two texts are the invitation subject and body, with the invite link appended
        // to the body; the last two are the subject and body of the left-call message. All four
        // are filled with the configured user name.
        MainHelper.emailNotification ( ctx,
                sJitsiEmail,
                String.format(ctx.getString(R.string.please_join_a_conference_call_subject),    SagedPref.Get(ctx).getString("CONFIG_USERNAME", "")),
                String.format ( ctx.getString(R.string.please_join_jitsi_content), SagedPref.Get(ctx).getString("CONFIG_USERNAME", "")) + sInviteJitsiUrl ,
                String.format(ctx.getString(R.string.left_conference_call_subject),    SagedPref.Get(ctx).getString("CONFIG_USERNAME", "")),
                String.format ( ctx.getString ( R.string.left_conference_call_content ), SagedPref.Get(ctx).getString("CONFIG_USERNAME", "") )



        );

        String jitsiServerName = F.getDomainName ( jitsiServerUrl );
        // The result is a page reference with an HTTPS@ prefix that carries jitsiServerName, the
        // URL-encoded user name and the shared room name as query values.
        String sJitsiUrl = String.format("HTTPS@jitsimeet.php?domain=%s&user=%s&room=%s", jitsiServerName, U.urlencodeString(SagedPref.Get(ctx).getString("CONFIG_USERNAME", "")), sWBRoom );
        return sJitsiUrl.replace("\"", "%22");
    }

    //*******************************************************************************************************************
    //*************getRingRoomStatus ****************************************************
    //*******************************************************************************************************************
    public static  void getRingRoomStatus (Context ctx, String sRoomName ) {

        // Tag used to cancel the request
        String tag_string_req = "check RingRoom";

        // Sends this device's own ANDROID_ID, so the reply describes this device's RingRoom field.
        // The reply arrives after this method has returned, so iRingRoomStatus changes later, and
        // a running ring loop sees it only at a later tone completion.
        String sAndroid_Id = Settings.Secure.getString(
                ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

        StringRequest strReq = new StringRequest(Request.Method.POST, G.VERIFY_PAGE_URL, response -> {
            try {
                JSONObject jObj = new JSONObject(response);
                boolean error = jObj.getBoolean("error");

                // Setting 0 before reading means an error reply, a missing RingRoom value or an
                // unparsable status all leave 0, which stops the ring loop; only a reply that is
                // not JSON at all keeps the previous value.
                iRingRoomStatus = 0;   //busy
                if (!error ) {
                    //device has been verified

                    String sRR = jObj.getString("RingRoom");
                    String sRoom = getRoomFromRingRoom ( ctx, sRR );
                    String sUser = getUserFromRingRoom ( ctx, sRR );
                    iRingRoomStatus = getStatusFromRingRoom ( ctx, sRR );

                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }


        }, error -> {
            Log.e(TAG, "check RingRoom Error: " + error.getMessage(), error );
        }) {
            /**
             * Passing the POST parameters
             * */
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("AppVersion",  String.valueOf(2174) );
                params.put("Android_Id", sAndroid_Id );

                return params;
            }

        };

        //Increase timeouts
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));


        // Adding request to request queue
        AppContext.getInstance().addToRequestQueue(strReq, tag_string_req);
    }
    //*******************************************************************************************************************
    //*************setRingRoomStatus Listener ****************************************************
    //*******************************************************************************************************************
    public static void setRingRoomStatus ( Context ctx, String sStatus ){

        // Writes sStatus as this device's own RingRoom value; the ring loop passes an empty string
        // to clear it when the tone ends.
        String sAndroid_Id = Settings.Secure.getString(
                ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        ArrayList<String> sKeys = new ArrayList<>();
        ArrayList<String> sValues = new ArrayList<>();
        sKeys.add("Android_Id");
        sValues.add(sAndroid_Id);

        sKeys.add("RingRoom");
        sValues.add(sStatus);
        U.updateTabletFields ( null, ctx, sKeys, sValues, false );


    }

    //*******************************************************************************************************************
    //*************startOutgingRinging                                      ****************************************************
    //*******************************************************************************************************************
    public static void startOutgingRinging( Context ctx, ImageButton ibButton, String sRN, ImageButton ibHangUp ){

        // Marks the ring as active and restarts the replay count before the first tone, so the
        // completion listener's checks start from zero.
        iRingRoomStatus = 1;  //ringing
        iRingCount = 0;

        ibButton.setBackgroundResource(R.drawable.flash_call_red_blue);
        // The cast holds only if the background set above is an animation drawable.
        animJitsiButton = (AnimationDrawable) ibButton.getBackground();
        animJitsiButton.start();

        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Plays the default notification sound as the ring tone; each time it finishes, the
        // listener below decides whether to play it again.
        mpJitsiRinger = MediaPlayer.create(ctx, notification);
        mpJitsiRinger.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // stopRinger releases the player and nulls this field; a completion that arrives
                // afterwards returns here, so the released player is not restarted.
                if ( mpJitsiRinger == null )
                    return;

                // Replays while fewer than G.JITSI_RING_TONE_MAX replays have happened and no
                // status reply has set the status to 0.
                if (iRingCount < G.JITSI_RING_TONE_MAX && iRingRoomStatus != 0) {
                    mp.start();

                    iRingCount++;

                    // Polls the server every G.JITSI_RING_TONE_CHECK_INTERVAL replays; with an
                    // interval of 3, polls follow replays 3, 6, 9 and so on. The reply can only
                    // affect a later completion.
                    if (iRingCount % G.JITSI_RING_TONE_CHECK_INTERVAL == 0) {

                        getRingRoomStatus ( ctx, sRN );

                    }

                } else {

                    // The ring is over: stop the flashing, clear this device's RingRoom field and
                    // set the hang-up button to the blue call icon before releasing the player.
                    if ( animJitsiButton != null)
                        animJitsiButton.stop();

                    JitsiMeet.setRingRoomStatus ( ctx, "" );
                    ibHangUp.setBackgroundResource(R.drawable.ic_baseline_call_24_blue);
                    mp.release();
                    // Clears the shared field only if it still points at this player, so a newer
                    // ring started in the meantime keeps its own player.
                    if ( mpJitsiRinger == mp )
                        mpJitsiRinger = null;
                }

            }
        });

        mpJitsiRinger.start();

    }

    //*******************************************************************************************************************
    //*************hangUp                                     ****************************************************
    //*******************************************************************************************************************
    public static boolean  hangupIfRinging( Context ctx, String sRoomName){

        // The button animation is the sign of ringing; without it nothing is stopped, and false
        // tells the caller that no hang-up happened.
        if (animJitsiButton == null)
            return false;

        stopRinger();
        // Tells the server that the caller left sRoomName, after the local tone and animation have
        // stopped.
        callerLeftRoom ( ctx, sRoomName );

        return true;

    }
    //*******************************************************************************************************************
    //*************stopRinger                                     ****************************************************
    //*******************************************************************************************************************
    public static void stopRinger() {

        // Each part is checked and then nulled, so repeat calls do nothing after the first, and
        // the ring loop's listener sees the null player and returns.
        if (animJitsiButton != null) {
            animJitsiButton.stop();
            animJitsiButton = null;
        }
        if (mpJitsiRinger != null) {
            mpJitsiRinger.stop();
            mpJitsiRinger.release();
            mpJitsiRinger = null;
        }

    }

    //*******************************************************************************************************************
    //*************Caller Left Room                                      ****************************************************
    //*******************************************************************************************************************
    public static void  callerLeftRoom ( Context ctx, String sRoomName ) {

        // Tag used to cancel the request
        String tag_string_req = "Caller Left Room";
        // Sends the ANDROID_ID saved at login rather than the one read from Settings in the other
        // requests, and an empty string if none was saved.
        String sAndroid_Id = SagedPref.Get(ctx).getString( "PREF_LOGIN_ANDROID_ID", "" );



        StringRequest strReq = new StringRequest(Request.Method.POST, G.CALLERLEFTROOM_PAGE_URL, response -> {
            try {


                JSONObject jObj = new JSONObject(response);
                boolean error = jObj.getBoolean("error");

                if (!error) {

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }, error -> {

            Log.e(TAG, "Left Room Error: " + error.getMessage(), error );
        }) {
            /**
             * Passing the POST parameters
             * */
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Android_Id", sAndroid_Id);
                // Domain and group fall back to fixed default names when unset, whereas
                // parseJitsiUrl uses empty strings for the same keys.
                params.put("domain", SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME", "cbcgl"));
                params.put("group", SagedPref.Get(ctx).getString("CONFIG_XML_NAME", "main"));
                params.put("room", sRoomName);

                return params;
            }

        };

        //Increase timeouts
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        // Adding request to request queue
        AppContext.getInstance().addToRequestQueue(strReq, tag_string_req);


    }



}
