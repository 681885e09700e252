/*
 * Plays one YouTube video per book and treats chapters as time markers inside it. The current book
 * and chapter index are kept as preference values, and every step reads and writes them. When the
 * player view reports ready, the stored book's video is loaded at the stored chapter's marker.
 * Chapter changes from the playlist header, remote number keys or the end of a video rewrite those
 * preferences, then either seek within the loaded video or load another book's video. Book names,
 * chapter counts, video ids and markers come from static members of YTVBCChooserActivity, and
 * picking a new book or chapter hands control back to that chooser.
 */
package com.nordafen.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.nordafen.R;
import com.nordafen.library.utils.PathUtil;
import com.nordafen.utils.SagedPref;
import com.nordafen.views.SageSixteenByNine;
import com.nordafen.views.SagedPlaylistHeader;
import com.nordafen.views.SagedTitleBar;

import java.net.URISyntaxException;

public class YTVPlayerActivity extends WBActivity
{
    public static final String YTV_BC_CAPTION = "YTV_BC_CAPTION";
    public static final String YTV_XML = "YTV_XML";

    /**
     * Preference key for the selected book index; the default of -1 marks no book chosen and is
     * what startYTVBCChooser writes to clear it.
     */
    public static final String YTV_BOOK_ID = "YTV_BOOK_ID";
    public static final int YTV_BOOK_ID_DEFAULT = -1;
    /**
     * Preference key for the selected 0-based chapter index within the book, with -1 meaning none
     * chosen.
     */
    public static final String YTV_CHAPTER_ID = "YTV_CHAPTER_ID";
    public static final int YTV_CHAPTER_ID_DEFAULT = -1;
    private static final String TAG = YTVPlayerActivity.class.getSimpleName();
    private Context ctx;
    private SagedPlaylistHeader SagedPLaylistHeader;
    /**
     * View-mode flags read from the launching intent and passed on unchanged to the chooser so it
     * opens in the same mode.
     */
    private int iModeBits;
    private boolean bShowTitleBar;
    /**
     * Request code matched in onActivityResult to pick out results that carry a selected video
     * file.
     */
    private final int req_code = 139;
    Handler runTimerHandler = new Handler();

    private YouTubePlayer youTubePlayer;
    /**
     * Reports the playhead second; it is only created in onReady, so it stays null until the
     * player is ready.
     */
    private YouTubePlayerTracker yttracker;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ctx = getApplicationContext();
        iModeBits = getIntent().getIntExtra("EXTRA_ACTIVITY_VIEWMODE", 0);
        setContentView(R.layout.activity_ytvplayer);
        SageSixteenByNine videolayout = (SageSixteenByNine) findViewById(R.id.containerytvplayer);
        SagedTitleBar sagedTitleBar = (SagedTitleBar) findViewById(R.id.saged_title_bar);
        sagedTitleBar.setTitle(getIntent().getStringExtra("EXTRA_YTV_CAPTION"));
        sagedTitleBar.setTvRemoteTitle(getString(R.string.click_for_menu));
        // The remote hint in the title bar is made visible only when the TV-remote preference is
        // on.
        if (SagedPref.Get(ctx).getBoolean("CONFIG_TV_REMOTE_IN_USE", false))
        {
            sagedTitleBar.setTvRemoteVisible(View.VISIBLE);
        }
        super.setWBKeycodeListener(new WBKeycodeListener()
                                {
                                    @Override
                                    public boolean needNumerValue()
                                    {
                                        return false;
                                    }
                                    @Override
                                    public void keycodeNumberSelected(int iNumber)
                                    {
                                        // Numbers are 1-based chapter numbers: 3 passes the check
                                        // when the book has at least 3 chapters, stores chapter
                                        // index 2 and seeks to marker 2. Numbers out of range,
                                        // including 0, are ignored. If no book is stored, book 0's
                                        // count is used for the check.
                                        int iBookId = SagedPref.Get(ctx).getInt(YTV_BOOK_ID, 0);
                                        if (iNumber <= YTVBCChooserActivity.iChapterCounts[iBookId]
                                        && iNumber > 0)
                                        {
                                            SagedPref.PutInt(ctx, YTV_CHAPTER_ID, iNumber -1);
                                            youTubePlayer.seekTo(YTVBCChooserActivity.lBookChapterTimeMarkers[iNumber-1]);
                                            youTubePlayer.play();
                                        }
                                    }
                                    @Override
                                    public boolean keycodeOther(int iKey)
                                    {
                                        // Key 1 reopens the chooser for a full book selection and
                                        // key 2 for a chapter of the current book. Key 0 and the
                                        // D-pad centre are consumed without action, and any other
                                        // key returns false.
                                        if (iKey == KeyEvent.KEYCODE_1)
                                        {
                                            startYTVBCChooser(false);
                                            return true;
                                        }
                                        else if (iKey == KeyEvent.KEYCODE_2)
                                        {
                                            startYTVBCChooser(true);
                                            return true;
                                        }
                                        else if (iKey == KeyEvent.KEYCODE_0 || iKey == KeyEvent.KEYCODE_DPAD_CENTER)
                                        {
                                            return true;
                                        }
                                        return false;
                                    }
                                    @Override
                                    public boolean keycodeMove(int iKey)
                                    {
                                        return false;
                                    }

                                    @Override
                                    public String[] getTvRemoteChoices()
                                    {
                                        // The three hints follow the order of the keys handled in
                                        // keycodeOther: 1, 2, then 0.
                                        String[] arrTvRemoteChoices = new String[] {
                                                ctx.getResources().getString(R.string.click_1_for_book_selector),
                                                ctx.getResources().getString(R.string.click_2_for_chapter_selector),
                                                ctx.getResources().getString(R.string.click_0_to_cancel),
                                        };
                                        return arrTvRemoteChoices;
                                    }
                                });
        SagedPLaylistHeader = (SagedPlaylistHeader) findViewById(R.id.sagedplaylistheader);
        SagedPLaylistHeader.setPlaylistOverlayListener(new SagedPlaylistHeader.PlaylistOverlayListener()
        {
            @Override
            public boolean isPlayerReady()
            {
                // The player reference is set only in onReady, so this reports false until the
                // video player has been initialised.
                return youTubePlayer != null;
            }
            @Override
            public void startBCChooser(boolean bChapterOnly)
            {
                startYTVBCChooser(bChapterOnly);
            }
            @Override
            public void startPlayer()
            {
                youTubePlayer.play();
            }
            @Override
            public void pausePlayer()
            {
                youTubePlayer.pause();
            }
            @Override
            public void playNextChapter()
            {
                playYTVPrevNext(true);
            }
            @Override
            public void playPreviousChapter()
            {
                playYTVPrevNext(false);
            }
            @Override
            public void SetCurrentBibleBC(boolean bCanPlay) {}
            @Override
            public String getCurrentBibleBC()
            {
                int iBId, iCId;
                iBId = SagedPref.Get(ctx).getInt(YTV_BOOK_ID, YTV_BOOK_ID_DEFAULT);
                iCId = SagedPref.Get(ctx).getInt(YTV_CHAPTER_ID, YTV_CHAPTER_ID_DEFAULT);
                // An empty label is returned unless both a book and a chapter are stored. When
                // they are, the stored chapter is also rewritten from the playhead, so later
                // previous and next moves start from where playback actually is.
                if (iBId != YTV_BOOK_ID_DEFAULT && iCId != YTV_CHAPTER_ID_DEFAULT)
                {
                    // Finds the chapter the playhead is in: the first marker past the
                    // current second, minus one. With markers 0, 120, 300 and progress 200, index
                    // 2 is found and chapter 1 is stored, shown as 2. With no marker at or past
                    // it, iNumChapters minus one gives the last chapter. A position on a marker
                    // maps to that marker's chapter. A position of 0 always
                    // maps to chapter 0.
                    long lProgress = (long)yttracker.getCurrentSecond();
                    int iNewChapterId = YTVBCChooserActivity.iNumChapters;
                    if (lProgress != 0)
                    {
                        int kk;
                        for (kk = 0; kk < YTVBCChooserActivity.iNumChapters; kk++)
                        {
                            if (YTVBCChooserActivity.lBookChapterTimeMarkers[kk] > lProgress)
                            {
                                iNewChapterId = kk;
                                break;
                            }
                        }
                        iNewChapterId--;
                    }
                    else
                    {
                        iNewChapterId = 0;
                    }
                    SagedPref.PutInt(ctx, YTV_CHAPTER_ID, iNewChapterId);
                    iBId = SagedPref.Get(ctx).getInt(YTV_BOOK_ID, YTV_BOOK_ID_DEFAULT);
                    // The label is the book name, two spaces, then the 1-based chapter number
                    // between two string resources; chapter index 4 is shown as 5.
                    return YTVBCChooserActivity.sBookNames[iBId] + "  " +
                            ctx.getText(R.string.bible_number_chinese) + String.valueOf(iNewChapterId+1) +
                            ctx.getText(R.string.bible_chapter_chinese);
                }
                return "";
            }

            @Override
            public void scrollMainScreenUp(float dy) {}
        });
        SagedPref.PutInt(ctx, "EXTRA_MEDIA_CONTINUOUS_READ", 2);
        YouTubePlayerView youTubePlayerView = findViewById(R.id.ytv_player_view);
        // Registering the view as a lifecycle observer lets it follow this activity's lifecycle
        // events.
        getLifecycle().addObserver(youTubePlayerView);
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener()
        {
            @Override
            public void onReady(@NonNull YouTubePlayer ytPlayer)
            {
                // Order matters here. The player is stored before loadYTVChapter uses it, and the
                // tracker is attached afterwards so getCurrentBibleBC can read the playhead once
                // the player is ready.
                youTubePlayer = ytPlayer;
                loadYTVChapter();
                yttracker = new YouTubePlayerTracker();
                ytPlayer.addListener(yttracker);
                ytPlayer.play();
            }
            @Override
            public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state)
            {
                super.onStateChange(youTubePlayer, state);
                if (state == PlayerConstants.PlayerState.ENDED)
                {
                    // At the end of a book's video the chapter is set to the book's chapter count,
                    // one past its last index. The forward step then overflows to chapter 0 of the
                    // next book, wrapping to book 0 after the last, and that book's video is
                    // loaded.
                    int iBId = SagedPref.Get(ctx).getInt(YTV_BOOK_ID, YTV_BOOK_ID_DEFAULT);
                    SagedPref.PutInt(ctx, YTV_CHAPTER_ID, YTVBCChooserActivity.iChapterCounts[iBId]);
                    playYTVPrevNext(true);
                }
                else if (state == PlayerConstants.PlayerState.PLAYING)
                {

                }
            }
        });
    }
    private void startYTVBCChooser(boolean bChapterOnly)
    {
        // The chapter is always cleared so the chooser asks for one. The book is cleared only for
        // a full book selection, so a chapter-only pick keeps the current book.
        SagedPref.PutInt(ctx, YTV_CHAPTER_ID, YTV_CHAPTER_ID_DEFAULT);
        if (!bChapterOnly)
        {
            SagedPref.PutInt(ctx, YTV_BOOK_ID, YTV_BOOK_ID_DEFAULT);
        }
        Intent i = new Intent(ctx, YTVBCChooserActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("EXTRA_ACTIVITY_VIEWMODE", iModeBits);
        // This screen finishes after launching the chooser rather than staying beneath it.
        startWBActivityDuration(i);
        finish();
    }
    private void loadYTVChapter()
    {
        // setBookTimeMarkers runs before the marker lookup and the load, so the markers used here
        // and by later seeks come from it.
        YTVBCChooserActivity.setBookTimeMarkers(ctx);
        int iBId = SagedPref.Get(ctx).getInt(YTV_BOOK_ID, YTV_BOOK_ID_DEFAULT);
        int iCId = SagedPref.Get(ctx).getInt(YTV_CHAPTER_ID, YTV_CHAPTER_ID_DEFAULT);
        // Both stored ids index the chooser's arrays directly, so a valid book must already be
        // stored; the video starts at the chapter's marker instead of at zero.
        youTubePlayer.loadVideo(YTVBCChooserActivity.sBookVids[iBId],
                YTVBCChooserActivity.getTimeMarker(iBId, iCId));
    }
    private void playYTVPrevNext(boolean bForward)
    {
        // The book is read before and after the step. If it is unchanged, the loaded video already
        // holds the new chapter and a seek is enough. If it changed, that book needs its own video
        // and markers, so loadYTVChapter runs instead.
        int iBId = SagedPref.Get(ctx).getInt(YTV_BOOK_ID, YTV_BOOK_ID_DEFAULT);
        setYTVPrevNextChapter(bForward);
        boolean bHasNewBook = false;
        int iNewBookId = SagedPref.Get(ctx).getInt(YTV_BOOK_ID, YTV_BOOK_ID_DEFAULT);
        if (iBId != iNewBookId)
        {
            bHasNewBook = true;
        }
        if (!bHasNewBook)
        {
            int iCId = SagedPref.Get(ctx).getInt(YTV_CHAPTER_ID, YTV_CHAPTER_ID_DEFAULT);
            youTubePlayer.seekTo(YTVBCChooserActivity.lBookChapterTimeMarkers[iCId]);
        }
        else
        {
            loadYTVChapter();
        }
        // Play is called on both paths, so a paused player resumes after a chapter change.
        youTubePlayer.play();
    }
    private void setYTVPrevNextChapter(boolean bForward)
    {
        int iBookId = SagedPref.Get(ctx).getInt(YTV_BOOK_ID, YTV_BOOK_ID_DEFAULT);
        int iChapterId = SagedPref.Get(ctx).getInt(YTV_CHAPTER_ID, YTV_CHAPTER_ID_DEFAULT);
        int iNewChapterId;
        // Moves one chapter with wrap-around. Going back from chapter 0 gives the previous book's
        // last chapter, and from book 0 the last book. Going forward past the last chapter gives
        // chapter 0 of the next book, and after book iBookMax - 1 it returns to book 0. Example:
        // in a 5-chapter book, index 4 forward gives 5, which is not below 5, so the result is
        // chapter 0 of the next book.
        if (!bForward)
        {
            if (iChapterId <= 0)
            {
                if (iBookId <= 0)
                {
                    iBookId = YTVBCChooserActivity.iBookMax - 1;
                }
                else
                {
                    iBookId -- ;
                }
                iNewChapterId = YTVBCChooserActivity.iChapterCounts[iBookId] - 1;
            }
            else
            {
                iNewChapterId = iChapterId - 1;
            }
        }
        else
        {
            iNewChapterId = iChapterId + 1;
            if (iNewChapterId >= YTVBCChooserActivity.iChapterCounts[iBookId])
            {
                iNewChapterId = 0;
                iBookId ++ ;
                if (iBookId >= YTVBCChooserActivity.iBookMax)
                {
                    iBookId = 0;
                }
            }
        }
        // Both values are written even when only the chapter changed; playYTVPrevNext compares the
        // stored book to detect a book change.
        SagedPref.PutInt(ctx, YTV_CHAPTER_ID, iNewChapterId);
        SagedPref.PutInt(ctx, YTV_BOOK_ID, iBookId);
    }
    private void loadMP4Locale(String MP4Path)
    {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a successful result for request code 139 is handled here. The selected file's URI
        // is turned into a path and passed to loadMP4Locale, and a URISyntaxException is logged
        // and shown as a short toast with its message. Every other result goes to the superclass.
        if (requestCode == req_code && resultCode == Activity.RESULT_OK)
        {
            Uri selectedVideoUri = data.getData();{
                try {
                    String filePath = PathUtil.getPath(this, selectedVideoUri);
                    loadMP4Locale(filePath);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    protected void onDestroy()
    {
        // The header is released before the superclass teardown, and the null check covers the
        // case where onCreate ended before assigning it.
        if (SagedPLaylistHeader != null)
        {
            SagedPLaylistHeader.cleanUp();
        }
        super.onDestroy();
    }

}
