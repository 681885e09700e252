/*
 * Wraps the inflated playlist layout as an object holding its ConstraintLayout root, a
 * SagedTitleBar and a RecyclerView. inflate inflates R.layout.activity_ytplaylist and passes the
 * result to bind, which looks up both views by id and throws a NullPointerException naming the
 * first one it cannot find.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordafen.R;
import com.nordafen.views.SagedTitleBar;

public final class ActivityYtplaylistBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SagedTitleBar sagedTitleBar;

  @NonNull
  public final RecyclerView ytvideosRecyclerView;

  /**
   * Private; bind calls it only after both children are found to be non-null.
   */
  private ActivityYtplaylistBinding(@NonNull ConstraintLayout rootView,
      @NonNull SagedTitleBar sagedTitleBar, @NonNull RecyclerView ytvideosRecyclerView) {
    this.rootView = rootView;
    this.sagedTitleBar = sagedTitleBar;
    this.ytvideosRecyclerView = ytvideosRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYtplaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static ActivityYtplaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the inflated root, not parent, is returned and handed to bind.
    View root = inflater.inflate(R.layout.activity_ytplaylist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root it receives must be a ConstraintLayout; a root of another class throws
   * ClassCastException at construction.
   */
  @NonNull
  public static ActivityYtplaylistBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    // The title bar is checked first, so if both views are absent the message names
    // saged_title_bar.
    missingId: {
      id = R.id.saged_title_bar;
      SagedTitleBar sagedTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (sagedTitleBar == null) {
        break missingId;
      }

      id = R.id.ytvideos_recycler_view;
      RecyclerView ytvideosRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ytvideosRecyclerView == null) {
        break missingId;
      }

      // Reached only when both lookups have returned non-null views.
      return new ActivityYtplaylistBinding((ConstraintLayout) rootView, sagedTitleBar,
          ytvideosRecyclerView);
    }
    // Turns the id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
