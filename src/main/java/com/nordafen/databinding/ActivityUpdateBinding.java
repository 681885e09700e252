/*
 * Binds the views of the activity_update layout, whose root is a ConstraintLayout, into final
 * fields for direct access. inflate builds the tree and forwards its root to bind. bind resolves
 * the ten required children by id in declaration order and throws on the first one that is
 * missing. Only when every lookup succeeds does the private constructor store them.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordafen.R;
import com.nordafen.views.SagedButton;
import com.nordafen.views.SagedTitleBar;

public final class ActivityUpdateBinding implements ViewBinding {
  /**
   * The layout's top view, cast from the View given to bind; a root that is not a ConstraintLayout
   * makes bind throw a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SagedButton bt;

  @NonNull
  public final SagedButton btRe;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final SagedTitleBar sagedTitleBar;

  /**
   * Field names mirror the layout ids: textView2 and textView6 are used as they stand, while
   * snake-case ids such as tv_change_log become tvChangeLog.
   */
  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView tvChangeLog;

  @NonNull
  public final TextView tvCurrentVersion;

  @NonNull
  public final TextView tvDownloadProgress;

  @NonNull
  public final TextView tvNewVersion;

  private ActivityUpdateBinding(@NonNull ConstraintLayout rootView, @NonNull SagedButton bt,
      @NonNull SagedButton btRe, @NonNull ProgressBar pb, @NonNull SagedTitleBar sagedTitleBar,
      @NonNull TextView textView2, @NonNull TextView textView6, @NonNull TextView tvChangeLog,
      @NonNull TextView tvCurrentVersion, @NonNull TextView tvDownloadProgress,
      @NonNull TextView tvNewVersion) {
    this.rootView = rootView;
    this.bt = bt;
    this.btRe = btRe;
    this.pb = pb;
    this.sagedTitleBar = sagedTitleBar;
    this.textView2 = textView2;
    this.textView6 = textView6;
    this.tvChangeLog = tvChangeLog;
    this.tvCurrentVersion = tvCurrentVersion;
    this.tvDownloadProgress = tvDownloadProgress;
    this.tvNewVersion = tvNewVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here. Attaching is done separately below, so
    // root stays the inflated ConstraintLayout rather than becoming the parent.
    View root = inflater.inflate(R.layout.activity_update, parent, false);
    // A true attachToParent requires a non-null parent, otherwise addView is called on null and
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on a tree inflated by other means, as long as it contains every required id. The
   * labeled block exits with id set to the first absent one.
   */
  @NonNull
  public static ActivityUpdateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bt;
      SagedButton bt = ViewBindings.findChildViewById(rootView, id);
      if (bt == null) {
        break missingId;
      }

      // Id bt_re maps to field btRe. id is updated before each lookup, so a failure here reports
      // bt_re rather than the previous id.
      id = R.id.bt_re;
      SagedButton btRe = ViewBindings.findChildViewById(rootView, id);
      if (btRe == null) {
        break missingId;
      }

      id = R.id.pb;
      // The found view is cast to ProgressBar on assignment; a different view type under id pb
      // throws ClassCastException before the null check.
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.saged_title_bar;
      SagedTitleBar sagedTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (sagedTitleBar == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.tv_change_log;
      TextView tvChangeLog = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeLog == null) {
        break missingId;
      }

      id = R.id.tv_current_version;
      TextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVersion == null) {
        break missingId;
      }

      id = R.id.tv_download_progress;
      TextView tvDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadProgress == null) {
        break missingId;
      }

      id = R.id.tv_new_version;
      TextView tvNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvNewVersion == null) {
        break missingId;
      }

      return new ActivityUpdateBinding((ConstraintLayout) rootView, bt, btRe, pb, sagedTitleBar,
          textView2, textView6, tvChangeLog, tvCurrentVersion, tvDownloadProgress, tvNewVersion);
    }
    // Example: if R.id.tv_download_progress is missing from the tree, the checks stop there and
    // the exception text ends with :id/tv_download_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
