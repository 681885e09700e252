/*
 * Binds bible_buttons_row, a layout consisting of one LinearLayout that is both the root and
 * bibleButtonsRow. No ids are resolved; bind checks for null and casts, so the binding exposes
 * nothing beneath the row itself.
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

public final class BibleButtonsRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bibleButtonsRow;

  private BibleButtonsRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bibleButtonsRow) {
    this.rootView = rootView;
    this.bibleButtonsRow = bibleButtonsRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BibleButtonsRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BibleButtonsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with attach set to false, then calling addView, keeps the
    // parent's layout params without attaching the root twice.
    View root = inflater.inflate(R.layout.bible_buttons_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BibleButtonsRowBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // bibleButtonsRow and getRoot() return the same instance, so adding views through one changes
    // the other.
    LinearLayout bibleButtonsRow = (LinearLayout) rootView;

    return new BibleButtonsRowBinding((LinearLayout) rootView, bibleButtonsRow);
  }
}
