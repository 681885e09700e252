/*
 * Binds the ytvideo_item layout, whose root is a CardView holding four TextViews, an ImageView and
 * a RelativeLayout. bind finds the six children by id in a fixed order and stops at the first one
 * missing, throwing with its resource name. Otherwise it builds the binding. The inflate overloads
 * inflate the layout first and then delegate to bind.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordafen.R;

public final class YtvideoItemBinding implements ViewBinding {
  /**
   * The root is typed as CardView, so getRoot returns a CardView and bind's final cast needs the
   * layout's root to be one.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView ytvideoDescription;

  @NonNull
  public final TextView ytvideoId;

  @NonNull
  public final TextView ytvideoIndex;

  @NonNull
  public final ImageView ytvideoThumbnail;

  @NonNull
  public final TextView ytvideoTitle;

  @NonNull
  public final RelativeLayout ytvideoView;

  private YtvideoItemBinding(@NonNull CardView rootView, @NonNull TextView ytvideoDescription,
      @NonNull TextView ytvideoId, @NonNull TextView ytvideoIndex,
      @NonNull ImageView ytvideoThumbnail, @NonNull TextView ytvideoTitle,
      @NonNull RelativeLayout ytvideoView) {
    this.rootView = rootView;
    this.ytvideoDescription = ytvideoDescription;
    this.ytvideoId = ytvideoId;
    this.ytvideoIndex = ytvideoIndex;
    this.ytvideoThumbnail = ytvideoThumbnail;
    this.ytvideoTitle = ytvideoTitle;
    this.ytvideoView = ytvideoView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static YtvideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YtvideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens in the branch below, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.ytvideo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YtvideoItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the lookup that failed.
    int id;
    // Example: if ytvideo_description, ytvideo_id and ytvideo_index are found but
    // ytvideo_thumbnail is not, id is R.id.ytvideo_thumbnail when the block exits, and
    // ytvideo_title and ytvideo_view are never searched.
    missingId: {
      id = R.id.ytvideo_description;
      TextView ytvideoDescription = ViewBindings.findChildViewById(rootView, id);
      if (ytvideoDescription == null) {
        break missingId;
      }

      id = R.id.ytvideo_id;
      TextView ytvideoId = ViewBindings.findChildViewById(rootView, id);
      if (ytvideoId == null) {
        break missingId;
      }

      id = R.id.ytvideo_index;
      TextView ytvideoIndex = ViewBindings.findChildViewById(rootView, id);
      if (ytvideoIndex == null) {
        break missingId;
      }

      id = R.id.ytvideo_thumbnail;
      ImageView ytvideoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ytvideoThumbnail == null) {
        break missingId;
      }

      id = R.id.ytvideo_title;
      TextView ytvideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (ytvideoTitle == null) {
        break missingId;
      }

      id = R.id.ytvideo_view;
      RelativeLayout ytvideoView = ViewBindings.findChildViewById(rootView, id);
      if (ytvideoView == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed.
      return new YtvideoItemBinding((CardView) rootView, ytvideoDescription, ytvideoId, ytvideoIndex,
          ytvideoThumbnail, ytvideoTitle, ytvideoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
