/*
 * Builds a binding for a layout whose LinearLayout root holds an ImageView, a Spinner and a
 * TextView, each found by id. inflate creates the view tree, optionally adds it to a parent and
 * passes it to bind. bind looks the three children up in a fixed order. It returns a binding
 * holding the cast root plus all three children, or throws naming the first id it could not find.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordafen.R;

public final class SagedTtsSpeedButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bnTtsSelectSpeed;

  @NonNull
  public final Spinner spTtsSpeed;

  @NonNull
  public final TextView tvTtsSpeed;

  private SagedTtsSpeedButtonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bnTtsSelectSpeed, @NonNull Spinner spTtsSpeed,
      @NonNull TextView tvTtsSpeed) {
    this.rootView = rootView;
    this.bnTtsSelectSpeed = bnTtsSelectSpeed;
    this.spTtsSpeed = spTtsSpeed;
    this.tvTtsSpeed = tvTtsSpeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SagedTtsSpeedButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SagedTtsSpeedButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; the view is added to it below when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.saged_tts_speed_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SagedTtsSpeedButtonBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id still set to the failed id. The code after
    // the block can only be reached that way.
    missingId: {
      // Lookups run in order bnTtsSelectSpeed, spTtsSpeed, tvTtsSpeed. For example, if spTtsSpeed
      // and tvTtsSpeed are both missing, id stops at R.id.spTtsSpeed and only that name is
      // reported.
      id = R.id.bnTtsSelectSpeed;
      ImageView bnTtsSelectSpeed = ViewBindings.findChildViewById(rootView, id);
      if (bnTtsSelectSpeed == null) {
        break missingId;
      }

      id = R.id.spTtsSpeed;
      Spinner spTtsSpeed = ViewBindings.findChildViewById(rootView, id);
      if (spTtsSpeed == null) {
        break missingId;
      }

      id = R.id.tvTtsSpeed;
      TextView tvTtsSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvTtsSpeed == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all three children are found, so a root
      // of another type fails with ClassCastException only when no child is missing.
      return new SagedTtsSpeedButtonBinding((LinearLayout) rootView, bnTtsSelectSpeed, spTtsSpeed,
          tvTtsSpeed);
    }
    // getResourceName maps the numeric id to its package:type/entry form so the exception names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
