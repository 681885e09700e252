/*
 * Wraps an inflated activity_ttsmain layout and exposes its LinearLayout root and twelve views as
 * public final fields. The inflate methods build the tree and pass it to bind. bind resolves each
 * id in a fixed order and constructs the binding only when all twelve exist, otherwise throwing
 * for the first missing one.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordafen.R;
import com.nordafen.views.SagedTitleBar;

public final class ActivityTtsmainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound as a TextView, not a Button, so only TextView members are reachable without a cast. It
   * can still take a click listener, as any View can.
   */
  @NonNull
  public final TextView btnSaveTtsSettings;

  @NonNull
  public final RecyclerView rvVoiceActors;

  @NonNull
  public final RecyclerView rvVoiceStyles;

  @NonNull
  public final SagedTitleBar sagedTitleBar;

  /**
   * Its Add and Reduce Buttons are bound as separate fields, and the binding wires no listeners
   * between them and the SeekBar.
   */
  @NonNull
  public final SeekBar ttsStyleDegree;

  @NonNull
  public final Button ttsStyleDegreeAdd;

  @NonNull
  public final LinearLayout ttsStyleDegreeParent;

  @NonNull
  public final Button ttsStyleDegreeReduce;

  @NonNull
  public final TextView ttsStyleDegreeValue;

  @NonNull
  public final SeekBar ttsVoiceVolume;

  @NonNull
  public final Button ttsVoiceVolumeAdd;

  @NonNull
  public final Button ttsVoiceVolumeReduce;

  /**
   * Private, and bind is its only caller, passing only views it has already checked for null.
   */
  private ActivityTtsmainBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnSaveTtsSettings, @NonNull RecyclerView rvVoiceActors,
      @NonNull RecyclerView rvVoiceStyles, @NonNull SagedTitleBar sagedTitleBar,
      @NonNull SeekBar ttsStyleDegree, @NonNull Button ttsStyleDegreeAdd,
      @NonNull LinearLayout ttsStyleDegreeParent, @NonNull Button ttsStyleDegreeReduce,
      @NonNull TextView ttsStyleDegreeValue, @NonNull SeekBar ttsVoiceVolume,
      @NonNull Button ttsVoiceVolumeAdd, @NonNull Button ttsVoiceVolumeReduce) {
    this.rootView = rootView;
    this.btnSaveTtsSettings = btnSaveTtsSettings;
    this.rvVoiceActors = rvVoiceActors;
    this.rvVoiceStyles = rvVoiceStyles;
    this.sagedTitleBar = sagedTitleBar;
    this.ttsStyleDegree = ttsStyleDegree;
    this.ttsStyleDegreeAdd = ttsStyleDegreeAdd;
    this.ttsStyleDegreeParent = ttsStyleDegreeParent;
    this.ttsStyleDegreeReduce = ttsStyleDegreeReduce;
    this.ttsStyleDegreeValue = ttsStyleDegreeValue;
    this.ttsVoiceVolume = ttsVoiceVolume;
    this.ttsVoiceVolumeAdd = ttsVoiceVolumeAdd;
    this.ttsVoiceVolumeReduce = ttsVoiceVolumeReduce;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTtsmainBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTtsmainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned View the layout's own root. With true the inflater would
    // return parent instead, and bind would then look up ids from there.
    View root = inflater.inflate(R.layout.activity_ttsmain, parent, false);
    if (attachToParent) {
      // Adds the root only on request, and parent must be non-null when it does.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTtsmainBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in "id" for the error below.
    int id;
    // Any break skips the constructor call below, so a partly filled binding is never created.
    missingId: {
      id = R.id.btnSaveTtsSettings;
      TextView btnSaveTtsSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveTtsSettings == null) {
        break missingId;
      }

      id = R.id.rv_voice_actors;
      RecyclerView rvVoiceActors = ViewBindings.findChildViewById(rootView, id);
      if (rvVoiceActors == null) {
        break missingId;
      }

      id = R.id.rv_voice_styles;
      RecyclerView rvVoiceStyles = ViewBindings.findChildViewById(rootView, id);
      if (rvVoiceStyles == null) {
        break missingId;
      }

      // Same id as the title bar bound in ActivitySlidesBinding.
      id = R.id.saged_title_bar;
      SagedTitleBar sagedTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (sagedTitleBar == null) {
        break missingId;
      }

      id = R.id.tts_style_degree;
      SeekBar ttsStyleDegree = ViewBindings.findChildViewById(rootView, id);
      if (ttsStyleDegree == null) {
        break missingId;
      }

      id = R.id.tts_style_degree_add;
      Button ttsStyleDegreeAdd = ViewBindings.findChildViewById(rootView, id);
      if (ttsStyleDegreeAdd == null) {
        break missingId;
      }

      id = R.id.tts_style_degree_parent;
      LinearLayout ttsStyleDegreeParent = ViewBindings.findChildViewById(rootView, id);
      if (ttsStyleDegreeParent == null) {
        break missingId;
      }

      id = R.id.tts_style_degree_reduce;
      Button ttsStyleDegreeReduce = ViewBindings.findChildViewById(rootView, id);
      if (ttsStyleDegreeReduce == null) {
        break missingId;
      }

      id = R.id.tts_style_degree_value;
      TextView ttsStyleDegreeValue = ViewBindings.findChildViewById(rootView, id);
      if (ttsStyleDegreeValue == null) {
        break missingId;
      }

      id = R.id.tts_voice_volume;
      SeekBar ttsVoiceVolume = ViewBindings.findChildViewById(rootView, id);
      if (ttsVoiceVolume == null) {
        break missingId;
      }

      id = R.id.tts_voice_volume_add;
      Button ttsVoiceVolumeAdd = ViewBindings.findChildViewById(rootView, id);
      if (ttsVoiceVolumeAdd == null) {
        break missingId;
      }

      id = R.id.tts_voice_volume_reduce;
      Button ttsVoiceVolumeReduce = ViewBindings.findChildViewById(rootView, id);
      if (ttsVoiceVolumeReduce == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityTtsmainBinding((LinearLayout) rootView, btnSaveTtsSettings, rvVoiceActors,
          rvVoiceStyles, sagedTitleBar, ttsStyleDegree, ttsStyleDegreeAdd, ttsStyleDegreeParent,
          ttsStyleDegreeReduce, ttsStyleDegreeValue, ttsVoiceVolume, ttsVoiceVolumeAdd,
          ttsVoiceVolumeReduce);
    }
    // Reached only through a break. The message ends with the resource name, such as
    // "com.nordafen:id/tts_voice_volume".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown during bind, so a layout lacking any of the twelve ids fails at binding time rather
    // than later, when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
