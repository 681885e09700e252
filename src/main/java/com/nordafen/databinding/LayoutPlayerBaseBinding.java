/*
 * Exposes the player screen layout as typed fields: a FrameLayout root holding a loading panel, a
 * retry panel, a LinearLayout and an ExoPlayer view. Both inflate overloads build the tree and
 * pass it to bind. bind looks up each child, wraps the two panels in their own binding classes,
 * and builds the instance only when every view is found.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.nordafen.R;

public final class LayoutPlayerBaseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LayoutPlayerLoadingBinding linearLayoutLoading;

  @NonNull
  public final LayoutPlayerRetryBinding linearLayoutRetry;

  @NonNull
  public final LinearLayout lloverlayandexoplayer;

  @NonNull
  public final SimpleExoPlayerView simpleExoPlayerView;

  private LayoutPlayerBaseBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutPlayerLoadingBinding linearLayoutLoading,
      @NonNull LayoutPlayerRetryBinding linearLayoutRetry,
      @NonNull LinearLayout lloverlayandexoplayer,
      @NonNull SimpleExoPlayerView simpleExoPlayerView) {
    this.rootView = rootView;
    this.linearLayoutLoading = linearLayoutLoading;
    this.linearLayoutRetry = linearLayoutRetry;
    this.lloverlayandexoplayer = lloverlayandexoplayer;
    this.simpleExoPlayerView = simpleExoPlayerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlayerBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes inflate return the layout root rather than parent, which bind
    // needs. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_player_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlayerBaseBinding bind(@NonNull View rootView) {
    // id always holds the ID of the latest lookup, so after a break it names the first view not
    // found.
    int id;
    missingId: {
      id = R.id.linearLayoutLoading;
      View linearLayoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutLoading == null) {
        break missingId;
      }
      // The loading panel's bind casts its root to LinearLayout, so the included view must be one.
      LayoutPlayerLoadingBinding binding_linearLayoutLoading = LayoutPlayerLoadingBinding.bind(linearLayoutLoading);

      id = R.id.linearLayoutRetry;
      View linearLayoutRetry = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRetry == null) {
        break missingId;
      }
      // The retry panel's bind does its own lookup and throws with its button's ID before any
      // later view here is checked.
      LayoutPlayerRetryBinding binding_linearLayoutRetry = LayoutPlayerRetryBinding.bind(linearLayoutRetry);

      id = R.id.lloverlayandexoplayer;
      LinearLayout lloverlayandexoplayer = ViewBindings.findChildViewById(rootView, id);
      if (lloverlayandexoplayer == null) {
        break missingId;
      }

      id = R.id.simpleExoPlayerView;
      SimpleExoPlayerView simpleExoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (simpleExoPlayerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new LayoutPlayerBaseBinding((FrameLayout) rootView, binding_linearLayoutLoading,
          binding_linearLayoutRetry, lloverlayandexoplayer, simpleExoPlayerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
