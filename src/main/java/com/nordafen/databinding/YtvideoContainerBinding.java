/*
 * Binds the ytvideo_container layout, holding only its LinearLayout root and no child references.
 * The inflate overloads create the view tree and hand the root to bind, which checks it for null
 * and casts it; getRoot returns it.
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

public final class YtvideoContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private YtvideoContainerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YtvideoContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YtvideoContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand with addView rather than by the inflater, so when it is
    // true parent must be non-null.
    View root = inflater.inflate(R.layout.ytvideo_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YtvideoContainerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the layout's root to be a LinearLayout; any other type throws
    // ClassCastException.
    return new YtvideoContainerBinding((LinearLayout) rootView);
  }
}
