/*
 * Shows a form for searching YouTube, either site-wide or inside one channel, then hands the
 * chosen query to MainActivity.startYoutubeChannelActivityX. onCreate fills the type spinner,
 * restores the last-used values from SagedPref and wires the buttons. Execute validates the input
 * and shows an error dialog if something is missing. Otherwise it saves every field back to
 * SagedPref, so the next visit starts from the same values, and launches the channel screen with a
 * URL template that depends on the chosen type. Cancel just finishes.
 */
package com.nordafen.activities.youtube;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.nordafen.R;
import com.nordafen.activities.MainActivity;
import com.nordafen.activities.WBActivity;
import com.nordafen.utils.SagedPref;
import com.nordafen.views.SagedTitleBar;

public class YoutubeSearchActivity  extends WBActivity {
    private static final String TAG = YoutubeSearchActivity.class.getSimpleName();

    /**
     * Values 0 to 5 are spinner positions: the execute handler switches on
     * getSelectedItemPosition() directly, so the order of the label array must match these
     * numbers.
     */
    public static final int YOUTUBE_SEARCH_ALL = 0;
    public static final int YOUTUBE_SEARCH_CHANNEL_MAIN = 1;
    public static final int YOUTUBE_SEARCH_CHANNEL_VIDEOS = 2;
    public static final int YOUTUBE_SEARCH_CHANNEL_LIVE = 3;
    public static final int YOUTUBE_SEARCH_CHANNEL_PLAYLISTS = 4;
    public static final int YOUTUBE_SEARCH_CHANNEL_ALL = 5;
    public static final int YOUTUBE_SEARCH_SITE = 4;

    /**
     * YoutubeSubscriptionActivity.onActivityResult compares against this code to tell a returning
     * channel screen apart.
     */
    public static final int YOUTUBE_CHANNEL_SEARCH_REQUEST_CODE = 18000;

    private String sCaption;
    private Context ctx;

    private TextInputLayout tilChannelKeyword;
    private EditText tieChannelKeyword;
    private EditText tieResultFilter;
    private CheckBox cbUseTtsPlayer;
    private CheckBox cbKeywordCaseSensitive;
    private CheckBox cbAutoPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getApplicationContext();
        Intent intent = getIntent();
        sCaption = intent.getStringExtra("EXTRA_MEDIA_CAPTION");
        setContentView(R.layout.activity_youtubesearch);

        SagedTitleBar sagedTitleBar = findViewById(R.id.saged_title_bar);
        sagedTitleBar.setTitle(sCaption);
        tilChannelKeyword = findViewById(R.id.tilChannelKeyword);
        tieChannelKeyword = findViewById(R.id.tieChannelKeyword);
        tieResultFilter = findViewById(R.id.tieResultFilter);

        Spinner spYoutubeSearchType = findViewById(R.id.spYoutubeSearchType);
        // Each label is prefixed with its numeric type, for example "2 " plus the videos-list
        // string, and listed in the same order as the constants, so position equals type.
        String[] sTypes = new String[] {
            "" + YOUTUBE_SEARCH_ALL +" " +ctx.getString(R.string.All_of_Youtube),
            "" + YOUTUBE_SEARCH_CHANNEL_MAIN +" " +ctx.getString(R.string.Within_A_Channel_Main_List),
            "" + YOUTUBE_SEARCH_CHANNEL_VIDEOS +" " +ctx.getString(R.string.Within_A_Channel_Videos_List),
            "" + YOUTUBE_SEARCH_CHANNEL_LIVE +" " +ctx.getString(R.string.Within_A_Channel_Live_List),
            "" + YOUTUBE_SEARCH_CHANNEL_PLAYLISTS +" " +ctx.getString(R.string.Within_A_Channel_Playlists_List),
            "" + YOUTUBE_SEARCH_CHANNEL_ALL +" " +ctx.getString(R.string.Within_the_Whole_Channel),
        };
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, sTypes);
        spYoutubeSearchType.setAdapter(adapter);
        spYoutubeSearchType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only position 0, all of YouTube, hides the channel field, because that search
                // needs no channel; every other type shows it.
                tilChannelKeyword.setVisibility((position == 0) ? View.GONE : View.VISIBLE);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {   }
        });
        // Restores the last saved type, defaulting to 0 when none has been stored.
        spYoutubeSearchType.setSelection(SagedPref.Get(ctx).getInt("PREF_YOUTUBE_SEARCH_TYPE", 0));

        tieChannelKeyword.setText(SagedPref.Get(ctx).getString("PREF_YOUTUBE_SEARCH_CHANNELKEYWORD", ""));
        // The key spelled "RESULTFILER" must stay identical to the one written on save, or the
        // saved filter will not come back.
        tieResultFilter.setText(SagedPref.Get(ctx).getString("PREF_YOUTUBE_SEARCH_RESULTFILER", ""));

        findViewById(R.id.bnYoutubeSearchCancel).setOnClickListener(view -> {
            finish();
        });

        findViewById(R.id.bnYoutubeSearchExecute).setOnClickListener(view -> {
            // cbKeywordCaseSensitive is assigned at the end of onCreate, and this handler reads it
            // only when clicked, so the order is fine as long as those assignments stay inside
            // onCreate.
            String sChannelKeyword = tieChannelKeyword.getText().toString().trim();
            String sResultFilter = tieResultFilter.getText().toString().trim();
            String sSearchRegex = sResultFilter;
            // Wraps a plain filter as a case-insensitive pattern: "news" becomes "/news/i". A
            // filter already starting with "/", an empty filter, or a checked case-sensitive box
            // leaves the text as typed.
            if (!sResultFilter.isEmpty() && !sResultFilter.startsWith("/") && !cbKeywordCaseSensitive.isChecked())
                sSearchRegex = "/" + sResultFilter + "/i";

            boolean bUseTts = cbUseTtsPlayer.isChecked();

            String sError = null;
            int iYoutubeType = spYoutubeSearchType.getSelectedItemPosition();
            // All-of-YouTube needs search words, and every channel type needs a channel keyword;
            // the first failing rule sets the message.
            if (iYoutubeType == YOUTUBE_SEARCH_ALL && sResultFilter.isEmpty()) {
                sError = (String)getText(R.string.must_enter_search_keywords);
            } else if (iYoutubeType != YOUTUBE_SEARCH_ALL && sChannelKeyword.isEmpty()) {
                sError = (String)getText(R.string.must_enter_channel_id);
            }

            if (sError != null) {
                // The dialog only dismisses itself, so nothing is saved and the form stays open
                // for correction.
                AlertDialog dialog = new AlertDialog.Builder(this, R.style.DefaultAlertDialogTheme)
                        .setIcon(R.drawable.nordafen)
                        .setTitle("Youtube Search")
                        .setMessage(sError)
                        .setNegativeButton((String)getText(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialog.show();
            } else {
                // The raw trimmed filter is stored, not the "/.../i" form, so the field shows what
                // the user typed next time.
                SagedPref.PutInt(ctx, "PREF_YOUTUBE_SEARCH_TYPE", iYoutubeType);
                SagedPref.PutString(ctx, "PREF_YOUTUBE_SEARCH_CHANNELKEYWORD", sChannelKeyword);
                SagedPref.PutString(ctx, "PREF_YOUTUBE_SEARCH_RESULTFILER", sResultFilter);
                SagedPref.PutBoolean(ctx, "PREF_YOUTUBE_SEARCH_USE_TTS_PLAYER", bUseTts);
                SagedPref.PutBoolean(ctx, "PREF_YOUTUBE_SEARCH_CASE_SENSITIVE", cbKeywordCaseSensitive.isChecked());
                SagedPref.PutBoolean(ctx, "PREF_YOUTUBE_SEARCH_AUTOPLAY", cbAutoPlay.isChecked());

                boolean bAuto = cbAutoPlay.isChecked();
                // Cases 2, 3 and 4 pass the possibly wrapped sSearchRegex, while cases 1 and 5
                // pass the unwrapped filter. Case 4 also passes an empty extra string and a fixed
                // true for autoplay instead of the checkbox value.
                switch (iYoutubeType) {
                    // All of youtube
                    case YOUTUBE_SEARCH_ALL:
                        // The wrapped pattern is dropped here, and the keywords are URL-encoded,
                        // so "cat video" gives "cat+video".
                        try {
                            sSearchRegex = URLEncoder.encode(sResultFilter, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            // Fallback if the UTF-8 charset is reported unsupported: only spaces
                            // are replaced with "+", and other characters pass through unencoded.
                            sSearchRegex = sResultFilter.replace(" ", "+");
                        }
                        // The encoded words go in the channel-keyword argument position, and the
                        // filter argument is left empty.
                        MainActivity.startYoutubeChannelActivityX(this, ctx, sCaption, "https://www.youtube.com/results?search_query=%s", "&amp;OnlyOneScreen=y&amp;OnlyPlay=y", 0, bAuto, 0, 3, sSearchRegex, "", false, bUseTts);
                        break;

                    // Within A Channel Main List
                    case YOUTUBE_SEARCH_CHANNEL_MAIN:
                        MainActivity.startYoutubeChannelActivityX(this, ctx, sCaption, "https://www.youtube.com/%s/featured", "&amp;OnlyOneScreen=y&amp;OnlyPlay=y", 0, bAuto, 5, 3, sChannelKeyword, sResultFilter, false, bUseTts);
                        break;

                    // Within A Channel Videos List
                    case YOUTUBE_SEARCH_CHANNEL_VIDEOS:
                        MainActivity.startYoutubeChannelActivityX(this, ctx, sCaption, "https://www.youtube.com/%s/videos", "&amp;OnlyOneScreen=y&amp;OnlyPlay=y", 0, bAuto, 3, 3, sChannelKeyword, sSearchRegex, false, bUseTts);
                        break;

                    // Within A Channel Live List
                    case YOUTUBE_SEARCH_CHANNEL_LIVE:
                        MainActivity.startYoutubeChannelActivityX(this, ctx, sCaption, "https://www.youtube.com/%s/streams", "&amp;OnlyOneScreen=y&amp;OnlyPlay=y", 0, bAuto, 4, YoutubeSearchActivity.YOUTUBE_SEARCH_CHANNEL_LIVE, sChannelKeyword, sSearchRegex, false, bUseTts);
                        break;

                    // Within A Channel Playlists List
                    case YOUTUBE_SEARCH_CHANNEL_PLAYLISTS:
                        MainActivity.startYoutubeChannelActivityX(this, ctx, sCaption, "https://www.youtube.com/%s/playlists?view=1", "", 0, true, 1, YoutubeSearchActivity.YOUTUBE_SEARCH_CHANNEL_PLAYLISTS, sChannelKeyword, sSearchRegex, false, bUseTts);
                        break;

                    // Within the Whole Channel
                    case YOUTUBE_SEARCH_CHANNEL_ALL:
                        // This template has two %s placeholders; the channel keyword and the
                        // unwrapped filter are both passed.
                        MainActivity.startYoutubeChannelActivityX(this, ctx, sCaption, "https://www.youtube.com/%s/search?query=%s", "&amp;OnlyOneScreen=y&amp;OnlyPlay=y", 0, bAuto, 6, YoutubeSearchActivity.YOUTUBE_SEARCH_CHANNEL_LIVE, sChannelKeyword, sResultFilter, false, bUseTts);
                        break;

                }
            }
        });

        // The checkbox fields are assigned here, after the execute listener is registered; they
        // are restored with default false for TTS and case sensitivity.
        cbUseTtsPlayer = findViewById(R.id.cbUseTtsPlayer);
        cbUseTtsPlayer.setChecked(SagedPref.Get(ctx).getBoolean("PREF_YOUTUBE_SEARCH_USE_TTS_PLAYER", false));

        cbKeywordCaseSensitive = findViewById(R.id.cbKeywordCaseSensitive);
        cbKeywordCaseSensitive.setChecked(SagedPref.Get(ctx).getBoolean("PREF_YOUTUBE_SEARCH_CASE_SENSITIVE", false));

        cbAutoPlay = findViewById(R.id.cbAutoPlay);
        // Autoplay defaults to true when no preference exists yet.
        cbAutoPlay.setChecked(SagedPref.Get(ctx).getBoolean("PREF_YOUTUBE_SEARCH_AUTOPLAY", true));
    }

}
