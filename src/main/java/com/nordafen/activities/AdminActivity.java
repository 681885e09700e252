/*
 * Builds the administrator screen. onCreate reads stored preferences to decide which buttons are
 * visible and how they are labelled, then wires each button to a dialog, another activity or a
 * network request. The panels inside the one layout (basic, advanced, apps grid, web server and
 * slideshow builder) are switched by changing their visibility, not by opening new screens.
 * Results from the folder pickers, the personal-button editor and the local menu picker come back
 * through onActivityResult, whose request codes pair with the startActivityForResult calls made
 * here. Every re-login path ends in restartThisAppX, which can first ask the server to delete the
 * device record.
 */
package com.nordafen.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.button.MaterialButton;
import com.nordafen.AppContext;
import com.nordafen.PrefUtils;
import com.nordafen.R;
import com.nordafen.activities.helpers.AndroidWebServerHelper;
import com.nordafen.activities.helpers.FileManagerPermHelper;
import com.nordafen.activities.helpers.MainHelper;
import com.nordafen.activities.helpers.QRGEncoder;
import com.nordafen.activities.helpers.SlideshowSpecs;
import com.nordafen.activities.webview.WebViewActivity;
import com.nordafen.service.KioskService;
import com.nordafen.utils.F;
import com.nordafen.utils.FileItemHelper;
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
 * Extends WBActivity, so an instance of this class can be passed to the static
 * updatePersonButtons, which takes a WBActivity.
 */
public class AdminActivity extends WBActivity {

    private static final String TAG = AdminActivity.class.getSimpleName();
    /**
     * These request codes are matched in onActivityResult alongside the literal codes 979 and
     * 9759. All five must stay distinct, or a result would reach the wrong branch.
     */
    public final static int ADMINACTIVITY_PERSONAL_BUTTON_REQUEST_CODE = 5555;
    public final static int ADMINACTIVITY_SLIDEFOLDER_REQUEST_CODE = 5557;
    public final static int ADMINACTIVITY_WEB_FOLDER_PATH_REQUEST_CODE = 5558;
    public static final int V2R_CALL_AWAIT_MAX = 10;
    public static boolean bCheckingProgress;
    public static int iV2rWaitCount;
    private LinearLayout llAdminContainer;
    private LinearLayout llAdminApps;
    private LinearLayout llAdminMain;
    private LinearLayout llAdminBasic;
    private LinearLayout llAdminAdvanced;
    private SagedSlideshowBuilder sbSlideShowBuilder;
    private MaterialButton bnReregister;
    private MaterialButton bnCheckUpdate;
    private MaterialButton bnRedoLogin;
    private MaterialButton bnSetUpPersonalButtons;
    private MaterialButton bnStartStopKioskMode;
    private MaterialButton bnStartStopHijackMode;
    private MaterialButton bnStartStopAutomationMode;
    private MaterialButton bnManageV2r;
    private MaterialButton bnUseOnlineOrLocal;
    private MaterialButton bnReloadMainMenu;
    private LinearLayout llWebServerHandler;
    private TextView tvbWebPathSelect;
    private MaterialButton bnWebServeStartStop;
    /**
     * Filled by manageWebServerContinue and read by the start/stop button and by restartWebServer,
     * so a server started from this screen uses the address and port shown in the URL text and the
     * QR code.
     */
    private String sWebServerIp;
    private int iWebServerPort;
    private String sWebServerPath;
    private Context ctx;
    /**
     * Parallel arrays sized by ButtonActivity.APP_INSTALLED_MAX. Slot k holds one app tile and its
     * label. buildAppsList fills them and swaps both arrays together while sorting, so each tile
     * keeps its own label.
     */
    private final LinearLayout[] tvAppsButton = new LinearLayout[ButtonActivity.APP_INSTALLED_MAX];
    private final String[] sAppIconLabel = new String[ButtonActivity.APP_INSTALLED_MAX];
    /**
     * True when the device's ANDROID_ID differs from the id saved at login. It changes button
     * labels, hides the update and operating-mode buttons, and makes loginAgain leave
     * impersonation instead of offering a fresh login.
     */
    private boolean bIsImpersonating;
    Handler runV2rServerWaitHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is used for preferences, intents and toasts. The dialogs are
        // built with the activity itself, because an AlertDialog needs an activity window.
        ctx = getApplicationContext();
        setContentView(R.layout.activity_admin);
        String sAndroidId = Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String sThisAppsAndroidId = SagedPref.Get(ctx).getString("PREF_LOGIN_ANDROID_ID", "");
        // For example, a device id of "abc" with a stored PREF_LOGIN_ANDROID_ID of "xyz" gives
        // true. Identical strings give false.
        bIsImpersonating = !sAndroidId.equals(sThisAppsAndroidId);
        TextView tvRegisterInfo = findViewById(R.id.tvRegisterInfo);
        String sPW = SagedPref.Get(ctx).getString("CONFIG_CEPASSWORD", "");
        String sServer = android.net.Uri.parse(G.URL_DOMAIN).getHost();

        String sDomain = SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME", "cbcgl");
        // For domain "system" only the admin_functions label is shown. Otherwise the text has
        // three lines: the host of G.URL_DOMAIN, then "[domain/xml]", then the contact and helper
        // emails followed by the stored password. The password is left blank when the preference
        // holds the literal text "null".
        tvRegisterInfo.setText(sDomain.equals("system") ? getText(R.string.admin_functions) : getText(bIsImpersonating ? R.string.target_user_registered_to : R.string.device_registered_to) + " " + sServer + "\n [" +
                SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME", "") + "/" +
                SagedPref.Get(ctx).getString("CONFIG_XML_NAME", "") + "]\n" +
                getText(R.string.user_id) + "  " + SagedPref.Get(ctx).getString("CONFIG_CONTACTEMAIL", "") + "  " +
                SagedPref.Get(ctx).getString("CONFIG_HELPER_EMAIL", "") + "\n" +
                getText(R.string.user_password) + "  " + (sPW != null && !sPW.equals("null") ? sPW : ""));
        // The green background marks that the registration details belong to another user.
        if (bIsImpersonating) tvRegisterInfo.setBackgroundResource(R.color.green);
        llAdminContainer = findViewById(R.id.llAdminContainer);
        llAdminApps = findViewById(R.id.llAdminApps);
        llAdminMain = findViewById(R.id.llAdminMain);
        llAdminBasic = findViewById(R.id.llAdminBasic);
        // The basic menu starts visible and the advanced menu starts hidden. The block at the end
        // of onCreate sets this same state again, together with the main panel and the slideshow
        // builder.
        llAdminBasic.setVisibility(View.VISIBLE);
        llAdminAdvanced = findViewById(R.id.llAdminAdvanced);
        llAdminAdvanced.setVisibility(View.GONE);
        llWebServerHandler = findViewById(R.id.llWebServerHandler);

        llAdminAdvanced.setVisibility(View.GONE);
        sbSlideShowBuilder = findViewById(R.id.sbSlideShowBuilder);
        // The slideshow builder view calls back through these four methods. Cancel hides the
        // builder and shows the main panel again, which is the reverse of what the idle-slideshow
        // dialog's proceed button does.
        sbSlideShowBuilder.setSlideshowBuilderListener(new SagedSlideshowBuilder.SlideshowBuilderListener() {
            @Override
            public void builderCancel() {
                llAdminMain.setVisibility(View.VISIBLE);
                sbSlideShowBuilder.setVisibility(View.GONE);
            }

            // Each setting is both saved to local preferences and added to two parallel lists,
            // where key i goes with value i. Android_Id and AppVersion are sent but not saved.
            // sName and sReserved are not used here. The last argument passed to
            // U.updateTabletFields is true, where updatePersonButtons passes its bFin flag
            // instead.
            @Override
            public void builderSave(String sName, String sFolder, String sReserved,
                                    String sStation, int iIdleSlideshowInterval,
                                    int iIdleSlideshowIdle, boolean bSuppressBottomBanner) {
                ArrayList<String> sKeys = new ArrayList<>();
                ArrayList<String> sValues = new ArrayList<>();

                sKeys.add("Android_Id");
                sValues.add(SagedPref.Get(ctx).getString("PREF_LOGIN_ANDROID_ID", ""));
                sKeys.add("AppVersion");
                // This is the same literal that updatePersonButtons sends and that
                // checkAndUpdateApp compares against the server's versionCode.
                sValues.add(String.valueOf(2174));
                sKeys.add("SlidesFolder");
                sValues.add(sFolder);
                SagedPref.PutString(ctx, "CONFIG_IDLE_SLIDE_FOLDER", sFolder);
                sKeys.add("SSStationUrl");
                sValues.add(sStation);
                SagedPref.PutString(ctx, "CONFIG_IDLE_SLIDE_STATION_URL", sStation);
                sKeys.add("SlidesInterval");
                sValues.add(String.valueOf(iIdleSlideshowInterval));
                SagedPref.PutInt(ctx, "CONFIG_IDLE_SLIDE_INTERVAL", iIdleSlideshowInterval);
                sKeys.add("SlidesIdle");
                sValues.add(String.valueOf(iIdleSlideshowIdle));
                SagedPref.PutInt(ctx, "CONFIG_IDLE_SLIDE_IDLETIMER", iIdleSlideshowIdle);
                sKeys.add("SuppressBottomBanner");
                // The server receives "1" or "0", while the preference keeps the boolean itself.
                sValues.add(!bSuppressBottomBanner ? "0" : "1");
                SagedPref.PutBoolean(ctx, "CONFIG_IDLE_SLIDE_SUPPRESSBOTTOMBANNER", bSuppressBottomBanner);
                U.updateTabletFields(AdminActivity.this, ctx, sKeys, sValues, true);
            }

            @Override
            public void builderStartFolderSelector(String sFolder, int iMode, int iLocation) {
                Intent i = new Intent(AdminActivity.this.ctx,
                        SlideFolderActivity.class);
                i.putExtra("EXTRA_SLIDEFOLDER_PERSONAL", true);
                i.putExtra("EXTRA_SLIDEFOLDER_CURRENT_PATH", sFolder);
                i.putExtra("EXTRA_SLIDEFOLDER_CEPASSWORD", SagedPref.Get(ctx).getString("CONFIG_CEPASSWORD", ""));
                i.putExtra("EXTRA_SLIDEFOLDER_CONTACTEMAIL", U.getContactEmail(ctx));
                i.putExtra("EXTRA_SLIDEFOLDER_MODE", iMode);
                i.putExtra("EXTRA_SLIDEFOLDER_LOCATION", iLocation);
                startActivityForResult(i, ADMINACTIVITY_SLIDEFOLDER_REQUEST_CODE);
            }

            @Override
            public Activity builderGetActivity() {
                return AdminActivity.this;
            }
        });
        bnReregister = findViewById(R.id.bnReregister);
        // The same button either registers this device again or edits the target user's settings,
        // depending on impersonation. Its click handler is the same in both cases.
        bnReregister.setText(getString(!bIsImpersonating ? R.string.register_again : R.string.change_taget_users_settings));
        bnRedoLogin = findViewById(R.id.bnLoginAgain);
        if (bIsImpersonating) bnRedoLogin.setText(getString(R.string.exit_impersonation_mode));
        findViewById(R.id.bnStartBrowser).setOnClickListener(view -> {
            Intent intent = new Intent(ctx,
                    WebViewActivity.class);
            intent.putExtra("EXTRA_WEBVIEW_CAPTION", getString(R.string.browser));
            intent.putExtra("EXTRA_WEBVIEW_BROWSER", 1);
            intent.putExtra("EXTRA_WEBVIEW_URL", "");
            startActivity(intent);
        });
        findViewById(R.id.bnLaunchApp).setOnClickListener(view -> showMyOwnAppsList());
        bnCheckUpdate = findViewById(R.id.bnCheckUpdate);
        // Checking for updates and choosing the operating mode are hidden while impersonating,
        // because they act on this device rather than on the target user.
        bnCheckUpdate.setVisibility(bIsImpersonating ? View.GONE : View.VISIBLE);
        // The version text shown here is fixed in the code, next to the numeric 2174 used in the
        // update comparison.
        bnCheckUpdate.setText(getText(R.string.check_updates) + "\n" + getText(R.string.current_version0) + " 2.1.7.4");
        bnCheckUpdate.setOnClickListener(view -> checkAndUpdateApp(false));
        bnUseOnlineOrLocal = findViewById(R.id.bnUseOnlineOrLocal);
        bnUseOnlineOrLocal.setVisibility(bIsImpersonating ? View.GONE : View.VISIBLE);
        // The fourth argument tells F.buildMediaPlayer whether a local media player path is
        // currently stored.
        bnUseOnlineOrLocal.setOnClickListener(view -> F.buildMediaPlayer(AdminActivity.this,
                ctx, (String) this.getText(R.string.app_operating_mode),
                !SagedPref.Get(ctx).getString("PREF_LOCAL_MEDIA_PLAYER_PATH", "").isEmpty(), false, false));
        bnReloadMainMenu = findViewById(R.id.bnReloadMainMenu);
        bnSetUpPersonalButtons = findViewById(R.id.bnSetUpPersonalButtons);
        // The personal-button setup and the targeted login further down are shown only when
        // PREF_LOCAL_MEDIA_PLAYER_PATH is empty.
        bnSetUpPersonalButtons.setVisibility(SagedPref.Get(ctx).getString("PREF_LOCAL_MEDIA_PLAYER_PATH", "").isEmpty() ? View.VISIBLE : View.GONE);
        bnManageV2r = findViewById(R.id.bnManageV2r);
        // The V2r management button appears only when the CONFIG_V2R_ALLOWED preference is true.
        bnManageV2r.setVisibility(SagedPref.Get(ctx).getBoolean("CONFIG_V2R_ALLOWED", false) ? View.VISIBLE : View.GONE);
        bnManageV2r.setOnClickListener(view -> {
            Intent i = new Intent(ctx, V2rActivity.class);
            startActivity(i);
        });

        // ****************
        //  KIOSK BUTTON
        // ****************
        bnStartStopKioskMode = findViewById(R.id.bnStartStopKioskMode);
        // CONFIG_LOCKDOWN_MODE 1 shows the kiosk button and 2 shows the home-button hijack button,
        // so at most one of the two is visible. Any other value hides both. Each label shows the
        // state at the moment the screen is created.
        boolean bKiosk = SagedPref.Get(ctx).getInt("CONFIG_LOCKDOWN_MODE", 0) == 1;
        bnStartStopKioskMode.setVisibility(bKiosk ? View.VISIBLE : View.GONE);
        if (bKiosk) {
            boolean bKioskActive = PrefUtils.isKioskModeActive(ctx);
            bnStartStopKioskMode.setText(getText((bKioskActive ? R.string.suspend_reactivation_timer : R.string.activate_reactivation_timer)).toString());
        }

        // *****************************
        //  HOME BUTTON HIJACK BUTTON
        // *****************************
        bnStartStopHijackMode = findViewById(R.id.bnStartStopHijackMode);
        boolean bHBHijack = SagedPref.Get(ctx).getInt("CONFIG_LOCKDOWN_MODE", 0) == 2;
        bnStartStopHijackMode.setVisibility(bHBHijack ? View.VISIBLE : View.GONE);
        if (bHBHijack) {
            boolean bHBHijackActive = PrefUtils.isHijackModeActive(ctx);
            bnStartStopHijackMode.setText(getText((bHBHijackActive ? R.string.suspend_home_button_hijack_mode : R.string.activate_home_button_hijack_mode)).toString());
        }

        // *******************************
        //  AUTOMATION FOR TESTING MODE
        // *******************************
        bnStartStopAutomationMode = findViewById(R.id.bnStartStopAutomationMode);
        // The automation button follows the same pattern, but reads CONFIG_AUTOMATION_MODE, where
        // 1 means the mode is available.
        boolean bATM = SagedPref.Get(ctx).getInt("CONFIG_AUTOMATION_MODE", 0) == 1;
        bnStartStopAutomationMode.setVisibility(bATM ? View.VISIBLE : View.GONE);
        if (bATM) {
            boolean bATMActive = PrefUtils.isAutomationModeActive(ctx);
            bnStartStopAutomationMode.setText(getText((bATMActive ? R.string.suspend_automation_mode : R.string.activate_automation_mode)).toString());
        }
        MaterialButton bnTargetedLogin = findViewById(R.id.bnTargetedLogin);
        bnTargetedLogin.setVisibility(SagedPref.Get(ctx).getString("PREF_LOCAL_MEDIA_PLAYER_PATH", "").isEmpty() ? View.VISIBLE : View.GONE);
        bnTargetedLogin.setOnClickListener(view -> {
            // The array has one more slot than the server list, for Cancel. With three servers,
            // indexes 0 to 2 hold the domain names and index 3 holds Cancel.
            String[] arrChoices = new String[G.WB_SERVER_URL_LIST.length + 1];
            int kk;
            for (kk = 0; kk < G.WB_SERVER_URL_LIST.length; kk++) {
                arrChoices[kk] = F.getDomainName(G.WB_SERVER_URL_LIST[kk]);
            }

            arrChoices[kk] = ctx.getString(R.string.cancel);
            new AlertDialog.Builder(this, R.style.DefaultAlertDialogTheme)
                    .setIcon(R.drawable.nordafen)
                    .setTitle(ctx.getText(R.string.target_user_registered_to))
                    .setSingleChoiceItems(arrChoices, -1, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Choosing the Cancel slot, whose index equals the list length, only
                            // dismisses the dialog. A server choice goes to loginAgain with that
                            // server's URL.
                            if (which < G.WB_SERVER_URL_LIST.length)
                                loginAgain(G.WB_SERVER_URL_LIST[which]);
                        }

                    }).create().show();
        });
        findViewById(R.id.bnSetAutoUpdateMode).setOnClickListener(view -> setAutoUpdateMode());
        findViewById(R.id.bn_cancel_admin2).setOnClickListener(view -> finish());
        findViewById(R.id.bn_cancel_admin).setOnClickListener(view -> finish());
        // The advanced and basic menus share the screen. These two handlers swap which one is
        // visible.
        findViewById(R.id.bnCancelAdvanced).setOnClickListener(view -> {
            llAdminAdvanced.setVisibility(View.GONE);
            llAdminBasic.setVisibility(View.VISIBLE);
        });
        findViewById(R.id.bnAdvancedMenu).setOnClickListener(view -> {
            llAdminAdvanced.setVisibility(View.VISIBLE);
            llAdminBasic.setVisibility(View.GONE);
        });
        // Clears the saved main-menu preferences, then opens RegisterActivity in mode 2 with the
        // current XML name. CLEAR_TOP and finish keep this screen off the back stack.
        bnReregister.setOnClickListener(view -> {
            MainHelper.clearPrefMainMenu(ctx);
            Bundle b = new Bundle();
            Intent i = new Intent(this, RegisterActivity.class);
            String sXml = SagedPref.Get(ctx).getString("CONFIG_XML_NAME", "");
            b.putString("EXTRA_REGISTER_XML", sXml);
            b.putInt("EXTRA_REGISTER_MODE", 2);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtras(b);
            startActivity(i);
            finish();
        });
        bnRedoLogin.setOnClickListener(view -> {
            loginAgain(null);
        });
        // The final true is passed on to U.finishAndReloadMainMenu unchanged.
        bnReloadMainMenu.setOnClickListener(view -> {
            U.finishAndReloadMainMenu(this, ctx, true);
        });

        // This runs on every creation and overwrites PREF_CONSTRUCT_XML_FILE with the localized
        // slideshow label, whether or not any button is pressed.
        SagedPref.PutString(ctx, "PREF_CONSTRUCT_XML_FILE", (String) getText(R.string.slideshow));
        bnSetUpPersonalButtons.setOnClickListener(view -> {
            new AlertDialog.Builder(AdminActivity.this, R.style.DefaultAlertDialogTheme)
                    .setIcon(R.drawable.nordafen)
                    .setTitle(getText(R.string.personal_buttons).toString())
                    .setMessage(Html.fromHtml(getText(R.string.managing_up_to_5) + ",<a href=\"" + G.URL_HELPERS + "\">&nbsp;" + G.URL_HELPERS + "</a>"))
                    .setNegativeButton(getText(R.string.cancel).toString(), null)
                    .setPositiveButton(getText(R.string.proceed).toString(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Construct mode 2 is set before MainActivity opens in mode 1.
                                    // restartThisAppX later resets any non-zero construct mode to
                                    // 0 and clears the menu preferences.
                                    SagedPref.PutInt(ctx, "PREF_CONSTRUCT_MODE", 2);
                                    Intent i = new Intent(AdminActivity.this.ctx, MainActivity.class);
                                    i.putExtra("EXTRA_MAINACTIVITY_MODE", 1);
                                    // When MainActivity returns, onActivityResult calls
                                    // updatePersonButtons for this request code whatever the
                                    // result code is, so the button settings are sent even if the
                                    // user backs out.
                                    startActivityForResult(i, ADMINACTIVITY_PERSONAL_BUTTON_REQUEST_CODE);
                                    dialog.dismiss();
                                }
                            })
                    .create()
                    .show();
        });
        findViewById(R.id.bnSetUpIdleSlideshow).setOnClickListener(view -> {
            new AlertDialog.Builder(AdminActivity.this, R.style.DefaultAlertDialogTheme)
                    .setIcon(R.drawable.nordafen)
                    .setTitle(getText(R.string.idle_screen_slideshow_settings).toString())
                    .setMessage(Html.fromHtml(getText(R.string.manage_idle_time_slideshow) + ",<a href=\"" + G.URL_HELPERS + "\">&nbsp;" + G.URL_HELPERS + "</a>"))
                    .setNegativeButton(getText(R.string.cancel).toString(), null)
                    .setPositiveButton(getText(R.string.proceed).toString(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Defaults are used when nothing is saved: interval 4 and idle
                                    // 5. A stored 0 is also replaced, but only while the folder is
                                    // empty.
                                    String sFolder = SagedPref.Get(ctx).getString("CONFIG_IDLE_SLIDE_FOLDER", "");
                                    int iInterval = SagedPref.Get(ctx).getInt("CONFIG_IDLE_SLIDE_INTERVAL", 4);
                                    if (iInterval == 0 && sFolder.isEmpty())
                                        iInterval = 4;
                                    int iIdle = SagedPref.Get(ctx).getInt("CONFIG_IDLE_SLIDE_IDLETIMER", 5);
                                    if (iIdle == 0 && sFolder.isEmpty())
                                        iIdle = 5;
                                    // The builder expects "folder:interval:station". For example,
                                    // folder "Pics", interval 6 and station "u" give "Pics:6:u".
                                    // An empty setup gives ":4:".
                                    sFolder += ":" + iInterval + ":"
                                            + SagedPref.Get(ctx).getString("CONFIG_IDLE_SLIDE_STATION_URL", "");
                                    llAdminMain.setVisibility(View.GONE);
                                    sbSlideShowBuilder.setVisibility(View.VISIBLE);
                                    sbSlideShowBuilder.setTitle(getString(R.string.idle_screen_slideshow_settings));
                                    // The builder opens in place of the main panel and is filled
                                    // from the current preferences. It returns through builderSave
                                    // or builderCancel above.
                                    sbSlideShowBuilder.setFields("Slideshow", "slideshow.png", new SlideshowSpecs(sFolder), iIdle,
                                            SagedPref.Get(ctx).getBoolean("CONFIG_IDLE_SLIDE_SUPPRESSBOTTOMBANNER", false));
                                }
                            })
                    .create()
                    .show();
        });
        bnStartStopKioskMode.setOnClickListener(view -> {
            // The state is read when the button is clicked, before the dialog appears. The OK
            // handler acts on that captured value and flips the label from it, without reading the
            // state again.
            boolean bKioskActive = PrefUtils.isKioskModeActive(ctx);
            new AlertDialog.Builder(AdminActivity.this, R.style.DefaultAlertDialogTheme)
                    .setIcon(R.drawable.nordafen)
                    .setTitle(getText(R.string.confirm_kiosk).toString())
                    .setMessage(getText((bKioskActive ? R.string.are_you_sure_suspend_kiosk : R.string.are_you_sure_activate_kiosk)).toString())
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Suspending calls U.stopKiosk and then stops KioskService.
                                    // Activating goes through U.doKioskService instead.
                                    if (bKioskActive) {
                                        U.stopKiosk(getApplicationContext());
                                        stopService(new Intent(ctx, KioskService.class));
                                    } else {
                                        U.doKioskService(AdminActivity.this.ctx, true);
                                    }
                                    bnStartStopKioskMode.setText(getText((!bKioskActive ?
                                            R.string.suspend_reactivation_timer : R.string.activate_reactivation_timer)).toString());
                                }
                            })
                    .create()
                    .show();
        });
        bnStartStopHijackMode.setOnClickListener(view -> {
            boolean bHBHijackActive = PrefUtils.isHijackModeActive(ctx);
            new AlertDialog.Builder(AdminActivity.this, R.style.DefaultAlertDialogTheme)
                    .setIcon(R.drawable.nordafen)
                    .setTitle(getText(R.string.confirm_hijack).toString())
                    .setMessage(getText((bHBHijackActive ? R.string.are_you_sure_suspend_hijack : R.string.are_you_sure_activate_hijack)).toString())
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // The hijack toggle only stores the opposite of the captured
                                    // state, then relabels the button to match.
                                    PrefUtils.setHijackModeActive(!bHBHijackActive, ctx);
                                    bnStartStopHijackMode.setText(getText((!bHBHijackActive ?
                                            R.string.suspend_home_button_hijack_mode : R.string.activate_home_button_hijack_mode)).toString());
                                }
                            })
                    .create()
                    .show();
        });
        bnStartStopAutomationMode.setOnClickListener(view -> {
            boolean bATMActive = PrefUtils.isAutomationModeActive(ctx);
            new AlertDialog.Builder(AdminActivity.this, R.style.DefaultAlertDialogTheme)
                    .setIcon(R.drawable.nordafen)
                    .setTitle(getText(R.string.confirm_automation).toString())
                    .setMessage(getText((bATMActive ? R.string.are_you_sure_suspend_automation : R.string.are_you_sure_activate_automation)).toString())
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // The automation toggle works the same way as the hijack
                                    // toggle, using its own preference setter.
                                    PrefUtils.setAutomationModeActive(!bATMActive, ctx);
                                    bnStartStopAutomationMode.setText(getText((!bATMActive ?
                                            R.string.suspend_automation_mode : R.string.activate_automation_mode)).toString());
                                }
                            })
                    .create()
                    .show();
        });
        // Opening the web server panel hides the advanced menu. manageWebServer then checks
        // storage permission before filling the address, path and QR code.
        findViewById(R.id.bnManageWebServer).setOnClickListener(view -> {
            llAdminAdvanced.setVisibility(View.GONE);
            llWebServerHandler.setVisibility(View.VISIBLE);
            manageWebServer();
        });
        findViewById(R.id.bnWebServerCancel).setOnClickListener(view -> {
            llAdminAdvanced.setVisibility(View.VISIBLE);
            llWebServerHandler.setVisibility(View.GONE);
        });
        findViewById(R.id.ibWebPathSelect).setOnClickListener(view -> selectWebFolderPath());
        tvbWebPathSelect = findViewById(R.id.tvbWebPathSelect);
        tvbWebPathSelect.setOnClickListener(view -> selectWebFolderPath());
        bnWebServeStartStop = findViewById(R.id.bnWebServeStartStop);
        bnWebServeStartStop.setOnClickListener(view -> {
            // isStarted is a static flag read from AndroidWebServerHelper. It is read again after
            // the start or stop, so the label and the QR background (green when running, red when
            // stopped) follow the actual outcome.
            if (AndroidWebServerHelper.isStarted) {
                AndroidWebServerHelper.stopServer();
                SagedToast.from(ctx)
                        .setText(ctx.getString(R.string.wb_web_server_stopped))
                        .setType(0)
                        .setLength(-1)
                        .build()
                        .show();
            } else {
                // This uses the IP, port and path stored by manageWebServerContinue.
                AndroidWebServerHelper.startServer(ctx, sWebServerIp, iWebServerPort, sWebServerPath);
                SagedToast.from(ctx)
                        .setText(ctx.getString(R.string.wb_web_server_started))
                        .setType(0)
                        .setLength(-1)
                        .build()
                        .show();
            }
            bnWebServeStartStop.setText(getText(AndroidWebServerHelper.isStarted ?
                    R.string.adminbutton_stop_web_server :
                    R.string.adminbutton_start_web_server));
            findViewById(R.id.llQrCode).setBackgroundColor(AndroidWebServerHelper.isStarted ?
                    Color.GREEN : Color.RED);
        });
        llAdminMain.setVisibility(View.VISIBLE);
        llAdminBasic.setVisibility(View.VISIBLE);
        llAdminAdvanced.setVisibility(View.GONE);
        sbSlideShowBuilder.setVisibility(View.GONE);
    }

    /**
     * While impersonating, this leaves impersonation right away, with no dialog, and ignores
     * sWBServer. Otherwise it asks for confirmation before purging local data and restarting
     * login.
     */
    private void loginAgain(String sWBServer) {
        if (bIsImpersonating) {
            U.exitImpersonation(this, ctx);
        } else {
            new AlertDialog.Builder(this, R.style.DefaultAlertDialogTheme)
                    .setIcon(R.drawable.nordafen)
                    .setTitle(getText(R.string.login_again).toString())
                    .setMessage(getText(R.string.login_again_warning).toString())
                    .setNegativeButton(getText(R.string.cancel).toString(), null)
                    .setPositiveButton((String) getText(R.string.proceed),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // A null server, as passed from the login-again button, keeps
                                    // the current PREF_WB_SERVER. A value from the targeted-login
                                    // list replaces it first.
                                    if (sWBServer != null)
                                        SagedPref.PutString(ctx, "PREF_WB_SERVER", sWBServer);
                                    MainHelper.purgeAppDirectory(ctx, true);
                                    // Deletes the device record and clears the main menu. The last
                                    // flag is true only for a targeted server, and restartThisAppX
                                    // passes it on to LoginActivity after the delete.
                                    restartThisAppX(AdminActivity.this, AdminActivity.this.ctx, true, true, false, sWBServer != null);
                                }
                            })
                    .create()
                    .show();
        }
    }

    /**
     * Opens the folder picker at the current web path. The result comes back under
     * ADMINACTIVITY_WEB_FOLDER_PATH_REQUEST_CODE and restarts the server only when the chosen path
     * differs.
     */
    private void selectWebFolderPath() {
        Intent i = new Intent(ctx,
                SlideFolderActivity.class);
        i.putExtra("EXTRA_SLIDEFOLDER_CURRENT_PATH", sWebServerPath);
        i.putExtra("EXTRA_SLIDEFOLDER_MODE", 0);
        i.putExtra("EXTRA_SLIDEFOLDER_FLAG", 1);
        i.putExtra("EXTRA_SLIDEFOLDER_LOCATION", 0);
        startActivityForResult(i, ADMINACTIVITY_WEB_FOLDER_PATH_REQUEST_CODE);
    }

    /**
     * The anonymous helper sends a later permission grant to the same continuation, and a refusal
     * to a message box.
     */
    private void manageWebServer() {
        FileManagerPermHelper fph = new FileManagerPermHelper(this, ctx) {
            @Override
            protected void onPermissionGranted() {
                manageWebServerContinue();
            }

            @Override
            protected void onPermissionNotGranted() {
                U.showWBMessageBox(AdminActivity.this,
                        ctx, ctx.getString(R.string.storage_permission_not_granted));
            }
        };
        // When the check already succeeds, the continuation runs at once. Otherwise nothing more
        // happens here, and the outcome depends on the helper calling one of the two overrides.
        if (fph.checkManageStoragePermission()) {
            manageWebServerContinue();
        }
    }

    /**
     * Refreshes the panel from the server's current state. The external drive paths are used only
     * to shorten the displayed folder path.
     */
    private void manageWebServerContinue() {
        List<String> sDrives = FileItemHelper.getExtSdCardPaths(ctx);
        findViewById(R.id.llQrCode).setBackgroundColor(AndroidWebServerHelper.isStarted ?
                Color.GREEN : Color.RED);
        bnWebServeStartStop.setText(getText(AndroidWebServerHelper.isStarted ?
                R.string.adminbutton_stop_web_server :
                R.string.adminbutton_start_web_server));
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        sWebServerIp = Formatter.formatIpAddress(wifiInfo.getIpAddress());
        // A stopped server gets a fresh random port from the configured range on every visit to
        // this panel. A running server keeps WEB_SERVER_PORT, so the URL and QR code point at the
        // live instance.
        iWebServerPort = !AndroidWebServerHelper.isStarted ? U.getRandomNumber(G.WEB_SERVER_PORT_RANGE_START, G.WEB_SERVER_PORT_RANGE_END) : AndroidWebServerHelper.WEB_SERVER_PORT;
        String sUrl = sWebServerIp + ":" + iWebServerPort;

        // Without a folder in AndroidWebServerHelper, the server defaults to nordafen/web under
        // the public Downloads directory.
        sWebServerPath = AndroidWebServerHelper.WEB_SERVER_DIR_PATH != null &&
                !AndroidWebServerHelper.WEB_SERVER_DIR_PATH.isEmpty() ?
                AndroidWebServerHelper.WEB_SERVER_DIR_PATH : Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsoluteFile() + "/nordafen/web";
        ((TextView) findViewById(R.id.tvbWebPathSelect)).setText(SlideFolderActivity.getAbbreviatedPath(sWebServerPath, sDrives));
        ((TextView) findViewById(R.id.tvUrl)).setText(sUrl);
        // The QR code is sized from the smaller screen side, so it fits in both orientations.
        ImageView ivQrCode = findViewById(R.id.ivQrCode);
        // Find screen size
        WindowManager manager = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        int smallerDimension = width < height ? width : height;
        // For example, a 1080 by 1920 display gives a smaller side of 1080, and 1080 * 3 / 4 = 810
        // pixels. Integer division drops any fraction.
        smallerDimension = smallerDimension * 3 / 4;
        // Encode with a QR Code image
        QRGEncoder qrgEncoder = new QRGEncoder("http://" + sUrl, null, "TEXT_TYPE", smallerDimension);
        try {
            Bitmap bitmap = qrgEncoder.encodeAsBitmap();
            ivQrCode.setImageBitmap(bitmap);
        } catch (Exception e) {
            Log.e("Tag", e.toString());
        }

    }

    /**
     * Restarts on the new folder with the IP and port already chosen. Any running instance is
     * stopped first, and the panel is then set to the running state without reading isStarted
     * again.
     */
    private void restartWebServer(String sNewPath) {
        sWebServerPath = sNewPath;
        List<String> sDrives = FileItemHelper.getExtSdCardPaths(ctx);
        tvbWebPathSelect.setText(SlideFolderActivity.getAbbreviatedPath(sWebServerPath, sDrives));
        if (AndroidWebServerHelper.isStarted)
            AndroidWebServerHelper.stopServer();
        AndroidWebServerHelper.startServer(ctx, sWebServerIp, iWebServerPort, sWebServerPath);
        findViewById(R.id.llQrCode).setBackgroundColor(Color.GREEN);
        bnWebServeStartStop.setText(getText(R.string.adminbutton_stop_web_server));
        SagedToast.from(ctx)
                .setText(ctx.getString(R.string.wb_web_server_started))
                .setType(0)
                .setLength(-1)
                .build()
                .show();
    }

    /**
     * Static so that any activity can open the local menu picker. The result goes to actThis under
     * code 9759. When actThis is this class, onActivityResult stores the path and registers a
     * local user.
     */
    public static void showLocalMainmenuList(Activity actThis, Context ctx, int iSubmenuType) {
        Intent i = new Intent(ctx, SlideFolderActivity.class);
        i.putExtra("EXTRA_SLIDEFOLDER_IS_SYSTEM_SUBMENUS", false);
        i.putExtra("EXTRA_SLIDEFOLDER_MODE", 1);
        i.putExtra("EXTRA_SLIDEFOLDER_LOCATION", 4);
        i.putExtra("EXTRA_SLIDEFOLDER_SUBMENUS_THIS_DEVICE", iSubmenuType);
        i.putExtra("EXTRA_SLIDEFOLDER_CURRENT_PATH", "");
        actThis.startActivityForResult(i, 9759);
    }

    /**
     * Index 3 is Cancel, which matches no case and so only dismisses the dialog.
     */
    private void setAutoUpdateMode() {
        final String[] arrChoices = {
                (String) ctx.getText(R.string.disable_auto_update),
                (String) ctx.getText(R.string.auto_update_when_shaked),
                (String) ctx.getText(R.string.always_auto_update_when_shaked),
                (String) ctx.getText(R.string.cancel)
        };
        new AlertDialog.Builder(this, R.style.DefaultAlertDialogTheme)
                .setIcon(R.drawable.nordafen)
                .setTitle(ctx.getText(R.string.set_auto_update_mode))
                .setSingleChoiceItems(arrChoices, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Disabling passes 3 to U.removeAutoUpdateBits. The two enable choices
                        // pass 1 and 2 to U.setAutoUpdateBits.
                        switch (which) {
                            case 0: // DISABLE AUTO UPDATE
                                U.removeAutoUpdateBits(AdminActivity.this, ctx, 3);
                                break;
                            case 1: // AUTO UPDATE WHEN SHAKED
                                U.setAutoUpdateBits(AdminActivity.this, ctx, 1);
                                break;
                            case 2: // ALWAYS AUTO UPDATE WHEN SHAKED
                                U.setAutoUpdateBits(AdminActivity.this, ctx, 2);
                                break;
                        }
                        dialog.dismiss();
                    }

                }).create().show();
    }

    /**
     * Same as restartThisAppX with bTargetedServer false.
     */
    public static void restartThisApp(Activity thisAct, Context ctx, boolean bDeleteTablet,
                                      boolean bClearMainMenu, boolean bCheckAdmin) {
        restartThisAppX(thisAct, ctx, bDeleteTablet, bClearMainMenu, bCheckAdmin, false);
    }

    /**
     * The steps run in order: an early exit from local media-player mode, a reset of construct
     * mode, optional clearing of the main menu, then either a delete request to the server or
     * starting login straight away.
     */
    public static void restartThisAppX(Activity thisAct, Context ctx, boolean bDeleteTablet,
                                       boolean bClearMainMenu, boolean bCheckAdmin, boolean bTargetedServer) {
        // In local mode the path is cleared and login starts at once, with the deletion flag set.
        // This skips the construct reset, the menu clearing and the server delete below, and
        // ignores bDeleteTablet, bClearMainMenu and bTargetedServer.
        if (!SagedPref.Get(ctx).getString("PREF_LOCAL_MEDIA_PLAYER_PATH", "").isEmpty()) {
            SagedPref.PutString(ctx, "PREF_LOCAL_MEDIA_PLAYER_PATH", "");
            LoginActivity.startLoginActivity(thisAct, ctx, bCheckAdmin, true, false);
            return;
        }

        // A non-zero construct mode, such as the 2 set by the personal-button setup, is reset to
        // 0, and the menu preferences are cleared with it.
        if (SagedPref.Get(ctx).getInt("PREF_CONSTRUCT_MODE", 0) != 0) {
            SagedPref.PutInt(ctx, "PREF_CONSTRUCT_MODE", 0);
            MainHelper.clearPrefMainMenu(ctx);
        }

        if (bClearMainMenu)
            MainHelper.clearPrefMainMenu(ctx);
        // Login starts only inside the response callback, so it waits for the server reply. When
        // the request fails with a network error, only a toast and a log entry appear and login
        // never starts.
        if (bDeleteTablet) {
            String tag_string_rereq = "Delete Tablet";
            final String sAndroid_id = Settings.Secure.getString(ctx.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    G.DELETETABLET_PAGE_URL,
                    response -> {
                        // Login starts once a response arrives. The "error" flag's value does not
                        // change the flow. A non-JSON body or a missing key is printed and login
                        // still starts. A network error only shows a toast.
                        try {
                            JSONObject jObj = new JSONObject(response);
                            boolean error = jObj.getBoolean("error");
                            LoginActivity.startLoginActivity(thisAct, ctx, bCheckAdmin, true, bTargetedServer);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LoginActivity.startLoginActivity(thisAct, ctx, bCheckAdmin, true, bTargetedServer);
                        }
                    }, error -> {
                Log.e(TAG, "Delete Tablet Error: " + error.getMessage(), error);
                Toast.makeText(ctx, error.getMessage(), Toast.LENGTH_LONG).show();
            }) {
                // Volley calls getParams when it builds the POST body. The device's own ANDROID_ID
                // is sent, not the stored login id, together with the domain, contact email and
                // stored password.
                @Override
                protected Map<String, String> getParams() {
                    // Posting parameters to login url
                    Map<String, String> params = new HashMap<>();
                    params.put("Android_Id", sAndroid_id);
                    params.put("Domain", SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME", "cbcgl"));
                    params.put("ContactEmail", U.getContactEmail(ctx));
                    params.put("CEPassword", SagedPref.Get(ctx).getString("CONFIG_CEPASSWORD", ""));
                    return params;
                }
            };
            // Adding request to request queue
            AppContext.getInstance().addToRequestQueue(strReq, tag_string_rereq);
        } else {
            // Without deletion, both of the last two flags passed to login are false, whatever
            // bTargetedServer holds.
            LoginActivity.startLoginActivity(thisAct, ctx, bCheckAdmin, false, false);
        }
    }

    /**
     * Fetches the newest build's details and compares its versionCode with 2174. A higher code
     * opens UpdatesActivity and closes this screen. Otherwise a dialog reports that there is
     * nothing new. In the shown code it is only called with bBeta false.
     */
    private void checkAndUpdateApp(boolean bBeta) {
        String tag_string_gai = "Get App Info";
        // The request URL is G.URL_WB_APK_PAGE + "/", or G.URL_WB_APK_PAGE + "/beta/" when bBeta
        // is set.
        StringRequest strReq = new StringRequest(Request.Method.GET,
                (bBeta ? G.URL_WB_APK_PAGE + "/beta" : G.URL_WB_APK_PAGE) + "/",
                response -> {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        // Only the presence of the "error" key counts, not its value. When it is
                        // present, the "message" text is shown as a toast.
                        boolean error = jObj.has("error");
                        String sVersionName;
                        String sApkUrl;
                        if (error) {
                            sVersionName = jObj.getString("message");
                            Toast.makeText(getApplicationContext(), sVersionName, Toast.LENGTH_LONG).show();
                        } else {
                            // An empty "elements" array makes getJSONObject(0) throw
                            // JSONException. The catch below prints it and shows it as a
                            // toast.
                            JSONArray array = (JSONArray) jObj.get("elements");

                            JSONObject rec = array.getJSONObject(0);
                            int iVersionCode = rec.getInt("versionCode");
                            // Equal or lower codes count as no update. For example, a server
                            // versionCode of 2174 shows the dialog, while 2175 continues to the
                            // update screen.
                            if (iVersionCode <= 2174) {
                                new AlertDialog.Builder(AdminActivity.this, R.style.DefaultAlertDialogTheme)
                                        .setIcon(R.drawable.nordafen)
                                        .setTitle(getText(R.string.check_updates))
                                        .setMessage(getText(R.string.no_updates_available))
                                        .setPositiveButton(android.R.string.ok, null)
                                        .create()
                                        .show();
                                return;
                            }
                            sVersionName = rec.getString("versionName");
                            sApkUrl = rec.getString("outputFile");
                            String sChangeLog;
                            // changeLog is optional. Without it, the localized no_changelog text
                            // is used, while a missing versionName or outputFile throws to the
                            // outer catch.
                            try {
                                sChangeLog = rec.getString("changeLog");
                            } catch (JSONException e) {
                                sChangeLog = (String) ctx.getText(R.string.no_changelog);
                            }

                            // The beta flag travels as 1 or 0. CLEAR_TOP together with finish
                            // means this screen is not left behind the updates screen.
                            Bundle b = new Bundle();
                            Intent i = new Intent(this, UpdatesActivity.class);
                            b.putString("EXTRA_UPDATE_VERSION_NAME", sVersionName);
                            b.putString("EXTRA_UPDATE_CHANGELOG", sChangeLog);
                            b.putString("EXTRA_UPDATE_APK_URL", sApkUrl);
                            b.putInt("EXTRA_UPDATE_VERSION_CODE", iVersionCode);
                            b.putInt("EXTRA_UPDATE_BETA", bBeta ? 1 : 0);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtras(b);
                            startActivity(i);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), getText(R.string.check_updates) + "\n" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }, error -> {
                    Log.e(TAG, "Get APK Info Error: " + error.getMessage(), error);
                    Toast.makeText(getApplicationContext(), getText(R.string.check_updates) + "\n" + error.getMessage(), Toast.LENGTH_LONG).show();
                });

        // Adding request to request queue
        AppContext.getInstance().addToRequestQueue(strReq, tag_string_gai);
    }

    /**
     * Static so it can run from any WBActivity. It sends the custom-button preferences as parallel
     * key and value lists, and passes bFin through unchanged to U.updateTabletFields.
     */
    public static void updatePersonButtons(WBActivity actThis, Context ctx, boolean bFin) {
        ArrayList<String> sKeys = new ArrayList<>();
        ArrayList<String> sValues = new ArrayList<>();

        sKeys.add("Android_Id");
        sValues.add(SagedPref.Get(ctx).getString("PREF_LOGIN_ANDROID_ID", ""));
        sKeys.add("AppVersion");
        sValues.add(String.valueOf(2174));
        sKeys.add("CustomButtonTypes");
        String sChannels = SagedPref.Get(ctx).getString("CONFIG_CUSTOM_CHANNELS_YOUTUBE", "");
        String sTypes = SagedPref.Get(ctx).getString("CONFIG_CUSTOM_BUTTON_TYPES", "");
        // The types and YouTube channels travel in one field. For example, types "a,b" and
        // channels "c" give "a,b!X!c", while empty channels leave just "a,b".
        sValues.add(sTypes + (sChannels.isEmpty() ? "" : "!X!" + sChannels));
        sKeys.add("CustomButtonCaptions");
        sValues.add(SagedPref.Get(ctx).getString("CONFIG_CUSTOM_BUTTON_CAPTIONS", ""));
        sKeys.add("CustomButtonImages");
        sValues.add(SagedPref.Get(ctx).getString("CONFIG_CUSTOM_BUTTON_IMAGES", ""));
        sKeys.add("CustomButtonParams");
        sValues.add(SagedPref.Get(ctx).getString("CONFIG_CUSTOM_BUTTON_PARAMS", ""));

        U.updateTabletFields(actThis, ctx, sKeys, sValues, bFin);
    }

    /**
     * Clears the grid before rebuilding it, so repeated opens do not stack tiles. An IOException
     * from the asset is only printed, and the cross-fade still runs with whatever tiles were
     * added.
     */
    private void showMyOwnAppsList() {
        llAdminApps.removeAllViews();
        try {
            this.buildAppsList();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The cancel tile calls crossFade with these two layouts in the opposite order.
        MainActivity.crossFade(ctx, llAdminApps, llAdminContainer);
    }

    /**
     * Queries every launcher activity, builds one tile for each entry outside the excluded
     * package, adds a Cancel tile first, sorts the tiles by label and lays them out in rows. The
     * row size depends on orientation.
     */
    private void buildAppsList() throws IOException {
        boolean IS_LANDSCAPE = ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        PackageManager pm = ctx.getPackageManager();
        // ACTION_MAIN with CATEGORY_LAUNCHER matches the activities that appear in a home-screen
        // launcher.
        Intent intent = new Intent(Intent.ACTION_MAIN, null)
                .addCategory(Intent.CATEGORY_LAUNCHER);

        // check given intent, and find matching activities:
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);

        // make layout container for icon and label
        LayoutInflater inflater = LayoutInflater.from(ctx);
        int iAppsCount = list.size();

        int iAppsShown = 0;

        // the first button if clicked cancels the buttons list and the previous buttons are maintained
        LinearLayout llAppContainer = (LinearLayout) inflater.inflate(R.layout.app_item_container, llAdminApps, false);
        ImageView ivApp = (ImageView) inflater.inflate(R.layout.app_item_image, llAdminApps, false);
        TextView tvApp = (TextView) inflater.inflate(R.layout.app_item_caption, llAdminApps, false);

        llAppContainer.addView(ivApp);
        llAppContainer.addView(tvApp);

        // The Cancel tile's icon comes from the bundled construct.png asset. Failing to open it
        // throws IOException out of this method before any tile is added to the grid.
        InputStream istr = this.getAssets().open("construct.png");
        Bitmap bitmapThis = BitmapFactory.decodeStream(istr);
        istr.close();

        ivApp.setImageBitmap(bitmapThis);
        tvApp.setText(ctx.getString(R.string.cancel));

        llAppContainer.setOnClickListener(v -> MainActivity.crossFade(AdminActivity.this.ctx, llAdminContainer, llAdminApps));

        // An empty label compares lower than every non-empty label, so the Cancel tile stays in
        // slot 0 after sorting.
        sAppIconLabel[0] = "";
        tvAppsButton[0] = llAppContainer;
        iAppsShown++;

        for (int ii = 0; ii < iAppsCount; ii++) {
            ActivityInfo activityInfo = list.get(ii).activityInfo;
            ComponentName componentName = new ComponentName(
                    activityInfo.applicationInfo.packageName, activityInfo.name);
            // Entries from this one package name are left out of the list.
            if (!componentName.getPackageName().equals("com.nordafen")) {
                LinearLayout llAppItem = (LinearLayout) inflater.inflate(R.layout.app_item_container, llAdminApps, false);
                ImageView ivAppItem = (ImageView) inflater.inflate(R.layout.app_item_image, llAdminApps, false);
                TextView tvAppItem = (TextView) inflater.inflate(R.layout.app_item_caption, llAdminApps, false);

                llAppItem.addView(ivAppItem);
                llAppItem.addView(tvAppItem);

                String sAppName = componentName.getPackageName();
                String sAppLabel = String.valueOf(activityInfo.loadLabel(pm));
                Drawable d = activityInfo.loadIcon(pm);

                bitmapThis = U.drawableToBitmap(d);

                // The id is the index in the query result, so skipped entries leave gaps in the
                // tile ids.
                llAppItem.setId(ii);
                // The tag is "label:package", for example "Maps:com.example.maps". The click
                // handler reads the package back from it.
                llAppItem.setTag(sAppLabel + ":" + sAppName);
                tvAppItem.setText(sAppLabel);
                ivAppItem.setImageBitmap(bitmapThis);

                llAppItem.setOnClickListener(v -> {
                    MainActivity.crossFade(AdminActivity.this.ctx, llAdminContainer, llAdminApps);
                    String sSelectedAppName = (String) v.getTag();
                    // The package is the text after the first colon in the tag.
                    int iIdx = sSelectedAppName.indexOf(":");
                    String sPackageName = sSelectedAppName.substring(iIdx + 1);

                    U.launchThisApp(AdminActivity.this, ctx, sPackageName, false);
                });

                sAppIconLabel[iAppsShown] = sAppLabel;
                tvAppsButton[iAppsShown] = llAppItem;
                iAppsShown++;
            }
        }

        // now bubble-sort the buttons[] based on the icon-labels[] array
        for (int i = 0; i < iAppsShown; i++) {
            for (int j = i + 1; j < iAppsShown; j++) {
                // Sorts ascending by String.compareTo, which is case-sensitive. "Zoom" therefore
                // comes before "apple", because uppercase letters have lower code values.
                if (sAppIconLabel[i].compareTo(sAppIconLabel[j]) > 0) // swap labels
                {
                    String sTemp = sAppIconLabel[i];
                    sAppIconLabel[i] = sAppIconLabel[j];
                    sAppIconLabel[j] = sTemp;
                    LinearLayout llTemp = tvAppsButton[i];
                    tvAppsButton[i] = tvAppsButton[j];
                    tvAppsButton[j] = llTemp;
                }
            }
        }

        LinearLayout llRow = null;
        // In landscape, 12 tiles give rows starting at indexes 0, 5 and 10, which makes three rows
        // with ids 1, 2 and 3. In portrait, the same 12 tiles fill four rows of three.
        int iButtonsPerRow = IS_LANDSCAPE ? 5 : 3;
        int iRowId = 1;
        for (int ii = 0; ii < iAppsShown; ii++) {
            if (ii % iButtonsPerRow == 0) {
                // The row is inflated without a parent and then added to the grid. A new row is
                // made whenever the index is a multiple of the row size.
                llRow = (LinearLayout) inflater.inflate(R.layout.bible_buttons_row, null);
                llRow.setId(iRowId);
                llAdminApps.addView(llRow);

                iRowId++;
            }
            // llRow is never null here, because index 0 always creates the first row.
            llRow.addView(tvAppsButton[ii]);
        }
    }

    /**
     * Dispatches on the request code. Every branch except the personal-button one also requires
     * RESULT_OK. Codes not handled here go to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ADMINACTIVITY_PERSONAL_BUTTON_REQUEST_CODE) {
            updatePersonButtons(this, ctx, true);
        } else if (requestCode == ADMINACTIVITY_WEB_FOLDER_PATH_REQUEST_CODE
                && resultCode == Activity.RESULT_OK) {
            // Restarts the server only when the picked path differs from the one in use, so
            // re-picking the same folder leaves a running server untouched.
            String sNewPath = data.getStringExtra("RESULT_SLIDEFOLDER_CURRENT_PATH");
            if (!sNewPath.equals(sWebServerPath))
                restartWebServer(sNewPath);
        } else if (requestCode == ADMINACTIVITY_SLIDEFOLDER_REQUEST_CODE
                && resultCode == Activity.RESULT_OK) {
            // Both builder branches put the picked path into the builder view. Code
            // ADMINACTIVITY_SLIDEFOLDER_REQUEST_CODE fills the folder field and code 979 fills the
            // station field.
            sbSlideShowBuilder.setFolderField(data.getStringExtra("RESULT_SLIDEFOLDER_CURRENT_PATH"));
        } else if (requestCode == 979
                && resultCode == Activity.RESULT_OK) {
            sbSlideShowBuilder.setStationField(data.getStringExtra("RESULT_SLIDEFOLDER_CURRENT_PATH"));
        } else if (requestCode == 9759
                && resultCode == Activity.RESULT_OK) {
            // The 9759 result comes from showLocalMainmenuList. The stored path switches the app
            // into local media-player mode, which restartThisAppX checks first.
            String sSelectedPath = data.getStringExtra("RESULT_SLIDEFOLDER_CURRENT_PATH");
            SagedPref.PutString(ctx, "PREF_LOCAL_MEDIA_PLAYER_PATH", sSelectedPath);

            String sAndroid_Id = SagedPref.Get(ctx).getString("PREF_LOGIN_ANDROID_ID", "");
            // The prefix gives the source and the rest gives the XML. For example,
            // "DOWNLOAD!menu.xml" gives "DOWNLOAD!" and "menu.xml". Any path without that prefix
            // is treated as "SDCARD!", and every "SDCARD!" in it is removed.
            String sUrl = sSelectedPath.startsWith("DOWNLOAD!") ? "DOWNLOAD!" : "SDCARD!";
            String sXml = sSelectedPath.startsWith("DOWNLOAD!") ? sSelectedPath.replace("DOWNLOAD!", "") :
                    sSelectedPath.replace("SDCARD!", "");
            LoginActivity.setUnregisteredUserPrefs(true, ctx, sAndroid_Id, 0, sUrl, sXml, "",
                    "", "",
                    "", "");
            // Registers an unregistered local user with the stored login id and the source and XML
            // just derived, then hands over to the main screen through RegisterActivity.
            RegisterActivity.startMainActivityAndFinish(this, ctx);
        } else super.onActivityResult(requestCode, resultCode, data);
    }
}
