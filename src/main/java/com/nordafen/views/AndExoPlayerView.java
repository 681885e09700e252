/*
 * Plays media in an embedded ExoPlayer, shows loading and retry overlays, and hides an optional
 * title bar and title row while the controller is hidden or fullscreen is on. init builds the
 * player and wires every listener. When playback ends, continueReading reads two preferences and
 * does one of three things: plays the next list item through setSource, asks BiblePlayerActivity
 * for another page, or loops or finishes through endOfMedia. setSeekTo and setSource share
 * lSeekTo, a start position held until a source exists. On detach the player is released.
 */
package com.nordafen.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.nordafen.R;
import com.nordafen.activities.BiblePlayerActivity;
import com.nordafen.activities.helpers.MainHelper;
import com.nordafen.databinding.LayoutPlayerBaseBinding;
import com.nordafen.utils.F;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.U;

/**
 * ExoPlayer view: a SimpleExoPlayerView with loading and retry overlays. The header views follow
 * the controller; at the end of a medium it goes on as EXTRA_MEDIA_CONTINUOUS_READ says.
 */
public class AndExoPlayerView extends LinearLayout {
    public SimpleExoPlayer simpleExoPlayer;

    private LayoutPlayerBaseBinding binding;
    private SagedTitleBar sagedTitleBar;
    private View vwTitleRow;
    /**
     * Start position in milliseconds for the next setSource; reset to 0 once used, so later
     * sources start at the beginning.
     */
    private long lSeekTo = 0;
    /**
     * Only changes the enter/exit icons and header visibility here; while true, showHeaders keeps
     * the headers hidden.
     */
    private boolean bFullscreen = false;

    public AndExoPlayerView(Context context) {
        super(context);
        init(context);
    }

    public AndExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AndExoPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        binding = LayoutPlayerBaseBinding.inflate(LayoutInflater.from(context), this, true);
        simpleExoPlayer = new SimpleExoPlayer.Builder(context).build();
        simpleExoPlayer.setPlayWhenReady(true);
        simpleExoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                binding.linearLayoutLoading.getRoot().setVisibility(state == Player.STATE_BUFFERING ? VISIBLE : GONE);
                // Runs continueReading on a later pass of the message queue rather than inside the
                // player's own listener callback.
                if (state == Player.STATE_ENDED) post(() -> continueReading());
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Tapping Try again calls prepare again on the media item already set.
                binding.linearLayoutLoading.getRoot().setVisibility(GONE);
                binding.linearLayoutRetry.getRoot().setVisibility(VISIBLE);
            }
        });
        binding.simpleExoPlayerView.setPlayer(simpleExoPlayer);
        binding.simpleExoPlayerView.setControllerVisibilityListener(visibility -> showHeaders(visibility == VISIBLE));
        binding.linearLayoutLoading.getRoot().setVisibility(GONE);
        binding.linearLayoutRetry.getRoot().setVisibility(GONE);
        binding.linearLayoutRetry.appCompatButtonTryAgain.setOnClickListener(v -> {
            binding.linearLayoutRetry.getRoot().setVisibility(GONE);
            simpleExoPlayer.prepare();
        });
        // Both ids are looked up in the inflated player layout; if either is absent, the
        // setVisibility calls below throw NullPointerException.
        View vwEnter = findViewById(R.id.exo_enter_fullscreen);
        View vwExit = findViewById(R.id.exo_exit_fullscreen);
        vwExit.setVisibility(GONE);
        vwEnter.setOnClickListener(v -> {
            bFullscreen = true;
            vwEnter.setVisibility(GONE);
            vwExit.setVisibility(VISIBLE);
            showHeaders(false);
        });
        vwExit.setOnClickListener(v -> {
            bFullscreen = false;
            vwExit.setVisibility(GONE);
            vwEnter.setVisibility(VISIBLE);
            showHeaders(true);
        });
    }

    // the headers follow the controller only while the player is shown
    private void showHeaders(boolean bShow) {
        // While the player view is not visible, header visibility is left to setVisibility, which
        // has already restored the headers.
        if (getVisibility() != VISIBLE) return;
        // For example, the controller appearing with bFullscreen true gives GONE, so fullscreen
        // keeps the headers hidden.
        int iVis = (bShow && !bFullscreen) ? VISIBLE : GONE;
        if (sagedTitleBar != null) sagedTitleBar.setVisibility(iVis);
        if (vwTitleRow != null) vwTitleRow.setVisibility(iVis);
    }

    private Activity getActivity() {
        Context c = getContext();
        // Unwraps ContextWrapper layers until an Activity is reached; returns null if the chain
        // ends without one.
        while (c instanceof ContextWrapper && !(c instanceof Activity))
            c = ((ContextWrapper) c).getBaseContext();
        return (c instanceof Activity) ? (Activity) c : null;
    }

    private BiblePlayerActivity getBiblePlayer() {
        return (getActivity() instanceof BiblePlayerActivity) ? (BiblePlayerActivity) getActivity() : null;
    }

    // ":loop" plays a single medium again; ":finish" closes the player at the end of the medium or list
    private void endOfMedia(int iPlayerMode) {
        // The mode is a bit mask and LOOP is tested first, so a mode with both bits loops and
        // never finishes; with neither bit, playback stays ended.
        if ((iPlayerMode & G.PREF_PLAYER_MODE_LOOP) != 0) {
            simpleExoPlayer.seekTo(0);
            simpleExoPlayer.setPlayWhenReady(true);
        } else if ((iPlayerMode & G.PREF_PLAYER_MODE_FINISH) != 0 && getActivity() != null)
            getActivity().finish();
    }

    private void continueReading() {
        Context ctx = getContext();
        int iCRead = SagedPref.Get(ctx).getInt(G.EXTRA_MEDIA_CONTINUOUS_READ, G.EXTRA_MEDIA_CONTINUOUS_DEFAULT);
        int iPlayerMode = SagedPref.Get(ctx).getInt(G.PREF_PLAYER_MODE, G.PREF_PLAYER_MODE_DEFAULT);
        if (iCRead == G.EXTRA_MEDIA_CONTINUOUS_MEDIALIST) {
            // A null result is handled like the end of a single medium.
            String sMediaUrl = MainHelper.playPrevNextThisMedia(ctx, 1, 0);
            if (sMediaUrl == null) {
                endOfMedia(iPlayerMode);
                return;
            }
            if (sagedTitleBar != null) {
                // The title is the last path segment without its extension, e.g. "a/b/Psalm
                // 23.mp3" gives "Psalm 23"; with no slash, lastIndexOf returns -1 and +1 gives 0,
                // so the whole string is used; a name without a dot is kept whole.
                String sName = sMediaUrl.substring(sMediaUrl.lastIndexOf("/") + 1);
                int iDot = sName.lastIndexOf(".");
                sagedTitleBar.setTitle(iDot != -1 ? sName.substring(0, iDot) : sName);
            }
            // The URL is encoded only when F.usingLocalMediaPath returns null; otherwise it is
            // passed as returned.
            setSource(F.usingLocalMediaPath(ctx) != null ? sMediaUrl : U.encodeMediaUrl(sMediaUrl));
            setPlayWhenReady(true);
        } else if (iCRead == G.EXTRA_MEDIA_CONTINUOUS_READ_BIBLE) {
            BiblePlayerActivity act = getBiblePlayer();
            if (act != null) act.showPrevNextBiblePage(true);
        } else endOfMedia(iPlayerMode);
    }

    public void setSource(String sUrl) {
        binding.linearLayoutRetry.getRoot().setVisibility(GONE);
        // Consumes any position saved by setSeekTo as the start of this item.
        simpleExoPlayer.setMediaItem(MediaItem.fromUri(sUrl), lSeekTo);
        lSeekTo = 0;
        simpleExoPlayer.prepare();
    }

    public void setPlayWhenReady(boolean bPlay) {
        simpleExoPlayer.setPlayWhenReady(bPlay);
    }

    public void pausePlayer() {
        simpleExoPlayer.setPlayWhenReady(false);
    }

    public void stopPlayer() {
        simpleExoPlayer.stop();
    }

    // a title row hidden by the caller stays hidden
    public void setHeaderViews(SagedTitleBar titleBar, View titleRow) {
        sagedTitleBar = titleBar;
        // Visibility is checked only at this call; a row hidden now is stored as null, so
        // showHeaders and setVisibility never touch it.
        vwTitleRow = (titleRow != null && titleRow.getVisibility() == VISIBLE) ? titleRow : null;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding the player shows both headers again, undoing whatever showHeaders had hidden.
        if (visibility != VISIBLE && sagedTitleBar != null) sagedTitleBar.setVisibility(VISIBLE);
        if (visibility != VISIBLE && vwTitleRow != null) vwTitleRow.setVisibility(VISIBLE);
    }

    // applied to the next source, or at once when one is set
    public void setSeekTo(long lMs) {
        // With a media item already set, the seek happens at once; otherwise the position waits in
        // lSeekTo for setSource.
        if (simpleExoPlayer.getMediaItemCount() > 0) simpleExoPlayer.seekTo(lMs);
        else lSeekTo = lMs;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Saved only when hosted in BiblePlayerActivity, and read before release below, since the
        // position is taken from the player.
        if (getBiblePlayer() != null)
            SagedPref.PutLong(getContext(), "BIBLE_PLAYBACK_POSITION", simpleExoPlayer.getCurrentPosition());
        simpleExoPlayer.release();
        super.onDetachedFromWindow();
    }
}
