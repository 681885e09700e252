/*
 * Binds the views of the activity_main layout to typed final fields, so callers reach them without
 * repeated id lookups. Both inflate methods build the view tree and end in bind, and a caller
 * holding an already inflated tree may call bind directly. bind looks up every required child id
 * in a fixed order, and only when all lookups succeed does it hand the views to the private
 * constructor. A returned binding therefore holds a non-null reference in every field, while a
 * missing id ends in a NullPointerException that names that id's resource. getRoot exposes the top
 * RelativeLayout.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordafen.R;
import com.nordafen.views.SagedLaunchButton;

/**
 * Implements ViewBinding, so getRoot must return the tree's top view. Every field is final and set
 * once in the constructor, so a binding always points at the views of the one tree it was built
 * from.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the passed root to that type before constructing; a
   * root of any other type fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The sixteen launch button fields run in text order of their names (1, 10 to 16, then 2 to 9),
   * not numeric order. The constructor parameters and the call in bind follow the same order.
   */
  @NonNull
  public final SagedLaunchButton btLaunch1;

  @NonNull
  public final SagedLaunchButton btLaunch10;

  @NonNull
  public final SagedLaunchButton btLaunch11;

  @NonNull
  public final SagedLaunchButton btLaunch12;

  @NonNull
  public final SagedLaunchButton btLaunch13;

  @NonNull
  public final SagedLaunchButton btLaunch14;

  @NonNull
  public final SagedLaunchButton btLaunch15;

  @NonNull
  public final SagedLaunchButton btLaunch16;

  @NonNull
  public final SagedLaunchButton btLaunch2;

  @NonNull
  public final SagedLaunchButton btLaunch3;

  @NonNull
  public final SagedLaunchButton btLaunch4;

  @NonNull
  public final SagedLaunchButton btLaunch5;

  @NonNull
  public final SagedLaunchButton btLaunch6;

  @NonNull
  public final SagedLaunchButton btLaunch7;

  @NonNull
  public final SagedLaunchButton btLaunch8;

  @NonNull
  public final SagedLaunchButton btLaunch9;

  /**
   * The two image buttons are looked up by camel-case ids (ibRingHangup, ibRingPickup), unlike the
   * underscore ids of the launch views, so the field names match those ids as written.
   */
  @NonNull
  public final ImageButton ibRingHangup;

  @NonNull
  public final ImageButton ibRingPickup;

  /**
   * The button divider fields exist only for ids 1, 2, 3, 5, 6, 7, 9, 10, 11, 13, 14 and 15. bind
   * requires exactly these, so another divider id added to the layout gets no field and is not
   * checked.
   */
  @NonNull
  public final View launchBtnDivider1;

  @NonNull
  public final View launchBtnDivider10;

  @NonNull
  public final View launchBtnDivider11;

  @NonNull
  public final View launchBtnDivider13;

  @NonNull
  public final View launchBtnDivider14;

  @NonNull
  public final View launchBtnDivider15;

  @NonNull
  public final View launchBtnDivider2;

  @NonNull
  public final View launchBtnDivider3;

  @NonNull
  public final View launchBtnDivider5;

  @NonNull
  public final View launchBtnDivider6;

  @NonNull
  public final View launchBtnDivider7;

  @NonNull
  public final View launchBtnDivider9;

  /**
   * Container typed as LinearLayout; bind fails with a ClassCastException if the view under this
   * id is of another class.
   */
  @NonNull
  public final LinearLayout launchButtons;

  /**
   * The four row fields are LinearLayouts found by separate ids, so each can be reached without
   * walking down from launchButtons.
   */
  @NonNull
  public final LinearLayout launchRow1;

  @NonNull
  public final LinearLayout launchRow2;

  @NonNull
  public final LinearLayout launchRow3;

  @NonNull
  public final LinearLayout launchRow4;

  /**
   * Row dividers are Space views; there are fields for dividers 2, 3 and 4 plus a top and a bottom
   * one, with no divider 1.
   */
  @NonNull
  public final Space launchRowDivider2;

  @NonNull
  public final Space launchRowDivider3;

  @NonNull
  public final Space launchRowDivider4;

  @NonNull
  public final Space launchRowDividerBottom;

  @NonNull
  public final Space launchRowDividerTop;

  /**
   * Typed as LinearLayout, so callers get it as a group of views rather than a single widget.
   */
  @NonNull
  public final LinearLayout llIncomingCall;

  /**
   * Despite its name this field is a LinearLayout, not a progress widget, and bind casts it as
   * such.
   */
  @NonNull
  public final LinearLayout loadingSpinner;

  /**
   * The field keeps the id's spelling tvIncominCallFrom, since its name is taken from that id.
   */
  @NonNull
  public final TextView tvIncominCallFrom;

  @NonNull
  public final TextView tvProgressText;

  /**
   * Private, so bind is the only way in and the not-null checks there cannot be skipped. Many
   * neighbouring parameters share a type, so two arguments swapped in the call in bind would still
   * compile and silently mix up fields.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull SagedLaunchButton btLaunch1, @NonNull SagedLaunchButton btLaunch10,
      @NonNull SagedLaunchButton btLaunch11, @NonNull SagedLaunchButton btLaunch12,
      @NonNull SagedLaunchButton btLaunch13, @NonNull SagedLaunchButton btLaunch14,
      @NonNull SagedLaunchButton btLaunch15, @NonNull SagedLaunchButton btLaunch16,
      @NonNull SagedLaunchButton btLaunch2, @NonNull SagedLaunchButton btLaunch3,
      @NonNull SagedLaunchButton btLaunch4, @NonNull SagedLaunchButton btLaunch5,
      @NonNull SagedLaunchButton btLaunch6, @NonNull SagedLaunchButton btLaunch7,
      @NonNull SagedLaunchButton btLaunch8, @NonNull SagedLaunchButton btLaunch9,
      @NonNull ImageButton ibRingHangup, @NonNull ImageButton ibRingPickup,
      @NonNull View launchBtnDivider1, @NonNull View launchBtnDivider10,
      @NonNull View launchBtnDivider11, @NonNull View launchBtnDivider13,
      @NonNull View launchBtnDivider14, @NonNull View launchBtnDivider15,
      @NonNull View launchBtnDivider2, @NonNull View launchBtnDivider3,
      @NonNull View launchBtnDivider5, @NonNull View launchBtnDivider6,
      @NonNull View launchBtnDivider7, @NonNull View launchBtnDivider9,
      @NonNull LinearLayout launchButtons, @NonNull LinearLayout launchRow1,
      @NonNull LinearLayout launchRow2, @NonNull LinearLayout launchRow3,
      @NonNull LinearLayout launchRow4, @NonNull Space launchRowDivider2,
      @NonNull Space launchRowDivider3, @NonNull Space launchRowDivider4,
      @NonNull Space launchRowDividerBottom, @NonNull Space launchRowDividerTop,
      @NonNull LinearLayout llIncomingCall, @NonNull LinearLayout loadingSpinner,
      @NonNull TextView tvIncominCallFrom, @NonNull TextView tvProgressText) {
    // Plain assignments in parameter order; the constructor does no lookups or checks of its own.
    this.rootView = rootView;
    this.btLaunch1 = btLaunch1;
    this.btLaunch10 = btLaunch10;
    this.btLaunch11 = btLaunch11;
    this.btLaunch12 = btLaunch12;
    this.btLaunch13 = btLaunch13;
    this.btLaunch14 = btLaunch14;
    this.btLaunch15 = btLaunch15;
    this.btLaunch16 = btLaunch16;
    this.btLaunch2 = btLaunch2;
    this.btLaunch3 = btLaunch3;
    this.btLaunch4 = btLaunch4;
    this.btLaunch5 = btLaunch5;
    this.btLaunch6 = btLaunch6;
    this.btLaunch7 = btLaunch7;
    this.btLaunch8 = btLaunch8;
    this.btLaunch9 = btLaunch9;
    this.ibRingHangup = ibRingHangup;
    this.ibRingPickup = ibRingPickup;
    this.launchBtnDivider1 = launchBtnDivider1;
    this.launchBtnDivider10 = launchBtnDivider10;
    this.launchBtnDivider11 = launchBtnDivider11;
    this.launchBtnDivider13 = launchBtnDivider13;
    this.launchBtnDivider14 = launchBtnDivider14;
    this.launchBtnDivider15 = launchBtnDivider15;
    this.launchBtnDivider2 = launchBtnDivider2;
    this.launchBtnDivider3 = launchBtnDivider3;
    this.launchBtnDivider5 = launchBtnDivider5;
    this.launchBtnDivider6 = launchBtnDivider6;
    this.launchBtnDivider7 = launchBtnDivider7;
    this.launchBtnDivider9 = launchBtnDivider9;
    this.launchButtons = launchButtons;
    this.launchRow1 = launchRow1;
    this.launchRow2 = launchRow2;
    this.launchRow3 = launchRow3;
    this.launchRow4 = launchRow4;
    this.launchRowDivider2 = launchRowDivider2;
    this.launchRowDivider3 = launchRowDivider3;
    this.launchRowDivider4 = launchRowDivider4;
    this.launchRowDividerBottom = launchRowDividerBottom;
    this.launchRowDividerTop = launchRowDividerTop;
    this.llIncomingCall = llIncomingCall;
    this.loadingSpinner = loadingSpinner;
    this.tvIncominCallFrom = tvIncominCallFrom;
    this.tvProgressText = tvProgressText;
  }

  /**
   * Returns the same RelativeLayout instance given to bind on every call, narrowed from View so
   * callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is never attached and the inflater creates no
   * layout params for it from a parent.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent reaches parent.addView and throws a
   * NullPointerException.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so a non-null parent is used only to build the root's
    // layout params; attaching, when asked for, happens on the next line through addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and binding are split so an already inflated tree can be bound through bind
    // without inflating again.
    return bind(root);
  }

  /**
   * The rootView must be the top of an activity_main tree, a RelativeLayout that holds every id
   * below, or the method throws.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // break leaves this block and skips the return, landing at the throw below; id still holds the
    // id that failed. Example: if bt_launch1 is present and bt_launch10 is missing, the block is
    // left with id equal to R.id.bt_launch10, and later ids are never tried even if they are
    // missing too.
    missingId: {
      // findChildViewById searches below rootView, and its generic result is cast to the
      // variable's declared type, so a view of the wrong class throws ClassCastException here
      // instead of reaching the missing-id path.
      id = R.id.bt_launch1;
      SagedLaunchButton btLaunch1 = ViewBindings.findChildViewById(rootView, id);
      if (btLaunch1 == null) {
        break missingId;
      }

      id = R.id.bt_launch10;
      SagedLaunchButton btLaunch10 = ViewBindings.findChildViewById(rootView, id);
      if (btLaunch10 == null) {
        break missingId;
      }

      id = R.id.bt_launch11;
      SagedLaunchButton btLaunch11 = ViewBindings.findChildViewById(rootView, id);
      if (btLaunch11 == null) {
        break missingId;
      }

      id = R.id.bt_launch12;
      SagedLaunchButton btLaunch12 = ViewBindings.findChildViewById(rootView, id);
      if (btLaunch12 == null) {
        break missingId;
      }

      id = R.id.bt_launch13;
      SagedLaunchButton btLaunch13 = ViewBindings.findChildViewById(rootView, id);
      if (btLaunch13 == null) {
        break missingId;
      }

      id = R.id.bt_launch14;
      SagedLaunchButton btLaunch14 = ViewBindings.findChildViewById(rootView, id);
      if (btLaunch14 == null) {
        break missingId;
      }

      id = R.id.bt_launch15;
      SagedLaunchButton btLaunch15 = ViewBindings.findChildViewById(rootView, id);
      if (btLaunch15 == null) {
        break missingId;
      }

      id = R.id.bt_launch16;
      SagedLaunchButton btLaunch16 = ViewBindings.findChildViewById(rootView, id);
      if (btLaunch16 == null) {
        break missingId;
      }

      id = R.id.bt_launch2;
      SagedLaunchButton btLaunch2 = ViewBindings.findChildViewById(rootView, id);
      if (btLaunch2 == null) {
        break missingId;
      }

      id = R.id.bt_launch3;
      SagedLaunchButton btLaunch3 = ViewBindings.findChildViewById(rootView, id);
      if (btLaunch3 == null) {
        break missingId;
      }

      id = R.id.bt_launch4;
      SagedLaunchButton btLaunch4 = ViewBindings.findChildViewById(rootView, id);
      if (btLaunch4 == null) {
        break missingId;
      }

      id = R.id.bt_launch5;
      SagedLaunchButton btLaunch5 = ViewBindings.findChildViewById(rootView, id);
      if (btLaunch5 == null) {
        break missingId;
      }

      id = R.id.bt_launch6;
      SagedLaunchButton btLaunch6 = ViewBindings.findChildViewById(rootView, id);
      if (btLaunch6 == null) {
        break missingId;
      }

      id = R.id.bt_launch7;
      SagedLaunchButton btLaunch7 = ViewBindings.findChildViewById(rootView, id);
      if (btLaunch7 == null) {
        break missingId;
      }

      id = R.id.bt_launch8;
      SagedLaunchButton btLaunch8 = ViewBindings.findChildViewById(rootView, id);
      if (btLaunch8 == null) {
        break missingId;
      }

      id = R.id.bt_launch9;
      SagedLaunchButton btLaunch9 = ViewBindings.findChildViewById(rootView, id);
      if (btLaunch9 == null) {
        break missingId;
      }

      // The two ring buttons are required like the rest; a layout without the incoming-call row
      // fails binding here.
      id = R.id.ibRingHangup;
      ImageButton ibRingHangup = ViewBindings.findChildViewById(rootView, id);
      if (ibRingHangup == null) {
        break missingId;
      }

      id = R.id.ibRingPickup;
      ImageButton ibRingPickup = ViewBindings.findChildViewById(rootView, id);
      if (ibRingPickup == null) {
        break missingId;
      }

      // Dividers are bound as plain View, so any view class under these ids passes the cast.
      id = R.id.launch_btn_divider1;
      View launchBtnDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (launchBtnDivider1 == null) {
        break missingId;
      }

      id = R.id.launch_btn_divider10;
      View launchBtnDivider10 = ViewBindings.findChildViewById(rootView, id);
      if (launchBtnDivider10 == null) {
        break missingId;
      }

      id = R.id.launch_btn_divider11;
      View launchBtnDivider11 = ViewBindings.findChildViewById(rootView, id);
      if (launchBtnDivider11 == null) {
        break missingId;
      }

      id = R.id.launch_btn_divider13;
      View launchBtnDivider13 = ViewBindings.findChildViewById(rootView, id);
      if (launchBtnDivider13 == null) {
        break missingId;
      }

      id = R.id.launch_btn_divider14;
      View launchBtnDivider14 = ViewBindings.findChildViewById(rootView, id);
      if (launchBtnDivider14 == null) {
        break missingId;
      }

      id = R.id.launch_btn_divider15;
      View launchBtnDivider15 = ViewBindings.findChildViewById(rootView, id);
      if (launchBtnDivider15 == null) {
        break missingId;
      }

      id = R.id.launch_btn_divider2;
      View launchBtnDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (launchBtnDivider2 == null) {
        break missingId;
      }

      id = R.id.launch_btn_divider3;
      View launchBtnDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (launchBtnDivider3 == null) {
        break missingId;
      }

      id = R.id.launch_btn_divider5;
      View launchBtnDivider5 = ViewBindings.findChildViewById(rootView, id);
      if (launchBtnDivider5 == null) {
        break missingId;
      }

      id = R.id.launch_btn_divider6;
      View launchBtnDivider6 = ViewBindings.findChildViewById(rootView, id);
      if (launchBtnDivider6 == null) {
        break missingId;
      }

      id = R.id.launch_btn_divider7;
      View launchBtnDivider7 = ViewBindings.findChildViewById(rootView, id);
      if (launchBtnDivider7 == null) {
        break missingId;
      }

      id = R.id.launch_btn_divider9;
      View launchBtnDivider9 = ViewBindings.findChildViewById(rootView, id);
      if (launchBtnDivider9 == null) {
        break missingId;
      }

      // The launch container comes after every button and divider, so when several ids are missing
      // the reported one is the first in this order, not the outermost in the layout.
      id = R.id.launch_buttons;
      LinearLayout launchButtons = ViewBindings.findChildViewById(rootView, id);
      if (launchButtons == null) {
        break missingId;
      }

      id = R.id.launch_row1;
      LinearLayout launchRow1 = ViewBindings.findChildViewById(rootView, id);
      if (launchRow1 == null) {
        break missingId;
      }

      id = R.id.launch_row2;
      LinearLayout launchRow2 = ViewBindings.findChildViewById(rootView, id);
      if (launchRow2 == null) {
        break missingId;
      }

      id = R.id.launch_row3;
      LinearLayout launchRow3 = ViewBindings.findChildViewById(rootView, id);
      if (launchRow3 == null) {
        break missingId;
      }

      id = R.id.launch_row4;
      LinearLayout launchRow4 = ViewBindings.findChildViewById(rootView, id);
      if (launchRow4 == null) {
        break missingId;
      }

      // Each Space lookup is required as well; a layout variant that drops a spacer fails here and
      // not at first use.
      id = R.id.launch_row_divider2;
      Space launchRowDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (launchRowDivider2 == null) {
        break missingId;
      }

      id = R.id.launch_row_divider3;
      Space launchRowDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (launchRowDivider3 == null) {
        break missingId;
      }

      id = R.id.launch_row_divider4;
      Space launchRowDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (launchRowDivider4 == null) {
        break missingId;
      }

      id = R.id.launch_row_dividerBottom;
      Space launchRowDividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (launchRowDividerBottom == null) {
        break missingId;
      }

      id = R.id.launch_row_dividerTop;
      Space launchRowDividerTop = ViewBindings.findChildViewById(rootView, id);
      if (launchRowDividerTop == null) {
        break missingId;
      }

      // The incoming-call group and the text views after it close the chain of required lookups.
      id = R.id.llIncomingCall;
      LinearLayout llIncomingCall = ViewBindings.findChildViewById(rootView, id);
      if (llIncomingCall == null) {
        break missingId;
      }

      id = R.id.loading_spinner;
      LinearLayout loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.tvIncominCallFrom;
      TextView tvIncominCallFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvIncominCallFrom == null) {
        break missingId;
      }

      // Last lookup; passing it means every required id was found and the constructor below is
      // reached.
      id = R.id.tvProgressText;
      TextView tvProgressText = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressText == null) {
        break missingId;
      }

      // The arguments must keep the constructor's parameter order. The cast to RelativeLayout runs
      // only after all lookups succeed, so a wrong root type is reported only when no id is
      // missing.
      return new ActivityMainBinding((RelativeLayout) rootView, btLaunch1, btLaunch10, btLaunch11,
          btLaunch12, btLaunch13, btLaunch14, btLaunch15, btLaunch16, btLaunch2, btLaunch3,
          btLaunch4, btLaunch5, btLaunch6, btLaunch7, btLaunch8, btLaunch9, ibRingHangup,
          ibRingPickup, launchBtnDivider1, launchBtnDivider10, launchBtnDivider11,
          launchBtnDivider13, launchBtnDivider14, launchBtnDivider15, launchBtnDivider2,
          launchBtnDivider3, launchBtnDivider5, launchBtnDivider6, launchBtnDivider7,
          launchBtnDivider9, launchButtons, launchRow1, launchRow2, launchRow3, launchRow4,
          launchRowDivider2, launchRowDivider3, launchRowDivider4, launchRowDividerBottom,
          launchRowDividerTop, llIncomingCall, loadingSpinner, tvIncominCallFrom, tvProgressText);
    }
    // Reached only through a break; getResourceName turns the saved id into its resource name,
    // such as the entry for bt_launch10, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException, not a resource or state exception, so callers
    // catching it should expect that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
