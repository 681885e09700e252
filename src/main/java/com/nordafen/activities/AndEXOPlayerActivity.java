/*
 * Plays one media item in an AndExoPlayerView, set up entirely from intent extras: the source URL,
 * caption, artwork, start position, controller behaviour and view-mode bits. In continuous read
 * mode 1, paging buttons and a playlist built from MainActivity's global media list let the user
 * move between items, each resolved through MainHelper.playPrevNextThisMedia. When the user leaves
 * through the back bar or the overlay, the playback position is saved to preferences under a key
 * built from the caption. In mode 1, back first returns from the player to the playlist and only
 * then finishes.
 */
package com.nordafen.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.nordafen.R;
import com.nordafen.activities.helpers.MainHelper;
import com.nordafen.activities.youtube.YTVideoItem;
import com.nordafen.activities.youtube.YTYoutubeAdapter;
import com.nordafen.library.utils.PathUtil;
import com.nordafen.utils.F;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.U;
import com.nordafen.views.AndExoPlayerView;
import com.nordafen.views.SagedImageButton;
import com.nordafen.views.SagedTitleBar;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class AndEXOPlayerActivity extends WBActivity {
  private static final String TAG = AndEXOPlayerActivity.class.getSimpleName();
  /**
   * Tags the video chooser request so that onActivityResult can recognise its reply.
   */
  private final int req_code = 129;
  public String sMediaUrl;
  public String sMediaImageUrl;
  public String sFullMediaImageUrl;
  public String sCaption;
  public String sMediaPlaylistTitle;
  private Context ctx;
  private RecyclerView rvMediaList;
  private AndExoPlayerView andExoPlayerView;
  private LinearLayout llTitle;
  private SagedTitleBar sagedTitleBar;
  /**
   * 0 means a single item and 1 means a playlist with paging; any other value skips the switch, so
   * those controls keep their layout defaults.
   */
  private int iCRead;
  private YTYoutubeAdapter youtubeAdapter;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ctx = getApplicationContext();
    setContentView(R.layout.activity_andexoplayer);
    sMediaImageUrl = getIntent().getStringExtra("EXTRA_MEDIA_PLAYER_IMAGE");
    // This full URL becomes the thumbnail of every playlist row.
    sFullMediaImageUrl = MainHelper.getImageUrl(ctx, sMediaImageUrl);

    boolean bControllerStays = getIntent().getBooleanExtra("EXTRA_MEDIA_CONTROLLER_STAYS", false);

    LinearLayout llOverlay = (LinearLayout) findViewById(R.id.lloverlayandexoplayer);

    int iModeBits = getIntent().getIntExtra("EXTRA_ACTIVITY_VIEWMODE", 0);
    // Bit 0x20 turns the overlay into a tap-to-close area; for example, 0x21 enables it, while
    // 0x01 hides the overlay.
    if ((iModeBits & 0x20) != 0)
      llOverlay.setOnClickListener(v -> {
        // Closing is ignored while broadcasting.
        if (!U.isBroadcasting()) {
          long lBookMark = andExoPlayerView.simpleExoPlayer.getCurrentPosition();
          // U.isBroadcasting() was just false, so the key normally has no prefix; caption "Psalm
          // 23.mp3" gives "AEPOSPsalm 23.mp3".
          SagedPref.PutLong(ctx, (U.isBroadcasting() ? "_BC" : "") + "AEPOS" + sCaption, lBookMark);
          finish();
        }
      });
    else
      llOverlay.setVisibility(View.GONE);

    long lPlaybackPosition = getIntent().getLongExtra("EXTRA_MEDIA_PLAYBACK_POS", 0);

    iCRead = getIntent().getIntExtra("EXTRA_MEDIA_CONTINUOUS_READ", 0);
    SagedPref.PutInt(ctx, "EXTRA_MEDIA_CONTINUOUS_READ", iCRead);
    sagedTitleBar = (SagedTitleBar) findViewById(R.id.saged_title_bar);
    sCaption = getIntent().getStringExtra("EXTRA_MEDIA_CAPTION");
    SagedPref.PutString(ctx, "PREF_PLAYER_CAPTION", sCaption);
    // EXTRA_MEDIA_CAPTION must be present, because trimTitleExtension calls lastIndexOf on it.
    sagedTitleBar.setTitle(trimTitleExtension(sCaption));
    sMediaPlaylistTitle = getIntent().getStringExtra("EXTRA_MEDIA_PLAYLIST_TITLE");
    // The playlist title falls back to the caption and is shown when back returns to the list.
    if (sMediaPlaylistTitle == null || sMediaPlaylistTitle.isEmpty()) {
      sMediaPlaylistTitle = sCaption;
    }

    andExoPlayerView = (AndExoPlayerView) findViewById(R.id.andExoPlayerView);
    rvMediaList = (RecyclerView) findViewById(R.id.rvMediaList);
    llTitle = (LinearLayout) findViewById(R.id.llTitle);
    TextView tvUserChoose = (TextView) findViewById(R.id.tvUSerChoose);
    String sThisTitle = getIntent().getStringExtra("EXTRA_MEDIA_TITLE");
    findViewById(R.id.tv_cfont).setVisibility(View.GONE);
    findViewById(R.id.tv_sizing).setVisibility(View.GONE);
    switch (iCRead) {
      case 0:
        tvUserChoose.setVisibility(View.GONE);
        findViewById(R.id.btn_pagingright).setVisibility(View.GONE);
        findViewById(R.id.btn_pagingleft).setVisibility(View.GONE);
        // In single mode the title row is hidden only when EXTRA_MEDIA_TITLE is missing or empty.
        if (sThisTitle == null || sThisTitle.isEmpty()) {
          findViewById(R.id.llTitle).setVisibility(View.GONE);
        }
        break;
      case 1:
        tvUserChoose.setVisibility(View.GONE);
        findViewById(R.id.btn_pagingright).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_pagingright).setOnClickListener(view -> {
          // Step +1 moves to the next item and -1 to the previous; a null result leaves the player
          // unchanged. For ".../Psalm 23.mp3" the title becomes "Psalm 23".
          String sMediaUrl = MainHelper.playPrevNextThisMedia(ctx, 1, 0);
          if (sMediaUrl == null) return;
          sagedTitleBar.setTitle(trimTitleExtension(sMediaUrl.substring(sMediaUrl.lastIndexOf("/") + 1)));
          // A local media path is used as is; otherwise the URL is encoded first.
          andExoPlayerView.setSource(F.usingLocalMediaPath(ctx) != null ? sMediaUrl : U.encodeMediaUrl(sMediaUrl));
        });
        findViewById(R.id.btn_pagingleft).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_pagingleft).setOnClickListener(view -> {
          String sMediaUrl = MainHelper.playPrevNextThisMedia(ctx, -1, 0);
          if (sMediaUrl == null) return;
          sagedTitleBar.setTitle(trimTitleExtension(sMediaUrl.substring(sMediaUrl.lastIndexOf("/") + 1)));
          andExoPlayerView.setSource(F.usingLocalMediaPath(ctx) != null ? sMediaUrl : U.encodeMediaUrl(sMediaUrl));
        });
        break;
      default:
    }
    Bitmap bmThis;
    // Artwork is replaced only when the image bitmap loads.
    if ((bmThis = MainHelper.getBitmapFromLBNImage(ctx, sMediaImageUrl, "")) != null) {
      SimpleExoPlayerView mPlayerView = (SimpleExoPlayerView) findViewById(R.id.simpleExoPlayerView);
      mPlayerView.setDefaultArtwork(bmThis);
    }

    if (bControllerStays) {
      final PlayerView playerView = andExoPlayerView.findViewById(R.id.simpleExoPlayerView);
      if (playerView != null) {
        // A timeout of -1 keeps the controller on screen instead of letting it auto-hide.
        playerView.setControllerShowTimeoutMs(-1);
      }
    }
    View vwTtitle = findViewById(R.id.llTitle);
    andExoPlayerView.setHeaderViews(sagedTitleBar, vwTtitle);
    andExoPlayerView.setSeekTo(lPlaybackPosition);

    ((SagedImageButton) findViewById(R.id.bar_back)).setOnClickListener(v -> {
      // The bookmark is saved before the branch, so it is kept even when back only returns to the
      // list.
      long lBookMark = andExoPlayerView.simpleExoPlayer.getCurrentPosition();
      SagedPref.PutLong(ctx, (U.isBroadcasting() ? "_BC" : "") + "AEPOS" + sCaption, lBookMark);
      // In mode 1 with the player showing, back pauses and hides the player and shows the list;
      // pressing back again finishes through stopBroadcastAndFinish.
      if (iCRead == 1 && rvMediaList.getVisibility() == View.GONE) {
        llTitle.setVisibility(View.GONE);
        andExoPlayerView.setVisibility(View.GONE);
        rvMediaList.setVisibility(View.VISIBLE);
        andExoPlayerView.pausePlayer();
        sagedTitleBar.setTitle(sMediaPlaylistTitle);
      } else {
        U.stopBroadcastAndFinish(this);
      }
    });
    buildMediaList();

    sMediaUrl = getIntent().getStringExtra("EXTRA_MEDIA_URL");
    // The initial source is used exactly as given in EXTRA_MEDIA_URL, with no encoding step.
    andExoPlayerView.setSource(sMediaUrl);
  }

  private void buildMediaList() {
    rvMediaList.setHasFixedSize(true);
    rvMediaList.setLayoutManager(new LinearLayoutManager(this));
    int itemPosition = 0;
    List<YTVideoItem> YTVitems = new ArrayList<>();
    // Adds one row per playlist entry from 0 to g_iMediaCount - 1; the row ID is the index, and
    // the length is fixed at "00:00".
    for (int i = 0; i < MainActivity.g_iMediaCount; i++) {
      YTVideoItem item = new YTVideoItem();
      item.setVidIdx(i);
      final String sFileName = MainActivity.g_sMediaPlaylist[i];
      int iLastSlash = sFileName.lastIndexOf("/");
      String sMediaTitle = sFileName.substring(iLastSlash + 1);
      item.setId(String.valueOf(i));
      item.setTitle(trimTitleExtension(sMediaTitle));
      item.setDescription("");
      item.setThumbnailURL(sFullMediaImageUrl);
      item.setLength("00:00");
      YTVitems.add(item);
    }
    youtubeAdapter = new YTYoutubeAdapter(this, ctx, YTVitems, 0, 6, -1);
    youtubeAdapter.setYTYoutubeAdapterListener(new YTYoutubeAdapter.YTYoutubeAdapterListener() {
      @Override
      public void startPlayer(int iMediaListIndex) {
        // Step 0 with an explicit index plays the tapped row, then swaps the list for the player
        // and starts playback.
        String sMediaUrl = MainHelper.playPrevNextThisMedia(ctx, 0, iMediaListIndex);
        rvMediaList.setVisibility(View.GONE);
        andExoPlayerView.setVisibility(View.VISIBLE);
        llTitle.setVisibility(View.VISIBLE);
        sagedTitleBar.setTitle(trimTitleExtension(sMediaUrl.substring(sMediaUrl.lastIndexOf("/") + 1)));
        andExoPlayerView.setSource(F.usingLocalMediaPath(ctx) != null ? sMediaUrl : U.encodeMediaUrl(sMediaUrl));
        andExoPlayerView.setPlayWhenReady(true);
      }

      @Override
      public int fetchMoreVideos(boolean bAutoPlay, int iNext) {
        // Always returns 0 without adding rows.
        return 0;
      }
    });
    rvMediaList.setAdapter(youtubeAdapter);
    youtubeAdapter.notifyDataSetChanged();
    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvMediaList.getLayoutManager();
    // itemPosition stays 0, so the list opens at the top.
    linearLayoutManager.scrollToPositionWithOffset(itemPosition, 0);
  }

  /**
   * Drops everything from the last dot: "a.b.mp4" becomes "a.b", ".mp3" becomes an empty string,
   * and a title without a dot is returned unchanged.
   */
  private String trimTitleExtension(String sTitle) {
    String sTrimmedTitle = sTitle;
    int iDot = sTitle.lastIndexOf(".");
    if (iDot != -1) {
      sTrimmedTitle = sTitle.substring(0, iDot);
    }
    return sTrimmedTitle;
  }

  private void selectLocaleVideo() {
    // The chooser opens only when the storage permission check passes; the chosen file comes back
    // through onActivityResult.
    if (U.checkAccessStoragePermission(this)) {
      Intent intent = new Intent();
      intent.setType("video/*");
      intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
      intent.setAction(Intent.ACTION_GET_CONTENT);
      startWBActivityDurationForResult(Intent.createChooser(intent, "Select Video"), req_code);
    }
  }


  private void loadMP4Locale(String filePath) {
    andExoPlayerView.setSource(filePath);
  }

  @Override
  protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
    // Other request codes, and cancelled choices, go to the superclass.
    if (requestCode == req_code && resultCode == RESULT_OK) {
      Uri finalVideoUri = data.getData();
      String filePath;
      try {
        // Turns the returned content Uri into a file path; on failure a toast shows the error and
        // nothing is loaded.
        filePath = PathUtil.getPath(this, finalVideoUri);
        loadMP4Locale(filePath);
      } catch (URISyntaxException e) {
        e.printStackTrace();
        Toast.makeText(this, "Failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }
}
