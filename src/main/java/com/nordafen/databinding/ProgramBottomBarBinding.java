/*
 * Binds the program bottom bar: a LinearLayout root with three Buttons and two TextViews,
 * tvprogramduration and tvprogramtotalitems. bind looks up the five children by ID in a fixed
 * order and throws a NullPointerException naming the first one missing, so a built binding always
 * has every field set. Both inflate overloads inflate the layout unattached and then call bind.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordafen.R;

public final class ProgramBottomBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bnprogramadd;

  @NonNull
  public final Button bnprogramcancel;

  @NonNull
  public final Button bnprogramfinish;

  @NonNull
  public final TextView tvprogramduration;

  @NonNull
  public final TextView tvprogramtotalitems;

  private ProgramBottomBarBinding(@NonNull LinearLayout rootView, @NonNull Button bnprogramadd,
      @NonNull Button bnprogramcancel, @NonNull Button bnprogramfinish,
      @NonNull TextView tvprogramduration, @NonNull TextView tvprogramtotalitems) {
    this.rootView = rootView;
    this.bnprogramadd = bnprogramadd;
    this.bnprogramcancel = bnprogramcancel;
    this.bnprogramfinish = bnprogramfinish;
    this.tvprogramduration = tvprogramduration;
    this.tvprogramtotalitems = tvprogramtotalitems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgramBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the bar's own layout root for bind. parent only lends layout parameters
    // until addView below attaches it.
    View root = inflater.inflate(R.layout.program_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramBottomBarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break from any of the five checks leaves that
    // view's ID for the message.
    missingId: {
      id = R.id.bnprogramadd;
      // findChildViewById is generic, so assigning to Button fixes its type; a view of another
      // class under this ID throws ClassCastException here.
      Button bnprogramadd = ViewBindings.findChildViewById(rootView, id);
      if (bnprogramadd == null) {
        break missingId;
      }

      id = R.id.bnprogramcancel;
      Button bnprogramcancel = ViewBindings.findChildViewById(rootView, id);
      if (bnprogramcancel == null) {
        break missingId;
      }

      id = R.id.bnprogramfinish;
      Button bnprogramfinish = ViewBindings.findChildViewById(rootView, id);
      if (bnprogramfinish == null) {
        break missingId;
      }

      id = R.id.tvprogramduration;
      TextView tvprogramduration = ViewBindings.findChildViewById(rootView, id);
      if (tvprogramduration == null) {
        break missingId;
      }

      id = R.id.tvprogramtotalitems;
      TextView tvprogramtotalitems = ViewBindings.findChildViewById(rootView, id);
      if (tvprogramtotalitems == null) {
        break missingId;
      }

      // Reached only once all five views are non-null. The root cast still fails if the layout
      // root is not a LinearLayout.
      return new ProgramBottomBarBinding((LinearLayout) rootView, bnprogramadd, bnprogramcancel,
          bnprogramfinish, tvprogramduration, tvprogramtotalitems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
