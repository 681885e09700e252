/*
 * The volume label layout is a single TextView. bind casts the root and exposes it as both getRoot
 * and tvVol, so the two always refer to the same view.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nordafen.R;

public final class LayoutYtvVolumeLabelBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvVol;

  private LayoutYtvVolumeLabelBinding(@NonNull TextView rootView, @NonNull TextView tvVol) {
    this.rootView = rootView;
    this.tvVol = tvVol;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutYtvVolumeLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutYtvVolumeLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so bind gets the TextView itself. If attachToParent is true the view is
    // added to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.layout_ytv_volume_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutYtvVolumeLabelBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is made: the label is the root, so a root that is not a TextView fails this cast.
    TextView tvVol = (TextView) rootView;

    return new LayoutYtvVolumeLabelBinding((TextView) rootView, tvVol);
  }
}
