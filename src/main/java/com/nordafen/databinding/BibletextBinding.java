/*
 * Binds bibletext, a ConstraintLayout root holding one required TextView, tvBible. inflate
 * inflates the layout and delegates to bind. bind finds tvBible among the root's descendants and
 * throws a NullPointerException naming its resource if it is missing.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordafen.R;

public final class BibletextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvBible;

  private BibletextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvBible) {
    this.rootView = rootView;
    this.tvBible = tvBible;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BibletextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BibletextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bibletext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BibletextBinding bind(@NonNull View rootView) {
    int id = R.id.tvBible;
    // findChildViewById searches the root's children and their subtrees, so tvBible must sit below
    // rootView, not be the root itself. The first match in child order wins.
    TextView tvBible = ViewBindings.findChildViewById(rootView, id);
    if (tvBible == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Requires the root to be a ConstraintLayout; another type throws ClassCastException.
    return new BibletextBinding((ConstraintLayout) rootView, tvBible);
  }
}
