/*
 * Inflates or wraps a layout whose only view is an ImageView and returns a binding over it. The
 * inflate overloads create the view, optionally add it to a parent and pass it to bind. bind casts
 * it and stores it as both rootView and bnTtsPlayPuase.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nordafen.R;

public final class SagedTtsPlaypauseButtonBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView bnTtsPlayPuase;

  private SagedTtsPlaypauseButtonBinding(@NonNull ImageView rootView,
      @NonNull ImageView bnTtsPlayPuase) {
    this.rootView = rootView;
    this.bnTtsPlayPuase = bnTtsPlayPuase;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static SagedTtsPlaypauseButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SagedTtsPlaypauseButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated view, not parent, comes back as root; attaching
    // is then done separately with addView on a non-null parent.
    View root = inflater.inflate(R.layout.saged_tts_playpause_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SagedTtsPlaypauseButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException when the root is not an ImageView; both fields then share this
    // one reference.
    ImageView bnTtsPlayPuase = (ImageView) rootView;

    return new SagedTtsPlaypauseButtonBinding((ImageView) rootView, bnTtsPlayPuase);
  }
}
