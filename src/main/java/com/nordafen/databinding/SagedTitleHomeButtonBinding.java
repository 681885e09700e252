/*
 * Inflates or wraps a layout whose root view is itself a SagedImageButton, and returns a binding
 * that holds that view. Both inflate overloads end in bind. bind casts the root and stores the
 * same object in rootView and btnHomehome, so both fields always refer to one view.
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

public final class SagedTitleHomeButtonBinding implements ViewBinding {
  @NonNull
  private final SagedImageButton rootView;

  @NonNull
  public final SagedImageButton btnHomehome;

  private SagedTitleHomeButtonBinding(@NonNull SagedImageButton rootView,
      @NonNull SagedImageButton btnHomehome) {
    this.rootView = rootView;
    this.btnHomehome = btnHomehome;
  }

  @Override
  @NonNull
  public SagedImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static SagedTitleHomeButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SagedTitleHomeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // without adding the view. Adding happens below, only on request, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.saged_title_home_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SagedTitleHomeButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException; there are no child lookups
    // because the root is the only bound view.
    SagedImageButton btnHomehome = (SagedImageButton) rootView;

    return new SagedTitleHomeButtonBinding((SagedImageButton) rootView, btnHomehome);
  }
}
