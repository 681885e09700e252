/*
 * Wraps an inflated activity_slidefolder layout and keeps direct references to its LinearLayout
 * root and sixteen of its views. Both inflate methods build the view tree and pass it to bind.
 * bind looks up every id in a fixed order. It then either builds the binding through the private
 * constructor or throws for the first view it cannot find. Callers reach the views through the
 * public final fields instead of repeated lookups, and the binding keeps no other state.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.nordafen.R;

/**
 * Each instance belongs to one inflated tree, and because every field is final, none of them can
 * be reassigned after bind.
 */
public final class ActivitySlidefolderBinding implements ViewBinding {
  /**
   * Taken from the View handed to bind, so that View must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton bncacelfolderselect3;

  @NonNull
  public final LinearLayout contentMain;

  @NonNull
  public final ImageButton ibfolderback;

  @NonNull
  public final ImageButton ibfoldercancel;

  @NonNull
  public final ImageButton ibselectconfirm;

  /**
   * Found under the platform id android.R.id.list, not an id from the app's own R class, so the
   * layout must declare the ListView with that platform id.
   */
  @NonNull
  public final ListView list;

  @NonNull
  public final LinearLayout llUploading;

  @NonNull
  public final LinearLayout llselectconfirm;

  @NonNull
  public final LinearLayout llslidefoldermain;

  @NonNull
  public final LinearLayout llstep2;

  @NonNull
  public final LinearLayout llstep3;

  @NonNull
  public final Spinner spgpsharedfolders;

  @NonNull
  public final TextView tvchooseshared;

  @NonNull
  public final TextView tvfoldername;

  @NonNull
  public final TextView tvsearchingprogress;

  @NonNull
  public final TextView tvslideshowfolder;

  /**
   * Private so that instances come only from bind, which passes each view only after checking it
   * is non-null.
   */
  private ActivitySlidefolderBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton bncacelfolderselect3, @NonNull LinearLayout contentMain,
      @NonNull ImageButton ibfolderback, @NonNull ImageButton ibfoldercancel,
      @NonNull ImageButton ibselectconfirm, @NonNull ListView list,
      @NonNull LinearLayout llUploading, @NonNull LinearLayout llselectconfirm,
      @NonNull LinearLayout llslidefoldermain, @NonNull LinearLayout llstep2,
      @NonNull LinearLayout llstep3, @NonNull Spinner spgpsharedfolders,
      @NonNull TextView tvchooseshared, @NonNull TextView tvfoldername,
      @NonNull TextView tvsearchingprogress, @NonNull TextView tvslideshowfolder) {
    this.rootView = rootView;
    this.bncacelfolderselect3 = bncacelfolderselect3;
    this.contentMain = contentMain;
    this.ibfolderback = ibfolderback;
    this.ibfoldercancel = ibfoldercancel;
    this.ibselectconfirm = ibselectconfirm;
    this.list = list;
    this.llUploading = llUploading;
    this.llselectconfirm = llselectconfirm;
    this.llslidefoldermain = llslidefoldermain;
    this.llstep2 = llstep2;
    this.llstep3 = llstep3;
    this.spgpsharedfolders = spgpsharedfolders;
    this.tvchooseshared = tvchooseshared;
    this.tvfoldername = tvfoldername;
    this.tvsearchingprogress = tvsearchingprogress;
    this.tvslideshowfolder = tvslideshowfolder;
  }

  /**
   * Narrows ViewBinding's return type to LinearLayout so callers need no cast, for example when
   * passing it to setContentView.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * until it is added somewhere, such as by setContentView.
   */
  @NonNull
  public static ActivitySlidefolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with the parent but with attach false lets the parent supply layout params, while
   * the inflater still returns the layout's root rather than the parent.
   */
  @NonNull
  public static ActivitySlidefolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_slidefolder, parent, false);
    // Attaching by hand afterwards keeps root pointing at the layout's own view. A true
    // attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree already inflated from this layout, not only on one made by inflate.
   */
  @NonNull
  public static ActivitySlidefolderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in "id" for the error below.
    int id;
    missingId: {
      id = R.id.bncacelfolderselect3;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when the id is absent or rootView is not a ViewGroup.
      MaterialButton bncacelfolderselect3 = ViewBindings.findChildViewById(rootView, id);
      if (bncacelfolderselect3 == null) {
        break missingId;
      }

      id = R.id.content_main;
      LinearLayout contentMain = ViewBindings.findChildViewById(rootView, id);
      if (contentMain == null) {
        break missingId;
      }

      id = R.id.ibfolderback;
      ImageButton ibfolderback = ViewBindings.findChildViewById(rootView, id);
      if (ibfolderback == null) {
        break missingId;
      }

      id = R.id.ibfoldercancel;
      ImageButton ibfoldercancel = ViewBindings.findChildViewById(rootView, id);
      if (ibfoldercancel == null) {
        break missingId;
      }

      id = R.id.ibselectconfirm;
      ImageButton ibselectconfirm = ViewBindings.findChildViewById(rootView, id);
      if (ibselectconfirm == null) {
        break missingId;
      }

      // This is the one lookup that uses a platform id, so a layout that declared the list under
      // an app id would fail here.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.llUploading;
      LinearLayout llUploading = ViewBindings.findChildViewById(rootView, id);
      if (llUploading == null) {
        break missingId;
      }

      id = R.id.llselectconfirm;
      LinearLayout llselectconfirm = ViewBindings.findChildViewById(rootView, id);
      if (llselectconfirm == null) {
        break missingId;
      }

      id = R.id.llslidefoldermain;
      LinearLayout llslidefoldermain = ViewBindings.findChildViewById(rootView, id);
      if (llslidefoldermain == null) {
        break missingId;
      }

      id = R.id.llstep2;
      LinearLayout llstep2 = ViewBindings.findChildViewById(rootView, id);
      if (llstep2 == null) {
        break missingId;
      }

      id = R.id.llstep3;
      LinearLayout llstep3 = ViewBindings.findChildViewById(rootView, id);
      if (llstep3 == null) {
        break missingId;
      }

      id = R.id.spgpsharedfolders;
      Spinner spgpsharedfolders = ViewBindings.findChildViewById(rootView, id);
      if (spgpsharedfolders == null) {
        break missingId;
      }

      id = R.id.tvchooseshared;
      TextView tvchooseshared = ViewBindings.findChildViewById(rootView, id);
      if (tvchooseshared == null) {
        break missingId;
      }

      id = R.id.tvfoldername;
      TextView tvfoldername = ViewBindings.findChildViewById(rootView, id);
      if (tvfoldername == null) {
        break missingId;
      }

      id = R.id.tvsearchingprogress;
      TextView tvsearchingprogress = ViewBindings.findChildViewById(rootView, id);
      if (tvsearchingprogress == null) {
        break missingId;
      }

      id = R.id.tvslideshowfolder;
      TextView tvslideshowfolder = ViewBindings.findChildViewById(rootView, id);
      if (tvslideshowfolder == null) {
        break missingId;
      }

      // Reached only after all sixteen checks pass. The cast throws ClassCastException if the
      // bound root is not a LinearLayout.
      return new ActivitySlidefolderBinding((LinearLayout) rootView, bncacelfolderselect3,
          contentMain, ibfolderback, ibfoldercancel, ibselectconfirm, list, llUploading,
          llselectconfirm, llslidefoldermain, llstep2, llstep3, spgpsharedfolders, tvchooseshared,
          tvfoldername, tvsearchingprogress, tvslideshowfolder);
    }
    // getResourceName gives the full "package:type/entry" name, such as
    // "com.nordafen:id/llstep2", so the message names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported, because the search stops at the
    // first break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
