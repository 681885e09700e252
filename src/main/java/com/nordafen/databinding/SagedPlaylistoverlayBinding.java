/*
 * Wraps the saged_playlistoverlay layout, whose root LinearLayout is the only view bound; inflate
 * creates the tree and bind wraps its root without any child lookups.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nordafen.R;

public final class SagedPlaylistoverlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout object as rootView.
   */
  @NonNull
  public final LinearLayout llplaylistoverlay;

  private SagedPlaylistoverlayBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llplaylistoverlay) {
    this.rootView = rootView;
    this.llplaylistoverlay = llplaylistoverlay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SagedPlaylistoverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SagedPlaylistoverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.saged_playlistoverlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SagedPlaylistoverlayBinding bind(@NonNull View rootView) {
    // With no child ids to look up there is no missing-id path, so a null root is rejected here
    // explicitly; the cast below would let null through on its own.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a LinearLayout.
    LinearLayout llplaylistoverlay = (LinearLayout) rootView;

    return new SagedPlaylistoverlayBinding((LinearLayout) rootView, llplaylistoverlay);
  }
}
