/*
 * Wraps the saged_title_bar layout: a LinearLayout root, also exposed as llSagedTitleBar,
 * containing one SagedTitleBar found by id. Both inflate overloads end in bind, which fails with
 * the resource name if that child is absent.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordafen.R;
import com.nordafen.views.SagedTitleBar;

public final class SagedTitleBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llSagedTitleBar;

  /**
   * Resolved from R.id.saged_title_bar; bind makes sure it is non-null.
   */
  @NonNull
  public final SagedTitleBar sagedTitleBar;

  private SagedTitleBarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llSagedTitleBar, @NonNull SagedTitleBar sagedTitleBar) {
    this.rootView = rootView;
    this.llSagedTitleBar = llSagedTitleBar;
    this.sagedTitleBar = sagedTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SagedTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SagedTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent is used for layout params and is added to
    // separately when attachToParent is true.
    View root = inflater.inflate(R.layout.saged_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SagedTitleBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before the lookup, so a root of another type fails with ClassCastException first.
      LinearLayout llSagedTitleBar = (LinearLayout) rootView;

      id = R.id.saged_title_bar;
      SagedTitleBar sagedTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (sagedTitleBar == null) {
        break missingId;
      }

      return new SagedTitleBarBinding((LinearLayout) rootView, llSagedTitleBar, sagedTitleBar);
    }
    // Only reachable through the break above, so id is always R.id.saged_title_bar and the message
    // ends with a name of the form package:id/saged_title_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
