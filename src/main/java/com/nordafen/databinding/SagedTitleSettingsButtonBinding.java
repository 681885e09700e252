/*
 * Inflates or wraps a layout made of a single SagedImageButton and returns a binding over it. The
 * one-argument inflate delegates with no parent. Both inflate paths end in bind, which checks for
 * null, casts the root and places that same view in both rootView and barSettiongs.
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

public final class SagedTitleSettingsButtonBinding implements ViewBinding {
  @NonNull
  private final SagedImageButton rootView;

  @NonNull
  public final SagedImageButton barSettiongs;

  private SagedTitleSettingsButtonBinding(@NonNull SagedImageButton rootView,
      @NonNull SagedImageButton barSettiongs) {
    this.rootView = rootView;
    this.barSettiongs = barSettiongs;
  }

  @Override
  @NonNull
  public SagedImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static SagedTitleSettingsButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SagedTitleSettingsButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated view is never attached by the inflater itself; with attachToParent true it is
    // added to parent through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.saged_title_settings_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SagedTitleSettingsButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // barSettiongs and rootView are one object, so changing either one changes the other.
    SagedImageButton barSettiongs = (SagedImageButton) rootView;

    return new SagedTitleSettingsButtonBinding((SagedImageButton) rootView, barSettiongs);
  }
}
