/*
 * Wraps the activity_webview layout in the same way: inflate produces the view tree and bind
 * collects twelve required child views by id, storing them beside a LinearLayout root in public
 * final fields. bind checks the ids in a fixed order and stops at the first one it cannot find, so
 * only that id is reported even when several are absent. Two separate SagedTitleBar views are
 * required, under the ids saged_title_bar and saged_title_barfull, and each gets its own field.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.nordafen.R;
import com.nordafen.views.SagedPlaylistHeader;
import com.nordafen.views.SagedTitleBar;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivOpenAddress;

  @NonNull
  public final ImageView ivStopDownload;

  @NonNull
  public final LinearLayout llBrowserAddress;

  @NonNull
  public final LinearLayout llDownloading;

  @NonNull
  public final LinearLayout llloadSearch;

  @NonNull
  public final ProgressBar pbDownload;

  @NonNull
  public final SagedTitleBar sagedTitleBar;

  @NonNull
  public final SagedTitleBar sagedTitleBarfull;

  @NonNull
  public final SagedPlaylistHeader sagedplaylistheader;

  @NonNull
  public final TextInputEditText tieBrowseAddress;

  @NonNull
  public final TextView tvsearchingprogress;

  @NonNull
  public final WebView webview;

  private ActivityWebviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivOpenAddress,
      @NonNull ImageView ivStopDownload, @NonNull LinearLayout llBrowserAddress,
      @NonNull LinearLayout llDownloading, @NonNull LinearLayout llloadSearch,
      @NonNull ProgressBar pbDownload, @NonNull SagedTitleBar sagedTitleBar,
      @NonNull SagedTitleBar sagedTitleBarfull, @NonNull SagedPlaylistHeader sagedplaylistheader,
      @NonNull TextInputEditText tieBrowseAddress, @NonNull TextView tvsearchingprogress,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.ivOpenAddress = ivOpenAddress;
    this.ivStopDownload = ivStopDownload;
    this.llBrowserAddress = llBrowserAddress;
    this.llDownloading = llDownloading;
    this.llloadSearch = llloadSearch;
    this.pbDownload = pbDownload;
    this.sagedTitleBar = sagedTitleBar;
    this.sagedTitleBarfull = sagedTitleBarfull;
    this.sagedplaylistheader = sagedplaylistheader;
    this.tieBrowseAddress = tieBrowseAddress;
    this.tvsearchingprogress = tvsearchingprogress;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching, for callers that place the root themselves, for
    // instance with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, using parent only to build the root's layout parameters, so root
    // stays the layout root whatever attachToParent says.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      // With attachToParent true the caller must supply a parent; a null one fails here with a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A failed lookup leaves the labeled block early, skipping the constructor call and landing on
    // the throw with id set to the view that was not found.
    missingId: {
      id = R.id.ivOpenAddress;
      ImageView ivOpenAddress = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenAddress == null) {
        break missingId;
      }

      id = R.id.ivStopDownload;
      ImageView ivStopDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivStopDownload == null) {
        break missingId;
      }

      id = R.id.llBrowserAddress;
      LinearLayout llBrowserAddress = ViewBindings.findChildViewById(rootView, id);
      if (llBrowserAddress == null) {
        break missingId;
      }

      id = R.id.llDownloading;
      LinearLayout llDownloading = ViewBindings.findChildViewById(rootView, id);
      if (llDownloading == null) {
        break missingId;
      }

      id = R.id.llloadSearch;
      LinearLayout llloadSearch = ViewBindings.findChildViewById(rootView, id);
      if (llloadSearch == null) {
        break missingId;
      }

      id = R.id.pbDownload;
      ProgressBar pbDownload = ViewBindings.findChildViewById(rootView, id);
      if (pbDownload == null) {
        break missingId;
      }

      id = R.id.saged_title_bar;
      SagedTitleBar sagedTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (sagedTitleBar == null) {
        break missingId;
      }

      // Second title bar of the same type, found under a different id, so both must be present for
      // the bind to succeed.
      id = R.id.saged_title_barfull;
      SagedTitleBar sagedTitleBarfull = ViewBindings.findChildViewById(rootView, id);
      if (sagedTitleBarfull == null) {
        break missingId;
      }

      id = R.id.sagedplaylistheader;
      SagedPlaylistHeader sagedplaylistheader = ViewBindings.findChildViewById(rootView, id);
      if (sagedplaylistheader == null) {
        break missingId;
      }

      id = R.id.tieBrowseAddress;
      TextInputEditText tieBrowseAddress = ViewBindings.findChildViewById(rootView, id);
      if (tieBrowseAddress == null) {
        break missingId;
      }

      id = R.id.tvsearchingprogress;
      TextView tvsearchingprogress = ViewBindings.findChildViewById(rootView, id);
      if (tvsearchingprogress == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast to LinearLayout throws a
      // ClassCastException if the root is some other view type.
      return new ActivityWebviewBinding((LinearLayout) rootView, ivOpenAddress, ivStopDownload,
          llBrowserAddress, llDownloading, llloadSearch, pbDownload, sagedTitleBar,
          sagedTitleBarfull, sagedplaylistheader, tieBrowseAddress, tvsearchingprogress, webview);
    }
    // Example: if tieBrowseAddress is missing, the nine lookups before it pass, id holds
    // R.id.tieBrowseAddress, and tvsearchingprogress and webview are never checked, so the message
    // names only tieBrowseAddress in the form package:id/tieBrowseAddress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
