/*
 * Binds the saged_page_app_icon layout, a ConstraintLayout root holding an image view and a text
 * view, to typed fields. inflate produces the view tree and bind resolves the children, so a
 * constructed instance always has every field set.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordafen.R;

public final class SagedPageAppIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bt;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tv;

  private SagedPageAppIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bt, @NonNull ImageView iv, @NonNull TextView tv) {
    this.rootView = rootView;
    this.bt = bt;
    this.iv = iv;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SagedPageAppIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SagedPageAppIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.saged_page_app_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SagedPageAppIconBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a tree whose root is not a ConstraintLayout fails
      // with ClassCastException rather than with the missing-id error.
      ConstraintLayout bt = (ConstraintLayout) rootView;

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      return new SagedPageAppIconBinding((ConstraintLayout) rootView, bt, iv, tv);
    }
    // Reached only through a break, so id then holds R.id.iv or R.id.tv, whichever lookup failed
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
