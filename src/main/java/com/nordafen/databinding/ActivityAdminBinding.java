/*
 * Keeps typed references to every view the admin screen needs, so callers reach its buttons,
 * panels and text without repeated lookups. Either inflate overload builds the tree from
 * R.layout.activity_admin and hands its root to bind. bind resolves each required child by id in a
 * fixed order and throws on the first one absent. Callers that already hold an inflated tree can
 * call bind directly. Each field is set once in the private constructor and points into the one
 * tree that getRoot returns.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.nordafen.R;
import com.nordafen.views.SagedSlideshowBuilder;

/**
 * Instances come only from bind, because the constructor is private. There are no setters, so
 * binding a different tree means calling bind again and getting a new object.
 */
public final class ActivityAdminBinding implements ViewBinding {
  /**
   * This is the root of the inflated layout. bind casts the passed view to LinearLayout, so a
   * layout with another root type makes bind throw ClassCastException rather than the missing-view
   * error.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton bnAdvancedMenu;

  @NonNull
  public final MaterialButton bnCancelAdmin;

  @NonNull
  public final MaterialButton bnCancelAdmin2;

  @NonNull
  public final MaterialButton bnCancelAdvanced;

  @NonNull
  public final MaterialButton bnCheckUpdate;

  @NonNull
  public final MaterialButton bnLaunchApp;

  @NonNull
  public final MaterialButton bnLoginAgain;

  @NonNull
  public final MaterialButton bnManageV2r;

  @NonNull
  public final MaterialButton bnManageWebServer;

  @NonNull
  public final MaterialButton bnReloadMainMenu;

  @NonNull
  public final MaterialButton bnReregister;

  @NonNull
  public final MaterialButton bnSetAutoUpdateMode;

  @NonNull
  public final MaterialButton bnSetUpIdleSlideshow;

  @NonNull
  public final MaterialButton bnSetUpPersonalButtons;

  @NonNull
  public final MaterialButton bnStartBrowser;

  @NonNull
  public final MaterialButton bnStartStopAutomationMode;

  @NonNull
  public final MaterialButton bnStartStopHijackMode;

  @NonNull
  public final MaterialButton bnStartStopKioskMode;

  @NonNull
  public final MaterialButton bnTargetedLogin;

  @NonNull
  public final MaterialButton bnUseOnlineOrLocal;

  @NonNull
  public final LinearLayout llAdminAdvanced;

  @NonNull
  public final LinearLayout llAdminApps;

  @NonNull
  public final LinearLayout llAdminBasic;

  @NonNull
  public final LinearLayout llAdminContainer;

  @NonNull
  public final LinearLayout llAdminMain;

  /**
   * Unlike the other fields, this is itself a binding, wrapping the view with id
   * llWebServerHandler. That view's children are reached through this nested binding, not through
   * fields here.
   */
  @NonNull
  public final AdminWebserverManagerBinding llWebServerHandler;

  @NonNull
  public final SagedSlideshowBuilder sbSlideShowBuilder;

  @NonNull
  public final TextView tvRegisterInfo;

  /**
   * Takes the root and every resolved view in the order bind finds them. It does no null checks of
   * its own and relies on bind having rejected any missing view first.
   */
  private ActivityAdminBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton bnAdvancedMenu, @NonNull MaterialButton bnCancelAdmin,
      @NonNull MaterialButton bnCancelAdmin2, @NonNull MaterialButton bnCancelAdvanced,
      @NonNull MaterialButton bnCheckUpdate, @NonNull MaterialButton bnLaunchApp,
      @NonNull MaterialButton bnLoginAgain, @NonNull MaterialButton bnManageV2r,
      @NonNull MaterialButton bnManageWebServer, @NonNull MaterialButton bnReloadMainMenu,
      @NonNull MaterialButton bnReregister, @NonNull MaterialButton bnSetAutoUpdateMode,
      @NonNull MaterialButton bnSetUpIdleSlideshow,
      @NonNull MaterialButton bnSetUpPersonalButtons, @NonNull MaterialButton bnStartBrowser,
      @NonNull MaterialButton bnStartStopAutomationMode,
      @NonNull MaterialButton bnStartStopHijackMode,
      @NonNull MaterialButton bnStartStopKioskMode, @NonNull MaterialButton bnTargetedLogin,
      @NonNull MaterialButton bnUseOnlineOrLocal, @NonNull LinearLayout llAdminAdvanced,
      @NonNull LinearLayout llAdminApps, @NonNull LinearLayout llAdminBasic,
      @NonNull LinearLayout llAdminContainer, @NonNull LinearLayout llAdminMain,
      @NonNull AdminWebserverManagerBinding llWebServerHandler,
      @NonNull SagedSlideshowBuilder sbSlideShowBuilder, @NonNull TextView tvRegisterInfo) {
    this.rootView = rootView;
    this.bnAdvancedMenu = bnAdvancedMenu;
    this.bnCancelAdmin = bnCancelAdmin;
    this.bnCancelAdmin2 = bnCancelAdmin2;
    this.bnCancelAdvanced = bnCancelAdvanced;
    this.bnCheckUpdate = bnCheckUpdate;
    this.bnLaunchApp = bnLaunchApp;
    this.bnLoginAgain = bnLoginAgain;
    this.bnManageV2r = bnManageV2r;
    this.bnManageWebServer = bnManageWebServer;
    this.bnReloadMainMenu = bnReloadMainMenu;
    this.bnReregister = bnReregister;
    this.bnSetAutoUpdateMode = bnSetAutoUpdateMode;
    this.bnSetUpIdleSlideshow = bnSetUpIdleSlideshow;
    this.bnSetUpPersonalButtons = bnSetUpPersonalButtons;
    this.bnStartBrowser = bnStartBrowser;
    this.bnStartStopAutomationMode = bnStartStopAutomationMode;
    this.bnStartStopHijackMode = bnStartStopHijackMode;
    this.bnStartStopKioskMode = bnStartStopKioskMode;
    this.bnTargetedLogin = bnTargetedLogin;
    this.bnUseOnlineOrLocal = bnUseOnlineOrLocal;
    this.llAdminAdvanced = llAdminAdvanced;
    this.llAdminApps = llAdminApps;
    this.llAdminBasic = llAdminBasic;
    this.llAdminContainer = llAdminContainer;
    this.llAdminMain = llAdminMain;
    this.llWebServerHandler = llWebServerHandler;
    this.sbSlideShowBuilder = sbSlideShowBuilder;
    this.tvRegisterInfo = tvRegisterInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. Without a parent, the root's layout attributes
   * cannot become LayoutParams, so the container the root is later added to supplies them.
   */
  @NonNull
  public static ActivityAdminBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching. Passing parent still turns the root's layout
    // attributes into matching LayoutParams. The explicit addView below then attaches, so root is
    // the inflated layout itself and not parent.
    View root = inflater.inflate(R.layout.activity_admin, parent, false);
    // Setting attachToParent to true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing, the root stays added to parent when
    // bind throws.
    return bind(root);
  }

  /**
   * Works on any already inflated tree, not only one from inflate. rootView must be this layout's
   * LinearLayout root, and each lookup searches the views beneath it by id.
   */
  @NonNull
  public static ActivityAdminBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block is the single exit for every failed lookup. Each step stores its id first
    // and breaks out on null, so afterwards id holds the first view not found, and later lookups
    // never run.
    missingId: {
      id = R.id.bnAdvancedMenu;
      // The MaterialButton type is inferred from the assignment. A view with this id but an
      // unrelated class fails here with ClassCastException instead of taking the missing-view
      // path.
      MaterialButton bnAdvancedMenu = ViewBindings.findChildViewById(rootView, id);
      if (bnAdvancedMenu == null) {
        break missingId;
      }

      // Example: if bnAdvancedMenu was found but this lookup returns null, id still equals
      // R.id.bn_cancel_admin when the break fires, and the message ends with id/bn_cancel_admin.
      id = R.id.bn_cancel_admin;
      MaterialButton bnCancelAdmin = ViewBindings.findChildViewById(rootView, id);
      if (bnCancelAdmin == null) {
        break missingId;
      }

      id = R.id.bn_cancel_admin2;
      MaterialButton bnCancelAdmin2 = ViewBindings.findChildViewById(rootView, id);
      if (bnCancelAdmin2 == null) {
        break missingId;
      }

      id = R.id.bnCancelAdvanced;
      MaterialButton bnCancelAdvanced = ViewBindings.findChildViewById(rootView, id);
      if (bnCancelAdvanced == null) {
        break missingId;
      }

      id = R.id.bnCheckUpdate;
      MaterialButton bnCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (bnCheckUpdate == null) {
        break missingId;
      }

      id = R.id.bnLaunchApp;
      MaterialButton bnLaunchApp = ViewBindings.findChildViewById(rootView, id);
      if (bnLaunchApp == null) {
        break missingId;
      }

      id = R.id.bnLoginAgain;
      MaterialButton bnLoginAgain = ViewBindings.findChildViewById(rootView, id);
      if (bnLoginAgain == null) {
        break missingId;
      }

      id = R.id.bnManageV2r;
      MaterialButton bnManageV2r = ViewBindings.findChildViewById(rootView, id);
      if (bnManageV2r == null) {
        break missingId;
      }

      id = R.id.bnManageWebServer;
      MaterialButton bnManageWebServer = ViewBindings.findChildViewById(rootView, id);
      if (bnManageWebServer == null) {
        break missingId;
      }

      id = R.id.bnReloadMainMenu;
      MaterialButton bnReloadMainMenu = ViewBindings.findChildViewById(rootView, id);
      if (bnReloadMainMenu == null) {
        break missingId;
      }

      id = R.id.bnReregister;
      MaterialButton bnReregister = ViewBindings.findChildViewById(rootView, id);
      if (bnReregister == null) {
        break missingId;
      }

      id = R.id.bnSetAutoUpdateMode;
      MaterialButton bnSetAutoUpdateMode = ViewBindings.findChildViewById(rootView, id);
      if (bnSetAutoUpdateMode == null) {
        break missingId;
      }

      id = R.id.bnSetUpIdleSlideshow;
      MaterialButton bnSetUpIdleSlideshow = ViewBindings.findChildViewById(rootView, id);
      if (bnSetUpIdleSlideshow == null) {
        break missingId;
      }

      id = R.id.bnSetUpPersonalButtons;
      MaterialButton bnSetUpPersonalButtons = ViewBindings.findChildViewById(rootView, id);
      if (bnSetUpPersonalButtons == null) {
        break missingId;
      }

      id = R.id.bnStartBrowser;
      MaterialButton bnStartBrowser = ViewBindings.findChildViewById(rootView, id);
      if (bnStartBrowser == null) {
        break missingId;
      }

      id = R.id.bnStartStopAutomationMode;
      MaterialButton bnStartStopAutomationMode = ViewBindings.findChildViewById(rootView, id);
      if (bnStartStopAutomationMode == null) {
        break missingId;
      }

      id = R.id.bnStartStopHijackMode;
      MaterialButton bnStartStopHijackMode = ViewBindings.findChildViewById(rootView, id);
      if (bnStartStopHijackMode == null) {
        break missingId;
      }

      id = R.id.bnStartStopKioskMode;
      MaterialButton bnStartStopKioskMode = ViewBindings.findChildViewById(rootView, id);
      if (bnStartStopKioskMode == null) {
        break missingId;
      }

      id = R.id.bnTargetedLogin;
      MaterialButton bnTargetedLogin = ViewBindings.findChildViewById(rootView, id);
      if (bnTargetedLogin == null) {
        break missingId;
      }

      id = R.id.bnUseOnlineOrLocal;
      MaterialButton bnUseOnlineOrLocal = ViewBindings.findChildViewById(rootView, id);
      if (bnUseOnlineOrLocal == null) {
        break missingId;
      }

      id = R.id.llAdminAdvanced;
      LinearLayout llAdminAdvanced = ViewBindings.findChildViewById(rootView, id);
      if (llAdminAdvanced == null) {
        break missingId;
      }

      id = R.id.llAdminApps;
      LinearLayout llAdminApps = ViewBindings.findChildViewById(rootView, id);
      if (llAdminApps == null) {
        break missingId;
      }

      id = R.id.llAdminBasic;
      LinearLayout llAdminBasic = ViewBindings.findChildViewById(rootView, id);
      if (llAdminBasic == null) {
        break missingId;
      }

      id = R.id.llAdminContainer;
      LinearLayout llAdminContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAdminContainer == null) {
        break missingId;
      }

      id = R.id.llAdminMain;
      LinearLayout llAdminMain = ViewBindings.findChildViewById(rootView, id);
      if (llAdminMain == null) {
        break missingId;
      }

      id = R.id.llWebServerHandler;
      View llWebServerHandler = ViewBindings.findChildViewById(rootView, id);
      if (llWebServerHandler == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before sbSlideShowBuilder and
      // tvRegisterInfo are checked. Any exception it throws leaves this method unchanged.
      AdminWebserverManagerBinding binding_llWebServerHandler = AdminWebserverManagerBinding.bind(llWebServerHandler);

      id = R.id.sbSlideShowBuilder;
      SagedSlideshowBuilder sbSlideShowBuilder = ViewBindings.findChildViewById(rootView, id);
      if (sbSlideShowBuilder == null) {
        break missingId;
      }

      id = R.id.tvRegisterInfo;
      TextView tvRegisterInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterInfo == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null.
      return new ActivityAdminBinding((LinearLayout) rootView, bnAdvancedMenu, bnCancelAdmin,
          bnCancelAdmin2, bnCancelAdvanced, bnCheckUpdate, bnLaunchApp, bnLoginAgain, bnManageV2r,
          bnManageWebServer, bnReloadMainMenu, bnReregister, bnSetAutoUpdateMode,
          bnSetUpIdleSlideshow, bnSetUpPersonalButtons, bnStartBrowser, bnStartStopAutomationMode,
          bnStartStopHijackMode, bnStartStopKioskMode, bnTargetedLogin, bnUseOnlineOrLocal,
          llAdminAdvanced, llAdminApps, llAdminBasic, llAdminContainer, llAdminMain,
          binding_llWebServerHandler, sbSlideShowBuilder, tvRegisterInfo);
    }
    // getResourceName turns the stored id into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Every absent view produces this same exception type, so the method never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
