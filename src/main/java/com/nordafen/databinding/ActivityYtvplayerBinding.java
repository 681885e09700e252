/*
 * Wraps the player screen's root LinearLayout with typed references to its three required
 * children: the sixteen-by-nine container, the playlist header and the YouTube player view. Both
 * inflate overloads inflate activity_ytvplayer and pass the root to bind. bind can also be called
 * on an already inflated view. It resolves each child by id in a fixed order and fails on the
 * first one that is absent.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.nordafen.R;
import com.nordafen.views.SageSixteenByNine;
import com.nordafen.views.SagedPlaylistHeader;

public final class ActivityYtvplayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SageSixteenByNine containerytvplayer;

  @NonNull
  public final SagedPlaylistHeader sagedplaylistheader;

  @NonNull
  public final YouTubePlayerView ytvPlayerView;

  private ActivityYtvplayerBinding(@NonNull LinearLayout rootView,
      @NonNull SageSixteenByNine containerytvplayer, @NonNull SagedPlaylistHeader sagedplaylistheader,
      @NonNull YouTubePlayerView ytvPlayerView) {
    this.rootView = rootView;
    this.containerytvplayer = containerytvplayer;
    this.sagedplaylistheader = sagedplaylistheader;
    this.ytvPlayerView = ytvPlayerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYtvplayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYtvplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build the root's layout params from it. False
    // leaves attaching to the addView below, which throws NullPointerException if attachToParent
    // is true and parent is null.
    View root = inflater.inflate(R.layout.activity_ytvplayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityYtvplayerBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id before searching, so a break leaves id naming the first missing
    // view. For example, if the header is absent, id holds R.id.sagedplaylistheader and the
    // message names it.
    missingId: {
      id = R.id.containerytvplayer;
      SageSixteenByNine containerytvplayer = ViewBindings.findChildViewById(rootView, id);
      if (containerytvplayer == null) {
        break missingId;
      }

      id = R.id.sagedplaylistheader;
      SagedPlaylistHeader sagedplaylistheader = ViewBindings.findChildViewById(rootView, id);
      if (sagedplaylistheader == null) {
        break missingId;
      }

      id = R.id.ytv_player_view;
      YouTubePlayerView ytvPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (ytvPlayerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityYtvplayerBinding((LinearLayout) rootView, containerytvplayer,
          sagedplaylistheader, ytvPlayerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
