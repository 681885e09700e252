/*
 * Binds the activity_browser layout's WebView and SagedTitleBar to final fields. inflate builds
 * the view tree unattached and adds it to a parent only on request, then bind finds both children
 * under the root. The object is built only when both are present; otherwise bind throws a
 * NullPointerException naming the missing id. bind casts the root to ConstraintLayout.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordafen.R;
import com.nordafen.views.SagedTitleBar;

public final class ActivityBrowserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView activityMainWebview;

  @NonNull
  public final SagedTitleBar sagedTitleBar;

  /**
   * Private; only bind calls it, after confirming that both child views exist.
   */
  private ActivityBrowserBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView activityMainWebview, @NonNull SagedTitleBar sagedTitleBar) {
    this.rootView = rootView;
    this.activityMainWebview = activityMainWebview;
    this.sagedTitleBar = sagedTitleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating unattached and then calling addView means bind receives the layout's root, not the
   * parent.
   */
  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrowserBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    // The WebView is checked first, so if both views are absent, the error names
    // activity_main_webview.
    missingId: {
      id = R.id.activity_main_webview;
      WebView activityMainWebview = ViewBindings.findChildViewById(rootView, id);
      if (activityMainWebview == null) {
        break missingId;
      }

      id = R.id.saged_title_bar;
      SagedTitleBar sagedTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (sagedTitleBar == null) {
        break missingId;
      }

      // The cast is reached only after both lookups succeed, so a root of another type fails here
      // with ClassCastException.
      return new ActivityBrowserBinding((ConstraintLayout) rootView, activityMainWebview,
          sagedTitleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
