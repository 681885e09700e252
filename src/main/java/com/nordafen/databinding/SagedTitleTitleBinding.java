/*
 * Inflates or wraps a layout whose whole content is one TextView, and exposes it both as the root
 * and as barTitle. bind only checks for null and casts, so any TextView root, whichever layout it
 * came from, yields a binding.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nordafen.R;

public final class SagedTitleTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView barTitle;

  private SagedTitleTitleBinding(@NonNull TextView rootView, @NonNull TextView barTitle) {
    this.rootView = rootView;
    this.barTitle = barTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SagedTitleTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SagedTitleTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params even when the view is not added to it; with a null parent and
    // attachToParent false, the view is returned unattached.
    View root = inflater.inflate(R.layout.saged_title_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SagedTitleTitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the root is not a TextView.
    TextView barTitle = (TextView) rootView;

    return new SagedTitleTitleBinding((TextView) rootView, barTitle);
  }
}
