/*
 * Lets the user pick a Bible book and then a chapter, by touch, long-press menu or TV-remote
 * number and scroll keys, and hands the choice to a player activity. The current book and chapter
 * live in SagedPref under BIBLE_BOOK_ID and BIBLE_CHAPTER_ID, and -1 in either means not chosen;
 * isBookChooser, the click and key handlers and the back key all read and write that shared state.
 * When a caller pins neither step and both values are already saved, onCreate skips the grids and
 * relaunches playback at once. Playback goes to WebViewActivity when an injection script was
 * passed, with a URL that formatBibleBCUrl fills from a stored template; otherwise it goes to
 * BiblePlayerActivity. The static setBibleBookChapterPrefs and saveBibleSettings store the
 * template, caption, testament limit and version settings that this flow later reads.
 */
package com.nordafen.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.nordafen.AppContext;
import com.nordafen.R;
import com.nordafen.activities.helpers.BibleHelper;
import com.nordafen.activities.webview.WebViewActivity;
import com.nordafen.utils.F;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.T;
import com.nordafen.utils.U;
import com.nordafen.views.SagedTitleBar;

public class BibleBCChooserActivity extends WBActivity {
    private Context ctx;
    public static final String BIBLE_PLAYBACK_POSITION      = "BIBLE_PLAYBACK_POSITION";
    public static final String BIBLE_BOOK_ID                = "BIBLE_BOOK_ID";
    public static final String BIBLE_CHAPTER_ID             = "BIBLE_CHAPTER_ID";
    public static final String BIBLE_PLAYER_MP3_URL         = "BIBLE_PLAYER_MP3_URL";

    /**
     * The 66-book list splits at index 39: indexes 0-38 form the Old Testament section and 39-65
     * the New, matching the two passes in showBooksChooser.
     */
    public static final int BIBLE_BOOKS_MAX                 = 66;
    public static final int BIBLE_BOOKS_OT                  = 39;
    public static final int BIBLE_BOOKS_NT                  = 27;
    /**
     * Sizes tvChaptersButton, so a book's chapter count from BibleHelper must not exceed 150.
     */
    public static final int BIBLE_CHAPTERS_MAX              = 150;
    public static final int BIBLE_CHAPTERS_OT               = 929;
    public static final int BIBLE_CHAPTERS_NT               = 260;
    public static final int BIBLE_BOOKID_PSALMS             = 19;
    public static final String BIBLE_BC_CHOOSER_LAUNCH_APP_URL  = "BIBLE_BC_CHOOSER_LAUNCH_APP_URL";
    public static final String BIBLE_BC_CAPTION             = "BIBLE_BC_CAPTION";
    public static final String BIBLE_BC_NT_ONLY             = "BIBLE_BC_NT_ONLY";
    public static final String EXTRA_CHOOSER_BIBLE_BOOK_ID          = "EXTRA_CHOOSER_BIBLE_BOOK_ID";
    public static final String EXTRA_CHOOSER_BIBLE_CHAPTER_ID       = "EXTRA_CHOOSER_BIBLE_CHAPTER_ID";
    /**
     * -1 marks no book or chapter chosen, both in intent extras and in the saved prefs.
     */
    public static final int BIBLE_BOOK_ID_DEFAULT                   = -1;
    public static final int BIBLE_CHAPTER_ID_DEFAULT                = -1;
    /**
     * Result code set before each finish that follows a launch, so the caller can tell a new
     * chapter was started.
     */
    public static final int BIBLE_CHOOSER_RESULT_CODE_NEW_CHAPTER   = 8701;

    /**
     * Indexes of the three entries in the long-press dialog's choice list; their order must match
     * arrChoices.
     */
    private static final int BCS_ACTION_BIBLE_TTS_READING   = 0;
    private static final int BCS_ACTION_BIBLE_MESSAGE       = 1;
    private static final int BCS_ACTION_CANCEL              = 2;
    private LinearLayout llContainer_Books;
    private LinearLayout llContainer_Chapters;
    private ScrollView svBooks;
    private ScrollView svChapters;
    /**
     * Holds inflated book buttons between creation and row layout. It is indexed by position
     * within the current testament, so the New Testament pass reuses the first 27 slots.
     */
    private RelativeLayout[] tvBooksButton          = new RelativeLayout[BIBLE_BOOKS_MAX];
    private RelativeLayout[] tvChaptersButton       = new RelativeLayout[BIBLE_CHAPTERS_MAX];
    private boolean bUseEng;
    private boolean bAllowButtonKeycode;
    private long startTime;
    /**
     * Caller pins: a book pin forces the book grid and a chapter pin forces the chapter grid. Both
     * are cleared once the chapter grid is shown.
     */
    private int iChooserBookId;
    private int iChooserChapterId;
    private SagedTitleBar sagedTitleBar;
    private String sButtonAppMode;
    /**
     * A non-empty script selects the web playback path in startBibleActivityAndFinish.
     */
    private String sInjectionScript;
    private String sBiblePlayerLaunchAppUrl;
    private String sBibleMP3Url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getApplicationContext();
        setContentView(R.layout.activity_ytvbcchooser);

        iChooserBookId          = getIntent().getIntExtra(EXTRA_CHOOSER_BIBLE_BOOK_ID, BIBLE_BOOK_ID_DEFAULT);
        iChooserChapterId       = getIntent().getIntExtra(EXTRA_CHOOSER_BIBLE_CHAPTER_ID, BIBLE_CHAPTER_ID_DEFAULT);
        // Any saved version other than the default database counts as English, and the labels
        // switch to the English book names.
        bUseEng                 = SagedPref.Get(ctx).getString("PREF_BIBLE_VERSION", "biblecuv.db").equals("biblecuv.db") ? false : true;
        // With the TV-remote setting on, book buttons show their numbers so number keys can pick
        // them.
        bAllowButtonKeycode     = SagedPref.Get(ctx).getBoolean("CONFIG_TV_REMOTE_IN_USE", false);

        sButtonAppMode = getIntent().getStringExtra("EXTRA_BUTTON_APP_MODE");
        sInjectionScript    = getIntent().getStringExtra("EXTRA_BIBLE_IS_INJECT");

        sBiblePlayerLaunchAppUrl = SagedPref.Get(ctx).getString(BIBLE_BC_CHOOSER_LAUNCH_APP_URL, "");
        String[] sBCUrl     = sBiblePlayerLaunchAppUrl.split("=",2);
        sBibleMP3Url        = sBiblePlayerLaunchAppUrl;
        if(sBCUrl.length > 1) {
            String[] sArrNames = sBCUrl[1].split(",");
            if (sArrNames.length >= BIBLE_BOOKS_NT) sBibleMP3Url = sBCUrl[0];
        }

        SagedPref.PutString(ctx, BIBLE_PLAYER_MP3_URL, sBibleMP3Url);

        int iChapterId  = SagedPref.Get(ctx).getInt(BIBLE_CHAPTER_ID, BIBLE_CHAPTER_ID_DEFAULT);
        int iBibleBookId = SagedPref.Get(ctx).getInt(BIBLE_BOOK_ID, BIBLE_BOOK_ID_DEFAULT);
        // Resume shortcut: with no caller pins and both a book and a chapter saved, playback
        // restarts at the passed position. The activity then finishes before any view or key
        // listener is wired.
        if((iChooserBookId == BIBLE_BOOK_ID_DEFAULT && iChooserChapterId == BIBLE_CHAPTER_ID_DEFAULT) && (iBibleBookId != BIBLE_BOOK_ID_DEFAULT && iChapterId != BIBLE_CHAPTER_ID_DEFAULT)) {
            long lPalybackPos = getIntent().getLongExtra("EXTRA_MEDIA_PLAYBACK_POS", 0);
            startBibleActivityAndFinish(iBibleBookId, iChapterId, lPalybackPos);
            return;
        }

        findViewById(R.id.bar_back).setOnClickListener(v -> chooserBackKey());

        llContainer_Books     = (LinearLayout)findViewById(R.id.llContainer_Books);
        llContainer_Chapters  = (LinearLayout)findViewById(R.id.llContainer_Chapters);
        svBooks               = (ScrollView) findViewById(R.id.svBooks);
        svChapters            = (ScrollView) findViewById(R.id.svChapters);
        sagedTitleBar         = (SagedTitleBar) findViewById(R.id.saged_title_bar);

        super.setWBKeycodeListener(new WBKeycodeListener() {
            @Override
            public void keycodeNumberSelected(int iNumber) {
                // Number keys are 1-based. In the book grid, keys 1-66 pick book index iNumber-1
                // and reset the chapter; e.g. key 40 selects index 39, the first New Testament
                // book.
                if(isBookChooser()) {
                    if(iNumber > 0 && iNumber <= BIBLE_BOOKS_MAX) {
                        SagedPref.PutInt(ctx, BIBLE_CHAPTER_ID, BIBLE_CHAPTER_ID_DEFAULT);
                        SagedPref.PutInt(ctx, BIBLE_BOOK_ID, iNumber - 1);
                        showChaptersChooser();
                        MainActivity.crossFade(ctx, llContainer_Chapters, llContainer_Books);
                        sagedTitleBar.setTitle(getText(R.string.bible_chapter_choice1) + (bUseEng ? BibleHelper.sBibleBooksENG1[iNumber-1] : BibleHelper.sBibleBookNames[iNumber-1]) + getText(R.string.bible_chapter_choice2));
                    }
                }
                else {
                    // In the chapter grid the key is checked against the saved book's chapter
                    // count and launches chapter iNumber-1; out-of-range numbers are ignored.
                    int iBookId = SagedPref.Get(ctx).getInt(BIBLE_BOOK_ID, 0);
                    if(iNumber > 0 && iNumber <= BibleHelper.sBibleChapterCounts[iBookId]) {
                        launchBibleActivity(SagedPref.Get(ctx).getInt(BIBLE_BOOK_ID, BIBLE_BOOK_ID_DEFAULT), iNumber-1);
                    }
                }
            }

            @Override
            public boolean keycodeOther(int iKey) {
                if (iKey == KeyEvent.KEYCODE_Q || iKey == KeyEvent.KEYCODE_BACK) {
                    chooserBackKey();
                    return true;
                }
                return false;
            }

            @Override
            public boolean keycodeMove(int iKey) {
                // Up/A and Down/Z scroll whichever grid is showing by one view height.
                switch(iKey) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_A:
                        if(isBookChooser()) svBooks.scrollBy(0, -svBooks.getHeight()); else svChapters.scrollBy(0, -svChapters.getHeight());
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_Z:
                        if(isBookChooser()) svBooks.scrollBy(0, svBooks.getHeight()); else svChapters.scrollBy(0, svChapters.getHeight());
                        return true;
                }
                return false;
            }

            @Override
            public String[] getTvRemoteChoices() {
                return null;
            }
        });
        showBibleChooser();
    }

    /**
     * A caller's book pin wins, then a chapter pin; without pins, the book grid shows only while
     * no book is saved.
     */
    private boolean isBookChooser() {
        if(iChooserBookId != BIBLE_BOOK_ID_DEFAULT) return true;
        if(iChooserChapterId != BIBLE_CHAPTER_ID_DEFAULT) return false;
        return SagedPref.Get(ctx).getInt(BIBLE_BOOK_ID, BIBLE_BOOK_ID_DEFAULT) == BIBLE_BOOK_ID_DEFAULT;
    }

    /**
     * Back finishes from the book grid. From the chapter grid it clears both saved ids, so
     * isBookChooser turns true and the book grid returns.
     */
    private void chooserBackKey() {
        if(isBookChooser()) {
            finish();
        }
        else {
            SagedPref.PutInt(ctx, BIBLE_CHAPTER_ID, BIBLE_CHAPTER_ID_DEFAULT);
            SagedPref.PutInt(ctx, BIBLE_BOOK_ID, BIBLE_BOOK_ID_DEFAULT);
            showBooksChooser();
            MainActivity.crossFade(ctx, llContainer_Books, llContainer_Chapters);
            sagedTitleBar.setTitle(getText(R.string.bible_book_choice));
        }
    }

    /**
     * Shared by onCreate and onConfigurationChanged to rebuild the current grid from scratch.
     */
    private void showBibleChooser() {
        if(isBookChooser()) {
            showBooksChooser();
            MainActivity.crossFade(ctx, llContainer_Books, llContainer_Chapters);
            sagedTitleBar.setTitle(getText(R.string.bible_book_choice));
        }
        else {
            showChaptersChooser();
            MainActivity.crossFade(ctx, llContainer_Chapters, llContainer_Books);
            int iBibleBookId = SagedPref.Get(ctx).getInt(BIBLE_BOOK_ID, -1);
            if(iBibleBookId != BIBLE_BOOK_ID_DEFAULT) sagedTitleBar.setTitle(getText(R.string.bible_chapter_choice1) + (bUseEng ? BibleHelper.sBibleBooksENG1[iBibleBookId] : BibleHelper.sBibleBookNames[iBibleBookId]) + getText(R.string.bible_chapter_choice2));
        }
    }

    private void showBooksChooser() {
        // Orientation sets the row width: 8 book buttons per row in landscape, 5 in portrait.
        boolean bIsLandscape    = ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        llContainer_Books.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(ctx);

        // Two passes, Old then New Testament, each adding a label and then its rows; iAdjust turns
        // the local index into the 0-65 book index.
        for(int mm = 0; mm < 2; mm ++) {
            int iAdjust     = mm == 0 ? 0 : BIBLE_BOOKS_OT;
            int iBooksCount = mm == 0 ? BIBLE_BOOKS_OT : BIBLE_BOOKS_NT;
            TextView tvVL = (TextView)inflater.inflate(R.layout.layout_ytv_volume_label, llContainer_Books, false);
            tvVL.setText(ctx.getText(mm == 0 ? R.string.old_testament : R.string.new_testament));
            llContainer_Books.addView(tvVL);

            for(int ii = 0; ii < iBooksCount; ii ++) {
                RelativeLayout tvBB = (RelativeLayout)inflater.inflate(R.layout.bible_book_button, llContainer_Books, false);
                // The view id is the 1-based book number, and the tag is the 0-based book index
                // that the click handlers read back.
                tvBB.setId(iAdjust + ii + 1);
                tvBB.setTag(iAdjust + ii);
                TextView tvBook = (TextView) tvBB.findViewById(R.id.tvBook);
                tvBook.setText(bUseEng ? BibleHelper.s3LBibleBooksENG[iAdjust + ii] : BibleHelper.sBibleBookShortNames[iAdjust + ii]);
                if (bAllowButtonKeycode) {
                    TextView tvBbbIndex = (TextView) tvBB.findViewById(R.id.tvBbbIndex);
                    tvBbbIndex.setVisibility(View.VISIBLE);
                    tvBbbIndex.setText(String.valueOf(iAdjust + ii + 1));
                }
                tvBooksButton[ii] = tvBB;
                // Selecting a book resets the chapter to -1 and saves the book;
                // showChaptersChooser then reads it back, sets the title and cross-fades.
                tvBB.setOnClickListener((View v) -> {
                    int iBookId = (int) v.getTag();
                    // iChapterId need to be fixed to -1, because new book is selected.
                    SagedPref.PutInt(ctx, BIBLE_CHAPTER_ID, -1);
                    SagedPref.PutInt(ctx, BIBLE_BOOK_ID, iBookId);
                    {
                        showChaptersChooser();
                    }
                });
                tvBB.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Long-press passes chapter -1 so the dialog targets the whole book.
                        onLongClickBibleBookChapter(BibleBCChooserActivity.this, ctx, (int) v.getTag(), -1);
                        return true;
                    }
                });
            }

            LinearLayout llRow = null;
            int iButtonsPerRow = bIsLandscape ? 8 : 5;
            int iRowId = 1;
            // A new row starts every iButtonsPerRow buttons; e.g. 39 Old Testament books in
            // portrait make 8 rows, the last holding 4. Row ids restart at 1 for each testament.
            for(int ii = 0; ii < iBooksCount; ii++) {
                if (ii % iButtonsPerRow == 0) {
                    llRow = (LinearLayout)inflater.inflate(R.layout.bible_buttons_row, llContainer_Books, false);
                    llRow.setId(iRowId);
                    llContainer_Books.addView(llRow);
                    iRowId++;
                }
                if (llRow != null) llRow.addView(tvBooksButton[ii]);
            }
        }
    }
    /**
     * Rebuilds the chapter grid for the saved book. Clearing the caller pins first means
     * isBookChooser afterwards follows only the saved book. With no saved book it returns with the
     * container left empty.
     */
    private void showChaptersChooser() {
        boolean bIsLandscape    = ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        llContainer_Chapters.removeAllViews();

        int iBookId     = SagedPref.Get(ctx).getInt(BIBLE_BOOK_ID, BIBLE_BOOK_ID_DEFAULT);
        // The caller's pins only choose the first step; from here on the book pref decides.
        iChooserBookId = iChooserChapterId = BIBLE_BOOK_ID_DEFAULT;
        MainActivity.crossFade(ctx, llContainer_Chapters, llContainer_Books);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        if(iBookId == BIBLE_BOOK_ID_DEFAULT) return;
        sagedTitleBar.setTitle(getText(R.string.bible_chapter_choice1) + (bUseEng ? BibleHelper.sBibleBooksENG1[iBookId] : BibleHelper.sBibleBookNames[iBookId]) + getText(R.string.bible_chapter_choice2));
        int iBibleBookId        = iBookId;
        int iChaptersCount      = BibleHelper.sBibleChapterCounts[iBibleBookId];

        for(int ii=0; ii < iChaptersCount; ii++) {
            RelativeLayout tvCB = (RelativeLayout)inflater.inflate(R.layout.bible_book_button, llContainer_Chapters, false);
            tvCB.setId(ii + 1);
            tvCB.setTag(ii);
            TextView tvBook = (TextView) tvCB.findViewById(R.id.tvBook);
            // Chapters 1-9 are padded with a space on each side, e.g. ' 7 ', while 10 and above
            // show bare digits.
            tvBook.setText((ii>=9) ? String.valueOf(ii + 1) : (" " + String.valueOf(ii + 1) + " "));
            tvBook.setTextAppearance(this, R.style.BackgroundTextHuge);
            if (bAllowButtonKeycode) {
                tvBook.setTextColor(0xFFFF0000);
            }
            tvChaptersButton[ii] = tvCB;
            // Clicks launch the 0-based chapter held in the tag.
            tvCB.setOnClickListener((View v) -> { launchBibleActivity(iBibleBookId, (int)v.getTag()); });
            tvCB.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onLongClickBibleBookChapter(BibleBCChooserActivity.this, ctx, iBibleBookId, (int) v.getTag());
                    return true;
                }
            });
        }

        LinearLayout llRow = null;
        // The row budget is 24 slots in landscape and 14 in portrait. A row closes when the next
        // button would push the count past the budget, and the count restarts at 0 with that
        // button already placed. So in portrait, chapters 1-7 fill the first row and later rows
        // take 8.
        int iRowLength      = bIsLandscape ? 24 : 14;
        int iRowDigitsCount = 0;
        int iRowId = 1;
        // Chapters up to 99 take two slots of the row length, later ones three.
        for(int ii=0; ii < iChaptersCount; ii++) {
            iRowDigitsCount += (ii < 99) ? 2 : 3;
            if(iRowDigitsCount > iRowLength) {
                iRowDigitsCount = 0;
                llContainer_Chapters.addView(llRow);
                llRow = (LinearLayout)inflater.inflate(R.layout.bible_buttons_row, llContainer_Chapters, false);
                llRow.setId(iRowId);
                iRowId++;
            }
            // The first row is created lazily and gets no row id; later rows are numbered from 1.
            if(llRow == null) llRow = (LinearLayout)inflater.inflate(R.layout.bible_buttons_row, llContainer_Chapters, false);
            llRow.addView(tvChaptersButton[ii]);
        }
        // The last, partly filled row is only added here, after the loop.
        llContainer_Chapters.addView(llRow);
    }

    /**
     * Shows a three-choice dialog for a whole book (iChatper -1) or a chapter. Reading aloud saves
     * the book and chapter, using chapter 0 for a whole book, sets narration mode 1 and opens
     * BiblePlayerActivity. The message choice opens TtsPlayerActivity in mode 2 with the bracketed
     * name. Both of these set the new-chapter result and finish actThis, while cancel only closes
     * the dialog.
     */
    public static boolean onLongClickBibleBookChapter(Activity actThis, Context ctx, int iBookId, int iChatper) {
        // The dialog uses sBibleBookNames whatever the language setting. The chapter suffix is
        // 1-based, so index 2 shows ' 3' followed by the chapter string.
        final String sThisBibleBookName = BibleHelper.sBibleBookNames[iBookId];
        final String sThisChapter = iChatper == -1 ? "" : " " + String.valueOf(iChatper + 1) + ctx.getString(R.string.bible_chapter);

        String[] arrChoices = {
                (ctx.getString(R.string.tts_reading_of)       + " " + sThisBibleBookName + sThisChapter),
                (ctx.getString(R.string.ai_generate_a_short_message_on)      + " " + sThisBibleBookName + sThisChapter),
                (ctx.getString(R.string.cancel))};
        new AlertDialog.Builder(actThis, R.style.DefaultAlertDialogTheme)
                .setIcon(R.drawable.nordafen)
                .setTitle(ctx.getText(iChatper == -1 ? R.string.bible_book_selected : R.string.bible_chapter_selected) + " " + sThisBibleBookName + sThisChapter)
                .setSingleChoiceItems(arrChoices, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which == BCS_ACTION_BIBLE_MESSAGE) {
                            Intent intent = new Intent(ctx, TtsPlayerActivity.class);
                            intent.putExtra("EXTRA_TTSPLAYER_CAPTION", ctx.getString(R.string.bible_message) + ": " + sThisBibleBookName + sThisChapter);
                            intent.putExtra("EXTRA_TTSPLAYER_MODE", 2);
                            intent.putExtra("EXTRA_TTSPLAYER_PARAM", "[" + sThisBibleBookName + sThisChapter + "]");
                            actThis.startActivity(intent);
                            actThis.setResult(BIBLE_CHOOSER_RESULT_CODE_NEW_CHAPTER, new Intent());
                            actThis.finish();
                        }
                        else if(which == BCS_ACTION_BIBLE_TTS_READING) {
                            int iNewChapterId   = iChatper == -1 ? 0 : iChatper;
                            SagedPref.PutInt(ctx, BIBLE_BOOK_ID, iBookId);
                            SagedPref.PutInt(ctx, BIBLE_CHAPTER_ID, iNewChapterId);
                            G.g_iBibleBookId = iBookId;
                            G.g_iChapterId   = iNewChapterId;

                            Intent intent = new Intent(ctx, BiblePlayerActivity.class);

                            String sBiblePlayerCaption = SagedPref.Get(ctx).getString(BIBLE_BC_CAPTION, "");
                            // Language here comes from PREF_BIBLE_LANGUAGE, which
                            // saveBibleSettings writes, not from the database name onCreate
                            // checks.
                            boolean bUseEng = (SagedPref.Get(ctx).getInt("PREF_BIBLE_LANGUAGE", 0) == 1);

                            intent.putExtra("EXTRA_MEDIA_CAPTION", sBiblePlayerCaption);
                            intent.putExtra("EXTRA_BIBLE_TITLE", bUseEng ? BibleHelper.sBibleBooksENG1[iBookId] : BibleHelper.sBibleBookNames[iBookId]);
                            intent.putExtra("EXTRA_MEDIA_IS_BIBLE", true);

                            SagedPref.PutInt(ctx, "PREF_BIBLE_NARRATION_MODE", 1);

                            actThis.startActivity(intent);
                            actThis.setResult(BIBLE_CHOOSER_RESULT_CODE_NEW_CHAPTER, new Intent());
                            actThis.finish();
                        }
                        dialog.dismiss();
                    }
                }).create().show();
        return true;
    }

    /**
     * Saving the pick lets the resume shortcut in onCreate reopen it later; playback starts from
     * position 0.
     */
    private void launchBibleActivity(int iBibleBookId, int iBibleChapterId) {
        SagedPref.PutInt(ctx, BIBLE_BOOK_ID, iBibleBookId);
        SagedPref.PutInt(ctx, BIBLE_CHAPTER_ID, iBibleChapterId);
        startBibleActivityAndFinish(iBibleBookId, iBibleChapterId, 0);
    }

    private void startBibleActivityAndFinish(int iBibleBookId, int iChapterId, long lPlaybackPos) {
        G.g_iBibleBookId = iBibleBookId;
        G.g_iChapterId   = iChapterId;
        Intent intent = new Intent();

        // The web player gets its URL from the template with 1-based ids, so book index 0, chapter
        // index 0 become 1 and 1. The native player instead gets the title and the resume
        // position.
        if(sInjectionScript != null && !sInjectionScript.isEmpty()) {
            intent.setClass(ctx, WebViewActivity.class);
            intent.putExtra("EXTRA_WEBVIEW_SIMPLESETTINGS", false);

            intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", U.getWebViewModes(ctx, sButtonAppMode));
            intent.putExtra("EXTRA_BUTTON_APP_MODE", sButtonAppMode);
            intent.putExtra("EXTRA_WEBVIEW_INJECT", sInjectionScript);
            intent.putExtra("EXTRA_WEBVIEW_CAPTION", SagedPref.Get(ctx).getString(BIBLE_BC_CAPTION, ""));
            String sBibleIsUrl = formatBibleBCUrl(ctx, sBibleMP3Url, iBibleBookId + 1, iChapterId + 1);
            intent.putExtra("EXTRA_WEBVIEW_URL", sBibleIsUrl);
            intent.putExtra("EXTRA_WEBVIEW_TYPE", 1);
        }
        else {
            intent.setClass(ctx, BiblePlayerActivity.class);
            String sBiblePlayerCaption = SagedPref.Get(ctx).getString(BIBLE_BC_CAPTION, "");
            intent.putExtra("EXTRA_MEDIA_PLAYBACK_POS", lPlaybackPos);
            intent.putExtra("EXTRA_MEDIA_CAPTION", sBiblePlayerCaption);
            intent.putExtra("EXTRA_BIBLE_TITLE", bUseEng ? BibleHelper.sBibleBooksENG1[iBibleBookId] : BibleHelper.sBibleBookNames[iBibleBookId]);
            intent.putExtra("EXTRA_MEDIA_IS_BIBLE", true);
        }

        startWBActivityDuration(intent);
        setResult(BIBLE_CHOOSER_RESULT_CODE_NEW_CHAPTER, new Intent());
        finish();
    }

    /**
     * Fills a URL template for a 1-based book and chapter. In NT-only mode, Old Testament books
     * give an empty string and book positions are counted within the New Testament. Null or empty
     * templates come back as they are.
     */
    public static String formatBibleBCUrl(Context ctx, String sUrl, int iBookId, int iChapterId) {
        if(sUrl == null || sUrl.isEmpty()) return sUrl;
        String[] sBooklistNames     = new String[1];
        String[] sChapterListNames  = new String[1];

        boolean bNT_Only            = SagedPref.Get(ctx).getBoolean(BIBLE_BC_NT_ONLY, false);
        if(bNT_Only && (iBookId - 1) < BIBLE_BOOKS_OT) return "";
        // Worked example, NT-only, book 40, chapter 5: index 0, count 1, so %2DBookId is '01',
        // %3DBookId '001', %2DChapterId '05', %3DChapterId '005' and %OTNT 'NT'.
        int iThisBookIdx            = (iBookId - 1) - (bNT_Only ? BIBLE_BOOKS_OT : 0 /* All Books */);
        int iThisBookMax            = bNT_Only ? BIBLE_BOOKS_NT : BIBLE_BOOKS_MAX;
        int iThisBookCount          = iThisBookIdx + 1;
        String sXBookId             = iThisBookCount >= 10 ? String.valueOf(iThisBookCount) : ("0" + String.valueOf(iThisBookCount));
        String sXBookId3D           = iThisBookCount >= 100 ? String.valueOf(iThisBookCount) : ("0" + sXBookId);
        String sXChapterId          = iChapterId >= 10 ? String.valueOf(iChapterId) : ("0" + String.valueOf(iChapterId));
        String sXChapterId3D        = iChapterId >= 100 ? String.valueOf(iChapterId) : ("0" + sXChapterId);
        // %3D2DChapterId uses three digits for list positions 1-39 and two after. %2DXChapterId
        // uses three digits only for Psalms, book 19, e.g. Psalm 5 gives '005'.
        String sXChapterId3DLM      = iThisBookCount <= BIBLE_BOOKS_OT ? sXChapterId3D : sXChapterId;
        String sXChapterIdz         = iBookId == BIBLE_BOOKID_PSALMS ? sXChapterId3D : sXChapterId;
        String sOTNT                = iBookId <= BIBLE_BOOKS_OT ? "OT" : "NT";

        // Split without a limit: part 1 is the book-name list and part 2 the chapter-name list. A
        // missing list leaves a one-element array holding null.
        String[] sBCUrl             = SagedPref.Get(ctx).getString(BIBLE_BC_CHOOSER_LAUNCH_APP_URL, "").split("=");
        if(sBCUrl.length > 1) sBooklistNames = sBCUrl[1].split(",");
        if(sBCUrl.length > 2) sChapterListNames = sBCUrl[2].split(",");

        String sTemp1 = sUrl.replace("%BibleBookNamesSC",       BibleHelper.sBibleBookNamesSC[iBookId - 1]);
        String sTemp11 = sTemp1.replace("%BibleBooksENG1",      BibleHelper.sBibleBooksENG1[iBookId - 1]);
        sTemp11 = sTemp11.replace("%3LBibleBooksENG",           BibleHelper.s3LBibleBooksENG[iBookId - 1]);

        // %BooklistNameCutN must be handled before %BooklistName, since the plain replace would
        // also hit the longer token's prefix and leave 'CutN' behind. The full name is substituted
        // only when the list covers every book in range (27 or 66 names); otherwise the token
        // stays.
        if(sTemp11.contains("%BooklistName")) {
            if(iThisBookIdx < sBooklistNames.length) sTemp11 = booklistNameCutN(sTemp11, sBooklistNames[iThisBookIdx]);
            if(sBooklistNames.length >= iThisBookMax) sTemp11 = sTemp11.replace("%BooklistName", sBooklistNames[iThisBookIdx]);
        }
        // A template ending in %BookChapterFileIndex is replaced whole by what
        // F.getBibleChapterFullName returns for the 0-based chapter, list index and names. The
        // replacements below still run on that result.
        if(sTemp11.endsWith("%BookChapterFileIndex")) {
            sTemp11 = F.getBibleChapterFullName(ctx, (iChapterId-1), iThisBookIdx, sBooklistNames);
        }
        // This branch also applies the cut using the book-list name. It then fills
        // %ChapterListName from the chapter list, indexed by book, under the same full-coverage
        // rule.
        if(sTemp11.contains("%ChapterListName")) {
            if(iThisBookIdx < sBooklistNames.length) sTemp11 = booklistNameCutN(sTemp11, sBooklistNames[iThisBookIdx]);
            if(sChapterListNames.length >= iThisBookMax) sTemp11 = sTemp11.replace("%ChapterListName", sChapterListNames[iThisBookIdx]);
        }

        String sTemp12    = sTemp11.replace("%OTNT",        sOTNT);
        sTemp12           = sTemp12.replace("%BookId",      String.valueOf(iBookId));
        sTemp12           = sTemp12.replace("%ChapterId",   String.valueOf(iChapterId));
        sTemp12           = sTemp12.replace("%3DBookId",    sXBookId3D);
        sTemp12           = sTemp12.replace("%2DBookId",    sXBookId);
        sTemp12           = sTemp12.replace("%3DChapterId", sXChapterId3D);
        sTemp12           = sTemp12.replace("%3D2DChapterId", sXChapterId3DLM);
        sTemp12           = sTemp12.replace("%2DXChapterId",sXChapterIdz);
        sTemp12           = sTemp12.replace("%2DChapterId", sXChapterId);
        // '@BC' becomes the book code from sBibleIsBibleBooksENG, a slash and the 1-based chapter.
        sTemp12           = sTemp12.replace("@BC",       BibleHelper.sBibleIsBibleBooksENG[iBookId - 1] + "/" + String.valueOf(iChapterId));

        return sTemp12;
    }
    /**
     * Replaces %BooklistNameCut plus the one character N after it with sBN minus its first N
     * characters; e.g. '%BooklistNameCut3' with '01_Genesis' gives 'Genesis'. Only the first
     * token's character is read, though every identical token-and-character pair is replaced.
     * Nothing after the token, a character with no numeric value (-1), N beyond the name length or
     * a null name all throw inside the try, and the input is returned unchanged.
     */
    public static String booklistNameCutN(String sInput, String sBN) {
        int iIdx = sInput.indexOf("%BooklistNameCut");
        if(iIdx == -1) return sInput;
        try {
            final int BOOKLISTNAMECUTN_CHARS = "%BooklistNameCut".length();
            char cNext = sInput.charAt(iIdx + BOOKLISTNAMECUTN_CHARS);
            int iRemoval = Character.getNumericValue(cNext);
            String sCut = sBN.substring(iRemoval);
            return sInput.replace("%BooklistNameCut" + cNext, sCut);
        }
        catch (Exception e) {
        }
        return sInput;
    }

    /**
     * Rebuilding on rotation switches the row widths between landscape and portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        showBibleChooser();
    }

    /**
     * The media URL has the form "template@VERSION"; a missing or empty version falls back to the
     * built-in default, and "tmpl@kjv" saves version "KJV". The "@" of the "@BC" token is part
     * of the template, not the delimiter.
     */
    public static void setBibleBookChapterPrefs(Context ctx, String sBibleMediaUrl, String sCaption, boolean bNtOnly, boolean bBroadcasting, boolean bBibleReadALoud) {
        // The limit of 2 keeps any later '@' inside the version part.
        final String DELIMITER = "@(?!BC)";
        String[] arrBibleSpecs = sBibleMediaUrl.split(DELIMITER, 2);

        String sVersion         = (arrBibleSpecs.length >= 2 && !arrBibleSpecs[1].isEmpty()) ? arrBibleSpecs[1] : "\u548c\u5408\u672c";
        BibleBCChooserActivity.saveBibleSettings(ctx, sVersion.toUpperCase());

        // Only the template part is stored; onCreate and formatBibleBCUrl later split it on '='.
        SagedPref.PutString(ctx, BIBLE_BC_CHOOSER_LAUNCH_APP_URL, arrBibleSpecs[0]);
        SagedPref.PutString(ctx, BIBLE_BC_CAPTION, sCaption);

        int iBookId = SagedPref.Get(ctx).getInt(BIBLE_BOOK_ID, BIBLE_BOOK_ID_DEFAULT);
        int iChapterId = SagedPref.Get(ctx).getInt(BIBLE_CHAPTER_ID, BIBLE_CHAPTER_ID_DEFAULT);
        // A saved book without a chapter is dropped, so the next chooser opens on the book grid
        // rather than the chapter grid.
        if(iBookId != BIBLE_BOOK_ID_DEFAULT && iChapterId == BIBLE_CHAPTER_ID_DEFAULT) {
            SagedPref.PutInt(ctx, BIBLE_BOOK_ID, BIBLE_BOOK_ID_DEFAULT);
        }

        // When broadcasting, an incomplete selection (checked on the values read before the reset
        // above) becomes book 0, chapter 0. That lets onCreate's resume shortcut start playback
        // without the grids when the caller pins nothing.
        if(bBroadcasting) {
            if(iBookId == BIBLE_BOOK_ID_DEFAULT || iChapterId == BIBLE_CHAPTER_ID_DEFAULT) {
                SagedPref.PutInt(ctx, BIBLE_BOOK_ID, 0);
                SagedPref.PutInt(ctx, BIBLE_CHAPTER_ID, 0);
            }
        }

        SagedPref.PutBoolean(ctx, BibleBCChooserActivity.BIBLE_BC_NT_ONLY, bNtOnly);

        // Read-aloud also forces narration mode 1; turning it off leaves the narration mode
        // unchanged.
        if(bBibleReadALoud) {
            SagedPref.PutBoolean(ctx, "PREF_BIBLE_READ_ALOUD", true);
            SagedPref.PutInt(ctx, "PREF_BIBLE_NARRATION_MODE", 1);
        }
        else {
            SagedPref.PutBoolean(ctx, "PREF_BIBLE_READ_ALOUD", false);
        }
    }

    /**
     * Maps a version name to its database and locale; a null database falls back to biblecuv.db
     * and zh-CN. The English flag is set for any locale not starting with 'zh'. onCreate compares
     * the database name stored here to choose English labels.
     */
    public static void saveBibleSettings(Context ctx, String sVersion) {
        boolean bUseEng = false;
        String sDbName;
        String sLocaleId;
        sDbName = BibleHelper.getBibleVersionDb(sVersion);
        if(sDbName == null) {
            sDbName = "biblecuv.db";
            sLocaleId = "zh-CN";
        }
        else {
            sLocaleId = BibleHelper.getBibleVersionLang(sVersion);
            bUseEng = !sLocaleId.startsWith("zh");
        }

        // An empty version stores id -1; otherwise the helper's index is stored, which may itself
        // be -1.
        if(sVersion.isEmpty()) {
            SagedPref.PutInt(ctx, "PREF_BIBLE_VERSION_ID", -1);
        }
        else {
            int iCvt = BibleHelper.getBibleVersionIndex(sVersion);
            SagedPref.PutInt(ctx, "PREF_BIBLE_VERSION_ID", iCvt == -1 ? -1 : iCvt);
        }
        SagedPref.PutInt(ctx, "PREF_BIBLE_LANGUAGE", bUseEng ? 1 : 0);
        SagedPref.PutString(ctx, "PREF_BIBLE_VERSION", sDbName);

        // Resets the voice index for this locale to 0 and stores the name T.getVoiceNameField
        // returns for index 0. The locale is stored with underscores, e.g. 'zh-CN' becomes
        // 'zh_CN'.
        AppContext.putInt("custom_voice_index" + sLocaleId, 0);
        String sVoiceShortname = T.getVoiceNameField(sLocaleId, 0, 1);
        AppContext.putString("custom_voice", sVoiceShortname);
        AppContext.putString("TTS_LOCALE", sLocaleId.replace("-", "_"));
    }
}
