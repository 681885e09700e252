/*
 * Shows one Bible chapter in a three-page pager and plays it either as streamed MP3 audio through
 * the embedded player or as text-to-speech narration. The current book and chapter live only in
 * shared preferences ("BIBLE_BOOK_ID", "BIBLE_CHAPTER_ID", both 0-based); navigation writes new
 * values there, reloads the pager and centres it on page 1, with pages 0 and 2 holding the
 * neighbouring chapters. onCreate reads saved settings, wires the controls and TV-remote keys,
 * then makes sure the chosen Bible database is available before starting audio. Touches on the
 * centre page toggle verse selection, and a long press on a selected verse offers a clipboard copy
 * or a generated message. Results from the chooser, version picker, download and file picker
 * screens come back through onActivityResult.
 */
package com.nordafen.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewpager.widget.ViewPager;

import com.nordafen.BiblePagerAdapter;
import com.nordafen.R;
import com.nordafen.activities.helpers.BibleHelper;
import com.nordafen.activities.helpers.TtsHelper;
import com.nordafen.library.utils.PathUtil;
import com.nordafen.utils.F;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.SqlLiteDbHelper;
import com.nordafen.utils.U;
import com.nordafen.views.AndExoPlayerView;
import com.nordafen.views.SagedImageButton;
import com.nordafen.views.SagedTitleBar;
import com.nordafen.views.SagedTtsBar;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.regex.Pattern;

/**
 * Activity for Bible reading and listening; most state is kept in preferences, so helpers reread
 * them rather than caching them in fields.
 */
public class BiblePlayerActivity extends WBActivity {
    
    private static final String TAG = BiblePlayerActivity.class.getSimpleName();
    public static final String TABLE_VERSES  = "Bible";
    public static final String TABLE_TITLES  = "Titles";
    public static final String BIBLE_NARRATION_FONT = "BIBLE_NARRATION_FONT";
    public static final int BIBLE_NARRATION_FONT_UNDEFINED  = -1;
    public static final int BIBLE_NARRATION_FONT_TRAD  = 0;
    public static final int BIBLE_NARRATION_FONT_SIMPLE  = 1;
    public static final String BIBLE_TEXT_FONT = "BIBLE_TEXT_FONT";
    public static final int BIBLE_TEXT_FONT_TC  = 0;
    public static final int BIBLE_TEXT_FONT_SC  = 1;
    public static final int BIBLE_TEXT_FONT_DEFAULT  = 0;
    static final int BIBLE_TEXT_FONT_MAX = BIBLE_TEXT_FONT_SC;
    public static final String BIBLE_TEXT_SIZE = "BIBLE_TEXT_SIZE";
    public static final int BIBLE_TEXT_SIZE_DEFAULT  = 1;
    /**
     * Maps the saved BIBLE_TEXT_SIZE index (0 to 4) to a text style; setNextFontSize cycles
     * through it, so the default index 1 selects BackgroundTextLarge.
     */
    public static final int[] iSize2R = new int[] { R.style.BackgroundTextMedium, R.style.BackgroundTextLarge, R.style.BackgroundTextHuge, R.style.BackgroundTextGiant, R.style.BackgroundTextGigantic};
    /**
     * Static, so the value read from the launching intent in onCreate can be returned by the
     * static getSeekToPostion without an instance.
     */
    public static long lPlaybackPosition = 0L;
    /**
     * True means Simplified Chinese text; set in onCreate and toggleSimpleTrad, and passed into
     * every chapter text setup and verse touch.
     */
    public static boolean bIsSimple = false;
    /**
     * True when a local media player path is saved; it forces narration off and makes
     * showBibleText copy the database from local storage instead of downloading it.
     */
    public static boolean bLocalMode = false;
    public static final String EXTRA_BIBLEPLAYER_TTS_NARRATION = "EXTRA_BIBLEPLAYER_TTS_NARRATION";
    private static int HIGHLIGHT_INDEX_NOT_YET  = -1;
    public static final String BIBLE_VERSE_SEPARATOR = "<br />";
    // choices of the selected verses dialog
    private static final int BVS_ACTION_SAVE_TO_CLIPBOARD = 0;
    /**
     * These indices match the order of arrChoices in onTouchBibleText: clipboard 0, message 1,
     * cancel 2.
     */
    private static final int BVS_ACTION_BIBLE_MESSAGE = 1;
    private static final int BVS_ACTION_CANCEL = 2;
    private Context ctx;
    private String sBibleMP3Url, sFormattedBibleUrl ;
    private boolean bUseEng;
    public long startTime;
    private boolean bBibleTtsNarration;
    private View vwContainer_play;
    private RelativeLayout rlNarrationButtons;
    private TextView tvSizing, tvCfont, tvTtsNarration, tvVersionName, tvBookName, tvChapterNumber;
    private BiblePagerAdapter biblePagerAdapter;
    private ViewPager biblePager;
    private SagedTitleBar sagedTitleBar;
    public AndExoPlayerView andExoPlayerView;
    /**
     * Request code whose result is read as a picked media URI, converted to a path and played by
     * loadMP4Locale.
     */
    final private int req_code 	= 129;
    /**
     * Request code for BibleBCChooserActivity started by startChooser; a new-chapter result closes
     * this activity.
     */
    final private int BIBLEPLAYER_REQUEST_CODE  = 9999;
    /**
     * Request code for the version popup; the result code below signals a new version, whose id is
     * in RESULT_BIBLE_VERSION_ID.
     */
    public static final int BIBLE_SELECT_VERSION  = 8901;
    public static final int BIBLE_SELECT_VERSION_NEW_VERSION  = 8902;
    public static final int DOWNLOAD_BIBLE_DB_REQUEST_CODE  = 7774;
    public static final String RESULT_BIBLE_VERSION_ID  = "RESULT_BIBLE_VERSION_ID" ;
    /*** SagedTtsBar control */
    private SagedTtsBar sagedTtsBar;
    /**
     * Shared with the pager adapter; it holds the chapter's verse list (bvList) used by narration
     * and the selected verse ids used by touch handling.
     */
    public TtsHelper ttsHelper = new TtsHelper(null, null);

    @Override
    protected void onDestroy() {
        // Released before super so the TTS bar is torn down while the activity is still valid.
        if (sagedTtsBar != null)
            sagedTtsBar.onDestroy();
        super.onDestroy();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is kept for preferences, resources and system services used
        // throughout the class.
        ctx = this.getApplicationContext();
        this.setContentView(R.layout.activity_bibleplayer);
        sagedTtsBar = findViewById(R.id.sagedTtsBar);
        /*** initialize narration mode and font size */
        // check if Bible text format is Traditional 0 or Simplified 1
        int iIsSimpleSaved = SagedPref.Get(ctx).getInt(BIBLE_NARRATION_FONT, BIBLE_NARRATION_FONT_UNDEFINED);
        // First run only: the narration script is derived from the text font so both agree, e.g. a
        // saved BIBLE_TEXT_FONT of 1 (SC) gives narration 1, bIsSimple true, and the value is
        // stored so this branch is skipped next time.
        if (iIsSimpleSaved == BIBLE_NARRATION_FONT_UNDEFINED) {
            int iFont = SagedPref.Get(ctx).getInt(BIBLE_TEXT_FONT, BIBLE_TEXT_FONT_DEFAULT);              // Font option last set
            int iIsSimple = iFont == BIBLE_TEXT_FONT_SC? BIBLE_NARRATION_FONT_SIMPLE : BIBLE_NARRATION_FONT_TRAD;
            bIsSimple = iIsSimple != 0;
            SagedPref.PutInt(ctx, BIBLE_NARRATION_FONT, iIsSimple);
        }
        else{
            bIsSimple = iIsSimpleSaved == BIBLE_NARRATION_FONT_SIMPLE;
        }
        // check Bible Text font size and use default if never set before
        int iBibleTextFontSizeIdx = SagedPref.Get(ctx).getInt(BIBLE_TEXT_SIZE, -1);
        // Stores the default index 1 so later reads of BIBLE_TEXT_SIZE find a saved value.
        if (iBibleTextFontSizeIdx == -1) {
            SagedPref.PutInt(ctx, BIBLE_TEXT_SIZE, BIBLE_TEXT_SIZE_DEFAULT);              // font size last set
        }
        // Mode 1 means TTS narration; it is turned off in local mode even if it was saved as on.
        bBibleTtsNarration = SagedPref.Get(ctx).getInt("PREF_BIBLE_NARRATION_MODE", 0) == 1;
        bLocalMode = !SagedPref.Get(ctx).getString("PREF_LOCAL_MEDIA_PLAYER_PATH", "").isEmpty();
        bBibleTtsNarration = bBibleTtsNarration && !bLocalMode;
        // cache variables
        boolean bIsBible = getIntent().getBooleanExtra("EXTRA_MEDIA_IS_BIBLE", false);
        // Kept in the static field; it is applied to the player only when the intent marks the
        // media as Bible audio.
        lPlaybackPosition = getIntent().getLongExtra("EXTRA_MEDIA_PLAYBACK_POS", 0L);
        // identify views
        vwContainer_play = findViewById(R.id.container_play);
        andExoPlayerView = findViewById(R.id.andExoPlayerView);
        biblePager = findViewById(R.id.biblepager);
        // pager adapter holding the previous, current and next chapter pages
        biblePagerAdapter = new BiblePagerAdapter(this, this, ttsHelper, vwContainer_play, andExoPlayerView, sagedTtsBar, bIsSimple);
        biblePager.setAdapter(biblePagerAdapter);
        biblePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.i(TAG, "ViewPager onPageScrolled");
            }
            @Override
            public void onPageSelected(int position) {
                Log.i(TAG, "ViewPager onPageSelected: " + position);
                if (position == 1)
                    return;
                showPrevNextBiblePage(position == 2);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i(TAG, "ViewPager onPageScrollStateChanged");
            }
        });
        bUseEng = SagedPref.Get(ctx).getInt("PREF_BIBLE_LANGUAGE", 0) == 1;
        // Both default to -1 when never saved; the chapter label shows iChapterId + 1, so an
        // unsaved chapter reads " 0 ".
        int iBookId = SagedPref.Get(ctx).getInt("BIBLE_BOOK_ID", -1);
        int iChapterId = SagedPref.Get(ctx).getInt("BIBLE_CHAPTER_ID", -1);
        tvTtsNarration = findViewById(R.id.tvTtsNarration);
        tvTtsNarration.setVisibility( bLocalMode ? View.GONE : View.VISIBLE);
        tvVersionName = findViewById(R.id.tvVersionName);
        tvBookName = findViewById(R.id.tvBookName); tvBookName.setText(" " + getIntent().getStringExtra("EXTRA_BIBLE_TITLE") +" ");
        tvChapterNumber = findViewById(R.id.tvChapterNumber);   tvChapterNumber.setText(" " + String.valueOf(iChapterId + 1) +" ");
        sagedTitleBar = findViewById(R.id.saged_title_bar);
        String sCaption = getIntent().getStringExtra("EXTRA_MEDIA_CAPTION");
        sagedTitleBar.setTitle(sCaption);
        sagedTitleBar.setTvRemoteTitle( getString(R.string.click_for_menu) );
        // Back saves the player position under "AEPOS" plus the caption, with a "_BC" prefix while
        // broadcasting, then stops the broadcast and closes.
        SagedImageButton ib = findViewById(R.id.bar_back); ib.setOnClickListener(v -> {
            long lBookMark = (andExoPlayerView.simpleExoPlayer .getCurrentPosition());
            SagedPref.PutLong(ctx, (U.isBroadcasting() ? "_BC": "")+"AEPOS" + sCaption, lBookMark);
            U.stopBroadcastAndFinish(this);
        });
        
        if (SagedPref.Get(ctx).getBoolean("CONFIG_TV_REMOTE_IN_USE", false))
            sagedTitleBar.setTvRemoteVisible(View.VISIBLE);
        super.setWBKeycodeListener(new WBKeycodeListener() {
            @Override
            public boolean needNumerValue() {
                return false;
            }
            
            @Override
            public void keycodeNumberSelected(int iNumber) {
                // A digit picks a chapter of the current book only if it lies between 1 and that
                // book's chapter count; it is saved 0-based, so key 7 stores chapter id 6, then
                // the pager is rebuilt, centred and played.
                int iBookId = SagedPref.Get(ctx).getInt("BIBLE_BOOK_ID", 0);
                if ((iNumber <= BibleHelper.sBibleChapterCounts[iBookId]) && (iNumber > 0)) {
                    SagedPref.PutInt(ctx, "BIBLE_CHAPTER_ID", iNumber - 1);
                    reloadBiblePager();
                    biblePager.setCurrentItem(1);
                    playBibleChapter();
                }
            }
            //---------------------------
            @Override
            public boolean keycodeOther(int iKey) {
                // The values are Android key codes: 7 to 11 are the digit keys 0 to 4 and 23 is
                // the D-pad centre.
                if (iKey == 8) {                                                      // 1 - book selector
                    startChooser(BiblePlayerActivity.this, ctx,true);
                    return true;
                } else if (iKey == 9) {                                                      // 2 - chapter selector
                    startChooser(BiblePlayerActivity.this, ctx,false);
                    return true;
                } else if (iKey == 10) {                      // 3 - font size
                    setNextFontSize();
                    return true;
                } else if (iKey == 11) {                      // 4 - simplified/traditional
                    toggleSimpleTrad();
                    return true;
                }
                // Digit 0 and centre are consumed without doing anything; other keys return false
                // and are left to the caller.
                if ( (iKey == 7) || (iKey == 23)) {                      // 0 or centre - cancel
                    return true;
                }
                return false;
            }
            //---------------------------
            @Override
            public boolean keycodeMove(int iDirection) {
                return false;
            }
            
            @Override
            public String[] getTvRemoteChoices() {
                // The order matches the keys handled above: 1 book, 2 chapter, 3 size, 4 script, 0
                // cancel.
                String[] arrTvRemoteChoices = new String[] {
                        ctx.getResources().getString(R.string.click_1_for_book_selector),
                        ctx.getResources().getString(R.string.click_2_for_chapter_selector),
                        ctx.getResources().getString(R.string.click_3_for_font_sizer),
                        ctx.getResources().getString(R.string.click_4_for_simpletraditional),
                        ctx.getResources().getString(R.string.click_0_to_cancel)
                };
                return arrTvRemoteChoices;
            }
            
           
        }); // WBKeycodeListener
        
        //-------------------------------------
        sBibleMP3Url =  SagedPref.Get(ctx).getString("BIBLE_PLAYER_MP3_URL", "");
        // With no MP3 URL the screen is text only: the narration toggle and player controls are
        // hidden and the toggle gets no click listener.
        if (sBibleMP3Url.isEmpty()){
            tvTtsNarration.setVisibility(View.GONE);
            findViewById(R.id.container_play).setVisibility(View.GONE);
            findViewById(R.id.exo_progress).setVisibility(View.GONE);
            findViewById(R.id.exo_position).setVisibility(View.GONE);
            findViewById(R.id.exo_duration).setVisibility(View.GONE);
        }
        else{
            // Tapping switches between MP3 and narration, except while broadcasting; the label
            // always names the mode a further tap would select.
            tvTtsNarration.setOnClickListener(v -> { /*** click to switch play method */
                if (!U.isBroadcasting()){
                    // Switching to MP3: narration is paused and its buttons hidden, the centre
                    // text is redrawn and scrolled to the top, and the current chapter's URL is
                    // streamed at once.
                    if (bBibleTtsNarration) { // switch to MP3
                        tvTtsNarration.setText(R.string.tts_narration);
                        bBibleTtsNarration = false;
                        SagedPref.PutInt(ctx, "PREF_BIBLE_NARRATION_MODE", 0);
                        sagedTtsBar.pauseNarrationTasks();
                        rlNarrationButtons.setVisibility( View.GONE);
                        andExoPlayerView.setVisibility(View.VISIBLE);
                        
                        TextView tvBibleText = biblePagerAdapter.getBiblePageTextView(1);
                        ttsHelper.showSelectedBibleChapterText(ctx,  null, null, tvBibleText, sagedTtsBar.isSimpleChinese(), -2, true);
                        tvBibleText.scrollTo(0, 0);
                        sBibleMP3Url = SagedPref.Get(ctx).getString("BIBLE_PLAYER_MP3_URL", "");
                        int iBId = SagedPref.Get(ctx).getInt("BIBLE_BOOK_ID", -1);
                        int iCId = SagedPref.Get(ctx).getInt("BIBLE_CHAPTER_ID", -1);
                        // The URL is built from 1-based book and chapter numbers, as everywhere in
                        // this class.
                        String sUrlX = BibleBCChooserActivity.formatBibleBCUrl (ctx, sBibleMP3Url, iBId + 1, iCId + 1);
                        andExoPlayerView.setSource(sUrlX);
                        andExoPlayerView.setPlayWhenReady(true);
                    }
                    else{
                        // Switching to narration: the player is paused and mode 1 saved; if the
                        // TTS bar already has a listener from an earlier startBibleTts, narration
                        // starts directly, otherwise startBibleTts installs it.
                        tvTtsNarration.setText(R.string.mp3_audio);
                        pauseAndExoplayer(andExoPlayerView, sagedTtsBar, vwContainer_play);
                        SagedPref.PutInt(ctx, "PREF_BIBLE_NARRATION_MODE", 1);
                        bBibleTtsNarration = true;
                        if (sagedTtsBar.hasListener()) {
                            rlNarrationButtons.setVisibility(View.VISIBLE);
                            andExoPlayerView.setVisibility(View.GONE);
                            doBibleNarration(sagedTtsBar.isSimpleChinese());
                        }
                        else{
                            startBibleTts();
                        }
                    }
                }
            });
        }
        
        // Built once from the ids read at start; startBibleAudio uses it when MP3 mode is active.
        sFormattedBibleUrl = BibleBCChooserActivity.formatBibleBCUrl ( ctx, sBibleMP3Url, iBookId + 1, iChapterId + 1 );
        // Video player control
        View vwTtitle = findViewById(R.id.llTitle);
        andExoPlayerView.setHeaderViews(sagedTitleBar, vwTtitle);
        // The passed playback position is applied only when the intent marks the media as Bible
        // audio.
        if ( bIsBible )
            andExoPlayerView.setSeekTo(lPlaybackPosition);
        //===================
        //=== Book input actions
        tvBookName.setOnClickListener(v -> { /*** click book to choose book */
            // Opens the book chooser; broadcasting blocks it.
            if (!U.isBroadcasting()){
                Bundle b = new Bundle();
                startChooser(this, ctx, true);
            }
        });
        tvBookName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int iBookId = SagedPref.Get(ctx).getInt("BIBLE_BOOK_ID", -1);
                // Long press passes the book with chapter -1, unlike the chapter label which
                // passes both ids, and pauses any playback.
                BibleBCChooserActivity.onLongClickBibleBookChapter(BiblePlayerActivity.this, ctx, iBookId, -1);
                pauseAndExoplayer(andExoPlayerView, sagedTtsBar,  vwContainer_play);
                return true;
            }
        });
        //===================
        //=== chapter input actions
        tvChapterNumber.setOnClickListener(v -> { /*** click chapter to choose chapter */
            if (!U.isBroadcasting()){
                Bundle b = new Bundle();
                startChooser(this, ctx, false);
            }
        });
        tvChapterNumber.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int iBookId = SagedPref.Get(ctx).getInt("BIBLE_BOOK_ID", -1);
                int iChapterId = SagedPref.Get(ctx).getInt("BIBLE_CHAPTER_ID", -1);
                BibleBCChooserActivity.onLongClickBibleBookChapter(BiblePlayerActivity.this, ctx, iBookId, iChapterId);
                pauseAndExoplayer(andExoPlayerView, sagedTtsBar,  vwContainer_play);
                return true;
                
            }
        });
        //===================
        /*** Control buttons */
        rlNarrationButtons = findViewById(R.id.rlNarrationButtons);
        // Paging buttons step one chapter through showPrevNextBiblePage, the same path as swiping.
        AppCompatImageButton bnPrev = findViewById(R.id.btn_pagingleft);
        bnPrev.setOnClickListener(v -> showPrevNextBiblePage(false));
        AppCompatImageButton bnNext = findViewById(R.id.btn_pagingright);
        bnNext.setOnClickListener(v -> showPrevNextBiblePage(true));
        tvSizing = findViewById(R.id.tv_sizing);
        tvSizing.setOnClickListener(v -> setNextFontSize());
        tvCfont = findViewById(R.id.tv_cfont);
        tvCfont.setOnClickListener(v -> toggleSimpleTrad());
        int iFont = SagedPref.Get(ctx).getInt(BIBLE_TEXT_FONT, BIBLE_TEXT_FONT_DEFAULT);              // Font option last set
        // Shows 繁 for the traditional font and 简 otherwise; toggleSimpleTrad keeps the label in
        // step.
        String sFontChar = (iFont == BIBLE_TEXT_FONT_TC)? "繁" : "简";
        tvCfont.setText(sFontChar);
        // hide tts mode for non-simple-trad bible versions
        boolean bIsChineseVersion = SagedPref.Get(ctx).getString("PREF_BIBLE_VERSION", "biblecuv.db").equals("biblecuv.db");
        if (!bIsChineseVersion){
            findViewById(R.id.bnTtsTraditionalSimple).setVisibility(View.GONE);
            findViewById(R.id.bnTtsToggleLang).setVisibility(View.GONE);
        }
        // Writes 2 under "EXTRA_MEDIA_CONTINUOUS_READ" each time the activity is created.
        SagedPref.PutInt(ctx, "EXTRA_MEDIA_CONTINUOUS_READ",  2);
        // In read-aloud mode the version name is shown and tapping it opens the version picker.
        if (SagedPref.Get(ctx).getBoolean("PREF_BIBLE_READ_ALOUD", false)) {
            // Reader Mode is set
            tvVersionName.setVisibility(View.VISIBLE);
            tvVersionName.setOnClickListener(v -> chooseBibleBibleVersion()); // choose Bible version
            int iVer = SagedPref.Get(ctx).getInt("PREF_BIBLE_VERSION_ID", 0);
            tvVersionName.setText(BibleHelper.getBibleVersionName(iVer));
        }
        // Audio starts only when the database is ready now; if a download was started, the
        // download result handler starts audio later.
        if (showBibleText())
            startBibleAudio();
        
    }
    //---------------------------
    private void startBibleAudio() {
        // Bible Audio mode
        if ( !sFormattedBibleUrl.isEmpty()  &&  !bBibleTtsNarration )
            andExoPlayerView.setSource(sFormattedBibleUrl);
        else if (!bLocalMode && bBibleTtsNarration) {
            // Reached only when MP3 is not chosen and narration is on outside local mode; the
            // label names MP3 as the mode a tap would switch to.
            tvTtsNarration.setText(R.string.mp3_audio);
            startBibleTts();
        }
    }
    
    /**
     * Returns true when the chapter text can be shown now, trying in order an online version, an
     * existing database, a local copy, a bundled asset and finally a download, which returns
     * false.
     */
    private boolean showBibleText() {
        String sDbName =  (SagedPref.Get(ctx).getString("PREF_BIBLE_VERSION", "biblecuv.db"));
        // An online version needs no local file; the title shows the version's full name.
        if (SqlLiteDbHelper.isBibleOnline(sDbName)){
            int  iVer = SagedPref.Get(ctx).getInt("PREF_BIBLE_VERSION_ID", 0);
            sagedTitleBar.setTitle( BibleHelper.getBibleVersionFullName(iVer) );
            biblePager.setCurrentItem(1);
            return true;
        }
        File fileDb = ctx.getDatabasePath(sDbName);
        // A file shorter than DATABASE_BIBLE_SIZE_MIN is treated as incomplete and the next
        // sources are tried.
        if (fileDb.exists()  &&  (fileDb.length() >= SqlLiteDbHelper.DATABASE_BIBLE_SIZE_MIN)) {
            biblePager.setCurrentItem(1);
            return true;
        }
        //----------------
        if ( bLocalMode ) {
            // find and copy the database from the external SD card or the download folder
            String sPrefLocalMediaPlayerPath =  SagedPref.Get(ctx).getString("PREF_LOCAL_MEDIA_PLAYER_PATH", "");
            // A path starting with "SDCARD!" selects the external SD card, any other path the
            // download folder; the result is the folder holding the database.
            String sLocalBibleDb = F.findLocalBibleDb(ctx,
                    sPrefLocalMediaPlayerPath.startsWith("SDCARD!") ?
                    F.getExtSdCarPath(ctx) :               // on extSDCARD
                    F.getDownloadNordafen(),
                    sDbName);
            if (sLocalBibleDb == null)
                U.showWBMessageBox( this, ctx, ctx.getString(R.string.no_bible_database) );
            // The found file is copied into the app's database path; an IOException is logged and
            // false returned, and local mode never falls through to a download.
            try {
                F.copyFile(new File(sLocalBibleDb +"/" + sDbName), ctx.getDatabasePath(sDbName));
                biblePager.setCurrentItem(1);
                return true;
                
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }
        //------------------------------
        if (SqlLiteDbHelper.CopyDataBaseFromAsset(ctx, sDbName)) {
            biblePager.setCurrentItem(1);
            return true;
        }
        //-----------------------------
        File fileFrom = new File(getDatabasePath(sDbName).getPath());
        // download the database
        Intent i = new Intent(this, DownloadActivity.class);
        i.putExtra("EXTRA_DOWNLOAD_URL",
                (G.URL_DATABASE + sDbName));			           // download URL along with path/filename
        // The output folder is the database path with "/" plus the name removed, e.g.
        // ".../databases/biblecuv.db" gives ".../databases".
        i.putExtra("EXTRA_DOWNLOAD_OUT_PATH", fileFrom.getAbsolutePath().replace("/"+ sDbName, ""));
        i.putExtra("EXTRA_DOWNLOAD_OUT_FILE", sDbName);   // save downloaded file to this filename
        i.putExtra("EXTRA_DOWNLOAD_MESSAGE", ctx.getString(R.string.downloading) + "\n" + ctx.getString(R.string.bible_database_file) + " [" + sDbName + "]");
        // The result returns under DOWNLOAD_BIBLE_DB_REQUEST_CODE, where the pager is reloaded and
        // audio started.
        this.startActivityForResult(i, DOWNLOAD_BIBLE_DB_REQUEST_CODE);
        return false;
    }
    //---------------------------
    private void startBibleTts() {
        // Switches the screen to narration: the MP3 player is stopped and hidden, the narration
        // paging buttons are wired, and a listener links the TTS bar to the helper's verse list
        // and the centre page.
        rlNarrationButtons.setVisibility( View.VISIBLE);
        andExoPlayerView.stopPlayer();
        andExoPlayerView.setVisibility( View.GONE);
        // Narration control buttons
        // use tts for Bible
        findViewById(R.id.btnTtsPagingleft).setOnClickListener(v -> showPrevNextBiblePage(false));
        findViewById(R.id.btnTtsPagingright).setOnClickListener(v -> showPrevNextBiblePage(true));
        sagedTtsBar .setTtsBarListener( this, new SagedTtsBar.TtsBarListener() {

            @Override
            public void startTtsPlay(boolean bSimple) {
                doBibleNarration(bSimple);
            }
            @Override
            public int getSizeOfSentencesList() {
                // The sentence count is the number of verses loaded into the helper by
                // setupBibleChapterText.
                return ttsHelper.bvList.size();
            }
            @Override
            public void highLightText(int iSentenceIndex, boolean bSimpleChinese) {
                TextView tvBibleText = biblePagerAdapter.getBiblePageTextView(1);
                ttsHelper.showSelectedBibleChapterText(ctx, null, null, tvBibleText, bSimpleChinese, iSentenceIndex, false );
            }
            @Override
            public void setTextAppearance(int iSize) {
                TextView tvBibleText = biblePagerAdapter.getBiblePageTextView(1);
                tvBibleText.setTextAppearance(ctx, iSize);
            }
            @Override
            public void scrollTextTo(int iX, int iY) {
                TextView tvBibleText = biblePagerAdapter.getBiblePageTextView(1);
                tvBibleText.scrollTo(iX, iY);
            }
            @Override
            public String getTextSentence(int iSentn, boolean bSimpleChinese) {
                String sSentnThis = ttsHelper.bvList.get(iSentn).getText(bSimpleChinese) ;
                // The first sentence is prefixed with the book name and chapter so narration
                // announces them, e.g. chapter id 2 is spoken as chapter 3, followed by line
                // breaks before the verse text.
                if (iSentn == 0) {
                    int iBookId = SagedPref.Get(ctx).getInt("BIBLE_BOOK_ID", -1);
                    int iChapterId = SagedPref.Get(ctx).getInt("BIBLE_CHAPTER_ID", -1);
                    boolean bUseEng = SagedPref.Get(ctx).getInt("PREF_BIBLE_LANGUAGE", 0) == 1;
                    if (bUseEng)
                        sSentnThis = BibleHelper.sBibleBooksENG1[iBookId] + "   " + ctx.getText(R.string.bible_number) + String.valueOf(iChapterId + 1) + "   \n\n\n" + sSentnThis;
                    else
                        sSentnThis = BibleHelper.sBibleBookNames[iBookId] +  "   " + ctx.getText(R.string.bible_number_chinese2) + String.valueOf(iChapterId + 1) + ctx.getText(R.string.bible_chapter_chinese2) + "   \n\n\n" + sSentnThis;
                }
                // Tags are stripped so the speech engine does not read them aloud.
                return removeUBTags(sSentnThis);
            }
            @Override
            public void playNextChapter() {
                // When a chapter's narration ends, the next chapter is loaded and played.
                showPrevNextBiblePage(true);
            }


        });
    }
    
    private String removeUBTags(String text) {
        // Only these four exact tags are removed; other markup stays in the text.
        String pattern = "<u>|</u>|<b>|</b>";
        Pattern regex = Pattern.compile(pattern);
        return regex.matcher(text).replaceAll("");
    }
    
    private void doBibleNarration(boolean bSimpleChinese) {
        // The book index is used as stored; only an unset chapter (-1) is replaced by 0 and saved
        // back.
        int iBibleBookIndex = SagedPref.Get(ctx).getInt("BIBLE_BOOK_ID", -1);     // book index 0-based
        int iBibleChapterIndex = SagedPref.Get(ctx).getInt( "BIBLE_CHAPTER_ID", -1);  // chapter index 0-based
        iBibleChapterIndex = iBibleChapterIndex == -1? 0: iBibleChapterIndex;
        SagedPref.PutInt(ctx,  "BIBLE_CHAPTER_ID", iBibleChapterIndex);
        // Loads the chapter's verses into the helper, then centres the pager and starts a fresh
        // narration from them.
        ttsHelper.setupBibleChapterText(ctx, iBibleBookIndex, iBibleChapterIndex, null, bSimpleChinese, true);
        biblePager.setCurrentItem(1);
        sagedTtsBar.newNarration(false);
    }

    //==========
    private void setNextFontSize() {
        int iSize = (SagedPref.Get(ctx).getInt(BIBLE_TEXT_SIZE, BIBLE_TEXT_SIZE_DEFAULT) );
        // Cycles the size index, e.g. 1 becomes 2 and the last index 4 wraps to 0.
        iSize = iSize >= iSize2R.length - 1? 0: iSize + 1;
        tvSizing.setTextAppearance(ctx, iSize2R[iSize] );
        tvCfont.setTextAppearance(ctx, iSize2R[iSize] );
        TextView tvBibleX;
        tvBibleX = biblePagerAdapter.getBiblePageTextView(1);
        // All three pages get the new style so a swipe shows the same size as the current page.
        tvBibleX.setTextAppearance(ctx, iSize2R[iSize] );
        tvBibleX = biblePagerAdapter.getBiblePageTextView(0);
        tvBibleX.setTextAppearance(ctx, iSize2R[iSize] );
        tvBibleX = biblePagerAdapter.getBiblePageTextView(2);
        tvBibleX.setTextAppearance(ctx, iSize2R[iSize] );
        SagedPref.PutInt(ctx,  BIBLE_TEXT_SIZE, (iSize));                    // font size last set
    }
    //----
    private void toggleSimpleTrad() {
        // Flips between traditional and simplified, saving both the text font and the narration
        // script so they stay in sync.
        int iFont = SagedPref.Get(ctx).getInt(BIBLE_TEXT_FONT, BIBLE_TEXT_FONT_DEFAULT);              // Font option last set
        int iSimpleSave;
        //-----
        if (iFont == BIBLE_TEXT_FONT_TC) {
            iFont = BIBLE_TEXT_FONT_SC;
            bIsSimple = true;
            iSimpleSave = BIBLE_NARRATION_FONT_SIMPLE;
        }
        else {
            iFont = BIBLE_TEXT_FONT_TC;
            bIsSimple = false;
            iSimpleSave =  BIBLE_NARRATION_FONT_TRAD;
        }
        SagedPref.PutInt(ctx, BIBLE_NARRATION_FONT, iSimpleSave);                    // narration font last set
        SagedPref.PutInt(ctx, BIBLE_TEXT_FONT, iFont);                    // text font last set
        String sFontChar = bIsSimple? "简" : "繁";
        tvCfont.setText(sFontChar);
        // The pager is rebuilt so all pages are redrawn in the new script.
        reloadBiblePager();
    }
    
    //==================
    private void startChooser(Activity actThis, Context ctx, boolean bBookChooser) {
        // Audio and narration are paused before the chooser opens.
        pauseAndExoplayer(andExoPlayerView, sagedTtsBar, vwContainer_play);
        sagedTtsBar.stopNarrationTasks(SagedTtsBar.TTS_STATUS_PAUSED);
        Bundle b = new Bundle();
        Intent i = new Intent(ctx, BibleBCChooserActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bBookChooser)
            i.putExtra("EXTRA_CHOOSER_BIBLE_BOOK_ID", 1);
        // The chapter extra is always sent, the book extra only for the book chooser.
        i.putExtra("EXTRA_CHOOSER_BIBLE_CHAPTER_ID", 1);
        i.putExtras(b);
        actThis.startActivityForResult(i, BIBLEPLAYER_REQUEST_CODE);
    }
    
    //==================
    public void showPrevNextBiblePage(boolean bNext) {
        // Pausing first stops the old chapter's audio and narration before the saved position
        // moves.
        pauseAndExoplayer(andExoPlayerView, sagedTtsBar, vwContainer_play);
        sagedTtsBar.stopNarrationTasks(SagedTtsBar.TTS_STATUS_PAUSED);
        int iBookId = SagedPref.Get(ctx).getInt("BIBLE_BOOK_ID", -1);
        int iChapterId = SagedPref.Get(ctx).getInt("BIBLE_CHAPTER_ID", -1);
        // Writes the neighbouring chapter into preferences; reloadBiblePager then reads it as the
        // new current chapter.
        setPrevNextChapter(ctx, iBookId, iChapterId, bNext);
        reloadBiblePager();
        biblePager.setCurrentItem(1);
        playBibleChapter();
    }
    
    //==================
    private void reloadBiblePager() {
        // Preferences serve as scratch space here: setPrevNextChapter writes each neighbour into
        // them and they are read back, so the original ids must be restored at the end.
        int iBookId = SagedPref.Get(ctx).getInt("BIBLE_BOOK_ID", -1);
        int iChapterId = SagedPref.Get(ctx).getInt("BIBLE_CHAPTER_ID", -1);
        TextView tvBible = biblePagerAdapter.getBiblePageTextView(0);
        setPrevNextChapter(ctx, iBookId, iChapterId, false);
        int iPrevBookId = SagedPref.Get(ctx).getInt("BIBLE_BOOK_ID", -1);
        int iPrevChapterId = SagedPref.Get(ctx).getInt("BIBLE_CHAPTER_ID", -1);
        // Pages 0 and 2 get the previous and next chapter; e.g. from book 0 chapter 0, the
        // previous is the last chapter of book 65 and the next is book 0 chapter 1.
        ttsHelper.setupBibleChapterText(ctx, iPrevBookId, iPrevChapterId, tvBible, bIsSimple, false);
        tvBible = biblePagerAdapter.getBiblePageTextView(2);
        setPrevNextChapter(ctx, iBookId, iChapterId, true);
        int iNextBookId = SagedPref.Get(ctx).getInt("BIBLE_BOOK_ID", -1);
        int iNextChapterId = SagedPref.Get(ctx).getInt("BIBLE_CHAPTER_ID", -1);
        ttsHelper.setupBibleChapterText(ctx, iNextBookId, iNextChapterId, tvBible, bIsSimple, false);
        //==============
        TextView tvBibleCenter = biblePagerAdapter.getBiblePageTextView(1);
        // Only the centre page is set up with the final flag true.
        ttsHelper.setupBibleChapterText(ctx, iBookId, iChapterId, tvBibleCenter, bIsSimple, true);
        tvBibleCenter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The press time is kept in the startTime field because the release arrives in
                    // a later call.
                    startTime = System.currentTimeMillis();
                }
                else if (event.getAction() ==  MotionEvent.ACTION_UP){
                    long elapsedTime = System.currentTimeMillis() - startTime;
                    ViewConfiguration vc = ViewConfiguration.get(ctx);
                    // A touch counts as short when under twice the system tap timeout, e.g. a 100
                    // ms timeout gives a 200 ms limit.
                    boolean bShortTouch = (elapsedTime < 2 * vc.getTapTimeout());
                    int iRes = onTouchBibleText( BiblePlayerActivity.this, ctx, ttsHelper, ((TextView) v), (int) event.getX(), (int) event.getY(), bShortTouch, bIsSimple);
                    // iRes = 1 for short touch on a verse
                    // iRes = 2 for long touch on a selected verse
                    // iRes = 0 for long touch on a verse not selected
                    if (iRes == 0) return false;
                    if (iRes > 1)
                        pauseAndExoplayer(andExoPlayerView, sagedTtsBar, vwContainer_play);
                    return true;     //  MUST return true to suppress default action
                }
                return false;
            }
        });
        // Restores the current chapter, which the neighbour lookups above overwrote.
        SagedPref.PutInt(ctx,  "BIBLE_BOOK_ID", iBookId);
        SagedPref.PutInt(ctx,  "BIBLE_CHAPTER_ID", iChapterId);
    }
    
    //===============
    public static void setPrevNextChapter(Context ctx, int iBookId, int iChapterId, boolean bNext) {   //------------  logic ----------
        // Ids are 0-based and iBookId must index sBibleChapterCounts; the result is written to
        // preferences, not returned. Going back from chapter 0 moves to the last chapter of the
        // previous book, wrapping from book 0 to index 65.
        if (!bNext)  {
            if (iChapterId > 0)
                iChapterId--;		// previous chapter in same book
            else {
                // no more previous chapter, so try previous book
                if (iBookId > 0)    	iBookId--; else 	iBookId = 65;	    // Revelation
                iChapterId = BibleHelper.sBibleChapterCounts[iBookId] - 1;	// last chapter of previous book
            }
        }
        else  {
            // Moving past a book's last chapter goes to chapter 0 of the next book, and past the
            // last book to book 0, e.g. book 0's final chapter leads to book 1 chapter 0.
            iChapterId++;						                // next chapter of same book
            if (iChapterId >= BibleHelper.sBibleChapterCounts[iBookId] ) {	// no more, so
                iChapterId = 0; iBookId++;      					// advance to next book
                if (iBookId >= BibleBCChooserActivity.BIBLE_BOOKS_MAX)  	iBookId = 0;   				    // Genesis
            }
        }
        SagedPref.PutInt(ctx,  "BIBLE_CHAPTER_ID", iChapterId);
        SagedPref.PutInt(ctx,  "BIBLE_BOOK_ID", iBookId);
    }//setPrevNextChapter
    
    //====================
    public  void playBibleChapter() {
        // Reads the current chapter from preferences, updates the labels, stops the player, then
        // narrates or streams it.
        int iBookId = SagedPref.Get(ctx).getInt("BIBLE_BOOK_ID", -1);
        int iChapterId = SagedPref.Get(ctx).getInt("BIBLE_CHAPTER_ID", -1);
        boolean bUseEng = SagedPref.Get(ctx).getInt("PREF_BIBLE_LANGUAGE", 0) == 1;
        tvBookName.setText(" "+  (bUseEng ? BibleHelper.sBibleBooksENG1[ iBookId]  : BibleHelper.sBibleBookNames[ iBookId  ])+ " ");
        tvChapterNumber.setText(" " + String.valueOf(iChapterId + 1) +" ");
        andExoPlayerView.stopPlayer();
        String sBibleMP3Url =  SagedPref.Get(ctx).getString("BIBLE_PLAYER_MP3_URL", "");
        String sBibleBCUrl = BibleBCChooserActivity.formatBibleBCUrl (ctx, sBibleMP3Url, iBookId+1, iChapterId+1);
        // ---- check if bible narration
        if  ( bBibleTtsNarration ) {
            boolean bSimpleChinese = sagedTtsBar.isSimpleChinese();
            doBibleNarration(bSimpleChinese);
        }
        else {
            andExoPlayerView.setSource( sBibleBCUrl );
            andExoPlayerView.setPlayWhenReady(true);
        }
    }//playBibleChapter
    //=============
    static public long getSeekToPostion() {
        // Returns the position taken from the launching intent in onCreate.
        return lPlaybackPosition;
    }
    //===========================================================================================
    private void loadMP4Locale(String filePath) {
        // Starts playing the given local file at once.
        andExoPlayerView.setSource(filePath);
        andExoPlayerView.setPlayWhenReady(true);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Back from the TTS settings screen, narration resumes at once.
        if (requestCode == TtsPlayerActivity.TTSPLAYER_TTS_SETTINGS_REQUEST_CODE){
            if ( sagedTtsBar != null )
                sagedTtsBar.narrateNow(false, true, true);
        }
        else if ( requestCode == BIBLE_SELECT_VERSION ) {
            if (resultCode == BIBLE_SELECT_VERSION_NEW_VERSION) {
                // For a new version: the title, saved settings, voice locale and version label are
                // updated, then the book name is shown in the new language.
                int iVer = data.getIntExtra(RESULT_BIBLE_VERSION_ID, 0);
                sagedTitleBar.setTitle( BibleHelper.getBibleVersionFullName(iVer) );
                String sVersion = BibleHelper.getBibleVersionName(iVer);
                BibleBCChooserActivity.saveBibleSettings(ctx, sVersion);
                sagedTtsBar.newLangLocale();                    // new voice locale for the changed language
                tvVersionName.setText(sVersion);
                boolean bUseEng = SagedPref.Get(ctx).getInt("PREF_BIBLE_LANGUAGE", 0) == 1;
                int iBookId = SagedPref.Get(ctx).getInt("BIBLE_BOOK_ID", -1);
                String sBookName = bUseEng? BibleHelper.sBibleBooksENG1[iBookId] : BibleHelper.sBibleBookNames[iBookId];
                tvBookName.setText(sBookName);
                // The pager and audio are reloaded only if the database is ready; otherwise
                // showBibleText has started a download, whose result reloads them.
                if (showBibleText()) {
                    reloadBiblePager();
                    startBibleAudio();
                }
                
            }
        }
        else if (requestCode == BIBLEPLAYER_REQUEST_CODE) {
            // A chooser result for a new chapter closes this player.
            if (resultCode == BibleBCChooserActivity.BIBLE_CHOOSER_RESULT_CODE_NEW_CHAPTER)
                finish();
        }
        else if (requestCode == req_code) {
            if (resultCode == RESULT_OK) {
                Uri finalVideoUri  = data.getData();
                try {
                    // The picked URI is converted to a file path; a URISyntaxException is logged
                    // and shown in a toast.
                    String filePath = PathUtil.getPath(this, finalVideoUri);
                    loadMP4Locale(filePath);
                }
                catch (URISyntaxException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
        else if (requestCode == DOWNLOAD_BIBLE_DB_REQUEST_CODE) {
            // Runs whatever the download's result code, reloading the pager and starting audio for
            // the current chapter.
            reloadBiblePager();
            biblePager.setCurrentItem(1);
            startBibleAudio();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    //==========================================================================================================
    //====================
    public static int onTouchBibleText(Activity mActivity, Context mContext, TtsHelper ttsHelperThis, TextView tvBiblteText, int x, int y, boolean bShortTouch, boolean bIsSimple) {
        
        // Maps the touch to a character offset, finds the start of its line via the preceding "\n"
        // and reads the leading digits as the verse id.
        int offset = tvBiblteText.getOffsetForPosition(x, y);					// do the pointing
        String sX = tvBiblteText.getText().toString();		// example: "\n12: 同避開他們；\n13: 因為他們"
        int iVerseStart = BiblePlayerActivity.findStartMarker(sX, offset, "\n");
        String sVerseId = BiblePlayerActivity.getVerseNumber(sX, iVerseStart);
        // Short touch toggles the verse's selection and redraws the text, returning 1; a long
        // touch acts only on a selected verse.
        if (bShortTouch) {
            if (ttsHelperThis.isVerseSelected(sVerseId))
                ttsHelperThis.removeVerseSelected(sVerseId);
            else
                ttsHelperThis.sSelectedVerses.add(sVerseId);
            ttsHelperThis.showSelectedBibleChapterText(mContext, null, null, tvBiblteText, bIsSimple, -2, false );
            return 1;
        } else {
            if (ttsHelperThis.isVerseSelected(sVerseId)) {
                // sSelectedVerses is sorted by verse number before either action builds its text from it.
                ttsHelperThis.sSelectedVerses.sort(java.util.Comparator.comparingInt(Integer::parseInt));
                String[] arrChoices = new String[] {
                        mContext.getString(R.string.save_to_clipboard),
                        mContext.getString(R.string.ai_generate_a_short_message_for_the_verses),
                        mContext.getString(R.string.cancel)
                };
                new AlertDialog.Builder(mActivity , R.style.DefaultAlertDialogTheme)
                        .setIcon(R.drawable.nordafen)
                        .setTitle(mContext.getText(R.string.bible_verses_selected))
                        .setSingleChoiceItems(arrChoices, -1, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The message option builds the selected verse text and opens
                                // TtsPlayerActivity in mode 2 with "[numbers] text" as its
                                // parameter; cancel just dismisses.
                                if (which == BVS_ACTION_BIBLE_MESSAGE) {
                                    Intent intent;
                                    intent = new Intent(mContext, TtsPlayerActivity.class);
                                    ttsHelperThis.setSelectedVersesString(mContext, false, bIsSimple);
                                    intent.putExtra("EXTRA_TTSPLAYER_CAPTION", mContext.getString(R.string.bible_message) + ": " + ttsHelperThis.sSelectedVerseHeader + "...");
                                    intent.putExtra("EXTRA_TTSPLAYER_MODE", 2);
                                    intent.putExtra("EXTRA_TTSPLAYER_PARAM", "[" + ttsHelperThis.sSelectedVerseNumbers+"] " + ttsHelperThis.sSelectedVerseText);
                                    mActivity.startActivity(intent);
                                }
                                // The clipboard option builds the verse text with the other flag
                                // value and copies it.
                                if (which == BVS_ACTION_SAVE_TO_CLIPBOARD) {
                                    ttsHelperThis.setSelectedVersesString(mContext, true, bIsSimple);
                                    BiblePlayerActivity.saveTextToClipBoard(mContext, ttsHelperThis.sSelectedVerseText);
                                }
                                dialog.dismiss();
                            } })
                        .create()
                        .show();
                // Returns 2 so the caller also pauses playback while the dialog is open.
                return 2;
            }
            return 0;
        }
        
    }
    
    
    //------------------
    public static void pauseAndExoplayer(AndExoPlayerView pView, SagedTtsBar sagedTtsBar, View vwContainer_play) {
        // if pause button visible, hit it to pause the play
        if (pView.simpleExoPlayer.isPlaying()) {
            // Play and pause buttons are swapped by hand so the controls match the paused state.
            vwContainer_play.findViewById(R.id.exo_play).setVisibility(View.VISIBLE);
            vwContainer_play.findViewById(R.id.exo_pause).setVisibility(View.GONE);
            pView.pausePlayer();
        }
        // Narration is paused only when the TTS bar reports a listener.
        if (sagedTtsBar.hasListener() )
            sagedTtsBar.pauseNarrationTasks();
    }
    
    //============
    @SuppressWarnings("deprecation")
    @TargetApi(11)
    public static void saveTextToClipBoard(Context context, String textToSave) {
        // Both branches use android.content.ClipboardManager; the newer one labels the clip with
        // the app name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(context.getText(R.string.app_name), textToSave);
            clipboard.setPrimaryClip(clip);
        } else {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(textToSave);
        }
    }
    //============
    public static int findStartMarker(String inputString, int startingPosition, String sMarker) {
        // Scans backwards from just before startingPosition and returns the index right after the
        // nearest marker, or 0 if none, e.g. in "\n12: a\n13: b" an offset at "b" (11) gives 7.
        int markerPosition = 0; int iMLength = sMarker.length();
        for (int i = startingPosition - 1; i >= 0; i--) {
            if (inputString.substring(i, i + iMLength).equals(sMarker)) {
                markerPosition =  i + iMLength;
                break;
            }
        } // loop all previous characters in the string to detect a marker
        return markerPosition;
    }
    //---------------------------
    public static String getVerseNumber(String sBV, int offset) {
        // Collects the digits that start at offset, e.g. offset 7 of "\n12: a\n13: b" gives "13";
        // no digits at all give "1".
        String sRes = "";
        int iLen = sBV.length();
        if (iLen > offset) {
            for (int ii = offset; ii < iLen; ii++) {
                char cDigit = sBV.charAt(ii);
                if (!Character.isDigit(cDigit))
                    break;
                sRes += cDigit;
            }
        }
        if (sRes.isEmpty())
            sRes = "1";
        return sRes;
    }
    //-------------------
    private  void chooseBibleBibleVersion() {
        // The picker opens only when MainActivity.g_bibleVersions is set; playback is paused and
        // the popup starts at the saved version index.
        if (MainActivity.g_bibleVersions != null){
            pauseAndExoplayer(andExoPlayerView, sagedTtsBar, vwContainer_play);
            sagedTtsBar.stopNarrationTasks(SagedTtsBar.TTS_STATUS_PAUSED);
            Intent i = new Intent(ctx, PopupActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("EXTRA_POPUP_SETTINGS_NAME", ctx.getText(R.string.bible_read_aloud));
            i.putExtra("EXTRA_POPUP_TYPE", 0);
            int iVer =  SagedPref.Get(ctx).getInt("PREF_BIBLE_VERSION_ID", 0);
            i.putExtra("EXTRA_POPUP_INDEX", iVer);
            startActivityForResult(i, BIBLE_SELECT_VERSION);
        }
    }
    //===========================
}
