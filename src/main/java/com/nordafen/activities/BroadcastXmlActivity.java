/*
 * Creates, edits or deletes a broadcast schedule that the server stores as an XML file named
 * "_BC<name>.xml" under the current domain. onCreate chooses the path from the construct mode in
 * the intent: create asks for a new name and checks that it is free, while edit and delete first
 * fetch the existing names into a spinner. Editing downloads and parses the chosen file into
 * schedule strings and a schedule mode, which fill the editor's slots. The slots change through
 * ProgramSchedulerActivity and ButtonActivity, whose results come back through onActivityResult
 * into whichever view was last targeted. Finishing turns the slots back into XML sections,
 * prefixes a version number kept in preferences and posts the document, while delete posts only
 * the file name; success of either closes the activity with RESULT_OK.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.nordafen.AppContext;
import com.nordafen.R;
import com.nordafen.utils.ConfigXML;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.SagedToast;
import com.nordafen.utils.U;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class BroadcastXmlActivity extends WBActivity {
    private static final String TAG = BroadcastXmlActivity.class.getSimpleName();

    /**
     * The three panels are name entry for a new file, selection of an existing file, and the
     * schedule editor; every path through the code shows one panel and hides the other two.
     */
    private TextView tvSelectAXmlFile, tvXMLTitle;
    private LinearLayout llCreate, llConstructBroadcast, llEditDelete;

    private Spinner spXmlFiles, spDomains;
    /**
     * Broadcast names with the three-character "_BC" prefix removed; the same list backs the
     * spinner adapter, so positions in the spinner index straight into it.
     */
    private List<String> sDu_Names = new ArrayList<>();

    /**
     * sXMLFilename is the bare broadcast name, used both for the server file name and the editor
     * title; sXmlText accumulates the XML body that saveBroadcastXml posts.
     */
    private String sTitle, sXmlText, sDomainName, sXMLFilename;

    private Context ctx;
    /**
     * iCMode is 0 to create, 1 to edit, and any other value deletes when an existing file is
     * confirmed.
     */
    private int iCMode, iLoginAdminLevel;

    /**
     * tvThisSpec and tvThisTotalTime remember which slot opened the program scheduler, so its
     * result can be written back to that slot.
     */
    private TextView tvScheduleSpec0, tvThisSpec, tvScheduleSpec1, tvScheduleSpec2, tvThisTotalTime, tvMusicSpec;
    /**
     * iTotalTime is scratch output of getScheduleSpec; the per-day totals copy it right after each
     * call and are shown when a mode is selected, with 0 shown as an empty field.
     */
    private int iTotalTime, iTimeDaily, iTimeWeekend, iTimeSunday, iTimeSaturday;
    /**
     * Each schedule string has the form "types##captions##durations", with the entries of each
     * part joined by "=="; sScheduleMusic has the form "type@url".
     */
    private String sScheduleDaily, sScheduleWeekend, sScheduleSunday, sScheduleSaturday, sScheduleMusic;
    private RadioButton rbScheduleMode0, rbScheduleMode1, rbScheduleMode2, rbScheduleMode3;
    private LinearLayout llScheduleMode0, llScheduleMode1, llScheduleMode2;
    /**
     * Schedule modes: 0 is one daily schedule, 1 is weekdays plus weekend, 2 is Sunday plus
     * Saturday plus weekdays, 3 is Sunday plus all other days.
     */
    private int iScheduleMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context outlives this activity and is what the toasts, preferences and
        // helper calls receive.
        ctx = getApplicationContext();
        // permitAll lets the blocking downloads in the click handlers and loadBroadcastFile run
        // on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        setContentView(R.layout.activity_broadcastxml);

        // The domain name is read once here and appears in the titles and the list query; the save
        // and delete requests read the same preference again when they are sent.
        sDomainName = SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME", "demodomain");
        // Mode 0 is used when the caller passes no construct mode, so the activity then opens in
        // create mode.
        iCMode = getIntent().getIntExtra("EXTRA_XMLFILE_CONSTRUCT_MODE", 0);
        iLoginAdminLevel = SagedPref.Get(ctx).getInt("PREF_LOGIN_ADMIN_LEVEL", 0);
        SagedPref.PutInt(ctx, "PREF_CONSTRUCT_MODE", iCMode);

        tvSelectAXmlFile = findViewById(R.id.tvselectaxmlfile);

        // getText returns a CharSequence; the cast to String works only while these string
        // resources carry no styling.
        sTitle = (String) getText(R.string.creating_a_broadcast_xml_file);
        if (iCMode == 1)
            sTitle = (String) getText(R.string.editing_a_broadcast_xml_file);
        else if (iCMode == 2)
            sTitle = (String) getText(R.string.deleting_a_broadcast_xml_file);
        tvXMLTitle = findViewById(R.id.tvxmltitle);
        llCreate = findViewById(R.id.llcreate);
        llConstructBroadcast = findViewById(R.id.llconstructbroadcast);
        llEditDelete = findViewById(R.id.lleditdelete);

        // Input a name for a new broadcast
        Button bnConfirmFilename = findViewById(R.id.bnconfirmfilename);
        bnConfirmFilename.setOnClickListener((View v) -> {
            TextInputLayout inputFilename = findViewById(R.id.btnxmlfile);
            // requireNonNull makes a missing EditText fail at once with a NullPointerException
            // rather than later.
            EditText text = Objects.requireNonNull(inputFilename.getEditText());
            // Stored in the field because constructBroadcast, the title and saveBroadcastXml all
            // read the name from here.
            sXMLFilename = text.getText().toString().trim();
            // A name that is empty after trimming only raises a toast and leaves the name panel
            // open.
            if (sXMLFilename.isEmpty()) {
                SagedToast.from(ctx)
                        .setText(getText(R.string.please_fill_in_xml_file_names))
                        .setType(0)
                        .setLength(-1)
                        .build()
                        .show();
            } else {
                // A new name is refused if "_BC<name>.xml" already exists for the domain. The check
                // asks the server, so it runs on a worker and the answer on the UI thread.
                new Thread(() -> {
                    boolean bExists = U.checkFileExists(U.getConfigDomainUrl(ctx, false) + "_BC" + sXMLFilename + ".xml", false);
                    runOnUiThread(() -> {
                        // When no such file exists, constructBroadcast(null) opens an empty editor
                        // in daily mode.
                        if (bExists) {
                            SagedToast.from(ctx)
                                    .setText(getText(R.string.xml_file_already_exists))
                                    .setType(0)
                                    .setLength(-1)
                                    .build()
                                    .show();
                        } else
                            constructBroadcast(null);
                    });
                }).start();
            }
        });

        // Select an existing broadcast
        Button bnConfirmXmlFile = findViewById(R.id.bnconfirmxmlfile);
        // The same button confirms an edit or a delete, so its label follows the construct mode.
        bnConfirmXmlFile.setText(getText((iCMode == 1) ? R.string.confirm_to_edit_broadcast_file : R.string.confirm_to_delete_broadcast_file));
        bnConfirmXmlFile.setOnClickListener((View v) -> {
            // The spinner reports -1 when nothing is selected, which happens when the list came
            // back empty; the tap is then ignored.
            int kk = spXmlFiles.getSelectedItemPosition();
            if (kk < 0) return;
            sXMLFilename = sDu_Names.get(kk);
            // Editing reloads the chosen file from the server; deleting re-adds the "_BC" prefix,
            // because the list holds names without it.
            if (iCMode == 1)
                constructBroadcast(sXMLFilename);
            else
                deleteXmlFile(BroadcastXmlActivity.this, ctx, "_BC" + sXMLFilename);
        });

        // Both cancel buttons close with the same RESULT_OK result that a successful save or
        // delete gives.
        findViewById(R.id.bncancelfilename).setOnClickListener((View v) -> xmlFinish(false));
        findViewById(R.id.bncancelxmlfile).setOnClickListener((View v) -> xmlFinish(false));

        // Create mode opens the name panel at once; the other modes must wait for the server list
        // before the selection panel is filled.
        if (iCMode == 0)
            createBroadcastXml();
        else
            getXmlFiles();
    }

    /**
     * Shows the failing file address as the dialog title with a single item; tapping the item only
     * dismisses the dialog and the editor stays open.
     */
    private void dialogBadXML(final String sError) {
        ctx = getApplicationContext();
        String[] arrChoices = new String[]{
                (String) getText(R.string.bad_broadcast_file)
        };

        new AlertDialog.Builder(this, R.style.DefaultAlertDialogTheme)
                .setIcon(R.drawable.nordafen)
                .setTitle(sError)
                .setItems(arrChoices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Fills the schedule fields and iScheduleMode from the server copy of "_BC<name>.xml"; any
     * failure shows dialogBadXML and leaves the fields as they were.
     */
    private void loadBroadcastFile(final String sInBroadcast) {
        String sFileUrl = U.getConfigDomainUrl(ctx, false) + "_BC" + sInBroadcast + ".xml";
        // The whole address becomes one file name in app storage with every "/" turned into "_",
        // so "a/b/_BCnews.xml" is saved as "a_b__BCnews.xml".
        String sLocalFN = ctx.getExternalFilesDir(null) + "/" + sFileUrl.replace("/", "_");

        // Delete any old local copy and download it again
        File f = new File(sLocalFN);
        if (f.exists()) f.delete();

        Document thisDoc = null;
        // thisDoc stays null when either the download or the DOM parse fails, and both cases end
        // in the same dialog.
        if (U.downloadUrlXmlFile(ctx, sFileUrl, sLocalFN)) {
            thisDoc = U.loadDOMFile(ctx, sLocalFN);
        }
        if (thisDoc == null) {
            dialogBadXML("B- " + sFileUrl);
            return;
        }

        // The music spec is joined as "type@url" to match the text the editor shows and later
        // splits at the finish button.
        sScheduleMusic = "";
        String sAppType = ConfigXML.getConfigStringValueN(thisDoc, null, "TRANSITION_MUSIC", "app_type", 0);
        if (!sAppType.isEmpty()) {
            sScheduleMusic = sAppType + "@" + ConfigXML.getConfigStringValueN(thisDoc, null, "TRANSITION_MUSIC", "app_url", 0);
        }

        // Only the first entry (index 0) of each day tag is read here, just to learn which tags
        // the file contains.
        String sKEYDAILY = ConfigXML.getConfigStringValueN(thisDoc, null, "DAILY", "app_type", 0);
        String sKEYSUNDAY = ConfigXML.getConfigStringValueN(thisDoc, null, "SUNDAY", "app_type", 0);
        String sKEYSATURDAY = ConfigXML.getConfigStringValueN(thisDoc, null, "SATURDAY", "app_type", 0);
        String sKEYWEEKEND = ConfigXML.getConfigStringValueN(thisDoc, null, "WEEKEND", "app_type", 0);
        // A file without a DAILY entry is rejected, because every schedule mode saves its weekday
        // or all-day plan under DAILY.
        if (sKEYDAILY.isEmpty()) {
            dialogBadXML("B- " + sFileUrl);
            return;
        }

        // getScheduleSpec overwrites iTotalTime on each call, so each total has to be copied
        // before the next spec is read.
        sScheduleDaily = getScheduleSpec(thisDoc, "DAILY");
        iTimeDaily = iTotalTime;
        // The mode follows from which tags exist: WEEKEND gives 1, no SUNDAY gives 0, SUNDAY
        // without SATURDAY gives 3, and SUNDAY with SATURDAY gives 2. This mirrors the tags the
        // finish button writes for each mode.
        if (!sKEYWEEKEND.isEmpty()) {
            sScheduleWeekend = getScheduleSpec(thisDoc, "WEEKEND");
            iTimeWeekend = iTotalTime;
            iScheduleMode = 1;
        } else if (sKEYSUNDAY.isEmpty())
            iScheduleMode = 0;
        else if (sKEYSATURDAY.isEmpty()) {
            sScheduleSunday = getScheduleSpec(thisDoc, "SUNDAY");
            iTimeSunday = iTotalTime;
            iScheduleMode = 3;
        } else {
            sScheduleSunday = getScheduleSpec(thisDoc, "SUNDAY");
            iTimeSunday = iTotalTime;
            sScheduleSaturday = getScheduleSpec(thisDoc, "SATURDAY");
            iTimeSaturday = iTotalTime;
            iScheduleMode = 2;
        }
    }

    /**
     * Reads every entry under sKey in order and returns the "types##captions##durations" string,
     * setting iTotalTime to the sum of the durations as a side effect. Two apps A and B with
     * captions x and y and durations 10 and -1 give "A==B##x==y##10==-1" and a total of 10.
     */
    private String getScheduleSpec(Document thisDoc, final String sKey) {
        String sTypeSpec = "", sCaptionSpec = "", sDurationSpec = "";
        iTotalTime = 0;
        // At most 100 entries per tag are read; reading stops at the first index that has no
        // app_type.
        for (int nn = 0; nn < 100; nn++) {
            String sType = ConfigXML.getConfigStringValueN(thisDoc, null, sKey, "app_type", nn);
            if (sType == null || sType.isEmpty()) break;    // no apps
            sTypeSpec += sType + "==";
            sCaptionSpec += ConfigXML.getConfigStringValueN(thisDoc, null, sKey, "app_caption", nn) + "==";
            String sDu = ConfigXML.getConfigStringValueN(thisDoc, null, sKey, "app_duration", nn);
            // A duration of "-1" is still kept in the duration list, so the entry round-trips
            // through genBroadcastXml.
            if (!sDu.equals("-1")) {    // a duration of -1 is not counted
                // A duration that is not an integer makes Integer.valueOf throw a
                // NumberFormatException.
                iTotalTime += Integer.valueOf(sDu);
            }
            sDurationSpec += sDu + "==";
        }
        // With no entries the result is "" and iTotalTime stays 0, which the editor shows as an
        // empty slot.
        if (sTypeSpec.isEmpty())
            return sTypeSpec;
        // Each part ends with a trailing "==" from the loop, and it is cut off before the parts
        // are joined.
        sTypeSpec = sTypeSpec.substring(0, sTypeSpec.length() - "==".length());
        sCaptionSpec = sCaptionSpec.substring(0, sCaptionSpec.length() - "==".length());
        sDurationSpec = sDurationSpec.substring(0, sDurationSpec.length() - "==".length());
        return sTypeSpec + "##" + sCaptionSpec + "##" + sDurationSpec;
    }


    /**
     * Switches to the editor panel and wires its slots. sInBroadcast names a file to load; null or
     * empty starts a blank schedule in daily mode.
     */
    private void constructBroadcast(final String sInBroadcast) {
        // The name is also kept in preferences under PREF_CONSTRUCT_XML_FILE, alongside the
        // construct mode stored in onCreate.
        SagedPref.PutString(ctx, "PREF_CONSTRUCT_XML_FILE", sXMLFilename);
        llCreate.setVisibility(View.GONE);
        llEditDelete.setVisibility(View.GONE);
        llConstructBroadcast.setVisibility(View.VISIBLE);
        tvXMLTitle.setText(getText(R.string.broadcast_xml_editor) + "\n  [" + sXMLFilename + "]");

        // On a blank start the per-day totals keep their initial zero, so every slot starts empty.
        if (sInBroadcast != null && !sInBroadcast.isEmpty())
            loadBroadcastFile(sInBroadcast);
        else {
            sScheduleSaturday = "";
            sScheduleSunday = "";
            sScheduleWeekend = "";
            sScheduleDaily = "";
            iScheduleMode = 0;
        }

        // The editor has three slots; which day each slot stands for depends on the checked
        // schedule mode, as the radio listener below sets out.
        llScheduleMode0 = findViewById(R.id.llschedulemode0);
        llScheduleMode1 = findViewById(R.id.llschedulemode1);
        llScheduleMode2 = findViewById(R.id.llschedulemode2);
        tvMusicSpec = findViewById(R.id.tvmusicspec);
        // Clearing the music spec empties only the view, and the finish button then refuses to
        // save until music is set again.
        findViewById(R.id.ibmusicspecclear).setOnClickListener((View v) -> {
            tvMusicSpec.setText("");
        });
        findViewById(R.id.tvsetmusicspec).setOnClickListener((View v) -> {
            setTransitionMusicSpec();
        });
        tvMusicSpec.setOnClickListener((View v) -> {
            setTransitionMusicSpec();
        });
        // Each slot has a clear button, which empties its spec and its total, and a label and a
        // text view that both open the program scheduler for that slot.
        tvScheduleSpec0 = findViewById(R.id.tvschedulespec0);
        findViewById(R.id.ibschedulespecclear0).setOnClickListener((View v) -> {
            tvScheduleSpec0.setText("");
            TextView tvTotalTime = findViewById(R.id.tvtotaltime0);
            tvTotalTime.setText("");
        });
        findViewById(R.id.tvsetschedulespec0).setOnClickListener((View v) -> {
            startProgramScheduler(R.id.tvschedulespec0, R.id.tvtotaltime0);
        });
        tvScheduleSpec0.setOnClickListener((View v) -> {
            startProgramScheduler(R.id.tvschedulespec0, R.id.tvtotaltime0);
        });
        tvScheduleSpec1 = findViewById(R.id.tvschedulespec1);
        findViewById(R.id.ibschedulespecclear1).setOnClickListener((View v) -> {
            tvScheduleSpec1.setText("");
            TextView tvTotalTime = findViewById(R.id.tvtotaltime1);
            tvTotalTime.setText("");
        });
        findViewById(R.id.tvsetschedulespec1).setOnClickListener((View v) -> {
            startProgramScheduler(R.id.tvschedulespec1, R.id.tvtotaltime1);
        });
        tvScheduleSpec1.setOnClickListener((View v) -> {
            startProgramScheduler(R.id.tvschedulespec1, R.id.tvtotaltime1);
        });
        tvScheduleSpec2 = findViewById(R.id.tvschedulespec2);
        findViewById(R.id.ibschedulespecclear2).setOnClickListener((View v) -> {
            tvScheduleSpec2.setText("");
            TextView tvTotalTime = findViewById(R.id.tvtotaltime2);
            tvTotalTime.setText("");
        });
        findViewById(R.id.tvsetschedulespec2).setOnClickListener((View v) -> {
            startProgramScheduler(R.id.tvschedulespec2, R.id.tvtotaltime2);
        });
        tvScheduleSpec2.setOnClickListener((View v) -> {
            startProgramScheduler(R.id.tvschedulespec2, R.id.tvtotaltime2);
        });

        // Selecting a mode relabels the slots and refills them from the loaded schedule fields.
        // Mode 0 uses slot 0 for daily; mode 1 uses slot 0 for weekdays and slot 1 for weekend;
        // mode 3 uses slot 0 for Sunday and slot 1 for other days; mode 2 uses slots 0, 1 and 2
        // for Sunday, Saturday and weekdays.
        RadioGroup rgScheduleMode = findViewById(R.id.rgschedulemode);
        rgScheduleMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The default branch handles rbschedulemode2, which sets schedule mode 2.
                switch (checkedId) {
                    case R.id.rbschedulemode0:
                        if (((RadioButton) findViewById(checkedId)).isChecked()) {
                            llScheduleMode0.setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tvsetschedulespec0)).setText(getText(R.string.set_daily_schedule));
                            ((TextView) findViewById(R.id.tvtotaltime0)).setText((iTimeDaily != 0) ? String.valueOf(iTimeDaily) : "");
                            llScheduleMode1.setVisibility(View.GONE);
                            llScheduleMode2.setVisibility(View.GONE);
                            // Specs picked in the scheduler live only in the slot views, so
                            // switching mode replaces them with the schedule loaded at the start.
                            tvScheduleSpec0.setText(sScheduleDaily);
                            iScheduleMode = 0;
                        }
                        break;
                    case R.id.rbschedulemode1:
                        if (((RadioButton) findViewById(checkedId)).isChecked()) {
                            llScheduleMode0.setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tvsetschedulespec0)).setText(R.string.set_weekdays_schedule);
                            ((TextView) findViewById(R.id.tvtotaltime0)).setText((iTimeDaily == 0) ? "" : String.valueOf(iTimeDaily));
                            llScheduleMode1.setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tvsetschedulespec1)).setText(R.string.set_weekend_schedule);
                            ((TextView) findViewById(R.id.tvtotaltime1)).setText((iTimeWeekend != 0) ? String.valueOf(iTimeWeekend) : "");
                            llScheduleMode2.setVisibility(View.GONE);
                            tvScheduleSpec0.setText(sScheduleDaily);
                            tvScheduleSpec1.setText(sScheduleWeekend);
                            iScheduleMode = 1;
                        }
                        break;
                    case R.id.rbschedulemode3:
                        if (((RadioButton) findViewById(checkedId)).isChecked()) {
                            llScheduleMode0.setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tvsetschedulespec0)).setText(R.string.set_sunday_schedule);
                            ((TextView) findViewById(R.id.tvtotaltime0)).setText((iTimeSunday == 0) ? "" : String.valueOf(iTimeSunday));
                            llScheduleMode1.setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tvsetschedulespec1)).setText(R.string.set_non_sunday_schedule);
                            ((TextView) findViewById(R.id.tvtotaltime1)).setText((iTimeDaily != 0) ? String.valueOf(iTimeDaily) : "");
                            llScheduleMode2.setVisibility(View.GONE);
                            tvScheduleSpec0.setText(sScheduleSunday);
                            tvScheduleSpec1.setText(sScheduleDaily);
                            iScheduleMode = 3;
                        }
                        break;
                    default:
                        if (((RadioButton) findViewById(checkedId)).isChecked()) {
                            llScheduleMode0.setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tvsetschedulespec0)).setText(getText(R.string.set_sunday_schedule));
                            ((TextView) findViewById(R.id.tvtotaltime0)).setText((iTimeSunday == 0) ? "" : String.valueOf(iTimeSunday));
                            llScheduleMode1.setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tvsetschedulespec1)).setText(getText(R.string.set_saturday_schedule));
                            ((TextView) findViewById(R.id.tvtotaltime1)).setText((iTimeSaturday == 0) ? "" : String.valueOf(iTimeSaturday));
                            llScheduleMode2.setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tvsetschedulespec2)).setText(getText(R.string.set_weekdays_schedule));
                            ((TextView) findViewById(R.id.tvtotaltime2)).setText((iTimeDaily != 0) ? String.valueOf(iTimeDaily) : "");
                            tvScheduleSpec0.setText(sScheduleSunday);
                            tvScheduleSpec1.setText(sScheduleSaturday);
                            tvScheduleSpec2.setText(sScheduleDaily);
                            iScheduleMode = 2;
                        }
                        break;
                }
            }
        });
        // The radio buttons are set only after the listener is registered, so checking the button
        // for the loaded mode fires the listener and fills the slots.
        tvMusicSpec.setText(sScheduleMusic);
        rbScheduleMode0 = findViewById(R.id.rbschedulemode0);
        rbScheduleMode0.setChecked(iScheduleMode == 0);
        rbScheduleMode1 = findViewById(R.id.rbschedulemode1);
        rbScheduleMode1.setChecked(iScheduleMode == 1);
        rbScheduleMode2 = findViewById(R.id.rbschedulemode2);
        rbScheduleMode2.setChecked(iScheduleMode == 2);
        rbScheduleMode3 = findViewById(R.id.rbschedulemode3);
        rbScheduleMode3.setChecked(iScheduleMode == 3);

        findViewById(R.id.bnschedulecancel).setOnClickListener((View v) -> xmlFinish(false));
        // Assembles the XML body from the music spec and the slots of the current mode, and posts
        // it only when every slot that mode needs is filled.
        findViewById(R.id.bnschedulefinish).setOnClickListener((View v) -> {
            sXmlText = "";
            String sMusicSpec = (String) ((TextView) findViewById(R.id.tvmusicspec)).getText();
            // Without transition music the dialog is shown and nothing is built or saved.
            if (sMusicSpec.isEmpty()) {
                new AlertDialog.Builder(this, R.style.DefaultAlertDialogTheme)
                        .setIcon(R.drawable.nordafen)
                        .setTitle(ctx.getText(R.string.program_scheduling))
                        .setMessage(ctx.getText(R.string.please_set_up_transition_music))
                        .setPositiveButton(android.R.string.ok, null)
                        .create()
                        .show();
            } else {
                // The limit of 2 splits only at the first "@", so any later "@" stays part of the
                // URL.
                String[] arrParams = sMusicSpec.split("@", 2);
                sXmlText = String.format("<TRANSITION_MUSIC>\n<app_type>%s</app_type>\n<app_url>%s</app_url>\n</TRANSITION_MUSIC>\n", arrParams[0], arrParams[1]);

                // All three slots are read, but each mode uses only the slots it shows.
                String sSpec0 = (String) ((TextView) findViewById(R.id.tvschedulespec0)).getText();
                String sSpec1 = (String) ((TextView) findViewById(R.id.tvschedulespec1)).getText();
                String sSpec2 = (String) ((TextView) findViewById(R.id.tvschedulespec2)).getText();
                // Whatever its mode, the weekday or all-day slot is always written as DAILY, which
                // lets loadBroadcastFile rebuild the same mode from the tags present.
                switch (iScheduleMode) {
                    case 0:
                        if (sSpec0.isEmpty()) {
                            new AlertDialog.Builder(this, R.style.DefaultAlertDialogTheme)
                                    .setIcon(R.drawable.nordafen)
                                    .setTitle(ctx.getText(R.string.program_scheduling))
                                    .setMessage(ctx.getText(R.string.please_set_up_daily_schedule))
                                    .setPositiveButton(android.R.string.ok, null)
                                    .create()
                                    .show();
                            // Resetting the text also drops the music section already added, so
                            // the check before saving skips the save.
                            sXmlText = "";
                        } else
                            sXmlText += genBroadcastXml(sSpec0, "DAILY");
                        break;
                    case 1:
                        // If slot 0 is filled, the weekend slot is the missing one; otherwise the
                        // weekdays slot is named.
                        if (sSpec0.isEmpty() || sSpec1.isEmpty()) {
                            new AlertDialog.Builder(this, R.style.DefaultAlertDialogTheme)
                                    .setIcon(R.drawable.nordafen)
                                    .setTitle(ctx.getText(R.string.program_scheduling))
                                    .setMessage(ctx.getText((!sSpec0.isEmpty()) ? R.string.please_set_up_weekend_schedule : R.string.please_set_up_weekdays_schedule))
                                    .setPositiveButton(android.R.string.ok, null)
                                    .create()
                                    .show();
                            sXmlText = "";
                        } else
                            sXmlText += genBroadcastXml(sSpec0, "DAILY") + genBroadcastXml(sSpec1, "WEEKEND");
                        break;
                    // Mode 3 writes slot 1, the non-Sunday days, as DAILY and slot 0 as SUNDAY.
                    case 3:
                        if (sSpec0.isEmpty() || sSpec1.isEmpty()) {
                            new AlertDialog.Builder(this, R.style.DefaultAlertDialogTheme)
                                    .setIcon(R.drawable.nordafen)
                                    .setTitle(ctx.getText(R.string.program_scheduling))
                                    .setMessage(ctx.getText((!sSpec0.isEmpty()) ? R.string.please_set_up_non_sunday_schedule : R.string.please_set_up_sunday_schedule))
                                    .setPositiveButton(android.R.string.ok, null)
                                    .create()
                                    .show();
                            sXmlText = "";
                        } else
                            sXmlText += genBroadcastXml(sSpec1, "DAILY") + genBroadcastXml(sSpec0, "SUNDAY");
                        break;
                    // Mode 2: the message names the first empty slot in the order Sunday,
                    // Saturday, weekdays; the sections written are DAILY, SUNDAY and SATURDAY.
                    default:
                        if (sSpec0.isEmpty() || sSpec1.isEmpty() || sSpec2.isEmpty()) {
                            new AlertDialog.Builder(this, R.style.DefaultAlertDialogTheme)
                                    .setIcon(R.drawable.nordafen)
                                    .setTitle(ctx.getText(R.string.program_scheduling))
                                    .setMessage(ctx.getText((!sSpec0.isEmpty()) ? (sSpec1.isEmpty() ? R.string.please_set_up_saturday_schedule : R.string.please_set_up_weekdays_schedule) : R.string.please_set_up_sunday_schedule))
                                    .setPositiveButton(android.R.string.ok, null)
                                    .create()
                                    .show();
                            sXmlText = "";
                        } else
                            sXmlText += genBroadcastXml(sSpec2, "DAILY") + genBroadcastXml(sSpec0, "SUNDAY") + genBroadcastXml(sSpec1, "SATURDAY");
                        break;
                }
                // An empty text means a dialog has already asked for the missing part.
                if (!sXmlText.isEmpty()) saveBroadcastXml();
            }
        });
    }

    /**
     * Opens ButtonActivity to pick the transition audio; request code 977 routes its result to the
     * music spec view in onActivityResult.
     */
    private void setTransitionMusicSpec() {
        Intent i = new Intent(ctx, ButtonActivity.class);
        i.putExtra("EXTRA_BUTTON_ACTION", G.EXTRA_BUTTON_ACTION_CREATE);
        i.putExtra("EXTRA_BUTTON_MODE", G.EXTRA_BUTTON_MODE_TRANSITION_AUDIO);
        startActivityForResult(i, 977);
    }

    /**
     * Turns one "types##captions##durations" spec into a sequence of sTag elements, one per app,
     * undoing getScheduleSpec. "A==B##x==##10==5" with tag DAILY gives two DAILY elements, the
     * second with an empty caption.
     */
    private String genBroadcastXml(final String sSpec, final String sTag) {
        String sRes = "";
        String[] arrParams = sSpec.split("##", 3);
        String[] arrTypes = arrParams[0].split("==");
        // The limit of -1 keeps empty trailing captions, so the caption array stays the same
        // length as the type array.
        String[] arrCaptions = arrParams[1].split("==", -1);
        String[] arrDurations = arrParams[2].split("==");
        for (int ii = 0; ii < arrTypes.length; ii++) {
            // Captions are escaped with htmlEncode because they are free text; types and durations
            // are written as they are.
            sRes += String.format("<%s>\n<app_type>%s</app_type>\n<app_caption>%s</app_caption>\n<app_duration>%s</app_duration>\n</%s>\n",
                    sTag, arrTypes[ii], TextUtils.htmlEncode(arrCaptions[ii]), arrDurations[ii], sTag);
        }
        return sRes;
    }

    /**
     * Opens the program scheduler for one slot, sending the slot's current spec split into its
     * three parts so that the scheduler starts from it.
     */
    private void startProgramScheduler(final int tvSpecId, final int tvTotalTimeId) {
        // Remembered in fields because onActivityResult cannot tell which slot started the
        // scheduler; the slot opened last receives the result.
        tvThisSpec = (TextView) findViewById(tvSpecId);
        tvThisTotalTime = (TextView) findViewById(tvTotalTimeId);

        String sProgramSpec = (String) tvThisSpec.getText();
        Intent i = new Intent(ctx, ProgramSchedulerActivity.class);
        // An empty slot sends no spec extras, so the scheduler starts blank.
        if (!sProgramSpec.isEmpty()) {   // Check if program exists, pass it in
            String[] arrParams = sProgramSpec.split("##", 3);
            i.putExtra("EXTRA_PROGRAMSCHEDULER_TYPES", arrParams[0]);
            i.putExtra("EXTRA_PROGRAMSCHEDULER_CAPTIONS", arrParams[1]);
            i.putExtra("EXTRA_PROGRAMSCHEDULER_DURATIONS", arrParams[2]);
        }
        i.putExtra("EXTRA_PROGRAMSCHEDULER_FROM_BROADCAST", true);

        startActivityForResult(i, ProgramSchedulerActivity.PROGRAMSCHEDULER_REQUEST_CODE);
    }

    /**
     * Shows the name panel for a new broadcast; also reached from showXmlForm when the domain has
     * no broadcast files yet.
     */
    private void createBroadcastXml() {
        // New broadcast, so reset the version number
        SagedPref.PutLong(ctx, "PREF_XML_VERSION_NUMBER", 0L);

        llCreate.setVisibility(View.VISIBLE);
        llEditDelete.setVisibility(View.GONE);
        llConstructBroadcast.setVisibility(View.GONE);
        tvXMLTitle.setText(sTitle + "\n" + getString(R.string.in) + " [" + sDomainName + "]");
    }

    /**
     * Shows the selection panel with the names fetched by getXmlFiles; it runs after every server
     * reply, including errors, so the list may be empty.
     */
    private void showXmlForm() {
        tvXMLTitle.setText(sTitle + "\n" + getString(R.string.in) + " [" + sDomainName + "]");
        // With no files, a dialog offers to create one or to log in again; the selection panel is
        // still shown behind it.
        if (sDu_Names.size() == 0) {
            new AlertDialog.Builder(this, R.style.DefaultAlertDialogTheme)
                    .setIcon(R.drawable.nordafen)
                    .setTitle(getText(R.string.account_error))
                    .setMessage(getText(R.string.no_xml_file_in) + " " + sDomainName)
                    .setPositiveButton(getText(R.string.create_a_broadcast_xml_file), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            createBroadcastXml();
                        }
                    })
                    .setNegativeButton(getText(R.string.login_again), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AdminActivity.restartThisApp(BroadcastXmlActivity.this, ctx, true, true, false);
                        }
                    })
                    .create()
                    .show();
        }

        llCreate.setVisibility(View.GONE);
        llEditDelete.setVisibility(View.VISIBLE);
        llConstructBroadcast.setVisibility(View.GONE);

        tvSelectAXmlFile.setText(getText(R.string.select_a_broadcast_xml_file_to) + " " + getText((iCMode == 1) ? R.string.edit : R.string.delete));
        // Spinner element
        spXmlFiles = findViewById(R.id.spxmlfiles);
        // Spinner click listener
        spXmlFiles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The adapter wraps sDu_Names itself, so the spinner shows the list as filled just before
        // this call.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, sDu_Names);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        // attaching data adapter to spinner
        spXmlFiles.setAdapter(dataAdapter);
        spXmlFiles.setSelection(0);
    }

    /**
     * Asks the server for the domain's broadcast files and fills sDu_Names, then shows the
     * selection panel. Requests run through the app's shared Volley queue, and the reply arrives
     * on the main thread.
     */
    private void getXmlFiles() {
        String tag_string_rereq = "Get 'Broadcast' Xml Files";
        StringRequest strReq = new StringRequest(Request.Method.POST, G.GETDOMAINGROUPS_PAGE_URL,
                (String response) -> {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        // Any reply containing an "error" key counts as a failure, whatever its
                        // value; the panel is still shown with the list unchanged.
                        if (jObj.has("error")) {
                            String errorMsg = jObj.getString("message");
                            SagedToast.from(ctx)
                                    .setText(errorMsg)
                                    .setType(0)
                                    .setLength(-1)
                                    .build()
                                    .show();
                            showXmlForm();
                        } else {
                            JSONArray jsonArray = (JSONArray) jObj.get("files");
                            int iMax = jsonArray.length();
                            sDu_Names.clear();
                            // Each returned name loses its first three characters, the "_BC"
                            // prefix, so "_BCnews" is listed as "news".
                            int iBClength = "_BC".length();
                            for (int i = 0; i < iMax; i++) {
                                JSONObject rec = jsonArray.getJSONObject(i);
                                sDu_Names.add(rec.getString("n").substring(iBClength));
                            }
                            showXmlForm();
                        }
                    } catch (JSONException e) {
                        // JSON error
                        e.printStackTrace();
                        // Malformed JSON is only logged, and the panel shows whatever names were
                        // added before the error.
                        showXmlForm();
                    }
                }, (VolleyError error) -> {
            // A network failure only shows a toast; the selection panel stays hidden, so the user
            // has to cancel.
            Log.e(TAG, "Get 'Braodcast' Xml Files Error: " + error.getMessage(), error);
            SagedToast.from(ctx)
                    .setText(error.getMessage())
                    .setType(0)
                    .setLength(-1)
                    .build()
                    .show();
        })  {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The server receives a file pattern, "<domain>/_BC*.xml", instead of a single
                // file name.
                params.put("path", sDomainName + "/_BC*.xml");
                return params;
            }
        };
        // Adding request to request queue
        AppContext.getInstance().addToRequestQueue(strReq, tag_string_rereq);
    }

    /**
     * Posts a delete of sXmlFile for the domain in preferences; on success it toasts and closes
     * the activity, and on failure it toasts the server message and stays open.
     */
    private void deleteXmlFile(final Activity actThis, final Context ctx, final String sXmlFile) {

        String tag_string_rereq = "Delete 'Broadcast' Xml file";
        StringRequest strReq = new StringRequest(Request.Method.POST, G.DELETEXMLFILE_PAGE_URL,
                (String response) -> {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        // Unlike the list and save replies, this reply must carry a boolean
                        // "error" field; if it is missing a JSONException is thrown and only
                        // logged.
                        boolean error = jObj.getBoolean("error");

                        if (!error) {
                            SagedToast.from(ctx)
                                    .setText(ctx.getText(R.string.delete_a_broadcast_xml_file) + ": " + ctx.getText(R.string.successfully_deleted_broadcast_xml_file))
                                    .setType(0)
                                    .setLength(-1)
                                    .build()
                                    .show();
                            xmlFinish(false);
                        } else {
                            String errorMsg = jObj.getString("message");
                            SagedToast.from(ctx)
                                    .setText(ctx.getText(R.string.delete_a_broadcast_xml_file) + ": " + errorMsg)
                                    .setType(0)
                                    .setLength(-1)
                                    .build()
                                    .show();
                        }
                    } catch (JSONException e) {
                        // JSON error
                        e.printStackTrace();
                    }
                }, (VolleyError error) -> {
            Log.e(TAG, "Delete 'Broadcast' Xml file: " + error.getMessage(), error);
            Toast.makeText(ctx, error.getMessage(), Toast.LENGTH_LONG).show();
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The domain is read from preferences when the request is sent, with "demodomain"
                // if none is stored, as in onCreate.
                params.put("OrgName", SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME", "demodomain"));
                params.put("XmlFile", sXmlFile);
                return params;
            }
        };
        // Adding request to request queue
        AppContext.getInstance().addToRequestQueue(strReq, tag_string_rereq);
    }

    /**
     * Returns RESULT_OK with extras asking the caller not to log out and not to run its main-menu
     * action, then closes this activity.
     */
    private void xmlFinish(boolean bExit) {
        Intent intentRestult = new Intent();
        intentRestult.putExtra("EXTRA_LOGIN_DONT_LOGOUT", true);
        intentRestult.putExtra("EXTRA_LOGIN_MAINMENU_ACTION", false);
        setResult(RESULT_OK, intentRestult);
        finish();
    }

    /**
     * Wraps sXmlText with a new version number and a config root, then posts it as
     * "<domain>/_BC<name>.xml"; success closes the activity and any failure only shows a toast.
     */
    private void saveBroadcastXml() {

        String tag_string_rereq = "Save 'Broadcast' Xml";
        final String sPageURL = G.SAVEBUTTONS_PAGE_URL;

        // The number is stored before the request is sent, so a failed save still uses up a
        // version; a stored 4 makes this save version 5, and a new broadcast starts again at 1.
        long lVersionNum = SagedPref.Get(ctx).getLong("PREF_XML_VERSION_NUMBER", 0L) + 1L;
        SagedPref.PutLong(ctx, "PREF_XML_VERSION_NUMBER", lVersionNum);
        sXmlText = String.format("<version>%d</version>\n", lVersionNum) + sXmlText;

        // The final text is "<config>", then the version, then the TRANSITION_MUSIC section and
        // the day sections, then "</config>".
        sXmlText = "<config>\n" + sXmlText + "</config>\n";

        StringRequest strReq = new StringRequest(Request.Method.POST, sPageURL,
                (String response) -> {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        if (jObj.has("error")) {
                            String errorMsg = jObj.getString("message");
                            SagedToast.from(ctx)
                                    .setText(errorMsg)
                                    .setType(0)
                                    .setLength(-1)
                                    .build()
                                    .show();
                        } else {
                            SagedToast.from(ctx)
                                    .setText(ctx.getText(R.string.update_broadcast_xml_file) + ": " + ctx.getText(R.string.successfully_updated_broadcas_xml_file))
                                    .setType(0)
                                    .setLength(-1)
                                    .build()
                                    .show();
                            xmlFinish(false);
                        }
                    } catch (JSONException e) {
                        // JSON error
                        e.printStackTrace();
                        SagedToast.from(ctx)
                                .setText(ctx.getText(R.string.update_broadcast_xml_file) + ": " + e.getMessage())
                                .setType(0)
                                .setLength(-1)
                                .build()
                                .show();
                    }
                }, (VolleyError error) -> {
            Log.e(TAG, "Save 'Broadcast' Xml Error: " + error.getMessage(), error);
            SagedToast.from(ctx)
                    .setText(error.getMessage())
                    .setType(0)
                    .setLength(-1)
                    .build()
                    .show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Uses the same "_BC" prefix and ".xml" suffix that loadBroadcastFile downloads,
                // so a saved schedule can be opened again for editing.
                params.put("file", SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME", "demodomain") + "/_BC" + sXMLFilename + ".xml");
                params.put("xmltext", sXmlText);
                return params;
            }
        };
        // Adding request to request queue
        AppContext.getInstance().addToRequestQueue(strReq, tag_string_rereq);
    }

    /**
     * Sends each result to its handler by request code; anything not handled here goes to the
     * superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The overlay result is handled whatever its result code: on API 23 and up the home button
        // is suppressed when overlays are not allowed, then camera and microphone permissions are
        // checked.
        if (requestCode == RegisterActivity.OVERLAY_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= 23) {
                SagedPref.PutBoolean(ctx, "PREF_SUPPRESS_HOME_BUTTON", !Settings.canDrawOverlays(this));
            }
            RegisterActivity.cameraAndMicPermissionsCheck(this, ctx);

        } else if (requestCode == ProgramSchedulerActivity.PROGRAMSCHEDULER_REQUEST_CODE && resultCode == RESULT_OK) {
            // The scheduler returns the spec in the same "types##captions##durations" form that
            // the finish button splits.
            String sProgramSpecs = data.getStringExtra("EXTRA_PROGRAM_SPECS");
            tvThisSpec.setText(sProgramSpecs);
            String sProgramTotalTime = data.getStringExtra("EXTRA_PROGRAM_TOTAL_TIME");
            // A total set here carries the short minutes label, unlike the bare number a loaded
            // schedule shows.
            tvThisTotalTime.setText(sProgramTotalTime + " " + getText(R.string.minutes_short));

        } else if (requestCode == 977 && resultCode == RESULT_OK) {
            // The picked audio path becomes the music spec, which the finish button splits at its
            // first "@".
            String sProgramSpecs = data.getStringExtra(ButtonActivity.RESULT_SLIDEFOLDER_CURRENT_PATH);
            tvMusicSpec.setText(sProgramSpecs);

        } else super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Permission results are passed on to RegisterActivity after the framework's own handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RegisterActivity.cameraAndMicPermissionsResult(this, ctx, requestCode, grantResults);
    }
}
