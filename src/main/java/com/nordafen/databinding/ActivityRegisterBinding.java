/*
 * Looks up fifty typed views in the inflated activity_register layout and stores them as fields,
 * so callers need no findViewById calls or casts. Either inflate overload builds the view tree
 * from the layout resource and passes its root to bind. bind can also be called directly on a tree
 * that was inflated elsewhere. bind searches for each id in a fixed order and builds the object
 * through the private constructor only when every search succeeds. Otherwise no object is made,
 * and the first id not found is reported in a NullPointerException. The root must be a
 * LinearLayout, and getRoot returns that root.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.nordafen.R;

/**
 * Implementing ViewBinding makes getRoot the shared contract. The class is final and its
 * constructor is private, so an instance can only come from inflate or bind, and every instance
 * has passed bind's checks.
 */
public final class ActivityRegisterBinding implements ViewBinding {
    /**
     * This is the same View object that was passed to bind, cast to LinearLayout. Unlike the child
     * views it is private, and callers reach it only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public view field is final and set once in the constructor from a search that bind has
     * already checked for null. Callers can therefore read these fields without null checks.
     * Assigning them copies references, so each field points into the live inflated tree, not at a
     * copy.
     */
    @NonNull
    public final MaterialButton bnAdvancedRegister;

    @NonNull
    public final MaterialButton bnBackToBasic;

    @NonNull
    public final MaterialButton bnRegisterThis;

    @NonNull
    public final MaterialButton bnRegisterWithNo;

    @NonNull
    public final MaterialButton bnadvancedsettings;

    @NonNull
    public final MaterialButton bncancelregister;

    @NonNull
    public final CheckBox cbHomeMonitoring;

    @NonNull
    public final CheckBox cbShowSettings;

    @NonNull
    public final CheckBox cbV2r;

    @NonNull
    public final CheckBox cbtvremoteinuse;

    /**
     * Field names follow the resource ids. The snake_case id delay_press becomes delayPress here,
     * while ids already written in camelCase, such as bnBackToBasic, keep their spelling. When
     * renaming, search the layout for the id form, not the field name.
     */
    @NonNull
    public final RadioGroup delayPress;

    @NonNull
    public final CheckBox dmTopMenubar;

    /**
     * This field holds the TextInputLayout wrapper, not the text field itself. The typed text is
     * read through getEditText, which may return null when the wrapper has no edit child.
     */
    @NonNull
    public final TextInputLayout editProtectPassword;

    @NonNull
    public final TextInputLayout editcepassword;

    @NonNull
    public final TextInputLayout inputContactEmail;

    @NonNull
    public final TextInputLayout inputUsername;

    @NonNull
    public final LinearLayout llAdvancedSettings;

    @NonNull
    public final LinearLayout llRegisterGroups;

    @NonNull
    public final LinearLayout llRegisterMain;

    @NonNull
    public final LinearLayout llcontactemail;

    @NonNull
    public final LinearLayout llleft;

    @NonNull
    public final LinearLayout llleftright;

    @NonNull
    public final LinearLayout llregisterform;

    @NonNull
    public final LinearLayout llright;

    @NonNull
    public final LinearLayout lluid;

    /**
     * Radio buttons are bound as their own fields, next to the RadioGroup fields. This lets code
     * check or set one button directly without going through a group.
     */
    @NonNull
    public final RadioButton longPress;

    @NonNull
    public final RadioButton mediumPress;

    @NonNull
    public final RadioButton noDelayPress;

    @NonNull
    public final RadioButton rbaccappsautomation;

    @NonNull
    public final RadioButton rbacchijackhomebutton;

    @NonNull
    public final RadioButton rbautoupdatealways;

    @NonNull
    public final RadioButton rbautoupdateno;

    @NonNull
    public final RadioButton rbautoupdateonce;

    @NonNull
    public final RadioButton rbcantonese;

    @NonNull
    public final RadioButton rbdontlockdown;

    @NonNull
    public final RadioButton rbeng;

    @NonNull
    public final RadioButton rbmandarin;

    @NonNull
    public final RadioButton rbnoaccautomation;

    @NonNull
    public final RadioButton rbreactivationtimer;

    /**
     * For each RadioGroup field, getCheckedRadioButtonId returns -1 when nothing is checked.
     * Otherwise it returns the R.id value of the checked button, which can be compared with ids
     * such as R.id.rbnoaccautomation.
     */
    @NonNull
    public final RadioGroup rgAccAutomation;

    @NonNull
    public final RadioGroup rgLockdown;

    @NonNull
    public final RadioGroup rgautoupdatemode;

    @NonNull
    public final RadioGroup rglang;

    /**
     * The binding attaches no adapter or listener to either Spinner. Their entries and selection
     * handling come from the layout or from other code.
     */
    @NonNull
    public final Spinner spHomeButtonPlacement;

    @NonNull
    public final Spinner spRegisterGroups;

    @NonNull
    public final TextView tvDisplayModes;

    @NonNull
    public final TextView tvHomeButtons;

    @NonNull
    public final TextView tvgenid;

    @NonNull
    public final TextView tvlang;

    @NonNull
    public final CheckBox useFullscreen;

    /**
     * Only bind calls this constructor, and only after all fifty searches succeed, so in practice
     * no argument is null. Many parameters share a type: six MaterialButtons, fourteen
     * RadioButtons and nine LinearLayouts besides the root. A swap in argument order would still
     * compile but would wire the wrong view into a field, so this order must match the new call in
     * bind exactly.
     */
    private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton bnAdvancedRegister,
            @NonNull MaterialButton bnBackToBasic, @NonNull MaterialButton bnRegisterThis,
            @NonNull MaterialButton bnRegisterWithNo, @NonNull MaterialButton bnadvancedsettings,
            @NonNull MaterialButton bncancelregister, @NonNull CheckBox cbHomeMonitoring,
            @NonNull CheckBox cbShowSettings, @NonNull CheckBox cbV2r, @NonNull CheckBox cbtvremoteinuse,
            @NonNull RadioGroup delayPress, @NonNull CheckBox dmTopMenubar,
            @NonNull TextInputLayout editProtectPassword, @NonNull TextInputLayout editcepassword,
            @NonNull TextInputLayout inputContactEmail, @NonNull TextInputLayout inputUsername,
            @NonNull LinearLayout llAdvancedSettings, @NonNull LinearLayout llRegisterGroups,
            @NonNull LinearLayout llRegisterMain, @NonNull LinearLayout llcontactemail, @NonNull LinearLayout llleft,
            @NonNull LinearLayout llleftright, @NonNull LinearLayout llregisterform, @NonNull LinearLayout llright,
            @NonNull LinearLayout lluid, @NonNull RadioButton longPress, @NonNull RadioButton mediumPress,
            @NonNull RadioButton noDelayPress, @NonNull RadioButton rbaccappsautomation,
            @NonNull RadioButton rbacchijackhomebutton, @NonNull RadioButton rbautoupdatealways,
            @NonNull RadioButton rbautoupdateno, @NonNull RadioButton rbautoupdateonce,
            @NonNull RadioButton rbcantonese, @NonNull RadioButton rbdontlockdown, @NonNull RadioButton rbeng,
            @NonNull RadioButton rbmandarin, @NonNull RadioButton rbnoaccautomation,
            @NonNull RadioButton rbreactivationtimer, @NonNull RadioGroup rgAccAutomation,
            @NonNull RadioGroup rgLockdown, @NonNull RadioGroup rgautoupdatemode, @NonNull RadioGroup rglang,
            @NonNull Spinner spHomeButtonPlacement, @NonNull Spinner spRegisterGroups,
            @NonNull TextView tvDisplayModes, @NonNull TextView tvHomeButtons, @NonNull TextView tvgenid,
            @NonNull TextView tvlang, @NonNull CheckBox useFullscreen) {
        // The body only stores references. It sets no listeners, text or checked state, so every
        // view keeps whatever the layout inflation gave it.
        this.rootView = rootView;
        this.bnAdvancedRegister = bnAdvancedRegister;
        this.bnBackToBasic = bnBackToBasic;
        this.bnRegisterThis = bnRegisterThis;
        this.bnRegisterWithNo = bnRegisterWithNo;
        this.bnadvancedsettings = bnadvancedsettings;
        this.bncancelregister = bncancelregister;
        this.cbHomeMonitoring = cbHomeMonitoring;
        this.cbShowSettings = cbShowSettings;
        this.cbV2r = cbV2r;
        this.cbtvremoteinuse = cbtvremoteinuse;
        this.delayPress = delayPress;
        this.dmTopMenubar = dmTopMenubar;
        this.editProtectPassword = editProtectPassword;
        this.editcepassword = editcepassword;
        this.inputContactEmail = inputContactEmail;
        this.inputUsername = inputUsername;
        this.llAdvancedSettings = llAdvancedSettings;
        this.llRegisterGroups = llRegisterGroups;
        this.llRegisterMain = llRegisterMain;
        this.llcontactemail = llcontactemail;
        this.llleft = llleft;
        this.llleftright = llleftright;
        this.llregisterform = llregisterform;
        this.llright = llright;
        this.lluid = lluid;
        this.longPress = longPress;
        this.mediumPress = mediumPress;
        this.noDelayPress = noDelayPress;
        this.rbaccappsautomation = rbaccappsautomation;
        this.rbacchijackhomebutton = rbacchijackhomebutton;
        this.rbautoupdatealways = rbautoupdatealways;
        this.rbautoupdateno = rbautoupdateno;
        this.rbautoupdateonce = rbautoupdateonce;
        this.rbcantonese = rbcantonese;
        this.rbdontlockdown = rbdontlockdown;
        this.rbeng = rbeng;
        this.rbmandarin = rbmandarin;
        this.rbnoaccautomation = rbnoaccautomation;
        this.rbreactivationtimer = rbreactivationtimer;
        this.rgAccAutomation = rgAccAutomation;
        this.rgLockdown = rgLockdown;
        this.rgautoupdatemode = rgautoupdatemode;
        this.rglang = rglang;
        this.spHomeButtonPlacement = spHomeButtonPlacement;
        this.spRegisterGroups = spRegisterGroups;
        this.tvDisplayModes = tvDisplayModes;
        this.tvHomeButtons = tvHomeButtons;
        this.tvgenid = tvgenid;
        this.tvlang = tvlang;
        this.useFullscreen = useFullscreen;
    }

    /**
     * This satisfies ViewBinding and returns the tree's top view, for example to pass to
     * setContentView or to add under a parent.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        // The return type is narrowed to LinearLayout, which holds because bind casts the root to
        // that type before construction.
        return rootView;
    }

    /**
     * This overload passes no parent. The root's layout_ attributes that depend on a parent are
     * therefore not resolved against one, which suits a view handed straight to setContentView.
     */
    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When given, parent is used by the inflater to generate layout params for the root. The root
     * is only added to parent when attachToParent is true.
     */
    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The attach flag is always false here, so inflate returns the layout's own root rather
        // than parent. bind needs that root, because it searches below it and casts it to
        // LinearLayout.
        View root = inflater.inflate(R.layout.activity_register, parent, false);
        // A true attachToParent requires a non-null parent, because addView is then called on it.
        // Adding happens after inflation, so the root is already built, with params generated from
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // A missing id throws from bind, so inflate never returns a partly filled binding. If
        // attachToParent was true, though, the root has already been added to parent by then.
        return bind(root);
    }

    /**
     * bind checks that rootView is a LinearLayout only by the cast at the end. Any other root type
     * fails with ClassCastException, and only after every search has succeeded.
     */
    @NonNull
    public static ActivityRegisterBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id still set, for the error below.
        int id;
        // A break jumps past the return at the end of this block. Leaving the block by falling out
        // therefore always means a failed search, and a success always leaves through the return.
        missingId: {
            id = R.id.bnAdvancedRegister;
            // The generic return type is inferred from the declared local type. If a view with
            // this id is of another class, assigning it throws ClassCastException instead of
            // yielding null.
            MaterialButton bnAdvancedRegister = ViewBindings.findChildViewById(rootView, id);
            if (bnAdvancedRegister == null) {
                break missingId;
            }

            id = R.id.bnBackToBasic;
            MaterialButton bnBackToBasic = ViewBindings.findChildViewById(rootView, id);
            if (bnBackToBasic == null) {
                break missingId;
            }

            id = R.id.bnRegisterThis;
            MaterialButton bnRegisterThis = ViewBindings.findChildViewById(rootView, id);
            if (bnRegisterThis == null) {
                break missingId;
            }

            id = R.id.bnRegisterWithNo;
            MaterialButton bnRegisterWithNo = ViewBindings.findChildViewById(rootView, id);
            if (bnRegisterWithNo == null) {
                break missingId;
            }

            id = R.id.bnadvancedsettings;
            MaterialButton bnadvancedsettings = ViewBindings.findChildViewById(rootView, id);
            if (bnadvancedsettings == null) {
                break missingId;
            }

            id = R.id.bncancelregister;
            MaterialButton bncancelregister = ViewBindings.findChildViewById(rootView, id);
            if (bncancelregister == null) {
                break missingId;
            }

            id = R.id.cbHomeMonitoring;
            CheckBox cbHomeMonitoring = ViewBindings.findChildViewById(rootView, id);
            if (cbHomeMonitoring == null) {
                break missingId;
            }

            id = R.id.cbShowSettings;
            CheckBox cbShowSettings = ViewBindings.findChildViewById(rootView, id);
            if (cbShowSettings == null) {
                break missingId;
            }

            id = R.id.cbV2r;
            CheckBox cbV2r = ViewBindings.findChildViewById(rootView, id);
            if (cbV2r == null) {
                break missingId;
            }

            id = R.id.cbtvremoteinuse;
            CheckBox cbtvremoteinuse = ViewBindings.findChildViewById(rootView, id);
            if (cbtvremoteinuse == null) {
                break missingId;
            }

            // This is one of the snake_case resource ids, together with dm_top_menubar,
            // edit_protect_password, long_press, medium_press, no_delay_press, tv_display_modes,
            // tv_home_buttons and use_fullscreen. Its local variable and field use the camelCase
            // form.
            id = R.id.delay_press;
            RadioGroup delayPress = ViewBindings.findChildViewById(rootView, id);
            if (delayPress == null) {
                break missingId;
            }

            id = R.id.dm_top_menubar;
            CheckBox dmTopMenubar = ViewBindings.findChildViewById(rootView, id);
            if (dmTopMenubar == null) {
                break missingId;
            }

            id = R.id.edit_protect_password;
            TextInputLayout editProtectPassword = ViewBindings.findChildViewById(rootView, id);
            if (editProtectPassword == null) {
                break missingId;
            }

            id = R.id.editcepassword;
            TextInputLayout editcepassword = ViewBindings.findChildViewById(rootView, id);
            if (editcepassword == null) {
                break missingId;
            }

            id = R.id.inputContactEmail;
            TextInputLayout inputContactEmail = ViewBindings.findChildViewById(rootView, id);
            if (inputContactEmail == null) {
                break missingId;
            }

            id = R.id.inputUsername;
            TextInputLayout inputUsername = ViewBindings.findChildViewById(rootView, id);
            if (inputUsername == null) {
                break missingId;
            }

            id = R.id.llAdvancedSettings;
            LinearLayout llAdvancedSettings = ViewBindings.findChildViewById(rootView, id);
            if (llAdvancedSettings == null) {
                break missingId;
            }

            id = R.id.llRegisterGroups;
            LinearLayout llRegisterGroups = ViewBindings.findChildViewById(rootView, id);
            if (llRegisterGroups == null) {
                break missingId;
            }

            id = R.id.llRegisterMain;
            LinearLayout llRegisterMain = ViewBindings.findChildViewById(rootView, id);
            if (llRegisterMain == null) {
                break missingId;
            }

            id = R.id.llcontactemail;
            LinearLayout llcontactemail = ViewBindings.findChildViewById(rootView, id);
            if (llcontactemail == null) {
                break missingId;
            }

            id = R.id.llleft;
            LinearLayout llleft = ViewBindings.findChildViewById(rootView, id);
            if (llleft == null) {
                break missingId;
            }

            id = R.id.llleftright;
            LinearLayout llleftright = ViewBindings.findChildViewById(rootView, id);
            if (llleftright == null) {
                break missingId;
            }

            id = R.id.llregisterform;
            LinearLayout llregisterform = ViewBindings.findChildViewById(rootView, id);
            if (llregisterform == null) {
                break missingId;
            }

            id = R.id.llright;
            LinearLayout llright = ViewBindings.findChildViewById(rootView, id);
            if (llright == null) {
                break missingId;
            }

            id = R.id.lluid;
            LinearLayout lluid = ViewBindings.findChildViewById(rootView, id);
            if (lluid == null) {
                break missingId;
            }

            id = R.id.long_press;
            RadioButton longPress = ViewBindings.findChildViewById(rootView, id);
            if (longPress == null) {
                break missingId;
            }

            id = R.id.medium_press;
            RadioButton mediumPress = ViewBindings.findChildViewById(rootView, id);
            if (mediumPress == null) {
                break missingId;
            }

            id = R.id.no_delay_press;
            RadioButton noDelayPress = ViewBindings.findChildViewById(rootView, id);
            if (noDelayPress == null) {
                break missingId;
            }

            id = R.id.rbaccappsautomation;
            RadioButton rbaccappsautomation = ViewBindings.findChildViewById(rootView, id);
            if (rbaccappsautomation == null) {
                break missingId;
            }

            id = R.id.rbacchijackhomebutton;
            RadioButton rbacchijackhomebutton = ViewBindings.findChildViewById(rootView, id);
            if (rbacchijackhomebutton == null) {
                break missingId;
            }

            id = R.id.rbautoupdatealways;
            RadioButton rbautoupdatealways = ViewBindings.findChildViewById(rootView, id);
            if (rbautoupdatealways == null) {
                break missingId;
            }

            id = R.id.rbautoupdateno;
            RadioButton rbautoupdateno = ViewBindings.findChildViewById(rootView, id);
            if (rbautoupdateno == null) {
                break missingId;
            }

            id = R.id.rbautoupdateonce;
            RadioButton rbautoupdateonce = ViewBindings.findChildViewById(rootView, id);
            if (rbautoupdateonce == null) {
                break missingId;
            }

            id = R.id.rbcantonese;
            RadioButton rbcantonese = ViewBindings.findChildViewById(rootView, id);
            if (rbcantonese == null) {
                break missingId;
            }

            id = R.id.rbdontlockdown;
            RadioButton rbdontlockdown = ViewBindings.findChildViewById(rootView, id);
            if (rbdontlockdown == null) {
                break missingId;
            }

            id = R.id.rbeng;
            RadioButton rbeng = ViewBindings.findChildViewById(rootView, id);
            if (rbeng == null) {
                break missingId;
            }

            id = R.id.rbmandarin;
            RadioButton rbmandarin = ViewBindings.findChildViewById(rootView, id);
            if (rbmandarin == null) {
                break missingId;
            }

            id = R.id.rbnoaccautomation;
            RadioButton rbnoaccautomation = ViewBindings.findChildViewById(rootView, id);
            if (rbnoaccautomation == null) {
                break missingId;
            }

            id = R.id.rbreactivationtimer;
            RadioButton rbreactivationtimer = ViewBindings.findChildViewById(rootView, id);
            if (rbreactivationtimer == null) {
                break missingId;
            }

            id = R.id.rgAccAutomation;
            RadioGroup rgAccAutomation = ViewBindings.findChildViewById(rootView, id);
            if (rgAccAutomation == null) {
                break missingId;
            }

            id = R.id.rgLockdown;
            RadioGroup rgLockdown = ViewBindings.findChildViewById(rootView, id);
            if (rgLockdown == null) {
                break missingId;
            }

            id = R.id.rgautoupdatemode;
            RadioGroup rgautoupdatemode = ViewBindings.findChildViewById(rootView, id);
            if (rgautoupdatemode == null) {
                break missingId;
            }

            id = R.id.rglang;
            RadioGroup rglang = ViewBindings.findChildViewById(rootView, id);
            if (rglang == null) {
                break missingId;
            }

            id = R.id.spHomeButtonPlacement;
            Spinner spHomeButtonPlacement = ViewBindings.findChildViewById(rootView, id);
            if (spHomeButtonPlacement == null) {
                break missingId;
            }

            id = R.id.spRegisterGroups;
            Spinner spRegisterGroups = ViewBindings.findChildViewById(rootView, id);
            if (spRegisterGroups == null) {
                break missingId;
            }

            id = R.id.tv_display_modes;
            TextView tvDisplayModes = ViewBindings.findChildViewById(rootView, id);
            if (tvDisplayModes == null) {
                break missingId;
            }

            id = R.id.tv_home_buttons;
            TextView tvHomeButtons = ViewBindings.findChildViewById(rootView, id);
            if (tvHomeButtons == null) {
                break missingId;
            }

            // Searches stop at the first miss. If both tvgenid and tvlang were absent, the break
            // here leaves id equal to R.id.tvgenid, tvlang is never searched, and the error names
            // only tvgenid.
            id = R.id.tvgenid;
            TextView tvgenid = ViewBindings.findChildViewById(rootView, id);
            if (tvgenid == null) {
                break missingId;
            }

            id = R.id.tvlang;
            TextView tvlang = ViewBindings.findChildViewById(rootView, id);
            if (tvlang == null) {
                break missingId;
            }

            // This is the last of the fifty searches. Execution passes beyond this check only when
            // every id was found.
            id = R.id.use_fullscreen;
            CheckBox useFullscreen = ViewBindings.findChildViewById(rootView, id);
            if (useFullscreen == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order one for one. This cast is the
            // only place the root's type is checked.
            return new ActivityRegisterBinding((LinearLayout) rootView, bnAdvancedRegister, bnBackToBasic,
                    bnRegisterThis, bnRegisterWithNo, bnadvancedsettings, bncancelregister, cbHomeMonitoring,
                    cbShowSettings, cbV2r, cbtvremoteinuse, delayPress, dmTopMenubar, editProtectPassword,
                    editcepassword, inputContactEmail, inputUsername, llAdvancedSettings, llRegisterGroups,
                    llRegisterMain, llcontactemail, llleft, llleftright, llregisterform, llright, lluid, longPress,
                    mediumPress, noDelayPress, rbaccappsautomation, rbacchijackhomebutton, rbautoupdatealways,
                    rbautoupdateno, rbautoupdateonce, rbcantonese, rbdontlockdown, rbeng, rbmandarin, rbnoaccautomation,
                    rbreactivationtimer, rgAccAutomation, rgLockdown, rgautoupdatemode, rglang, spHomeButtonPlacement,
                    spRegisterGroups, tvDisplayModes, tvHomeButtons, tvgenid, tvlang, useFullscreen);
        }
        // Runs only after a break, so id holds the one resource id that was looked up and not
        // found. getResourceName gives the full "package:type/entry" form, for example
        // "com.nordafen:id/tvgenid", which names the view more clearly than the raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here, instead of returning null, keeps the NonNull promise on bind and on both
        // inflate overloads. A layout variant without any of these ids therefore fails when it is
        // inflated or bound, not later at first use of a field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
