/*
 * Binds the tts_style_item layout: a LinearLayout root holding two TextViews, which bind finds by
 * id and passes to the private constructor. Callers either use an inflate overload, which ends in
 * bind, or call bind on a view they inflated themselves; getRoot then returns the same root that
 * bind received.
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

public final class TtsStyleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ttsStyleDes;

  @NonNull
  public final TextView ttsStyleName;

  private TtsStyleItemBinding(@NonNull LinearLayout rootView, @NonNull TextView ttsStyleDes,
      @NonNull TextView ttsStyleName) {
    this.rootView = rootView;
    this.ttsStyleDes = ttsStyleDes;
    this.ttsStyleName = ttsStyleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TtsStyleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TtsStyleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching
    // happens by hand in the branch below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.tts_style_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TtsStyleItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the lookup that failed.
    int id;
    // Example: if tts_style_des is found but tts_style_name is not, the second break leaves id at
    // R.id.tts_style_name, and the exception below names that resource.
    missingId: {
      id = R.id.tts_style_des;
      TextView ttsStyleDes = ViewBindings.findChildViewById(rootView, id);
      if (ttsStyleDes == null) {
        break missingId;
      }

      id = R.id.tts_style_name;
      TextView ttsStyleName = ViewBindings.findChildViewById(rootView, id);
      if (ttsStyleName == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new TtsStyleItemBinding((LinearLayout) rootView, ttsStyleDes, ttsStyleName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
