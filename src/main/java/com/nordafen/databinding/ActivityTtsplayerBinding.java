/*
 * Holds direct references to the views of the activity_ttsplayer layout, so callers can reach them
 * without repeated id lookups. Either inflate overload turns the layout resource into a view tree
 * and hands its root to bind. bind finds each required child by id, checks that it is present, and
 * passes all of them to the private constructor. bind can also be called on its own for a tree
 * inflated elsewhere. The object only stores references: the views stay in their hierarchy under
 * the LinearLayout root, and every field is final once construction finishes.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.nordafen.R;
import com.nordafen.views.SagedTitleBar;
import com.nordafen.views.SagedTtsBar;

public final class ActivityTtsplayerBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It is the same view passed to bind, cast to LinearLayout, so the
   * layout's top element must be a LinearLayout or bind throws a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bnClearText;

  @NonNull
  public final ImageView bnStartTts;

  /**
   * Typed as the Material TextInputEditText, so the view under id etChapterText must be that class
   * or a subclass. A plain EditText there would fail the cast that bind makes on assignment.
   */
  @NonNull
  public final TextInputEditText etChapterText;

  @NonNull
  public final ImageView ivAiModels;

  @NonNull
  public final ImageView ivChapterTheme;

  @NonNull
  public final ImageView ivClipboard;

  @NonNull
  public final ImageView ivInputChapterText;

  @NonNull
  public final ImageView ivTtsStart;

  @NonNull
  public final LinearLayout llAiModels;

  @NonNull
  public final LinearLayout llEdittextButtons;

  @NonNull
  public final RelativeLayout rlChapterTheme;

  @NonNull
  public final RelativeLayout rlNarrationButtons;

  /**
   * Bound from R.id.saged_title_bar; the field name is the camel-case form of that snake-case id,
   * while ids such as sagedTtsBar are used unchanged.
   */
  @NonNull
  public final SagedTitleBar sagedTitleBar;

  @NonNull
  public final SagedTtsBar sagedTtsBar;

  @NonNull
  public final Spinner spAiModels;

  @NonNull
  public final TextView tvAiModelId;

  @NonNull
  public final TextView tvChapterText;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument; the
   * constructor itself does no checks.
   */
  private ActivityTtsplayerBinding(@NonNull LinearLayout rootView, @NonNull ImageView bnClearText,
      @NonNull ImageView bnStartTts, @NonNull TextInputEditText etChapterText,
      @NonNull ImageView ivAiModels, @NonNull ImageView ivChapterTheme,
      @NonNull ImageView ivClipboard, @NonNull ImageView ivInputChapterText,
      @NonNull ImageView ivTtsStart, @NonNull LinearLayout llAiModels,
      @NonNull LinearLayout llEdittextButtons, @NonNull RelativeLayout rlChapterTheme,
      @NonNull RelativeLayout rlNarrationButtons, @NonNull SagedTitleBar sagedTitleBar,
      @NonNull SagedTtsBar sagedTtsBar, @NonNull Spinner spAiModels, @NonNull TextView tvAiModelId,
      @NonNull TextView tvChapterText, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bnClearText = bnClearText;
    this.bnStartTts = bnStartTts;
    this.etChapterText = etChapterText;
    this.ivAiModels = ivAiModels;
    this.ivChapterTheme = ivChapterTheme;
    this.ivClipboard = ivClipboard;
    this.ivInputChapterText = ivInputChapterText;
    this.ivTtsStart = ivTtsStart;
    this.llAiModels = llAiModels;
    this.llEdittextButtons = llEdittextButtons;
    this.rlChapterTheme = rlChapterTheme;
    this.rlNarrationButtons = rlNarrationButtons;
    this.sagedTitleBar = sagedTitleBar;
    this.sagedTtsBar = sagedTtsBar;
    this.spAiModels = spAiModels;
    this.tvAiModelId = tvAiModelId;
    this.tvChapterText = tvChapterText;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the exact object given to bind: the top view a caller hands to setContentView or adds
   * to a container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater cannot build layout params for the root, so its layout_width
   * and layout_height are not applied until something adds it to a parent.
   */
  @NonNull
  public static ActivityTtsplayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTtsplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false still lets a non-null parent supply matching layout params. It
    // also keeps root pointing at the layout's own top view rather than at parent, which bind
    // needs.
    View root = inflater.inflate(R.layout.activity_ttsplayer, parent, false);
    // attachToParent true requires a non-null parent; with null, parent.addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step stores its id in id before the lookup, so a break on a missing view leaves id naming
   * that view for the message after the labeled block. Lookups run in field order and stop at the
   * first miss: if both tvAiModelId and tvTitle were absent, only tvAiModelId is reported.
   */
  @NonNull
  public static ActivityTtsplayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bnClearText;
      // findChildViewById searches the views below rootView and returns null when the id is
      // absent. The result is cast to ImageView on assignment, so a view of another type under
      // this id throws ClassCastException instead of reaching the null check.
      ImageView bnClearText = ViewBindings.findChildViewById(rootView, id);
      if (bnClearText == null) {
        break missingId;
      }

      id = R.id.bnStartTts;
      ImageView bnStartTts = ViewBindings.findChildViewById(rootView, id);
      if (bnStartTts == null) {
        break missingId;
      }

      id = R.id.etChapterText;
      TextInputEditText etChapterText = ViewBindings.findChildViewById(rootView, id);
      if (etChapterText == null) {
        break missingId;
      }

      id = R.id.ivAiModels;
      ImageView ivAiModels = ViewBindings.findChildViewById(rootView, id);
      if (ivAiModels == null) {
        break missingId;
      }

      id = R.id.ivChapterTheme;
      ImageView ivChapterTheme = ViewBindings.findChildViewById(rootView, id);
      if (ivChapterTheme == null) {
        break missingId;
      }

      id = R.id.ivClipboard;
      ImageView ivClipboard = ViewBindings.findChildViewById(rootView, id);
      if (ivClipboard == null) {
        break missingId;
      }

      id = R.id.ivInputChapterText;
      ImageView ivInputChapterText = ViewBindings.findChildViewById(rootView, id);
      if (ivInputChapterText == null) {
        break missingId;
      }

      id = R.id.ivTtsStart;
      ImageView ivTtsStart = ViewBindings.findChildViewById(rootView, id);
      if (ivTtsStart == null) {
        break missingId;
      }

      id = R.id.llAiModels;
      LinearLayout llAiModels = ViewBindings.findChildViewById(rootView, id);
      if (llAiModels == null) {
        break missingId;
      }

      id = R.id.llEdittextButtons;
      LinearLayout llEdittextButtons = ViewBindings.findChildViewById(rootView, id);
      if (llEdittextButtons == null) {
        break missingId;
      }

      id = R.id.rlChapterTheme;
      RelativeLayout rlChapterTheme = ViewBindings.findChildViewById(rootView, id);
      if (rlChapterTheme == null) {
        break missingId;
      }

      id = R.id.rlNarrationButtons;
      RelativeLayout rlNarrationButtons = ViewBindings.findChildViewById(rootView, id);
      if (rlNarrationButtons == null) {
        break missingId;
      }

      id = R.id.saged_title_bar;
      SagedTitleBar sagedTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (sagedTitleBar == null) {
        break missingId;
      }

      id = R.id.sagedTtsBar;
      SagedTtsBar sagedTtsBar = ViewBindings.findChildViewById(rootView, id);
      if (sagedTtsBar == null) {
        break missingId;
      }

      id = R.id.spAiModels;
      Spinner spAiModels = ViewBindings.findChildViewById(rootView, id);
      if (spAiModels == null) {
        break missingId;
      }

      id = R.id.tvAiModelId;
      TextView tvAiModelId = ViewBindings.findChildViewById(rootView, id);
      if (tvAiModelId == null) {
        break missingId;
      }

      id = R.id.tvChapterText;
      TextView tvChapterText = ViewBindings.findChildViewById(rootView, id);
      if (tvChapterText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the cast of rootView assumes the layout
      // root is a LinearLayout.
      return new ActivityTtsplayerBinding((LinearLayout) rootView, bnClearText, bnStartTts,
          etChapterText, ivAiModels, ivChapterTheme, ivClipboard, ivInputChapterText, ivTtsStart,
          llAiModels, llEdittextButtons, rlChapterTheme, rlNarrationButtons, sagedTitleBar,
          sagedTtsBar, spAiModels, tvAiModelId, tvChapterText, tvTitle);
    }
    // getResourceName gives the qualified form package:id/entry; for example, a missing
    // R.id.saged_title_bar yields a message ending in :id/saged_title_bar.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a binding with an absent
    // view, which keeps the @NonNull fields truthful.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
