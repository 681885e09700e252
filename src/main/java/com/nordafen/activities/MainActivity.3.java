package com.nordafen.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import com.nordafen.R;
import com.nordafen.activities.helpers.MainHelper;
import com.nordafen.activities.helpers.SlideshowSpecs;
import com.nordafen.utils.ConfigXML;
import com.nordafen.utils.F;
import com.nordafen.utils.SagedPerf;
import com.nordafen.utils.SagedToast;
import com.nordafen.utils.U;
import com.nordafen.views.SagedImageButton;
import com.nordafen.views.SagedTitleBar;

import java.io.File;
import org.w3c.dom.Document;

public class MainActivity extends WBActivity {

    /**
     * 0 means the top menu; loadConfigSection and buildLBN only record versions, loaded section
     * keys and receivers at that level.
     */
    public static int iMenuLevel;

    /**
     * Sixteen slots per array, one per button in the four-by-four launch grid; all arrays share
     * the same index.
     */
    public static String [] sLBNapp_typeOrignial = new String[16];
    public static String [] sLBNapp_type = new String[16];
    public static String [] sLBNapp_caption = new String[16];
    public static String [] sLBNapp_mode = new String[16];
    public static String [] sLBNapp_image = new String[16];
    public static String [] sLBNapp_url = new String[16];
    public static String [] sLBNapp_desc = new String[16];
    public static String [] sLBNapp_lang = new String[16];
    public static String [] sLBNapp_source = new String[16];

    private int iLBNLayoutOrient;
    private int iCountLBN;

    private View vwMainContainer;

    private SagedImageButton bnBack;
    private int iMainActivityMode;

    private Context ctx;

    private Runnable rSlideStart;
    private Handler hSlidesStart;

    private LinearLayout llSageTitleBar;

    private long lNewVersion;

    /**
     * When these two differ the idle slideshow is not scheduled and the top-menu title bar is
     * shown.
     */
    private String sProtectPassword = "";
    private String sUnlockPassword = "";

    private Document docCustomButtons;
    private Document docLibrary = null;

    private void prepSlideshow() {
        String sSlidesFolder = SagedPerf.Get(ctx).getString("CONFIG_IDLE_SLIDE_FOLDER", "");
        if (sSlidesFolder != null  &&  ! sSlidesFolder.isEmpty()) {
            // The idle slideshow is only prepared when construct mode is off.
            if (SagedPerf.Get(ctx).getInt("PREF_CONSTRUCT_MODE", 0) == 0) {
                // Builds "folder:interval:station", e.g. "/sdcard/pics" with the default interval
                // gives "/sdcard/pics:4:".
                sSlidesFolder += ":" + SagedPerf.Get(ctx).getInt("CONFIG_IDLE_SLIDE_INTERVAL", 4)
                        + ":" + SagedPerf.Get(ctx).getString("CONFIG_IDLE_SLIDE_STATION_URL", "");
                SlideshowSpecs slideshowSpecs = new SlideshowSpecs(sSlidesFolder);
                // is there anything in the collection
                if (SlidesActivity.countImages(this.ctx, slideshowSpecs.sFolder) > 0) {
                    hSlidesStart = new Handler();
                    rSlideStart = new Runnable() {
                        @Override
                        public void run() {
                            // Removes any other queued start so the slideshow is not launched
                            // twice.
                            stopIdleSlideshow();
                            int iWebViewModeBits = 50;
                            // The URL is mapped before the leading "/" test, so only the mapped
                            // form decides local versus remote.
                            slideshowSpecs.sFolder = F.mapGoogleAlbumUrl(slideshowSpecs.sFolder);
                            String sSlideshowInject = "";
                            boolean bLocalSlides = slideshowSpecs.sFolder.startsWith("/");
                            if (! bLocalSlides) {
                                int iMaxSlides = 10;
                                int iListType = 7;
                                sSlideshowInject = String.format("HTTPS@inject/youtubelists10.php?MinItems=%d&ListType=%d&Pattern=%s&Modifier=%s&NoImage=%d", iMaxSlides, iListType, "", "", 0);
                            }

                            SagedPerf.PutInt(ctx, "ACTIVITY_VIEWMODE", iWebViewModeBits);
                            Intent intentSlideshow = new Intent(ctx, SlidesActivity.class);
                            intentSlideshow.putExtra("EXTRA_SLIDESHOW_IDLE_START", true);
                            intentSlideshow.putExtra("EXTRA_SLIDESHOW_CURRENT_PATH", slideshowSpecs.sFolder);
                            intentSlideshow.putExtra("EXTRA_SLIDESHOW_MAX_SLIDES", slideshowSpecs.iMaxSlides);
                            intentSlideshow.putExtra("EXTRA_SLIDESHOW_IDLE_TIME", true);
                            intentSlideshow.putExtra("EXTRA_SLIDESHOW_NO_BANNER", slideshowSpecs.bNoBanner);
                            intentSlideshow.putExtra("EXTRA_SLIDESHOW_ANIMATION_MODE", slideshowSpecs.sAnimationMode);
                            // The interval is in seconds and the extra in milliseconds: 4 becomes
                            // 4000.
                            intentSlideshow.putExtra("EXTRA_SLIDESHOW_INTERVAL", slideshowSpecs.iInterval * 1000);
                            intentSlideshow.putExtra("EXTRA_SLIDESHOW_STATION_URL", slideshowSpecs.sRadioUrl);
                            intentSlideshow.putExtra("EXTRA_SLIDESHOW_AUTOSTART", slideshowSpecs.bAutoStart);
                            intentSlideshow.putExtra("EXTRA_WEBVIEW_SIMPLESETTINGS", false);
                            intentSlideshow.putExtra("EXTRA_ACTIVITY_VIEWMODE", iWebViewModeBits);
                            intentSlideshow.putExtra("EXTRA_WEBVIEW_INJECT", sSlideshowInject);
                            intentSlideshow.putExtra("EXTRA_WEBVIEW_CAPTION", "Slideshow");
                            // Local folders travel only in EXTRA_SLIDESHOW_CURRENT_PATH; remote
                            // ones are also sent as the web view URL.
                            intentSlideshow.putExtra("EXTRA_WEBVIEW_URL", bLocalSlides ? "" : slideshowSpecs.sFolder);
                            intentSlideshow.putExtra("EXTRA_WEBVIEW_TYPE", 7);
                            startWBActivityForResult(intentSlideshow, 0L);
                        }
                    };
                }
            }
        }

    }

    public void stopIdleSlideshow() {
        if (hSlidesStart != null) {
            hSlidesStart.removeCallbacks(rSlideStart);
        }
    }

    public void startIdleSlideshow(boolean bFullIdle) {
        // Both fields start as "", so scheduling is allowed until they are set to different
        // values.
        if (sProtectPassword.equals(sUnlockPassword)) {
            int iIdleMinutes = SagedPerf.Get(ctx).getInt("CONFIG_IDLE_SLIDE_IDLETIMER", 0);
            // An idle timer of 0 disables the slideshow.
            if (iIdleMinutes != 0) {
                // The setting is in minutes: 5 gives a delay of 300000 ms.
                if (hSlidesStart != null) hSlidesStart.postDelayed(rSlideStart, 60000 * iIdleMinutes);
            }
        }
    }

    private void dialogBadXMLandExit(String sError) {
        this.ctx = getApplicationContext();
        String[] arrChoices = {(String) getText(R.string.login_again), (String) getText(R.string.exiting)};

        // No item is preselected (-1); the stored player path is cleared whichever choice is made.
        new AlertDialog.Builder(MainActivity.this, R.style.BlueAlertDialogTheme)
                .setIcon(R.drawable.nordafen)
                .setTitle(sError)
                .setSingleChoiceItems(arrChoices, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SagedPerf.PutString(ctx, "PREF_LOCAL_MEDIA_PLAYER_PATH", "");
                        if (which == 0) {
                            AdminActivity.restartThisApp(MainActivity.this, MainActivity.this.ctx, true, true, false);
                        } else if (which == 1) {
                            U.extingApp(MainActivity.this, MainActivity.this.ctx);
                        }
                    }
                })
                .create().show();
    }

    private int loadConfigSection(Context context, String sPathUrl, String sFileUrl, String sLocalFN
            , String sSectionKey, boolean bDownloadXML) {
        Document thisDoc = null;

        // A missing local file forces a download even when the caller asked for the cached copy.
        if (! bDownloadXML) {
            File f = new File(sLocalFN);
            if (! f.exists()) {
                bDownloadXML = true;
            }
        }

        if (bDownloadXML) {
            if (U.downloadUrlXmlFile(this.ctx, sFileUrl, sLocalFN) == true)
                thisDoc = U.loadDOMFile(context, sLocalFN);
        } else {
            thisDoc = U.loadDOMFile(context, sLocalFN);
        }

        // A failed download or parse ends in the restart-or-exit dialog and a count of 0.
        if (thisDoc == null) {
            dialogBadXMLandExit("D- " + sFileUrl);
            return 0;
        }

        if (ConfigXML.getConfigValueLength(thisDoc, sSectionKey) == 0) {
            SagedToast.from(this.ctx).setText(getText(R.string.bad_config_file)
                    + sLocalFN.substring(sLocalFN.lastIndexOf("/") + 1))
                    .setType(0).setLength(-1).build().show();
            // An empty section only blocks with the dialog for the launch_button section at the
            // top menu; other sections just show a toast and return 0.
            if ((MainActivity.iMenuLevel == 0) && (sSectionKey.equals("launch_button"))) {
                dialogBadXMLandExit("L- " + sLocalFN);
            }
            return 0;
        }

        if (MainActivity.iMenuLevel == 0) {
            // A config without a version is treated as version 1.
            lNewVersion = ConfigXML.getConfigLongValue(thisDoc, "config", "version", 1L);
            long lThisVersion = getVserionNumber();
            System.out.println("****lThisVersion: " + String.valueOf(lThisVersion) + "     lNewVersion: " + String.valueOf(lNewVersion));
            String sSKLoaded = SagedPerf.Get(this.ctx).getString("LOADED_SECTION_KEY", "");
            if (sSKLoaded.contains(sSectionKey) || lNewVersion == lThisVersion) {}
        }
        int iLBN_count =  buildLBN(context, thisDoc, docCustomButtons, sPathUrl, sSectionKey, bDownloadXML, MainActivity.iMenuLevel == 0);

        if (MainActivity.iMenuLevel == 0) {
            // The new version is stored only after buildLBN has run, so a rebuild always sees the
            // previous version while building.
            SagedPerf.PutLong(context, "CONFIG_VERSION_KEY", lNewVersion);
            String sSKLoaded = SagedPerf.Get(this.ctx).getString("LOADED_SECTION_KEY", "");
            // The check is a substring match on the "|"-joined list, so a key contained in an
            // earlier key, such as "launch" inside "|launch_button", counts as already present;
            // otherwise each key is appended once.
            if (! sSKLoaded.contains(sSectionKey)) {
                SagedPerf.PutString(context, "LOADED_SECTION_KEY", sSKLoaded + "|" + sSectionKey);
            }
        }

        return iLBN_count;
    }

    /**
     * Reads the stored config version, defaulting to 1.
     */
    private long getVserionNumber() {
    	long lRes;
    	try {
    	    lRes = SagedPerf.Get(this).getLong("CONFIG_VERSION_KEY", 1L);
        } catch (Exception ex) {
    	    lRes = SagedPerf.Get(this).getInt("CONFIG_VERSION_KEY", 0);
        }
        return lRes;
    }

    private int buildLBN(Context context, Document inDoc, Document inDocCustomButtons, String sXMLPath, String sSectKey, boolean bDownload, boolean bLoadingTopMenu) {

        if (bLoadingTopMenu) {
            // Receivers are cleared using the button count from before this rebuild, then set
            // again below with the new count.
            clearJitsiReceivers(SagedPerf.Get(this.ctx).getInt("PREF_LAUNCH_BUTTON_COUNT", 0), true);
        }

        int iLBNcount =  MainHelper.makeLBN(context, inDoc, docLibrary, inDocCustomButtons, sXMLPath, sSectKey, bDownload, bLoadingTopMenu, sLBNapp_typeOrignial, sLBNapp_type, sLBNapp_caption, sLBNapp_mode, sLBNapp_image, sLBNapp_url, sLBNapp_desc, sLBNapp_lang, sLBNapp_source, null);

        // -1 marks a count not yet recorded; the first build after that stores its count and later
        // builds leave it unchanged.
        if (SagedPerf.Get(this.ctx).getInt("PREF_CONSTRUCT_LIBRARY_BCOUNT", 0) == -1) {
            SagedPerf.PutInt(this.ctx, "PREF_CONSTRUCT_LIBRARY_BCOUNT", iLBNcount);
        }

        if (bLoadingTopMenu) {
            setJitsiReceivers(iLBNcount);
        }

        return iLBNcount;
    }

    public static void crossFade(Context ctx, View vwIn, View vwOut) {
        // Uses the platform short animation time as the fade duration.
        int shortAnimationDuration = ctx.getResources().getInteger(android.R.integer.config_shortAnimTime);
        crossFadeWithDuration(ctx, vwIn, vwOut, shortAnimationDuration);
    }

    /**
     * Both fades start together with the same duration; vwOut stays in the layout until its fade
     * ends.
     */
    public static void crossFadeWithDuration(Context ctx, View vwIn, View vwOut, int iAnimationDuration) {

        // Set the content view to 0% opacity but visible, so that it is visible
        // (but fully transparent) during the animation.
        vwIn.setAlpha(0f);
        vwIn.setVisibility(View.VISIBLE);

        // Animate the content view to 100% opacity, and clear any animation
        // listener set on the view.
        vwIn.animate()
                .alpha(1f)
                .setDuration(iAnimationDuration)
                .setListener(null);

        // Animate the loading view to 0% opacity. After the animation ends,
        // set its visibility to GONE.
        vwOut.animate()
                .alpha(0f)
                .setDuration(iAnimationDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        vwOut.setVisibility(View.GONE);
                    }
                });
    }

    private void setLBNLayout(int ilBN, String sTitleBar, boolean bFullIdle) {
        iCountLBN = 0;
        // True whenever this device's ANDROID_ID differs from the stored login id, including when
        // no login id has been saved yet.
        boolean bImpersonating = ! Settings.Secure.getString(this.ctx.getContentResolver(), Settings.Secure.ANDROID_ID).equals(SagedPerf.Get(this.ctx).getString("PREF_LOGIN_ANDROID_ID", ""));
        int iCMode = SagedPerf.Get(ctx).getInt("PREF_CONSTRUCT_MODE", 0);
        boolean bConstructing = (iCMode != 0);

        if (sTitleBar == null) {
            SagedTitleBar sagedTitleBar = vwMainContainer.findViewById(R.id.saged_title_bar);
            int iDisplayMode = U.getDisplayModeBits(SagedPerf.Get(ctx).getString("CONFIG_DISPLAY_MODE", ""));
            if (iMainActivityMode == 1) {
                String sTtl = (String) getText(R.string.editing_personal_buttons);
                sagedTitleBar.setTitle(sTtl);
                bnBack.setImageResource(R.drawable.ic_baseline_check_circle_24);
                ((TextView) findViewById(R.id.bar_title)).setBackgroundResource(R.color.aqua);
            } else if (MainActivity.iMenuLevel == 0 && ((! sProtectPassword.equals(sUnlockPassword)) || ((iDisplayMode & 1) != 0) || bImpersonating || bConstructing)) {
                llSageTitleBar.setVisibility(View.VISIBLE);
                int iImageId = R.drawable.ic_baseline_check_circle_24;
                String sTtl = SagedPerf.Get(ctx).getString("CONFIG_XML_NAME", "");
                if (iCMode == 1) {
                    sTtl = getText(R.string.creating) + ": " + SagedPerf.Get(ctx).getString("CONFIG_XML_NAME", "");
                } else if (iCMode == 2) {
                    String sCat = SagedPerf.Get(ctx).getString("PREF_CONSTRUCT_LIBRARY_CATEGORY", "");
                    sTtl = getText(R.string.editing) + ": "
                            + (sCat.isEmpty() ? "" : "(" + sCat + ")\n")
                            + SagedPerf.Get(ctx).getString("CONFIG_XML_NAME", "");
                } else if (! bImpersonating) {
                    iImageId = R.drawable.ic_realredclose;
                }
                bnBack.setImageResource(iImageId);
                sagedTitleBar.setTitle(sTtl);
            } else {
                llSageTitleBar.setVisibility(View.GONE);
            }
        } else {
            // A non-null title replaces the computed title and tints the back button gold.
            llSageTitleBar.setVisibility(View.VISIBLE);
            final String sLBN_fp_url = sTitleBar;
            DrawableCompat.setTint(bnBack.getDrawable(), ContextCompat.getColor(this.ctx, R.color.gold));
            SagedTitleBar sagedTitleBar = vwMainContainer.findViewById(R.id.saged_title_bar);
            sagedTitleBar.setTitle(sLBN_fp_url);
        }
        // Runs before the per-count removals so that they act on what it leaves; moving it after
        // the switch would let it undo them.
        revealAllButtons();
        // Show or hide rows and buttons to fit the button count
        iLBNLayoutOrient = ctx.getResources().getConfiguration().orientation;
        // 2 is Configuration.ORIENTATION_LANDSCAPE; every other orientation value uses the second
        // table. For example, landscape with 4 buttons removes button 3 (row 1, column index 2),
        // button 7 (row 2, column index 2) and rows 3 and 4.
        if (iLBNLayoutOrient == 2) {
            switch (ilBN) {
                case 1:
                    removeButton(2);
                    removeRow(2);
                    removeRow(3);
                    removeRow(4);
                    break;
                case 2:
                    removeButton(3);
                    removeRow(2);
                    removeRow(3);
                    removeRow(4);
                    break;
                case 3:
                    removeButton(4);
                    removeRow(2);
                    removeRow(3);
                    removeRow(4);
                    break;
                case 4:
                    removeButton(3);
                    removeButton(7);
                    removeRow(3);
                    removeRow(4);
                    break;
                case 5:
                    removeButton(3);
                    removeButton(8);
                    removeRow(3);
                    removeRow(4);
                    break;
                case 6:
                    removeButton(3);
                    removeButton(7);
                    removeButton(11);
                    removeRow(4);
                    break;
                case 7:
                    removeButton(3);
                    removeButton(7);
                    removeButton(12);
                    removeRow(4);
                    break;
                case 8:
                    removeButton(3);
                    removeButton(8);
                    removeButton(12);
                    removeRow(4);
                    break;
                case 9:
                    removeButton(4);
                    removeButton(8);
                    removeButton(12);
                    removeRow(4);
                    break;
                case 10:
                    removeButton(4);
                    removeButton(8);
                    setupRow(3);
                    removeRow(4);
                    break;
                case 11:
                    removeButton(4);
                    setupRow(2);
                    setupRow(3);
                    removeRow(4);
                    break;
                case 12:
                    setupRow(1);
                    setupRow(2);
                    setupRow(3);
                    removeRow(4);
                    break;
                case 13:
                    removeButton(4);
                    removeButton(8);
                    removeButton(12);
                    setupRow(4);
                    break;
                case 14:
                    removeButton(4);
                    removeButton(8);
                    setupRow(3);
                    setupRow(4);
                    break;
                case 15:
                    removeButton(4);
                    setupRow(2);
                    setupRow(3);
                    setupRow(4);
                    break;
                // Counts of 16 or more, and also 0 or negative counts, land here and set up all
                // four rows.
                default:
                    setupRow(1);
                    setupRow(2);
                    setupRow(3);
                    setupRow(4);
                    break;
            }
        } else {
            switch (ilBN) {
                case 1:
                    removeButton(2);
                    removeRow(2);
                    removeRow(3);
                    removeRow(4);
                    break;
                case 2:
                    removeButton(2);
                    removeButton(6);
                    removeRow(3);
                    removeRow(4);
                    break;
                case 3:
                    removeButton(2);
                    removeButton(6);
                    removeButton(10);
                    removeRow(4);
                    break;
                case 4:
                    removeButton(3);
                    removeButton(7);
                    removeRow(3);
                    removeRow(4);
                    break;
                case 5:
                    removeButton(2);
                    removeButton(7);
                    removeButton(11);
                    removeRow(4);
                    break;
                case 6:
                    removeButton(3);
                    removeButton(7);
                    removeButton(11);
                    removeRow(4);
                    break;
                case 7:
                    removeButton(3);
                    removeButton(7);
                    removeButton(12);
                    removeRow(4);
                    break;
                case 8:
                    removeButton(3);
                    removeButton(7);
                    removeButton(11);
                    removeButton(15);
                    break;
                case 9:
                    removeButton(3);
                    removeButton(7);
                    removeButton(11);
                    removeButton(16);
                    break;
                case 10:
                    removeButton(3);
                    removeButton(7);
                    removeButton(12);
                    removeButton(16);
                    break;
                case 11:
                    removeButton(3);
                    removeButton(8);
                    removeButton(12);
                    removeButton(16);
                    break;
                case 12:
                    removeButton(4);
                    removeButton(8);
                    removeButton(12);
                    removeButton(16);
                    break;
                case 13:
                    removeButton(4);
                    removeButton(8);
                    removeButton(12);
                    setupRow(4);
                    break;
                case 14:
                    removeButton(4);
                    removeButton(8);
                    setupRow(3);
                    setupRow(4);
                    break;
                case 15:
                    removeButton(4);
                    setupRow(2);
                    setupRow(3);
                    setupRow(4);
                    break;
                default:
                    setupRow(1);
                    setupRow(2);
                    setupRow(3);
                    setupRow(4);
                    break;
            }
        }
        // Stopping first removes any pending post, so a relayout only ever leaves one idle
        // slideshow callback queued.
        stopIdleSlideshow();
        startIdleSlideshow(bFullIdle);
    }

    /**
     * Any value other than 1, 2 or 3 falls to row 4, so an out-of-range row silently acts on the
     * last row.
     */
    private void setupRow(int iRow) { // 1, 2, 3 or 4
        LinearLayout llRow;
        switch (iRow) {
            case 1:
                llRow = vwMainContainer.findViewById(R.id.launch_row1);
                break;
            case 2:
                llRow = vwMainContainer.findViewById(R.id.launch_row2);
                break;
            case 3:
                llRow = vwMainContainer.findViewById(R.id.launch_row3);
                break;
            default:
                llRow = vwMainContainer.findViewById(R.id.launch_row4);
                break;
        }

        // Passes column index 4, one past the largest index removeButton computes (3).
        removeButtonToEOR(llRow, iRow, 4);
    }

    // 1 to 4 on Row 1, 5 to 8 on Row 2 ...
    private void removeButton(int iButtonNum) { // Rows 1 to 4 Columns 1,2,3,4
        // Column index is zero-based and the row is one-based: button 7 gives (7-1)%4 = 2 and
        // (7-1)/4+1 = 2, the third column of row 2.
        int iBtnPos = (iButtonNum - 1) % 4; // 1,5,9,13 =0, 2,6,10,14=1
        int iRow = ((iButtonNum - 1) / 4) + 1;

        // Button 1 and anything past 16 are ignored, so the first button of row 1 is never removed
        // here and at least one slot always stays in the grid.
        if (iButtonNum < 2 || iButtonNum > 16) {
            return;
        }

        switch (iRow) {
            case 1: {
                LinearLayout llRow = vwMainContainer.findViewById(R.id.launch_row1);
                removeButtonToEOR(llRow, iRow, iBtnPos);
                break;
            }
            case 2: {
                LinearLayout llRow = vwMainContainer.findViewById(R.id.launch_row2);
                removeButtonToEOR(llRow, iRow, iBtnPos);
                break;
            }
            case 3: {
                LinearLayout llRow = vwMainContainer.findViewById(R.id.launch_row3);
                removeButtonToEOR(llRow, iRow, iBtnPos);
                break;
            }
            default: {
                LinearLayout llRow = vwMainContainer.findViewById(R.id.launch_row4);
                removeButtonToEOR(llRow, iRow, iBtnPos);
                break;
            }
        }
    }

}
