/*
 * Binds the activity_programscheduler layout, whose only required child is the llcontaineritems
 * LinearLayout. inflate builds the tree and passes it to bind, which checks for that child and
 * wraps both it and the root.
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

public final class ActivityProgramschedulerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llcontaineritems;

  private ActivityProgramschedulerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llcontaineritems) {
    this.rootView = rootView;
    this.llcontaineritems = llcontaineritems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProgramschedulerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProgramschedulerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the layout root; attaching, if requested,
    // happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_programscheduler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProgramschedulerBinding bind(@NonNull View rootView) {
    // With one view to find, the check is made inline instead of in a labeled block.
    int id = R.id.llcontaineritems;
    LinearLayout llcontaineritems = ViewBindings.findChildViewById(rootView, id);
    if (llcontaineritems == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a LinearLayout fails here with ClassCastException.
    return new ActivityProgramschedulerBinding((LinearLayout) rootView, llcontaineritems);
  }
}
