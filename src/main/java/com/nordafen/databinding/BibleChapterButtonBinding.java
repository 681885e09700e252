/*
 * Binds bible_chapter_button, whose single TextView is both root and tvChapter. bind resolves no
 * ids; it rejects a null view and casts the given one.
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

public final class BibleChapterButtonBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvChapter;

  private BibleChapterButtonBinding(@NonNull TextView rootView, @NonNull TextView tvChapter) {
    this.rootView = rootView;
    this.tvChapter = tvChapter;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BibleChapterButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BibleChapterButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bible_chapter_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BibleChapterButtonBinding bind(@NonNull View rootView) {
    // A cast of null would not throw, so this check keeps both fields non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This aliases the root. A root of any other view type throws ClassCastException.
    TextView tvChapter = (TextView) rootView;

    return new BibleChapterButtonBinding((TextView) rootView, tvChapter);
  }
}
