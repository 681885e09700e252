/*
 * Binds one program item row: a LinearLayout root with a Spinner and four TextViews. bind checks
 * each child in field order, spdurations first and tvprogramitem last. It stops at the first
 * missing one by throwing a NullPointerException with its resource name. The inflate overloads
 * create the row and route it through bind, attaching it to parent only on request.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordafen.R;

public final class ProgramItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner spdurations;

  @NonNull
  public final TextView tvitemedit;

  @NonNull
  public final TextView tvitemnum;

  @NonNull
  public final TextView tvitemremove;

  @NonNull
  public final TextView tvprogramitem;

  private ProgramItemBinding(@NonNull LinearLayout rootView, @NonNull Spinner spdurations,
      @NonNull TextView tvitemedit, @NonNull TextView tvitemnum, @NonNull TextView tvitemremove,
      @NonNull TextView tvprogramitem) {
    this.rootView = rootView;
    this.spdurations = spdurations;
    this.tvitemedit = tvitemedit;
    this.tvitemnum = tvitemnum;
    this.tvitemremove = tvitemremove;
    this.tvprogramitem = tvprogramitem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgramItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching here would make inflate return parent, so the root is added separately below.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.program_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramItemBinding bind(@NonNull View rootView) {
    int id;
    // id carries the current lookup's ID out of the labeled block. For example, if only tvitemnum
    // is absent, the first two lookups pass and the message names tvitemnum.
    missingId: {
      id = R.id.spdurations;
      // The local's Spinner type makes the found view cast to Spinner, so another view class under
      // this ID throws ClassCastException.
      Spinner spdurations = ViewBindings.findChildViewById(rootView, id);
      if (spdurations == null) {
        break missingId;
      }

      id = R.id.tvitemedit;
      TextView tvitemedit = ViewBindings.findChildViewById(rootView, id);
      if (tvitemedit == null) {
        break missingId;
      }

      id = R.id.tvitemnum;
      TextView tvitemnum = ViewBindings.findChildViewById(rootView, id);
      if (tvitemnum == null) {
        break missingId;
      }

      id = R.id.tvitemremove;
      TextView tvitemremove = ViewBindings.findChildViewById(rootView, id);
      if (tvitemremove == null) {
        break missingId;
      }

      id = R.id.tvprogramitem;
      TextView tvprogramitem = ViewBindings.findChildViewById(rootView, id);
      if (tvprogramitem == null) {
        break missingId;
      }

      return new ProgramItemBinding((LinearLayout) rootView, spdurations, tvitemedit, tvitemnum,
          tvitemremove, tvprogramitem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
