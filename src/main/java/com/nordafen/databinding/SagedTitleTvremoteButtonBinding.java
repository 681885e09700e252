/*
 * Builds a binding for a layout whose root is a LinearLayout holding a SagedImageButton and a
 * TextView, both found by id. inflate creates the view tree and passes it to bind. bind casts the
 * root and looks up each required child in turn. It either returns a binding holding all of them
 * or throws, naming the first child id it could not find. The root is kept twice, as rootView and
 * lltitletvremote.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordafen.R;
import com.nordafen.views.SagedImageButton;

public final class SagedTitleTvremoteButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lltitletvremote;

  @NonNull
  public final SagedImageButton tvtvremoteStart;

  @NonNull
  public final TextView tvtvremotelabel;

  private SagedTitleTvremoteButtonBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lltitletvremote, @NonNull SagedImageButton tvtvremoteStart,
      @NonNull TextView tvtvremotelabel) {
    this.rootView = rootView;
    this.lltitletvremote = lltitletvremote;
    this.tvtvremoteStart = tvtvremoteStart;
    this.tvtvremotelabel = tvtvremotelabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SagedTitleTvremoteButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SagedTitleTvremoteButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.saged_title_tvremote_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SagedTitleTvremoteButtonBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup leaves this labeled block by break. id is set just before each lookup, so at
    // that point it holds the id that failed.
    missingId: {
      // The cast comes before any lookup, so a root of another type fails with ClassCastException
      // even when both children exist.
      LinearLayout lltitletvremote = (LinearLayout) rootView;

      id = R.id.tvtvremoteStart;
      SagedImageButton tvtvremoteStart = ViewBindings.findChildViewById(rootView, id);
      if (tvtvremoteStart == null) {
        break missingId;
      }

      id = R.id.tvtvremotelabel;
      TextView tvtvremotelabel = ViewBindings.findChildViewById(rootView, id);
      if (tvtvremotelabel == null) {
        break missingId;
      }

      return new SagedTitleTvremoteButtonBinding((LinearLayout) rootView, lltitletvremote,
          tvtvremoteStart, tvtvremotelabel);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. For
    // example, if tvtvremoteStart is found but tvtvremotelabel is not, id still equals
    // R.id.tvtvremotelabel and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
