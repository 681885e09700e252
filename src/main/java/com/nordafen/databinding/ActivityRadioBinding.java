/*
 * Binds the activity_radio layout, whose root is a RelativeLayout, and exposes nine required
 * children: a SagedLaunchButton, the ImageButtons play and stop, five LinearLayouts and a
 * TextView. Either inflate overload inflates the layout and hands the root to bind. bind resolves
 * every view by id in a fixed order, then either returns the filled object or throws naming the
 * first missing id.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordafen.R;
import com.nordafen.views.SagedLaunchButton;

public final class ActivityRadioBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout to match the cast in bind; getRoot returns it with that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SagedLaunchButton btStream;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout lloverlayradio;

  /**
   * bind assigns the view with R.id.loading_spinner to a LinearLayout, so the layout must declare
   * a LinearLayout under that id.
   */
  @NonNull
  public final LinearLayout loadingSpinner;

  @NonNull
  public final ImageButton play;

  @NonNull
  public final ImageButton stop;

  @NonNull
  public final LinearLayout streamContainer;

  @NonNull
  public final LinearLayout streamPage;

  @NonNull
  public final TextView tvDownloading;

  private ActivityRadioBinding(@NonNull RelativeLayout rootView,
      @NonNull SagedLaunchButton btStream, @NonNull LinearLayout linearLayout5,
      @NonNull LinearLayout lloverlayradio, @NonNull LinearLayout loadingSpinner,
      @NonNull ImageButton play, @NonNull ImageButton stop, @NonNull LinearLayout streamContainer,
      @NonNull LinearLayout streamPage, @NonNull TextView tvDownloading) {
    this.rootView = rootView;
    this.btStream = btStream;
    this.linearLayout5 = linearLayout5;
    this.lloverlayradio = lloverlayradio;
    this.loadingSpinner = loadingSpinner;
    this.play = play;
    this.stop = stop;
    this.streamContainer = streamContainer;
    this.streamPage = streamPage;
    this.tvDownloading = tvDownloading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRadioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the parent only lends layout params, and the returned view is
    // the layout root that bind searches.
    View root = inflater.inflate(R.layout.activity_radio, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRadioBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is assigned before each lookup, so a break leaves it holding the missing view's id. For
    // example, if stream_page is absent, the seven lookups before it succeed and the throw below
    // reports that id's resource name.
    missingId: {
      // Several ids here use underscores (bt_stream, linear_layout_5, loading_spinner,
      // stream_container, stream_page) while the fields use camel case, so search by the id when
      // editing the layout.
      id = R.id.bt_stream;
      SagedLaunchButton btStream = ViewBindings.findChildViewById(rootView, id);
      if (btStream == null) {
        break missingId;
      }

      id = R.id.linear_layout_5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.lloverlayradio;
      LinearLayout lloverlayradio = ViewBindings.findChildViewById(rootView, id);
      if (lloverlayradio == null) {
        break missingId;
      }

      id = R.id.loading_spinner;
      LinearLayout loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.play;
      ImageButton play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.stop;
      ImageButton stop = ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      id = R.id.stream_container;
      LinearLayout streamContainer = ViewBindings.findChildViewById(rootView, id);
      if (streamContainer == null) {
        break missingId;
      }

      id = R.id.stream_page;
      LinearLayout streamPage = ViewBindings.findChildViewById(rootView, id);
      if (streamPage == null) {
        break missingId;
      }

      id = R.id.tvDownloading;
      TextView tvDownloading = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloading == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type raises
      // ClassCastException here.
      return new ActivityRadioBinding((RelativeLayout) rootView, btStream, linearLayout5,
          lloverlayradio, loadingSpinner, play, stop, streamContainer, streamPage, tvDownloading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
