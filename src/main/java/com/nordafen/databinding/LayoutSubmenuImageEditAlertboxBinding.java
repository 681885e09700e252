/*
 * Binds the alert box layout: a LinearLayout root with an image view and a message text view. bind
 * looks up the two children by ID and throws with the first missing ID. It exposes the root under
 * two names, getRoot and llSagedTitleBar.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordafen.R;

public final class LayoutSubmenuImageEditAlertboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView alertImageview;

  @NonNull
  public final TextView alertMessage;

  @NonNull
  public final LinearLayout llSagedTitleBar;

  private LayoutSubmenuImageEditAlertboxBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView alertImageview, @NonNull TextView alertMessage,
      @NonNull LinearLayout llSagedTitleBar) {
    this.rootView = rootView;
    this.alertImageview = alertImageview;
    this.alertMessage = alertMessage;
    this.llSagedTitleBar = llSagedTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSubmenuImageEditAlertboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSubmenuImageEditAlertboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps root as the layout's own root, which bind needs;
    // attaching, if asked, happens next.
    View root = inflater.inflate(R.layout.layout_submenu_image_edit_alertbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSubmenuImageEditAlertboxBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so a break leaves it naming the view not found.
    // alert_imageview is checked before alert_message.
    missingId: {
      id = R.id.alert_imageview;
      ImageView alertImageview = ViewBindings.findChildViewById(rootView, id);
      if (alertImageview == null) {
        break missingId;
      }

      id = R.id.alert_message;
      TextView alertMessage = ViewBindings.findChildViewById(rootView, id);
      if (alertMessage == null) {
        break missingId;
      }

      // llSagedTitleBar is the root view itself, not a child, so it needs no lookup and cannot be
      // reported missing. Both fields refer to the same object.
      LinearLayout llSagedTitleBar = (LinearLayout) rootView;

      return new LayoutSubmenuImageEditAlertboxBinding((LinearLayout) rootView, alertImageview,
          alertMessage, llSagedTitleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
