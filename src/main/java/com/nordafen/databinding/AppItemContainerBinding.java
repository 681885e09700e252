/*
 * Binds app_item_container, a layout made of a single LinearLayout that is both the root and the
 * bnappitem field. bind looks up no ids; it guards against null and casts the given view, so the
 * binding exposes nothing beneath that LinearLayout.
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

public final class AppItemContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bnappitem;

  private AppItemContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bnappitem) {
    this.rootView = rootView;
    this.bnappitem = bnappitem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppItemContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppItemContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_item_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppItemContainerBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView, instead of being stored silently by the
    // cast and constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This is the same object as rootView, exposed under its own name. A root that is not a
    // LinearLayout throws ClassCastException here.
    LinearLayout bnappitem = (LinearLayout) rootView;

    return new AppItemContainerBinding((LinearLayout) rootView, bnappitem);
  }
}
