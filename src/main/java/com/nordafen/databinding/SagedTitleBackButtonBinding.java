/*
 * Binds the saged_title_back_button layout, whose root is a single SagedImageButton, exposing that
 * view both as the root and as barBack; no children are looked up.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nordafen.R;
import com.nordafen.views.SagedImageButton;

public final class SagedTitleBackButtonBinding implements ViewBinding {
  @NonNull
  private final SagedImageButton rootView;

  /**
   * Same instance as rootView.
   */
  @NonNull
  public final SagedImageButton barBack;

  private SagedTitleBackButtonBinding(@NonNull SagedImageButton rootView,
      @NonNull SagedImageButton barBack) {
    this.rootView = rootView;
    this.barBack = barBack;
  }

  @Override
  @NonNull
  public SagedImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static SagedTitleBackButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SagedTitleBackButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only parent's layout params are used during inflation; attaching, when requested, is a
    // separate addView call.
    View root = inflater.inflate(R.layout.saged_title_back_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SagedTitleBackButtonBinding bind(@NonNull View rootView) {
    // No lookup can report a missing id here, so a null root is rejected explicitly; the cast
    // alone would accept null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a SagedImageButton.
    SagedImageButton barBack = (SagedImageButton) rootView;

    return new SagedTitleBackButtonBinding((SagedImageButton) rootView, barBack);
  }
}
