/*
 * Inflates or wraps a layout consisting of one ImageView and returns a binding that exposes it as
 * bnTtsToggleLang and as the root. Both inflate overloads funnel into bind. bind rejects a null
 * view, casts it and stores the same reference in both fields.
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

public final class SagedTtsLanguageButtonBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView bnTtsToggleLang;

  private SagedTtsLanguageButtonBinding(@NonNull ImageView rootView,
      @NonNull ImageView bnTtsToggleLang) {
    this.rootView = rootView;
    this.bnTtsToggleLang = bnTtsToggleLang;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static SagedTtsLanguageButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SagedTtsLanguageButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent even though the view is added only afterwards, and only when
    // attachToParent is true; that case needs a non-null parent.
    View root = inflater.inflate(R.layout.saged_tts_language_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SagedTtsLanguageButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the bound view itself, so no id lookup is made and a wrong root type fails only
    // at this cast.
    ImageView bnTtsToggleLang = (ImageView) rootView;

    return new SagedTtsLanguageButtonBinding((ImageView) rootView, bnTtsToggleLang);
  }
}
