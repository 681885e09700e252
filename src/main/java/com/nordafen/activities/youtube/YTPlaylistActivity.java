/*
 * Shows a vertical list of YouTube videos and starts YTPlayerActivity with the chosen index and
 * the whole list. The list comes from one of two sources. When the intent carries a non-empty
 * delimiter, parallel delimited strings from the intent are split into items. Otherwise a search
 * key built from preferences is fetched page by page on a worker thread through
 * YTYoutubeConnector, and the shared nextPageToken lets the scroll listener ask for the next page
 * at the bottom. A saved index under "PLIDX" plus the title can start playback automatically once,
 * after which iPlayAutoPlay is reset.
 */
package com.nordafen.activities.youtube;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordafen.R;
import com.nordafen.activities.WBActivity;
import com.nordafen.utils.D;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.SagedToast;
import com.nordafen.utils.U;
import com.nordafen.views.SagedTitleBar;

import java.util.ArrayList;
import java.util.List;

public class YTPlaylistActivity extends WBActivity
{
    private static final String TAG = YTPlaylistActivity.class.getSimpleName();

    /**
     * Preference keys read in onCreate; a channel id value beginning with "UC" gets the
     * PREF_YTPL_SEARCHPATTERN value appended after a colon.
     */
    public static final String PREF_YTPL_CHANNEL_ID = "PREF_YTPL_CHANNEL_ID";
    public static final String PREF_YTPL_SEARCHPATTERN = "PREF_YTPL_SEARCHPATTERN";
    public static final String PREF_YTPL_SEARCHMODIFIER = "PREF_YTPL_SEARCHMODIFIER";
    public static final String EXTRA_YTPLAYLIST_JS_AUTOPLAY = "EXTRA_YTPLAYLIST_JS_AUTOPLAY";

    public static final String PREF_YTPL_TITLE = "PREF_YTPL_TITLE";
    public static final String PREF_YTPL_AUTOPLAY = "PREF_YTPL_AUTOPLAY";

    /**
     * Auto-play modes: ALL starts the saved index and keeps this list open, JUSTONE starts it and
     * then finishes this activity, NO disables auto-play.
     */
    public static final int YTPL_AUTOPLAY_ALL = 1;
    public static final int YTPL_AUTOPLAY_NO = 0;
    public static final int YTPL_AUTOPLAY_JUSTONE = 2;

    /**
     * Extras for the intent-supplied list: each field holds one value per video joined by the
     * delimiter, and the same index across fields belongs to one video. String.split treats the
     * delimiter as a regular expression.
     */
    public static final String EXTRA_YTPLAYLIST_JS_DELIMIT = "EXTRA_YTPLAYLIST_JS_DELIMIT";
    public static final String EXTRA_YTPLAYLIST_JS_VTHUMB = "EXTRA_YTPLAYLIST_JS_VTHUMB";
    public static final String EXTRA_YTPLAYLIST_JS_VDESC = "EXTRA_YTPLAYLIST_JS_VDESC";
    public static final String EXTRA_YTPLAYLIST_JS_VID = "EXTRA_YTPLAYLIST_JS_VID";
    public static final String EXTRA_YTPLAYLIST_JS_VTITLE = "EXTRA_YTPLAYLIST_JS_VTITLE";
    public static final String EXTRA_YTPLAYLIST_JS_VLENGTH = "EXTRA_YTPLAYLIST_JS_VLENGTH";
    public static final String EXTRA_YTPLAYLIST_JS_LISTTYPE = "EXTRA_YTPLAYLIST_JS_LISTTYPE";
    public static final String EXTRA_YTPLAYLIST_JS_WEBVIEWMODEBITS = "EXTRA_YTPLAYLIST_JS_WEBVIEWMODEBITS";
    public static final String EXTRA_YTPLAYLIST_JS_WEBVIEWTYPE = "EXTRA_YTPLAYLIST_JS_WEBVIEWTYPE";

    private RecyclerView mRecyclerView;
    private ProgressDialog mProgressDialog;
    private YTYoutubeAdapter youtubeAdapter;
    //Search videos nextPageToken
    private String nextPageToken = "";
    /**
     * Written by the worker thread and read by the runnable it posts to the main thread.
     */
    private List<YTVideoItem> searchResults;
    /**
     * Set before a fetch starts and cleared on the main thread when it ends, so reaching the
     * bottom again during a load starts no second request.
     */
    private boolean bLoading;

    private Handler handler;
    private String sDelimit;
    private String sVThumb;
    private String sVDesc;
    private String sVId;
    private String sVTitle;
    private String sVLength;
    private int iListType;
    private boolean bFromJS;
    private int iPlayAutoPlay;
    private boolean bAutoPlay;
    private int iVidsToPlay;
    private Context ctx;
    private String sYT_Title;
    private String sSearchKey;
    private int iWebViewModeBits;
    private int iWebViewType;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ctx = getApplicationContext();
        setContentView(R.layout.activity_ytplaylist);

        super.setWBKeycodeListener(new WBActivity.WBKeycodeListener()
        {
            public void keycodeNumberSelected(int iNumber)
            {
                // Number keys are 1-based and the list is 0-based, so pressing 3 selects index 2.
                // Zero, negative numbers and presses before any adapter exists are ignored.
                if (iNumber <= 0 || youtubeAdapter == null) return;
                startYtActivity(iNumber - 1);
            }

            public boolean keycodeOther(int iKey) { return false; }

            public boolean keycodeMove(int iKey)
            {
                switch(iKey)
                {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_A:
                        // Scrolls up by one view height, which is one screen of rows; the down
                        // case mirrors this.
                        mRecyclerView.scrollBy(0, -mRecyclerView.getHeight());
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_Z:
                        mRecyclerView.scrollBy(0, mRecyclerView.getHeight());
                        return true;
                    default:
                        return false;
                }
            }

            public String[] getTvRemoteChoices() { return null; }
        });


        SagedTitleBar sagedTitleBar = findViewById(R.id.saged_title_bar);
        SharedPreferences preferences = SagedPref.Get(ctx);
        // The title is also a key suffix, both for the saved playback index ("PLIDX" plus title)
        // and for the stored search key (title plus "sk").
        String sTitleBarTitle = preferences.getString(PREF_YTPL_TITLE, "");
        sagedTitleBar.setTitle(sTitleBarTitle);
        sYT_Title = sTitleBarTitle;

        sSearchKey = SagedPref.Get(ctx).getString(PREF_YTPL_CHANNEL_ID, "");

        // Channel ids get the search pattern appended after a ':'
        if (sSearchKey.startsWith("UC"))
            sSearchKey = sSearchKey + ":" + SagedPref.Get(ctx).getString(PREF_YTPL_SEARCHPATTERN, "");

        sSearchKey = D.formatDateUrl(sSearchKey);

        // Stores the final search key under the title plus "sk".
        SagedPref.PutString(ctx, sTitleBarTitle + "sk", sSearchKey);

        // The stored mode applies on both paths; the intent's auto-play flag is checked only on
        // the intent-supplied path.
        iPlayAutoPlay = SagedPref.Get(ctx).getInt(PREF_YTPL_AUTOPLAY, YTPL_AUTOPLAY_NO);
        bAutoPlay = getIntent().getBooleanExtra(EXTRA_YTPLAYLIST_JS_AUTOPLAY, false);

        // The generic view-mode extra is the default; the intent-supplied path replaces it with
        // its own extra below.
        iWebViewModeBits = getIntent().getIntExtra("EXTRA_ACTIVITY_VIEWMODE", 0);

        sDelimit = getIntent().getStringExtra(EXTRA_YTPLAYLIST_JS_DELIMIT);

        // A non-empty delimiter alone selects the intent-supplied path; then no network search
        // runs at creation.
        if (sDelimit != null && !sDelimit.isEmpty())
        {
            bFromJS = true;

            sVDesc = getIntent().getStringExtra(EXTRA_YTPLAYLIST_JS_VDESC);
            sVThumb = getIntent().getStringExtra(EXTRA_YTPLAYLIST_JS_VTHUMB);
            sVId = getIntent().getStringExtra(EXTRA_YTPLAYLIST_JS_VID);
            sVTitle = getIntent().getStringExtra(EXTRA_YTPLAYLIST_JS_VTITLE);
            sVLength = getIntent().getStringExtra(EXTRA_YTPLAYLIST_JS_VLENGTH);
            iListType = getIntent().getIntExtra(EXTRA_YTPLAYLIST_JS_LISTTYPE, 0);
            iWebViewModeBits = getIntent().getIntExtra(EXTRA_YTPLAYLIST_JS_WEBVIEWMODEBITS, 0);
            iWebViewType = getIntent().getIntExtra(EXTRA_YTPLAYLIST_JS_WEBVIEWTYPE, 0);

        } else bFromJS = false;

        // RecyclerView for YT thumbnails
        mRecyclerView = findViewById(R.id.ytvideos_recycler_view);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false only when the list is at its bottom.
                if (!recyclerView.canScrollVertically(1) && !bLoading)
                {
                    if (nextPageToken != null && !nextPageToken.isEmpty())
                        searchOnYoutube(sSearchKey);
                    else SagedToast.from(ctx).setText(R.string.no_more_videos).setType(0).setLength(-3).build().show();
                }
            }
        });

        // The intent-supplied path builds its items on the main thread. The search path creates
        // the dialog before starting the worker because the worker's completion runnables dismiss
        // it.
        if (bFromJS) createYTVideoItems();
        else
        {
            mProgressDialog = new ProgressDialog(this);
            searchOnYoutube(sSearchKey);
            mProgressDialog.setTitle("Searching...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.show();
        }

        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        handler = new Handler();

        // Auto-play on this path needs three things: the intent flag, a mode other than NO, and a
        // saved index.
        if (bFromJS)
        {
            if (bAutoPlay)
            {
                String broadcast = U.isBroadcasting() ? "_BC" : "";

                // "_BC" keeps a separate saved index while broadcasting: with title "News" the key
                // is "PLIDXNews", or "_BCPLIDXNews" while broadcasting.
                int idxPlaylist = SagedPref.Get(ctx).getInt(broadcast + "PLIDX" + sYT_Title, -1);

                if (idxPlaylist != -1 && iPlayAutoPlay != YTPL_AUTOPLAY_NO)
                {
                    startYtActivity(idxPlaylist);
                    if (iPlayAutoPlay == YTPL_AUTOPLAY_JUSTONE) finish();
                    // Reset so that later page loads do not start the player again.
                    iPlayAutoPlay = YTPL_AUTOPLAY_NO;
                }
            }
        }
    }

    /**
     * Key grammar, traced: "date=:cats" searches "cats" in date order; "UCabc:foo" lists channel
     * UCabc filtered by "foo"; "UCabc:" lists the channel with an empty filter; a key without a
     * colon, such as "PLxyz", is loaded as a playlist.
     */
    private void searchOnYoutube(final String sSearchKey)
    {
        bLoading = true;
        new Thread()
        {
            public void run()
            {
                // Optional "order=key" prefix selects the search order
                String sk = sSearchKey;
                String sPlay = "relevance";
                // Only the first two pieces of the "=" split are used; without "=" the order stays
                // "relevance".
                String[] skplay = sk.split("=");

                if (skplay.length > 1)
                {
                    sk = skplay[1];
                    sPlay = skplay[0];
                }

                YTYoutubeConnector yc = new YTYoutubeConnector(YTPlaylistActivity.this);

                String[] parts = sk.split(":");
                String searchKey = "";
                // split drops trailing empty strings, so "UCabc:" gives a parts length of 1. This
                // flag is what still selects the channel path.
                boolean bPart = sk.endsWith(":");

                if (sk.startsWith(":"))
                {
                    yc.searchInit();
                    yc.setSearchOrder(sPlay);
                    // For ":cats", split gives ["", "cats"], so parts[1] is the query.
                    searchResults = yc.search(parts[1], nextPageToken);
                    nextPageToken = yc.mNextPageToken;

                } else
                {
                    if (parts.length > 1)
                    {
                        searchKey = parts[1];
                        bPart = true;
                    }

                    if (bPart)
                    {
                        yc.searchInit();
                        // Channel listings always use "date" order; a prefix from "=" has no
                        // effect here.
                        searchResults = yc.showChannel(parts[0], searchKey, "date", nextPageToken);
                        nextPageToken = yc.mNextPageToken;
                    } else
                    {
                        yc.playlistInit();
                        searchResults = yc.showPlaylist(sk, nextPageToken);
                        nextPageToken = yc.mNextPageToken;
                    }
                }

                // This runs on any page, including later ones reached by scrolling. An empty
                // result shows the not-found dialog, and its OK button finishes the activity.
                if (searchResults == null || searchResults.size() == 0)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mProgressDialog.dismiss();
                            bLoading = false;
                            AlertDialog.Builder builder = new AlertDialog.Builder(YTPlaylistActivity.this, R.style.DefaultAlertDialogTheme);

                            builder.setIcon(R.drawable.nordafen)
                                    .setTitle(getText(R.string.youtube_videos_not_found))
                                    .setMessage(getText(R.string.youtube_videos_not_uploaded_yet))
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });

                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    });
                } else handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The handler was created on the main thread without a looper argument, so
                        // this runs there, where the adapter may be touched.
                        fillYoutubeVideos(searchResults);
                        bLoading = false;

                        String broadcast = U.isBroadcasting() ? "_BC" : "";

                        // Same saved-index check as in onCreate, but here the stored mode alone
                        // decides, without the intent flag.
                        int idxPlaylist = SagedPref.Get(ctx).getInt(broadcast + "PLIDX" + sYT_Title, -1);

                        if (idxPlaylist != -1 && iPlayAutoPlay != YTPL_AUTOPLAY_NO)
                        {
                            mProgressDialog.dismiss();
                            startYtActivity(idxPlaylist);
                            if (iPlayAutoPlay == YTPL_AUTOPLAY_JUSTONE) finish();
                            iPlayAutoPlay = YTPL_AUTOPLAY_NO;
                        } else mProgressDialog.dismiss();
                    }
                });
            }
        }.start();
    }

    private void createYTVideoItems()
    {
        List<YTVideoItem> YTVitems = new ArrayList<>();

        // Only the thumbnail split omits the -1 limit, so trailing empty thumbnails are dropped.
        // With delimiter "|" and thumbnails "a|b|", two items are built. Each other field must
        // have at least that many entries.
        String[] w_vdesc = sVDesc.split(sDelimit, -1);
        String[] w_vthumb = sVThumb.split(sDelimit);
        String[] w_vids = sVId.split(sDelimit, -1);
        String[] w_vtitle = sVTitle.split(sDelimit, -1);
        String[] w_vlength = sVLength.split(sDelimit, -1);

        iVidsToPlay = w_vthumb.length;

        for (int i = 0; i < iVidsToPlay; i++)
        {
            YTVideoItem item = new YTVideoItem();
            item.setVidIdx(i);
            item.setId(w_vids[i]);
            item.setTitle(w_vtitle[i]);
            item.setDescription(w_vdesc[i]);
            item.setThumbnailURL(w_vthumb[i]);
            item.setLength(w_vlength[i]);

            YTVitems.add(item);
        }
        fillYoutubeVideos(YTVitems);
    }

    /**
     * Copies the adapter's list, including every page loaded so far, into parallel arrays for the
     * player. An index past the end is clamped to the last item: with 5 items, index 7 becomes 4.
     */
    private void startYtActivity(int iPlaylistIndex)
    {
        // This local name hides the field and reads the adapter's list instead.
        List<YTVideoItem> searchResults = youtubeAdapter.mVideoList;

        int iSz = searchResults.size();
        String[] arId = new String[iSz];
        String[] arTitle = new String[iSz];
        int[] arLength = new int[iSz];
        for (int ii = 0; ii < iSz; ii++)
        {
            arId[ii] = searchResults.get(ii).getId();
            arTitle[ii] = searchResults.get(ii).getTitle();
            arLength[ii] = searchResults.get(ii).getLength();
        }

        Intent intent = new Intent(ctx, YTPlayerActivity.class);
        intent.putExtra("EXTRA_YT_ISPLAYLIST", true);
        intent.putExtra("EXTRA_YT_IDX", iPlaylistIndex >= iSz ? iSz-1 : iPlaylistIndex);
        intent.putExtra("EXTRA_YT_URL", arId);
        intent.putExtra("EXTRA_YT_TITLE", arTitle);
        intent.putExtra("EXTRA_YT_LENGTH", arLength);
        intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", iWebViewModeBits);

        // Request code 600 is matched in onActivityResult.
        startWBActivityDurationForResult(intent, 600);
    }

    /**
     * The first call creates the adapter over the given items. Later calls append to the adapter's
     * list, build a new adapter over it, and scroll back to the last fully visible row so the view
     * does not jump to the top.
     */
    private void fillYoutubeVideos(List<YTVideoItem> YTVItems)
    {
        if (youtubeAdapter == null)
        {
            youtubeAdapter = new YTYoutubeAdapter(this, ctx, YTVItems, iWebViewModeBits, iWebViewType, -1);
            youtubeAdapter.setItemsPerRow(1);
            mRecyclerView.setAdapter(youtubeAdapter);
            youtubeAdapter.notifyDataSetChanged();
        } else
        {
            // saving current scroll position
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            // Read before the adapter is replaced, since setting a new adapter resets the
            // position.
            int currentPositionRecyclerView = mLayoutManager.findLastCompletelyVisibleItemPosition();

            //adding next page of the searched videos to the current list
            youtubeAdapter.mVideoList.addAll(YTVItems);
            //replacing it on the recycler view
            youtubeAdapter = new YTYoutubeAdapter(this, ctx, youtubeAdapter.mVideoList, iWebViewModeBits, iWebViewType, -1);
            youtubeAdapter.setItemsPerRow(1);
            //replacing old adapter by new one on recycler view
            mRecyclerView.setAdapter(youtubeAdapter);
            youtubeAdapter.notifyDataSetChanged();

            // restoring old position on recycler view
            mLayoutManager.scrollToPositionWithOffset(currentPositionRecyclerView, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A result of 601 for request 600 is passed to the superclass as request 888 with result
        // 999; every other result is passed on unchanged.
        if (requestCode == 600 && resultCode == 601)

            super.onActivityResult(888, 999, data);

        else super.onActivityResult(requestCode, resultCode, data);
    }

}
