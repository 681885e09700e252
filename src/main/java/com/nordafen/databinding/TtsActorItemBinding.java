/*
 * Builds a binding for a layout whose LinearLayout root holds two TextViews and an ImageView, each
 * found by id. inflate creates the tree, optionally adds it to a parent and calls bind. bind looks
 * up the children in a fixed order. It returns a binding holding all three plus the cast root, or
 * throws naming the first id it could not find.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordafen.R;

public final class TtsActorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actDes;

  @NonNull
  public final ImageView actFlags;

  @NonNull
  public final TextView actorName;

  private TtsActorItemBinding(@NonNull LinearLayout rootView, @NonNull TextView actDes,
      @NonNull ImageView actFlags, @NonNull TextView actorName) {
    this.rootView = rootView;
    this.actDes = actDes;
    this.actFlags = actFlags;
    this.actorName = actorName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TtsActorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TtsActorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but the view is added only below, and only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.tts_actor_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TtsActorItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is left by break on the first null lookup. Because id is assigned before
    // each lookup, it then names the view that was missing.
    missingId: {
      // The order is act_des, act_flags, actor_name. If act_des and actor_name are both missing,
      // the search stops at act_des and only that name appears in the exception.
      id = R.id.act_des;
      TextView actDes = ViewBindings.findChildViewById(rootView, id);
      if (actDes == null) {
        break missingId;
      }

      id = R.id.act_flags;
      ImageView actFlags = ViewBindings.findChildViewById(rootView, id);
      if (actFlags == null) {
        break missingId;
      }

      id = R.id.actor_name;
      TextView actorName = ViewBindings.findChildViewById(rootView, id);
      if (actorName == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a root that is not a
      // LinearLayout fails with ClassCastException only when every child exists.
      return new TtsActorItemBinding((LinearLayout) rootView, actDes, actFlags, actorName);
    }
    // getResourceName converts the numeric id into its package:type/entry name so the message
    // identifies the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
