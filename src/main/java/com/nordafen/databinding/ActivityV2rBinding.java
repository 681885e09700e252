/*
 * Binds the activity_v2r layout, whose root is a DrawerLayout, into final fields. inflate creates
 * the tree and passes its root to bind. bind checks eight child ids one by one and throws a
 * NullPointerException naming the first missing one, then calls the private constructor. The
 * drawerLayout field is never looked up by id: it is the root itself, so rootView and drawerLayout
 * refer to the same object.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.jorgecastilloprz.FABProgressCircle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nordafen.R;

public final class ActivityV2rBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final TextView bnStopV2Ray;

  @NonNull
  public final TextView bnV2rBack;

  /**
   * Same instance as rootView. Because bind fills it by casting the root rather than by an id
   * search, it can only cause a failure through a ClassCastException, never through the missing-id
   * path.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FABProgressCircle fabProgressCircle;

  @NonNull
  public final LinearLayout layoutTest;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTestState;

  private ActivityV2rBinding(@NonNull DrawerLayout rootView, @NonNull TextView bnStopV2Ray,
      @NonNull TextView bnV2rBack, @NonNull DrawerLayout drawerLayout,
      @NonNull FloatingActionButton fab, @NonNull FABProgressCircle fabProgressCircle,
      @NonNull LinearLayout layoutTest, @NonNull CoordinatorLayout mainContent,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvTestState) {
    this.rootView = rootView;
    this.bnStopV2Ray = bnStopV2Ray;
    this.bnV2rBack = bnV2rBack;
    this.drawerLayout = drawerLayout;
    this.fab = fab;
    this.fabProgressCircle = fabProgressCircle;
    this.layoutTest = layoutTest;
    this.mainContent = mainContent;
    this.recyclerView = recyclerView;
    this.tvTestState = tvTestState;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityV2rBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityV2rBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root is the DrawerLayout itself rather than parent, which is what
    // bind must receive.
    View root = inflater.inflate(R.layout.activity_v2r, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityV2rBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bnStopV2Ray;
      // Declared as TextView, so the view under this id may be a TextView or any subclass such as
      // Button; other types fail the cast on assignment.
      TextView bnStopV2Ray = ViewBindings.findChildViewById(rootView, id);
      if (bnStopV2Ray == null) {
        break missingId;
      }

      id = R.id.bnV2rBack;
      TextView bnV2rBack = ViewBindings.findChildViewById(rootView, id);
      if (bnV2rBack == null) {
        break missingId;
      }

      // No lookup is made here, and id keeps the previous value. An id search would not find the
      // root, because findChildViewById only searches below it.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fabProgressCircle;
      FABProgressCircle fabProgressCircle = ViewBindings.findChildViewById(rootView, id);
      if (fabProgressCircle == null) {
        break missingId;
      }

      id = R.id.layout_test;
      LinearLayout layoutTest = ViewBindings.findChildViewById(rootView, id);
      if (layoutTest == null) {
        break missingId;
      }

      // The CoordinatorLayout must be a descendant of the drawer; it is found by the same search
      // as the other children.
      id = R.id.main_content;
      CoordinatorLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_test_state;
      TextView tvTestState = ViewBindings.findChildViewById(rootView, id);
      if (tvTestState == null) {
        break missingId;
      }

      // rootView is cast twice, once for the private root and once more through drawerLayout, and
      // both casts yield the same instance.
      return new ActivityV2rBinding((DrawerLayout) rootView, bnStopV2Ray, bnV2rBack, drawerLayout,
          fab, fabProgressCircle, layoutTest, mainContent, recyclerView, tvTestState);
    }
    // Example: with R.id.recycler_view absent, the later tv_test_state check never runs, and the
    // message ends with :id/recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
