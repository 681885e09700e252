/*
 * Wraps the androidyoutubeplayer_tiny layout, a LinearLayout holding one required
 * YouTubePlayerView. inflate inflates it and delegates to bind, which finds the player view by id
 * and throws if it is absent.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.nordafen.R;

public final class AndroidyoutubeplayerTinyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final YouTubePlayerView ytplayerview;

  private AndroidyoutubeplayerTinyBinding(@NonNull LinearLayout rootView,
      @NonNull YouTubePlayerView ytplayerview) {
    this.rootView = rootView;
    this.ytplayerview = ytplayerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AndroidyoutubeplayerTinyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AndroidyoutubeplayerTinyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.androidyoutubeplayer_tiny, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AndroidyoutubeplayerTinyBinding bind(@NonNull View rootView) {
    // With a single required child no labelled block is needed. If findChildViewById returns null,
    // the exception is thrown right here with that id's resource name.
    int id = R.id.ytplayerview;
    YouTubePlayerView ytplayerview = ViewBindings.findChildViewById(rootView, id);
    if (ytplayerview == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The LinearLayout cast fails with ClassCastException if the inflated root is some other view
    // type.
    return new AndroidyoutubeplayerTinyBinding((LinearLayout) rootView, ytplayerview);
  }
}
