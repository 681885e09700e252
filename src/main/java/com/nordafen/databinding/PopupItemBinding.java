/*
 * Binds a popup list item: a LinearLayout root with a comment TextView and a name TextView. Both
 * inflate overloads end in bind. bind finds the two text views by ID and builds the binding only
 * if both exist; otherwise it throws a NullPointerException naming the missing ID.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordafen.R;

public final class PopupItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPopupComment;

  @NonNull
  public final TextView tvPopupName;

  private PopupItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPopupComment,
      @NonNull TextView tvPopupName) {
    this.rootView = rootView;
    this.tvPopupComment = tvPopupComment;
    this.tvPopupName = tvPopupName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so root is the item's own root. parent, if given, only supplies layout
    // parameters unless attachToParent adds the root to it.
    View root = inflater.inflate(R.layout.popup_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The comment view is checked first, so if both are absent the error names tvPopupComment.
      id = R.id.tvPopupComment;
      TextView tvPopupComment = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupComment == null) {
        break missingId;
      }

      id = R.id.tvPopupName;
      TextView tvPopupName = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupName == null) {
        break missingId;
      }

      return new PopupItemBinding((LinearLayout) rootView, tvPopupComment, tvPopupName);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
