/*
 * Binds the retry layout, a LinearLayout root with a single button that bind finds by ID and
 * exposes as appCompatButtonTryAgain. Both inflate overloads funnel into bind, which throws if the
 * button is absent.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordafen.R;

public final class LayoutPlayerRetryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton appCompatButtonTryAgain;

  private LayoutPlayerRetryBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton appCompatButtonTryAgain) {
    this.rootView = rootView;
    this.appCompatButtonTryAgain = appCompatButtonTryAgain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerRetryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlayerRetryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root. When attachToParent is true the root is added
    // to parent below, and parent must then not be null.
    View root = inflater.inflate(R.layout.layout_player_retry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlayerRetryBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump to the error path while id still holds the
    // missing view's ID.
    missingId: {
      id = R.id.appCompatButton_try_again;
      AppCompatButton appCompatButtonTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (appCompatButtonTryAgain == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutPlayerRetryBinding((LinearLayout) rootView, appCompatButtonTryAgain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
