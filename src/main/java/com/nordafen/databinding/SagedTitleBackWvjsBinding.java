/*
 * Exposes the saged_title_back_wvjs layout: a ConstraintLayout root, also available as
 * titleBackWvjs, holding a SagedImageButton with id bar_back and a WebView. inflate builds the
 * tree, and bind finds the two children by id, throwing with the name of the first one that is
 * absent.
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
import com.nordafen.views.SagedImageButton;

public final class SagedTitleBackWvjsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Resolved from R.id.bar_back, not from an id named barBack.
   */
  @NonNull
  public final SagedImageButton barBack;

  @NonNull
  public final ConstraintLayout titleBackWvjs;

  @NonNull
  public final WebView wvWebviewJs;

  private SagedTitleBackWvjsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SagedImageButton barBack, @NonNull ConstraintLayout titleBackWvjs,
      @NonNull WebView wvWebviewJs) {
    this.rootView = rootView;
    this.barBack = barBack;
    this.titleBackWvjs = titleBackWvjs;
    this.wvWebviewJs = wvWebviewJs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SagedTitleBackWvjsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SagedTitleBackWvjsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.saged_title_back_wvjs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SagedTitleBackWvjsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // bar_back is checked before the WebView, so if both are missing the error names bar_back.
      id = R.id.bar_back;
      SagedImageButton barBack = ViewBindings.findChildViewById(rootView, id);
      if (barBack == null) {
        break missingId;
      }

      // The root is cast only after bar_back is found, so a wrong root type then throws
      // ClassCastException instead of the missing-id error.
      ConstraintLayout titleBackWvjs = (ConstraintLayout) rootView;

      id = R.id.wvWebviewJs;
      WebView wvWebviewJs = ViewBindings.findChildViewById(rootView, id);
      if (wvWebviewJs == null) {
        break missingId;
      }

      return new SagedTitleBackWvjsBinding((ConstraintLayout) rootView, barBack, titleBackWvjs,
          wvWebviewJs);
    }
    // id here is R.id.bar_back or R.id.wvWebviewJs, whichever lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
