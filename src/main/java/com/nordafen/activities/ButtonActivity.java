package com.nordafen.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.nordafen.AppContext;
import com.nordafen.R;
import com.nordafen.activities.helpers.FileManagerPermHelper;
import com.nordafen.activities.helpers.MainHelper;
import com.nordafen.activities.helpers.SlideshowSpecs;
import com.nordafen.activities.helpers.WebScraper;
import com.nordafen.activities.helpers.YtHelper;
import com.nordafen.utils.F;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.SagedToast;
import com.nordafen.utils.U;
import com.nordafen.views.SagedSlideshowBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the spinner listener interface, but its own callbacks do nothing or only reset the
 * selection; the spinners in this class are driven by anonymous listeners instead.
 */
public class ButtonActivity extends WBActivity implements AdapterView.OnItemSelectedListener {

    // Special button lists, [][0] is the public name, [][1] is the icon file name, [][2] is prompt, [][3] is caption,
    //  [][4] 1: only offered when building personal buttons
    //  [][5] 0: no param, 1: param required, 2: param optional, 3: special processing
    public static final String SPECIAL_ALL_BUTTON_CONSTRUCT_MODE = "0";
    /**
     * Values compared with column 4 of a table row; rows marked "1" are only listed in the spinner
     * when iInputBuilderMode is not 0.
     */
    public static final String SPECIAL_PERSONAL_BUTTON_CONSTRUCT_MODE = "1";
    /**
     * Values of column 5; saveCurrentButtonSettings refuses to save when the column is "1" and the
     * parameter is empty, and rows marked "3" get the read-only parameter box and a sub-editor.
     */
    public static final String SPECIAL_BUTTON_HAS_NOPARAM = "0";
    public static final String SPECIAL_BUTTON_HAS_ONEPARAM = "1";
    public static final String SPECIAL_BUTTON_HAS_ONEOPTIONALPARAM = "2";
    public static final String SPECIAL_BUTTON_HAS_COMPLEXPARAM = "3";
    /**
     * Column positions inside each sSpecialButtonlist row, used by getSpecialTypeField,
     * getMyAppsParHint, getMyAppsCapHint and the spinner filter.
     */
    public static final int SPECIAL_BUTTON_INDEX_MYTYPE = 0;
    public static final int SPECIAL_BUTTON_INDEX_IMAGE = 1;
    public static final int SPECIAL_BUTTON_INDEX_PARHINT = 2;
    public static final int SPECIAL_BUTTON_INDEX_CAPHINT = 3;
    public static final int SPECIAL_BUTTON_INDEX_ISPERSONAL = 4;
    public static final int SPECIAL_BUTTON_INDEX_HASPARAM = 5;

    /**
     * Type filter sent in the "type" POST field of getXmlFilesButtons when iButtonMode is neither
     * 1 nor 2.
     */
    private static final String BUTTON_SELECT_TYPE_ALL = "*";
    /**
     * Slash-delimited list of library button types that may be chosen as transition audio
     * (iButtonMode 2); each name is wrapped by slashes on both sides.
     */
    private static final String BUTTON_SELECT_TYPE_TRANSITION_AUDIO = "/Radio/Bible MP3/Daily MP3/" +
            "Media Playlist/Youtube Player/";
    /**
     * Slideshow background audio (iButtonMode 1) accepts every transition type plus one more, so
     * this string is the transition list with one extra slash-terminated entry appended.
     */
    private static final String BUTTON_SELECT_TYPE_SLIDESHOW_AUDIO = BUTTON_SELECT_TYPE_TRANSITION_AUDIO +
            "Youtube List/";

    /**
     * Columns 2 and 3 hold resource ids turned into decimal strings; they are turned back with
     * Integer.parseInt before getString. A null column 2 means the type takes no parameter, so
     * ShowTypeCaptionParamContainer hides the parameter row. Column 0 is the type name that is
     * stored in saved buttons and matched in the switch statements, and the row order is the order
     * shown in the special-type spinner.
     */
    public static final String[][] sSpecialButtonlist = {

            {"Bible Narration TTS", "bible.png",String.valueOf(R.string.bible_version_hint),
                    String.valueOf(R.string.bible_read_aloud), "1", "1"},

            {"Browse Web Site", "webpage.png",String.valueOf(R.string.app_web_url_hint),
                    String.valueOf(R.string.app_web), "1", "1"},

            {"Contacts", "contacts.png",String.valueOf(R.string.app_contact_param_hint),
                    String.valueOf(R.string.app_contacts), "1", "1"},

            {"Dial A Number", "dial.png", String.valueOf(R.string.app_dial_param_hint),
                    String.valueOf(R.string.app_dial), "1", "1"},

            {"Jitsi Url", "jitsi.png", String.valueOf(R.string.app_jitsi_param_hint),
                    String.valueOf(R.string.jitsi_meet), "0", "1"},

            // Is a special cluster construct
            {"My Own App", "", String.valueOf(R.string.empty),
                    String.valueOf(R.string.my_own_app), "1", "3"},

            {"Phone", "phone.png", null,
                    String.valueOf(R.string.app_phone), "1", "0"},

            // Is a special cluster construct
            {"Program Series", "program.png", String.valueOf(R.string.empty),
             String.valueOf(R.string.app_program_series), "0", "3"},

            // Is a special cluster construct
            {"Slideshow", "slideshow.png", String.valueOf(R.string.empty),
                    String.valueOf(R.string.slideshow), "0", "3"},

            {"SOS Call", "sos.png", String.valueOf(R.string.app_sos_param_hint),
                    String.valueOf(R.string.app_sos_call), "1", "1"},

            // Is a special cluster construct
            {"SubmenuFile", "menu.png", String.valueOf(R.string.submenu_name),
                    String.valueOf(R.string.app_submeu), "0", "3"},

            {"WhatsApp Video Call", "whatsappv.png", String.valueOf(R.string.app_whatsappv_param_hint),
                    String.valueOf(R.string.whatsapp_video_call), "1", "3"},
            {"WhatsApp Voice Call", "whatsappa.png", String.valueOf(R.string.app_whatsappa_param_hint),
                    String.valueOf(R.string.whatsapp_voice_call), "1", "3"},
            {"WhatsApp Call", "whatsappa.png", String.valueOf(R.string.app_whatsapp_param_hint),
                    String.valueOf(R.string.whatsapp_call), "1", "1"},
            {"WhatsApp Chat", "whatsappa.png", String.valueOf(R.string.app_whatsapp_param_hint),
                    String.valueOf(R.string.whatsapp_chat), "1", "1"},

            {"Youtube Channel Live", "youtube.png", String.valueOf(R.string.app_youtube_channel_param_hint),
                    String.valueOf(R.string.youtube_channel_live_stream), "0", "1"},
            {"Youtube Channel Main", "youtube.png", String.valueOf(R.string.app_youtube_channel_param_hint),
                    String.valueOf(R.string.youtube_channel_main), "0", "1"},
            {"Youtube Channel Playlists", "youtube.png", String.valueOf(R.string.app_youtube_channel_param_hint),
                    String.valueOf(R.string.youtube_channel_playlists), "0", "1"},
            {"Youtube Channel Videos", "youtube.png", String.valueOf(R.string.app_youtube_channel_param_hint),
                    String.valueOf(R.string.youtube_channel_videos), "0", "1"},

            {"Youtube Search", "youtubesearch.png", null,
                    String.valueOf(R.string.youtube_search), "1", "0"},

            {"Youtube Subscription", "youtubesubscription.png", null,
                    String.valueOf(R.string.youtube_subscription), "1", "0"},

            {"Youtube From Web", "youtubelive.png", String.valueOf(R.string.app_youtube_live_stream_param_hint),
                    String.valueOf(R.string.app_youtube_live_stream), "0", "1"},

            {"Youtube Playlist", "youtube.png", String.valueOf(R.string.youtube_playlist_param_hint),
                    String.valueOf(R.string.youtube_playlist), "0", "1"},

            {"Youtube Player", "youtube.png", String.valueOf(R.string.youtube_player_param_hint),
                    String.valueOf(R.string.youtube_player), "0", "1"},

            {"Zoom Url", "zoom.png", String.valueOf(R.string.app_zoom_meeting_param_hint),
                    String.valueOf(R.string.app_zoom_meeting), "0", "3"},

    };

    /**
     * Sizes sCategories and sFolders, so at most this many categories from getCategories can be
     * held.
     */
    public static final int MAX_CATEGORIES = 100;
    /**
     * Folder names that change behaviour: the churches folder loads the user's own church file,
     * and the broadcast folder lists broadcast files instead of library buttons.
     */
    public static final String CHURCHES_FOLDER = "churches";
    public static final String BROADCAST_FOLDER = "@broadcast";
    /**
     * Values of iWhatsappCallType; they decide which contact MIME type is listed and which type
     * name the chosen contact gets.
     */
    private static final int WA_VIDEO_CALL = 0;
    private static final int WA_VOICE_CALL = 1;
    /**
     * Capacity of the parallel arrays filled from the "buttons" response in getXmlFilesButtons and
     * getBroadcastXmlFiles.
     */
    private static final int MAX_BUTTONS = 200;
    /**
     * Capacity of tvAppsButton and sAppIconLabel, which hold the cancel tile plus one tile per
     * listed app or contact.
     */
    public static final int APP_INSTALLED_MAX = 2000;

    private static final String TAG = ButtonActivity.class.getSimpleName();
    /**
     * Extra key used both to read paths returned by SlideFolderActivity and to return a selection
     * from showStep3 when this activity itself was opened as a picker.
     */
    public static final String RESULT_SLIDEFOLDER_CURRENT_PATH = "RESULT_SLIDEFOLDER_CURRENT_PATH";
    /**
     * Level appended to the categories URL by getCategories.
     */
    private static final int CONFIG_XML_GROUP_ADMIN_LEVEL = 0;

    /**
     * Application context used for resources, preferences and toasts; dialogs are built on
     * ButtonActivity.this because they need an activity window.
     */
    private Context ctx;

    private TextView tvTtitleBar;
    private TextView tvCurrentButtonTypeLabel;
    private TextInputEditText tieCurrentButtonCaption, tieCurrentButtonParam;
    private LinearLayout llLibraryButtonContainer, llDesignChoices, llLanguage;
    private LinearLayout llCurrentButtonComplexParam;
    private LinearLayout llCurrentButtonParam;
    private LinearLayout llButtonLibrary, llSpecialButtonDesignContainer, llTypeCaptionParamContainer;
    private LinearLayout llStep2, llStep3, llContainerApps;
    private ConstraintLayout clContainerBuilder;
    private EditText tiProgramseriesCaptionEdit;
    private LinearLayout llContainerZoom, llProgramseries;

    /**
     * sSelectedButtonType is the type currently loaded in the form, set only by
     * ShowTypeCaptionParamContainer and reset to "" in onCreate; an empty value sends the cancel
     * buttons back to the first screen instead of the form. Library types start with "!" and look
     * like "!/path/file@caption", broadcast buttons use "Broadcast".
     */
    private String sSelectedCategory, sSelectedFolder, sSelectedButtonType, sTitleBarDefault;
    private String sInputButtonSource, sInputButtonLang, sInputButtonDesc, sInputButtonMode;
    /**
     * iInputBuilderMode 1 means editing a personal button, 0 a menu button; iButtonMode 1, 2 and 3
     * turn the activity into a picker for slideshow audio, transition audio or a program item,
     * which returns a result and finishes instead of saving.
     */
    private int iInputBuilderMode, iButtonMode, iButtonIdx, iInsertFlag, iButtonAction;
    private String sInputButtonType, sInputButtonUrl, sInputButtonCaption, sInputButtonImage;
    private String sLanguage, sLangSpec, sInputCEPassword, sInputContactEmail;
    /**
     * Five personal-button slots, replaced in onCreate by the stored specs when iInputBuilderMode
     * is 1; iButtonIdx indexes them.
     */
    private String[] sPersonalButtonTypes = new String[5];
    private String[] sPersonalButtonCaptions = new String[5];
    private String[] sPersonalButtonImages = new String[5];
    private String[] sPersonalButtonParams = new String[5];

    // Top row elements
    private Button bnCurrentButtonFinish, bnProgramSeriesFinish;

    // Step 0 elements
    private Spinner spSpecialButtonTypes;

    // Current button image selection
    private TextView tvImageParam, tvComplexParam, tvSelectCatergory, tvSelectButton;
    private Spinner spZL;

    // slideshow builder
    private SagedSlideshowBuilder sbSlideShowBuilder;
    private TextView tvSlideFolderPath2, tvSSStationUrl2, tvProgramseriesTotalTime;
    private TextView tvProgramseriesSpec;
    /**
     * bUseYoutubeId records whether the image selector's first channel choice was taken;
     * bIsLandscape picks 5 tiles per row instead of 3 in the app and contact grids.
     */
    private boolean bUseYoutubeId, bIsLandscape;

    // button library data
    private String[] sCategories = new String[MAX_CATEGORIES];
    private String[] sFolders = new String[MAX_CATEGORIES];
    private String[] sButtonCaptions = new String[MAX_BUTTONS];
    private String[] sFiles = new String[MAX_BUTTONS];
    private String[] sPaths = new String[MAX_BUTTONS];
    private String[] sButtonUrls = new String[MAX_BUTTONS];
    private String[] sButtonTypes = new String[MAX_BUTTONS];
    /**
     * Tile views for the app and contact grids; slot 0 always holds the cancel tile and the rest
     * are filled from 1 upwards before being laid out in rows.
     */
    private LinearLayout[] tvAppsButton = new LinearLayout[APP_INSTALLED_MAX];
    /**
     * Labels kept parallel to tvAppsButton so the two arrays can be sorted together in
     * buildAppsList.
     */
    private String[] sAppIconLabel = new String[APP_INSTALLED_MAX];
    /**
     * bSuppressItemSelect, when true, makes the special-type spinner ignore one selection event;
     * bSettingUpSubmenu tells onActivityResult whether a request-975 result is a submenu path or
     * an image path.
     */
    private boolean bSuppressItemSelect, bEditLibraryXml, bSubmenuXml, bSettingUpSubmenu;
    /**
     * Parallel lists of predefined Zoom link URLs and names; when filled, index 0 is a "not
     * selected" placeholder with an empty URL.
     */
    private List<String> sZL_urls =new ArrayList<>();
    private List<String> sZL_names =new ArrayList<>();
    private int iWhatsappCallType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before anything else because the preference reads below use it.
        ctx = getApplicationContext();

        setContentView(R.layout.activity_button);

        // Check if we are editing a library category xml
        bEditLibraryXml = !SagedPref.Get(ctx).getString("PREF_CONSTRUCT_LIBRARY_CATEGORY", "").isEmpty();
        // Read once here; the app and contact grids use it to decide how many tiles go in each
        // row.
        bIsLandscape = ctx.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
        sInputCEPassword = getIntent().getStringExtra("EXTRA_BUTTON_CEPASSWORD");
        sInputContactEmail = getIntent().getStringExtra("EXTRA_BUTTON_CONTACTEMAIL");
        // Builder mode 1 loads the personal specs below and changes the title and the save path.
        iInputBuilderMode = getIntent().getIntExtra("EXTRA_BUTTON_BUILDER_MODE", 0);
        if (iInputBuilderMode == 1) {
            // We personalizing. Fetch the spec in the preference
            sPersonalButtonTypes = U.getPersonalButtonSpec(ctx, "CONFIG_CUSTOM_BUTTON_TYPES").split("!Z!", 5);
            sPersonalButtonCaptions = U.getPersonalButtonSpec(ctx, "CONFIG_CUSTOM_BUTTON_CAPTIONS").split("!Z!", 5);
            sPersonalButtonImages = U.getPersonalButtonSpec(ctx, "CONFIG_CUSTOM_BUTTON_IMAGES").split("!Z!", 5);
            sPersonalButtonParams = U.getPersonalButtonSpec(ctx, "CONFIG_CUSTOM_BUTTON_PARAMS").split("!Z!", 5);
        }

        // Set up navigation capabilities
        findViewById(R.id.bncancelspecial).setOnClickListener(view -> {
            if (SagedPref.Get(ctx).getString("PREF_CONSTRUCT_FILE", "").equals("_CHURCH") || bEditLibraryXml)
                finish();
            else
                showLibraryOrDesign();
        });

        // Get entry parameters (if any)
        sInputButtonType = U.getExtraString(this, "EXTRA_BUTTON_LBNAPP_TYPE");
        sInputButtonCaption = U.getExtraString(this, "EXTRA_BUTTON_LBNAPP_CAPTION");
        sInputButtonMode = U.getExtraString(this, "EXTRA_BUTTON_LBNAPP_MODE");
        sInputButtonImage = U.getExtraString(this, "EXTRA_BUTTON_LBNAPP_IMAGE");
        sInputButtonUrl = U.getExtraString(this, "EXTRA_BUTTON_LBNAPP_URL");
        sInputButtonDesc = U.getExtraString(this, "EXTRA_BUTTON_LBNAPP_DESC");
        sInputButtonLang = U.getExtraString(this, "EXTRA_BUTTON_LBNAPP_LANG");
        sInputButtonSource = U.getExtraString(this, "EXTRA_BUTTON_LBNAPP_SOURCE");
        // iInsertFlag 1 or 2 makes createButtonEntry or createPersonalButtonEntry shift existing
        // slots before the new button is written; other values overwrite the slot at iButtonIdx.
        iInsertFlag = getIntent().getIntExtra("EXTRA_BUTTON_INSERT", 0);
        iButtonAction = getIntent().getIntExtra("EXTRA_BUTTON_ACTION", 0);
        iButtonMode = getIntent().getIntExtra("EXTRA_BUTTON_MODE", 0);
        iButtonIdx = getIntent().getIntExtra("EXTRA_BUTTON_INDEX", 0);
        // Titles count from 1, so index 0 shows as button 1; for personal buttons
        // getSequenceNumber turns 1 to 5 into an ordinal word.
        if (iInputBuilderMode == 0)
            sTitleBarDefault = String.format((String) getText(R.string.build_button_n), iButtonIdx+1) +
                " [" + SagedPref.Get(ctx).getString("PREF_CONSTRUCT_FILE","") + "]";
        else
            sTitleBarDefault = String.format((String) getText(R.string.build_personal_button_n), getSequenceNumber(iButtonIdx+1));
        // Picker modes replace the title chosen above, so mode 3 shows its own title even when
        // building a personal button.
        if (iButtonMode == 3)
            sTitleBarDefault = (String) getText(R.string.select_a_program_item);
        else if (iButtonMode == 1)
            sTitleBarDefault = getText(R.string.set_slideshow_background_audio) + " [" +
                    SagedPref.Get(ctx).getString("PREF_CONSTRUCT_XML_FILE", "") + "]";
        else if (iButtonMode == 2)
            sTitleBarDefault = getText(R.string.set_transition_audio) + " [" +
                    SagedPref.Get(ctx).getString("PREF_CONSTRUCT_XML_FILE", "") + "]";

        sbSlideShowBuilder = (SagedSlideshowBuilder) findViewById(R.id.sbSlideShowBuilder);
        // The slideshow builder view reports back through this listener; it is wired before any
        // panel can show it.
        sbSlideShowBuilder.setSlideshowBuilderListener(new SagedSlideshowBuilder.SlideshowBuilderListener() {
            @Override
            public void builderCancel() {
                if (sSelectedButtonType.isEmpty())
                    showLibraryOrDesign();
                else
                    flipPanelViews(llTypeCaptionParamContainer, sbSlideShowBuilder);
            }

            @Override
            public void builderSave(String sCaption, String sFolder, String sImage, String sStation,
                                    int iIdleSlideshowInterval, int iIdleSlideshowIdle,
                                    boolean bSupprressBottomBanner) {
                hideAllPanels();
                ShowTypeCaptionParamContainer("Slideshow", "Slideshow", sCaption,
                        sFolder + ":" +
                                String.valueOf(iIdleSlideshowInterval) + ":" +
                                sStation, sImage, true);
            }

            @Override
            public void builderStartFolderSelector(String sFolder, int iMode, int iLocation) {
                Intent i = new Intent(ButtonActivity.this.ctx, SlideFolderActivity.class);
                setSliderFolderActivityUser(i);
                i.putExtra("EXTRA_SLIDEFOLDER_CURRENT_PATH", sFolder);
                i.putExtra("EXTRA_SLIDEFOLDER_MODE", iMode);
                i.putExtra("EXTRA_SLIDEFOLDER_LOCATION", iLocation);
                startActivityForResult(i, 976);
            }

            @Override
            public Activity builderGetActivity() {
                return ButtonActivity.this;
            }
        });

        // Pointers to views panels
        clContainerBuilder = (ConstraintLayout) findViewById(R.id.containerbuilder);
        llContainerZoom = (LinearLayout) findViewById(R.id.llContainerZoom);
        llContainerApps = (LinearLayout) findViewById(R.id.containerapps);
        llCurrentButtonComplexParam = (LinearLayout) findViewById(R.id.llcurrentbuttoncomplexparam);

        // Tapping the type label or its change button lets the user pick another type
        tvCurrentButtonTypeLabel = (TextView) findViewById(R.id.tvcurrentbuttontypelabel);
        // Library and broadcast types can only be replaced by another library pick, so the label
        // reopens the library; other types reopen the special selector.
        tvCurrentButtonTypeLabel.setOnClickListener(v -> {
            if (sSelectedButtonType.equals("Broadcast") || sSelectedButtonType.startsWith("!"))
                showButtonLibrary();
            else
                showSpecialButtonSelector();
        });
        findViewById(R.id.ibcurrentbuttontypechange).setOnClickListener(v -> {
            if (sSelectedButtonType.equals("Broadcast") || sSelectedButtonType.startsWith("!"))
                showButtonLibrary();
            else
                showSpecialButtonSelector();
        });
        // The touch handler returns whatever clickedComplexParam returns, so touches are consumed
        // only for types that have a sub-editor; it fires on every touch event passed to it, not
        // only on a tap.
        findViewById(R.id.tvComplexParam).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return clickedComplexParam(sSelectedButtonType);
            }
        });
        tvComplexParam = (TextView) findViewById(R.id.tvComplexParam);
        findViewById(R.id.ibComplexParamEdit).setOnClickListener(v -> clickedComplexParam(sSelectedButtonType));

        // Set up views funcionalities.
        tvSelectCatergory = (TextView) findViewById(R.id.tvselectcatergory);
        tvSelectButton = (TextView) findViewById(R.id.tvselectbutton);
        tvTtitleBar =  ((TextView) findViewById(R.id.tvtitlebar));
        tvTtitleBar.setText(sTitleBarDefault);
        spSpecialButtonTypes = (Spinner) findViewById(R.id.spspecialbuttontypes);
        spZL = (Spinner) findViewById(R.id.spButtonZoomLinks);
        llDesignChoices = (LinearLayout) findViewById(R.id.lldesignchoices);
        // Cancelling the first special screen with nothing chosen ends the activity; once a type
        // is loaded it returns to the form.
        findViewById(R.id.bncancelstep0).setOnClickListener(view -> {
            if (sSelectedButtonType.isEmpty())
                finish();
            else
                flipPanelViews(llTypeCaptionParamContainer, llDesignChoices);
        });
        llButtonLibrary = (LinearLayout) findViewById(R.id.llButtonLibrary);
        // Picker modes only offer library items, so cancelling the library ends the activity there
        // instead of going back to the design choice.
        findViewById(R.id.bnButtonLibraryCancel).setOnClickListener(view -> {
            if (iButtonMode == 0)
                showLibraryOrDesign();
            else
                finish();
        });
        llStep2 = (LinearLayout) findViewById(R.id.llstep2);
        llStep3 = (LinearLayout) findViewById(R.id.llstep3);

        // Set up actions for top row
        findViewById(R.id.bncurrentbuttoncancel).setOnClickListener(view -> finish());
        bnCurrentButtonFinish = (Button) findViewById(R.id.bncurrentbuttonfinish);
        bnCurrentButtonFinish.setOnClickListener(view -> saveCurrentButtonSettings());

        // Set up controls for image selection
        tvImageParam = (TextView) findViewById(R.id.tvImageParam);
        tvImageParam.setOnClickListener(view -> showImageSelector());
        findViewById(R.id.ibimagechange).setOnClickListener(v -> {
            showImageSelector();
        });
        // Clearing stores an empty string, which saveCurrentButtonSettings saves as "no image".
        findViewById(R.id.ibimageclear).setOnClickListener(view -> tvImageParam.setText(""));

        // variables for program series panel
        llProgramseries = (LinearLayout) findViewById(R.id.llprogramseries);
        bnProgramSeriesFinish = (Button) findViewById(R.id.bnprogramseriesfinish);

        // Get the containers for the flipper views
        llLibraryButtonContainer = (LinearLayout) findViewById(R.id.lllibrarybuttoncontainer);
        llSpecialButtonDesignContainer = (LinearLayout) findViewById(R.id.llspecialbuttondesigncontainer);
        llTypeCaptionParamContainer = (LinearLayout) findViewById(R.id.llTypeCaptionParamContainer);
        llLanguage = (LinearLayout) findViewById(R.id.llLanguage);

        // Objects used in button setting
        llCurrentButtonParam = (LinearLayout) findViewById(R.id.llcurrentbuttonparam);
        tieCurrentButtonCaption = (TextInputEditText) findViewById(R.id.tieCurrentButtonCaption);
        tieCurrentButtonParam = (TextInputEditText) findViewById(R.id.tieCurrentButtonParam);

        // Navigate the button library
        findViewById(R.id.bncancelstep2).setOnClickListener(view -> showButtonLibrary());
        findViewById(R.id.bncancelstep3).setOnClickListener(view -> getCategories(CONFIG_XML_GROUP_ADMIN_LEVEL));

        // Language selection feedback
        ((RadioGroup) findViewById(R.id.rglang)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) findViewById(checkedId);
                sLanguage = radioButton.getText().toString();
                if (!sLanguage.equals(getText(R.string.not_selected))) {
                    // The checked radio is mapped to a one-letter code sent as "lang" in
                    // getXmlFilesButtons; any radio other than the three listed maps to "e".
                    switch (checkedId) {
                        case R.id.rblangnone:
                            sLangSpec = "n";
                            break;
                        case R.id.rblangc:
                            sLangSpec = "c";
                            break;
                        case R.id.rblangm:
                            sLangSpec = "m";
                            break;
                        default:
                            sLangSpec = "e";
                    }
                    getCategories(CONFIG_XML_GROUP_ADMIN_LEVEL);
                }
            }
        });

        // Type selection feedback
        ((RadioGroup) findViewById(R.id.rgbuttontype)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both choices lead to a fresh selection screen; showLibraryOrDesign rechecks the
                // not-selected radio so the same choice fires again next time.
                switch(checkedId) {
                    case R.id.rblibraybutton:
                        showButtonLibrary();
                        break;
                    case R.id.rbspecialbutton:
                        showSpecialButtonSelector();
                        break;
                }
            }
        });

        // See if we need to use the button inputs for initial fill
        if (iButtonAction != 0 &&  sInputButtonType != null && !sInputButtonType.isEmpty()) {

            String sThisImage = sInputButtonImage; boolean bCurrentChecked;
            // Library button: the type is !file@caption, optionally followed by @image
            if (sInputButtonType.startsWith("!")) {
                String sCaption = sInputButtonCaption, sType = sInputButtonType + "@" + sInputButtonCaption;
                String[] arrParams = sInputButtonType.split("@", 3);
                if (arrParams.length > 1) {
                    sCaption = arrParams[1];
                    sType = arrParams[0] + "@" + arrParams[1];
                }
                if (arrParams.length > 2)
                    sThisImage = arrParams[2];
                else
                    sThisImage = "";
                // Library buttons are shown without the complex-parameter box because their
                // parameter is not edited.
                ShowTypeCaptionParamContainer(sCaption, sType, sInputButtonCaption, sInputButtonUrl,
                        sThisImage, false);
            } else {
                // Images starting with a bracket are dropped, and anything from the first "@" is
                // cut off, e.g. "logo.png@x" becomes "logo.png".
                if (sThisImage.startsWith("]")) sThisImage = "";
                if (sThisImage.startsWith("[")) sThisImage = "";
                if (sThisImage.indexOf("@") != -1)
                    sThisImage = sThisImage.substring(0, sThisImage.indexOf("@"));

                // Types whose column 5 is "3" show their parameter in the read-only box that opens
                // a sub-editor.
                bCurrentChecked = getSpecialTypeField(sInputButtonType,SPECIAL_BUTTON_INDEX_HASPARAM).equals(SPECIAL_BUTTON_HAS_COMPLEXPARAM);

                // A "My Own App" parameter is "label:package", and the label before the first
                // colon becomes the type label, e.g. "Maps:com.example.maps" shows as "Maps".
                if (sInputButtonType.equals("My Own App"))
                    ShowTypeCaptionParamContainer(sInputButtonUrl.substring(0, sInputButtonUrl.indexOf(":")),
                            "My Own App", sInputButtonCaption,
                            sInputButtonUrl, sThisImage, bCurrentChecked);
                else
                    ShowTypeCaptionParamContainer(sInputButtonType, sInputButtonType, sInputButtonCaption,
                            sInputButtonUrl, sThisImage, bCurrentChecked);

                // Additional processing for editing library (xml) button
                if (bEditLibraryXml && sInputButtonType.equals("My Own App")) {
                    ((CheckBox) findViewById(R.id.cbMandarin)).setChecked(sInputButtonLang.contains("m"));
                    ((CheckBox) findViewById(R.id.cbCantonese)).setChecked(sInputButtonLang.contains("c"));
                    ((CheckBox) findViewById(R.id.cbEnglish)).setChecked(sInputButtonLang.contains("e"));
                    ((TextInputEditText) findViewById(R.id.tieUrlSource)).setText(sInputButtonSource);
                }
            }

        } else {

            // Without prefill the type is reset to empty. Church file building and library editing
            // go straight to the special types; otherwise the first choice screen is shown.
            if (SagedPref.Get(ctx).getString("PREF_CONSTRUCT_FILE", "").equals("_CHURCH") || bEditLibraryXml) {
                // The reset matters because the cancel handlers and the type-label handlers test
                // this field for emptiness.
                sSelectedButtonType = "";
                showSpecialButtonSelector();
            } else {
                sSelectedButtonType = "";
                showLibraryOrDesign();
            }
        }
    }

    /**
     * Opens the sub-editor for the current complex type, seeded from the form's caption and
     * read-only parameter; each sub-editor later calls ShowTypeCaptionParamContainer with the new
     * values. Returns false for types without a sub-editor so the touch event is left unconsumed.
     */
    private boolean clickedComplexParam(String sType) {
        boolean bStartActivity = true;

        // Handle the different intention
        switch (sType) {
            case "Slideshow":
                showSlideshow(tvComplexParam.getText().toString().trim());
                break;
            case "SubmenuFile":
                buildSubmenu();
                break;
            case "Zoom Url":
                // The caption becomes the meeting name and the stored "link:email" parameter is
                // split again by selectZoomLink.
                showZoomLinks(tieCurrentButtonCaption.getText().toString().trim(), tvComplexParam.getText().toString().trim());
                break;
            case "My Own App":
                showMyOwnAppsList();
                break;
            case "WhatsApp Video Call":
                iWhatsappCallType = WA_VIDEO_CALL;
                showWhatsappContactsList();
                break;
            case "WhatsApp Voice Call":
                iWhatsappCallType = WA_VOICE_CALL;
                showWhatsappContactsList();
                break;
            case "Program Series":
                showProgramseries(tieCurrentButtonCaption.getText().toString().trim(), tvComplexParam.getText().toString().trim());
                break;
            default:
                bStartActivity = false;

        }
        return bStartActivity;
    }

    /**
     * Collects the form values, fills defaults, checks required fields, then writes into the
     * personal slots or the shared MainActivity arrays and saves. The YouTube channel lookup runs
     * before the final caption and image are read, because it may rewrite both fields.
     */
    private void saveCurrentButtonSettings() {

        String sThisImage, sThisType = sSelectedButtonType;
        boolean bIsIitLibraryButton = sSelectedButtonType.startsWith("!");
        boolean bIsIitYoutubeChannel = sSelectedButtonType.equals("Youtube Channel Main") ||
                sSelectedButtonType.equals("Youtube Channel Live") ||
                sSelectedButtonType.equals("Youtube Channel Playlists") ||
                sSelectedButtonType.equals("Youtube Channel Videos");

        // Get  our bits and parts
        String sThisCaption = tieCurrentButtonCaption.getText().toString().trim();
        // An empty library caption is taken from the type up to its first "@", e.g.
        // "!/news/daily.xml@Morning" gives "!/news/daily.xml"; other types fall back to their
        // caption hint.
        if (sThisCaption.isEmpty()) {
            if (bIsIitLibraryButton) {
                sThisCaption = sSelectedButtonType.substring(0, sSelectedButtonType.indexOf("@"));
            } else {
                // Use the hint as the default caption
                sThisCaption = getMyAppsCapHint(ctx, sThisType);
            }
        }
        sThisImage = tvImageParam.getText().toString().trim();
        String sThisParam = tieCurrentButtonParam.getText().toString().trim();

        // A channel parameter may carry extra data after the first colon; only the part before it
        // is checked, and an invalid id stops the save.
        if (bIsIitYoutubeChannel) {

            // If user has not changed default caption or image, let's fetch the channel's live data
            String[] arrChannelSpecs = sThisParam.split(":", 2);
            String sChannelId = arrChannelSpecs[0];
            if (!YtHelper.validateChannelId(ButtonActivity.this, ctx, sChannelId))
                return;

            // The caption counts as untouched when it still equals the type's caption hint, and an
            // empty image lets the channel image be used; the helper writes straight into the form
            // fields, which are read again below.
            setYtChannelImageAndCaption(sChannelId, sThisCaption.equals(getMyAppsCapHint(ctx, sThisType)),
                    sThisImage.isEmpty());

            sThisCaption = tieCurrentButtonCaption.getText().toString().trim();
            sThisImage = tvImageParam.getText().toString().trim();

        }

        if (bIsIitLibraryButton)  {
            // Library buttons carry their image in the type
            sThisType = sSelectedButtonType + "@" + sThisImage;
            sThisImage = "";
        }

        // Library buttons never need a parameter; a type absent from the table yields "", which is
        // not "1", so only the caption check applies to it.
        String sHasParam;
        if (bIsIitLibraryButton)
            sHasParam = "0";
        else
            sHasParam = getSpecialTypeField(sThisType,SPECIAL_BUTTON_INDEX_HASPARAM);

        // Bible narration needs no parameter from the user
        String sCheckedParam = sThisParam;
        if (sThisType.equals("Bible Narration TTS"))
            sCheckedParam = "ALL";

        // Stops when a required parameter is missing or the caption is still empty after the
        // defaults above.
        if ((sHasParam.equals("1") && sCheckedParam.isEmpty()) || sThisCaption.isEmpty()) {
            // We cannot continue
            new AlertDialog.Builder(ButtonActivity.this, R.style.DefaultAlertDialogTheme)
                    .setIcon(R.drawable.nordafen) // default this to the NordaFen logo
                    .setTitle(ctx.getText(R.string.custom_button_error))
                    .setMessage(ctx.getText(R.string.please_set_the_custom_button))
                    .setPositiveButton(android.R.string.ok, null)
                    .create()
                    .show();
        } else {

            // Save the entry
            if (!checkSpecialButtonType(sThisType) && !sSelectedButtonType.equals("Broadcast")) {
                // Library buttons carry no parameter
                sThisParam = null;
            }

            // createPersonalButtonEntry may shift slots and change iButtonIdx, so the writes below
            // must come after it to land in the right slot.
            if (iInputBuilderMode == 1) {

                createPersonalButtonEntry();

                sPersonalButtonTypes[iButtonIdx] = sThisType;
                sPersonalButtonCaptions[iButtonIdx] = sThisCaption;
                sPersonalButtonImages[iButtonIdx] = sThisImage;
                sPersonalButtonParams[iButtonIdx] = sThisParam;
                savePersonalButtonsAndFinish();

            } else {

                // Same ordering as the personal path: the slot shift and any index change happen
                // before the slot is written.
                createButtonEntry();

                String sSource;
                sSource = ((TextInputEditText) findViewById(R.id.tieUrlSource)).getText().toString().trim();

                // These are static arrays shared with MainActivity; mode and description are
                // passed through from the Intent unchanged.
                MainActivity.sLBNapp_typeOrignial[iButtonIdx] = sThisType;
                MainActivity.sLBNapp_caption[iButtonIdx] = sThisCaption;
                MainActivity.sLBNapp_mode[iButtonIdx] = sInputButtonMode;
                MainActivity.sLBNapp_image[iButtonIdx] = sThisImage;
                MainActivity.sLBNapp_url[iButtonIdx] = sThisParam;
                MainActivity.sLBNapp_desc[iButtonIdx] = sInputButtonDesc;

                // Checked languages are joined with commas, e.g. Mandarin and English give ",m,e",
                // which the leading-comma cut turns into "m,e"; none checked gives "".
                String sLang = "";
                sLang = sLang + ((((CheckBox) findViewById(R.id.cbMandarin))).isChecked() ? ",m" : "");
                sLang = sLang + ((((CheckBox) findViewById(R.id.cbCantonese))).isChecked() ? ",c" : "");
                sLang = sLang + ((((CheckBox) findViewById(R.id.cbEnglish))).isChecked() ? ",e" : "");
                if (sLang.length() > 0)
                    sLang = sLang.substring(1);
                MainActivity.sLBNapp_lang[iButtonIdx] = sLang;
                MainActivity.sLBNapp_source[iButtonIdx] = sSource;
                // Passing null for the main activity makes the save callback set the reload result
                // and finish this activity once the server accepts the XML.
                saveButtonConstruct(this, ctx,null, bEditLibraryXml);
            }

        }

    }

    /**
     * Linear search by type name over column 0; returns the requested column of the first match or
     * "" when the type is not in the table, so callers compare the result rather than test for
     * null.
     */
    public static String getSpecialTypeField(String sType, int iField) {

        int iSize = sSpecialButtonlist.length;

        for(int ii=0; ii<iSize; ii++) {
            if(sType.equals(sSpecialButtonlist[ii][0])) {
                return sSpecialButtonlist[ii][iField];
            }
        }

        return "";

    }

    /**
     * The grid is cleared first; when permission is missing, checkContactsPermission asks for it
     * and onRequestPermissionsResult builds the grid later.
     */
    private void showWhatsappContactsList() {
        llContainerApps.removeAllViews();
        if (checkContactsPermission()) {
            showContactsMenu();
            MainActivity.crossFade(ctx, llContainerApps, clContainerBuilder);
        }
    }

    /**
     * Builds a tile grid with a cancel tile first and then one tile per contact data row whose
     * MIME type matches the chosen call type. Each contact tile carries "name:rowId" in its tag,
     * and tapping it loads that contact into the form as a complex parameter.
     */
    private void showContactsMenu() {

        LayoutInflater inflater = LayoutInflater.from(ctx);
        LinearLayout llLayout, llAppContainer = (LinearLayout) inflater.inflate(R.layout.app_item_container, llContainerApps, false);
        ImageView ivApp = (ImageView) inflater.inflate(R.layout.app_item_image, llContainerApps, false);
        TextView tvApp = (TextView) inflater.inflate(R.layout.app_item_caption, llContainerApps, false);

        llAppContainer.addView(ivApp);
        llAppContainer.addView(tvApp);

        AssetManager assetManager = getAssets();
        InputStream istr;

        try {
            // The cancel tile uses a bundled asset image; an asset read failure skips to the catch
            // and the grid stays incomplete.
            istr = assetManager.open("construct.png");
            Bitmap bitmapThis = BitmapFactory.decodeStream(istr);
            istr.close();

            ivApp.setImageBitmap(bitmapThis);
            tvApp.setText(ctx.getString(R.string.cancel));
            llAppContainer.setOnClickListener(v -> MainActivity.crossFade(ctx, clContainerBuilder, llContainerApps));

            tvAppsButton[0] = llAppContainer;

            int jj = 1;

            // One bitmap is decoded once and shared by all contact tiles.
            istr = assetManager.open(iWhatsappCallType == WA_VIDEO_CALL ? "whatsappv.png":"whatsappa.png");
            bitmapThis = BitmapFactory.decodeStream(istr);
            istr.close();

            long _id;
            String displayName, mimeType;

            String[] projection = {
                    ContactsContract.Data._ID,
                    ContactsContract.Data.DISPLAY_NAME,
                    ContactsContract.Data.MIMETYPE
            };
            ContentResolver resolver = ctx.getContentResolver();

            // All data rows are read in display-name order and filtered in the loop, so the grid
            // is alphabetical by name.
            Cursor cursor = resolver.query(
                    ContactsContract.Data.CONTENT_URI,
                    projection,
                    null,
                    null,
                    ContactsContract.Data.DISPLAY_NAME
            );

            while (cursor.moveToNext()) {

                // Read this contact data row
                _id = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data._ID));
                displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                mimeType = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));

                // Each WhatsApp call type is stored as its own contact data row with a distinct
                // MIME type, so the filter keeps exactly the rows for the chosen call type.
                if ((iWhatsappCallType == WA_VOICE_CALL && mimeType.equals("vnd.android.cursor.item/vnd.com.whatsapp.voip.call")) ||
                        ((iWhatsappCallType == WA_VIDEO_CALL && mimeType.equals("vnd.android.cursor.item/vnd.com.whatsapp.video.call")))) {

                    llLayout = (LinearLayout) inflater.inflate(R.layout.app_item_container, llContainerApps, false);

                    ivApp = (ImageView) inflater.inflate(R.layout.app_item_image, llContainerApps, false);
                    tvApp = (TextView) inflater.inflate(R.layout.app_item_caption, llContainerApps, false);
                    llAppContainer = llLayout;

                    llAppContainer.addView(ivApp);
                    llAppContainer.addView(tvApp);

                    llAppContainer.setId(jj);
                    // Example: name "Ann" with row id 1234 gives tag "Ann:1234"; the click handler
                    // splits at the first colon into caption "Ann" and parameter "1234".
                    llAppContainer.setTag(displayName + ":" + Long.toString(_id));

                    tvApp.setText(displayName);
                    ivApp.setImageBitmap(bitmapThis);

                    llAppContainer.setOnClickListener(v -> {
                        String sTag= (String) v.getTag();
                        int iIdx = sTag.indexOf(":");
                        String sDisplayname = sTag.substring(0, iIdx);
                        ShowTypeCaptionParamContainer(iWhatsappCallType == WA_VIDEO_CALL ? "WhatsApp Video Call" :
                                        "WhatsApp Voice Call",
                                iWhatsappCallType == WA_VIDEO_CALL ? "WhatsApp Video Call" :
                                        "WhatsApp Voice Call",
                                sDisplayname,
                                sTag.substring(iIdx+1),
                                null,
                                true);
                        MainActivity.crossFade(ctx, clContainerBuilder, llContainerApps);
                    });

                    // jj ends as the tile count including the cancel tile, which the layout loop
                    // below uses.
                    tvAppsButton[jj++] = llAppContainer;

                }
            }

            cursor.close();

            LinearLayout  llRow = null;
            // Tiles are placed left to right into rows of 5 in landscape or 3 in portrait; e.g. 7
            // tiles in portrait give rows of 3, 3 and 1 with ids 1, 2 and 3.
            int iAppIdx, iButtonsPerRow =bIsLandscape ? 5 : 3, iRowId =1;
            for (iAppIdx = 0; iAppIdx < jj; iAppIdx++) {

                if (iAppIdx % iButtonsPerRow == 0) {
                    llRow = (LinearLayout) inflater.inflate(R.layout.bible_buttons_row, null);
                    llRow.setId(iRowId);
                    llContainerApps.addView(llRow);

                    iRowId++;
                }

                llRow.addView(tvAppsButton[iAppIdx]);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        MainActivity.crossFade(ctx, llContainerApps, clContainerBuilder);
    }

    /**
     * Build failures are only logged; the grid is still cross-faded in, possibly with fewer tiles.
     */
    private void showMyOwnAppsList() {
        llContainerApps.removeAllViews();
        try {
            buildAppsList();
        } catch (IOException e) {
            e.printStackTrace();
        }
        MainActivity.crossFade(ctx, llContainerApps, clContainerBuilder);
    }

    /**
     * Lists every launcher activity on the device as a tile, sorted by label, behind a cancel
     * tile; tapping an app loads a "My Own App" button whose parameter is "label:package".
     */
    private void buildAppsList() throws IOException {

        // Build a list of app icons.
        // Get a reference to the Android package manager
        PackageManager pm = ctx.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        LayoutInflater inflater = LayoutInflater.from(ctx);

        int iAppsCount = list.size();
        int iAppsShown = 0;
        LinearLayout llAppContainer = (LinearLayout) inflater.inflate(R.layout.app_item_container, llContainerApps, false);
        ImageView ivApp = (ImageView) inflater.inflate(R.layout.app_item_image, llContainerApps, false);
        TextView tvApp = (TextView ) inflater.inflate(R.layout.app_item_caption, llContainerApps, false);
        llAppContainer.addView(ivApp);
        llAppContainer.addView(tvApp);

        // First add the cancel button to the panel
        InputStream istr = getAssets().open("construct.png");
        Bitmap bitmapThis = BitmapFactory.decodeStream(istr);
        istr.close();
        ivApp.setImageBitmap(bitmapThis);
        tvApp.setText(ctx.getString(R.string.cancel));
        llAppContainer.setOnClickListener(v -> MainActivity.crossFade(ctx, clContainerBuilder, llContainerApps));
        // The cancel tile gets an empty label, which compares lower than any other label, so
        // sorting keeps it in slot 0.
        sAppIconLabel[0] = "";
        tvAppsButton[0] = llAppContainer;
        iAppsShown++;

        // Go through all installed apps
        for(int ii = 0; ii < iAppsCount; ii++) {

            // Get the title and icon of this app
            final ActivityInfo activityInfo = list.get(ii).activityInfo;
            ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);

            // The app's own package is left out of the list.
            if (componentName.getPackageName().equals("com.nordafen"))
                // Skip the program itself
                continue;

            // Build a layout to hold the image and the text for this icon
            // Make assumption that we have no more than what's allocated in the tvApps array
            llAppContainer = (LinearLayout) inflater.inflate(R.layout.app_item_container, llContainerApps, false);
            ivApp = (ImageView) inflater.inflate(R.layout.app_item_image, llContainerApps, false);
            tvApp = (TextView) inflater.inflate(R.layout.app_item_caption, llContainerApps, false);
            llAppContainer.addView(ivApp);
            llAppContainer.addView(tvApp);

            String sAppName = componentName.getPackageName();
            String sAppLabel = String.valueOf(activityInfo.loadLabel(pm));

            Drawable d = activityInfo.loadIcon(pm);
            bitmapThis = U.drawableToBitmap(d);

            // The id is the index in the query result, not the tile position, because skipped
            // entries leave gaps.
            llAppContainer.setId(ii);
            llAppContainer.setTag(sAppLabel + ":" + sAppName);
            tvApp.setText(sAppLabel);
            ivApp.setImageBitmap(bitmapThis);

            // Set tap handler
            llAppContainer.setOnClickListener(v -> {

                String sSelectedAppName= (String) v.getTag();
                int iIdx = sSelectedAppName.indexOf(":");
                String sLabel = sSelectedAppName.substring(0, iIdx);

                // The label fills both the type label and the caption, and the whole tag becomes
                // the parameter.
                ShowTypeCaptionParamContainer(sLabel, "My Own App",
                        sLabel, sSelectedAppName, null, true);

                MainActivity.crossFade(ctx, clContainerBuilder, llContainerApps);

            });

            sAppIconLabel[iAppsShown] = sAppLabel;
            tvAppsButton[iAppsShown++] = llAppContainer;

        }

        // Sort the labels
        for(int ii = 0; ii < iAppsShown; ii++) {
            for(int jj = ii + 1; jj < iAppsShown; jj++) {

                if (sAppIconLabel[ii].compareTo(sAppIconLabel[jj]) > 0) {

                    String sTemp = sAppIconLabel[ii]; sAppIconLabel[ii] = sAppIconLabel[jj]; sAppIconLabel[jj] = sTemp;

                    LinearLayout llTemp = null;
                    llTemp = tvAppsButton[ii]; tvAppsButton[ii] = tvAppsButton[jj]; tvAppsButton[jj] = llTemp;

                }

            }
        }

        // Add views to panel
        LinearLayout  llRow = null;
        // Same row layout as the contact grid.
        int iAppIdx, iButtonsPerRow =  bIsLandscape ? 5 : 3, iRowId =1;
        for (iAppIdx = 0; iAppIdx < iAppsShown; iAppIdx++) {

            if (iAppIdx % iButtonsPerRow == 0) {
                llRow = (LinearLayout) inflater.inflate(R.layout.bible_buttons_row, null);
                llRow.setId(iRowId);
                llContainerApps.addView(llRow);

                iRowId++;
            }

            llRow.addView(tvAppsButton[iAppIdx]);
        }

    }

    /**
     * Hides the ten form and builder panels; the apps grid and the builder container are not among
     * them because they are switched with crossFade instead.
     */
    private void hideAllPanels() {
        llDesignChoices.setVisibility(View.GONE);
        sbSlideShowBuilder.setVisibility(View.GONE);
        llContainerZoom.setVisibility(View.GONE);
        llProgramseries.setVisibility(View.GONE);
        llLibraryButtonContainer.setVisibility(View.GONE);
        llSpecialButtonDesignContainer.setVisibility(View.GONE);
        llTypeCaptionParamContainer.setVisibility(View.GONE);
        llButtonLibrary.setVisibility(View.GONE);
        llStep2.setVisibility(View.GONE);
        llStep3.setVisibility(View.GONE);
    }

    /**
     * Rechecking the not-selected radio lets the same type choice fire its listener again; picker
     * modes have no design choice and go straight to the library.
     */
    private void showLibraryOrDesign() {
        hideAllPanels();
        ((RadioButton) findViewById(R.id.rbbuttontypenotselected)).setChecked(true);
        if (iButtonMode == 0)
            llDesignChoices.setVisibility(View.VISIBLE);
        else
            showButtonLibrary();
    }

    /**
     * Resetting the language radio makes the user pick a language again, and that pick is what
     * starts getCategories.
     */
    private void showButtonLibrary() {
        hideAllPanels();
        llLibraryButtonContainer.setVisibility(View.VISIBLE);
        llButtonLibrary.setVisibility(View.VISIBLE);
        ((RadioButton) findViewById(R.id.rblangnotselected)).setChecked(true);
    }

    /**
     * Shows the category spinner for iCatCount entries from sCategories and sFolders, with a
     * placeholder at position 0; choosing a category fetches its buttons or its broadcast files.
     */
    private void showStep2(int iCatCount) {

        hideAllPanels();
        llLibraryButtonContainer.setVisibility(View.VISIBLE);
        llButtonLibrary.setVisibility(View.GONE);
        llStep2.setVisibility(View.VISIBLE);
        String sCatTitle = (String) getText(R.string.select_a_category_for_the_button);
        if (iButtonMode == 3)
            sCatTitle = (String) getText(R.string.select_a_category_for_the_program);
        else if (iButtonMode == 1)
            sCatTitle = (String) getText(R.string.select_a_category_for_slidshow_background_audio);
        else if (iButtonMode == 2)
            sCatTitle = (String) getText(R.string.select_a_category_for_transition_audio);
        tvSelectCatergory.setText(sCatTitle);

        Spinner spCategories= (Spinner) findViewById(R.id.sp_category);
        TextView tvThisView = (TextView) findViewById(R.id.tvselectedlanguage2);
        tvThisView.setText(sLanguage);

        List<String> sCatlist = new ArrayList<String>();
        sCatlist.add(getString(R.string.not_selected));
        for(int ii = 0; ii < iCatCount; ii++) {
            String sTx = sCategories[ii];
            // Church and broadcast entries get the domain appended, e.g. category "Church" with
            // the default domain shows as "Church--samplechurch".
            if (sFolders[ii].equals(CHURCHES_FOLDER) || sFolders[ii].equals(BROADCAST_FOLDER))
                sTx = sTx + "--" + SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME","samplechurch");
            sCatlist.add(sTx);
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ButtonActivity.this,
                R.layout.spinner_item, sCatlist);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spCategories.setAdapter(dataAdapter);

        // The listener ignores position 0, so the selection reset and any initial callback send no
        // request.
        spCategories.setSelection(0);
        spCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position!=0) {
                    int kk = position - 1;
                    sSelectedCategory = sCategories[kk];
                    sSelectedFolder = sFolders[kk];
                    // Position minus one indexes the arrays; the broadcast folder has its own
                    // fetch because its list comes from file names, not button records.
                    if (!sSelectedFolder.equals(BROADCAST_FOLDER))
                        getXmlFilesButtons(sSelectedFolder);
                    else
                        getBroadcastXmlFiles();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

    }

    private void showStep3(int iButtonCount) {

        // An empty list leaves the current panel in place and shows a dialog asking for another
        // category or language.
        if (iButtonCount == 0) {
            new AlertDialog.Builder(ButtonActivity.this, R.style.DefaultAlertDialogTheme)
                    .setIcon(R.drawable.nordafen) // default this to the NordaFen logo
                    .setTitle(ctx.getText(R.string.no_available_program))
                    .setMessage(ctx.getText(R.string.please_select_different_category_or_langauge))
                    .setPositiveButton(android.R.string.ok, null)
                    .create()
                    .show();
            return;
        }

        hideAllPanels();
        llLibraryButtonContainer.setVisibility(View.VISIBLE);
        llStep2.setVisibility(View.GONE);
        llStep3.setVisibility(View.VISIBLE);
        String sSelTitle = (String) getText(R.string.select_a_program);
        if (iButtonMode == 1)
            sSelTitle = (String) getText(R.string.select_a_slidshow_background_audio);
        else if (iButtonMode == 2)
            sSelTitle = (String) getText(R.string.select_a_transition_audio);
        tvSelectButton.setText(sSelTitle);

        TextView tvThisView = (TextView) findViewById(R.id.tvselectedlanguage3);
        tvThisView.setText(sLanguage);

        tvThisView = (TextView) findViewById(R.id.tvselectedcategory3);
        tvThisView.setText(sSelectedCategory);

        Spinner spLibraryPrograms = (Spinner) findViewById(R.id.sp_button);

        List<String> sButtonlist = new ArrayList<String>();
        sButtonlist.add(getString(R.string.not_selected));

        for (int ii = 0; ii < iButtonCount; ii++)
            sButtonlist.add(sButtonCaptions[ii]);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ButtonActivity.this,
                R.layout.spinner_item, sButtonlist);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spLibraryPrograms.setAdapter(dataAdapter);

        spLibraryPrograms.setSelection(0);
        spLibraryPrograms.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Audio picker modes return "type@url" of the chosen item; program mode returns a
                // library type string; only mode 0 loads the item into the form.
                if (position != 0) {
                    int kk = position - 1;
                    if (iButtonMode == 1 || iButtonMode == 2) {
                        Intent intentRestult = new Intent();
                        intentRestult.putExtra(RESULT_SLIDEFOLDER_CURRENT_PATH,
                                sButtonTypes[kk] + "@" + sButtonUrls[kk]);
                        setResult(RESULT_OK, intentRestult);
                        finish();
                    } else if (iButtonMode == 3) {
                        Intent intentRestult = new Intent();
                        // Example: path "news", file "daily.xml", caption "Morning" give
                        // "!/news/daily.xml@Morning"; an empty path gives "!daily.xml@Morning".
                        intentRestult.putExtra("EXTRA_PROGRAMSCHEDULER_ITEM",
                                "!" +
                                        (sPaths[kk].isEmpty() ? "" :
                                                "/" + sPaths[kk] + "/") +
                                        sFiles[kk] + "@" + sButtonCaptions[kk]);
                        setResult(RESULT_OK, intentRestult);
                        finish();
                    } else {
                        String sThisLabel, sThisType, sThisParam;
                        llLibraryButtonContainer.setVisibility(View.GONE);
                        llTypeCaptionParamContainer.setVisibility(View.VISIBLE);
                        llLanguage.setVisibility(View.GONE);

                        if (sSelectedFolder.equals(BROADCAST_FOLDER)) {
                            sThisLabel = "Broadcast";
                            sThisType = "Broadcast";
                            // Broadcast captions had "_BC" cut off in getBroadcastXmlFiles, so
                            // adding it back rebuilds the file name, e.g. caption "Easter" gives
                            // "_BCEaster".
                            sThisParam = "_BC" + sButtonCaptions[kk];
                        } else {
                            sThisLabel = sButtonCaptions[kk];
                            // Same "!/path/file@caption" form as the program result; it is split
                            // again at "@" when saved or prefilled.
                            sThisType = "!" + (sPaths[kk].isEmpty() ? "" :
                                    "/" + sPaths[kk] + "/") +
                                    sFiles[kk] + "@" + sButtonCaptions[kk];
                            sThisParam = "";
                        }

                        ShowTypeCaptionParamContainer(sThisLabel, sThisType,
                                sButtonCaptions[kk], sThisParam, null, false);

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    /**
     * Swaps one panel for another without going through hideAllPanels, so other panels keep their
     * visibility.
     */
    private void flipPanelViews(View vwIn, View vwOut) {
        vwOut.setVisibility(View.GONE);
        vwIn.setVisibility(View.VISIBLE);
    }

    private void showSlideshow(String sMyParams) {

        if (sMyParams != null) {
            new SlideshowSpecs(sMyParams);
        }

        hideAllPanels();
        sbSlideShowBuilder.setVisibility(View.VISIBLE);
        sbSlideShowBuilder.setTitle(getString(R.string.building_a_slideshow_button));
        // The builder is filled from the form's current caption and image and from the stored
        // parameter parsed by SlideshowSpecs; the album label and image are seeded from the same
        // fields.
        sbSlideShowBuilder.setFields( tieCurrentButtonCaption.getText().toString(),
                                        tvImageParam.getText().toString(), new SlideshowSpecs(sMyParams),
                                        -1, false);
        sbSlideShowBuilder.setGoogleAlbumLabel(tieCurrentButtonCaption.getText().toString());
        sbSlideShowBuilder.setGoogleAlbumImage(tvImageParam.getText().toString().trim());

    }

    /**
     * Lists the special types in table order, leaving out personal-only rows unless
     * iInputBuilderMode is nonzero; picking one opens its sub-editor or loads it straight into the
     * form.
     */
    private void showSpecialButtonSelector() {

        // Show the special button desindg panel
        hideAllPanels();
        llSpecialButtonDesignContainer.setVisibility(View.VISIBLE);

        // Populate the spinner; personal-only types are left out unless building personal buttons
        List<String> sButtonlist = new ArrayList<String>();
        sButtonlist.add(getString(R.string.not_selected));
        int iSize = sSpecialButtonlist.length;
        for (int ii = 0; ii < iSize; ii++)
            if (iInputBuilderMode != 0 || !sSpecialButtonlist[ii][SPECIAL_BUTTON_INDEX_ISPERSONAL].equals("1"))
                sButtonlist.add(ctx.getResources().getString(Integer.parseInt(sSpecialButtonlist[ii][SPECIAL_BUTTON_INDEX_CAPHINT])));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ButtonActivity.this,
                R.layout.spinner_item, sButtonlist);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spSpecialButtonTypes.setAdapter(dataAdapter);

        spSpecialButtonTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // A one-shot flag: when set, one selection event is swallowed and the flag
                // cleared.
                if (bSuppressItemSelect) {
                    bSuppressItemSelect = false;
                    return;
                }
                bSuppressItemSelect = false;

                if(position!=0) {

                    llTypeCaptionParamContainer.setVisibility(View.VISIBLE);
                    llLanguage.setVisibility(bEditLibraryXml ? View.VISIBLE : View.GONE);
                    // Starts at the first row name as a fallback before the search below.
                    String s = sSpecialButtonlist[0][0];
                    // Maps the spinner position back to a table row by skipping the rows that were
                    // filtered out. Example in builder mode 0: the first four rows are
                    // personal-only, so position 1 gives kk 0 and selects "Jitsi Url", and
                    // position 2 selects "Program Series".
                    int kk = position - 1;
                    int iSize=sSpecialButtonlist.length;

                    // Get the Kth type
                    for(int ii=0; ii<iSize; ii++) {
                        if (iInputBuilderMode==0 && sSpecialButtonlist[ii][SPECIAL_BUTTON_INDEX_ISPERSONAL].equals("1"))
                            continue;
                        if (kk>0)
                            kk--;
                        else {
                            s = sSpecialButtonlist[ii][0];
                            break;
                        }
                    }

                    // Handle the different intention
                    switch (s) {
                        case "Program Series":
                            showProgramseries("", "");
                            break;
                        case "Slideshow":
                            showSlideshow("");
                            break;
                        case "WhatsApp Video Call":
                            iWhatsappCallType = WA_VIDEO_CALL;
                            showWhatsappContactsList();
                            break;
                        case "WhatsApp Voice Call":
                            iWhatsappCallType = WA_VOICE_CALL;
                            showWhatsappContactsList();
                            break;
                        case "Zoom Url":
                            showZoomLinks("", "");
                            break;
                        case "My Own App":
                            showMyOwnAppsList();
                            break;
                        case "SubmenuFile":
                            buildSubmenu();
                            break;
                        default:
                            ShowTypeCaptionParamContainer(s, s, "", "", null, false);
                    }

                } else {
                    // The placeholder hides the form and disables the finish button so nothing
                    // half-chosen can be saved.
                    hideTypeCaptionParamContainer();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Resets the spinner to the placeholder each time the selector is opened.
        spSpecialButtonTypes.setSelection(0);

    }

    /**
     * Disabling the finish button keeps saveCurrentButtonSettings from running while no type is
     * shown.
     */
    private void hideTypeCaptionParamContainer() {
        llTypeCaptionParamContainer.setVisibility(View.GONE);
        bnCurrentButtonFinish.setEnabled(false);
    }

    /**
     * Every selection path ends here: it records sType as the selected type, resets the parameter
     * rows to the simple layout, and fills the fields. A null sImage leaves the image field as it
     * was, and bIsComplexParam swaps the editable parameter for the read-only box.
     */
    private void ShowTypeCaptionParamContainer(String sLabel, String sType, String sCaption,
                                               String sParam, String sImage, boolean bIsComplexParam) {

        sSelectedButtonType = sType;

        // The language panel is only needed when loading a button for editing library xml
        llTypeCaptionParamContainer.setVisibility(View.VISIBLE);
        llLanguage.setVisibility(bEditLibraryXml ? View.VISIBLE : View.GONE);
        llCurrentButtonParam.setVisibility(View.VISIBLE);
        llCurrentButtonComplexParam.setVisibility(View.GONE);
        bnCurrentButtonFinish.setEnabled(true);

        // Setup fields
        if (sSelectedButtonType.equals("Broadcast") || sType.startsWith("!")) {
            llCurrentButtonParam.setVisibility(View.GONE);
            tieCurrentButtonParam.setText(sParam == null ? "" : sParam);
            tvCurrentButtonTypeLabel.setText(sLabel);
            tieCurrentButtonCaption.setText(sCaption);
            tieCurrentButtonParam.setText(sParam);
        } else {
            tvCurrentButtonTypeLabel.setText(sLabel);
            String sParHint = getMyAppsParHint(ctx, sType);
            // A null hint means the type takes no parameter (Phone, YouTube Search, YouTube
            // Subscription) or is not in the table, so the row stays hidden.
            if (sParHint == null) {
                llCurrentButtonParam.setVisibility(View.GONE);
            } else {
                ((TextInputLayout) findViewById(R.id.tilCurrentButtonParam)).setHint(getString(R.string.hint_button_param) + ": " + sParHint);
                // An empty value is shown as a single space; the save trims it back to "".
                tieCurrentButtonParam.setText(sParam.isEmpty() ? " " : sParam);
                tieCurrentButtonParam.setEnabled(true);
            }
            // Use the existing caption or the default hint
            String sCapHint = getMyAppsCapHint(ctx, sType);
            // An empty caption is replaced by the type's default caption from column 3.
            tieCurrentButtonCaption.setText(sCaption.isEmpty() ? sCapHint : sCaption);
        }

        if (sImage != null)
            tvImageParam.setText(sImage.isEmpty() ? " " : sImage);
        // Complex parameters are shown read-only and edited only through clickedComplexParam.
        if (bIsComplexParam) {
            llCurrentButtonParam.setVisibility(View.GONE);
            llCurrentButtonComplexParam.setVisibility(View.VISIBLE);
            tvComplexParam.setText(sParam);
        }

    }

    /**
     * Offers image sources in a single-choice dialog. YouTube channel types with a parameter get
     * two extra channel-logo choices at the top, and only personal builds get the "image on this
     * device" choice; the click handler maps both layouts onto one index scheme before acting.
     */
    private void showImageSelector() {

        String[] arChoices;
        boolean bUseChannelLabel;
        String sChannelId = "";

        String sParam = tieCurrentButtonParam.getText().toString().trim();
        bUseChannelLabel = !sParam.isEmpty() &&
                (sSelectedButtonType.equals("Youtube Channel Main") ||
                sSelectedButtonType.equals("Youtube Channel Live") ||
                sSelectedButtonType.equals("Youtube Channel Playlists") ||
                sSelectedButtonType.equals("Youtube Channel Videos"));
        if (bUseChannelLabel) {

            String[] arrChannelSpecs = sParam.split(":", 2);
            sChannelId = arrChannelSpecs[0];
            // An invalid channel id ends here without opening the dialog.
            if (!YtHelper.validateChannelId(ButtonActivity.this, ctx, sChannelId))
                return;

        }

        if (iInputBuilderMode == 1)
            arChoices = bUseChannelLabel ? new String[]{
                    ctx.getString(R.string.use_channel_logo_and_id),
                    ctx.getString(R.string.use_channel_logo),
                    ctx.getString(R.string.upload_image_on_device),
                    ctx.getString(R.string.choose_a_image_on_this_device),
                    ctx.getString(R.string.choose_uploaded_images),
                    ctx.getString(R.string.choose_library_images),
                    ctx.getString(R.string.cancel)} :
                    new String[] {
                        ctx.getString(R.string.upload_image_on_device),
                        ctx.getString(R.string.choose_a_image_on_this_device),
                        ctx.getString(R.string.choose_uploaded_images),
                        ctx.getString(R.string.choose_library_images),
                        ctx.getString(R.string.cancel)};
        else
            arChoices = bUseChannelLabel ? new String[]{
                    ctx.getString(R.string.use_channel_logo_and_id),
                    ctx.getString(R.string.use_channel_logo),
                    ctx.getString(R.string.upload_image_on_device),
                    ctx.getString(R.string.choose_uploaded_images),
                    ctx.getString(R.string.choose_library_images),
                    ctx.getString(R.string.cancel)} :
                    new String[] {
                    ctx.getString(R.string.upload_image_on_device),
                    ctx.getString(R.string.choose_uploaded_images),
                    ctx.getString(R.string.choose_library_images),
                    ctx.getString(R.string.cancel)};

        boolean bChannelChoices = bUseChannelLabel;
        String finalSChannelId = sChannelId;
        new AlertDialog.Builder(ButtonActivity.this, R.style.DefaultAlertDialogTheme)
                .setIcon(R.drawable.nordafen)
                .setTitle(Html.fromHtml("<font color='#0000FF'>" + ctx.getText(R.string.image_selector) + "<font>"))
                .setSingleChoiceItems(arChoices,-1,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Choice 0 replaces both caption and image from the channel, choice 1 only
                        // the image, because bUseYoutubeId is passed as the caption flag.
                        if (bChannelChoices && which <= 1) {

                            bUseYoutubeId = which == 0;

                            setYtChannelImageAndCaption(finalSChannelId, bUseYoutubeId, true);

                            dialog.dismiss();
                            return;

                        } else if (bChannelChoices) {
                            // Removing the two channel choices makes the remaining indexes match
                            // the plain lists.
                            which -= 2;
                        }

                        // The "image on this device" choice only exists for personal buttons
                        if (which > 0 &&
                                iInputBuilderMode != 1)
                            which++;

                        Intent i = new Intent(ctx, SlideFolderActivity.class);
                        // This also clears bSettingUpSubmenu, so the result of request 975 is
                        // treated as an image path.
                        setSliderFolderActivityUser(i);
                        i.putExtra("EXTRA_SLIDEFOLDER_MODE", 1);
                        i.putExtra("EXTRA_SLIDEFOLDER_CURRENT_PATH",
                                tvImageParam.getText().toString().trim());
                        switch (which) {
                            case 0:
                                // Upload goes through the label prompt, which starts the selector
                                // itself with request 974.
                                promptImageLabelAndGoSelector(ButtonActivity.this, ctx, i);
                                dialog.dismiss();
                                return;
                            case 1:
                                i.putExtra("EXTRA_SLIDEFOLDER_LOCATION", 0);
                                break;
                            case 2:
                                i.putExtra("EXTRA_SLIDEFOLDER_LOCATION", 1);
                                break;
                            case 3:
                                i.putExtra("EXTRA_SLIDEFOLDER_LOCATION", 3);
                                break;
                            default:
                                dialog.dismiss();
                                return;
                        }

                        // onActivityResult puts the returned path into the image field.
                        startActivityForResult(i, 975);
                        dialog.dismiss();

                    }
                })
                .create()
                .show();
    }

    /**
     * Fetches channel data by id and, when flagged, replaces the caption and the image field. The
     * caption is the title, or the description when the title is empty, cut to 40 characters and
     * followed by the last word of the type, e.g. title "Daily Devotions" with "Youtube Channel
     * Live" gives "Daily Devotions (Live)". A null result changes nothing, and a missing JSON key
     * stops after any field already set.
     */
    private void setYtChannelImageAndCaption(String sChannelId, boolean bIsDefaultCaption, boolean bImage) {

        try {

            JSONObject jObj = YtHelper.getYtChannelJson(sChannelId);
            if (jObj!= null) {
                // Use the live caption
                if (bIsDefaultCaption) {
                    String sTtl = jObj.getString("title");
                    if (sTtl.isEmpty())  sTtl = jObj.getString("desc");
                    int endIndex = Math.min(40, sTtl.length());
                    sTtl = sTtl.substring(0, endIndex);
                    tieCurrentButtonCaption.setText(sTtl + " (" +
                            sSelectedButtonType.substring(sSelectedButtonType.lastIndexOf(" ") + 1) + ")");
                }

                // If no user-specified image, we also use the live image
                if (bImage)
                    tvImageParam.setText(jObj.getString("image"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * When the storage permission check passes at once, the choices are shown with local media
     * allowed; otherwise they are shown only through the helper's callbacks.
     */
    private void buildSubmenu() {
        FileManagerPermHelper fph =  new FileManagerPermHelper(this, ctx) {
            @Override
            protected void onPermissionGranted() {
                showSubmenuChoices(true);
            }
            @Override
            protected void onPermissionNotGranted() {
                showSubmenuChoices(false);
            }
        };

        if (fph.checkManageStoragePermission())
            showSubmenuChoices(true);

    }

    /**
     * The prompt object decides which choices appear and at which index, depending on
     * bLocalAllowed, so the click handler compares against the indexes it reports rather than
     * fixed numbers. The cancel index matches none of the branches, so choosing it only closes the
     * dialog.
     */
    private void showSubmenuChoices(boolean bLocalAllowed) {
        // Prompt for a menu type
        F.OnlineOrMediaPrompt oomPrompt = new F.OnlineOrMediaPrompt(bLocalAllowed);
        oomPrompt.setUpSubmenuChoices(ctx);
        int iFinalChoiceSystemSubmenu = oomPrompt.iChoiceSystemSubmenu;
        int iFinalChoiceChurchSubmenu = oomPrompt.iChoiceChurchSubmenu;
        int iFinalChoiceDownloadMainMenu = oomPrompt.iChoiceDownloadMainMenu;
        int iFinalChoiceSDCardMainMenu = oomPrompt.iChoiceSDCardMainMenu;
        int iFinalChoicePlayDownload = oomPrompt.iChoicePlayDownload;
        int iFinalChoicePlaySDCard = oomPrompt.iChoicePlaySDCard;
        int iChoiceCancel = oomPrompt.iChoiceCancel;

        new AlertDialog.Builder(ButtonActivity.this, R.style.DefaultAlertDialogTheme)
                .setIcon(R.drawable.nordafen)
                .setTitle(ctx.getText(R.string.set_up_submenu))
                .setSingleChoiceItems(oomPrompt.arrFinalChoices,-1,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        if (which==iFinalChoiceSystemSubmenu)   {
                            // System Submenu
                            showMySubmenuList(0, true);
                        } else if (which==iFinalChoiceChurchSubmenu) {
                            // Church Submenu
                            showMySubmenuList(0, false);
                        } else if (which==iFinalChoiceDownloadMainMenu) {
                            // Device Download Main Menu
                            showMySubmenuList(1, false);
                        }  else if (which==iFinalChoiceSDCardMainMenu) {
                            showMySubmenuList(2, false);
                        } else if (which==iFinalChoicePlayDownload) {
                            // Local media buttons need no folder pick: the parameter is a fixed
                            // marker and the caption comes from a string resource.
                            setSubmenuButtonParamWithLocalMedia((String) ctx.getText(R.string.play_download_media),
                                    "DOWNLOAD!");
                        } else if (which==iFinalChoicePlaySDCard) {
                            setSubmenuButtonParamWithLocalMedia((String) ctx.getText(R.string.play_sdcard_media),
                                    "SDCARD!");
                        }
                    }
                })
                .create()
                .show();
    }

    private void setSubmenuButtonParamWithLocalMedia(String sCaption, String sPath) {
        ShowTypeCaptionParamContainer("SubmenuFile",
                "SubmenuFile",
                sCaption,
                sPath,
                null,
                true);
    }

    /**
     * setSliderFolderActivityUser clears bSettingUpSubmenu, so the flag is set after that call so
     * that onActivityResult builds a submenu button from the returned path.
     */
    private void showMySubmenuList(int iSubmenuType, boolean bIsSystemSubMenus) {
        // Let the slide folder activity pick a submenu; the path comes back in onActivityResult
        Intent i = new Intent(ctx, SlideFolderActivity.class);
        setSliderFolderActivityUser(i);
        bSettingUpSubmenu = true;
        i.putExtra("EXTRA_SLIDEFOLDER_IS_SYSTEM_SUBMENUS", bIsSystemSubMenus);
        i.putExtra("EXTRA_SLIDEFOLDER_MODE", 1);
        i.putExtra("EXTRA_SLIDEFOLDER_LOCATION", 4);
        i.putExtra("EXTRA_SLIDEFOLDER_SUBMENUS_THIS_DEVICE", iSubmenuType);
        i.putExtra("EXTRA_SLIDEFOLDER_CURRENT_PATH",
                tvImageParam.getText().toString().trim());

        startActivityForResult(i, 975);

    }

    /**
     * Static so other activities can reuse it with their own Intent; the result comes back to
     * actThis under request 974. Users whose domain is "system" get a message instead, and a blank
     * label shows a message without starting the selector.
     */
    public static void promptImageLabelAndGoSelector(Activity actThis, Context ctx, Intent i) {

        // Uploading images is only for church users
        if (SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME","samplechurch").
                equals("system")) {
            U.showWBMessageBox(actThis, ctx, ctx.getString(R.string.feature_not_allowed_for_non_church_users));
            return;
        }

        final EditText input = new EditText(actThis);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        new AlertDialog.Builder(actThis, R.style.DefaultAlertDialogTheme)
                .setIcon(R.drawable.nordafen)
                .setTitle(ctx.getText(R.string.enter_image_label))
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String sImageLabel = input.getText().toString().trim();
                        if (!sImageLabel.isEmpty()) {
                            // Go to select the image to upload
                            i.putExtra("EXTRA_SLIDEFOLDER_LOCATION", 2);
                            i.putExtra("EXTRA_SLIDEFOLDER_UPLOAD_IMAGE_LABEL", sImageLabel);
                            actThis.startActivityForResult(i, 974);
                            dialog.dismiss();
                        } else {
                            U.showWBMessageBox(actThis,ctx,ctx.getString(R.string.must_enter_a_image_label));
                        }
                    }
                })
                .setNegativeButton((String) ctx.getText(R.string.cancel),null)
                .create()
                .show();
    }

    /**
     * Adds the user's credentials to a SlideFolderActivity Intent: personal builds use the
     * password and email passed in by the caller, other builds use the stored login. It also
     * clears bSettingUpSubmenu as a side effect, which callers rely on.
     */
    private void setSliderFolderActivityUser(Intent i) {

        bSettingUpSubmenu = false;
        i.putExtra("EXTRA_SLIDEFOLDER_PERSONAL", iInputBuilderMode == 1);
        if (iInputBuilderMode == 1) {
            i.putExtra("EXTRA_SLIDEFOLDER_CEPASSWORD", sInputCEPassword);
            i.putExtra("EXTRA_SLIDEFOLDER_CONTACTEMAIL", sInputContactEmail);
        } else {
            i.putExtra("EXTRA_SLIDEFOLDER_CEPASSWORD",
                    SagedPref.Get(ctx).getString("PREF_LOGIN_PASSWORD", ""));
            i.putExtra("EXTRA_SLIDEFOLDER_CONTACTEMAIL",
                    SagedPref.Get(ctx).getString("PREF_LOGIN_EMAIL", ""));
        }

    }

    /**
     * Shows the program-series editor for a spec "types##captions##durations" and sums the
     * durations, skipping -1 entries. Example: durations "30==-1==15" total 45. The finish button
     * is enabled only when a spec is present; each click handler is set again on every call and
     * replaces the previous one.
     */
    private void showProgramseries(String sMyCap, String sMyParams) {
        hideAllPanels();

        llProgramseries.setVisibility(View.VISIBLE);

        tvProgramseriesTotalTime = (TextView)findViewById(R.id.tvprogramseriestotaltime);
        tvProgramseriesSpec = (TextView)findViewById(R.id.tvprogramseriesspec);
        tvProgramseriesSpec.setText(sMyParams);
        if (!sMyParams.isEmpty()) {
            String[] arrParams = sMyParams.split("##", 3);
            String[] arrDu = arrParams[2].split("==");
            int iDu, iDuCount = arrDu.length, iTotalDuration = 0;
            for(int ii =0; ii < iDuCount; ii++) {
                iDu = Integer.parseInt(arrDu[ii]);
                if (iDu != -1) iTotalDuration = iTotalDuration + iDu;
            }
            tvProgramseriesTotalTime.setText(iTotalDuration + " " + getText(R.string.minutes_short));
            bnProgramSeriesFinish.setEnabled(true);
        } else {
            bnProgramSeriesFinish.setEnabled(false);
        }

        tiProgramseriesCaptionEdit = ((TextInputLayout) findViewById(R.id.tiprogramseriescaption)).getEditText();
        // An empty caption defaults to the literal "Program Series".
        tiProgramseriesCaptionEdit.setText(sMyCap.isEmpty() ? "Program Series" : sMyCap);
        findViewById(R.id.ibprogramseriesclear).setOnClickListener(view -> {
            tvProgramseriesSpec.setText("");
            tvProgramseriesTotalTime.setText("");
            bnProgramSeriesFinish.setEnabled(false);
        });
        tvProgramseriesSpec.setOnClickListener(view -> setProgramseries());
        findViewById(R.id.ibprogramseriesedit).setOnClickListener(view -> setProgramseries());
        findViewById(R.id.tvsetprogramseriesspec).setOnClickListener(view -> setProgramseries());

        // Navigation
        findViewById(R.id.bnprogramseriescancel).setOnClickListener(view -> {
            // Same back-navigation rule as the other sub-editors: no type yet means the first
            // screen, otherwise the form.
            if (sSelectedButtonType.isEmpty())
                showLibraryOrDesign();
            else
                flipPanelViews(llTypeCaptionParamContainer,llProgramseries);
        });
        bnProgramSeriesFinish.setOnClickListener(view -> {
            String sProgramSpec = (String) tvProgramseriesSpec.getText(),
                    sProgramCaption = tiProgramseriesCaptionEdit.getText().toString().trim();

            // Both the spec and the caption are required before the series is loaded into the form
            // as a complex parameter.
            if (sProgramSpec.isEmpty() || sProgramCaption.isEmpty()) {

                new AlertDialog.Builder(ButtonActivity.this, R.style.DefaultAlertDialogTheme)
                        .setIcon(R.drawable.nordafen)
                        .setTitle(ctx.getText(R.string.programseries_error))
                        .setMessage(ctx.getText(R.string.please_set_the_programseries))
                        .setPositiveButton(android.R.string.ok, null)
                        .create()
                        .show();

            } else {
                hideAllPanels();
                ShowTypeCaptionParamContainer("Program Series",
                        "Program Series",
                        sProgramCaption,
                        sProgramSpec,
                        null,
                        true);
            }

        });
    }

    /**
     * Passes the current spec to ProgramSchedulerActivity split into its three "##" parts; with an
     * empty spec the scheduler starts without extras. Its result is handled in onActivityResult.
     */
    private void setProgramseries() {

        String sProgramSpec = (String) tvProgramseriesSpec.getText();
        Intent i = new Intent(ctx, ProgramSchedulerActivity.class);
        if (!sProgramSpec.isEmpty()) {
            String[] arrParams = sProgramSpec.split("##", 3);
            i.putExtra("EXTRA_PROGRAMSCHEDULER_TYPES", arrParams[0]);
            i.putExtra("EXTRA_PROGRAMSCHEDULER_CAPTIONS", arrParams[1]);
            i.putExtra("EXTRA_PROGRAMSCHEDULER_DURATIONS", arrParams[2]);
        }

        startActivityForResult(i, ProgramSchedulerActivity.PROGRAMSCHEDULER_REQUEST_CODE);

    }

    /**
     * Shifts the 16 shared MainActivity slots before the save writes slot iButtonIdx. Flag 2 with
     * index 3 copies slots 3 to 14 into 4 to 15, dropping old slot 15, then writes slot 4. Flag 1
     * with index 3 copies slots 1 and 2 into 0 and 1, dropping old slot 0, then writes slot 2;
     * flag 1 with index 0 moves every slot down one and writes slot 0. Any other flag overwrites
     * the slot in place.
     */
    private void createButtonEntry() {

        switch (iInsertFlag) {
            case 2:
                if (iButtonIdx < 16) {
                    for (int ii = 15; ii > iButtonIdx; ii--) {
                        MainActivity.sLBNapp_typeOrignial[ii] = MainActivity.sLBNapp_typeOrignial[ii - 1];
                        MainActivity.sLBNapp_caption[ii] = MainActivity.sLBNapp_caption[ii - 1];
                        MainActivity.sLBNapp_mode[ii] =  MainActivity.sLBNapp_mode[ii - 1];
                        MainActivity.sLBNapp_image[ii] =  MainActivity.sLBNapp_image[ii - 1];
                        MainActivity.sLBNapp_url[ii] =  MainActivity.sLBNapp_url[ii - 1];
                        MainActivity.sLBNapp_desc[ii] =  MainActivity.sLBNapp_desc[ii - 1];
                        MainActivity.sLBNapp_lang[ii] =  MainActivity.sLBNapp_lang[ii - 1];
                        MainActivity.sLBNapp_source[ii] =  MainActivity.sLBNapp_source[ii - 1];
                    }
                    iButtonIdx++;
                }
                break;
            case 1:
                if (iButtonIdx > 0) {
                    // Insert above button entry at iButtonIdx
                    for (int ii = 1; ii < iButtonIdx; ii++) {
                        MainActivity.sLBNapp_typeOrignial[ii - 1] = MainActivity.sLBNapp_typeOrignial[ii];
                        MainActivity.sLBNapp_caption[ii - 1] = MainActivity.sLBNapp_caption[ii];
                        MainActivity.sLBNapp_mode[ii - 1] = MainActivity.sLBNapp_mode[ii];
                        MainActivity.sLBNapp_image[ii - 1] = MainActivity.sLBNapp_image[ii];
                        MainActivity.sLBNapp_url[ii - 1] = MainActivity.sLBNapp_url[ii];
                        MainActivity.sLBNapp_desc[ii - 1] = MainActivity.sLBNapp_desc[ii];
                        MainActivity.sLBNapp_lang[ii - 1] = MainActivity.sLBNapp_lang[ii];
                        MainActivity.sLBNapp_source[ii - 1] = MainActivity.sLBNapp_source[ii];
                    }
                    iButtonIdx--;
                } else {
                    // Move all below
                    for (int ii = 15; ii > 0; ii--) {
                        MainActivity.sLBNapp_typeOrignial[ii] = MainActivity.sLBNapp_typeOrignial[ii - 1];
                        MainActivity.sLBNapp_caption[ii] = MainActivity.sLBNapp_caption[ii - 1];
                        MainActivity.sLBNapp_mode[ii] =  MainActivity.sLBNapp_mode[ii - 1];
                        MainActivity.sLBNapp_image[ii] =  MainActivity.sLBNapp_image[ii - 1];
                        MainActivity.sLBNapp_url[ii] =  MainActivity.sLBNapp_url[ii - 1];
                        MainActivity.sLBNapp_desc[ii] =  MainActivity.sLBNapp_desc[ii - 1];
                        MainActivity.sLBNapp_lang[ii] =  MainActivity.sLBNapp_lang[ii - 1];
                        MainActivity.sLBNapp_source[ii] =  MainActivity.sLBNapp_source[ii - 1];
                    }
                }
                break;
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {}

    /**
     * Resets a spinner that lost its selection back to the placeholder.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        parent.setSelection(0);
    }

    /**
     * Requests the category list for iLevel with a GET and stores each record's "n" and "f" into
     * sCategories and sFolders, skipping the broadcast folder when picking a program item. A JSON
     * "error" key or a network error shows a toast and leaves the panels as they are; success
     * moves on to showStep2.
     */
    private void getCategories(final int iLevel) {
        String tag_string_rereq = "Get Categories";
        String sPageURL = G.GETCATEGORIES_PAGE_URL + iLevel;
        StringRequest strReq = new StringRequest(Request.Method.GET,
                sPageURL, response -> {
            try {
                JSONObject jObj = new JSONObject(response);
                if (jObj.has("error")) {
                    String errorMsg = jObj.getString("message");
                    SagedToast.from(ctx).setText(errorMsg).setType(0).setLength(-1).build().show();
                } else {
                    JSONArray jsonArray = (JSONArray) jObj.get("categories");
                    // Now store the categories in variables
                    int jj = 0;
                    for(int i=0; i < jsonArray.length(); i++){
                        JSONObject rec = jsonArray.getJSONObject(i);
                        // Broadcast folders are not offered when picking a program item
                        if (iButtonMode != 3 || !rec.getString("f").equals(BROADCAST_FOLDER)) {
                            sCategories[jj] = rec.getString("n");
                            sFolders[jj++] = rec.getString("f");
                        }
                    }
                    // Now show the catalog
                    showStep2(jj);
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        },
            error -> {
                Log.e(TAG, "Get Categories Error: " + error.getMessage(), error);
                SagedToast.from(ctx).setText(error.getMessage()).setType(0).setLength(-1).build().show();
            }) {
        };
        // The request is queued on the app-wide Volley queue; the response handler runs later, so
        // nothing after this line can rely on the categories being loaded.
        AppContext.getInstance().addToRequestQueue(strReq, tag_string_rereq);
    }

    /**
     * Posts a button-list request and fills the parallel button arrays from the "buttons" records,
     * then calls showStep3 with the count. On an "error" response the count stays 0, so showStep3
     * shows its no-program dialog after the toast.
     */
    private void getXmlFilesButtons(final String sXmlFolder) {

        final boolean bIsCurchFolder = sXmlFolder.equals(CHURCHES_FOLDER);

        String sPathPrefix = "buttons";
        String sXMLFilename = "";
        String sx = sXmlFolder;

        // A folder ending in ".xml" names one file directly, e.g. "groups/youth/list.xml" gives
        // folder "groups/youth" and filename "list.xml".
        if (sx.endsWith(".xml")) {
            // Special case where we directly specifying the filename of a library file
            sXMLFilename = sx.substring(sx.lastIndexOf('/') + 1);
            sx = sx.substring(0, sx.lastIndexOf('/'));
        } else if (bIsCurchFolder) {
            // Church directory? Bring up church where this user has installed
            sPathPrefix = "configs";
            // The church's own buttons are stored in "_CHURCH.xml"
            sx = SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME","samplechurch");
            // The church's buttons come from the "configs" prefix, using the domain as folder and
            // a fixed file name.
            sXMLFilename = "_CHURCH.xml";
        }

        final String sPathPrefixFinal = sPathPrefix;
        final String sXmlFolderFinal = sx;
        final String sXMLFilenameFinal = sXMLFilename;

        String tag_string_rereq = "Get Buttons";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                G.GETBUTTONS_PAGE_URL, response -> {
            int ii =0;
            try {
                JSONObject jObj = new JSONObject(response);
                if (jObj.has("error")) {
                    String errorMsg = jObj.getString("message");
                    SagedToast.from(ctx).setText(errorMsg).setType(0).setLength(-1).build().show();
                } else {
                    JSONArray jsonArray = (JSONArray) jObj.get("buttons");
                    // Now store the buttons in variables
                    for(ii =0; ii < jsonArray.length(); ii++){
                        JSONObject rec = jsonArray.getJSONObject(ii);

                        sButtonUrls[ii] = rec.getString("u");
                        sButtonTypes[ii] = rec.getString("t");
                        sButtonCaptions[ii] = rec.getString("n");
                        sFiles[ii] = rec.getString("f");
                        // Church buttons get an empty path, so their type strings become
                        // "!file@caption".
                        if (bIsCurchFolder)
                            sPaths[ii] = "";
                        else
                            sPaths[ii] = rec.getString("p");
                    }
                }
                // Now show the catalogue
                showStep3(ii);
            }  catch (JSONException e) {
                e.printStackTrace();
            }
        },
                error -> {
                    Log.e(TAG, "Get Categories Error: " + error.getMessage(), error);
                    SagedToast.from(ctx).setText(error.getMessage()).setType(0).setLength(-1).build().show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("lang", sLangSpec);
                params.put("pathprefix", sPathPrefixFinal);
                params.put("folder", sXmlFolderFinal);
                params.put("xmlfilename", sXMLFilenameFinal);
                // Picker modes restrict the types the server returns, using the slash-delimited
                // lists defined at the top.
                params.put("type", iButtonMode == 1 ? BUTTON_SELECT_TYPE_SLIDESHOW_AUDIO :
                        (iButtonMode == 2 ? BUTTON_SELECT_TYPE_TRANSITION_AUDIO : BUTTON_SELECT_TYPE_ALL));
                return params;
            }
        };
        AppContext.getInstance().addToRequestQueue(strReq, tag_string_rereq);
    }

    /**
     * Lists the domain's broadcast files by pattern and turns each name starting with "_BC" into a
     * Broadcast entry. Example: "_BCEaster" gives caption and file "Easter" and url "_BCEaster";
     * names without the prefix are skipped.
     */
    private void getBroadcastXmlFiles() {

        String tag_string_rereq = "Get 'Broadcast' Xml Files";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                G.GETDOMAINGROUPS_PAGE_URL, response -> {
            try {
                JSONObject jObj = new JSONObject(response);
                // An error response shows a toast and the empty-list dialog.
                if (jObj.has("error")) {
                    String errorMsg = jObj.getString("message");
                    SagedToast.from(ctx).setText(errorMsg).setType(0).setLength(-1).build().show();
                    // We don't create any btton for this Domain group
                    showStep3(0);
                }
                JSONArray jsonArray = (JSONArray) jObj.get("files");
                // Now store the buttons in variables
                int jj = 0;
                for(int i=0; i < jsonArray.length(); i++) {
                    JSONObject rec = jsonArray.getJSONObject(i);
                    String sFN = rec.getString("n");
                    if (sFN.startsWith("_BC")) {
                        // create a button for this Broadcast
                        String sFNnew = sFN.substring("_BC".length());
                        sFiles[jj] = sFNnew;
                        sButtonUrls[jj] = sFN;
                        sButtonTypes[jj] = "Broadcast";
                        sButtonCaptions[jj] = sFNnew;
                        jj++;
                    }
                }
                // Now show the catalogue
                showStep3(jj);
            }  catch (JSONException e) {
                e.printStackTrace();
            }
        },
                error -> {
                    Log.e(TAG, "Get 'Braodcast' Xml Files Error: " + error.getMessage(), error);
                    SagedToast.from(ctx).setText(error.getMessage()).setType(0).setLength(-1).build().show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("path", SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME","samplechurch") + "/_BC*.xml");
                return params;
            }
        };
        AppContext.getInstance().addToRequestQueue(strReq, tag_string_rereq);
    }

    /**
     * Maps 2 to 5 to ordinal words; 1 and any other number use the first-button word.
     */
    private String getSequenceNumber(int iNumber) {
        switch (iNumber) {
            case 2: return (String) ctx.getText(R.string.second_button);
            case 3: return (String) ctx.getText(R.string.third_button);
            case 4: return (String) ctx.getText(R.string.fourth_button);
            case 5: return (String) ctx.getText(R.string.fifth_button);
            default: return (String) ctx.getText(R.string.first_button);
        }
    }

    /**
     * Shifts the five personal slots before the save writes slot iButtonIdx, following the same
     * rules as createButtonEntry with slot 4 as the last one. Example: flag 2 with index 1 copies
     * slots 1 to 3 into 2 to 4, dropping old slot 4, then writes slot 2.
     */
    private void createPersonalButtonEntry() {

        switch (iInsertFlag) {
            case 2:
                if (iButtonIdx < 5) {
                    for (int ii = 4; ii > iButtonIdx; ii--) {
                        sPersonalButtonTypes[ii] = sPersonalButtonTypes[ii - 1];
                        sPersonalButtonCaptions[ii] = sPersonalButtonCaptions[ii - 1];
                        sPersonalButtonImages[ii] = sPersonalButtonImages[ii - 1];
                        sPersonalButtonParams[ii] = sPersonalButtonParams[ii - 1];
                    }
                    iButtonIdx++;
                }
                break;
            case 1:
                if (iButtonIdx > 0) {
                    // Insert above button entry at iButtonIdx
                    for (int ii = 1; ii < iButtonIdx; ii++) {
                        sPersonalButtonTypes[ii - 1] = sPersonalButtonTypes[ii];
                        sPersonalButtonCaptions[ii - 1] = sPersonalButtonCaptions[ii];
                        sPersonalButtonImages[ii - 1] = sPersonalButtonImages[ii];
                        sPersonalButtonParams[ii - 1] = sPersonalButtonParams[ii];
                    }
                    iButtonIdx--;
                } else {
                    // Move all below
                    for (int ii = 4; ii > 0; ii--) {
                        sPersonalButtonTypes[ii] = sPersonalButtonTypes[ii - 1];
                        sPersonalButtonCaptions[ii] = sPersonalButtonCaptions[ii - 1];
                        sPersonalButtonImages[ii] = sPersonalButtonImages[ii - 1];
                        sPersonalButtonParams[ii] = sPersonalButtonParams[ii - 1];
                    }
                }
                break;
        }

    }

    /**
     * Each preference is built from its own array plus the types array; the last argument is true
     * for images and parameters and false for types and captions. The result code tells the caller
     * to reload its main menu.
     */
    private void savePersonalButtonsAndFinish() {
        // Save the personal buttons and ask the main menu to reload
        SagedPref.PutString(ctx, "CONFIG_CUSTOM_BUTTON_TYPES",
                U.getAllMyCBStrings(sPersonalButtonTypes, sPersonalButtonTypes, false));
        SagedPref.PutString(ctx, "CONFIG_CUSTOM_BUTTON_CAPTIONS",
                U.getAllMyCBStrings(sPersonalButtonTypes, sPersonalButtonCaptions, false));
        SagedPref.PutString(ctx, "CONFIG_CUSTOM_BUTTON_IMAGES",
                U.getAllMyCBStrings(sPersonalButtonTypes, sPersonalButtonImages, true));
        SagedPref.PutString(ctx, "CONFIG_CUSTOM_BUTTON_PARAMS",
                U.getAllMyCBStrings(sPersonalButtonTypes, sPersonalButtonParams, true));
        setResult(MainActivity.MAINACTIVITY_RESULT_CODE_RELOAD_MAINMENU, new Intent());
        finish();
    }

    /**
     * Static so MainActivity can reuse it, passing itself as thisMainAct. It raises the stored
     * version number and clears the pending flag before sending, then posts the 16 shared slots as
     * one XML document. On success the app directory is purged so button files are fetched again,
     * and either the given main activity reloads or actThis finishes with the reload result.
     */
    public static void saveButtonConstruct(Activity actThis, Context ctx, MainActivity thisMainAct, boolean bEditLibraryXml) {
        String tag_string_rereq = "Save Construct";
        String sPageURL = G.SAVEBUTTONS_PAGE_URL;

        // Increment the version number of the context
        long lVersionNum = SagedPref.Get(ctx).getLong("PREF_XML_VERSION_NUMBER", 0) + 1;
        SagedPref.PutBoolean(ctx, "PREF_CONSTRUCT_UPDATE_PENDING", false);
        SagedPref.PutLong(ctx, "PREF_XML_VERSION_NUMBER", lVersionNum);

        // Build the xml strinng
        String sXmlText = String.format("<version>%d</version>\n", lVersionNum);
        String sDomainName = SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME", "");
        // Only group and submenu domains get an image element, taken from the stored submenu
        // image.
        if (sDomainName.equals("../buttons/groups") || sDomainName.contains("/submenus"))
            sXmlText = sXmlText + String.format("<image>%s</image>\n",
                    SagedPref.Get(ctx).getString("PREF_CONSTRUCT_SUBMENU_IMAGE", ""));
        sXmlText = sXmlText +  U.getXmlFileText(false, true, bEditLibraryXml, 16,
                MainActivity.sLBNapp_typeOrignial, MainActivity.sLBNapp_caption, MainActivity.sLBNapp_mode,
                MainActivity.sLBNapp_image, MainActivity.sLBNapp_url, MainActivity.sLBNapp_desc,
                MainActivity.sLBNapp_lang, MainActivity.sLBNapp_source
        );
        // The full payload is "<config>", then version, optional image and button XML, then
        // "</config>".
        final String finalSXmlText = "<config>\n" + sXmlText + "</config>\n";

        StringRequest strReq = new StringRequest(Request.Method.POST,sPageURL, response -> {
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.has("error")) {
                        String errorMsg = jObj.getString("message");
                        SagedToast.from(ctx).setText(errorMsg).setType(0).setLength(-1).build().show();
                    } else {

                        // Force repurge and reload of missing files of buttons
                        MainHelper.purgeAppDirectory(ctx, true);

                        if (thisMainAct!=null) {
                            // Reload main menu
                            thisMainAct.loadMainMenu(false);
                        } else {
                            // Construct mode 2 and the new XML name are stored so the main menu
                            // opens the file just saved after the reload.
                            SagedPref.PutInt(ctx, "PREF_CONSTRUCT_MODE",2);
                            String sSelectedXmlFile = SagedPref.Get(ctx).getString("PREF_CONSTRUCT_FILE","");
                            SagedPref.PutString(ctx, "CONFIG_XML_NAME",sSelectedXmlFile);
                            actThis.setResult(MainActivity.MAINACTIVITY_RESULT_CODE_RELOAD_MAINMENU, new Intent());
                            actThis.finish();
                        }

                    }
                }  catch (JSONException e) {
                    e.printStackTrace();
                }
            },
            error -> {
                Log.e(TAG, "Save Construct Error: " + error.getMessage(), error);
                SagedToast.from(ctx).setText(error.getMessage()).setType(0).setLength(-1).build().show();
            }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                if (bEditLibraryXml) {
                    // Save to a file in the buttons folder
                    String sFillePath = U.getConfigDomainUrl(ctx, false).replace(G.URL_DOMAIN, "../");
                    params.put("file", sFillePath + SagedPref.Get(ctx).getString("PREF_CONSTRUCT_FILE","") + ".xml");
                } else {
                    String sThisPath = SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME","");
                    params.put("file", sThisPath + "/" +
                            SagedPref.Get(ctx).getString("PREF_CONSTRUCT_FILE","") + ".xml");
                    params.put("path", sThisPath);
                }
                params.put("xmltext", finalSXmlText);
                return params;
            }
        };

        AppContext.getInstance().addToRequestQueue(strReq, tag_string_rereq);
    }

    /**
     * True only when sType is one of the table's type names; library "!" types and "Broadcast"
     * return false.
     */
    private boolean checkSpecialButtonType(String sType) {

        int iSize=ButtonActivity.sSpecialButtonlist.length;

        for(int ii=0; ii<iSize; ii++)
            if(sType.equals(ButtonActivity.sSpecialButtonlist[ii][0]))
                return true;

        return false;

    }

    private void selectZoomLink(String sZoomName, String sZoomParam) {
        hideAllPanels();
        llContainerZoom.setVisibility(View.VISIBLE);

        int iZL = sZoomParam.lastIndexOf(":");
        String[] arZL = iZL != -1 && sZoomParam.indexOf("/", iZL) == -1 ?
                new String[]{sZoomParam.substring(0, iZL), sZoomParam.substring(iZL + 1)} :
                new String[]{sZoomParam};
        String sInputZoomLink = arZL[0];
        ((TextInputEditText) findViewById(R.id.tieButtonZoomLink)).setText(sInputZoomLink);
        ((TextInputEditText) findViewById(R.id.tieButtonZoomEmail)).setText(arZL.length ==2 ? arZL[1] : "");
        ((TextInputEditText) findViewById(R.id.tieButtonZoomName)).setText(sZoomName);

        // Navigation
        findViewById(R.id.bnButtonZoomCancel).setOnClickListener(v -> {
            // Back-navigation follows the same rule as the other sub-editors.
            if (sSelectedButtonType.isEmpty())
                showLibraryOrDesign();
            else
                flipPanelViews(llTypeCaptionParamContainer, llContainerZoom);
        });

        findViewById(R.id.bnButtonZoomFinish).setOnClickListener(v -> {
            String sName = ((TextInputEditText) findViewById(R.id.tieButtonZoomName)).getText().toString().trim(),
                    sEmail = ((TextInputEditText) findViewById(R.id.tieButtonZoomEmail)).getText().toString().trim(),
                    sUrl = ((TextInputEditText) findViewById(R.id.tieButtonZoomLink)).getText().toString().trim();
            // Name and link are required; the email is optional.
            if (sName.isEmpty() || sUrl.isEmpty() ) {

                new AlertDialog.Builder(ButtonActivity.this, R.style.DefaultAlertDialogTheme)
                        .setIcon(R.drawable.nordafen)
                        .setTitle(ctx.getText(R.string.zoom_link_form_error))
                        .setMessage(ctx.getText(R.string.please_zoom_meeting_name_and_link))
                        .setPositiveButton(android.R.string.ok, null)
                        .create()
                        .show();

            } else {

                // The email is only added when given, so a bare link round-trips without a
                // trailing colon.
                String sX = sEmail.isEmpty() ? sUrl : sUrl + ":" + sEmail;

                hideAllPanels();
                ShowTypeCaptionParamContainer("Zoom Url",
                                              "Zoom Url",
                                              sName, sX, null, true);
            }

        });

        // setup pre-defined links
        if (sZL_names.size() == 0) {
            spZL.setVisibility(View.GONE);
            findViewById(R.id.tvButtonZoomLinksLabel).setVisibility(View.GONE);
        } else {

            spZL.setVisibility(View.VISIBLE);
            findViewById(R.id.tvButtonZoomLinksLabel).setVisibility(View.VISIBLE);

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(ButtonActivity.this,
                    R.layout.spinner_item, sZL_names);
            dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            spZL.setAdapter(dataAdapter);

            // A link already in the form preselects its matching entry; with no match the spinner
            // keeps its current selection.
            if (!sInputZoomLink.isEmpty()) {
                for (int jj = 0; jj < sZL_urls.size(); jj++) {
                    if (sInputZoomLink.equals(sZL_urls.get(jj))) {
                        spZL.setSelection(jj);
                        break;
                    }
                }
            } else {
                spZL.setSelection(0);
            }

            spZL.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                    // Position 0 is the placeholder and leaves the fields untouched; other
                    // positions copy that link's name and URL into the form.
                    if (position != 0) {
                        ((TextInputEditText) findViewById(R.id.tieButtonZoomName)).setText(sZL_names.get(position));
                        ((TextInputEditText) findViewById(R.id.tieButtonZoomLink)).setText(sZL_urls.get(position));
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });
        }
    }

    /**
     * Fetches the domain's predefined Zoom links for the current user, then opens the Zoom form.
     * An "error" response clears the names so the spinner is hidden, and a network error only
     * shows a toast without opening the form.
     */
    private void showZoomLinks(String sZoomName, String sZoomParam) {
        String tag_string_rereq = G.GETGPSHAREDFOLDERS_PAGE_URL;
        StringRequest strReq = new StringRequest(Request.Method.POST, G.GETGPSHAREDFOLDERS_PAGE_URL,
                response -> {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        if (jObj.has("error")) {
                            // No pre-defined links
                            sZL_names.clear();
                            selectZoomLink(sZoomName, sZoomParam);
                        } else {

                            JSONArray jsonArray = (JSONArray) jObj.get("gpsharedfolders");
                            int iMax = jsonArray.length();

                            // Set up pre-defined links
                            sZL_names.clear();
                            sZL_urls.clear();
                            // A non-empty list gets a placeholder pair first, so the spinner's
                            // index 0 means nothing chosen and the URL and name lists stay
                            // aligned.
                            if (iMax > 0) {

                                sZL_names.add(getString(R.string.not_selected));
                                sZL_urls.add("");

                                for (int i = 0; i < iMax; i++) {
                                    JSONObject rec = jsonArray.getJSONObject(i);
                                    sZL_urls.add(rec.getString("u"));
                                    sZL_names.add(rec.getString("n"));
                                }

                            }
                            selectZoomLink(sZoomName, sZoomParam);
                        }
                    }  catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    Log.e(TAG, tag_string_rereq + " Error: " + error.getMessage(), error);
                    SagedToast.from(ctx).setText(error.getMessage()).setType(0).setLength(-1).build().show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("Domain", SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME","samplechurch"));
                // Personal builds identify the user by the email passed in; others use the stored
                // login email.
                if (iInputBuilderMode == 1) {
                    params.put("ContactEmail", sInputContactEmail);
                } else {
                    params.put("ContactEmail", SagedPref.Get(ctx).getString("PREF_LOGIN_EMAIL", ""));
                }
                params.put("IsPersonal", iInputBuilderMode == 1 ? "1" : "0");
                params.put("UrlType", String.valueOf(1)); // Zoom
                return params;
            }
        };
        // Adding to Volley request queue
        AppContext.getInstance().addToRequestQueue(strReq, tag_string_rereq);
    }

    /**
     * When the permission is missing it is requested with code 7777 and false is returned at once;
     * the answer comes to onRequestPermissionsResult.
     */
    private boolean checkContactsReadPermissions() {
        // Check READ CONTACTS permission
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
                    7777);
            return false;
        }
        return true;
    }

    /**
     * Adds a toast to the missing-permission case; the grid is then built only after the user
     * grants permission.
     */
    private boolean checkContactsPermission() {

        if (!checkContactsReadPermissions()) {
            SagedToast.from(ctx).setText(ctx.getText(R.string.conatcts_permissions_not_granted)).
                    setType(0).setLength(-10).build().show();
            return false;
        }
        return true;
    }

    /**
     * Returns the parameter hint string for a type, or null when the type is not in the table or
     * its hint column is null; the null result hides the parameter row.
     */
    private String getMyAppsParHint(Context ctx, String sType) {

        int iSize=sSpecialButtonlist.length;

        for(int ii=0; ii<iSize; ii++)
            if(sSpecialButtonlist[ii][SPECIAL_BUTTON_INDEX_MYTYPE].equals(sType))
                return sSpecialButtonlist[ii][SPECIAL_BUTTON_INDEX_PARHINT] == null ? null :
                        ctx.getResources().getString(Integer.parseInt(sSpecialButtonlist[ii][SPECIAL_BUTTON_INDEX_PARHINT]));

        return null;

    }

    /**
     * Returns the default caption for a type, or "" when it is not in the table; the save also
     * compares against it to tell whether the user changed the caption.
     */
    private String getMyAppsCapHint(Context ctx, String sType) {

        int iSize=sSpecialButtonlist.length;

        for(int ii=0; ii<iSize; ii++)
            if(sSpecialButtonlist[ii][SPECIAL_BUTTON_INDEX_MYTYPE].equals(sType))
                return ctx.getResources().getString(Integer.parseInt(sSpecialButtonlist[ii][SPECIAL_BUTTON_INDEX_CAPHINT]));

        return "";

    }

    /**
     * Runs on the UI thread because it is called from the web-scraper callback; an empty image URL
     * shows a message and leaves the builder fields unchanged.
     */
    private void updateGooglePhotosImage(String finalSAlbumLink, String sGoogleAlbumName, String sGoogleAlbumImageUrl) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sGoogleAlbumImageUrl.isEmpty()) {
                    U.showWBMessageBox(ButtonActivity.this, ctx, ctx.getText(R.string.must_enter_working_google_album).toString());
                } else {
                    sbSlideShowBuilder.setFolderField(finalSAlbumLink);
                    sbSlideShowBuilder.setGoogleAlbumLabel(sGoogleAlbumName);
                    sbSlideShowBuilder.setGoogleAlbumImage(sGoogleAlbumImageUrl);
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the contacts request is handled; on grant the contact grid is built, since
        // showWhatsappContactsList stopped before building it.
        if (requestCode == 7777) {
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, show contacts
                showContactsMenu();
            } else {
                // Permission was denied or request was cancelled
                new AlertDialog.Builder(ButtonActivity.this, R.style.DefaultAlertDialogTheme)
                        .setIcon(R.drawable.nordafen)
                        .setTitle(getText(R.string.phone_permission_not_granted))
                        .setMessage(getText(R.string.no_phone_permission))
                        .setPositiveButton(android.R.string.ok, null)
                        .create()
                        .show();
            }
        }
    }

    /**
     * Routes child results by request code: 976 is a slideshow folder or album, 979 a slideshow
     * station, 975 and 974 an image or submenu path, and the scheduler code a program spec.
     * Results other than RESULT_OK, and unknown codes, go to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 976 && resultCode == RESULT_OK) {
            // We have been called from a slideshow builder
            final String sAlbumLink = data.getStringExtra(RESULT_SLIDEFOLDER_CURRENT_PATH), finalSAlbumLink = sAlbumLink;
            // A leading "/" marks a local folder, which is used as is; anything else is treated as
            // an online album whose cover image must be scraped.
            if (sAlbumLink.startsWith("/")) {
                // Local
                sbSlideShowBuilder.setFolderField(sAlbumLink);
            } else {
                // Online

                // Create a webscraper to extract the content
                WebScraper.WebScraperListener webScraperListener = new WebScraper.WebScraperListener(){
                    @Override
                    public void WsCallback(JSONObject joResult, String sError, String sProgress, String sSuccess) {

                        try {

                            String sGoogleAlbumName, sGoogleAlbumImageUrl;
                            // The callback reports error, progress or success through whichever
                            // argument is non-null; only success updates the builder.
                            if (sError != null) {

                                // Display an error toast
                                SagedToast.from(ctx).setText(sError).setType(0).
                                        setLength(-1).build().show();

                            } else if (sProgress != null) {

                                // Display a progress toast
                                SagedToast.from(ctx).setText(sProgress).
                                        setType(0).
                                        setLength(-1).
                                        build().show();

                            } else if (sSuccess != null) {

                                // Album name from the Intent, cover image from the scrape result
                                sGoogleAlbumName = data.getStringExtra("EXTRA_SLIDEFOLDER_NAME");
                                // The album name comes from the returned Intent and the cover
                                // image from the scrape result's "thumb" value; a missing key
                                // lands in the catch and shows a message.
                                sGoogleAlbumImageUrl = WebScraper.cleanGoogleAlbumImageUrl(joResult.getString("thumb"));

                                updateGooglePhotosImage(finalSAlbumLink, sGoogleAlbumName, sGoogleAlbumImageUrl);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            U.showWBMessageBox(ButtonActivity.this, ctx, ctx.getText(R.string.must_enter_working_google_album).toString());
                        }

                    }
                };

                // Create the webScraper to fetch and return the real image url from the supplied name
                WebScraper webScraper = new WebScraper(this, ctx);

                // Build the injection string
                String sThisLink = F.mapGoogleAlbumUrl(sAlbumLink);
                // The injection string is built with fixed arguments and handed to the scraper
                // together with the mapped album URL.
                String sInjectScript = String.format(
                        "HTTPS@inject/youtubelists10.php?MinItems=%d&ListType=%d&Pattern=%s&Modifier=%s&NoImage=%d",
                        1, 7, "", "", 0);

                webScraper.scrapePage( sThisLink, sInjectScript, webScraperListener);

            }
        } else if (requestCode == 979 && resultCode == RESULT_OK) {

            // Return from slideshow station selection
            String sStation = data.getStringExtra(RESULT_SLIDEFOLDER_CURRENT_PATH);
            sbSlideShowBuilder.setStationField(sStation);

        } else if (requestCode == 975 && resultCode == RESULT_OK ||
                requestCode == 974 && resultCode == RESULT_OK) {

            String sSelectedPath = data.getStringExtra(RESULT_SLIDEFOLDER_CURRENT_PATH);
            // The flag set in showMySubmenuList decides whether the returned path becomes a
            // submenu button or just fills the image field.
            if (bSettingUpSubmenu) {
                int iIdx = sSelectedPath.lastIndexOf("/");
                // The caption uses the last path segment with the "SYSTEM!" marker removed, e.g. a
                // path ending in "/Youth" gives the submenu caption for "Youth".
                String sCaption = String.format((String) ctx.getText(R.string.submenu_using),
                        sSelectedPath.substring(iIdx + 1)).replace("SYSTEM!","");
                ShowTypeCaptionParamContainer(
                        "SubmenuFile",
                        "SubmenuFile",
                        sCaption,
                        sSelectedPath,
                        null,
                        true);

            } else {
                tvImageParam.setText(sSelectedPath);
            }

        } else if (requestCode == ProgramSchedulerActivity.PROGRAMSCHEDULER_REQUEST_CODE && resultCode == RESULT_OK) {
            // The scheduler returns both the new spec and its total time, so the total is not
            // recomputed here as showProgramseries does.
            String sProgramSpecs = data.getStringExtra("EXTRA_PROGRAM_SPECS");
            tvProgramseriesSpec.setText(sProgramSpecs);
            String sProgramTotalTime = data.getStringExtra("EXTRA_PROGRAM_TOTAL_TIME");
            tvProgramseriesTotalTime.setText(sProgramTotalTime + " " + getText(R.string.minutes_short));
            bnProgramSeriesFinish.setEnabled(true);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
