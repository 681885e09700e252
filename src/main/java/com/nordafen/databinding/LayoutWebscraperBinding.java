/*
 * Binds the web scraper layout, whose LinearLayout root is the only view exposed, under both
 * getRoot and contentView.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nordafen.R;

public final class LayoutWebscraperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentView;

  private LayoutWebscraperBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentView) {
    this.rootView = rootView;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWebscraperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWebscraperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view the layout root. With attachToParent true, a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.layout_webscraper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWebscraperBinding bind(@NonNull View rootView) {
    // A null root is reported by name here, since @NonNull is not checked at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // contentView is the root itself; a root that is not a LinearLayout throws ClassCastException.
    LinearLayout contentView = (LinearLayout) rootView;

    return new LayoutWebscraperBinding((LinearLayout) rootView, contentView);
  }
}
