/*
 * Binds the video_player_exo_controllers layout, a LinearLayout root whose sixteen child views are
 * exposed as public final fields: image buttons, text views, layout containers and an ExoPlayer
 * DefaultTimeBar. Construction runs one way: an inflate overload builds the view tree, then bind
 * resolves every child by id in declaration order and passes them all to the private constructor.
 * A binding therefore exists only when each of the sixteen views was found. An absent id stops
 * bind at that point with a NullPointerException naming the resource, and the ids after it are not
 * checked.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.nordafen.R;

public final class VideoPlayerExoControllersBinding implements ViewBinding {
  /**
   * The view given to bind, returned unchanged by getRoot. bind casts it, so the layout's root
   * must be a LinearLayout or a ClassCastException is thrown instead of a binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton btnPagingleft;

  @NonNull
  public final AppCompatImageButton btnPagingright;

  @NonNull
  public final FrameLayout containerFullscreen;

  @NonNull
  public final RelativeLayout containerPlay;

  @NonNull
  public final AppCompatTextView exoDuration;

  @NonNull
  public final AppCompatImageButton exoEnterFullscreen;

  @NonNull
  public final AppCompatImageButton exoExitFullscreen;

  @NonNull
  public final AppCompatImageButton exoPause;

  @NonNull
  public final AppCompatImageButton exoPlay;

  @NonNull
  public final AppCompatTextView exoPosition;

  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final RelativeLayout rlBibleleftsegment;

  @NonNull
  public final RelativeLayout rlBiblenext;

  @NonNull
  public final RelativeLayout rlBibleprev;

  @NonNull
  public final AppCompatTextView tvCfont;

  @NonNull
  public final AppCompatTextView tvSizing;

  private VideoPlayerExoControllersBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton btnPagingleft, @NonNull AppCompatImageButton btnPagingright,
      @NonNull FrameLayout containerFullscreen, @NonNull RelativeLayout containerPlay,
      @NonNull AppCompatTextView exoDuration, @NonNull AppCompatImageButton exoEnterFullscreen,
      @NonNull AppCompatImageButton exoExitFullscreen, @NonNull AppCompatImageButton exoPause,
      @NonNull AppCompatImageButton exoPlay, @NonNull AppCompatTextView exoPosition,
      @NonNull DefaultTimeBar exoProgress, @NonNull RelativeLayout rlBibleleftsegment,
      @NonNull RelativeLayout rlBiblenext, @NonNull RelativeLayout rlBibleprev,
      @NonNull AppCompatTextView tvCfont, @NonNull AppCompatTextView tvSizing) {
    this.rootView = rootView;
    this.btnPagingleft = btnPagingleft;
    this.btnPagingright = btnPagingright;
    this.containerFullscreen = containerFullscreen;
    this.containerPlay = containerPlay;
    this.exoDuration = exoDuration;
    this.exoEnterFullscreen = exoEnterFullscreen;
    this.exoExitFullscreen = exoExitFullscreen;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.rlBibleleftsegment = rlBibleleftsegment;
    this.rlBiblenext = rlBiblenext;
    this.rlBibleprev = rlBibleprev;
    this.tvCfont = tvCfont;
    this.tvSizing = tvSizing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerExoControllersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerExoControllersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create layout params that match it, while false here keeps
    // attaching under the attachToParent check below; if that flag is true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.video_player_exo_controllers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerExoControllersBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the lookup that failed.
    int id;
    // Each step stores the id first and then looks it up. findChildViewById is generic, so its
    // result is cast to the declared type, and a view of another class with a matching id throws
    // ClassCastException rather than reaching the null check.
    missingId: {
      id = R.id.btn_pagingleft;
      AppCompatImageButton btnPagingleft = ViewBindings.findChildViewById(rootView, id);
      if (btnPagingleft == null) {
        break missingId;
      }

      id = R.id.btn_pagingright;
      AppCompatImageButton btnPagingright = ViewBindings.findChildViewById(rootView, id);
      if (btnPagingright == null) {
        break missingId;
      }

      id = R.id.container_fullscreen;
      FrameLayout containerFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (containerFullscreen == null) {
        break missingId;
      }

      id = R.id.container_play;
      RelativeLayout containerPlay = ViewBindings.findChildViewById(rootView, id);
      if (containerPlay == null) {
        break missingId;
      }

      id = R.id.exo_duration;
      AppCompatTextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_enter_fullscreen;
      AppCompatImageButton exoEnterFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (exoEnterFullscreen == null) {
        break missingId;
      }

      id = R.id.exo_exit_fullscreen;
      AppCompatImageButton exoExitFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (exoExitFullscreen == null) {
        break missingId;
      }

      id = R.id.exo_pause;
      AppCompatImageButton exoPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPause == null) {
        break missingId;
      }

      id = R.id.exo_play;
      AppCompatImageButton exoPlay = ViewBindings.findChildViewById(rootView, id);
      if (exoPlay == null) {
        break missingId;
      }

      id = R.id.exo_position;
      AppCompatTextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      // Example: if all ten views before this step are found and exo_progress is absent, the block
      // is left here with id equal to R.id.exo_progress, and rl_bibleleftsegment through tv_sizing
      // are never searched.
      id = R.id.exo_progress;
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.rl_bibleleftsegment;
      RelativeLayout rlBibleleftsegment = ViewBindings.findChildViewById(rootView, id);
      if (rlBibleleftsegment == null) {
        break missingId;
      }

      id = R.id.rl_biblenext;
      RelativeLayout rlBiblenext = ViewBindings.findChildViewById(rootView, id);
      if (rlBiblenext == null) {
        break missingId;
      }

      id = R.id.rl_bibleprev;
      RelativeLayout rlBibleprev = ViewBindings.findChildViewById(rootView, id);
      if (rlBibleprev == null) {
        break missingId;
      }

      id = R.id.tv_cfont;
      AppCompatTextView tvCfont = ViewBindings.findChildViewById(rootView, id);
      if (tvCfont == null) {
        break missingId;
      }

      id = R.id.tv_sizing;
      AppCompatTextView tvSizing = ViewBindings.findChildViewById(rootView, id);
      if (tvSizing == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null views; the arguments follow the
      // constructor's parameter order, which matches the fields.
      return new VideoPlayerExoControllersBinding((LinearLayout) rootView, btnPagingleft,
          btnPagingright, containerFullscreen, containerPlay, exoDuration, exoEnterFullscreen,
          exoExitFullscreen, exoPause, exoPlay, exoPosition, exoProgress, rlBibleleftsegment,
          rlBiblenext, rlBibleprev, tvCfont, tvSizing);
    }
    // getResourceName turns the failing numeric id into its readable resource name, so the message
    // says which id entry is missing from the inflated layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
