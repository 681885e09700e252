/*
 * Inflates or wraps a layout whose root is a single AppCompatTextView, and returns a binding in
 * which that view serves as both rootView and bnTtsTraditionalSimple. The inflate overloads differ
 * only in parent handling. bind performs the null check and the cast for both.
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

public final class SagedTtsTraditionalsimpleButtonBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView bnTtsTraditionalSimple;

  private SagedTtsTraditionalsimpleButtonBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView bnTtsTraditionalSimple) {
    this.rootView = rootView;
    this.bnTtsTraditionalSimple = bnTtsTraditionalSimple;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SagedTtsTraditionalsimpleButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SagedTtsTraditionalsimpleButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching gives the view parent-derived layout params. The explicit
    // addView then attaches it only when asked, and it needs parent to be non-null in that case.
    View root = inflater.inflate(R.layout.saged_tts_traditionalsimple_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SagedTtsTraditionalsimpleButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the bound view, so there is no lookup by id; a root of any other type
    // fails here with ClassCastException.
    AppCompatTextView bnTtsTraditionalSimple = (AppCompatTextView) rootView;

    return new SagedTtsTraditionalsimpleButtonBinding((AppCompatTextView) rootView,
        bnTtsTraditionalSimple);
  }
}
