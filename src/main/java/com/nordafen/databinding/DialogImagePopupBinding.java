/*
 * Binds dialog_image_popup, a ConstraintLayout root with two required children: an ImageView and a
 * SagedImageButton. inflate inflates the layout and delegates to bind. bind resolves imageView and
 * then sibStartSlideshow by id, and throws a NullPointerException naming whichever is missing
 * first.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordafen.R;
import com.nordafen.views.SagedImageButton;

public final class DialogImagePopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final SagedImageButton sibStartSlideshow;

  private DialogImagePopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull SagedImageButton sibStartSlideshow) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.sibStartSlideshow = sibStartSlideshow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImagePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImagePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_image_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImagePopupBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup share the one throw below. id always holds the
    // id last searched, so a missing imageView is reported even if sibStartSlideshow is also
    // absent.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.sibStartSlideshow;
      // The lookup's result is cast to SagedImageButton, so a view of another type under this id
      // throws ClassCastException.
      SagedImageButton sibStartSlideshow = ViewBindings.findChildViewById(rootView, id);
      if (sibStartSlideshow == null) {
        break missingId;
      }

      return new DialogImagePopupBinding((ConstraintLayout) rootView, imageView, sibStartSlideshow
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
