/*
 * Holds typed references to the views of the activity_login layout so callers can reach them
 * without their own findViewById calls. A caller either inflates the layout through one of the
 * inflate methods, which both end in bind, or passes an already inflated root straight to bind.
 * bind looks up 46 child ids in a fixed order and builds the object only when every one is found;
 * otherwise it throws a NullPointerException naming the first missing id. Every field is final and
 * set once by the private constructor, so a binding never changes which views it points to.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.nordafen.R;

/**
 * Implements ViewBinding, so getRoot is its one contract method; every other view is reached
 * through the public final fields below.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Private, and handed out only through getRoot; it is the same view passed to bind, cast to
   * LinearLayout there, so the layout's top element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Button fields; like every public field here they can only hold a found view, because bind
   * throws before the constructor runs if any lookup comes back null.
   */
  @NonNull
  public final MaterialButton bnCancelCategoryXml;

  @NonNull
  public final MaterialButton bnNewChurchAdminAdd;

  @NonNull
  public final MaterialButton bnNewChurchAdminCancel;

  @NonNull
  public final MaterialButton bncanceldomainuser;

  @NonNull
  public final MaterialButton bnlogin;

  @NonNull
  public final MaterialButton bnquicklogin;

  /**
   * Bound from the id edit_password, not an id spelled like the field, so renaming the id in the
   * layout means changing the lookup in bind as well.
   */
  @NonNull
  public final TextInputLayout editPassword;

  /**
   * Image views looked up under the root; each is a child found by id, never the root itself.
   */
  @NonNull
  public final ImageView ivAdminGotoUserLogin;

  @NonNull
  public final ImageView ivGotoAdminLogin;

  @NonNull
  public final ImageView ivGotoHelperLogin;

  @NonNull
  public final ImageView ivHelperGotoUserLogin;

  /**
   * Container fields; the root is also a LinearLayout but is kept separately in rootView rather
   * than in any of these.
   */
  @NonNull
  public final LinearLayout llCategoryXml;

  @NonNull
  public final LinearLayout llDomainUser;

  @NonNull
  public final LinearLayout llNewChurchAdmin;

  @NonNull
  public final LinearLayout llSelectCategory;

  @NonNull
  public final LinearLayout llSelectXml;

  @NonNull
  public final LinearLayout lladminlogin;

  @NonNull
  public final LinearLayout llhelperlogin;

  @NonNull
  public final LinearLayout llloginmain;

  @NonNull
  public final LinearLayout llselectdomain;

  @NonNull
  public final LinearLayout llselectuser;

  @NonNull
  public final LinearLayout lluserlogin;

  /**
   * Spinner fields; bind only finds them and sets no adapter or selection on them.
   */
  @NonNull
  public final Spinner spCategories;

  @NonNull
  public final Spinner spWbServers;

  @NonNull
  public final Spinner spXmlFiles;

  @NonNull
  public final Spinner spdomainnames;

  @NonNull
  public final Spinner spdomainusers;

  /**
   * These three hold the editable text fields themselves, while the TextInputLayout fields that
   * follow hold wrapper layouts, so text is read directly from these but only through the
   * wrapper's own edit text for the others.
   */
  @NonNull
  public final TextInputEditText tiNewChurchAdminConfirm;

  @NonNull
  public final TextInputEditText tiNewChurchAdminEmail;

  @NonNull
  public final TextInputEditText tiNewChurchAdminPassword;

  @NonNull
  public final TextInputLayout tidomain;

  @NonNull
  public final TextInputLayout tiemailaddress;

  @NonNull
  public final TextInputLayout tigroup;

  @NonNull
  public final TextInputLayout tihelperuserdomain;

  @NonNull
  public final TextInputLayout tihelperuserid;

  @NonNull
  public final TextInputLayout tihelperuserpassword;

  /**
   * Text view fields, the last group checked in bind; a missing one here is reported only after
   * all earlier lookups succeeded.
   */
  @NonNull
  public final TextView tvAdminGotoUserLogin;

  @NonNull
  public final TextView tvGotoAdminLogin;

  @NonNull
  public final TextView tvGotoHelperLogin;

  @NonNull
  public final TextView tvHelperGotoUserLogin;

  @NonNull
  public final TextView tvLocalMediaMode;

  @NonNull
  public final TextView tvSelectCatOrXml;

  @NonNull
  public final TextView tvSelectXml;

  @NonNull
  public final TextView tvletmetry;

  @NonNull
  public final TextView tvselectdomainoruser;

  @NonNull
  public final TextView tvselectuser;

  /**
   * Private, so bind is the only way to build a binding; it stores the already checked references
   * and does no lookup or validation itself.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton bnCancelCategoryXml, @NonNull MaterialButton bnNewChurchAdminAdd,
      @NonNull MaterialButton bnNewChurchAdminCancel,
      @NonNull MaterialButton bncanceldomainuser, @NonNull MaterialButton bnlogin,
      @NonNull MaterialButton bnquicklogin,
      @NonNull TextInputLayout editPassword, @NonNull ImageView ivAdminGotoUserLogin,
      @NonNull ImageView ivGotoAdminLogin, @NonNull ImageView ivGotoHelperLogin,
      @NonNull ImageView ivHelperGotoUserLogin, @NonNull LinearLayout llCategoryXml,
      @NonNull LinearLayout llDomainUser, @NonNull LinearLayout llNewChurchAdmin,
      @NonNull LinearLayout llSelectCategory, @NonNull LinearLayout llSelectXml,
      @NonNull LinearLayout lladminlogin,
      @NonNull LinearLayout llhelperlogin,
      @NonNull LinearLayout llloginmain, @NonNull LinearLayout llselectdomain,
      @NonNull LinearLayout llselectuser, @NonNull LinearLayout lluserlogin,
      @NonNull Spinner spCategories, @NonNull Spinner spWbServers,
      @NonNull Spinner spXmlFiles, @NonNull Spinner spdomainnames,
      @NonNull Spinner spdomainusers, @NonNull TextInputEditText tiNewChurchAdminConfirm,
      @NonNull TextInputEditText tiNewChurchAdminEmail,
      @NonNull TextInputEditText tiNewChurchAdminPassword, @NonNull TextInputLayout tidomain,
      @NonNull TextInputLayout tiemailaddress, @NonNull TextInputLayout tigroup,
      @NonNull TextInputLayout tihelperuserdomain, @NonNull TextInputLayout tihelperuserid,
      @NonNull TextInputLayout tihelperuserpassword, @NonNull TextView tvAdminGotoUserLogin,
      @NonNull TextView tvGotoAdminLogin, @NonNull TextView tvGotoHelperLogin,
      @NonNull TextView tvHelperGotoUserLogin, @NonNull TextView tvLocalMediaMode,
      @NonNull TextView tvSelectCatOrXml, @NonNull TextView tvSelectXml,
      @NonNull TextView tvletmetry, @NonNull TextView tvselectdomainoruser,
      @NonNull TextView tvselectuser) {
    // The assignments are independent of each other, so their order has no effect.
    this.rootView = rootView;
    this.bnCancelCategoryXml = bnCancelCategoryXml;
    this.bnNewChurchAdminAdd = bnNewChurchAdminAdd;
    this.bnNewChurchAdminCancel = bnNewChurchAdminCancel;
    this.bncanceldomainuser = bncanceldomainuser;
    this.bnlogin = bnlogin;
    this.bnquicklogin = bnquicklogin;
    this.editPassword = editPassword;
    this.ivAdminGotoUserLogin = ivAdminGotoUserLogin;
    this.ivGotoAdminLogin = ivGotoAdminLogin;
    this.ivGotoHelperLogin = ivGotoHelperLogin;
    this.ivHelperGotoUserLogin = ivHelperGotoUserLogin;
    this.llCategoryXml = llCategoryXml;
    this.llDomainUser = llDomainUser;
    this.llNewChurchAdmin = llNewChurchAdmin;
    this.llSelectCategory = llSelectCategory;
    this.llSelectXml = llSelectXml;
    this.lladminlogin = lladminlogin;
    this.llhelperlogin = llhelperlogin;
    this.llloginmain = llloginmain;
    this.llselectdomain = llselectdomain;
    this.llselectuser = llselectuser;
    this.lluserlogin = lluserlogin;
    this.spCategories = spCategories;
    this.spWbServers = spWbServers;
    this.spXmlFiles = spXmlFiles;
    this.spdomainnames = spdomainnames;
    this.spdomainusers = spdomainusers;
    this.tiNewChurchAdminConfirm = tiNewChurchAdminConfirm;
    this.tiNewChurchAdminEmail = tiNewChurchAdminEmail;
    this.tiNewChurchAdminPassword = tiNewChurchAdminPassword;
    this.tidomain = tidomain;
    this.tiemailaddress = tiemailaddress;
    this.tigroup = tigroup;
    this.tihelperuserdomain = tihelperuserdomain;
    this.tihelperuserid = tihelperuserid;
    this.tihelperuserpassword = tihelperuserpassword;
    this.tvAdminGotoUserLogin = tvAdminGotoUserLogin;
    this.tvGotoAdminLogin = tvGotoAdminLogin;
    this.tvGotoHelperLogin = tvGotoHelperLogin;
    this.tvHelperGotoUserLogin = tvHelperGotoUserLogin;
    this.tvLocalMediaMode = tvLocalMediaMode;
    this.tvSelectCatOrXml = tvSelectCatOrXml;
    this.tvSelectXml = tvSelectXml;
    this.tvletmetry = tvletmetry;
    this.tvselectdomainoruser = tvselectdomainoruser;
    this.tvselectuser = tvselectuser;
  }

  /**
   * Returns the view given to bind, typed as LinearLayout through the covariant override of
   * ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    // No lookup happens here; the same instance is returned on every call.
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent, so the returned root is detached and gets no layout
   * params from a parent.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing false with a null parent keeps the addView branch in the three-argument form from
    // running.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the caller must supply a non-null parent, since the root is then
   * added to it by addView.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot always false even when attaching: LayoutInflater returns the
    // parent instead of the new view when asked to attach, and bind needs the layout's own root;
    // passing parent still lets layout params be made for it.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // Attaching by hand after inflation gives the same end state as letting the inflater attach,
    // while keeping root as the new view.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing id makes bind throw here, so an inflate call can fail with a
    // NullPointerException after the view was already added to parent.
    return bind(root);
  }

  /**
   * Works on any hierarchy that contains every required id, whether inflated by this class or
   * elsewhere; rootView must be a LinearLayout because of the cast before construction.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // On the first view that is not found, leave the block with its id kept in "id".
    int id;
    // The labeled block can only be left by a break, because its last statement returns; so
    // control reaches the throw below only after a failed lookup.
    missingId: {
      // Lookups run in a fixed order and each one sets id before searching, so when one fails id
      // still holds that view's resource id for the error message.
      id = R.id.bnCancelCategoryXml;
      // findChildViewById searches the views under rootView and returns null when none has this
      // id; the result is assigned to the declared type with no further type check here.
      MaterialButton bnCancelCategoryXml = ViewBindings.findChildViewById(rootView, id);
      if (bnCancelCategoryXml == null) {
        break missingId;
      }

      id = R.id.bnNewChurchAdminAdd;
      MaterialButton bnNewChurchAdminAdd = ViewBindings.findChildViewById(rootView, id);
      if (bnNewChurchAdminAdd == null) {
        break missingId;
      }

      id = R.id.bnNewChurchAdminCancel;
      MaterialButton bnNewChurchAdminCancel = ViewBindings.findChildViewById(rootView, id);
      if (bnNewChurchAdminCancel == null) {
        break missingId;
      }

      id = R.id.bncanceldomainuser;
      MaterialButton bncanceldomainuser = ViewBindings.findChildViewById(rootView, id);
      if (bncanceldomainuser == null) {
        break missingId;
      }

      // Worked case: if both this view and tvselectuser were absent, the break here fires first
      // and the exception names bnlogin's id, never tvselectuser's.
      id = R.id.bnlogin;
      MaterialButton bnlogin = ViewBindings.findChildViewById(rootView, id);
      if (bnlogin == null) {
        break missingId;
      }

      id = R.id.bnquicklogin;
      MaterialButton bnquicklogin = ViewBindings.findChildViewById(rootView, id);
      if (bnquicklogin == null) {
        break missingId;
      }

      // Looks up edit_password but assigns it to editPassword, the one lookup whose id and local
      // name are spelled differently.
      id = R.id.edit_password;
      TextInputLayout editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.ivAdminGotoUserLogin;
      ImageView ivAdminGotoUserLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivAdminGotoUserLogin == null) {
        break missingId;
      }

      id = R.id.ivGotoAdminLogin;
      ImageView ivGotoAdminLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivGotoAdminLogin == null) {
        break missingId;
      }

      id = R.id.ivGotoHelperLogin;
      ImageView ivGotoHelperLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivGotoHelperLogin == null) {
        break missingId;
      }

      id = R.id.ivHelperGotoUserLogin;
      ImageView ivHelperGotoUserLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivHelperGotoUserLogin == null) {
        break missingId;
      }

      id = R.id.llCategoryXml;
      LinearLayout llCategoryXml = ViewBindings.findChildViewById(rootView, id);
      if (llCategoryXml == null) {
        break missingId;
      }

      id = R.id.llDomainUser;
      LinearLayout llDomainUser = ViewBindings.findChildViewById(rootView, id);
      if (llDomainUser == null) {
        break missingId;
      }

      id = R.id.llNewChurchAdmin;
      LinearLayout llNewChurchAdmin = ViewBindings.findChildViewById(rootView, id);
      if (llNewChurchAdmin == null) {
        break missingId;
      }

      id = R.id.llSelectCategory;
      LinearLayout llSelectCategory = ViewBindings.findChildViewById(rootView, id);
      if (llSelectCategory == null) {
        break missingId;
      }

      id = R.id.llSelectXml;
      LinearLayout llSelectXml = ViewBindings.findChildViewById(rootView, id);
      if (llSelectXml == null) {
        break missingId;
      }

      id = R.id.lladminlogin;
      LinearLayout lladminlogin = ViewBindings.findChildViewById(rootView, id);
      if (lladminlogin == null) {
        break missingId;
      }

      id = R.id.llhelperlogin;
      LinearLayout llhelperlogin = ViewBindings.findChildViewById(rootView, id);
      if (llhelperlogin == null) {
        break missingId;
      }

      id = R.id.llloginmain;
      LinearLayout llloginmain = ViewBindings.findChildViewById(rootView, id);
      if (llloginmain == null) {
        break missingId;
      }

      id = R.id.llselectdomain;
      LinearLayout llselectdomain = ViewBindings.findChildViewById(rootView, id);
      if (llselectdomain == null) {
        break missingId;
      }

      id = R.id.llselectuser;
      LinearLayout llselectuser = ViewBindings.findChildViewById(rootView, id);
      if (llselectuser == null) {
        break missingId;
      }

      id = R.id.lluserlogin;
      LinearLayout lluserlogin = ViewBindings.findChildViewById(rootView, id);
      if (lluserlogin == null) {
        break missingId;
      }

      id = R.id.spCategories;
      Spinner spCategories = ViewBindings.findChildViewById(rootView, id);
      if (spCategories == null) {
        break missingId;
      }

      id = R.id.spWbServers;
      Spinner spWbServers = ViewBindings.findChildViewById(rootView, id);
      if (spWbServers == null) {
        break missingId;
      }

      id = R.id.spXmlFiles;
      Spinner spXmlFiles = ViewBindings.findChildViewById(rootView, id);
      if (spXmlFiles == null) {
        break missingId;
      }

      id = R.id.spdomainnames;
      Spinner spdomainnames = ViewBindings.findChildViewById(rootView, id);
      if (spdomainnames == null) {
        break missingId;
      }

      id = R.id.spdomainusers;
      Spinner spdomainusers = ViewBindings.findChildViewById(rootView, id);
      if (spdomainusers == null) {
        break missingId;
      }

      // These ids are expected on the edit texts themselves; pointing them at a layout of another
      // type would not be caught by the null check.
      id = R.id.tiNewChurchAdminConfirm;
      TextInputEditText tiNewChurchAdminConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tiNewChurchAdminConfirm == null) {
        break missingId;
      }

      id = R.id.tiNewChurchAdminEmail;
      TextInputEditText tiNewChurchAdminEmail = ViewBindings.findChildViewById(rootView, id);
      if (tiNewChurchAdminEmail == null) {
        break missingId;
      }

      id = R.id.tiNewChurchAdminPassword;
      TextInputEditText tiNewChurchAdminPassword = ViewBindings.findChildViewById(rootView, id);
      if (tiNewChurchAdminPassword == null) {
        break missingId;
      }

      // Start of the wrapper-layout lookups; each must resolve to a TextInputLayout for the
      // assignment to hold.
      id = R.id.tidomain;
      TextInputLayout tidomain = ViewBindings.findChildViewById(rootView, id);
      if (tidomain == null) {
        break missingId;
      }

      id = R.id.tiemailaddress;
      TextInputLayout tiemailaddress = ViewBindings.findChildViewById(rootView, id);
      if (tiemailaddress == null) {
        break missingId;
      }

      id = R.id.tigroup;
      TextInputLayout tigroup = ViewBindings.findChildViewById(rootView, id);
      if (tigroup == null) {
        break missingId;
      }

      id = R.id.tihelperuserdomain;
      TextInputLayout tihelperuserdomain = ViewBindings.findChildViewById(rootView, id);
      if (tihelperuserdomain == null) {
        break missingId;
      }

      id = R.id.tihelperuserid;
      TextInputLayout tihelperuserid = ViewBindings.findChildViewById(rootView, id);
      if (tihelperuserid == null) {
        break missingId;
      }

      id = R.id.tihelperuserpassword;
      TextInputLayout tihelperuserpassword = ViewBindings.findChildViewById(rootView, id);
      if (tihelperuserpassword == null) {
        break missingId;
      }

      id = R.id.tvAdminGotoUserLogin;
      TextView tvAdminGotoUserLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminGotoUserLogin == null) {
        break missingId;
      }

      id = R.id.tvGotoAdminLogin;
      TextView tvGotoAdminLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvGotoAdminLogin == null) {
        break missingId;
      }

      id = R.id.tvGotoHelperLogin;
      TextView tvGotoHelperLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvGotoHelperLogin == null) {
        break missingId;
      }

      id = R.id.tvHelperGotoUserLogin;
      TextView tvHelperGotoUserLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvHelperGotoUserLogin == null) {
        break missingId;
      }

      id = R.id.tvLocalMediaMode;
      TextView tvLocalMediaMode = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalMediaMode == null) {
        break missingId;
      }

      id = R.id.tvSelectCatOrXml;
      TextView tvSelectCatOrXml = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectCatOrXml == null) {
        break missingId;
      }

      id = R.id.tvSelectXml;
      TextView tvSelectXml = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectXml == null) {
        break missingId;
      }

      id = R.id.tvletmetry;
      TextView tvletmetry = ViewBindings.findChildViewById(rootView, id);
      if (tvletmetry == null) {
        break missingId;
      }

      id = R.id.tvselectdomainoruser;
      TextView tvselectdomainoruser = ViewBindings.findChildViewById(rootView, id);
      if (tvselectdomainoruser == null) {
        break missingId;
      }

      // Last lookup; if it succeeds, all 46 required views were found and construction follows.
      id = R.id.tvselectuser;
      TextView tvselectuser = ViewBindings.findChildViewById(rootView, id);
      if (tvselectuser == null) {
        break missingId;
      }

      // The cast of rootView happens only after all lookups pass, so a root that is not a
      // LinearLayout is reported as a cast failure, not as a missing id.
      return new ActivityLoginBinding((LinearLayout) rootView, bnCancelCategoryXml,
          bnNewChurchAdminAdd, bnNewChurchAdminCancel, bncanceldomainuser,
          bnlogin, bnquicklogin, editPassword, ivAdminGotoUserLogin, ivGotoAdminLogin,
          ivGotoHelperLogin, ivHelperGotoUserLogin, llCategoryXml,
          llDomainUser, llNewChurchAdmin, llSelectCategory, llSelectXml, lladminlogin,
          llhelperlogin, llloginmain, llselectdomain, llselectuser, lluserlogin,
          spCategories, spWbServers, spXmlFiles, spdomainnames, spdomainusers,
          tiNewChurchAdminConfirm,
          tiNewChurchAdminEmail, tiNewChurchAdminPassword, tidomain, tiemailaddress, tigroup,
          tihelperuserdomain, tihelperuserid, tihelperuserpassword, tvAdminGotoUserLogin,
          tvGotoAdminLogin, tvGotoHelperLogin, tvHelperGotoUserLogin, tvLocalMediaMode,
          tvSelectCatOrXml, tvSelectXml, tvletmetry, tvselectdomainoruser, tvselectuser);
    }
    // Turns the numeric id left by the failed lookup into its resource name, in package:type/entry
    // form, so the message names the view, for example ending in id/bnlogin.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException with the name appended, so callers of bind and inflate see one
    // exception type for any missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
