/*
 * Wraps the inflated subscription layout as one object that holds typed references to its
 * ScrollView root and sixteen child views. Callers get an instance either from inflate, which
 * inflates R.layout.activity_youtubesubscription and passes the result to bind, or by calling bind
 * on a view tree they already have. bind looks up every view by id in a fixed order and calls the
 * constructor only once all of them are found, so no field of a built instance is ever null. All
 * fields are final and are set once in the private constructor.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.nordafen.R;
import com.nordafen.views.SagedTitleBar;

public final class ActivityYoutubesubscriptionBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button bnYoutubeSubscribeCancel;

  @NonNull
  public final Button bnYoutubeSubscribeSave;

  @NonNull
  public final CheckBox cbUseTtsPlayer;

  /**
   * The clear buttons, play buttons and channel-id fields come in sets numbered 1 to 4, but
   * nothing here links views that share a number, so code that treats them as rows must pair them
   * itself.
   */
  @NonNull
  public final ImageButton ibSubscribeClear1;

  @NonNull
  public final ImageButton ibSubscribeClear2;

  @NonNull
  public final ImageButton ibSubscribeClear3;

  @NonNull
  public final ImageButton ibSubscribeClear4;

  @NonNull
  public final ImageButton ibSubscribePlay1;

  @NonNull
  public final ImageButton ibSubscribePlay2;

  @NonNull
  public final ImageButton ibSubscribePlay3;

  @NonNull
  public final ImageButton ibSubscribePlay4;

  @NonNull
  public final SagedTitleBar sagedTitleBar;

  @NonNull
  public final TextInputEditText tieChannelId1;

  @NonNull
  public final TextInputEditText tieChannelId2;

  @NonNull
  public final TextInputEditText tieChannelId3;

  @NonNull
  public final TextInputEditText tieChannelId4;

  /**
   * Private, so bind is the only way to build an instance and no caller can pass an unchecked
   * null.
   */
  private ActivityYoutubesubscriptionBinding(@NonNull ScrollView rootView,
      @NonNull Button bnYoutubeSubscribeCancel, @NonNull Button bnYoutubeSubscribeSave,
      @NonNull CheckBox cbUseTtsPlayer, @NonNull ImageButton ibSubscribeClear1,
      @NonNull ImageButton ibSubscribeClear2, @NonNull ImageButton ibSubscribeClear3,
      @NonNull ImageButton ibSubscribeClear4, @NonNull ImageButton ibSubscribePlay1,
      @NonNull ImageButton ibSubscribePlay2, @NonNull ImageButton ibSubscribePlay3,
      @NonNull ImageButton ibSubscribePlay4, @NonNull SagedTitleBar sagedTitleBar,
      @NonNull TextInputEditText tieChannelId1, @NonNull TextInputEditText tieChannelId2,
      @NonNull TextInputEditText tieChannelId3, @NonNull TextInputEditText tieChannelId4) {
    this.rootView = rootView;
    this.bnYoutubeSubscribeCancel = bnYoutubeSubscribeCancel;
    this.bnYoutubeSubscribeSave = bnYoutubeSubscribeSave;
    this.cbUseTtsPlayer = cbUseTtsPlayer;
    this.ibSubscribeClear1 = ibSubscribeClear1;
    this.ibSubscribeClear2 = ibSubscribeClear2;
    this.ibSubscribeClear3 = ibSubscribeClear3;
    this.ibSubscribeClear4 = ibSubscribeClear4;
    this.ibSubscribePlay1 = ibSubscribePlay1;
    this.ibSubscribePlay2 = ibSubscribePlay2;
    this.ibSubscribePlay3 = ibSubscribePlay3;
    this.ibSubscribePlay4 = ibSubscribePlay4;
    this.sagedTitleBar = sagedTitleBar;
    this.tieChannelId1 = tieChannelId1;
    this.tieChannelId2 = tieChannelId2;
    this.tieChannelId3 = tieChannelId3;
    this.tieChannelId4 = tieChannelId4;
  }

  /**
   * Returns the same root that bind received; no lookup happens here.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with a null parent and no attach, so the root is not added to any view
   * group.
   */
  @NonNull
  public static ActivityYoutubesubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent goes to the inflater only so the root gets layout params from it; if attachToParent is
   * true, parent must be non-null or addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityYoutubesubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and adds the view by hand below, because inflating with attach set to true
    // returns the parent rather than the inflated root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_youtubesubscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the attach, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Inflates nothing; it needs a tree whose root is a ScrollView and which holds all sixteen ids.
   */
  @NonNull
  public static ActivityYoutubesubscriptionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    // Each step sets id before its lookup, so a null result leaves id on that exact view. For
    // example, if only the save button is absent, the break leaves id equal to
    // R.id.bnYoutubeSubscribeSave, and the later views are never searched.
    missingId: {
      id = R.id.bnYoutubeSubscribeCancel;
      // findChildViewById is generic, so the assignment casts the result; a view with this id but
      // of another class throws ClassCastException here instead of reaching the missing-view
      // message.
      Button bnYoutubeSubscribeCancel = ViewBindings.findChildViewById(rootView, id);
      if (bnYoutubeSubscribeCancel == null) {
        break missingId;
      }

      id = R.id.bnYoutubeSubscribeSave;
      Button bnYoutubeSubscribeSave = ViewBindings.findChildViewById(rootView, id);
      if (bnYoutubeSubscribeSave == null) {
        break missingId;
      }

      id = R.id.cbUseTtsPlayer;
      CheckBox cbUseTtsPlayer = ViewBindings.findChildViewById(rootView, id);
      if (cbUseTtsPlayer == null) {
        break missingId;
      }

      id = R.id.ibSubscribeClear1;
      ImageButton ibSubscribeClear1 = ViewBindings.findChildViewById(rootView, id);
      if (ibSubscribeClear1 == null) {
        break missingId;
      }

      id = R.id.ibSubscribeClear2;
      ImageButton ibSubscribeClear2 = ViewBindings.findChildViewById(rootView, id);
      if (ibSubscribeClear2 == null) {
        break missingId;
      }

      id = R.id.ibSubscribeClear3;
      ImageButton ibSubscribeClear3 = ViewBindings.findChildViewById(rootView, id);
      if (ibSubscribeClear3 == null) {
        break missingId;
      }

      id = R.id.ibSubscribeClear4;
      ImageButton ibSubscribeClear4 = ViewBindings.findChildViewById(rootView, id);
      if (ibSubscribeClear4 == null) {
        break missingId;
      }

      id = R.id.ibSubscribePlay1;
      ImageButton ibSubscribePlay1 = ViewBindings.findChildViewById(rootView, id);
      if (ibSubscribePlay1 == null) {
        break missingId;
      }

      id = R.id.ibSubscribePlay2;
      ImageButton ibSubscribePlay2 = ViewBindings.findChildViewById(rootView, id);
      if (ibSubscribePlay2 == null) {
        break missingId;
      }

      id = R.id.ibSubscribePlay3;
      ImageButton ibSubscribePlay3 = ViewBindings.findChildViewById(rootView, id);
      if (ibSubscribePlay3 == null) {
        break missingId;
      }

      id = R.id.ibSubscribePlay4;
      ImageButton ibSubscribePlay4 = ViewBindings.findChildViewById(rootView, id);
      if (ibSubscribePlay4 == null) {
        break missingId;
      }

      // The lookup uses the resource id saged_title_bar, not the field name, so renaming the field
      // does not affect which view is found.
      id = R.id.saged_title_bar;
      SagedTitleBar sagedTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (sagedTitleBar == null) {
        break missingId;
      }

      id = R.id.tieChannelId1;
      TextInputEditText tieChannelId1 = ViewBindings.findChildViewById(rootView, id);
      if (tieChannelId1 == null) {
        break missingId;
      }

      id = R.id.tieChannelId2;
      TextInputEditText tieChannelId2 = ViewBindings.findChildViewById(rootView, id);
      if (tieChannelId2 == null) {
        break missingId;
      }

      id = R.id.tieChannelId3;
      TextInputEditText tieChannelId3 = ViewBindings.findChildViewById(rootView, id);
      if (tieChannelId3 == null) {
        break missingId;
      }

      id = R.id.tieChannelId4;
      TextInputEditText tieChannelId4 = ViewBindings.findChildViewById(rootView, id);
      if (tieChannelId4 == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded; a root that is not a ScrollView
      // throws ClassCastException here.
      return new ActivityYoutubesubscriptionBinding((ScrollView) rootView,
          bnYoutubeSubscribeCancel, bnYoutubeSubscribeSave, cbUseTtsPlayer, ibSubscribeClear1,
          ibSubscribeClear2, ibSubscribeClear3, ibSubscribeClear4, ibSubscribePlay1,
          ibSubscribePlay2, ibSubscribePlay3, ibSubscribePlay4, sagedTitleBar, tieChannelId1,
          tieChannelId2, tieChannelId3, tieChannelId4);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an unchecked NullPointerException, so callers are not forced
    // to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
