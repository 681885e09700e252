/*
 * Wraps the view tree of the activity_mainmenuxml layout in one object with a typed, final
 * reference to each required view. Either inflate overload inflates the layout and hands its root
 * to bind; a caller that already holds a root can call bind directly. bind resolves every view by
 * id and fails fast if any is absent, and getRoot then returns the top LinearLayout.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.nordafen.R;

public final class ActivityMainmenuxmlBinding implements ViewBinding {
  /**
   * The same view object that was passed to bind; it stays private so callers reach it only
   * through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is set once in the constructor and is non-null, because bind builds the
   * object only after all twelve lookups succeed.
   */
  @NonNull
  public final MaterialButton bncancelfilename;

  @NonNull
  public final MaterialButton bncancelxmlfile;

  @NonNull
  public final MaterialButton bnconfirmfilename;

  @NonNull
  public final MaterialButton bnconfirmxmlfile;

  @NonNull
  public final TextInputLayout btnxmlfile;

  @NonNull
  public final LinearLayout llcreate;

  @NonNull
  public final LinearLayout llcreateconfirmcancel;

  @NonNull
  public final LinearLayout lleditdelete;

  @NonNull
  public final LinearLayout lleditdeleteconfirmcancel;

  @NonNull
  public final Spinner spxmlfiles;

  @NonNull
  public final TextView tvselectaxmlfile;

  @NonNull
  public final TextView tvxmltitle;

  /**
   * Private, so every instance comes from bind, which has already found each argument.
   */
  private ActivityMainmenuxmlBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton bncancelfilename, @NonNull MaterialButton bncancelxmlfile,
      @NonNull MaterialButton bnconfirmfilename, @NonNull MaterialButton bnconfirmxmlfile,
      @NonNull TextInputLayout btnxmlfile, @NonNull LinearLayout llcreate,
      @NonNull LinearLayout llcreateconfirmcancel, @NonNull LinearLayout lleditdelete,
      @NonNull LinearLayout lleditdeleteconfirmcancel, @NonNull Spinner spxmlfiles,
      @NonNull TextView tvselectaxmlfile, @NonNull TextView tvxmltitle) {
    this.rootView = rootView;
    this.bncancelfilename = bncancelfilename;
    this.bncancelxmlfile = bncancelxmlfile;
    this.bnconfirmfilename = bnconfirmfilename;
    this.bnconfirmxmlfile = bnconfirmxmlfile;
    this.btnxmlfile = btnxmlfile;
    this.llcreate = llcreate;
    this.llcreateconfirmcancel = llcreateconfirmcancel;
    this.lleditdelete = lleditdelete;
    this.lleditdeleteconfirmcancel = lleditdeleteconfirmcancel;
    this.spxmlfiles = spxmlfiles;
    this.tvselectaxmlfile = tvselectaxmlfile;
    this.tvxmltitle = tvxmltitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainmenuxmlBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainmenuxmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout's own root, which bind
    // needs; a given parent only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_mainmenuxml, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainmenuxmlBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is assigned before each lookup, so after a break it still names the view that was not
    // found. For example, if spxmlfiles is missing, the nine lookups before it succeed and id is
    // R.id.spxmlfiles when the throw below runs.
    missingId: {
      id = R.id.bncancelfilename;
      MaterialButton bncancelfilename = ViewBindings.findChildViewById(rootView, id);
      if (bncancelfilename == null) {
        break missingId;
      }

      id = R.id.bncancelxmlfile;
      MaterialButton bncancelxmlfile = ViewBindings.findChildViewById(rootView, id);
      if (bncancelxmlfile == null) {
        break missingId;
      }

      id = R.id.bnconfirmfilename;
      MaterialButton bnconfirmfilename = ViewBindings.findChildViewById(rootView, id);
      if (bnconfirmfilename == null) {
        break missingId;
      }

      id = R.id.bnconfirmxmlfile;
      MaterialButton bnconfirmxmlfile = ViewBindings.findChildViewById(rootView, id);
      if (bnconfirmxmlfile == null) {
        break missingId;
      }

      id = R.id.btnxmlfile;
      TextInputLayout btnxmlfile = ViewBindings.findChildViewById(rootView, id);
      if (btnxmlfile == null) {
        break missingId;
      }

      id = R.id.llcreate;
      LinearLayout llcreate = ViewBindings.findChildViewById(rootView, id);
      if (llcreate == null) {
        break missingId;
      }

      id = R.id.llcreateconfirmcancel;
      LinearLayout llcreateconfirmcancel = ViewBindings.findChildViewById(rootView, id);
      if (llcreateconfirmcancel == null) {
        break missingId;
      }

      id = R.id.lleditdelete;
      LinearLayout lleditdelete = ViewBindings.findChildViewById(rootView, id);
      if (lleditdelete == null) {
        break missingId;
      }

      id = R.id.lleditdeleteconfirmcancel;
      LinearLayout lleditdeleteconfirmcancel = ViewBindings.findChildViewById(rootView, id);
      if (lleditdeleteconfirmcancel == null) {
        break missingId;
      }

      id = R.id.spxmlfiles;
      Spinner spxmlfiles = ViewBindings.findChildViewById(rootView, id);
      if (spxmlfiles == null) {
        break missingId;
      }

      id = R.id.tvselectaxmlfile;
      TextView tvselectaxmlfile = ViewBindings.findChildViewById(rootView, id);
      if (tvselectaxmlfile == null) {
        break missingId;
      }

      id = R.id.tvxmltitle;
      TextView tvxmltitle = ViewBindings.findChildViewById(rootView, id);
      if (tvxmltitle == null) {
        break missingId;
      }

      // The cast requires the layout root itself to be a LinearLayout; any other root type fails
      // here with ClassCastException.
      return new ActivityMainmenuxmlBinding((LinearLayout) rootView, bncancelfilename,
          bncancelxmlfile, bnconfirmfilename, bnconfirmxmlfile, btnxmlfile, llcreate,
          llcreateconfirmcancel, lleditdelete, lleditdeleteconfirmcancel, spxmlfiles,
          tvselectaxmlfile, tvxmltitle);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
