/*
 * Lets an administrator test, create, edit or delete a menu XML file for the configured domain,
 * chosen by the construct mode and submenu mode in the launching intent. onCreate builds the title
 * and button texts from those modes. It then either shows the filename entry for creation or posts
 * a request that lists the domain's XML files, and the reply fills the spinner through
 * selectDomainGroup. Confirming a file leads to testing through RegisterActivity or to the delete
 * request. For create and edit it can also pass through the submenu image dialogs and
 * SlideFolderActivity, then back through onActivityResult into createXml. Each construct path ends
 * in setDefaultsAndStartMainX, which writes the construct settings to preferences before handing
 * over to RegisterActivity.
 */
package com.nordafen.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;
import com.nordafen.AppContext;
import com.nordafen.R;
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

public class MainMenuXmlActivity extends WBActivity {
    /**
     * Tag used by the Log.e calls in the two request error listeners.
     */
    private static final String TAG = MainMenuXmlActivity.class.getSimpleName();

    /**
     * Application context, set first in onCreate and used for preferences, toasts and resource
     * text; the dialogs are built on the activity itself instead.
     */
    private Context ctx;
    /**
     * iCMode picks the flow, as the string resources chosen for it show: 0 tests a file, 1
     * creates, 2 edits and 3 deletes. iSubmenuMode 0 is a main menu, 1 a system submenu and any
     * other value a submenu.
     */
    private int iCMode, iSubmenuMode, iLoginAdminLevel;
    private LinearLayout llCreate, llEditDelete;
    private TextInputLayout inputFilename;
    /**
     * sXMLFilename holds the file being worked on, set from the typed name in create mode or from
     * the spinner choice otherwise. sSubmenuImage carries the image path from
     * promptSubmenuXmlImage through the picker result into createXml.
     */
    private String sTitle, sDomainName, sXMLFilename, sSubmenuImage;
    private Spinner spXmlFiles;
    private TextView tvSelectAXmlFile, tvXMLTitle;
    /**
     * True when the intent asks for the master menu; the flow then handles only the fixed _CHURCH
     * file and never fills the spinner.
     */
    private boolean bChurchMasterMenu;
    /**
     * File names shown in the spinner. showDomainGroups clears and refills the list, and the
     * confirm handler indexes it with the spinner position, so both rely on the same order.
     */
    private List<String> sDu_Names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ctx = getApplicationContext();
        // permitAll lifts every thread-policy check for the main thread from here on.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        setContentView(R.layout.activity_mainmenuxml);
        // Falls back to "sampleorg" when no domain is stored; the value becomes part of the
        // listing path and of the titles.
        sDomainName = SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME", "sampleorg");
        iCMode = getIntent().getIntExtra("EXTRA_XMLFILE_CONSTRUCT_MODE", 0);
        bChurchMasterMenu = getIntent().getBooleanExtra("EXTRA_XMLFILE_MASTER_MODE", false);
        iSubmenuMode = getIntent().getIntExtra("EXTRA_XMLFILE_SUBMENU_MODE", 0);
        iLoginAdminLevel = SagedPref.Get(ctx).getInt("PREF_LOGIN_ADMIN_LEVEL", 0);

        // The mode is saved before any flow starts; createMainMenuXml, createChurchMainXml and
        // editChurchMainXml later overwrite it with 1 or 2.
        SagedPref.PutInt(ctx, "PREF_CONSTRUCT_MODE", iCMode);

        tvSelectAXmlFile = findViewById(R.id.tvselectaxmlfile);
        // The testing title is the default; the chain below replaces it only for modes 1 to 3, so
        // any other mode keeps the testing text.
        sTitle = (String) getText(
                iSubmenuMode == 0 ? R.string.testing_a_main_menu_xml_file:
                iSubmenuMode == 1 ? R.string.testing_a_system_submenu_xml_file:
                        R.string.testing_a_submenu_xml_file);
        if (iCMode == 1)
            sTitle = (String) getText(
                    iSubmenuMode == 0 ? R.string.creating_a_main_menu_xml_file:
                    iSubmenuMode == 1 ? R.string.creating_a_system_submenu_xml_file:
                            R.string.creating_a_submenu_xml_file);
        else if (iCMode == 2)
            sTitle = (String) getText(
                    iSubmenuMode == 0 ? R.string.editing_a_main_menu_xml_file:
                    iSubmenuMode == 1 ? R.string.editing_a_system_submenu_xml_file:
                            R.string.editing_a_submenu_xml_file);
        else if (iCMode == 3)
            sTitle = (String) getText(
                    iSubmenuMode == 0 ? R.string.deleting_a_main_menu_xml_file:
                    iSubmenuMode == 1 ? R.string.deleting_a_system_submenu_xml_file:
                            R.string.deleting_a_submenu_xml_file);

        tvXMLTitle = findViewById(R.id.tvxmltitle);
        // This generic heading shows until createMainMenuXml or selectDomainGroup replaces it with
        // sTitle plus the domain.
        tvXMLTitle.setText(getText(R.string.xml_file_constructor));

        llCreate = findViewById(R.id.llcreate);
        llEditDelete = findViewById(R.id.lleditdelete);

        // Both modes
        Button bnConfirmFilename = findViewById(R.id.bnconfirmfilename);

        // Create Mode:
        inputFilename = findViewById(R.id.btnxmlfile);
        // Unlike the titles, the hint tests 1 and 2 first, so mode 0 and any unexpected value both
        // get the main menu hint.
        inputFilename.setHint(getText(
                iSubmenuMode == 1 ? R.string.enter_the_new_system_submenu_xml_file_name:
                iSubmenuMode == 2 ? R.string.enter_the_new_submenu_xml_file_name:
                        R.string.enter_the_new_menu_xml_file_name));

        bnConfirmFilename.setOnClickListener(view -> {
            EditText edtFileName = (EditText) inputFilename.getEditText();
            // Trimmed so that a name like "  menu " becomes "menu"; a name made only of spaces
            // counts as empty.
            sXMLFilename = edtFileName.getText().toString().trim();
            if (sXMLFilename.isEmpty()) {
                SagedToast.from(ctx)
                        .setText(getText(R.string.please_fill_in_xml_file_names))
                        .setType(0)
                        .setLength(-1)
                        .build()
                        .show();
            } else {
                // The user enters the name without an extension; ".xml" is appended only for this
                // check. It asks the server, so it runs on a worker and the answer on the UI thread.
                new Thread(() -> {
                    boolean bExists = U.checkFileExists(U.getConfigDomainUrl(ctx, false) + sXMLFilename + ".xml", false);
                    runOnUiThread(() -> {
                        if (bExists) {
                            SagedToast.from(ctx)
                                    .setText(getText(R.string.xml_file_already_exists))
                                    .setType(0)
                                    .setLength(-1)
                                    .build()
                                    .show();
                        } else {
                            // A submenu first gets the image question. A main menu goes straight
                            // to createXml, with sSubmenuImage left as it was.
                            if (iSubmenuMode != 0) {
                                promptSubmenuXmlImage("");
                            } else {
                                createXml(false);
                            }
                        }
                    });
                }).start();
            }
        });

        // Edit/Delete Mode:
        Button bnConfirmXmlFile = findViewById(R.id.bnconfirmxmlfile);
        // Mode 0 labels the button for testing, 2 for editing, and every other mode, including 1,
        // for deleting.
        if (iCMode == 0)
            bnConfirmXmlFile.setText(getText(R.string.confirm_the_xml_to_use));
        else
            bnConfirmXmlFile.setText(getText(
                    iCMode == 2 ? R.string.confirm_to_edit_xml_file :
                            R.string.confirm_to_delete_xml_file));
        bnConfirmXmlFile.setOnClickListener(view -> {
            // The position indexes sDu_Names, which backs the spinner's adapter, so the name
            // matches the visible item.
            int kk = spXmlFiles.getSelectedItemPosition();
            if (kk < 0)
                return;     // Nothing selected (no xml files listed)
            if (iCMode == 0) {
                // Test mode stores the chosen file and domain, then opens RegisterActivity in
                // register mode 3 with the file name. CLEAR_TOP clears any activities above an
                // existing RegisterActivity in the task, and finish closes this screen.
                SagedPref.PutString(ctx, "CONFIG_XML_NAME", sDu_Names.get(kk));
                SagedPref.PutString(ctx, "CONFIG_DOMAIN_NAME", sDomainName);

                Bundle b = new Bundle();
                Intent i = new Intent(ctx, RegisterActivity.class);
                b.putString("EXTRA_REGISTER_XML", sDu_Names.get(kk));
                b.putInt("EXTRA_REGISTER_MODE", 3);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtras(b);
                startActivity(i);
                finish();
            } else {
                sXMLFilename = sDu_Names.get(kk);
                if (iCMode == 2) { // EDIT XML
                    // An existing submenu first looks up its current image, so the dialog can show
                    // it and offer to change it; a main menu opens for editing at once.
                    if (iSubmenuMode != 0) {
                        String sImageSpec = U.getSubmenuImage(ctx, sXMLFilename, sXMLFilename, false, U.getRandomNumber(0, 100));
                        promptSubmenuXmlImage(sImageSpec);
                    } else {
                        SagedPref.PutString(ctx, "PREF_CONSTRUCT_FILE", sXMLFilename);
                        setDefaultsAndStartMainX(this, ctx, sXMLFilename);
                    }
                } else { // DELETE XML
                    // The deletion request goes out straight away; its reply decides whether this
                    // screen closes.
                    deleteXmlFile(this, ctx, sXMLFilename);
                }
            }
        });

        View bnCancel = findViewById(R.id.bncancelfilename);
        // Both cancel buttons return through xmlFinish, so the caller gets RESULT_OK with the same
        // extras as after a successful delete.
        bnCancel.setOnClickListener(view -> xmlFinish(true));
        bnCancel = findViewById(R.id.bncancelxmlfile);
        bnCancel.setOnClickListener(view -> xmlFinish(true));

        if (bChurchMasterMenu)
            showDomainGroups(sDomainName + "/_CHURCH.xml");
        else if (iCMode == 1)
            createMainMenuXml();
        else
            showDomainGroups(sDomainName + "/*.xml"); // Scan, store & select xml file - then act on iCMode.
    }

    /**
     * An empty sImageSpec means a new submenu: the text asks whether to add an image and the
     * preview stays hidden. A non-empty spec is an existing image, which Picasso loads into the
     * preview.
     */
    private void promptSubmenuXmlImage(String sImageSpec) {
        sSubmenuImage = sImageSpec;
        View viewAlert = LayoutInflater.from(ctx).inflate(R.layout.layout_submenu_image_edit_alertbox, null);
        ((TextView) viewAlert.findViewById(R.id.alert_message)).setText(
                getText(sImageSpec.isEmpty() ? R.string.want_to_add_an_image_for_the_submenu:
                        R.string.want_to_edit_the_submenu_image));
        viewAlert.findViewById(R.id.alert_imageview).setVisibility(sImageSpec.isEmpty() ? View.GONE:View.VISIBLE);
        if (!sImageSpec.isEmpty())
            Picasso.get().load(U.getImageFullUrl(ctx, sImageSpec))
                    .into((ImageView) viewAlert.findViewById(R.id.alert_imageview));
        new AlertDialog.Builder(this, R.style.DefaultAlertDialogTheme)
                .setIcon(R.drawable.nordafen)
                .setTitle(getText(R.string.image_for_the_submenu))
                .setView(viewAlert)
                .setNegativeButton(getText(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining keeps sSubmenuImage as it was passed in, so an edited submenu
                        // keeps its old image, and createXml records no pending image change.
                        createXml(false);
                    }
                })
                .setPositiveButton(getText(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The selector starts with an empty current path, not with the existing
                        // image.
                        showSubmenuImageSelector("");
                    }
                })
                .create().show();
    }

    private void showSubmenuImageSelector(String sImageParam) {
        // The order matches the switch cases below: 0 uploads from the device, 1 picks from
        // uploaded images, 2 from library images, and 3 cancels.
        String[] arrChoices = { ctx.getString(R.string.upload_image_on_device),
                ctx.getString(R.string.choose_uploaded_images),
                ctx.getString(R.string.choose_library_images),
                ctx.getString(R.string.cancel) };
        new AlertDialog.Builder(this, R.style.DefaultAlertDialogTheme)
                .setIcon(R.drawable.nordafen)
                .setTitle(Html.fromHtml("<font color='#0000FF'>" + ctx.getText(R.string.image_selector) + "<font>"))
                .setSingleChoiceItems(arrChoices, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The intent is built before the switch because the upload path and both
                        // picking cases share it, including mode 1 and the stored login email and
                        // password.
                        Intent i = new Intent(ctx, SlideFolderActivity.class);
                        i.putExtra("EXTRA_SLIDEFOLDER_PERSONAL", false);
                        i.putExtra("EXTRA_SLIDEFOLDER_CEPASSWORD", SagedPref.Get(ctx).getString("PREF_LOGIN_PASSWORD", ""));
                        i.putExtra("EXTRA_SLIDEFOLDER_CONTACTEMAIL", SagedPref.Get(ctx).getString("PREF_LOGIN_EMAIL", ""));
                        i.putExtra("EXTRA_SLIDEFOLDER_MODE", 1);
                        i.putExtra("EXTRA_SLIDEFOLDER_CURRENT_PATH", sImageParam);

                        switch (which) {
                            case 0:
                                // Upload is handed to ButtonActivity together with the prepared
                                // intent and returns without starting the picker here.
                                ButtonActivity.promptImageLabelAndGoSelector(MainMenuXmlActivity.this, ctx, i);
                                return;
                            case 1:
                                i.putExtra("EXTRA_SLIDEFOLDER_LOCATION", 1);
                                break;      // User Images
                            case 2:
                                // Library images use location 3, while uploaded images above use
                                // location 1.
                                i.putExtra("EXTRA_SLIDEFOLDER_LOCATION", 3);
                                break;
                            default:
                                // Cancel, or any other index, closes the dialog without starting
                                // the picker.
                                dialog.dismiss();
                                return;     // prevent startActivityForResult()
                        }
                        // The result arrives in onActivityResult under request code 975 (974 after an upload).
                        startActivityForResult(i, 975);
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    private void createXml(boolean bImageChanged) {
        // Image, pending flag and file name are written before setDefaultsAndStartMainX starts
        // construction. The flag is true only when onActivityResult saw a different image path.
        SagedPref.PutString(ctx, "PREF_CONSTRUCT_SUBMENU_IMAGE", sSubmenuImage);
        SagedPref.PutBoolean(ctx, "PREF_CONSTRUCT_UPDATE_PENDING", bImageChanged);
        SagedPref.PutString(ctx, "PREF_CONSTRUCT_FILE", sXMLFilename);
        setDefaultsAndStartMainX(this, ctx, sXMLFilename);
    }

    private void createMainMenuXml() {
        // Forces create mode and resets the version to 0, even when reached from
        // selectDomainGroup's empty-list dialog under mode 0, 2 or 3. It only shows the name
        // entry; the file is made after the confirm button.
        SagedPref.PutInt(ctx, "PREF_CONSTRUCT_MODE", 1);
        SagedPref.PutLong(ctx, "PREF_XML_VERSION_NUMBER", 0);
        llCreate.setVisibility(View.VISIBLE);
        llEditDelete.setVisibility(View.GONE);
        // A system submenu gets no domain suffix. Otherwise, with domain "sampleorg", the title is
        // followed by a newline, the "in" text and " [sampleorg]".
        tvXMLTitle.setText(sTitle + (iSubmenuMode == 1 ? "":"\n" + getString(R.string.in) + " [" + sDomainName + "]"));
    }

    /**
     * Used when the _CHURCH listing reply carries an error key: it starts create mode with version
     * 0 for the fixed file name.
     */
    private void createChurchMainXml() {
        SagedPref.PutInt(ctx, "PREF_CONSTRUCT_MODE", 1);
        SagedPref.PutLong(ctx, "PREF_XML_VERSION_NUMBER", 0);
        SagedPref.PutString(ctx, "PREF_CONSTRUCT_FILE", "_CHURCH");
        setDefaultsAndStartMainX(this, ctx, "_CHURCH");
    }

    /**
     * Used when the _CHURCH listing succeeds; unlike creation, it leaves the stored version number
     * alone.
     */
    private void editChurchMainXml() {
        SagedPref.PutInt(ctx, "PREF_CONSTRUCT_MODE", 2);
        SagedPref.PutString(ctx, "PREF_CONSTRUCT_FILE", "_CHURCH");
        setDefaultsAndStartMainX(this, ctx, "_CHURCH");
    }

    /**
     * With an empty list, a dialog offers to create a file or to log in again. The empty spinner
     * below is still set up, so confirming has nothing to pick.
     */
    private void selectDomainGroup() { // Handle Edit or Test
        tvXMLTitle.setText(sTitle + "\n" + getString(R.string.in) + " [" + sDomainName + "]");
        if (sDu_Names.size() == 0) {
            new AlertDialog.Builder(this, R.style.DefaultAlertDialogTheme)
                    .setIcon(R.drawable.nordafen)
                    .setTitle(getText(R.string.account_error))
                    .setMessage(getText(R.string.no_xml_file_in) + " " + sDomainName)
                    .setPositiveButton(getText(iSubmenuMode == 0 ? R.string.create_a_main_menu_xml_file:
                            iSubmenuMode == 1 ? R.string.create_a_system_submenu_xml_file:
                                    R.string.create_a_submenu_xml_file),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    createMainMenuXml();
                                }
                            })
                    .setNegativeButton(getText(R.string.login_again), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AdminActivity.restartThisApp(MainMenuXmlActivity.this, ctx, true, true, false);
                        }
                    })
                    .create().show();
        }
        llCreate.setVisibility(View.GONE);
        llEditDelete.setVisibility(View.VISIBLE);
        tvSelectAXmlFile.setText(getText(R.string.select_a_main_menu_xml_file_to) + " " + (iCMode == 0 ? getText(R.string.test) :
                getText(iCMode == 2 ? R.string.edit:R.string.delete)));
        spXmlFiles = findViewById(R.id.spxmlfiles);
        // Both callbacks are empty; the choice is read only when the confirm button is pressed.
        spXmlFiles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) { }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        // The adapter wraps sDu_Names itself, and each call builds a new adapter.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_item, sDu_Names);

        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        // attaching data adapter to spinner
        spXmlFiles.setAdapter(dataAdapter);
        // Preselects the first file, so confirming without touching the spinner uses it.
        spXmlFiles.setSelection(0); // this will be the default one
    }

    private void showDomainGroups(String sPath) {
        // Cleared up front so that a failed or unparsable reply leaves no stale names.
        sDu_Names.clear();
        String tag_string_rereq = "Get Xml Files";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                G.GETDOMAINGROUPS_PAGE_URL, response -> {
            try {
                JSONObject jObj = new JSONObject(response);
                // Only the presence of an "error" key is checked, not its value; any reply
                // carrying that key takes the else branch.
                if (!jObj.has("error")) {
                    // In master mode the file list is not read: a reply without an error key opens
                    // _CHURCH for editing.
                    if (bChurchMasterMenu)
                        editChurchMainXml();
                    else {
                        JSONArray jsonArray = (JSONArray) jObj.get("files");
                        int iMax = jsonArray.length();
                        sDu_Names.clear();
                        for (int i = 0; i < iMax; i++) {
                            JSONObject jO = jsonArray.getJSONObject(i);
                            String sX = jO.getString("n");
                            // Keeps the text after the last slash, e.g. "sampleorg/menu.xml"
                            // becomes "menu.xml". With no slash, lastIndexOf gives -1, so
                            // substring(0) keeps the whole value.
                            sX = sX.substring(sX.lastIndexOf("/")+1);
                            sDu_Names.add(sX);
                        }
                        selectDomainGroup();
                    }
                } else {
                    if (bChurchMasterMenu)
                        createChurchMainXml();
                    else {
                        String errorMsg = jObj.getString("message");
                        SagedToast.from(ctx)
                                .setText(errorMsg)
                                .setType(0)
                                .setLength(-1)
                                .build()
                                .show();
                        selectDomainGroup(); // Tests spinner to warn user no xml files there to choose from.
                    }
                }
            } catch (JSONException e) {
                // A malformed reply is only logged: no message is shown and the spinner is not set
                // up.
                e.printStackTrace();
            }
        }, error -> {
            // On a network or server error the toast shows the Volley message, and the screen
            // keeps the generic title with no spinner.
            Log.e(TAG, "Get Xml Files Error: " + error.getMessage(), error);
            SagedToast.from(ctx)
                    .setText(error.getMessage())
                    .setType(0)
                    .setLength(-1)
                    .build()
                    .show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<>();
                // The server receives only this pattern, under the key "path".
                params.put("path", sPath);
                return params;
            }
        };

        // Adding request to request queue
        AppContext.getInstance().addToRequestQueue(strReq, tag_string_rereq);
    }

    // Delete file if user has confirmed
    private void deleteXmlFile(Activity actThis, Context ctx, String sXmlFile) {
        // Tag used to cancel the request
        String tag_string_rereq = "Delete Xml file";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                G.DELETEXMLFILE_PAGE_URL, response -> {
            try {
                JSONObject jObj = new JSONObject(response);
                // Unlike the listing reply, this one must carry a boolean "error". If the key is
                // missing, getBoolean throws and the catch below only logs it.
                boolean error = jObj.getBoolean("error");
                CharSequence sMessage;
                if (!error) {
                    // The message starts with the delete label for the submenu mode, followed by
                    // ": " and the success text.
                    sMessage = (iSubmenuMode == 0 ?
                            ctx.getText(R.string.delete_a_main_menu_xml_file):
                            ctx.getText(iSubmenuMode == 1 ?
                                    R.string.delete_a_system_submenu_xml_file:R.string.delete_a_submenu_xml_file)) + ": " +
                            ctx.getText(R.string.successfully_deleted_xml_file);
                    SagedToast.from(ctx)
                            .setText(sMessage)
                            .setType(0)
                            .setLength(-1)
                            .build()
                            .show();
                    // Only a successful delete closes the screen; on failure the user stays and
                    // can pick again.
                    xmlFinish(false);
                } else {
                    String errorMsg = jObj.getString("message");
                    sMessage = (iSubmenuMode == 0 ?
                            ctx.getText(R.string.delete_a_main_menu_xml_file):
                            ctx.getText(iSubmenuMode == 1 ?
                                    R.string.delete_a_system_submenu_xml_file:R.string.delete_a_submenu_xml_file)) + ": " +
                                    errorMsg ;
                    SagedToast.from(ctx)
                            .setText(sMessage)
                            .setType(0)
                            .setLength(-1)
                            .build()
                            .show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            Log.e(TAG, "Delete Xml file: " + error.getMessage(), error);
            Toast.makeText(ctx, error.getMessage(), Toast.LENGTH_LONG).show();
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<>();
                // The organisation name is read from preferences when the request is sent,
                // defaulting to "sampleorg", rather than taken from sDomainName.
                params.put("OrgName", SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME", "sampleorg"));
                params.put("XmlFile", sXmlFile);
                return params;
            }
        };

        // Adding request to request queue
        AppContext.getInstance().addToRequestQueue(strReq, tag_string_rereq);
    }

    /**
     * The extras ask the caller not to log out, flag a main menu action and pass the submenu mode;
     * they are returned with RESULT_OK, and the screen closes.
     */
    private void xmlFinish(boolean bCheckAdmin) {
        Intent intentRestult = new Intent();
        intentRestult.putExtra("EXTRA_LOGIN_DONT_LOGOUT", true);
        intentRestult.putExtra("EXTRA_LOGIN_MAINMENU_ACTION", true);
        intentRestult.putExtra("EXTRA_LOGIN_SUBMENU_MODE", iSubmenuMode);
        setResult(RESULT_OK, intentRestult);
        finish();
    }

    /**
     * Public and static, so it runs without an instance. It names the XML file, clears the
     * display, password, contact and custom button settings, sets the user name to "Constructor"
     * and lockdown to 0, then hands over to RegisterActivity.
     */
    public static void setDefaultsAndStartMainX(Activity actThis, Context ctx, String sXmlFile) {
        SagedPref.PutString(ctx, "CONFIG_XML_NAME", sXmlFile);
        SagedPref.PutString(ctx, "CONFIG_DISPLAY_MODE", "");
        SagedPref.PutString(ctx, "CONFIG_PROTECTPASSWORD", "");
        SagedPref.PutString(ctx, "CONFIG_USERNAME", "Constructor");
        SagedPref.PutString(ctx, "CONFIG_CONTACTEMAIL", "");
        SagedPref.PutString(ctx, "CONFIG_HELPER_EMAIL", "");
        SagedPref.PutString(ctx, "CONFIG_CEPASSWORD", "");
        SagedPref.PutString(ctx, "CONFIG_CUSTOM_BUTTON_TYPES", "");
        SagedPref.PutString(ctx, "CONFIG_CUSTOM_BUTTON_CAPTIONS", "");
        SagedPref.PutString(ctx, "CONFIG_CUSTOM_BUTTON_IMAGES", "");
        SagedPref.PutString(ctx, "CONFIG_CUSTOM_BUTTON_PARAMS", "");
        SagedPref.PutInt(ctx, "CONFIG_LOCKDOWN_MODE", 0);

        RegisterActivity.checkOverlayPermissionAndStartMain(actThis, ctx);
    }

    @Override
    protected void onActivityResult(int iRequestCode, int iResultCode, Intent data) {
        // When the overlay settings screen returns on API 23 or higher, the home button is
        // suppressed while overlay drawing is still not allowed; earlier versions leave the flag
        // unchanged. Camera and microphone checks follow in both cases.
        if (iRequestCode == RegisterActivity.OVERLAY_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                SagedPref.PutBoolean(ctx, "PREF_SUPPRESS_HOME_BUTTON", !Settings.canDrawOverlays(this));
            }
            RegisterActivity.cameraAndMicPermissionsCheck(this, ctx);
        } else if ((iRequestCode == 975 || iRequestCode == 974) && iResultCode == RESULT_OK) {
            // A path differing from the one held marks the image change as pending, e.g. "" to
            // "images/logo.png" gives true. Cancelled picks fall through to super, so no file is
            // created.
            String sNewImage = data.getStringExtra("RESULT_SLIDEFOLDER_CURRENT_PATH");
            boolean bImageChanged = !sNewImage.equals(sSubmenuImage);
            sSubmenuImage = sNewImage;
            createXml(bImageChanged);
        } else {
            super.onActivityResult(iRequestCode, iResultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results are forwarded to RegisterActivity's helper together with the request code.
        RegisterActivity.cameraAndMicPermissionsResult(this, ctx, requestCode, grantResults);
    }
}
