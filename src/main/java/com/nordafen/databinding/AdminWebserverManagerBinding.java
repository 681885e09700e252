/*
 * Wraps the web server manager panel's root LinearLayout with typed references to seven required
 * children: two MaterialButtons, an ImageButton, an ImageView, a nested LinearLayout and two
 * TextViews. inflate inflates admin_webserver_manager and delegates to bind. bind checks the
 * children one by one in field order and throws a NullPointerException on the first missing id.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.nordafen.R;

public final class AdminWebserverManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton bnWebServeStartStop;

  @NonNull
  public final MaterialButton bnWebServerCancel;

  @NonNull
  public final ImageButton ibWebPathSelect;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final LinearLayout llQrCode;

  @NonNull
  public final TextView tvUrl;

  @NonNull
  public final TextView tvbWebPathSelect;

  private AdminWebserverManagerBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton bnWebServeStartStop, @NonNull MaterialButton bnWebServerCancel,
      @NonNull ImageButton ibWebPathSelect, @NonNull ImageView ivQrCode,
      @NonNull LinearLayout llQrCode, @NonNull TextView tvUrl, @NonNull TextView tvbWebPathSelect) {
    this.rootView = rootView;
    this.bnWebServeStartStop = bnWebServeStartStop;
    this.bnWebServerCancel = bnWebServerCancel;
    this.ibWebPathSelect = ibWebPathSelect;
    this.ivQrCode = ivQrCode;
    this.llQrCode = llQrCode;
    this.tvUrl = tvUrl;
    this.tvbWebPathSelect = tvbWebPathSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminWebserverManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent, so the root gets no layout params from a
    // container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminWebserverManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with attach set to false lets the inflater size the root from the parent's
    // layout params without attaching it. Attaching then happens once, in addView.
    View root = inflater.inflate(R.layout.admin_webserver_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminWebserverManagerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order. If both ivQrCode and tvUrl were absent, the break at
    // ivQrCode fires first and only that id is reported.
    missingId: {
      id = R.id.bnWebServeStartStop;
      MaterialButton bnWebServeStartStop = ViewBindings.findChildViewById(rootView, id);
      if (bnWebServeStartStop == null) {
        break missingId;
      }

      id = R.id.bnWebServerCancel;
      MaterialButton bnWebServerCancel = ViewBindings.findChildViewById(rootView, id);
      if (bnWebServerCancel == null) {
        break missingId;
      }

      id = R.id.ibWebPathSelect;
      ImageButton ibWebPathSelect = ViewBindings.findChildViewById(rootView, id);
      if (ibWebPathSelect == null) {
        break missingId;
      }

      id = R.id.ivQrCode;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.llQrCode;
      LinearLayout llQrCode = ViewBindings.findChildViewById(rootView, id);
      if (llQrCode == null) {
        break missingId;
      }

      id = R.id.tvUrl;
      TextView tvUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvUrl == null) {
        break missingId;
      }

      id = R.id.tvbWebPathSelect;
      TextView tvbWebPathSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvbWebPathSelect == null) {
        break missingId;
      }

      // Only reached when all seven lookups returned non-null, so every public field of the new
      // binding is set. The root cast still needs a LinearLayout root.
      return new AdminWebserverManagerBinding((LinearLayout) rootView, bnWebServeStartStop,
          bnWebServerCancel, ibWebPathSelect, ivQrCode, llQrCode, tvUrl, tvbWebPathSelect);
    }
    // The message carries the id's full resource name, such as package:id/tvUrl, rather than the
    // raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
