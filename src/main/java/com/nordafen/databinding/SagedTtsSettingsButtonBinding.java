/*
 * Inflates or wraps a layout consisting of a single ImageView and returns a binding in which
 * rootView and bnTtsSettings are the same view. Both inflate overloads end in bind, which does the
 * null check, the cast and the construction.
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

public final class SagedTtsSettingsButtonBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView bnTtsSettings;

  private SagedTtsSettingsButtonBinding(@NonNull ImageView rootView,
      @NonNull ImageView bnTtsSettings) {
    this.rootView = rootView;
    this.bnTtsSettings = bnTtsSettings;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static SagedTtsSettingsButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SagedTtsSettingsButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout's root; attaching with
    // addView afterwards requires parent to be non-null.
    View root = inflater.inflate(R.layout.saged_tts_settings_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SagedTtsSettingsButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView throws ClassCastException here, so no binding is created for
    // it.
    ImageView bnTtsSettings = (ImageView) rootView;

    return new SagedTtsSettingsButtonBinding((ImageView) rootView, bnTtsSettings);
  }
}
