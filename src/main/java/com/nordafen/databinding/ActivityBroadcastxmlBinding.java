/*
 * Gives typed access to the views of the activity_broadcastxml layout through one final field per
 * view, so callers avoid repeated lookups and casts. Both inflate overloads inflate the layout
 * unattached, add the root to the parent only when asked, and pass that root to bind. bind checks
 * each required id in declaration order and calls the private constructor only after every lookup
 * has found a view. On the first absent view it stops and throws a NullPointerException naming
 * that view's resource. The fields are final, so a binding always refers to the one view tree it
 * was built from.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.nordafen.R;

/**
 * Each public field holds the view found under one R.id of the same name, typed to the class that
 * bind asked for.
 */
public final class ActivityBroadcastxmlBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed through getRoot; bind casts whatever root it
   * is given to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton bncancelfilename;

  @NonNull
  public final MaterialButton bncancelxmlfile;

  @NonNull
  public final MaterialButton bnconfirmfilename;

  @NonNull
  public final MaterialButton bnconfirmxmlfile;

  @NonNull
  public final Button bnschedulecancel;

  @NonNull
  public final Button bnschedulefinish;

  @NonNull
  public final TextInputLayout btnxmlfile;

  @NonNull
  public final TextView ibmusicspecclear;

  @NonNull
  public final TextView ibschedulespecclear0;

  @NonNull
  public final TextView ibschedulespecclear1;

  @NonNull
  public final TextView ibschedulespecclear2;

  @NonNull
  public final LinearLayout llconstructbroadcast;

  @NonNull
  public final LinearLayout llcreate;

  @NonNull
  public final LinearLayout llcreateconfirmcancel;

  @NonNull
  public final LinearLayout lleditdelete;

  @NonNull
  public final LinearLayout lleditdeleteconfirmcancel;

  @NonNull
  public final LinearLayout llschedulemode0;

  @NonNull
  public final LinearLayout llschedulemode1;

  @NonNull
  public final LinearLayout llschedulemode2;

  @NonNull
  public final RadioButton rbschedulemode0;

  @NonNull
  public final RadioButton rbschedulemode1;

  @NonNull
  public final RadioButton rbschedulemode2;

  @NonNull
  public final RadioButton rbschedulemode3;

  @NonNull
  public final RadioGroup rgschedulemode;

  @NonNull
  public final Spinner spxmlfiles;

  @NonNull
  public final TextView tvmusicspec;

  @NonNull
  public final TextView tvschedulespec0;

  @NonNull
  public final TextView tvschedulespec1;

  @NonNull
  public final TextView tvschedulespec2;

  @NonNull
  public final TextView tvselectaxmlfile;

  @NonNull
  public final TextView tvsetmusicspec;

  @NonNull
  public final TextView tvsetschedulespec0;

  @NonNull
  public final TextView tvsetschedulespec1;

  @NonNull
  public final TextView tvsetschedulespec2;

  @NonNull
  public final TextView tvtotaltime0;

  @NonNull
  public final TextView tvtotaltime1;

  @NonNull
  public final TextView tvtotaltime2;

  @NonNull
  public final TextView tvxmltitle;

  /**
   * Private so that instances come only from bind, which has already found every argument
   * non-null; the constructor just stores them.
   */
  private ActivityBroadcastxmlBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton bncancelfilename, @NonNull MaterialButton bncancelxmlfile,
      @NonNull MaterialButton bnconfirmfilename, @NonNull MaterialButton bnconfirmxmlfile,
      @NonNull Button bnschedulecancel, @NonNull Button bnschedulefinish,
      @NonNull TextInputLayout btnxmlfile, @NonNull TextView ibmusicspecclear,
      @NonNull TextView ibschedulespecclear0, @NonNull TextView ibschedulespecclear1,
      @NonNull TextView ibschedulespecclear2, @NonNull LinearLayout llconstructbroadcast,
      @NonNull LinearLayout llcreate, @NonNull LinearLayout llcreateconfirmcancel,
      @NonNull LinearLayout lleditdelete, @NonNull LinearLayout lleditdeleteconfirmcancel,
      @NonNull LinearLayout llschedulemode0, @NonNull LinearLayout llschedulemode1,
      @NonNull LinearLayout llschedulemode2, @NonNull RadioButton rbschedulemode0,
      @NonNull RadioButton rbschedulemode1, @NonNull RadioButton rbschedulemode2,
      @NonNull RadioButton rbschedulemode3, @NonNull RadioGroup rgschedulemode,
      @NonNull Spinner spxmlfiles, @NonNull TextView tvmusicspec,
      @NonNull TextView tvschedulespec0, @NonNull TextView tvschedulespec1,
      @NonNull TextView tvschedulespec2, @NonNull TextView tvselectaxmlfile,
      @NonNull TextView tvsetmusicspec, @NonNull TextView tvsetschedulespec0,
      @NonNull TextView tvsetschedulespec1, @NonNull TextView tvsetschedulespec2,
      @NonNull TextView tvtotaltime0, @NonNull TextView tvtotaltime1,
      @NonNull TextView tvtotaltime2, @NonNull TextView tvxmltitle) {
    this.rootView = rootView;
    this.bncancelfilename = bncancelfilename;
    this.bncancelxmlfile = bncancelxmlfile;
    this.bnconfirmfilename = bnconfirmfilename;
    this.bnconfirmxmlfile = bnconfirmxmlfile;
    this.bnschedulecancel = bnschedulecancel;
    this.bnschedulefinish = bnschedulefinish;
    this.btnxmlfile = btnxmlfile;
    this.ibmusicspecclear = ibmusicspecclear;
    this.ibschedulespecclear0 = ibschedulespecclear0;
    this.ibschedulespecclear1 = ibschedulespecclear1;
    this.ibschedulespecclear2 = ibschedulespecclear2;
    this.llconstructbroadcast = llconstructbroadcast;
    this.llcreate = llcreate;
    this.llcreateconfirmcancel = llcreateconfirmcancel;
    this.lleditdelete = lleditdelete;
    this.lleditdeleteconfirmcancel = lleditdeleteconfirmcancel;
    this.llschedulemode0 = llschedulemode0;
    this.llschedulemode1 = llschedulemode1;
    this.llschedulemode2 = llschedulemode2;
    this.rbschedulemode0 = rbschedulemode0;
    this.rbschedulemode1 = rbschedulemode1;
    this.rbschedulemode2 = rbschedulemode2;
    this.rbschedulemode3 = rbschedulemode3;
    this.rgschedulemode = rgschedulemode;
    this.spxmlfiles = spxmlfiles;
    this.tvmusicspec = tvmusicspec;
    this.tvschedulespec0 = tvschedulespec0;
    this.tvschedulespec1 = tvschedulespec1;
    this.tvschedulespec2 = tvschedulespec2;
    this.tvselectaxmlfile = tvselectaxmlfile;
    this.tvsetmusicspec = tvsetmusicspec;
    this.tvsetschedulespec0 = tvsetschedulespec0;
    this.tvsetschedulespec1 = tvsetschedulespec1;
    this.tvsetschedulespec2 = tvsetschedulespec2;
    this.tvtotaltime0 = tvtotaltime0;
    this.tvtotaltime1 = tvtotaltime1;
    this.tvtotaltime2 = tvtotaltime2;
    this.tvxmltitle = tvxmltitle;
  }

  /**
   * Returns the same view that was passed to bind, with the narrower LinearLayout type, so callers
   * need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the layout params on the layout's root tag are not resolved against any
   * container, and the view stays unattached until the caller adds getRoot() somewhere.
   */
  @NonNull
  public static ActivityBroadcastxmlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attaching is requested. The parent still supplies
   * layout params, and the root is then added with addView. This way bind always gets the layout's
   * own root rather than the parent, which inflate would return if it attached the view itself.
   */
  @NonNull
  public static ActivityBroadcastxmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_broadcastxml, parent, false);
    // When attachToParent is true, parent must be non-null for addView to be called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup goes through ViewBindings.findChildViewById, which searches the views below
   * rootView but not rootView itself. The result is assigned to a typed local, so a view with the
   * right id but an incompatible class raises ClassCastException instead of being bound.
   */
  @NonNull
  public static ActivityBroadcastxmlBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    // A break leaves the labelled block and skips the return, so control falls through to the
    // throw with id still holding the id that failed. For example, if tvtotaltime1 is absent, the
    // checks for tvtotaltime2 and tvxmltitle never run, and the message names tvtotaltime1.
    missingId: {
      // id is reassigned before every lookup so that, at any break, it holds exactly the id just
      // checked.
      id = R.id.bncancelfilename;
      MaterialButton bncancelfilename = ViewBindings.findChildViewById(rootView, id);
      if (bncancelfilename == null) {
        break missingId;
      }

      id = R.id.bncancelxmlfile;
      MaterialButton bncancelxmlfile = ViewBindings.findChildViewById(rootView, id);
      if (bncancelxmlfile == null) {
        break missingId;
      }

      id = R.id.bnconfirmfilename;
      MaterialButton bnconfirmfilename = ViewBindings.findChildViewById(rootView, id);
      if (bnconfirmfilename == null) {
        break missingId;
      }

      id = R.id.bnconfirmxmlfile;
      MaterialButton bnconfirmxmlfile = ViewBindings.findChildViewById(rootView, id);
      if (bnconfirmxmlfile == null) {
        break missingId;
      }

      // Declared as a plain Button rather than MaterialButton, so any Button subclass under this
      // id passes.
      id = R.id.bnschedulecancel;
      Button bnschedulecancel = ViewBindings.findChildViewById(rootView, id);
      if (bnschedulecancel == null) {
        break missingId;
      }

      id = R.id.bnschedulefinish;
      Button bnschedulefinish = ViewBindings.findChildViewById(rootView, id);
      if (bnschedulefinish == null) {
        break missingId;
      }

      // Bound as a TextInputLayout, so the view with this id must be that class or a subclass.
      id = R.id.btnxmlfile;
      TextInputLayout btnxmlfile = ViewBindings.findChildViewById(rootView, id);
      if (btnxmlfile == null) {
        break missingId;
      }

      // Typed as TextView, so a Button or other TextView subclass under this id is also accepted.
      id = R.id.ibmusicspecclear;
      TextView ibmusicspecclear = ViewBindings.findChildViewById(rootView, id);
      if (ibmusicspecclear == null) {
        break missingId;
      }

      id = R.id.ibschedulespecclear0;
      TextView ibschedulespecclear0 = ViewBindings.findChildViewById(rootView, id);
      if (ibschedulespecclear0 == null) {
        break missingId;
      }

      id = R.id.ibschedulespecclear1;
      TextView ibschedulespecclear1 = ViewBindings.findChildViewById(rootView, id);
      if (ibschedulespecclear1 == null) {
        break missingId;
      }

      id = R.id.ibschedulespecclear2;
      TextView ibschedulespecclear2 = ViewBindings.findChildViewById(rootView, id);
      if (ibschedulespecclear2 == null) {
        break missingId;
      }

      id = R.id.llconstructbroadcast;
      LinearLayout llconstructbroadcast = ViewBindings.findChildViewById(rootView, id);
      if (llconstructbroadcast == null) {
        break missingId;
      }

      id = R.id.llcreate;
      LinearLayout llcreate = ViewBindings.findChildViewById(rootView, id);
      if (llcreate == null) {
        break missingId;
      }

      id = R.id.llcreateconfirmcancel;
      LinearLayout llcreateconfirmcancel = ViewBindings.findChildViewById(rootView, id);
      if (llcreateconfirmcancel == null) {
        break missingId;
      }

      id = R.id.lleditdelete;
      LinearLayout lleditdelete = ViewBindings.findChildViewById(rootView, id);
      if (lleditdelete == null) {
        break missingId;
      }

      id = R.id.lleditdeleteconfirmcancel;
      LinearLayout lleditdeleteconfirmcancel = ViewBindings.findChildViewById(rootView, id);
      if (lleditdeleteconfirmcancel == null) {
        break missingId;
      }

      id = R.id.llschedulemode0;
      LinearLayout llschedulemode0 = ViewBindings.findChildViewById(rootView, id);
      if (llschedulemode0 == null) {
        break missingId;
      }

      id = R.id.llschedulemode1;
      LinearLayout llschedulemode1 = ViewBindings.findChildViewById(rootView, id);
      if (llschedulemode1 == null) {
        break missingId;
      }

      id = R.id.llschedulemode2;
      LinearLayout llschedulemode2 = ViewBindings.findChildViewById(rootView, id);
      if (llschedulemode2 == null) {
        break missingId;
      }

      // Four radio buttons, numbered 0 to 3, are looked up here. The containers, spec and
      // total-time views come in three each, numbered 0 to 2, so indexes line up only for the
      // first three.
      id = R.id.rbschedulemode0;
      RadioButton rbschedulemode0 = ViewBindings.findChildViewById(rootView, id);
      if (rbschedulemode0 == null) {
        break missingId;
      }

      id = R.id.rbschedulemode1;
      RadioButton rbschedulemode1 = ViewBindings.findChildViewById(rootView, id);
      if (rbschedulemode1 == null) {
        break missingId;
      }

      id = R.id.rbschedulemode2;
      RadioButton rbschedulemode2 = ViewBindings.findChildViewById(rootView, id);
      if (rbschedulemode2 == null) {
        break missingId;
      }

      id = R.id.rbschedulemode3;
      RadioButton rbschedulemode3 = ViewBindings.findChildViewById(rootView, id);
      if (rbschedulemode3 == null) {
        break missingId;
      }

      // The group is checked after its buttons. Lookup order only decides which missing id is
      // reported first, not whether bind succeeds.
      id = R.id.rgschedulemode;
      RadioGroup rgschedulemode = ViewBindings.findChildViewById(rootView, id);
      if (rgschedulemode == null) {
        break missingId;
      }

      // Only the Spinner view is bound here; its adapter and selection are not touched by this
      // class.
      id = R.id.spxmlfiles;
      Spinner spxmlfiles = ViewBindings.findChildViewById(rootView, id);
      if (spxmlfiles == null) {
        break missingId;
      }

      id = R.id.tvmusicspec;
      TextView tvmusicspec = ViewBindings.findChildViewById(rootView, id);
      if (tvmusicspec == null) {
        break missingId;
      }

      id = R.id.tvschedulespec0;
      TextView tvschedulespec0 = ViewBindings.findChildViewById(rootView, id);
      if (tvschedulespec0 == null) {
        break missingId;
      }

      id = R.id.tvschedulespec1;
      TextView tvschedulespec1 = ViewBindings.findChildViewById(rootView, id);
      if (tvschedulespec1 == null) {
        break missingId;
      }

      id = R.id.tvschedulespec2;
      TextView tvschedulespec2 = ViewBindings.findChildViewById(rootView, id);
      if (tvschedulespec2 == null) {
        break missingId;
      }

      id = R.id.tvselectaxmlfile;
      TextView tvselectaxmlfile = ViewBindings.findChildViewById(rootView, id);
      if (tvselectaxmlfile == null) {
        break missingId;
      }

      id = R.id.tvsetmusicspec;
      TextView tvsetmusicspec = ViewBindings.findChildViewById(rootView, id);
      if (tvsetmusicspec == null) {
        break missingId;
      }

      id = R.id.tvsetschedulespec0;
      TextView tvsetschedulespec0 = ViewBindings.findChildViewById(rootView, id);
      if (tvsetschedulespec0 == null) {
        break missingId;
      }

      id = R.id.tvsetschedulespec1;
      TextView tvsetschedulespec1 = ViewBindings.findChildViewById(rootView, id);
      if (tvsetschedulespec1 == null) {
        break missingId;
      }

      id = R.id.tvsetschedulespec2;
      TextView tvsetschedulespec2 = ViewBindings.findChildViewById(rootView, id);
      if (tvsetschedulespec2 == null) {
        break missingId;
      }

      id = R.id.tvtotaltime0;
      TextView tvtotaltime0 = ViewBindings.findChildViewById(rootView, id);
      if (tvtotaltime0 == null) {
        break missingId;
      }

      id = R.id.tvtotaltime1;
      TextView tvtotaltime1 = ViewBindings.findChildViewById(rootView, id);
      if (tvtotaltime1 == null) {
        break missingId;
      }

      id = R.id.tvtotaltime2;
      TextView tvtotaltime2 = ViewBindings.findChildViewById(rootView, id);
      if (tvtotaltime2 == null) {
        break missingId;
      }

      id = R.id.tvxmltitle;
      TextView tvxmltitle = ViewBindings.findChildViewById(rootView, id);
      if (tvxmltitle == null) {
        break missingId;
      }

      // Reached only when all 38 lookups found a view. The cast fails with ClassCastException
      // rather than the missing-view error if the root is not a LinearLayout.
      return new ActivityBroadcastxmlBinding((LinearLayout) rootView, bncancelfilename,
          bncancelxmlfile, bnconfirmfilename, bnconfirmxmlfile, bnschedulecancel, bnschedulefinish,
          btnxmlfile, ibmusicspecclear, ibschedulespecclear0, ibschedulespecclear1,
          ibschedulespecclear2, llconstructbroadcast, llcreate, llcreateconfirmcancel, lleditdelete,
          lleditdeleteconfirmcancel, llschedulemode0, llschedulemode1, llschedulemode2,
          rbschedulemode0, rbschedulemode1, rbschedulemode2, rbschedulemode3, rgschedulemode,
          spxmlfiles, tvmusicspec, tvschedulespec0, tvschedulespec1, tvschedulespec2,
          tvselectaxmlfile, tvsetmusicspec, tvsetschedulespec0, tvsetschedulespec1,
          tvsetschedulespec2, tvtotaltime0, tvtotaltime1, tvtotaltime2, tvxmltitle);
    }
    // The full resource name, in the form com.nordafen:id/tvxmltitle, identifies the view more
    // clearly than the raw integer id would.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so inflate and bind declare no throws clause. It surfaces when the
    // layout no longer contains a view that the fields require.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
