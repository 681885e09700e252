/*
 * Builds a vertical slideshow-settings view from three inflated children: a settings form, a
 * shared-album link panel and a WebView. Only one of the two panels shows at a time. Spinner
 * listeners keep the chosen idle time, slide duration, slide cap and animation mode in fields. The
 * save button packs those fields, with the folder text, into one listener call. A slide folder
 * comes from a picker started through the listener, or from a shared-album link that is scraped
 * for its title and thumbnail and then posted to a server. setSlideshowBuilderListener must run
 * before any button or dialog is used, since the listener and host activity are set only there.
 */
package com.nordafen.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.nordafen.AppContext;
import com.nordafen.R;
import com.nordafen.activities.ButtonActivity;
import com.nordafen.activities.SlideFolderActivity;
import com.nordafen.activities.WBActivity;
import com.nordafen.activities.helpers.SlideshowSpecs;
import com.nordafen.activities.helpers.WebScraper;
import com.nordafen.utils.F;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.SagedToast;
import com.nordafen.utils.U;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SagedSlideshowBuilder extends LinearLayout {
    private static final String TAG = SagedSlideshowBuilder.class.getSimpleName();

    /**
     * Set once updateView has attached the three children, so a later call removes them first;
     * adding a view that already has a parent throws.
     */
    private boolean added = false;
    /**
     * A single-line title at or above this length in portrait drops from the huge to the medium
     * text style; the landscape limit below allows twice as many characters.
     */
    private final int HUGE_TITLE_LENGTH_LIMIT_PORTRAIT = 20;
    private final int HUGE_TITLE_LENGTH_LIMIT_LANDSCAPE = 40;
    private CharSequence title;

    public static final int SLIDESHOW_IDLE_TIME_SUPSPENDED = 0;
    public static final int SLIDESHOW_IDLE_DEFAULT_INDEX = 4;
    /**
     * Index 0, "Paused", does not parse as a number, so selecting it stores
     * SLIDESHOW_IDLE_TIME_SUPSPENDED (0); the default index 4 selects "5".
     */
    private List<String> sIdleTimeList = new ArrayList<String>(Arrays.asList("Paused", "2", "3", "4", "5", "7", "10"));
    public static final int SLIDESHOW_DURATION_DEFAULT_INDEX = 2;
    /**
     * The default index 2 selects "5".
     */
    private List<String> sDurationList = new ArrayList<String>(Arrays.asList("3", "4", "5", "7", "10"));
    public static final String SLIDESHOW_ANIMATION_MODE_NONE = "No Animation";
    public static final String SLIDESHOW_ANIMATION_MODE_KEN_BURNS = "Ken Burns";
    public static final String SLIDESHOW_ANIMATION_MODE_FADE = "Fade";
    public static final String SLIDESHOW_ANIMATION_MODE_SLIDE = "Slide";
    public static final String SLIDESHOW_ANIMATION_MODE_ZOOM = "Zoom";
    public static final String SLIDESHOW_ANIMATION_MODE_ZOOM_LEFT = "Zoom Left";
    public static final String SLIDESHOW_ANIMATION_MODE_ZOOM_RIGHT = "Zoom Right";
    public static final int SLIDESHOW_ANIMATION_MODE_DEFAULT_INDEX = 0;
    /**
     * Static, so one list is shared by every instance; it backs the animation spinner and the name
     * lookup in setFields, so its order fixes the spinner positions.
     */
    public static List<String> sAnimationModesList = new ArrayList<String>(Arrays.asList(
            SLIDESHOW_ANIMATION_MODE_NONE,
            SLIDESHOW_ANIMATION_MODE_KEN_BURNS,
            SLIDESHOW_ANIMATION_MODE_FADE,
            SLIDESHOW_ANIMATION_MODE_SLIDE,
            SLIDESHOW_ANIMATION_MODE_ZOOM,
            SLIDESHOW_ANIMATION_MODE_ZOOM_LEFT,
            SLIDESHOW_ANIMATION_MODE_ZOOM_RIGHT
    ));
    public static final int SLIDESHOW_MAXSLIDES_DEFAULT_INDEX = 0;
    /**
     * "Unlimited" fails to parse, so choosing it stores 0, the value of
     * SLIDESHOW_MAXSLIDES_DEFAULT_INDEX; the default index 0 selects it.
     */
    private List<String> sMaxSlidesList = new ArrayList<String>(Arrays.asList("Unlimited", "50", "100", "200", "300", "500"));
    /**
     * These four hold the spinner choices written by the listeners in init and are read only when
     * the save button is pressed.
     */
    private int iIdleTimeSelected;
    private int iDurationSelected;
    private int iMaxSlidesSelected;
    private String sAnimationModeSelected;

    private SlideshowBuilderListener mListener;

    /**
     * Null until setSlideshowBuilderListener runs; dialogs, message boxes and started activities
     * all depend on it.
     */
    private WBActivity actThis;
    private Context ctx;

    private TextInputEditText tieBackMusic;

    private CheckBox cbAlbumView;
    private CheckBox cbSuppressBottomBanner;

    private TextInputEditText tieSlidesLocation;
    private Spinner spIdleTime;
    private Spinner spDuration;
    private Spinner spMaxSlides;
    private Spinner spAnimationModes;
    private MaterialButton bnSlideshowSave;

    private LinearLayout llSlideshowBuilder;
    private TextView tvSlideshowBuilderTitle;

    private LinearLayout llGoogleAlbumUpload;
    private WebView wvScraper;

    /**
     * Album title and thumbnail URL passed to builderSave; they start empty and are set by the
     * album upload, by their setters and by setFields.
     */
    private String sAlbumName, sImageUrl;

    public SagedSlideshowBuilder(Context context) {
        super(context);
        init(context, null);
    }

    public SagedSlideshowBuilder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SagedSlideshowBuilder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public SagedSlideshowBuilder(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Runs from every constructor: reads the title attribute, inflates both panels and the WebView
     * without attaching them, wires every control, then attaches all three through updateView and
     * shows only the form.
     */
    private void init(final Context context, AttributeSet attrs) {
        this.ctx = context;
        sAlbumName = "";
        sImageUrl = "";

        setOrientation(LinearLayout.VERTICAL);
        setLayoutDirection(LAYOUT_DIRECTION_LTR);

        // get our attributes
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SagedTitleBar);
        // An absent attribute yields null, replaced below by an empty title.
        title = typedArray.getString(1);
        if (title == null) title = "";
        typedArray.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false so that updateView can add it explicitly, in order,
        // alongside the other two children.
        llSlideshowBuilder = (LinearLayout)inflater.inflate(R.layout.saged_slideshow_builder, this, false);
        spIdleTime = (Spinner)llSlideshowBuilder.findViewById(R.id.spIdleTime);
        ArrayAdapter<String> dataAdapterIDLE = new ArrayAdapter<String>(ctx, R.layout.spinner_item, sIdleTimeList);
        dataAdapterIDLE.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spIdleTime.setAdapter(dataAdapterIDLE);
        spIdleTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int itemPosition, long id) {
                try {
                    // The entry at the chosen position is parsed, e.g. position 5 stores 7;
                    // "Paused" throws and falls back to 0.
                    iIdleTimeSelected = Integer.parseInt(sIdleTimeList.get(itemPosition));
                } catch (NumberFormatException nfe) {
                    iIdleTimeSelected = SLIDESHOW_IDLE_TIME_SUPSPENDED;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        // The default position is reported to the listener set just above, which fills
        // iIdleTimeSelected; each spinner below follows the same pattern.
        spIdleTime.setSelection(SLIDESHOW_IDLE_DEFAULT_INDEX);

        spDuration = (Spinner)llSlideshowBuilder.findViewById(R.id.spDuration);
        ArrayAdapter<String> dataAdapterDUR = new ArrayAdapter<String>(ctx, R.layout.spinner_item, sDurationList);
        dataAdapterDUR.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spDuration.setAdapter(dataAdapterDUR);
        spDuration.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int itemPosition, long id) {
                try {
                    // Position 3 stores 7.
                    iDurationSelected = Integer.parseInt(sDurationList.get(itemPosition));
                } catch (NumberFormatException nfe) {
                    iDurationSelected = SLIDESHOW_DURATION_DEFAULT_INDEX;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        spDuration.setSelection(SLIDESHOW_DURATION_DEFAULT_INDEX);

        spMaxSlides = (Spinner)llSlideshowBuilder.findViewById(R.id.spMaxSlides);
        ArrayAdapter<String> dataAdapterMS = new ArrayAdapter<String>(ctx, R.layout.spinner_item, sMaxSlidesList);
        dataAdapterMS.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spMaxSlides.setAdapter(dataAdapterMS);
        spMaxSlides.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int itemPosition, long id) {
                try {
                    // Position 2 stores 100; "Unlimited" falls into the catch and stores 0.
                    iMaxSlidesSelected = Integer.parseInt(sMaxSlidesList.get(itemPosition));
                } catch (NumberFormatException nfe) {
                    iMaxSlidesSelected = SLIDESHOW_MAXSLIDES_DEFAULT_INDEX;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        spMaxSlides.setSelection(SLIDESHOW_MAXSLIDES_DEFAULT_INDEX);

        spAnimationModes = (Spinner)llSlideshowBuilder.findViewById(R.id.spAnimationModes);
        ArrayAdapter<String> dataAdapterAM = new ArrayAdapter<String>(ctx, R.layout.spinner_item, sAnimationModesList);
        dataAdapterAM.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spAnimationModes.setAdapter(dataAdapterAM);
        spAnimationModes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int itemPosition, long id) {
                try {
                    // Stores the mode name itself rather than a number, since the name is embedded
                    // in the folder string on save.
                    sAnimationModeSelected = sAnimationModesList.get(itemPosition);
                } catch (NumberFormatException nfe) {
                    sAnimationModeSelected = SLIDESHOW_ANIMATION_MODE_NONE;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        spAnimationModes.setSelection(SLIDESHOW_ANIMATION_MODE_DEFAULT_INDEX);

        cbAlbumView = (CheckBox)llSlideshowBuilder.findViewById(R.id.cbAlbumView);

        tvSlideshowBuilderTitle = (TextView)llSlideshowBuilder.findViewById(R.id.tvslideshowbuildertitle);
        tvSlideshowBuilderTitle.setText(title);

        // Both the step label and the location field open the same folder-source dialog.
        llSlideshowBuilder.findViewById(R.id.tvStep2).setOnClickListener(view -> showSlideFolderSelector());
        tieSlidesLocation = (TextInputEditText) llSlideshowBuilder.findViewById(R.id.tieSlidesLocation);
        tieSlidesLocation.setOnClickListener(view -> showSlideFolderSelector());
        // Clearing the location also disables saving; setFolderField, setFields or a successful
        // album upload enables it again.
        llSlideshowBuilder.findViewById(R.id.ibslideshowfolderclear).setOnClickListener(view -> {
            tieSlidesLocation.setText("");
            bnSlideshowSave.setEnabled(false);
        });

        llSlideshowBuilder.findViewById(R.id.tvStep3).setOnClickListener(view -> showAudioFolderSelector());
        tieBackMusic = (TextInputEditText) llSlideshowBuilder.findViewById(R.id.tieBackMusic);
        tieBackMusic.setOnClickListener(view -> showAudioFolderSelector());
        // Clearing the music field leaves the save button as it is.
        llSlideshowBuilder.findViewById(R.id.ibssstationclear).setOnClickListener(view -> {
            tieBackMusic.setText("");
        });

        cbSuppressBottomBanner = (CheckBox)llSlideshowBuilder.findViewById(R.id.cbsuppressbottombanner);

        bnSlideshowSave = (MaterialButton)llSlideshowBuilder.findViewById(R.id.bnSlideshowSave);

        llGoogleAlbumUpload = (LinearLayout) inflater.inflate(R.layout.saged_google_album_upload, this, false);
        // Cancel returns from the link panel to the form without changing any field.
        llGoogleAlbumUpload.findViewById(R.id.bnGoogleAlbumUploadCanel).setOnClickListener(View -> {
            llGoogleAlbumUpload.setVisibility(GONE);
            llSlideshowBuilder.setVisibility(VISIBLE);
        });
        llGoogleAlbumUpload.findViewById(R.id.bnGoogleAlbumUploadStart).setOnClickListener(View -> {
            TextInputEditText tieSlideshowUploadLink = llGoogleAlbumUpload.findViewById(R.id.tieslideshowuploadlink);
            String sLink = tieSlideshowUploadLink.getText().toString().trim();
            // An empty link is rejected with a message box; a non-empty one starts the scrape,
            // which carries the link through to the upload.
            if (sLink.isEmpty()) {
                U.showWBMessageBox(actThis, ctx, ctx.getText(R.string.must_enter_working_google_album).toString());
            }
            else {
                scrapeGooglePhotosInfo(sLink);
            }
        });

        llSlideshowBuilder.findViewById(R.id.bnslideshowcancel).setOnClickListener(view -> {
            // mListener must already be set, or this click throws a NullPointerException.
            mListener.builderCancel();
        });

        bnSlideshowSave.setOnClickListener(view -> {
            boolean bASV = cbAlbumView.isChecked();
            boolean bSSB = cbSuppressBottomBanner.isChecked();
            // The settings are packed in front of the location: banner suppressed, mode Fade, cap
            // 100 and location MyFolder give "{X(Fade)100}MyFolder", and with the banner shown and
            // Unlimited it becomes "{(Fade)0}MyFolder".
            String sFolder = "{"
                    + (bSSB?"X":"")
                    + "(" + sAnimationModeSelected + ")"
                    + iMaxSlidesSelected
                    + "}"
                    + tieSlidesLocation.getText().toString().trim();
            int iDue = iDurationSelected;
            // Album view travels as the sign of the duration: 5 seconds with album view checked is
            // passed as -5.
            if (bASV) {
                iDue = -iDue;
            }
            // The suppress-banner flag is sent both inside sFolder and as its own argument.
            mListener.builderSave(sAlbumName, sFolder, sImageUrl, tieBackMusic.getText().toString().trim(), iDue, iIdleTimeSelected, bSSB);
        });

        wvScraper = (WebView) inflater.inflate(R.layout.saged_web_scraping, this, false);

        updateView();

        llSlideshowBuilder.setVisibility(VISIBLE);
        llGoogleAlbumUpload.setVisibility(GONE);
        // The WebView is INVISIBLE rather than GONE, so it still takes layout space.
        wvScraper.setVisibility(INVISIBLE);
    }

    /**
     * Starts ButtonActivity from the host with request code 979, so its result returns to the host
     * activity's onActivityResult.
     */
    private void builderStartAudioSelector() {
        Intent i = new Intent(ctx, ButtonActivity.class);
        i.putExtra("EXTRA_BUTTON_ACTION", 0);
        i.putExtra("EXTRA_BUTTON_MODE", 1);
        actThis.startActivityForResult(i, 979);
    }

    /**
     * Loads the album page through WebScraper and reacts to its callbacks; only a success callback
     * that yields both a title and a thumbnail goes on to uploadGPSharedFolders.
     */
    public void scrapeGooglePhotosInfo(String sAlbumLink) {
        WebScraper.WebScraperListener webScraperListener = new WebScraper.WebScraperListener() {
            @Override
            public void WsCallback(JSONObject joResult, String sError, String sProgress, String sSuccess) {
                try {
                    // Callbacks are told apart by which string is non-null, checked in this order:
                    // error, progress, success; if all three are null, nothing happens.
                    if (sError != null) {
                        // scraping failed
                        SagedToast.from(ctx)
                                .setText(sError)
                                .setType(0)
                                .setLength(-1)
                                .build()
                                .show();
                    } else if (sProgress != null) {
                        // just advancing the progress message
                        SagedToast.from(ctx)
                                .setText(sProgress)
                                .setType(0)
                                .setLength(-1)
                                .build()
                                .show();
                    } else if (sSuccess != null) {
                        // scraping succeeded
                        String sGoogleAlbumTitle = WebScraper.cleanGoogleAlbumName(joResult.getString("pagetitle"));
                        // A null from either cleaner is treated below as an unusable album.
                        String sGoogleAlbumImageUrl = WebScraper.cleanGoogleAlbumImageUrl(joResult.getString("thumb"));

                        TextInputEditText tieSlideshowUploadName = llGoogleAlbumUpload.findViewById(R.id.tieSlideshowUploadAlbumname);
                        String sGAName = tieSlideshowUploadName.getText().toString().trim();

                        if (sGoogleAlbumTitle == null || sGoogleAlbumImageUrl == null) {
                            U.showWBMessageBox(actThis, ctx, ctx.getText(R.string.must_enter_working_google_album).toString());
                        }
                        else {
                            // A name typed in the upload panel wins over the scraped title; with
                            // an empty field and the title Summer, the album uploads as Summer.
                            uploadGPSharedFolders((sGAName.isEmpty() ? sGoogleAlbumTitle : sGAName), sGoogleAlbumImageUrl, sAlbumLink);
                        }
                    }
                }
                catch (JSONException e) {
                    // A missing "pagetitle" or "thumb" key ends here and is reported as an
                    // unusable album.
                    e.printStackTrace();
                    U.showWBMessageBox(actThis, ctx, ctx.getText(R.string.must_enter_working_google_album).toString());
                }
            }
        };

        WebScraper webScraper = new WebScraper(actThis, ctx);
        // The link is mapped to the page URL that is scraped, while the link as entered is what
        // gets uploaded and stored.
        String sPageUrl = F.mapGoogleAlbumUrl(sAlbumLink);
        // With these arguments the format yields
        // "HTTPS@inject/youtubelists10.php?MinItems=1&ListType=7&Pattern=&Modifier=&NoImage=0".
        String sInjectScript = String.format("HTTPS@inject/youtubelists10.php?" +
                        "MinItems=%d&" +
                        "ListType=%d&" +
                        "Pattern=%s&" +
                        "Modifier=%s&" +
                        "NoImage=%d",
                1,
                7,
                "",
                "",
                0
        );
        webScraper.scrapePage(sPageUrl, sInjectScript, webScraperListener);
    }

    /**
     * Offers the library, a local folder or cancel; cancel matches no case and only dismisses the
     * dialog.
     */
    private void showAudioFolderSelector() {
        final String[] arrChoices = {
                (String) ctx.getText(R.string.use_music_in_wb_library),
                (String) ctx.getText(R.string.choose_a_local_folder),
                (String) ctx.getText(R.string.cancel)
        };

        AlertDialog audioFolderSelector = new AlertDialog.Builder(actThis, R.style.DefaultAlertDialogTheme)
                .setIcon(R.drawable.nordafen)
                .setTitle(Html.fromHtml("<font color='#0000FF'>" + ctx.getText(R.string.set_slideshow_folder) + "<font>"))
                .setSingleChoiceItems(arrChoices, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // Using WB Media Library
                                builderStartAudioSelector();
                                break;
                            case 1:
                                //  Using  local folder
                                Intent i = new Intent(ctx, SlideFolderActivity.class);
                                i.putExtra("EXTRA_SLIDEFOLDER_PERSONAL", true);
                                // The current music text is passed as the current path, along with
                                // the stored password from preferences and the contact email.
                                i.putExtra("EXTRA_SLIDEFOLDER_CURRENT_PATH", tieBackMusic.getText().toString().trim());
                                i.putExtra("EXTRA_SLIDEFOLDER_CEPASSWORD", SagedPref.Get(ctx).getString("CONFIG_CEPASSWORD", ""));
                                i.putExtra("EXTRA_SLIDEFOLDER_CONTACTEMAIL", U.getContactEmail(ctx));
                                i.putExtra("EXTRA_SLIDEFOLDER_MODE", 0);
                                i.putExtra("EXTRA_SLIDEFOLDER_LOCATION", 0);
                                i.putExtra("EXTRA_SLIDEFOLDER_LOCAL_AUDIO", true);
                                // Shares request code 979 with the library path in
                                // builderStartAudioSelector.
                                actThis.startActivityForResult(i, 979);
                                break;
                        }
                        dialog.dismiss();
                    }
                })
                .create();
        audioFolderSelector.show();
    }

    /**
     * Four choices map to three actions; index 3, cancel, only dismisses the dialog.
     */
    private void showSlideFolderSelector() {
        final String[] arrChoices = {
                (String) ctx.getText(R.string.upload_a_google_shared_album_link),
                (String) ctx.getText(R.string.choose_google_photos_shared_folder),
                (String) ctx.getText(R.string.choose_a_local_folder),
                (String) ctx.getText(R.string.cancel)
        };

        AlertDialog slideFolderSelector = new AlertDialog.Builder(actThis, R.style.DefaultAlertDialogTheme)
                .setIcon(R.drawable.nordafen)
                .setTitle(Html.fromHtml("<font color='#0000FF'>" + ctx.getText(R.string.set_slideshow_folder) + "<font>"))
                .setSingleChoiceItems(arrChoices, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // Uploading a Google shared album link
                                llGoogleAlbumUpload.setVisibility(VISIBLE);
                                llSlideshowBuilder.setVisibility(GONE);
                                break;

                            case 1:
                                //  Google Shared Folders
                                mListener.builderStartFolderSelector(tieSlidesLocation.getText().toString().trim(),
                                        0,
                                        1);
                                break;

                            case 2:
                                //  Using  local folder
                                mListener.builderStartFolderSelector(tieSlidesLocation.getText().toString().trim(),
                                        0,
                                        0);
                                break;
                        }
                        dialog.dismiss();
                    }
                })
                .create();
        slideFolderSelector.show();
    }

    /**
     * Posts the album to the share server and, on success, writes the link into the location
     * field, enables saving and returns to the form.
     */
    private void uploadGPSharedFolders(final String sAName, final String sImage, final String sLink) {
        // saving album name and image
        sAlbumName = sAName;
        sImageUrl = sImage;

        // Tag used to cancel the request
        String tag_string_rereq = G.WBPHOTOSHARE_PAGE_URL;

        StringRequest strReq = new StringRequest(Request.Method.POST,
                G.WBPHOTOSHARE_PAGE_URL, response -> {

            try {
                JSONObject jObj = new JSONObject(response);
                // Any "error" key counts as failure, whatever its value, and its "message" is
                // shown as a toast.
                if (jObj.has("error")) {
                    // some kind of error - report back
                    String errorMsg = jObj.getString("message");
                    SagedToast.from(ctx)
                            .setText(errorMsg)
                            .setType(0)
                            .setLength(-1)
                            .build()
                            .show();
                } else {
                    // report success
                    tieSlidesLocation.setText(sLink.replace("https://", "@GP"));
                    bnSlideshowSave.setEnabled(true);
                    llSlideshowBuilder.setVisibility(VISIBLE);
                    llGoogleAlbumUpload.setVisibility(GONE);
                }
            } catch (JSONException jse) {
                jse.printStackTrace();
                // A response that is not valid JSON closes the host activity.
                actThis.finish();
            }
        }, error -> {
            // Network and HTTP failures are logged and shown as a toast; the link panel stays
            // open.
            Log.e(TAG, G.WBPHOTOSHARE_PAGE_URL + " Error: " + error.getMessage(), error);
            SagedToast.from(ctx)
                    .setText(error.getMessage())
                    .setType(0)
                    .setLength(-1)
                    .build()
                    .show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to the given url.
                Map<String, String> params = new HashMap<String, String>();
                params.put("uploading", "yes");
                params.put("json", "yes");
                // Volley calls getParams while building the body, so the domain, email and
                // password are read from preferences then, not when the request was created.
                params.put("domain", SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME", "cbcgl"));
                params.put("contactemail", U.getContactEmail(ctx));
                params.put("cepassword", SagedPref.Get(ctx).getString("CONFIG_CEPASSWORD", ""));
                params.put("sharedfolderurl", sLink);
                params.put("albumname", sAName);
                return params;
            }
        };

        // Adding the string request to the queue
        AppContext.getInstance().addToRequestQueue(strReq, tag_string_rereq);
    }

    /**
     * Implemented by the host; builderGetActivity must return a WBActivity, because
     * setSlideshowBuilderListener casts it.
     */
    public interface SlideshowBuilderListener {
        void builderSave(String sAlbumName, String sFolder, String sImageUrl, String sStation, int iDuration, int iPause, boolean bSuppressBottomBanner);
        void builderCancel();
        void builderStartFolderSelector(String currentSlideFolderText, int iType, int iLocation);
        Activity builderGetActivity();
    }

    /**
     * Attaches the three children in a fixed order: form, link panel, WebView.
     */
    private void updateView() {
        if (added) {
            removeAllViews();
        }
        addView(llSlideshowBuilder);
        addView(llGoogleAlbumUpload);
        addView(wvScraper);
        added = true;
    }

    public void setSlideshowBuilderListener(SlideshowBuilderListener slideshowBuilderListener) {
        mListener = slideshowBuilderListener;
        // Throws ClassCastException if the returned activity is not a WBActivity.
        actThis = (WBActivity)mListener.builderGetActivity();
    }

    public void setTitle(int resId) {
        title = getResources().getString(resId);
        // Delegates to the CharSequence overload, so the text style is chosen the same way.
        setTitle(title);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        // The cast requires a String. A title with a newline gets the small style; otherwise a
        // portrait title of 20 or more characters, or a landscape one of 40 or more, gets medium.
        // For example, 25 characters is medium in portrait but huge in landscape.
        if (((String)title).contains("\n")) {
            // 2 or more lines
            tvSlideshowBuilderTitle.setTextAppearance(ctx, R.style.BackgroundTextSmall);
        }
        else if (title.length() >= ((ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? HUGE_TITLE_LENGTH_LIMIT_LANDSCAPE : HUGE_TITLE_LENGTH_LIMIT_PORTRAIT)) {
            // too many characters to be displayed in the display's width
            tvSlideshowBuilderTitle.setTextAppearance(ctx, R.style.BackgroundTextMedium);
        }
        else {
            // one line that has plenty of room to spare
            tvSlideshowBuilderTitle.setTextAppearance(ctx, R.style.BackgroundTextHuge);
        }
        tvSlideshowBuilderTitle.setText(title);
    }

    /**
     * Setting a folder always enables saving, even when sFolder is empty.
     */
    public void setFolderField(String sFolder) {
        tieSlidesLocation.setText(sFolder);
        bnSlideshowSave.setEnabled(true);
    }

    public void setGoogleAlbumLabel(String sGAName) {
        sAlbumName = sGAName;
    }

    public void setGoogleAlbumImage(String sImage) {
        sImageUrl = sImage;
    }

    public void setStationField(String sStation) {
        tieBackMusic.setText(sStation);
    }

    /**
     * Preloads the form from a saved slideshow: name and image are always taken, while the text
     * fields, spinners and checkboxes are set only when slideshowSpecs is non-null.
     */
    public void setFields(String sAlbumTitle, String sAlbumImage, SlideshowSpecs slideshowSpecs, int iIdleSlideshowIdle, boolean bSupprressBottomBanner) {
        sAlbumName = sAlbumTitle;
        sImageUrl = sAlbumImage;
        // -1 hides the idle row; any other value disables album view and unchecks it, though a
        // non-null slideshowSpecs then resets its checked state from bAutoStart.
        if (iIdleSlideshowIdle == -1) {
            // no idle time: hide its selector
            llSlideshowBuilder.findViewById(R.id.llIdleTime).setVisibility(GONE);
        } else {
            cbAlbumView.setChecked(false);
            cbAlbumView.setEnabled(false);
        }

        if (slideshowSpecs != null) {
            tieSlidesLocation.setText(slideshowSpecs.sFolder);
            tieBackMusic.setText(slideshowSpecs.sRadioUrl);

            // 0 picks "Paused"; other values are matched as text, e.g. 7 finds index 5, while 6 or
            // -1 has no entry and falls back to "5" at the default index.
            if (iIdleSlideshowIdle == 0) {
                spIdleTime.setSelection(0);
            } else {
                String sValue = "" + iIdleSlideshowIdle;
                int index, count = sIdleTimeList.size();
                for (index = 0; index < count; index++) {
                    if (sValue.equals(sIdleTimeList.get(index))) {
                        break;
                    }
                }
                spIdleTime.setSelection((index < count) ? index : SLIDESHOW_IDLE_DEFAULT_INDEX);
            }
            // The same text match for the duration: 10 finds index 4, and 6 falls back to index 2.
            String sValue = "" + slideshowSpecs.iInterval;
            int index, count = sDurationList.size();
            for (index = 0; index < count; index++) {
                if (sValue.equals(sDurationList.get(index))) {
                    break;
                }
            }
            spDuration.setSelection((index < count) ? index : SLIDESHOW_DURATION_DEFAULT_INDEX);

            // A cap of 0 finds no entry, since the first is "Unlimited", and lands on index 0
            // through the fallback, which also shows Unlimited.
            sValue = "" + slideshowSpecs.iMaxSlides;
            count = sMaxSlidesList.size();
            for (index = 0; index < count; index++) {
                if (sValue.equals(sMaxSlidesList.get(index))) {
                    break;
                }
            }
            spMaxSlides.setSelection((index < count) ? index : SLIDESHOW_MAXSLIDES_DEFAULT_INDEX);

            // Matched by exact name, so a mode spelled differently falls back to No Animation.
            String sAMode = slideshowSpecs.sAnimationMode;
            count = sAnimationModesList.size();
            for (index = 0; index < count; index++) {
                if (sAMode.equals(sAnimationModesList.get(index))) {
                    break;
                }
            }
            spAnimationModes.setSelection((index < count) ? index : SLIDESHOW_ANIMATION_MODE_DEFAULT_INDEX);

            // Album view is shown checked when the saved slideshow does not auto-start.
            cbAlbumView.setChecked(!slideshowSpecs.bAutoStart);
            // Either the caller's flag or the saved spec can suppress the banner.
            cbSuppressBottomBanner.setChecked(bSupprressBottomBanner || slideshowSpecs.bNoBanner);

            // Saving is enabled only when the saved spec has a folder.
            if (slideshowSpecs.sFolder.isEmpty()) {
                bnSlideshowSave.setEnabled(false);
            } else {
                bnSlideshowSave.setEnabled(true);
            }
        }
    }
}
