/*
 * Wraps an inflated activity_slides layout, keeping its ConstraintLayout root and eleven named
 * views as public final fields. The inflate methods build the tree and hand it to bind. bind
 * checks each id in turn and either constructs the binding or throws for the first view it cannot
 * find. Callers then use the fields directly, with no further lookups.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordafen.R;
import com.nordafen.views.SagedTitleBar;

public final class ActivitySlidesBinding implements ViewBinding {
  /**
   * Set from the View given to bind, which therefore must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final ImageButton ibSSRadioPause;

  @NonNull
  public final LinearLayout llSlidesBackground;

  @NonNull
  public final LinearLayout llsnackbar;

  @NonNull
  public final ProgressBar pbFetchingItems;

  @NonNull
  public final RelativeLayout rlslide1;

  @NonNull
  public final RelativeLayout rlslide2;

  /**
   * Typed as the app's SagedTitleBar view class. Its id, saged_title_bar, is also bound by
   * ActivityTtsmainBinding.
   */
  @NonNull
  public final SagedTitleBar sagedTitleBar;

  /**
   * Bound with its CoordinatorLayout type, so callers can use it as one without a cast.
   */
  @NonNull
  public final CoordinatorLayout snackbarHere;

  @NonNull
  public final WebView wvweather;

  @NonNull
  public final RecyclerView ytvideosRecyclerView;

  private ActivitySlidesBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentView, @NonNull ImageButton ibSSRadioPause,
      @NonNull LinearLayout llSlidesBackground, @NonNull LinearLayout llsnackbar,
      @NonNull ProgressBar pbFetchingItems, @NonNull RelativeLayout rlslide1,
      @NonNull RelativeLayout rlslide2, @NonNull SagedTitleBar sagedTitleBar,
      @NonNull CoordinatorLayout snackbarHere, @NonNull WebView wvweather,
      @NonNull RecyclerView ytvideosRecyclerView) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.ibSSRadioPause = ibSSRadioPause;
    this.llSlidesBackground = llSlidesBackground;
    this.llsnackbar = llsnackbar;
    this.pbFetchingItems = pbFetchingItems;
    this.rlslide1 = rlslide1;
    this.rlslide2 = rlslide2;
    this.sagedTitleBar = sagedTitleBar;
    this.snackbarHere = snackbarHere;
    this.wvweather = wvweather;
    this.ytvideosRecyclerView = ytvideosRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySlidesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, for a tree that is installed later, such as with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySlidesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so it returns the layout's root itself,
    // while a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_slides, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySlidesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in "id" for the error below.
    int id;
    // Ids are checked in declaration order, so when several views are missing the error names the
    // earliest, such as contentView before wvweather.
    missingId: {
      id = R.id.contentView;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.ibSSRadioPause;
      ImageButton ibSSRadioPause = ViewBindings.findChildViewById(rootView, id);
      if (ibSSRadioPause == null) {
        break missingId;
      }

      id = R.id.llSlidesBackground;
      LinearLayout llSlidesBackground = ViewBindings.findChildViewById(rootView, id);
      if (llSlidesBackground == null) {
        break missingId;
      }

      id = R.id.llsnackbar;
      LinearLayout llsnackbar = ViewBindings.findChildViewById(rootView, id);
      if (llsnackbar == null) {
        break missingId;
      }

      id = R.id.pbFetchingItems;
      ProgressBar pbFetchingItems = ViewBindings.findChildViewById(rootView, id);
      if (pbFetchingItems == null) {
        break missingId;
      }

      id = R.id.rlslide1;
      RelativeLayout rlslide1 = ViewBindings.findChildViewById(rootView, id);
      if (rlslide1 == null) {
        break missingId;
      }

      id = R.id.rlslide2;
      RelativeLayout rlslide2 = ViewBindings.findChildViewById(rootView, id);
      if (rlslide2 == null) {
        break missingId;
      }

      // The resource name differs from the field name: saged_title_bar maps to sagedTitleBar, just
      // as snackbar_here and ytvideos_recycler_view map to their camel-case fields.
      id = R.id.saged_title_bar;
      SagedTitleBar sagedTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (sagedTitleBar == null) {
        break missingId;
      }

      id = R.id.snackbar_here;
      CoordinatorLayout snackbarHere = ViewBindings.findChildViewById(rootView, id);
      if (snackbarHere == null) {
        break missingId;
      }

      id = R.id.wvweather;
      WebView wvweather = ViewBindings.findChildViewById(rootView, id);
      if (wvweather == null) {
        break missingId;
      }

      id = R.id.ytvideos_recycler_view;
      RecyclerView ytvideosRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ytvideosRecyclerView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view. The cast throws ClassCastException for
      // a root of any other type.
      return new ActivitySlidesBinding((ConstraintLayout) rootView, contentView, ibSSRadioPause,
          llSlidesBackground, llsnackbar, pbFetchingItems, rlslide1, rlslide2, sagedTitleBar,
          snackbarHere, wvweather, ytvideosRecyclerView);
    }
    // The exception carries the id's resource name, so a layout variant that lacks a view shows
    // which one it lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
