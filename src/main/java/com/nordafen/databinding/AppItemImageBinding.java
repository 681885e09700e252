/*
 * Binds app_item_image, whose only view is an ImageView serving as both root and iv. bind does no
 * id lookup, only a null check and a cast.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nordafen.R;

public final class AppItemImageBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView iv;

  private AppItemImageBinding(@NonNull ImageView rootView, @NonNull ImageView iv) {
    this.rootView = rootView;
    this.iv = iv;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static AppItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_item_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppItemImageBinding bind(@NonNull View rootView) {
    // Needed because a cast of null succeeds silently and would leave both fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // iv aliases the root. A root of another type throws ClassCastException before the constructor
    // runs.
    ImageView iv = (ImageView) rootView;

    return new AppItemImageBinding((ImageView) rootView, iv);
  }
}
