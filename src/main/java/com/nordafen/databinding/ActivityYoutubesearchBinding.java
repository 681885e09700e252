/*
 * Wraps the activity_youtubesearch layout, whose root is a ScrollView: inflate builds the tree and
 * bind finds eleven required child views by id, then hands them all to the private constructor.
 * Every TextInputEditText field has a matching TextInputLayout field under its own id, so both the
 * layout and the edit text inside it must be present for the bind to succeed. Callers read the
 * public final fields after binding and never assign them, and the first id in the fixed lookup
 * order that is not found aborts binding with a NullPointerException naming that id.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.nordafen.R;
import com.nordafen.views.SagedTitleBar;

public final class ActivityYoutubesearchBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button bnYoutubeSearchCancel;

  @NonNull
  public final Button bnYoutubeSearchExecute;

  @NonNull
  public final CheckBox cbAutoPlay;

  @NonNull
  public final CheckBox cbKeywordCaseSensitive;

  @NonNull
  public final CheckBox cbUseTtsPlayer;

  @NonNull
  public final SagedTitleBar sagedTitleBar;

  @NonNull
  public final Spinner spYoutubeSearchType;

  @NonNull
  public final TextInputEditText tieChannelKeyword;

  @NonNull
  public final TextInputEditText tieResultFilter;

  @NonNull
  public final TextInputLayout tilChannelKeyword;

  @NonNull
  public final TextInputLayout tilResultFilter;

  private ActivityYoutubesearchBinding(@NonNull ScrollView rootView,
      @NonNull Button bnYoutubeSearchCancel, @NonNull Button bnYoutubeSearchExecute,
      @NonNull CheckBox cbAutoPlay, @NonNull CheckBox cbKeywordCaseSensitive,
      @NonNull CheckBox cbUseTtsPlayer, @NonNull SagedTitleBar sagedTitleBar,
      @NonNull Spinner spYoutubeSearchType, @NonNull TextInputEditText tieChannelKeyword,
      @NonNull TextInputEditText tieResultFilter, @NonNull TextInputLayout tilChannelKeyword,
      @NonNull TextInputLayout tilResultFilter) {
    this.rootView = rootView;
    this.bnYoutubeSearchCancel = bnYoutubeSearchCancel;
    this.bnYoutubeSearchExecute = bnYoutubeSearchExecute;
    this.cbAutoPlay = cbAutoPlay;
    this.cbKeywordCaseSensitive = cbKeywordCaseSensitive;
    this.cbUseTtsPlayer = cbUseTtsPlayer;
    this.sagedTitleBar = sagedTitleBar;
    this.spYoutubeSearchType = spYoutubeSearchType;
    this.tieChannelKeyword = tieChannelKeyword;
    this.tieResultFilter = tieResultFilter;
    this.tilChannelKeyword = tilChannelKeyword;
    this.tilResultFilter = tilResultFilter;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYoutubesearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYoutubesearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; parent is passed so the root's layout parameters come
    // from it, and attaching, if requested, happens on the next line, which keeps the value passed
    // to bind the layout's own root.
    View root = inflater.inflate(R.layout.activity_youtubesearch, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws a NullPointerException here, before
      // bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityYoutubesearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Breaking out of this labeled block from any null check skips the return, so reaching the
    // code after the block always means a lookup failed and id names it.
    missingId: {
      id = R.id.bnYoutubeSearchCancel;
      Button bnYoutubeSearchCancel = ViewBindings.findChildViewById(rootView, id);
      if (bnYoutubeSearchCancel == null) {
        break missingId;
      }

      id = R.id.bnYoutubeSearchExecute;
      Button bnYoutubeSearchExecute = ViewBindings.findChildViewById(rootView, id);
      if (bnYoutubeSearchExecute == null) {
        break missingId;
      }

      id = R.id.cbAutoPlay;
      CheckBox cbAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (cbAutoPlay == null) {
        break missingId;
      }

      id = R.id.cbKeywordCaseSensitive;
      CheckBox cbKeywordCaseSensitive = ViewBindings.findChildViewById(rootView, id);
      if (cbKeywordCaseSensitive == null) {
        break missingId;
      }

      id = R.id.cbUseTtsPlayer;
      CheckBox cbUseTtsPlayer = ViewBindings.findChildViewById(rootView, id);
      if (cbUseTtsPlayer == null) {
        break missingId;
      }

      id = R.id.saged_title_bar;
      SagedTitleBar sagedTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (sagedTitleBar == null) {
        break missingId;
      }

      id = R.id.spYoutubeSearchType;
      Spinner spYoutubeSearchType = ViewBindings.findChildViewById(rootView, id);
      if (spYoutubeSearchType == null) {
        break missingId;
      }

      id = R.id.tieChannelKeyword;
      TextInputEditText tieChannelKeyword = ViewBindings.findChildViewById(rootView, id);
      if (tieChannelKeyword == null) {
        break missingId;
      }

      id = R.id.tieResultFilter;
      TextInputEditText tieResultFilter = ViewBindings.findChildViewById(rootView, id);
      if (tieResultFilter == null) {
        break missingId;
      }

      // The text input layouts are checked after their edit texts, so a layout missing both
      // tieChannelKeyword and tilChannelKeyword reports the edit text's id.
      id = R.id.tilChannelKeyword;
      TextInputLayout tilChannelKeyword = ViewBindings.findChildViewById(rootView, id);
      if (tilChannelKeyword == null) {
        break missingId;
      }

      id = R.id.tilResultFilter;
      TextInputLayout tilResultFilter = ViewBindings.findChildViewById(rootView, id);
      if (tilResultFilter == null) {
        break missingId;
      }

      // Only reached once all eleven views were found; a root that is not a ScrollView makes the
      // cast throw a ClassCastException.
      return new ActivityYoutubesearchBinding((ScrollView) rootView, bnYoutubeSearchCancel,
          bnYoutubeSearchExecute, cbAutoPlay, cbKeywordCaseSensitive, cbUseTtsPlayer, sagedTitleBar,
          spYoutubeSearchType, tieChannelKeyword, tieResultFilter, tilChannelKeyword,
          tilResultFilter);
    }
    // Example: if tilResultFilter alone is missing, the ten lookups before it succeed, id holds
    // R.id.tilResultFilter, and the message reads "Missing required view with ID: " followed by
    // its full name in the form package:id/tilResultFilter.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
