/*
 * Binds the activity_popup layout. inflate builds the tree and passes it to bind, which looks up
 * two TextViews, a RecyclerView and a SagedTitleBar by id. It returns them as final fields, or
 * throws naming the first one it cannot find.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordafen.R;
import com.nordafen.views.SagedTitleBar;

public final class ActivityPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancelSettings;

  @NonNull
  public final TextView btnSaveSettings;

  @NonNull
  public final RecyclerView rvItems;

  /**
   * Looked up under R.id.saged_title_bar, which is spelled differently from this field, so search
   * by the id when editing the layout.
   */
  @NonNull
  public final SagedTitleBar sagedTitleBar;

  private ActivityPopupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCancelSettings, @NonNull TextView btnSaveSettings,
      @NonNull RecyclerView rvItems, @NonNull SagedTitleBar sagedTitleBar) {
    this.rootView = rootView;
    this.btnCancelSettings = btnCancelSettings;
    this.btnSaveSettings = btnSaveSettings;
    this.rvItems = rvItems;
    this.sagedTitleBar = sagedTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only lends layout params, and the returned view stays
    // the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_popup, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPopupBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is set before every lookup, so after a break it holds the id of the view that was not
    // found.
    missingId: {
      id = R.id.btnCancelSettings;
      TextView btnCancelSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelSettings == null) {
        break missingId;
      }

      id = R.id.btnSaveSettings;
      TextView btnSaveSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveSettings == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.saged_title_bar;
      SagedTitleBar sagedTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (sagedTitleBar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityPopupBinding((LinearLayout) rootView, btnCancelSettings, btnSaveSettings,
          rvItems, sagedTitleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
