/*
 * Plays one audio stream in a screen whose URL comes from intent extras, chosen by radio type: 1
 * builds a Bible chapter URL from saved preferences, 2 formats a date URL, 3 fetches a playlist
 * over Volley and plays random entries, and any other type plays the URL as given. The single
 * MediaPlayer is prepared asynchronously, and prepListener starts it and calls startPlaying.
 * startPlaying swaps the loading spinner for the stream view and starts runTimer, which writes
 * IcyInputStream's title, artist and the elapsed time onto the stream button. The play and pause
 * touch listeners flip two flags that setButtonsState shows as enabled, tinted buttons. The wifi
 * lock taken in onCreate is released with the player in onDestroy.
 */
package com.nordafen.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.DrawableCompat;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.nordafen.AppContext;
import com.nordafen.R;
import com.nordafen.activities.helpers.MainHelper;
import com.nordafen.utils.D;
import com.nordafen.utils.G;
import com.nordafen.utils.IcyInputStream;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.U;
import com.nordafen.views.SagedLaunchButton;
import com.nordafen.views.SagedTitleBar;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioActivity extends WBActivity {

    private static final String TAG = RadioActivity.class.getSimpleName();
    /**
     * Created once in onCreate and reset before each new data source, so playlist entries reuse
     * it; released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    // Wifi Lock is used so wifi is not interrupted while playing stream
    private WifiManager.WifiLock wifiLock;
    /**
     * 1 Bible, 2 date, 3 playlist, any other value plays the URL unchanged; read from the intent
     * after the completion listener is set, which only reads it later.
     */
    private int iRadioType;
    private TextView tv_title;
    private ImageView bt_back;
    private SagedLaunchButton bt_stream;
    private Context ctx;
    ImageView buttonPause;
    ImageView buttonPlay;
    /**
     * True means that button is enabled; both flags start false, so neither button works until the
     * stream is prepared.
     */
    Boolean buttonPlayState = false;
    Boolean buttonPauseState = false;
    /**
     * Zero means playback has never started; startPlaying uses this to cross-fade only once, and a
     * play touch resets it so the shown time restarts from zero.
     */
    long startTime = 0;

    Handler runTimerHandler = new Handler();
    Boolean bIsPlaying =  false;

    public View vwLoading_spinner = null;
    public View vwStream_container = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this.getApplicationContext();
        setContentView(R.layout.activity_radio);

        LinearLayout llOverlay = (LinearLayout)findViewById(R.id.lloverlayradio);
        // Bit 0x20 selects overlay mode; for example 0x21 has it set, so the overlay stays visible
        // and tapping it can close the screen.
        int iModeBits = getIntent().getIntExtra("EXTRA_ACTIVITY_VIEWMODE", 0);
        // If not overlay, don't allow dismissing by touch
        if((iModeBits & 0x20) == 0) {
            llOverlay.setVisibility(View.GONE);
        }
        else {
            // If overlay mode, allow dismissing by touch
            llOverlay.setOnClickListener (v -> {
                // A tap closes the screen only when U.isBroadcasting() returns false.
                if(!U.isBroadcasting()) {
                    finish();
                }
            });
        }

        String server_name = getIntent().getStringExtra("EXTRA_RADIO_TITLE");
        SagedTitleBar sagedTitleBar = (SagedTitleBar)findViewById(R.id.saged_title_bar);
        sagedTitleBar.setTitle(server_name);

        bt_stream = (SagedLaunchButton) findViewById(R.id.bt_stream);

        Bitmap bmThis;
        // When the helper returns null the button keeps the image from the layout.
        if((bmThis = MainHelper.getBitmapFromLBNImage(ctx, getIntent().getStringExtra("EXTRA_RADIO_IMAGE"), "")) != null) {
            bt_stream.setImageBitmap(bmThis);
        }

        buttonPause = (ImageView)findViewById(R.id.stop);
        buttonPause.setOnTouchListener(buttonPauseTouchListener);


        buttonPlay = (ImageView)findViewById(R.id.play);
        buttonPlay.setOnTouchListener(buttonPlayTouchListener);

        vwLoading_spinner = findViewById(R.id.loading_spinner);
        vwStream_container = findViewById(R.id.stream_container);

        // Both flags are still false here, so both buttons start disabled and silver.
        setButtonsState();

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnErrorListener(errListener);
        mediaPlayer.setOnPreparedListener(prepListener);

        // A playlist goes on with another random entry; the end of any other stream closes the activity.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                if (iRadioType != 3) { finish(); return; }
                // reset returns the player to the idle state, the only state in which
                // setDataSource is accepted; false skips the Icy step for later entries.
                mp.reset();
                startRadioMedia(G.URL_DOMAIN + MainActivity.g_sMediaPlaylist[U.getRandomNumber(0, MainActivity.g_iMediaCount - 1)], false);
            }
        });

        // Keep the CPU awake while streaming
        mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
        // Held from here until onDestroy, matching the single release there.
        wifiLock.acquire();

        mediaPlayer.reset();
        String listen_url = getIntent().getStringExtra("EXTRA_RADIO_URL");
        iRadioType = getIntent().getIntExtra("EXTRA_RADIO_TYPE", 0);
        if (iRadioType == 1) {
            // Bible
            String[] sBCUrl = listen_url.split("=", 2);
            String sThisRadioBibleUrl = listen_url;
            if (sBCUrl.length > 1) {
                String[] sArrNames = sBCUrl[1].split(",");
                // With a long name list after '=', use only the base URL
                if (sArrNames.length >= BibleBCChooserActivity.BIBLE_BOOKS_NT) {
                    sThisRadioBibleUrl = sBCUrl[0];
                }
            }
            // Book and chapter are stored 0-based with -1 meaning unset; both fall back to 0, and
            // adding 1 turns an unset pair into book 1, chapter 1.
            int iChapterId = SagedPref.Get(ctx).getInt("BIBLE_CHAPTER_ID", -1);
            int iBookId = SagedPref.Get(ctx).getInt("BIBLE_BOOK_ID", -1);
            if(iBookId == -1) iBookId = 0;
            if(iChapterId == -1) iChapterId = 0;
            listen_url = BibleBCChooserActivity.formatBibleBCUrl(ctx, sThisRadioBibleUrl, iBookId + 1, iChapterId + 1);  // iChapterId + 1, because first chapter = 1
            SagedPref.Get(ctx).getLong("BIBLE_PLAYBACK_POSITION", 0);
        }
        else if (iRadioType == 2) {
            // Date
            listen_url = D.formatDateUrl(listen_url);
        }
        else if (iRadioType == 3) {
            // Playlist
            playMedialist(listen_url);
            // Playlist playback starts later from the Volley response, so the direct start below
            // is skipped.
            return;
        }
        startRadioMedia(listen_url, true);
    }

    /**
     * prepareAsync returns at once, and playback begins in prepListener. An exception from
     * setDataSource or prepareAsync is logged and shown as a toast.
     */
    private void startRadioMedia(String sUrl, boolean bDoIcy) {
        // Only the first stream of a screen passes true; a malformed URL is printed and playback
        // is still tried with the same string.
        if(bDoIcy) {
            try {
                IcyInputStream.create(new URL(sUrl));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        try {
            mediaPlayer.setDataSource(RadioActivity.this, Uri.parse(sUrl));
        } catch (IOException e) {
            Log.e(TAG, "setDataSource failed: " + e.getMessage(), e);
            Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }

        try {
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            Log.e(TAG, "prepareAsync failed: " + e.getMessage(), e);
            Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
        bIsPlaying = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        bIsPlaying = true;
        setButtonsState();
    }

    @Override
    public void onPause() {
        super.onPause();
        bIsPlaying = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        bIsPlaying = false;
    }

    @Override
    public void onDestroy()     {
        // Removes pending ticks so runTimer no longer writes to the button after the screen is
        // gone.
        runTimerHandler.removeCallbacks(runTimer);
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            // Not prepared yet, or the data source failed: there is nothing to stop.
        }
        // After release the player cannot be used again, which is why the playlist response checks
        // isDestroyed first.
        mediaPlayer.release();
        wifiLock.release();
        super.onDestroy();
        bIsPlaying = false;
    }

    View.OnTouchListener buttonPauseTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
        // Acts only on the initial press and only while pause is enabled; returning true consumes
        // every touch event. Once the flag is false, runTimer stops rescheduling itself on its
        // next tick.
        if (event.getAction() == MotionEvent.ACTION_DOWN && buttonPauseState) {
            buttonPauseState = false;
            buttonPlayState = true;
            setButtonsState();

            mediaPlayer.pause();
        }
        return true;
        }
    };

    View.OnTouchListener buttonPlayTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
        // Resuming restarts the elapsed time from now and starts a new timer chain before the
        // player continues.
        if (event.getAction() == MotionEvent.ACTION_DOWN && buttonPlayState) {
            buttonPauseState = true;
            buttonPlayState = false;
            setButtonsState();

            startTime = System.currentTimeMillis();
            runTimerHandler.postDelayed(runTimer, 1000);

            mediaPlayer.start();
        }
        return true;
        }
    };

    Runnable runTimer = new Runnable() {
        @Override
        public void run() {
            // For example 3725 seconds gives hours 1, remainder 125, minutes 2, seconds 5, shown
            // as "[01:02:05]".
            int diff_time = (int) ((System.currentTimeMillis() - startTime) / 1000);
            int hours = (diff_time/3600); //since both are ints, you get an int
            int tseconds = (diff_time % 3600);
            int minutes = (tseconds/60); //since both are ints, you get an int
            int seconds = (tseconds % 60);

            // A null title or artist leaves out that part and its " : " separator.
            bt_stream.setText((IcyInputStream.sTitle == null ? "" : (IcyInputStream.sTitle + " : ")) + (IcyInputStream.sArtist == null ? "" : (IcyInputStream.sArtist + " : ")) + "[" + String.format("%02d:%02d:%02d", hours, minutes, seconds) + "]");
            // Reschedules only while pause is enabled, that is while playing.
            if (buttonPauseState) {
                runTimerHandler.postDelayed(this, 1000);
            }
        }
    };

    void setButtonsState() {
        // Enabled buttons are tinted blue, disabled ones silver.
        if (buttonPlayState) {
            buttonPlay.setEnabled(true);
            DrawableCompat.setTint(buttonPlay.getDrawable(), getResources().getColor(R.color.blue));
        }
        else {
            buttonPlay.setEnabled(false);
            DrawableCompat.setTint(buttonPlay.getDrawable(), getResources().getColor(R.color.silver));
        }

        if (buttonPauseState) {
            buttonPause.setEnabled(true);
            DrawableCompat.setTint(buttonPause.getDrawable(), getResources().getColor(R.color.blue));
        }
        else{
            buttonPause.setEnabled(false);
            DrawableCompat.setTint(buttonPause.getDrawable(), getResources().getColor(R.color.silver));
        }
    }

    /**
     * Shows that the stream could not be loaded. Returning true marks the error as handled, so
     * MediaPlayer does not go on to call the completion listener and the activity is not finished
     * on error.
     */
    MediaPlayer.OnErrorListener errListener = new MediaPlayer.OnErrorListener()
    {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra)
        {
            showError();
            return true;
        }
    };

    /**
     * The lambda parameter shadows the field but is the same player, now prepared and ready to
     * start.
     */
    MediaPlayer.OnPreparedListener prepListener = mediaPlayer -> {
        mediaPlayer.start();
        startPlaying();
    };

    private void startPlaying() {
        // Only the first prepare cross-fades and sets the start time; later playlist entries keep
        // counting from the first start.
        if(startTime == 0) {
            startTime = System.currentTimeMillis();
            MainActivity.crossFade(ctx, vwStream_container, vwLoading_spinner);
        }
        // The first tick comes after 100 ms so the label appears quickly; later ticks follow every
        // 1000 ms.
        runTimerHandler.postDelayed(runTimer, 100);
        buttonPauseState = true;
        buttonPlayState = false;
        setButtonsState();
    }

    /**
     * Updates only the flags and button look; the player itself is not paused here.
     */
    void pausePlaying() {
        buttonPauseState = false;
        buttonPlayState = true;
        setButtonsState();
    }

    void showError() {
        Toast toast = Toast.makeText(this, getString(R.string.unable_to_load_station), Toast.LENGTH_LONG);
        toast.show();
     }

    private void playMedialist(String sInUrl) {
        // The incoming extra is appended to the playlist page address as given.
        String sPageURL = G.GET_MEDIA_PLAYLIST_PAGE + sInUrl;
        String tag_string_rereq = "Get Media List";

        StringRequest strReq = new StringRequest(Request.Method.GET,
            sPageURL, response -> {
            // The screen may be gone by the time the list arrives, and its player released.
            if (isDestroyed()) return;
            try {
                // Expects either an object with "error" and "message", or one with a "files" array
                // whose objects carry the name in "n".
                JSONObject jObj = new JSONObject(response);

                // Check for error node in json
                if (jObj.has("error")) {
                    String errorMsg = jObj.getString("message");
                    Toast.makeText(ctx, errorMsg, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    JSONArray jsonArray = (JSONArray) jObj.get("files");
                    int i = 0;
                    // Copies at most MEDIA_PLAYLIST_MAX names; with 12 files and a limit of 10,
                    // the count becomes 10.
                    for (i = 0; i < jsonArray.length() && i < MainActivity.MEDIA_PLAYLIST_MAX; i++) {
                        JSONObject rec = jsonArray.getJSONObject(i);
                        MainActivity.g_sMediaPlaylist[i] = rec.getString("n");
                    }
                    MainActivity.g_iMediaCount = i;
                }
            } catch (JSONException e) {
                // JSON error
                e.printStackTrace();
            }

            // Also reached after a JSONException, in which case the list and count already held in
            // MainActivity's static fields are used.
            MainActivity.g_iMediaIndex = U.getRandomNumber(0, MainActivity.g_iMediaCount - 1);
            startRadioMedia(G.URL_DOMAIN + MainActivity.g_sMediaPlaylist[MainActivity.g_iMediaIndex], true);

        }, error -> {
            // On a network error nothing starts playing, and the loading spinner stays shown.
            Log.e(TAG, "Get Media List Error: " + error.getMessage(), error);
            Toast.makeText(ctx, error.getMessage(), Toast.LENGTH_LONG).show();
        }) {
        };

        // Adding request to request queue
        AppContext.getInstance().addToRequestQueue(strReq, tag_string_rereq);
    }
}
