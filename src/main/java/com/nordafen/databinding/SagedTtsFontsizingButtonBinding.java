/*
 * Inflates or wraps a layout whose root is a single AppCompatTextView, and returns a binding that
 * holds it as both rootView and bnTtsFontSizing. The inflate overloads differ only in whether a
 * parent is given and whether the view is added to it. bind does the casting and building for
 * both.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.nordafen.R;

public final class SagedTtsFontsizingButtonBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView bnTtsFontSizing;

  private SagedTtsFontsizingButtonBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView bnTtsFontSizing) {
    this.rootView = rootView;
    this.bnTtsFontSizing = bnTtsFontSizing;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SagedTtsFontsizingButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SagedTtsFontsizingButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root. With true, the
    // inflater would return parent instead, and the cast in bind would no longer see this view.
    View root = inflater.inflate(R.layout.saged_tts_fontsizing_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SagedTtsFontsizingButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppCompatTextView throws ClassCastException here, before any binding
    // is built.
    AppCompatTextView bnTtsFontSizing = (AppCompatTextView) rootView;

    return new SagedTtsFontsizingButtonBinding((AppCompatTextView) rootView, bnTtsFontSizing);
  }
}
