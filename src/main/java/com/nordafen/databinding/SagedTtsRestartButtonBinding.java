/*
 * Inflates or wraps a layout made of one ImageView and returns a binding holding it as rootView
 * and bnTtsRestart. inflate delegates to bind after optionally adding the view to a parent. bind
 * checks for null, casts, and builds the binding.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nordafen.R;

public final class SagedTtsRestartButtonBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView bnTtsRestart;

  private SagedTtsRestartButtonBinding(@NonNull ImageView rootView,
      @NonNull ImageView bnTtsRestart) {
    this.rootView = rootView;
    this.bnTtsRestart = bnTtsRestart;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static SagedTtsRestartButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SagedTtsRestartButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params at this step; the view joins parent below, when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.saged_tts_restart_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SagedTtsRestartButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no child lookup: the root itself is bnTtsRestart, and a root of another type fails
    // at this cast with ClassCastException.
    ImageView bnTtsRestart = (ImageView) rootView;

    return new SagedTtsRestartButtonBinding((ImageView) rootView, bnTtsRestart);
  }
}
