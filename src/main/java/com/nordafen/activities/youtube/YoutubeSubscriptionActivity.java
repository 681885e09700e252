/*
 * Manages up to four saved YouTube channel subscriptions, stored as one SagedPref string with
 * entries joined by "!Y!". Each row has a text field, a clear button and a play button. Background
 * colours track state: white when empty, green when the text matches the value in arrChannels, and
 * light gray when it has been edited. Play validates one row through YtHelper.validateChannelId
 * and opens its videos list, and onActivityResult marks that row verified. Save validates every
 * changed row, stops at the first failure and otherwise writes all four fields and closes.
 */
package com.nordafen.activities.youtube;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.nordafen.R;
import com.nordafen.activities.AdminActivity;
import com.nordafen.activities.MainActivity;
import com.nordafen.activities.WBActivity;
import com.nordafen.activities.helpers.YtHelper;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.U;
import com.nordafen.views.SagedTitleBar;

public class YoutubeSubscriptionActivity extends WBActivity {
    private static final String TAG = YoutubeSubscriptionActivity.class.getSimpleName();

    private String sCaption;
    private Context ctx;
    /**
     * Exactly four rows, matching the four field, clear and play ids looked up in onCreate.
     */
    private EditText[] tieChannelId = new EditText[4];
    private ImageButton[] ibSubscribeClear = new ImageButton[4];
    private ImageButton[] ibSubscribePlay = new ImageButton[4];
    /**
     * Holds, per row, the last stored or verified id; rows whose text equals it count as verified
     * and skip revalidation on save.
     */
    private String[] arrChannels; // Original channels
    /**
     * iSelectedSubsribeNum remembers the row last played, so onActivityResult knows which row to
     * mark.
     */
    private int iChannelsCount, iSelectedSubsribeNum;
    private CheckBox cbUseTtsPlayer;

    private final int COLOR_CHANNEL_CLEARED = 0xFFFFFFFF;     // White
    private final int COLOR_CHANNEL_VERIFED = 0xFF00FF00;     // Green
    private final int COLOR_CHANNEL_NOT_VERIFED = 0xFFCCCCCC; // Light gray




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getApplicationContext();
        Intent intent = getIntent();
        sCaption = intent.getStringExtra("EXTRA_MEDIA_CAPTION");
        setContentView(R.layout.activity_youtubesubscription);

        SagedTitleBar sagedTitleBar = findViewById(R.id.saged_title_bar);
        sagedTitleBar.setTitle(sCaption);

        tieChannelId[0] = findViewById(R.id.tieChannelId1);
        tieChannelId[1] = findViewById(R.id.tieChannelId2);
        tieChannelId[2] = findViewById(R.id.tieChannelId3);
        tieChannelId[3] = findViewById(R.id.tieChannelId4);

        ibSubscribeClear[0] = findViewById(R.id.ibSubscribeClear1);
        ibSubscribeClear[1] = findViewById(R.id.ibSubscribeClear2);
        ibSubscribeClear[2] = findViewById(R.id.ibSubscribeClear3);
        ibSubscribeClear[3] = findViewById(R.id.ibSubscribeClear4);

        ibSubscribePlay[0] = findViewById(R.id.ibSubscribePlay1);
        ibSubscribePlay[1] = findViewById(R.id.ibSubscribePlay2);
        ibSubscribePlay[2] = findViewById(R.id.ibSubscribePlay3);
        ibSubscribePlay[3] = findViewById(R.id.ibSubscribePlay4);

        String sChannels = SagedPref.Get(ctx).getString("CONFIG_CUSTOM_CHANNELS_YOUTUBE", "");
        // An empty preference becomes three separators, which split into four empty entries, so
        // every row gets wired.
        if (sChannels.isEmpty()) sChannels = "!Y!!Y!!Y!";
        // With limit 4, trailing empty strings are kept, but a shorter stored value such as
        // "a!Y!b" gives only 2 entries, and only those rows get listeners.
        arrChannels  = sChannels.split("!Y!", 4);
        iChannelsCount = arrChannels.length;

        for (int ii=0; ii<iChannelsCount; ii++) {
            arrChannels[ii] = arrChannels[ii].trim();
            // The row index is kept in the view tag so each listener can find its own row and
            // stored value.
            tieChannelId[ii].setTag(ii);
            tieChannelId[ii].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        int nn = (int)v.getTag();
                        String sId = tieChannelId[nn].getText().toString().trim();
                        // Example: stored "abc", typed "abc" gives green, typed "abd" gives gray,
                        // and cleared text gives white.
                        int iBkColor = (sId.isEmpty() || sId.equals(arrChannels[nn])) ? ((sId.isEmpty()) ? COLOR_CHANNEL_CLEARED : COLOR_CHANNEL_VERIFED) : COLOR_CHANNEL_NOT_VERIFED;
                        tieChannelId[nn].setBackgroundColor(iBkColor);
                    }
                }
            });
            if (!arrChannels[ii].isEmpty()) {
                tieChannelId[ii].setText(arrChannels[ii].trim());
                tieChannelId[ii].setBackgroundColor(COLOR_CHANNEL_VERIFED);
            }

            ibSubscribeClear[ii].setTag(ii);
            ibSubscribeClear[ii].setOnClickListener(view -> {
                int kk = (int)view.getTag();
                tieChannelId[kk].setText("");
                // Blanking the stored value as well makes any later text count as changed, so save
                // will validate it.
                arrChannels[kk] = "";
                tieChannelId[kk].setBackgroundColor(COLOR_CHANNEL_CLEARED);
            });

            ibSubscribePlay[ii].setTag(ii);
            ibSubscribePlay[ii].setOnClickListener(view -> {
                int nn = (int)view.getTag();
                playChannel(nn);
            });

        }

        Button bnYoutubeSubscribeSave = findViewById(R.id.bnYoutubeSubscribeSave);
        bnYoutubeSubscribeSave.setText(R.string.save_the_youtube_subscriptions);
        findViewById(R.id.bnYoutubeSubscribeSave).setOnClickListener(view -> {
            // Verification starts at row 0 so every row is checked.
            goVerifyAndSaveChannels(0);
        });

        findViewById(R.id.bnYoutubeSubscribeCancel).setOnClickListener(view -> {
            finish();
        });

        cbUseTtsPlayer = findViewById(R.id.cbUseTtsPlayer);
        // Shares the TTS preference key with YoutubeSearchActivity, so both screens use one
        // setting.
        cbUseTtsPlayer.setChecked(SagedPref.Get(ctx).getBoolean("PREF_YOUTUBE_SEARCH_USE_TTS_PLAYER", false));

    }


    /**
     * @param iIndex  Start verifying channels from this number
     * @return always false
     */
    private boolean goVerifyAndSaveChannels(int iIndex) {
        // Rows that are empty or unchanged are skipped; the first row that fails validation
        // returns without saving or closing, leaving earlier rows already turned green.
        for (int ii=iIndex; ii<iChannelsCount; ii++) {
            String sChannelId = tieChannelId[ii].getText().toString().trim();
            if (arrChannels[ii].equals(sChannelId) || sChannelId.isEmpty()) continue;
            if (!YtHelper.validateChannelId(this, ctx, sChannelId)) return false;
            tieChannelId[ii].setBackgroundColor(COLOR_CHANNEL_VERIFED);
            arrChannels[ii] = tieChannelId[ii].getText().toString();
        }

        // Writes all four fields joined by "!Y!", including rows that were skipped, so cleared
        // rows are stored as empty entries.
        SagedPref.PutString(ctx, "CONFIG_CUSTOM_CHANNELS_YOUTUBE", tieChannelId[0].getText().toString().trim() + "!Y!" + tieChannelId[1].getText().toString().trim() + "!Y!" + tieChannelId[2].getText().toString().trim() + "!Y!" + tieChannelId[3].getText().toString().trim());

        SagedPref.PutBoolean(ctx, "PREF_YOUTUBE_SEARCH_USE_TTS_PLAYER", cbUseTtsPlayer.isChecked());

        AdminActivity.updatePersonButtons(this, ctx, false);
        finish();
        return false;
    }


    /**
     * Validates the channel in the given row and plays its videos list.
     *
     * @param iIndex  Row of the channel
     */
    private void playChannel(int iIndex) {
        iSelectedSubsribeNum = iIndex;
        String sChannelId = tieChannelId[iIndex].getText().toString().trim();
        // Gray is set before validating, so a failed validation leaves the row marked unverified;
        // it turns green only after validation succeeds.
        tieChannelId[iIndex].setBackgroundColor(COLOR_CHANNEL_NOT_VERIFED);
        if (!YtHelper.validateChannelId(this, ctx, sChannelId)) return;
        tieChannelId[iIndex].setBackgroundColor(COLOR_CHANNEL_VERIFED);
        // The start index comes from a per-channel key, for example "PLIDX" plus the id, or
        // "_BCPLIDX" plus the id while U.isBroadcasting() is true, and defaults to 0.
        int iPlaylistIndex = SagedPref.Get(ctx).getInt((U.isBroadcasting() ? "_BC" : "") + "PLIDX" + sChannelId, 0);
        // The channel id also serves as the caption, autoplay is always true, and no result filter
        // is passed.
        MainActivity.startYoutubeChannelActivityX(this, ctx, sChannelId, "https://www.youtube.com/%s/videos", "&amp;OnlyOneScreen=y&amp;OnlyPlay=y", iPlaylistIndex, true, 3, YoutubeSearchActivity.YOUTUBE_SEARCH_CHANNEL_LIVE, sChannelId, "", false, cbUseTtsPlayer.isChecked());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the channel-search request code together with RESULT_OK marks the last played row
        // green and stores its text; every other result is passed to the superclass.
        if (requestCode == YoutubeSearchActivity.YOUTUBE_CHANNEL_SEARCH_REQUEST_CODE && resultCode == RESULT_OK) {
            tieChannelId[iSelectedSubsribeNum].setBackgroundColor(COLOR_CHANNEL_VERIFED);
            arrChannels[iSelectedSubsribeNum] = tieChannelId[iSelectedSubsribeNum].getText().toString();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
