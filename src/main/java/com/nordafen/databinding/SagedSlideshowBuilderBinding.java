/*
 * Holds typed references to the sixteen child views of the saged_slideshow_builder layout, whose
 * root is a LinearLayout: two MaterialButtons, two CheckBoxes, two ImageButtons, a nested
 * LinearLayout, four Spinners, two TextInputEditTexts and three TextViews. Instances come only
 * from bind, reached directly or through either inflate overload. bind resolves every child by id
 * in the order the fields are declared and constructs the binding once all are found. The first
 * lookup that returns null ends the search and raises an error naming that id, so no partly filled
 * instance is created.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.nordafen.R;

public final class SagedSlideshowBuilderBinding implements ViewBinding {
  /**
   * The inflated root returned by getRoot; it is a separate view from llIdleTime, which is a
   * nested child found by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton bnSlideshowSave;

  @NonNull
  public final MaterialButton bnslideshowcancel;

  @NonNull
  public final CheckBox cbAlbumView;

  @NonNull
  public final CheckBox cbsuppressbottombanner;

  @NonNull
  public final ImageButton ibslideshowfolderclear;

  @NonNull
  public final ImageButton ibssstationclear;

  /**
   * Unlike the root, this LinearLayout is a descendant looked up by id, so it is a distinct view
   * that bind requires to exist.
   */
  @NonNull
  public final LinearLayout llIdleTime;

  @NonNull
  public final Spinner spAnimationModes;

  @NonNull
  public final Spinner spDuration;

  @NonNull
  public final Spinner spIdleTime;

  @NonNull
  public final Spinner spMaxSlides;

  @NonNull
  public final TextInputEditText tieBackMusic;

  @NonNull
  public final TextInputEditText tieSlidesLocation;

  @NonNull
  public final TextView tvStep2;

  @NonNull
  public final TextView tvStep3;

  @NonNull
  public final TextView tvslideshowbuildertitle;

  /**
   * Private, so instances are built only by bind after every lookup has succeeded; the parameter
   * order matches the lookup order in bind.
   */
  private SagedSlideshowBuilderBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton bnSlideshowSave, @NonNull MaterialButton bnslideshowcancel,
      @NonNull CheckBox cbAlbumView, @NonNull CheckBox cbsuppressbottombanner,
      @NonNull ImageButton ibslideshowfolderclear, @NonNull ImageButton ibssstationclear,
      @NonNull LinearLayout llIdleTime, @NonNull Spinner spAnimationModes,
      @NonNull Spinner spDuration, @NonNull Spinner spIdleTime, @NonNull Spinner spMaxSlides,
      @NonNull TextInputEditText tieBackMusic, @NonNull TextInputEditText tieSlidesLocation,
      @NonNull TextView tvStep2, @NonNull TextView tvStep3,
      @NonNull TextView tvslideshowbuildertitle) {
    this.rootView = rootView;
    this.bnSlideshowSave = bnSlideshowSave;
    this.bnslideshowcancel = bnslideshowcancel;
    this.cbAlbumView = cbAlbumView;
    this.cbsuppressbottombanner = cbsuppressbottombanner;
    this.ibslideshowfolderclear = ibslideshowfolderclear;
    this.ibssstationclear = ibssstationclear;
    this.llIdleTime = llIdleTime;
    this.spAnimationModes = spAnimationModes;
    this.spDuration = spDuration;
    this.spIdleTime = spIdleTime;
    this.spMaxSlides = spMaxSlides;
    this.tieBackMusic = tieBackMusic;
    this.tieSlidesLocation = tieSlidesLocation;
    this.tvStep2 = tvStep2;
    this.tvStep3 = tvStep3;
    this.tvslideshowbuildertitle = tvslideshowbuildertitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SagedSlideshowBuilderBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, so the root is inflated without container layout params
    // and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SagedSlideshowBuilderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the root is added to parent separately below,
    // so a true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.saged_slideshow_builder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SagedSlideshowBuilderBinding bind(@NonNull View rootView) {
    int id;
    // Sixteen lookups follow, each setting id first, so a break carries the failing id to the code
    // after this block.
    missingId: {
      id = R.id.bnSlideshowSave;
      MaterialButton bnSlideshowSave = ViewBindings.findChildViewById(rootView, id);
      if (bnSlideshowSave == null) {
        break missingId;
      }

      id = R.id.bnslideshowcancel;
      MaterialButton bnslideshowcancel = ViewBindings.findChildViewById(rootView, id);
      if (bnslideshowcancel == null) {
        break missingId;
      }

      id = R.id.cbAlbumView;
      CheckBox cbAlbumView = ViewBindings.findChildViewById(rootView, id);
      if (cbAlbumView == null) {
        break missingId;
      }

      id = R.id.cbsuppressbottombanner;
      CheckBox cbsuppressbottombanner = ViewBindings.findChildViewById(rootView, id);
      if (cbsuppressbottombanner == null) {
        break missingId;
      }

      id = R.id.ibslideshowfolderclear;
      ImageButton ibslideshowfolderclear = ViewBindings.findChildViewById(rootView, id);
      if (ibslideshowfolderclear == null) {
        break missingId;
      }

      id = R.id.ibssstationclear;
      ImageButton ibssstationclear = ViewBindings.findChildViewById(rootView, id);
      if (ibssstationclear == null) {
        break missingId;
      }

      // The generic lookup's result is cast to LinearLayout on assignment, so a view with this id
      // of another class throws ClassCastException instead of taking the missing-id path.
      id = R.id.llIdleTime;
      LinearLayout llIdleTime = ViewBindings.findChildViewById(rootView, id);
      if (llIdleTime == null) {
        break missingId;
      }

      id = R.id.spAnimationModes;
      Spinner spAnimationModes = ViewBindings.findChildViewById(rootView, id);
      if (spAnimationModes == null) {
        break missingId;
      }

      id = R.id.spDuration;
      Spinner spDuration = ViewBindings.findChildViewById(rootView, id);
      if (spDuration == null) {
        break missingId;
      }

      id = R.id.spIdleTime;
      Spinner spIdleTime = ViewBindings.findChildViewById(rootView, id);
      if (spIdleTime == null) {
        break missingId;
      }

      id = R.id.spMaxSlides;
      Spinner spMaxSlides = ViewBindings.findChildViewById(rootView, id);
      if (spMaxSlides == null) {
        break missingId;
      }

      id = R.id.tieBackMusic;
      TextInputEditText tieBackMusic = ViewBindings.findChildViewById(rootView, id);
      if (tieBackMusic == null) {
        break missingId;
      }

      id = R.id.tieSlidesLocation;
      TextInputEditText tieSlidesLocation = ViewBindings.findChildViewById(rootView, id);
      if (tieSlidesLocation == null) {
        break missingId;
      }

      id = R.id.tvStep2;
      TextView tvStep2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep2 == null) {
        break missingId;
      }

      id = R.id.tvStep3;
      TextView tvStep3 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep3 == null) {
        break missingId;
      }

      id = R.id.tvslideshowbuildertitle;
      TextView tvslideshowbuildertitle = ViewBindings.findChildViewById(rootView, id);
      if (tvslideshowbuildertitle == null) {
        break missingId;
      }

      // Reached only when all sixteen views were found; the cast of rootView still throws
      // ClassCastException if the root is not a LinearLayout.
      return new SagedSlideshowBuilderBinding((LinearLayout) rootView, bnSlideshowSave,
          bnslideshowcancel, cbAlbumView, cbsuppressbottombanner, ibslideshowfolderclear,
          ibssstationclear, llIdleTime, spAnimationModes, spDuration, spIdleTime, spMaxSlides,
          tieBackMusic, tieSlidesLocation, tvStep2, tvStep3, tvslideshowbuildertitle);
    }
    // Example: with every view present except tvStep3, the block breaks with id equal to
    // R.id.tvStep3, and getResourceName turns it into a name of the form package:id/tvStep3 for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
