/*
 * Inflates or wraps a layout made of a single TextView and returns a binding whose only access to
 * it is getRoot, with no named field. The inflate overloads add the view to a parent on request,
 * then hand it to bind for the null check and cast.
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

public final class SpinnerDropdownItemLargeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SpinnerDropdownItemLargeBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerDropdownItemLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerDropdownItemLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params while the view stays unattached; attaching happens with
    // addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.spinner_dropdown_item_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerDropdownItemLargeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    return new SpinnerDropdownItemLargeBinding((TextView) rootView);
  }
}
