/*
 * Binds the title bar layout: a LinearLayout root holding a SagedImageButton and a TextView. bind
 * finds the button and the text view by ID and throws with the first missing one's ID. It exposes
 * the root twice, through getRoot and llSagedTitleBar.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordafen.R;
import com.nordafen.views.SagedImageButton;

public final class LayoutTitlebarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SagedImageButton ibtbback;

  @NonNull
  public final LinearLayout llSagedTitleBar;

  @NonNull
  public final TextView tvtbtitle;

  private LayoutTitlebarBinding(@NonNull LinearLayout rootView,
      @NonNull SagedImageButton ibtbback, @NonNull LinearLayout llSagedTitleBar,
      @NonNull TextView tvtbtitle) {
    this.rootView = rootView;
    this.ibtbback = ibtbback;
    this.llSagedTitleBar = llSagedTitleBar;
    this.tvtbtitle = tvtbtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitlebarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitlebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind gets the layout root instead of parent. When
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.layout_titlebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitlebarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ibtbback;
      SagedImageButton ibtbback = ViewBindings.findChildViewById(rootView, id);
      if (ibtbback == null) {
        break missingId;
      }

      // The root itself carries this field, so it is taken by cast rather than lookup. Although it
      // sits between the two lookups, it can never be the ID reported as missing.
      LinearLayout llSagedTitleBar = (LinearLayout) rootView;

      id = R.id.tvtbtitle;
      // This lookup is reached only when ibtbback was found, so a missing title reports
      // tvtbtitle's ID.
      TextView tvtbtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvtbtitle == null) {
        break missingId;
      }

      return new LayoutTitlebarBinding((LinearLayout) rootView, ibtbback, llSagedTitleBar,
          tvtbtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
