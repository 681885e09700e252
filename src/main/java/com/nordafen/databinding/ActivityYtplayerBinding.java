/*
 * Wraps the inflated video player layout as one object that holds typed references to its
 * ConstraintLayout root and nineteen child views, among them a YouTubePlayerView, a
 * VideoEnabledWebView and several app-specific widgets. inflate inflates
 * R.layout.activity_ytplayer and passes the root to bind. bind looks up each view by id in a fixed
 * order and builds the instance only when all nineteen are found. Otherwise it throws a
 * NullPointerException that names the first missing id. The fields are final, so the object is
 * fixed once it exists.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.nordafen.R;
import com.nordafen.activities.webview.helpers.VideoEnabledWebView;
import com.nordafen.views.SagedImageButton;
import com.nordafen.views.SagedPlaylistHeader;

public final class ActivityYtplayerBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is assigned exactly once by the constructor, and only after bind has
   * checked it for null.
   */
  @NonNull
  public final SagedImageButton barBack;

  @NonNull
  public final SagedImageButton barPlaypause;

  @NonNull
  public final ImageView bnSelectSpeed;

  @NonNull
  public final ImageView bnToggleCaptionText;

  @NonNull
  public final ImageView bnToggleEnglish;

  @NonNull
  public final ImageView bnToggleLang;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final LinearLayout llCaptionBar;

  @NonNull
  public final LinearLayout llYtPlayer;

  @NonNull
  public final LinearLayout llYtViewColumn1;

  /**
   * Typed as ScrollView even though its name starts with ll, so the view with this id must be a
   * ScrollView.
   */
  @NonNull
  public final ScrollView llYtViewColumn2;

  @NonNull
  public final LinearLayout llYtViewColumn3;

  @NonNull
  public final LinearLayout lloverlayytplayer;

  @NonNull
  public final SagedPlaylistHeader sagedplaylistheader;

  @NonNull
  public final Spinner spSpeed;

  @NonNull
  public final TextView tvCaption;

  @NonNull
  public final TextView tvYtPlayerTitlebar;

  /**
   * Typed as VideoEnabledWebView, so a plain WebView under this id fails with a ClassCastException
   * during bind.
   */
  @NonNull
  public final VideoEnabledWebView webViewYtDescription;

  @NonNull
  public final YouTubePlayerView youtubePlayerView;

  /**
   * Private constructor; the only caller is bind, after all twenty arguments have passed their
   * null checks.
   */
  private ActivityYtplayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull SagedImageButton barBack, @NonNull SagedImageButton barPlaypause,
      @NonNull ImageView bnSelectSpeed, @NonNull ImageView bnToggleCaptionText,
      @NonNull ImageView bnToggleEnglish, @NonNull ImageView bnToggleLang,
      @NonNull ImageView ivThumbnail, @NonNull LinearLayout llCaptionBar,
      @NonNull LinearLayout llYtPlayer, @NonNull LinearLayout llYtViewColumn1,
      @NonNull ScrollView llYtViewColumn2, @NonNull LinearLayout llYtViewColumn3,
      @NonNull LinearLayout lloverlayytplayer, @NonNull SagedPlaylistHeader sagedplaylistheader,
      @NonNull Spinner spSpeed, @NonNull TextView tvCaption, @NonNull TextView tvYtPlayerTitlebar,
      @NonNull VideoEnabledWebView webViewYtDescription,
      @NonNull YouTubePlayerView youtubePlayerView) {
    this.rootView = rootView;
    this.barBack = barBack;
    this.barPlaypause = barPlaypause;
    this.bnSelectSpeed = bnSelectSpeed;
    this.bnToggleCaptionText = bnToggleCaptionText;
    this.bnToggleEnglish = bnToggleEnglish;
    this.bnToggleLang = bnToggleLang;
    this.ivThumbnail = ivThumbnail;
    this.llCaptionBar = llCaptionBar;
    this.llYtPlayer = llYtPlayer;
    this.llYtViewColumn1 = llYtViewColumn1;
    this.llYtViewColumn2 = llYtViewColumn2;
    this.llYtViewColumn3 = llYtViewColumn3;
    this.lloverlayytplayer = lloverlayytplayer;
    this.sagedplaylistheader = sagedplaylistheader;
    this.spSpeed = spSpeed;
    this.tvCaption = tvCaption;
    this.tvYtPlayerTitlebar = tvYtPlayerTitlebar;
    this.webViewYtDescription = webViewYtDescription;
    this.youtubePlayerView = youtubePlayerView;
  }

  /**
   * Returns the root stored at construction time without any further lookup.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, leaving the root detached.
   */
  @NonNull
  public static ActivityYtplayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null or addView throws a NullPointerException;
   * when it is false, parent is still used to give the root layout params.
   */
  @NonNull
  public static ActivityYtplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the inflater returns the inflated root rather than parent, which
    // bind needs.
    View root = inflater.inflate(R.layout.activity_ytplayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookup happens after any attach, so a failed bind can leave the root already in parent.
    return bind(root);
  }

  /**
   * Inflates nothing; the root it receives must be a ConstraintLayout and must hold all nineteen
   * ids.
   */
  @NonNull
  public static ActivityYtplayerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    // Lookups run in the order of the constructor arguments. For example, if both bnToggleLang and
    // spSpeed are absent, the error names bnToggleLang, because it is checked first.
    missingId: {
      id = R.id.bar_back;
      // The generic lookup result is cast by the assignment, so a view with this id but of another
      // class throws ClassCastException rather than the missing-view message.
      SagedImageButton barBack = ViewBindings.findChildViewById(rootView, id);
      if (barBack == null) {
        break missingId;
      }

      id = R.id.bar_playpause;
      SagedImageButton barPlaypause = ViewBindings.findChildViewById(rootView, id);
      if (barPlaypause == null) {
        break missingId;
      }

      id = R.id.bnSelectSpeed;
      ImageView bnSelectSpeed = ViewBindings.findChildViewById(rootView, id);
      if (bnSelectSpeed == null) {
        break missingId;
      }

      id = R.id.bnToggleCaptionText;
      ImageView bnToggleCaptionText = ViewBindings.findChildViewById(rootView, id);
      if (bnToggleCaptionText == null) {
        break missingId;
      }

      id = R.id.bnToggleEnglish;
      ImageView bnToggleEnglish = ViewBindings.findChildViewById(rootView, id);
      if (bnToggleEnglish == null) {
        break missingId;
      }

      id = R.id.bnToggleLang;
      ImageView bnToggleLang = ViewBindings.findChildViewById(rootView, id);
      if (bnToggleLang == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.llCaptionBar;
      LinearLayout llCaptionBar = ViewBindings.findChildViewById(rootView, id);
      if (llCaptionBar == null) {
        break missingId;
      }

      id = R.id.llYtPlayer;
      LinearLayout llYtPlayer = ViewBindings.findChildViewById(rootView, id);
      if (llYtPlayer == null) {
        break missingId;
      }

      id = R.id.llYtViewColumn1;
      LinearLayout llYtViewColumn1 = ViewBindings.findChildViewById(rootView, id);
      if (llYtViewColumn1 == null) {
        break missingId;
      }

      id = R.id.llYtViewColumn2;
      // Like the field, this local is a ScrollView, so the cast at this assignment decides whether
      // a mismatched layout fails here.
      ScrollView llYtViewColumn2 = ViewBindings.findChildViewById(rootView, id);
      if (llYtViewColumn2 == null) {
        break missingId;
      }

      id = R.id.llYtViewColumn3;
      LinearLayout llYtViewColumn3 = ViewBindings.findChildViewById(rootView, id);
      if (llYtViewColumn3 == null) {
        break missingId;
      }

      id = R.id.lloverlayytplayer;
      LinearLayout lloverlayytplayer = ViewBindings.findChildViewById(rootView, id);
      if (lloverlayytplayer == null) {
        break missingId;
      }

      id = R.id.sagedplaylistheader;
      SagedPlaylistHeader sagedplaylistheader = ViewBindings.findChildViewById(rootView, id);
      if (sagedplaylistheader == null) {
        break missingId;
      }

      id = R.id.spSpeed;
      Spinner spSpeed = ViewBindings.findChildViewById(rootView, id);
      if (spSpeed == null) {
        break missingId;
      }

      id = R.id.tvCaption;
      TextView tvCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvCaption == null) {
        break missingId;
      }

      id = R.id.tvYtPlayerTitlebar;
      TextView tvYtPlayerTitlebar = ViewBindings.findChildViewById(rootView, id);
      if (tvYtPlayerTitlebar == null) {
        break missingId;
      }

      id = R.id.webViewYtDescription;
      VideoEnabledWebView webViewYtDescription = ViewBindings.findChildViewById(rootView, id);
      if (webViewYtDescription == null) {
        break missingId;
      }

      // The snake_case id youtube_player_view is matched, not the field name youtubePlayerView.
      id = R.id.youtube_player_view;
      YouTubePlayerView youtubePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayerView == null) {
        break missingId;
      }

      // The cast of rootView happens only after every child lookup has succeeded, so a wrong root
      // type shows up as ClassCastException here.
      return new ActivityYtplayerBinding((ConstraintLayout) rootView, barBack, barPlaypause,
          bnSelectSpeed, bnToggleCaptionText, bnToggleEnglish, bnToggleLang, ivThumbnail,
          llCaptionBar, llYtPlayer, llYtViewColumn1, llYtViewColumn2, llYtViewColumn3,
          lloverlayytplayer, sagedplaylistheader, spSpeed, tvCaption, tvYtPlayerTitlebar,
          webViewYtDescription, youtubePlayerView);
    }
    // Reached only through a break, with id still holding the view that was not found;
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is an unchecked NullPointerException whose message carries the full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
