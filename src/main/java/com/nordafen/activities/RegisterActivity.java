/*
 * Collects a kiosk device's registration settings on a form prefilled from stored CONFIG_*
 * preferences, posts them to the server, and then takes the device through overlay,
 * camera/microphone and accessibility checks before opening MainActivity. onCreate reads the
 * intent extras and login prefs, and setupGroups either fetches the domain's XML group list or
 * uses the single XML from the intent; only then does showRegisterForm inflate the form. A
 * register click goes through doDeviceRegistration, which may first delete the old server entry.
 * getFormFieldsAndRegister then copies the widgets into fields, checkContactEmailAndRegister
 * validates remotely, and registerUser posts everything and writes the prefs on success. The
 * static chain checkOverlayPermissionAndStartMain, cameraAndMicPermissionsCheck,
 * accCheckAndStartMainX and startMainActivityAndFinish is resumed from onActivityResult and
 * onRequestPermissionsResult whenever a system screen or permission dialog interrupts it.
 */
package com.nordafen.activities;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.nordafen.AppContext;
import com.nordafen.R;
import com.nordafen.utils.F;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.SagedToast;
import com.nordafen.utils.U;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Widget references and the values parsed from them are instance fields because the network
 * callbacks run later and read them. The widget fields are only assigned once showRegisterForm has
 * run.
 */
public class RegisterActivity extends WBActivity {

    private Context ctx;
    /**
     * Static flag shared by both radio group listeners and their dialogs: while it is true,
     * checking the accessibility-dependent option does not open the confirmation dialog. Each
     * listener sets it back to false at its end, and showRegisterForm raises it around the
     * programmatic restore of the lockdown choice.
     */
    public static boolean bClearingCheck = false;
    /**
     * Passed to ActivityCompat.requestPermissions and matched in cameraAndMicPermissionsResult, so
     * a permission answer only continues the flow for this request.
     */
    public final static int CAMERA_MIC_PERMISSION_REQUEST_CODE = 972;
    /**
     * Matched in onActivityResult, where an OK result for this code resets PREF_CONSTRUCT_MODE to
     * 0.
     */
    public final static int MAINACTIVITY_CUSTOM_BUTTONS_REQUEST_CODE = 973;
    /**
     * Sent with the overlay settings intent; onActivityResult uses it to resume the chain at
     * cameraAndMicPermissionsCheck once the user returns.
     */
    public static final int OVERLAY_REQUEST_CODE = 978;
    public static final int STATION_URL_REQUEST_CODE = 977;

    /**
     * Positions in the permission array built in requestPermissionForCameraMicrophoneAndBluetooth,
     * camera first and then microphone; grantResults comes back in the same order.
     */
    private final static int CAMERA_PERMISSION_INDEX = 0;
    private final static int MIC_PERMISSION_INDEX = 1;

    /**
     * Stored and posted string values for the press-delay choice. When the form is filled, an
     * empty stored value is treated like none.
     */
    public static final String EXTRA_CONFIGXML_DELAY_NONE = "0";
    public static final String EXTRA_CONFIGXML_DELAY_MEDIUM = "1";
    public static final String EXTRA_CONFIGXML_DELAY_LONG = "2";

    private static final String TAG = RegisterActivity.class.getSimpleName();

    private MaterialButton bnRegister;
    private TextInputLayout inputUsername, inputProtectPassword, inputCEPassword, inputContactEmail;
    private LinearLayout llRegisterMain, llAdvancedSettings;
    private RadioButton radioNo_Delay_Press, radioMedium_Press, radioLong_Press;
    private CheckBox radioDM_top_menubar, cbUseFullScreen, cbTvRemoteInUse, cbHomeMonitoring, cbShowSettings, cbV2Ray;
    private RadioButton rbLangEng, rbLangCantonese, rbLangMandarin, rbAccAppsAutomation, rbAutoUpdateOnce, rbAutoUpdateAlways, rbDontLockdown, rbLockdownReact, rbLockdownHj;
    private Spinner spGroups, spHomeButtonPlacement;

    /**
     * XML name from the intent; it becomes the only group entry when no group list is fetched.
     */
    private String sXML;
    /**
     * iRegisterMode comes from the intent. Modes 1 and 3 register as soon as the form is shown,
     * mode 3 also forces the stored XML name, and mode 2 makes cancel just finish this screen.
     */
    private int iRegisterMode, iLoginAdminLevel, iLangPref, iLockdownMode, iAutomationMode, iAutoUpdateMode;
    private String sSelectedXmlFile;
    private boolean bImpersonating;
    /**
     * Set by getFormFieldsAndRegister and read later by registerUser, because the contact email
     * request runs between the two.
     */
    private boolean bClearPersonal;
    /**
     * The *_Original values hold the password and combined emails as loaded from prefs.
     * doDeviceRegistration compares the field against sEmails_Original and uses both originals to
     * delete the old entry.
     */
    private String sCEPassword, sCEPassword_Original, sEmails_Original, sContactEmail, sHelperEmail, sSelectedDM, sProtectPassword, sUsername, sPressDelay, sAndroid_Id, sDeviceUserName;
    private boolean bUseFullScreenMode, bTvRemoteInUse, bHomeMonitoring, bIsHomeScreenApp, bShowSettings, bV2Ray;
    /**
     * Names shown in the groups spinner. setupGroups or getGroups fills the list before
     * showRegisterForm binds an adapter to it.
     */
    private List<String> sXmllist = new ArrayList<>();

    // Android component lifecycle methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is kept for prefs, toasts and requests. Dialogs and activity
        // launches use the activity instead, since an AlertDialog needs an activity context.
        ctx = getApplicationContext();

        // Built from getDeviceName through F.sanitizeString, with "_U" appended. It serves as the
        // fallback contact value and username when both are empty.
        sDeviceUserName = F.sanitizeString(getDeviceName()) + "_U";

        // PREF_UNLOCKPASSWORD is cleared each time this screen is created.
        SagedPref.PutString( ctx, "PREF_UNLOCKPASSWORD", "");

        sXML = getIntent().getStringExtra("EXTRA_REGISTER_XML");
        iRegisterMode = getIntent().getIntExtra("EXTRA_REGISTER_MODE", 0);

        // Resets PREF_CONSTRUCT_MODE to 0 on entry; onActivityResult writes 0 again after an OK
        // result from the custom buttons request.
        SagedPref.PutInt( ctx, "PREF_CONSTRUCT_MODE", 0);

        // An admin level above 0 shows the group picker and fetches groups from the server.
        iLoginAdminLevel = SagedPref.Get(ctx).getInt("PREF_LOGIN_ADMIN_LEVEL", 0);

        // Before registering, check whether the logged in id belongs to another device (impersonation)
        String sCurrent_Android_Id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        // True whenever the stored login id differs from this device's id, including when none is
        // stored. It disables the contact email, password and generate-id controls and shows the
        // group picker.
        bImpersonating = !sCurrent_Android_Id.equals(SagedPref.Get(ctx).getString("PREF_LOGIN_ANDROID_ID", ""));
        // Requests carry the logged-in id rather than this device's own id, so an impersonated
        // registration is sent under the other device's id.
        sAndroid_Id = SagedPref.Get(ctx).getString("PREF_LOGIN_ANDROID_ID", "");

        // The form is inflated only from setupGroups, either at once or after the group request
        // returns, so no widget field is assigned before then.
        setupGroups();
    }

    /**
     * Prefers the user-set name in Settings.Global.DEVICE_NAME and falls back to Build.MODEL when
     * that is null or empty.
     */
    private String getDeviceName() {
        String deviceName = Settings.Global.getString(getContentResolver(), Settings.Global.DEVICE_NAME);
        if (deviceName == null || deviceName.isEmpty()) {
            deviceName = Build.MODEL;
        }
        return deviceName;
    }

    /**
     * Admins and impersonating sessions need the domain's XML list from the server. Everyone else
     * gets a one-item list holding the intent's XML, and the form is shown immediately.
     */
    private void setupGroups()
    {
        if( iLoginAdminLevel > 0 || bImpersonating)
            getGroups();
        else {
            sXmllist.clear();
            sXmllist.add(sXML);
            showRegisterForm();
        }
    }



    /**
     * Inflates the layout, prefills each control from CONFIG_* prefs and wires the listeners. In
     * register modes 1 and 3 it then starts registration at once, without waiting for a click.
     */
    private void showRegisterForm() {
        setContentView(R.layout.activity_register);
        llRegisterMain = findViewById(R.id.llRegisterMain);
        llAdvancedSettings = findViewById(R.id.llAdvancedSettings);
        inputProtectPassword = findViewById(R.id.edit_protect_password);
        // The field is prefilled from the stored value and read back at registration, so leaving
        // it unchanged re-sends the same password.
        inputProtectPassword.getEditText().setText(SagedPref.Get(ctx).getString("CONFIG_PROTECTPASSWORD", ""));

        inputCEPassword = findViewById(R.id.editcepassword);
        // Impersonating sessions cannot change the password or contact email, so those fields and
        // the generate-id link are disabled.
        inputCEPassword.setEnabled(!bImpersonating);

        inputContactEmail = findViewById(R.id.inputContactEmail);
        inputContactEmail.setEnabled(!bImpersonating);
        sCEPassword = SagedPref.Get(ctx).getString("CONFIG_CEPASSWORD", "");
        // A stored literal "null" string is treated the same as a missing password.
        if( sCEPassword == null || sCEPassword.equals("null"))
            sCEPassword = "";
        inputCEPassword.getEditText().setText(sCEPassword);
        // Kept for deleteSharedFolderEntry, which authenticates the old server entry with the
        // password as it was loaded, even if the field has been edited since.
        sCEPassword_Original = sCEPassword; // To check after user click

        // The combined stored contact and helper value from U.makeContactEmail is the baseline
        // doDeviceRegistration compares against. An empty baseline means there is nothing to
        // delete.
        String sCE = U.makeContactEmail(SagedPref.Get(ctx).getString("CONFIG_CONTACTEMAIL", ""), SagedPref.Get(ctx).getString("CONFIG_HELPER_EMAIL", ""));
        sEmails_Original = sCE; // To check after user click
        // With nothing stored, the field shows the device-based name but sEmails_Original stays
        // empty, so a later edit does not trigger the deletion dialog.
        if( sCE.isEmpty())
            sCE = sDeviceUserName;

        inputContactEmail.getEditText().setText(sCE);
        findViewById(R.id.tvgenid).setEnabled(!bImpersonating);
        // Replaces the contact field with the logged-in Android id, giving the user an identifier
        // to register with when there is no email.
        findViewById(R.id.tvgenid).setOnClickListener(view -> {
            inputContactEmail.getEditText().setText(sAndroid_Id);
        });

        String sUName = SagedPref.Get(ctx).getString("CONFIG_USERNAME", "");
        // A stored name of "Constructor" counts as empty, so it gets replaced below.
        if( sUName.equals( "Constructor"))
            sUName = "";
        // By precedence this reads (empty and mode 1) or (mode 3 and empty). Only the
        // auto-registering modes fill in a default name, taken from the contact field or else from
        // the device-based name.
        if( sUName.isEmpty() && iRegisterMode == 1 || iRegisterMode == 3 && sUName.isEmpty()) {
            if( !sCE.isEmpty()) {
                sUName = sCE;
            } else {
                sUName = sDeviceUserName;
            }
        }
        inputUsername = findViewById(R.id.inputUsername);
        inputUsername.getEditText().setText(sUName);

        findViewById(R.id.bncancelregister).setOnClickListener(v -> cancelRegister());
        // The two panel buttons pass the panels to MainActivity.crossFade in opposite orders to
        // switch between the basic and advanced views.
        findViewById(R.id.bnBackToBasic).setOnClickListener(v -> {
            MainActivity.crossFade( ctx, llRegisterMain, llAdvancedSettings);
        });

        bnRegister = findViewById(R.id.bnRegisterThis);
        // These four stored choices only set the radio buttons' initial state; registration reads
        // the buttons again rather than these values.
        int iATM = SagedPref.Get( ctx).getInt("CONFIG_AUTOMATION_MODE", 0);
        int iIAAU = SagedPref.Get( ctx).getInt("CONFIG_INAPP_AUTO_UPDATE", 0);
        int iLDM = SagedPref.Get( ctx).getInt("CONFIG_LOCKDOWN_MODE", 0);
        int iLP = SagedPref.Get( ctx).getInt("CONFIG_LANGUAGE", 0);

        rbLangEng = findViewById(R.id.rbeng);
        // CONFIG_LANGUAGE 2 is English, 1 Cantonese and 0 Mandarin, matching what
        // getFormFieldsAndRegister writes back.
        rbLangEng.setChecked(iLP == 2);
        rbLangCantonese = findViewById(R.id.rbcantonese);
        rbLangCantonese.setChecked(iLP == 1);
        rbLangMandarin = findViewById(R.id.rbmandarin);
        rbLangMandarin.setChecked(iLP == 0);

        ((RadioButton) findViewById(R.id.rbnoaccautomation)).setChecked(iATM == 0);
        // Both automation buttons are set before the group listener is attached below, so
        // restoring a stored value of 1 does not raise the confirmation dialog.
        rbAccAppsAutomation = findViewById(R.id.rbaccappsautomation);
        rbAccAppsAutomation.setChecked(iATM == 1);
        // Reset before the listeners are attached, because the flag is static and could still hold
        // a value from an earlier screen.
        bClearingCheck = false;
        ((RadioGroup) findViewById(R.id.rgAccAutomation)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the accessibility automation choice asks for confirmation; the other option
                // passes straight through. The dialog is asynchronous, so the flag reset at the
                // end of this listener runs before either dialog button is pressed.
                if (checkedId == R.id.rbaccappsautomation && !bClearingCheck)
                    new AlertDialog.Builder(RegisterActivity.this, R.style.DefaultAlertDialogTheme)
                        .setIcon(R.drawable.nordafen)
                        .setTitle((String) getText(R.string.personal_buttons))
                        .setMessage((String) getText(R.string.this_setting_will_use_accessibility_mode))
                        .setNegativeButton((String) getText(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // clearCheck here goes back through the group listener, so the
                                // flag is raised first to keep the dialog from reopening.
                                bClearingCheck = true;
                                group.clearCheck();
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton((String) getText(R.string.proceed), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirms the choice. The flag is raised around setChecked so
                                // that, if the group notifies its listener, the dialog does not
                                // open again.
                                bClearingCheck = true;
                                rbAccAppsAutomation.setChecked(true);
                                bClearingCheck = false;
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();

                // Clearing the flag after every callback, including the one fired by clearCheck,
                // means the next real selection prompts again.
                bClearingCheck = false;
            }
        });
        ((RadioGroup) findViewById(R.id.rgLockdown)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Same confirmation flow as the automation group, here for the home-button
                // lockdown choice. Cancel clears the whole group, leaving no choice, which
                // getFormFieldsAndRegister reads as lockdown mode 0.
                if (checkedId == R.id.rbacchijackhomebutton && !bClearingCheck)
                    new AlertDialog.Builder(RegisterActivity.this, R.style.DefaultAlertDialogTheme)
                            .setIcon(R.drawable.nordafen)
                            .setTitle((String) getText(R.string.personal_buttons))
                            .setMessage((String) getText(R.string.this_setting_will_use_accessibility_mode))
                            .setNegativeButton((String) getText(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    bClearingCheck = true;
                                    group.clearCheck();
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton((String) getText(R.string.proceed), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    bClearingCheck = true;
                                    // rbLockdownHj is assigned further down in showRegisterForm,
                                    // before any user selection can reach this handler.
                                    rbLockdownHj.setChecked(true);
                                    bClearingCheck = false;
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();

                bClearingCheck = false;
            }
        });

        ((RadioButton) findViewById(R.id.rbautoupdateno)).setChecked(iIAAU == 0);
        rbAutoUpdateOnce = findViewById(R.id.rbautoupdateonce);
        rbAutoUpdateOnce.setChecked(iIAAU == 1);
        rbAutoUpdateAlways = findViewById(R.id.rbautoupdatealways);
        rbAutoUpdateAlways.setChecked(iIAAU == 2);

        rbDontLockdown = findViewById(R.id.rbdontlockdown);
        rbDontLockdown.setChecked(iLDM == 0);
        rbLockdownReact = findViewById(R.id.rbreactivationtimer);
        rbLockdownReact.setChecked(iLDM == 1);
        rbLockdownHj = findViewById(R.id.rbacchijackhomebutton);
        // Restoring the stored hijack choice fires the lockdown listener, and the raised flag
        // keeps that programmatic check from showing the confirmation dialog.
        bClearingCheck = true;
        rbLockdownHj.setChecked(iLDM == 2);
        bClearingCheck = false;


        radioDM_top_menubar = findViewById(R.id.dm_top_menubar);

        radioNo_Delay_Press = findViewById(R.id.no_delay_press);
        // The stored delay is "0", "1" or "2": empty or "0" checks no delay, and the checks below
        // handle the other two. An unknown value leaves all three unchecked, which registration
        // reads as no delay.
        String sPDelay = SagedPref.Get(ctx).getString("CONFIG_PRESSDELAY", "");
        if(sPDelay.equals(EXTRA_CONFIGXML_DELAY_NONE) || sPDelay.isEmpty())
            radioNo_Delay_Press.setChecked(true);

        cbUseFullScreen = findViewById(R.id.use_fullscreen);
        cbUseFullScreen.setChecked( SagedPref.Get(ctx).getBoolean("CONFIG_FULLSCREEN", false));

        cbTvRemoteInUse = findViewById(R.id.cbtvremoteinuse);
        cbTvRemoteInUse.setChecked(SagedPref.Get(ctx).getBoolean("CONFIG_TV_REMOTE_IN_USE", false));

        cbHomeMonitoring = findViewById(R.id.cbHomeMonitoring);
        cbHomeMonitoring.setChecked(SagedPref.Get(ctx).getBoolean("CONFIG_HOME_MONITORING_IN_USE", false));

        cbShowSettings = findViewById(R.id.cbShowSettings);
        cbShowSettings.setChecked(SagedPref.Get(ctx).getBoolean("CONFIG_SHOW_SETTINGS", false));

        cbV2Ray = findViewById(R.id.cbV2r);
        cbV2Ray.setChecked(SagedPref.Get(ctx).getBoolean("CONFIG_V2R_ALLOWED", false));

        radioMedium_Press = findViewById(R.id.medium_press);
        if(sPDelay.equals(EXTRA_CONFIGXML_DELAY_MEDIUM)) {
            radioMedium_Press.setChecked(true);
        }

        radioLong_Press = findViewById(R.id.long_press);
        if(sPDelay.equals(EXTRA_CONFIGXML_DELAY_LONG)) {
            radioLong_Press.setChecked(true);
        }

        // Setup the Select Group list
        findViewById(R.id.llRegisterGroups).setVisibility(iLoginAdminLevel > 0 || bImpersonating ? View.VISIBLE : View.GONE);
        spGroups = findViewById(R.id.spRegisterGroups);
        spGroups.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Populate the Xml Spinner
        String sFN = SagedPref.Get(ctx).getString("CONFIG_XML_NAME", "");
        // Selects the group whose name matches the stored XML name, using position 0 when nothing
        // matches. If names repeat, the last match wins.
        int iSelectedXml = 0;
        for(int ii=0;ii < sXmllist.size(); ii++) {
            if( sFN != null && sFN.equals( sXmllist.get(ii)))
                iSelectedXml = ii;
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, sXmllist);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spGroups.setAdapter(dataAdapter);
        spGroups.setSelection(iSelectedXml);

        // Parse Display Modes
        int iDisplayMode = U.getDisplayModeBits(SagedPref.Get(ctx).getString("CONFIG_DISPLAY_MODE", ""));
        // The int from U.getDisplayModeBits is tested for G.DM_SHOW_TOP_MENU_BAR to restore the
        // top menu bar checkbox.
        if((iDisplayMode & G.DM_SHOW_TOP_MENU_BAR) != 0)
            radioDM_top_menubar.setChecked(true);

        // Get the Home Button Placement
        int iHBP = iDisplayMode & 0x1e;
        spHomeButtonPlacement = findViewById(R.id.spHomeButtonPlacement);
        spHomeButtonPlacement.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Position 0 is the default when no entry of G.arrHBPBits equals the masked value. The
        // loop builds the labels from G.arrHBPList with the same index, so both arrays must stay
        // aligned and at least as long as each other.
        int iSelectedDM = 0;
        List<String> sDMlist = new ArrayList<>();
        int iHBPCount = G.arrHBPList.length;
        for(int ii=0;ii < iHBPCount; ii++) {
            if( G.arrHBPBits[ii] == iHBP)
                iSelectedDM = ii;
            sDMlist.add( ctx.getResources().getString(G.arrHBPList[ii]));
        }
        ArrayAdapter<String> dataHMPAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, sDMlist);
        dataHMPAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spHomeButtonPlacement.setAdapter(dataHMPAdapter);
        spHomeButtonPlacement.setSelection(iSelectedDM);

        String sCustomButtonTypes = SagedPref.Get(ctx).getString("CONFIG_CUSTOM_BUTTON_TYPES", "");
        // The clear-personal-buttons option appears only when custom button types are stored; the
        // literal "!Z!!Z!!Z!!Z!" is treated the same as empty.
        findViewById(R.id.bnRegisterWithNo).setVisibility(!sCustomButtonTypes.isEmpty() && !sCustomButtonTypes.equals("!Z!!Z!!Z!!Z!") ? View.VISIBLE : View.GONE);

        findViewById(R.id.bnRegisterWithNo).setOnClickListener(view -> {
            // Passes true, so the custom button values are sent empty and the stored ones are
            // wiped after a successful registration.
            doDeviceRegistration(true);
        });

        findViewById(R.id.bnAdvancedRegister).setOnClickListener(view -> {
            doDeviceRegistration(false);
        });

        bnRegister.setOnClickListener(view -> {
            doDeviceRegistration(false);
        });

        findViewById(R.id.bnadvancedsettings).setOnClickListener(view -> {
            MainActivity.crossFade(ctx, llAdvancedSettings, llRegisterMain);
        });

        // Modes 1 and 3 register straight away with the prefilled values, skipping any click and
        // the email-change check in doDeviceRegistration.
        if( iRegisterMode == 1 || iRegisterMode == 3 )
            getFormFieldsAndRegister(false);

        // Show the main form and hide the advanced settings
        llRegisterMain.setVisibility( View.VISIBLE);
        llAdvancedSettings.setVisibility( View.GONE);

        llRegisterMain.setVisibility( View.VISIBLE);
        llRegisterMain.setVisibility( View.VISIBLE);
    }

    /**
     * Asks for confirmation only when a stored contact value existed and the trimmed field now
     * differs from it; for example, stored "a@x" with field "b@x" shows the dialog. Proceed
     * deletes the server entry under the old values, and that request's reply continues with
     * getFormFieldsAndRegister. Cancel stops the flow.
     */
    private void doDeviceRegistration(boolean bClearPersonalButtons) {
        EditText text = (EditText)(inputContactEmail.getEditText());
        String sEmail = text.getText().toString().trim();

        if( !sEmails_Original.isEmpty() && !sEmails_Original.equals( sEmail)) {
            new AlertDialog.Builder(RegisterActivity.this, R.style.DefaultAlertDialogTheme)
                    .setIcon(R.drawable.nordafen)
                    .setTitle((String) getText(R.string.personal_buttons))
                    .setMessage(Html.fromHtml( String.format((String) getText(R.string.when_registeration_email_changed), sEmails_Original)))
                    .setNegativeButton((String) getText(R.string.cancel), null)
                    .setPositiveButton((String) getText(R.string.proceed), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The domain comes from CONFIG_DOMAIN_NAME with the default "cbcgl",
                            // the same default each request in this class uses.
                            deleteSharedFolderEntry( SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME", "cbcgl"), sEmails_Original, sCEPassword_Original, bClearPersonalButtons);
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        } else
            getFormFieldsAndRegister(bClearPersonalButtons);
    }

    /**
     * Copies each control into instance fields, because registerUser later builds its request from
     * those fields. It then requires a contact email and hands off to
     * checkContactEmailAndRegister.
     */
    private void getFormFieldsAndRegister(boolean bClearPersonalButtons) {
        String sNoTopMenu = "";
        // Kept for registerUser, which then sends empty values and clears these keys on success.
        bClearPersonal = bClearPersonalButtons;

        // Contact email and optional helper email, separated by a comma
        EditText text = (EditText)(inputContactEmail.getEditText());
        // Splits at the first comma only: "a@x,b@y,c@z" gives contact "a@x" and helper "b@y,c@z".
        // With no comma the helper is empty.
        String [] arrEmails = text.getText().toString().trim().split(",", 2);
        sContactEmail = arrEmails[0];
        sHelperEmail = arrEmails.length > 1 ? arrEmails[1] : "";

        text = (EditText)(inputCEPassword.getEditText());
        sCEPassword = text.getText().toString().trim();

        // get the xml group name
        int iSelectedGroup = spGroups.getSelectedItemPosition();
        // With no valid selection the XML name already stored is kept.
        sSelectedXmlFile = iSelectedGroup >= 0 && iSelectedGroup < sXmllist.size() ? sXmllist.get(iSelectedGroup) : SagedPref.Get(ctx).getString("CONFIG_XML_NAME", "");
        // Mode 3 ignores the spinner and keeps the stored XML name.
        if( iRegisterMode == 3 )
            sSelectedXmlFile = SagedPref.Get(ctx).getString("CONFIG_XML_NAME", "");

        //*********PARSE DISPLAY MODE*************
        // Top menu bar flag followed by the home button placement bits
        sSelectedDM = radioDM_top_menubar.isChecked() ? "Show Top Menu Bar" : sNoTopMenu;
        // Appends the numeric placement bits to the text. A checked top bar with bits 4 gives
        // "Show Top Menu Bar4", and an unchecked one gives just "4".
        int iDMbits = G.arrHBPBits[spHomeButtonPlacement.getSelectedItemPosition()];
        sSelectedDM += iDMbits;
        //*******************************************

        // Protect password
        text = (EditText)(inputProtectPassword.getEditText());
        sProtectPassword = text.getText().toString().trim();

        text = (EditText)(inputUsername.getEditText());
        sUsername = text.getText().toString().trim();
        if( sUsername.isEmpty()) {
            // Fall back to the contact email, otherwise to the Tablet's Device Name
            if( !sContactEmail.isEmpty())
                sUsername = sContactEmail;
            else
                sUsername = sDeviceUserName;
        }

        // This flag is for Full Screen Display
        bUseFullScreenMode = cbUseFullScreen.isChecked();

        bTvRemoteInUse = cbTvRemoteInUse.isChecked();
        bHomeMonitoring = cbHomeMonitoring.isChecked();
        bShowSettings = cbShowSettings.isChecked();
        bV2Ray = cbV2Ray.isChecked();

        // The medium and long checks override the default in turn, so with no delay button checked
        // the value stays none.
        sPressDelay = EXTRA_CONFIGXML_DELAY_NONE;
        if(radioMedium_Press.isChecked()) {
            sPressDelay = EXTRA_CONFIGXML_DELAY_MEDIUM;
        }
        if(radioLong_Press.isChecked()) {
            sPressDelay = EXTRA_CONFIGXML_DELAY_LONG;
        }

        // Mandarin is the default 0 whenever neither English nor Cantonese is checked, mirroring
        // the mapping used to fill the form.
        iLangPref = 0;
        if( rbLangEng.isChecked())
            iLangPref = 2;
        else if( rbLangCantonese.isChecked())
            iLangPref = 1;

        // Automation (32), auto-update (64 or 128) and lockdown (0 to 2) use non-overlapping
        // numbers, so their sum in registerUser keeps each part recoverable. For example,
        // automation on, update always and the reactivation timer give 32 + 128 + 1 = 161.
        iAutomationMode = 0;
        if( rbAccAppsAutomation.isChecked())
            iAutomationMode = 32;

        iAutoUpdateMode = 0;
        if( rbAutoUpdateOnce.isChecked())
            iAutoUpdateMode = 64;
        else if( rbAutoUpdateAlways.isChecked())
            iAutoUpdateMode = 128;

        iLockdownMode = 0;
        if( rbLockdownReact.isChecked())
            iLockdownMode = 1;
        else if( rbLockdownHj.isChecked())
            iLockdownMode = 2;

        bIsHomeScreenApp = true;
        // sUsername cannot be empty here because its last fallback ends in "_U", so only an empty
        // contact email shows this dialog and stops registration.
        if (sUsername.isEmpty() || sContactEmail.isEmpty()) {
            AlertDialog ad = new AlertDialog.Builder(this, R.style.DefaultAlertDialogTheme)
                    .setIcon(R.drawable.nordafen)
                    .setTitle(ctx.getText(R.string.tablet_registration))
                    .setMessage(ctx.getText(R.string.please_fill_in_names))
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
            ad.show();
            return;
        }

        // The split parts are recombined with U.makeContactEmail for the check, the same way the
        // register request recombines them.
        String sEmails = U.makeContactEmail(sContactEmail, sHelperEmail);
        checkContactEmailAndRegister(sEmails);
    }

    /**
     * Posts the old domain, emails and password to the delete page. Any JSON reply with a boolean
     * "error" field, whatever its value, continues the registration. A parse failure stops the
     * flow with only a stack trace, and a network error with only a toast.
     */
    private void deleteSharedFolderEntry( String sDomain, String sEmails, String sPassword, boolean bClearPersonalButtons) {
        // Tag used to cancel the request
        String tag_string_rereq = "Delete SharedFolders Entry";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                G.DELETETABLET_PAGE_URL, (String response) -> {
            try {
                JSONObject jObj = new JSONObject(response);
                jObj.getBoolean("error");
                getFormFieldsAndRegister(bClearPersonalButtons);
            } catch (JSONException e) {
                // JSON error
                e.printStackTrace();
            }
        }, (VolleyError error) -> {
            Log.e(TAG, "Delete Tablet Error: " + error.getMessage(), error);
            Toast.makeText(ctx, error.getMessage(), Toast.LENGTH_LONG).show();
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<>();
                params.put("Domain", sDomain);
                params.put("ContactEmail", sEmails);
                params.put("CEPassword", sPassword);

                return params;
            }
        };

        // Adding request to request queue
        AppContext.getInstance().addToRequestQueue(strReq, tag_string_rereq);
    }

    /**
     * Builds and posts the full registration from the fields set by getFormFieldsAndRegister. The
     * register button shows a waiting caption and stays disabled until a response arrives, and
     * each failure path restores it so the user can retry.
     */
    private void registerUser() {
        // Tag used to cancel the request
        String tag_string_req = "req_register";
        // Booleans are sent to the server as "0" or "1" strings.
        final String sFullScreen = !bUseFullScreenMode ? "0" : "1";
        // Each extra flag contributes its G constant only when checked. These flags go into
        // KioskMode in the request but not into the value passed to U.setLockdownModePrefAndStart.
        final int iTvRemoteInUse = bTvRemoteInUse ? G.CONFIG_LOCKDOWN_MODE_TV_REMOTE_IN_USE : 0; // KioskMode bit for tv remote restrictions

        final int iHomeMonitoring = bHomeMonitoring ? G.CONFIG_LOCKDOWN_MODE_HOME_MONITORING : 0;
        final int iShowSettings = bShowSettings ? G.CONFIG_LOCKDOWN_MODE_SHOW_SETTINGS : 0;
        final int iV2Ray = bV2Ray ? G.CONFIG_LOCKDOWN_MODE_V2R : 0;
        final String sIsHomeScreenApp = !bIsHomeScreenApp ? "0" : "1";
        // These are read when the request is built, or empty when personal buttons are cleared,
        // and written back on success. This keeps the server and the local copy the same.
        String sCustomButtonTypes = bClearPersonal ? "" : SagedPref.Get(ctx).getString("CONFIG_CUSTOM_BUTTON_TYPES", "");
        // The channels value is sent only appended to the button types, never as a parameter of
        // its own.
        final String sCustomChannels = bClearPersonal ? "" : SagedPref.Get(ctx).getString("CONFIG_CUSTOM_CHANNELS_YOUTUBE", "");
        String sCustomButtonCaptions = bClearPersonal ? "" : SagedPref.Get(ctx).getString("CONFIG_CUSTOM_BUTTON_CAPTIONS", "");
        String sCustomButtonImages = bClearPersonal ? "" : SagedPref.Get(ctx).getString("CONFIG_CUSTOM_BUTTON_IMAGES", "");
        String sCustomButtonParams = bClearPersonal ? "" : SagedPref.Get(ctx).getString("CONFIG_CUSTOM_BUTTON_PARAMS", "");

        // Captured so each failure path can put the original caption back.
        final CharSequence sRegisterText = bnRegister.getText();
        bnRegister.setText( R.string.registering_please_wait);
        bnRegister.setEnabled(false);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                G.REGISTER_PAGE_URL, (String response) -> {

            try {
                JSONObject jObj = new JSONObject(response);
                // Prefs are written only when the server reports no error; otherwise the stored
                // configuration is left as it was.
                if (!jObj.getBoolean("error")) {
                    // Store the Registration preferences
                    SagedPref.PutBoolean(ctx, "CONFIG_FULLSCREEN", bUseFullScreenMode);
                    SagedPref.PutBoolean(ctx, "CONFIG_TV_REMOTE_IN_USE", bTvRemoteInUse);
                    SagedPref.PutBoolean(ctx, "CONFIG_HOME_MONITORING_IN_USE", bHomeMonitoring);
                    SagedPref.PutBoolean(ctx, "CONFIG_SHOW_SETTINGS", bShowSettings);
                    SagedPref.PutBoolean(ctx, "CONFIG_V2R_ALLOWED", bV2Ray);
                    SagedPref.PutBoolean(ctx, "CONFIG_IS_HOMESCREEN_APP", bIsHomeScreenApp);
                    // Receives lockdown, auto-update and automation summed, without the tv remote,
                    // monitoring, settings and V2R bits that KioskMode also carries; for example 2
                    // + 64 + 32 = 98.
                    U.setLockdownModePrefAndStart(ctx, iLockdownMode + iAutoUpdateMode + iAutomationMode);
                    SagedPref.PutInt(ctx, "CONFIG_LANGUAGE", iLangPref);

                    Bundle params = new Bundle();
                    SagedPref.PutString(ctx, "CONFIG_XML_NAME", sSelectedXmlFile);
                    SagedPref.PutString(ctx, "CONFIG_DISPLAY_MODE", sSelectedDM);
                    SagedPref.PutString(ctx, "CONFIG_PROTECTPASSWORD", sProtectPassword);
                    SagedPref.PutString(ctx, "CONFIG_USERNAME", sUsername);

                    // Since we are registering, any Slide Show Params are deleted
                    SagedPref.PutBoolean(ctx, "CONFIG_IDLE_SLIDE_SUPPRESSBOTTOMBANNER", false);
                    SagedPref.PutString(ctx, "CONFIG_IDLE_SLIDE_FOLDER", "");
                    SagedPref.PutString(ctx, "CONFIG_IDLE_SLIDE_STATION_URL", "");
                    SagedPref.PutInt(ctx, "CONFIG_IDLE_SLIDE_INTERVAL", 0);
                    SagedPref.PutInt(ctx, "CONFIG_IDLE_SLIDE_IDLETIMER", 0);

                    // And these will be set to the new values
                    SagedPref.PutString(ctx, "CONFIG_CUSTOM_BUTTON_TYPES", sCustomButtonTypes);

                    SagedPref.PutString(ctx, "CONFIG_CUSTOM_BUTTON_CAPTIONS", sCustomButtonCaptions);
                    SagedPref.PutString(ctx, "CONFIG_CUSTOM_BUTTON_IMAGES", sCustomButtonImages);
                    SagedPref.PutString(ctx, "CONFIG_CUSTOM_BUTTON_PARAMS", sCustomButtonParams);
                    if( bClearPersonal) {
                        SagedPref.PutString(ctx, "CONFIG_CUSTOM_BUTTON_TYPES", "");
                        SagedPref.PutString(ctx, "CONFIG_CUSTOM_CHANNELS_YOUTUBE", "");
                        SagedPref.PutString(ctx, "CONFIG_CUSTOM_BUTTON_CAPTIONS", "");
                        SagedPref.PutString(ctx, "CONFIG_CUSTOM_BUTTON_IMAGES", "");
                        SagedPref.PutString(ctx, "CONFIG_CUSTOM_BUTTON_PARAMS", "");
                    }

                    SagedPref.PutString(ctx, "CONFIG_CEPASSWORD", sCEPassword);
                    SagedPref.PutString(ctx, "CONFIG_CONTACTEMAIL", sContactEmail);
                    SagedPref.PutString(ctx, "CONFIG_HELPER_EMAIL", sHelperEmail);
                    SagedPref.PutString(ctx, "CONFIG_PRESSDELAY", sPressDelay);

                    // Inside this lambda `this` is the activity, so the permission chain starts
                    // from RegisterActivity and its results return to this activity's
                    // onActivityResult and onRequestPermissionsResult.
                    checkOverlayPermissionAndStartMain(this, ctx);

                } else {
                    // Error in register. Get the error message
                    String errorMsg = jObj.getString("message");
                    // A server-reported error keeps the stored settings untouched and re-enables
                    // the button for another try.
                    SagedToast.from(ctx).setText(errorMsg).setType(0).setLength(-1).build().show();
                    bnRegister.setText(sRegisterText);
                    bnRegister.setEnabled(true);
                }
            } catch (JSONException e) {
                // JSON error
                e.printStackTrace();
                SagedToast.from(ctx).setText(e.getMessage()).setType(0).setLength(-1).build().show();
                bnRegister.setText(sRegisterText);
                bnRegister.setEnabled(true);
            }
        }, (VolleyError error) -> {
            Log.e(TAG, "Registration Error: " + error.getMessage(), error);
            SagedToast.from(ctx).setText(error.getMessage()).setType(0).setLength(-1).build().show();
            bnRegister.setText(sRegisterText);
            bnRegister.setEnabled(true);
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<>();
                // Sent under the logged-in id, which belongs to another device when the session is
                // impersonating.
                params.put("Android_Id", sAndroid_Id);
                params.put("AppVersion", String.valueOf(2174));
                params.put("ProtectPassword", sProtectPassword);
                // Tablet name, slide show and comment fields are sent empty or zero, matching the
                // slide show prefs that are reset on success.
                params.put("Tabletname", "");
                params.put("Username", sUsername);
                params.put("SlidesFolder", "");
                params.put("SSStationUrl", "");
                params.put("SlidesInterval", "0");
                params.put("SlidesIdle", "0");
                params.put("Xmlfile", sSelectedXmlFile);
                params.put("DisplayMode", sSelectedDM);
                params.put("Url", SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME", "cbcgl"));
                params.put("Comment", "");
                params.put("CEPassword", sCEPassword);
                // Contact and helper are recombined the same way as for the email check.
                params.put("ContactEmail", U.makeContactEmail(sContactEmail, sHelperEmail));
                // Channels are appended only when present, for example types "T" and channels "C"
                // give "T!X!C". The channels pref itself is rewritten on success only when cleared.
                params.put("CustomButtonTypes", sCustomButtonTypes + (sCustomChannels.isEmpty() ? "" : ("!X!" + sCustomChannels)));
                params.put("CustomButtonCaptions", sCustomButtonCaptions);
                params.put("CustomButtonImages", sCustomButtonImages);
                params.put("CustomButtonParams", sCustomButtonParams);
                params.put("PressDelay", sPressDelay);
                params.put("Email", "");
                params.put("FullScreen", sFullScreen);
                params.put("SuppressBottomBanner", "0");
                params.put("AdminLevel", String.valueOf(0));
                // KioskMode is the plain sum of all seven parts. For instance, the reactivation
                // timer with update once and no other flags gives 1 + 64 = 65.
                params.put("KioskMode", String.valueOf(iLockdownMode + iAutoUpdateMode + iAutomationMode + iTvRemoteInUse + iHomeMonitoring + iShowSettings + iV2Ray));
                params.put("LangPref", String.valueOf(iLangPref));
                params.put("IsHomeScreenApp", sIsHomeScreenApp);
                return params;
            }

        };

        // Adding request to request queue
        AppContext.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Works out whether a home or exit button will exist and, if so, needs the overlay permission.
     * When that permission is missing it opens the system overlay screen and returns, and
     * onActivityResult resumes at cameraAndMicPermissionsCheck; otherwise it continues there
     * directly. It takes the activity as a parameter, so any activity that forwards the results
     * can run it.
     */
    public static void checkOverlayPermissionAndStartMain( Activity actThis, Context ctx) {
        // The flag is reset first and set to true only when no placement bits are set and home
        // monitoring is off.
        SagedPref.PutBoolean(ctx, "PREF_SUPPRESS_HOME_BUTTON", false);
        int iDisplayMode = U.getDisplayModeBits(SagedPref.Get(ctx).getString("CONFIG_DISPLAY_MODE", ""));

        // check that there is a HOME or EXIT button coming up
        if ((iDisplayMode & 0x1e) == 0 && !SagedPref.Get(ctx).getBoolean("CONFIG_HOME_MONITORING_IN_USE", false))
            SagedPref.PutBoolean(ctx, "PREF_SUPPRESS_HOME_BUTTON", true);
        else {
            // Below Android 6.0 there is no runtime overlay grant, so this block is skipped and
            // the flag stays false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(ctx) ) {
                    // open screen to grant overlay permission
                    final Intent mSettingsIntent = new Intent(Intent.ACTION_MAIN).setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    try {
                        actThis.startActivityForResult(mSettingsIntent, OVERLAY_REQUEST_CODE);
                        return;
                    } catch (Exception ex) {
                        // If the settings screen cannot be opened, the flow falls through to the
                        // camera check without the overlay permission.
                        Log.w("ErrorLog", "Unable to launch app draw overlay settings " + mSettingsIntent, ex);
                    }
                } else
                    SagedPref.PutBoolean(ctx, "PREF_SUPPRESS_HOME_BUTTON", false);
            }
        }

        cameraAndMicPermissionsCheck( actThis, ctx);
    }

    /**
     * Camera and microphone are requested only when home monitoring is on and
     * PREF_LOCAL_MEDIA_PLAYER_PATH is empty. If both are already granted, or they are not needed,
     * the flow goes straight on; otherwise the answer arrives through onRequestPermissionsResult.
     */
    public static void cameraAndMicPermissionsCheck( Activity actThis, Context ctx) {
        if( SagedPref.Get(ctx).getBoolean("CONFIG_HOME_MONITORING_IN_USE", false) && SagedPref.Get(ctx).getString("PREF_LOCAL_MEDIA_PLAYER_PATH", "").isEmpty()) {
            // If the Camera Permission is not granted, then ask for it... otherwise just start the app
            if (!checkPermissionForCameraAndMicrophone(actThis, ctx))
                requestPermissionForCameraMicrophoneAndBluetooth(actThis, ctx);
            else
                accCheckAndStartMainX(actThis, ctx);
        } else
            accCheckAndStartMainX(actThis, ctx);
    }

    /**
     * Marks the monitoring permissions as granted, then requires the accessibility service only
     * when lockdown mode is 2 or automation mode is 1. If the service is already enabled, or not
     * needed, MainActivity starts and this activity finishes.
     */
    public static void accCheckAndStartMainX(Activity actThis, Context ctx) {
        SagedPref.PutBoolean(ctx, "PREF_HOME_MONITORING_PERMISSIONS_GRANTED", true);
        int iLockDownMode = SagedPref.Get(ctx).getInt("CONFIG_LOCKDOWN_MODE", 0);
        int iATM = SagedPref.Get(ctx).getInt("CONFIG_AUTOMATION_MODE", 0);

        if (iLockDownMode == 2 || iATM == 1) {
            // The id is compared with AccessibilityServiceInfo.getId of each enabled service,
            // which uses the package/.class form shown here.
            if (isAccessibilityEnabled(ctx, "com.nordafen/.service.AccServ"))
                startMainActivityAndFinish(actThis, ctx);
            else
                startAcc(actThis, ctx, 1);
        } else
            startMainActivityAndFinish(actThis, ctx);

    }

    /**
     * Returns true only if every listed permission is granted; an empty array yields true.
     */
    public static boolean checkPermissions( Activity actThis, Context ctx, String[] permissions ) {
        boolean shouldCheck = true;
        for (String permission : permissions) {
            shouldCheck &= ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return shouldCheck;
    }

    /**
     * If any permission would show a rationale, only a toast appears and nothing is requested.
     * Otherwise all the permissions are requested together under
     * CAMERA_MIC_PERMISSION_REQUEST_CODE, and the answer reaches cameraAndMicPermissionsResult
     * through onRequestPermissionsResult.
     */
    public static void requestPermissions( Activity actThis, Context ctx, String[] permissions) {
        boolean displayRational = false;
        for (String permission : permissions) {
            displayRational |= ActivityCompat.shouldShowRequestPermissionRationale(actThis, permission);
        }
        if (displayRational) {
            Toast.makeText(ctx, R.string.permissions_needed, Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions( actThis, permissions, CAMERA_MIC_PERMISSION_REQUEST_CODE);
        }
    }

    public static boolean checkPermissionForCameraAndMicrophone( Activity actThis, Context ctx){
        return checkPermissions( actThis, ctx, new String[]{ Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO } );
    }

    public static void requestPermissionForCameraMicrophoneAndBluetooth( Activity actThis, Context ctx){
        // Camera must stay before microphone, because cameraAndMicPermissionsResult reads
        // grantResults by CAMERA_PERMISSION_INDEX and MIC_PERMISSION_INDEX.
        String[] permissionsList = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        requestPermissions( actThis, ctx, permissionsList);
    }

    /**
     * Shows a dialog only when the service is disabled: one button restarts the app through
     * AdminActivity.restartThisApp, and the other opens the accessibility settings and finishes
     * the activity. When the service is already enabled, nothing happens.
     */
    public static void startAcc(Activity actThis, Context ctx, int iActivityPending) {
        if (!isAccessibilityEnabled(ctx, "com.nordafen/.service.AccServ")) {
            AlertDialog.Builder ad = new AlertDialog.Builder(actThis, R.style.DefaultAlertDialogTheme);
            ad.setIcon(R.drawable.nordafen);
            ad.setTitle("Accessibility Service Disabled");
            ad.setMessage("Accessible Service is disabled. You must enable it for the NordaFen functionalities");
            ad.setPositiveButton(ctx.getText(R.string.login_again), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AdminActivity.restartThisApp( actThis, ctx, true, true, false);
                    dialog.dismiss();
                }
            });
            ad.setNegativeButton(ctx.getText(R.string.go_to_accessibility_settings), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    // accCheckAndStartMainX passes 1 here; the value is saved before this activity
                    // finishes.
                    SagedPref.PutInt(ctx, "PREF_ACC_PENDING", iActivityPending);
                    actThis.startActivity(intent);
                    actThis.finish();
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = ad.create();
            alertDialog.show();
        }
    }




    /**
     * FLAG_ACTIVITY_NEW_TASK is set because the start goes through ctx, which the callers in this
     * class pass as the application context.
     */
    public static void startMainActivityAndFinish(Activity actThis, Context ctx) {
        Intent i = new Intent(ctx, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ctx.startActivity(i);
        // The kiosk service call gets true only for lockdown mode 1, the reactivation timer choice
        // on the form.
        U.doKioskService( ctx, SagedPref.Get(ctx).getInt("CONFIG_LOCKDOWN_MODE", 0) == 1);
        // actThis may be null, in which case MainActivity is started without finishing anything.
        if( actThis != null)
            actThis.finish();
    }

    /**
     * Checks the enabled services of every feedback type and returns true on the first exact id
     * match, or false when none matches or the list is empty.
     */
    public static boolean isAccessibilityEnabled(Context context, String id) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> runningServices = am.getEnabledAccessibilityServiceList(AccessibilityEvent.TYPES_ALL_MASK);
        for (AccessibilityServiceInfo service : runningServices) {
            if (id.equals(service.getId())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Mode 2 just closes this screen; any other mode restarts the app through
     * AdminActivity.restartThisApp.
     */
    private void cancelRegister() {
        if( iRegisterMode == 2 )
            finish();
        else
            AdminActivity.restartThisApp( this, ctx, false, false, true);
    }

    /**
     * Asks the server for the XML files under the domain path. An "error" key shows the message
     * and restarts the app; otherwise the "n" of each entry in "files" fills sXmllist and the form
     * is built. A malformed reply cancels registration, while a network error only shows a toast
     * and leaves the form unbuilt.
     */
    private void getGroups() {
        // Tag used to cancel the request
        String tag_string_rereq = "Get Groups";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                G.GETDOMAINGROUPS_PAGE_URL, (String response) -> {
            try {
                JSONObject jObj = new JSONObject(response);
                // The mere presence of the key counts as failure, regardless of its value.
                if (jObj.has("error")) {
                    // There was a problem with GETDOMAINGROUPS_PAGE_URL
                    String errorMsg = jObj.getString("message");
                    SagedToast.from(ctx).setText(errorMsg).setType(0).setLength(-1).build().show();

                    // Logout so that user can go back and try again...
                    AdminActivity.restartThisApp( this, ctx, true, true, false);
                } else {
                    // An empty array gives an empty spinner, and getFormFieldsAndRegister then
                    // falls back to the stored XML name.
                    JSONArray jsonArray = (JSONArray) jObj.get("files");
                    int iMax = jsonArray.length();
                    sXmllist.clear();
                    for (int i = 0; i < iMax; i++) {
                        JSONObject rec = jsonArray.getJSONObject(i);
                        sXmllist.add( rec.getString("n"));
                    }
                    showRegisterForm();
                }

            } catch (JSONException e) {
                // JSON error
                e.printStackTrace();
                SagedToast.from(ctx).setText(e.getMessage()).setType(0).setLength(-1).build().show();
                cancelRegister();
            }
        }, (VolleyError error) -> {
            Log.e(TAG, "Get Groups Error: " + error.getMessage(), error);
            SagedToast.from(ctx).setText(error.getMessage()).setType(0).setLength(-1).build().show();
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<>();
                params.put("path", SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME",  "cbcgl") + "/*.xml");
                return params;
            }

        };

        // Adding request to request queue
        AppContext.getInstance().addToRequestQueue(strReq, tag_string_rereq);
    }

    /**
     * Registration proceeds only when the reply has no "error" key. An error message, bad JSON or
     * a network failure leaves the form as it is, with the button still enabled because
     * registerUser has not run.
     */
    private void checkContactEmailAndRegister(String sEmails) {
        // Tag used to cancel the request
        String tag_string_rereq = "CheckContactEmail";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                G.CHECKCONTACTEMAIL_PAGE_URL, (String response) -> {
            try {
                JSONObject jObj = new JSONObject(response);
                if (jObj.has("error")) {
                    // There was a problem with CHECKCONTACTEMAIL_PAGE_URL
                    String errorMsg = jObj.getString("message");
                    SagedToast.from(ctx).setText(errorMsg).setType(0).setLength(-1).build().show();
                } else
                    registerUser();

            } catch (JSONException e) {
                // JSON error
                e.printStackTrace();
            }
        }, (VolleyError error) -> {
            Log.e(TAG, "CheckContactEmail Error: " + error.getMessage(), error);
            SagedToast.from(ctx).setText(error.getMessage()).setType(0).setLength(-1).build().show();
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<>();
                params.put("Android_Id", sAndroid_Id);
                params.put("Domain", SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME",  "cbcgl"));
                params.put("ContactEmail", sEmails);
                params.put("CEPassword", sCEPassword);
                return params;
            }

        };

        // Adding request to request queue
        AppContext.getInstance().addToRequestQueue(strReq, tag_string_rereq);
    }

    /**
     * Handles the custom-buttons and overlay request codes; anything else goes to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if( requestCode == MAINACTIVITY_CUSTOM_BUTTONS_REQUEST_CODE && resultCode == RESULT_OK) {
            SagedPref.PutInt(ctx, "PREF_CONSTRUCT_MODE", 0);   // Revert to regular mode
        } else if( requestCode == OVERLAY_REQUEST_CODE) {
            // The grant is re-read from Settings rather than from resultCode, and the flow
            // continues to the camera step whether or not it was granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                SagedPref.PutBoolean(ctx, "PREF_SUPPRESS_HOME_BUTTON", !Settings.canDrawOverlays(this) );

            cameraAndMicPermissionsCheck( this, ctx);
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult( requestCode, permissions, grantResults);
        // Every result is forwarded; cameraAndMicPermissionsResult ignores codes other than
        // CAMERA_MIC_PERMISSION_REQUEST_CODE.
        cameraAndMicPermissionsResult( this, ctx, requestCode, grantResults);
    }

    /**
     * Continues to accCheckAndStartMainX only when both entries are granted. A denial shows a
     * toast and the flow stops there.
     */
    public static void cameraAndMicPermissionsResult( Activity actThis, Context ctx, int requestCode, int[] grantResults) {
        if (requestCode == CAMERA_MIC_PERMISSION_REQUEST_CODE) {
            // An interrupted request delivers empty results, treat it as not granted
            boolean cameraAndMicPermissionGranted = grantResults.length > MIC_PERMISSION_INDEX;
            // The short-circuit && keeps these reads from indexing an array with fewer than two
            // entries.
            cameraAndMicPermissionGranted = cameraAndMicPermissionGranted && grantResults[CAMERA_PERMISSION_INDEX] == PackageManager.PERMISSION_GRANTED;
            cameraAndMicPermissionGranted = cameraAndMicPermissionGranted && grantResults[MIC_PERMISSION_INDEX] == PackageManager.PERMISSION_GRANTED;
            if (cameraAndMicPermissionGranted)
                accCheckAndStartMainX( actThis, ctx);
            else
                Toast.makeText(actThis, R.string.permissions_needed, Toast.LENGTH_LONG).show();
        }

    }

}
