/*
 * Binds bible_book_button, a RelativeLayout root holding two required TextViews, tvBbbIndex and
 * tvBook. inflate inflates the layout and delegates to bind. bind looks both up by id, in that
 * order, and throws a NullPointerException naming the first one not found.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordafen.R;

public final class BibleBookButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvBbbIndex;

  /**
   * Unlike the same-named field of AppItemCaptionBinding, this tvBook is a child found by id, not
   * the root itself.
   */
  @NonNull
  public final TextView tvBook;

  private BibleBookButtonBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvBbbIndex,
      @NonNull TextView tvBook) {
    this.rootView = rootView;
    this.tvBbbIndex = tvBbbIndex;
    this.tvBook = tvBook;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BibleBookButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BibleBookButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bible_book_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BibleBookButtonBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return to the throw. If tvBbbIndex is found but tvBook is not, id has
    // already been updated to R.id.tvBook, so tvBook is the id reported.
    missingId: {
      id = R.id.tvBbbIndex;
      TextView tvBbbIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvBbbIndex == null) {
        break missingId;
      }

      id = R.id.tvBook;
      TextView tvBook = ViewBindings.findChildViewById(rootView, id);
      if (tvBook == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; any other root type throws ClassCastException.
      return new BibleBookButtonBinding((RelativeLayout) rootView, tvBbbIndex, tvBook);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
