/*
 * Binds dialog_choice_item, whose sole view is a TextView root. Unlike the other single-view
 * bindings here, it exposes no named field, only getRoot(). bind checks for null and casts.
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

public final class DialogChoiceItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private DialogChoiceItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChoiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChoiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_choice_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChoiceItemBinding bind(@NonNull View rootView) {
    // Without this guard a null root would pass the cast and be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    return new DialogChoiceItemBinding((TextView) rootView);
  }
}
