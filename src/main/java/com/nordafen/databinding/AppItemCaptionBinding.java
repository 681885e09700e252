/*
 * Binds app_item_caption, whose root is itself the only view: a single TextView exposed both as
 * the root and as tvBook. bind performs no lookup; it just checks and casts the given view.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nordafen.R;

public final class AppItemCaptionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvBook;

  private AppItemCaptionBinding(@NonNull TextView rootView, @NonNull TextView tvBook) {
    this.rootView = rootView;
    this.tvBook = tvBook;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AppItemCaptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppItemCaptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_item_caption, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppItemCaptionBinding bind(@NonNull View rootView) {
    // Casting null does not throw, so without this guard a null root would be stored in both
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvBook and rootView are the same object. A root that is not a TextView throws
    // ClassCastException here.
    TextView tvBook = (TextView) rootView;

    return new AppItemCaptionBinding((TextView) rootView, tvBook);
  }
}
