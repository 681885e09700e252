/*
 * Binds R.layout.activity_andexoplayer and keeps typed references to its player view, title row,
 * media list and text view. inflate builds the tree and passes its root to bind. bind looks up the
 * four children in order and throws if any is absent, so a returned instance never holds a null
 * field.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordafen.R;
import com.nordafen.views.AndExoPlayerView;

public final class ActivityAndexoplayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AndExoPlayerView andExoPlayerView;

  @NonNull
  public final LinearLayout llTitle;

  /**
   * Only the RecyclerView itself is held. Nothing here sets its adapter or layout manager.
   */
  @NonNull
  public final RecyclerView rvMediaList;

  @NonNull
  public final TextView tvUSerChoose;

  private ActivityAndexoplayerBinding(@NonNull LinearLayout rootView,
      @NonNull AndExoPlayerView andExoPlayerView, @NonNull LinearLayout llTitle,
      @NonNull RecyclerView rvMediaList, @NonNull TextView tvUSerChoose) {
    this.rootView = rootView;
    this.andExoPlayerView = andExoPlayerView;
    this.llTitle = llTitle;
    this.rvMediaList = rvMediaList;
    this.tvUSerChoose = tvUSerChoose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAndexoplayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAndexoplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The addView below attaches, not the inflater, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.activity_andexoplayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAndexoplayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Example: if andExoPlayerView and llTitle are found but rvMediaList is not, id is left at
    // R.id.rvMediaList, and the message names that entry.
    missingId: {
      id = R.id.andExoPlayerView;
      AndExoPlayerView andExoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (andExoPlayerView == null) {
        break missingId;
      }

      id = R.id.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.rvMediaList;
      RecyclerView rvMediaList = ViewBindings.findChildViewById(rootView, id);
      if (rvMediaList == null) {
        break missingId;
      }

      id = R.id.tvUSerChoose;
      TextView tvUSerChoose = ViewBindings.findChildViewById(rootView, id);
      if (tvUSerChoose == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new ActivityAndexoplayerBinding((LinearLayout) rootView, andExoPlayerView, llTitle,
          rvMediaList, tvUSerChoose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
