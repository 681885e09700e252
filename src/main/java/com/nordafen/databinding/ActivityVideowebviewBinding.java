/*
 * Binds the activity_videowebview layout, rooted at a ConstraintLayout, into final fields. inflate
 * turns the resource into views and passes the root to bind. bind looks up nine required children
 * by id in declaration order, stops at the first absent one and throws with its resource name.
 * When all of them exist, the private constructor stores them.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordafen.R;
import com.nordafen.activities.webview.helpers.VideoEnabledWebView;
import com.nordafen.views.SagedTitleBar;

public final class ActivityVideowebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentView;

  /**
   * ibclosevv, ibzoomaudio and ibzoomvideo keep the lowercase ids of the layout unchanged, and
   * each must be an ImageButton or a subclass.
   */
  @NonNull
  public final ImageButton ibclosevv;

  @NonNull
  public final ImageButton ibzoomaudio;

  @NonNull
  public final ImageButton ibzoomvideo;

  @NonNull
  public final LinearLayout lloverlaywv;

  /**
   * nonVideoLayout and videoLayout are separate required lookups. Finding a view by id does not
   * depend on its visibility, so both must exist in the layout even if one is hidden at runtime.
   */
  @NonNull
  public final RelativeLayout nonVideoLayout;

  @NonNull
  public final SagedTitleBar sagedTitleBar;

  @NonNull
  public final RelativeLayout videoLayout;

  /**
   * Typed as the app's VideoEnabledWebView, so the layout must declare that class under id
   * webView. A plain WebView there would fail the cast in bind.
   */
  @NonNull
  public final VideoEnabledWebView webView;

  private ActivityVideowebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentView, @NonNull ImageButton ibclosevv,
      @NonNull ImageButton ibzoomaudio, @NonNull ImageButton ibzoomvideo,
      @NonNull LinearLayout lloverlaywv, @NonNull RelativeLayout nonVideoLayout,
      @NonNull SagedTitleBar sagedTitleBar, @NonNull RelativeLayout videoLayout,
      @NonNull VideoEnabledWebView webView) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.ibclosevv = ibclosevv;
    this.ibzoomaudio = ibzoomaudio;
    this.ibzoomvideo = ibzoomvideo;
    this.lloverlaywv = lloverlaywv;
    this.nonVideoLayout = nonVideoLayout;
    this.sagedTitleBar = sagedTitleBar;
    this.videoLayout = videoLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideowebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideowebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only provides layout params here; keeping attachToRoot false makes the
    // returned view the ConstraintLayout that bind casts.
    View root = inflater.inflate(R.layout.activity_videowebview, parent, false);
    // Requires a non-null parent when true; otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree that contains all nine ids below the given root. The labeled block leaves id
   * on the first missing one.
   */
  @NonNull
  public static ActivityVideowebviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.contentView;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.ibclosevv;
      ImageButton ibclosevv = ViewBindings.findChildViewById(rootView, id);
      if (ibclosevv == null) {
        break missingId;
      }

      id = R.id.ibzoomaudio;
      ImageButton ibzoomaudio = ViewBindings.findChildViewById(rootView, id);
      if (ibzoomaudio == null) {
        break missingId;
      }

      id = R.id.ibzoomvideo;
      ImageButton ibzoomvideo = ViewBindings.findChildViewById(rootView, id);
      if (ibzoomvideo == null) {
        break missingId;
      }

      id = R.id.lloverlaywv;
      LinearLayout lloverlaywv = ViewBindings.findChildViewById(rootView, id);
      if (lloverlaywv == null) {
        break missingId;
      }

      id = R.id.nonVideoLayout;
      RelativeLayout nonVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (nonVideoLayout == null) {
        break missingId;
      }

      id = R.id.saged_title_bar;
      SagedTitleBar sagedTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (sagedTitleBar == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      RelativeLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.webView;
      // The assignment casts the found view to VideoEnabledWebView, so a type mismatch surfaces as
      // ClassCastException here rather than as the missing-id exception.
      VideoEnabledWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only after every check passed; the root cast requires the layout's top element to
      // be a ConstraintLayout.
      return new ActivityVideowebviewBinding((ConstraintLayout) rootView, contentView, ibclosevv,
          ibzoomaudio, ibzoomvideo, lloverlaywv, nonVideoLayout, sagedTitleBar, videoLayout,
          webView);
    }
    // For example, a layout without R.id.lloverlaywv stops at that check, and the text ends with
    // :id/lloverlaywv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
