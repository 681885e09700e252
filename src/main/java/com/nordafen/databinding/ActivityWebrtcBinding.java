/*
 * Wraps the activity_webrtc layout: inflate builds the view tree from that resource and passes its
 * root to bind, which looks up nine required child views by id and stores them, with the root, in
 * public final fields. The constructor is private, so an instance comes only from bind, reached
 * directly or through either inflate overload, and its references never change afterwards. A
 * layout whose root is not a ConstraintLayout, or which lacks any listed id, cannot be bound and
 * ends in an exception.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordafen.R;
import com.nordafen.views.SagedTitleBar;

public final class ActivityWebrtcBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bnCancelGroupMember;

  @NonNull
  public final ImageButton ibLeaveMeeting;

  @NonNull
  public final ImageButton ibMeetAudio;

  @NonNull
  public final ImageButton ibMeetVideo;

  @NonNull
  public final ImageButton ibRingMember;

  @NonNull
  public final LinearLayout llGroupMembers;

  @NonNull
  public final SagedTitleBar sagedTitleBar;

  @NonNull
  public final Spinner spGroupMember;

  @NonNull
  public final WebView webview;

  private ActivityWebrtcBinding(@NonNull ConstraintLayout rootView, @NonNull Button bnCancelGroupMember,
      @NonNull ImageButton ibLeaveMeeting, @NonNull ImageButton ibMeetAudio,
      @NonNull ImageButton ibMeetVideo, @NonNull ImageButton ibRingMember,
      @NonNull LinearLayout llGroupMembers, @NonNull SagedTitleBar sagedTitleBar,
      @NonNull Spinner spGroupMember, @NonNull WebView webview) {
    this.rootView = rootView;
    this.bnCancelGroupMember = bnCancelGroupMember;
    this.ibLeaveMeeting = ibLeaveMeeting;
    this.ibMeetAudio = ibMeetAudio;
    this.ibMeetVideo = ibMeetVideo;
    this.ibRingMember = ibRingMember;
    this.llGroupMembers = llGroupMembers;
    this.sagedTitleBar = sagedTitleBar;
    this.spGroupMember = spGroupMember;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebrtcBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout parameters are resolved against no container and
    // nothing gets attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebrtcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed here is always false, and parent is passed only so the root's layout
    // parameters are built from it; attaching is done separately below so that root is always the
    // layout's own root and never the parent.
    View root = inflater.inflate(R.layout.activity_webrtc, parent, false);
    if (attachToParent) {
      // parent must be non-null here: a null parent with attachToParent true throws a
      // NullPointerException before any lookup runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebrtcBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Any failed lookup breaks out of this labeled block past the return, so control reaches the
    // throw below with id still holding the failing lookup's id; falling off the end never happens
    // because the block ends in a return.
    missingId: {
      id = R.id.bnCancelGroupMember;
      Button bnCancelGroupMember = ViewBindings.findChildViewById(rootView, id);
      if (bnCancelGroupMember == null) {
        break missingId;
      }

      id = R.id.ibLeaveMeeting;
      ImageButton ibLeaveMeeting = ViewBindings.findChildViewById(rootView, id);
      if (ibLeaveMeeting == null) {
        break missingId;
      }

      id = R.id.ibMeetAudio;
      ImageButton ibMeetAudio = ViewBindings.findChildViewById(rootView, id);
      if (ibMeetAudio == null) {
        break missingId;
      }

      id = R.id.ibMeetVideo;
      ImageButton ibMeetVideo = ViewBindings.findChildViewById(rootView, id);
      if (ibMeetVideo == null) {
        break missingId;
      }

      id = R.id.ibRingMember;
      ImageButton ibRingMember = ViewBindings.findChildViewById(rootView, id);
      if (ibRingMember == null) {
        break missingId;
      }

      id = R.id.llGroupMembers;
      LinearLayout llGroupMembers = ViewBindings.findChildViewById(rootView, id);
      if (llGroupMembers == null) {
        break missingId;
      }

      // This field's view is found under the id saged_title_bar, the one lookup whose id differs
      // in form from its field name.
      id = R.id.saged_title_bar;
      SagedTitleBar sagedTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (sagedTitleBar == null) {
        break missingId;
      }

      id = R.id.spGroupMember;
      Spinner spGroupMember = ViewBindings.findChildViewById(rootView, id);
      if (spGroupMember == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a ConstraintLayout, but it runs
      // only after all nine lookups have succeeded.
      return new ActivityWebrtcBinding((ConstraintLayout) rootView, bnCancelGroupMember,
          ibLeaveMeeting, ibMeetAudio, ibMeetVideo, ibRingMember, llGroupMembers, sagedTitleBar,
          spGroupMember, webview);
    }
    // getResourceName gives the full name in the form package:id/entry; if only webview is
    // missing, the eight earlier lookups pass, id holds R.id.webview, and the message ends in
    // "id/webview".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
