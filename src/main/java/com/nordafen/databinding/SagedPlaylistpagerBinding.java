/*
 * Gives typed access to the saged_playlistpager layout: a LinearLayout root holding two
 * AppCompatImageButtons and two TextViews. Either inflate overload builds the tree from the layout
 * and hands it to bind. bind checks the children in declaration order and returns an instance only
 * when all four are found, and the root itself doubles as the llpagingheader field.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordafen.R;

public final class SagedPlaylistpagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton bnnextchapter;

  @NonNull
  public final AppCompatImageButton bnpreviouschapter;

  /**
   * Same object as rootView; bind assigns it from the cast root rather than looking it up by id.
   */
  @NonNull
  public final LinearLayout llpagingheader;

  @NonNull
  public final TextView tvbiblebooklist;

  @NonNull
  public final TextView tvbiblebookname;

  private SagedPlaylistpagerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton bnnextchapter,
      @NonNull AppCompatImageButton bnpreviouschapter, @NonNull LinearLayout llpagingheader,
      @NonNull TextView tvbiblebooklist, @NonNull TextView tvbiblebookname) {
    this.rootView = rootView;
    this.bnnextchapter = bnnextchapter;
    this.bnpreviouschapter = bnpreviouschapter;
    this.llpagingheader = llpagingheader;
    this.tvbiblebooklist = tvbiblebooklist;
    this.tvbiblebookname = tvbiblebookname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SagedPlaylistpagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SagedPlaylistpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the root is added to it below when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.saged_playlistpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SagedPlaylistpagerBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so when a break leaves the block, id names the
    // first view not found; for example, if bnpreviouschapter is absent, the two text views are
    // never searched.
    missingId: {
      id = R.id.bnnextchapter;
      AppCompatImageButton bnnextchapter = ViewBindings.findChildViewById(rootView, id);
      if (bnnextchapter == null) {
        break missingId;
      }

      id = R.id.bnpreviouschapter;
      AppCompatImageButton bnpreviouschapter = ViewBindings.findChildViewById(rootView, id);
      if (bnpreviouschapter == null) {
        break missingId;
      }

      // This cast sits between lookups, so a root that is not a LinearLayout raises
      // ClassCastException only after both buttons were found.
      LinearLayout llpagingheader = (LinearLayout) rootView;

      id = R.id.tvbiblebooklist;
      TextView tvbiblebooklist = ViewBindings.findChildViewById(rootView, id);
      if (tvbiblebooklist == null) {
        break missingId;
      }

      id = R.id.tvbiblebookname;
      TextView tvbiblebookname = ViewBindings.findChildViewById(rootView, id);
      if (tvbiblebookname == null) {
        break missingId;
      }

      return new SagedPlaylistpagerBinding((LinearLayout) rootView, bnnextchapter,
          bnpreviouschapter, llpagingheader, tvbiblebooklist, tvbiblebookname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
