/*
 * Shows a web page in a WebView whose address, caption, injected script and behaviour flags come
 * from the launching intent, with a plain browser mode that adds an address bar and downloads.
 * onCreate reads the extras, folds them into the iModeBits flag word, hands the view to
 * WebViewHelper and CKWebViewClient, and loads the target address last. Downloads use the system
 * DownloadManager: a confirmation dialog enqueues the request, a 200 ms polling loop moves the
 * progress bar, and a broadcast receiver offers to install or browse the file. A loading overlay
 * follows a shared preference polled each second.
 */
package com.nordafen.activities.webview;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.nordafen.R;
import com.nordafen.activities.BibleBCChooserActivity;
import com.nordafen.activities.BiblePlayerActivity;
import com.nordafen.activities.UpdatesActivity;
import com.nordafen.activities.WBActivity;
import com.nordafen.activities.helpers.BibleHelper;
import com.nordafen.activities.webview.helpers.CKWebViewClient;
import com.nordafen.activities.webview.helpers.WebViewHelper;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.U;
import com.nordafen.views.SagedImageButton;
import com.nordafen.views.SagedPlaylistHeader;
import com.nordafen.views.SagedTitleBar;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * One activity serves several page types; the type extra and the mode bits decide which title bar,
 * loading overlay and back-button behaviour apply.
 */
public class WebViewActivity extends WBActivity {
    private static final String TAG = WebViewActivity.class.getSimpleName();

    /**
     * Intent extra keys read in onCreate; the URL extra wins over the intent's data string, and
     * the caption defaults to an empty string when absent.
     */
    public static final  String EXTRA_WEBVIEW_URL            = "EXTRA_WEBVIEW_URL";
    public static final  String EXTRA_WEBVIEW_INJECT         = "EXTRA_WEBVIEW_INJECT";
    public static final  String EXTRA_WEBVIEW_INJECT_TEXT    = "EXTRA_WEBVIEW_INJECT_TEXT";
    public static final  String EXTRA_WEBVIEW_CAPTION        = "EXTRA_WEBVIEW_CAPTION";
    public static final  String EXTRA_WEBVIEW_SIMPLESETTINGS = "EXTRA_WEBVIEW_SIMPLESETTINGS";

    /**
     * Of these type values, this class compares only against EXTRA_WEBVIEW_TYPE_BIBLE_IS (playlist
     * header, back button, onDestroy) and NONE; the value is also passed on to CKWebViewClient.
     * Browser mode forces it to NONE.
     */
    public static final  String EXTRA_WEBVIEW_TYPE = "EXTRA_WEBVIEW_TYPE";
    public static final int EXTRA_WEBVIEW_TYPE_NONE = 0;
    public static final int EXTRA_WEBVIEW_TYPE_BIBLE_IS  = 1;
    public static final int EXTRA_WEBVIEW_TYPE_ZOOM = 2;
    public static final int EXTRA_WEBVIEW_TYPE_YOUTUBE_RESULTS_LIST = 3;
    public static final int EXTRA_WEBVIEW_TYPE_YOUTUBE_PLAYLIST_SET = 4;
    public static final int EXTRA_WEBVIEW_TYPE_JITSI = 5;
    public static final int EXTRA_WEBVIEW_TYPE_MEDIA_PLAYLIST_SET = 6;
    public static final int EXTRA_WEBVIEW_TYPE_SLIDESHOW = 7;

    public static final  String EXTRA_WEBVIEW_ZOOM_JITSI_EMAIL = "EXTRA_WEBVIEW_ZOOM_JITSI_EMAIL";


    /**
     * Flag word from EXTRA_ACTIVITY_VIEWMODE; this class tests 0x2 (auto-hiding full title bar),
     * 0x8 (desktop mode), 0x40 (a script to inject, recomputed in onCreate) and 0x200 (third-party
     * cookies). Browser mode clears it to 0.
     */
    private int iModeBits;
    private String sCaption;
    private boolean bSimpleSettings;
    private Context ctx;

    private int iWebViewType;

    private String sInject;
    /**
     * Final script text handed to CKWebViewClient; it stays null when neither inject extra is
     * present.
     */
    public String sInjectScript;

    public  WebView  webview;
    public  CKWebViewClient webviewClient;
    public  WebViewHelper.JavaScriptInterface wvJSI;
    public  LinearLayout llloadSearch;
    private TextView tvSearchingProgress;
    private SagedPlaylistHeader sagedPlaylistHeader;

    /**
     * Drives the once-a-second runTimer loop for the loading overlay; set to null in onDestroy
     * after its callbacks are removed.
     */
    private Handler runTimerHandler = new Handler();

    private SagedTitleBar sagedTitleBar;
    private SagedTitleBar sagedTitleBarFull;
    /**
     * True while the title bar is shown; in auto-hide mode it keeps a second touch from scheduling
     * another hide.
     */
    private boolean bShowTitleBar;

    private DownloadManager downloadmanager;
    /**
     * Id of the download being tracked, or -1 when none; the completion receiver ignores
     * broadcasts for any other id, and the stop button resets it to -1.
     */
    private long downloadId = -1;
    /**
     * Absolute path of the finished file, set only for a successful download with a local URI;
     * null means the completion dialog is skipped.
     */
    private String sDownloadFilename;
    /**
     * Set when a download starts from the ".apk" suffix of the guessed file name; selects install
     * versus file picker in the completion dialog.
     */
    private boolean bDownloadingApk;

    /**
     * 0 for normal pages; any non-zero value enables browser mode, and only the value 1 also shows
     * the address bar.
     */
    private int iWebBrowserMode;
    private String sButtonAppMode;

    /**
     * Milliseconds between progress polls of the DownloadManager.
     */
    private static final int PROGRESS_DELAY      = 200;

    private Handler  handler = new Handler();
    /**
     * Guards startProgressChecker so repeated calls post only one progressChecker chain.
     */
    private boolean isProgressCheckerRunning = false;

    /**
     * Registered in the download dialog for ACTION_DOWNLOAD_COMPLETE; it queries the finished row,
     * stops the polling, swaps the progress strip back for the address bar, and only then asks
     * what to do with the file.
     */
    BroadcastReceiver downloadFinishedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            long id = extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID);
            // Other apps' downloads and a cancelled download (downloadId already reset to -1)
            // leave here.
            if (id != downloadId) return;
            // Cleared first so a failed or pathless download leaves it null and the dialog below
            // is skipped.
            sDownloadFilename = null;
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(id);
            Cursor cursor = downloadmanager.query(query);
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    // process download
                    sDownloadFilename = null;
                    String filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (filePath != null) {
                        File mFile = new File(Uri.parse(filePath).getPath());
                        sDownloadFilename = mFile.getAbsolutePath();
                    }
                }
            }
            // The UI reset below runs for every matching id, successful or not, so the progress
            // strip does not stay on screen after a failure.
            cursor.close();
            stopProgressChecker();
            findViewById(R.id.llDownloading).setVisibility(View.GONE);
            findViewById(R.id.llBrowserAddress).setVisibility(View.VISIBLE);
            if (sDownloadFilename == null) return;
            new AlertDialog.Builder(WebViewActivity.this)
                    .setIcon(R.drawable.nordafen)
                    .setTitle(getText(R.string.download_completed))
                    .setMessage(getText(bDownloadingApk ? R.string.do_you_want_to_install_the_apk : R.string.open_the_file_manager))
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (bDownloadingApk) {
                                // open directly
                                UpdatesActivity.installApkFile(WebViewActivity.this, new File(sDownloadFilename));
                            } else {
                                // open file-picker to let the user know what has been downloaded.
                                final int PICKFILE_RESULT_CODE = 1;
                                // Request code 1 is not the 600 handled in onActivityResult, so
                                // the picker's result goes straight to the superclass.
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("file/*");
                                startActivityForResult(intent, PICKFILE_RESULT_CODE);
                            }
                        }
                    })
                    .create()
                    .show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getApplicationContext();
        // Data URI of the launching intent, used as the page address when EXTRA_WEBVIEW_URL is
        // missing or empty.
        String sExternalUrl = getIntent().getDataString();

        // in browser mode this activity works as a simple web browser.
        iWebBrowserMode   = getIntent().getIntExtra("EXTRA_WEBVIEW_BROWSER", 0);
        sButtonAppMode    = getIntent().getStringExtra("EXTRA_BUTTON_APP_MODE");
        iModeBits         = getIntent().getIntExtra("EXTRA_ACTIVITY_VIEWMODE", 0);
        iWebViewType      = getIntent().getIntExtra(EXTRA_WEBVIEW_TYPE, EXTRA_WEBVIEW_TYPE_NONE);
        sCaption          = getIntent().getStringExtra(EXTRA_WEBVIEW_CAPTION); if (null == sCaption) sCaption = "";
        bSimpleSettings   = getIntent().getBooleanExtra(EXTRA_WEBVIEW_SIMPLESETTINGS, true);
        String sUrlPage   = getIntent().getStringExtra(EXTRA_WEBVIEW_URL);
        // Fallback order is URL extra, then intent data, then "", so reformatUrl never receives
        // null.
        if (null == sUrlPage || sUrlPage.isEmpty()) { sUrlPage = sExternalUrl; if (null == sUrlPage) sUrlPage = ""; }
        String sTargetUrl = WebViewHelper.reformatUrl(ctx, sUrlPage);

        sInject           = getIntent().getStringExtra(EXTRA_WEBVIEW_INJECT); // this is link.
        String sInjectText= getIntent().getStringExtra(EXTRA_WEBVIEW_INJECT_TEXT); // raw text.

        // The layout must be set before any findViewById below.
        setContentView(R.layout.activity_webview);

        // Browser mode discards the page-type settings so the page behaves plainly: no flag bits,
        // no type, no button mode and full settings.
        if (iWebBrowserMode != 0) {
            iModeBits = 0;
            iWebViewType = WebViewActivity.EXTRA_WEBVIEW_TYPE_NONE;
            sButtonAppMode = "";
            bSimpleSettings   = false;
            // setup the browser front display.
            findViewById(R.id.llBrowserAddress).setVisibility(iWebBrowserMode == 1 ? View.VISIBLE : View.GONE);
            findViewById(R.id.ivOpenAddress).setOnClickListener(v -> gotoWebPage());
            ((EditText)findViewById(R.id.tieBrowseAddress)).setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-down of Enter is consumed; other keys return false so typing in
                    // the field still works.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                        gotoWebPage();
                        return true;
                    }
                    return false;
                }
            });
            // Cancels the tracked download; resetting downloadId to -1 makes a later completion
            // broadcast for it fail the receiver's id check.
            findViewById(R.id.ivStopDownload).setOnClickListener(v -> {
                if (null != downloadmanager && downloadId != -1) {
                    downloadmanager.remove(downloadId);
                    downloadId = -1;
                    findViewById(R.id.llBrowserAddress).setVisibility(View.VISIBLE);
                    findViewById(R.id.llDownloading).setVisibility(View.GONE);
                }
            });
        }

        webview = findViewById(R.id.webview);
        // Every download the page starts goes through a confirmation dialog instead of loading in
        // the view.
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                downloadDialog(url, userAgent, contentDisposition, mimetype);
            }
        });

        //Searching
        llloadSearch = findViewById(R.id.llloadSearch);
        tvSearchingProgress = findViewById(R.id.tvsearchingprogress);
        //Bible IS Playlist
        sagedPlaylistHeader = findViewById(R.id.sagedplaylistheader);
        if (sagedPlaylistHeader != null) sagedPlaylistHeader.setVisibility(View.GONE);
        sagedTitleBar = findViewById(R.id.saged_title_bar);
        sagedTitleBarFull = findViewById(R.id.saged_title_barfull);
        sagedTitleBar.setTitle(sCaption);
        sagedTitleBarFull.setTitle(sCaption);
        // The playlist header turns the Bible page into a player: each control calls a JavaScript
        // function the page defines, while book and chapter ids live in the BIBLE_BOOK_ID and
        // BIBLE_CHAPTER_ID preferences.
        if (iWebViewType == EXTRA_WEBVIEW_TYPE_BIBLE_IS && sagedPlaylistHeader != null) {
            sagedPlaylistHeader.setVisibility(View.VISIBLE);
            sagedPlaylistHeader.setPlaylistOverlayListener(new SagedPlaylistHeader.PlaylistOverlayListener() {
                @Override
                public boolean isPlayerReady() {
                    return true;
                }
                @Override
                public void startPlayer() {
                    webview.loadUrl("javascript:WB_startPlayer();");
                }
                @Override
                public void pausePlayer() {
                    webview.loadUrl("javascript:WB_stopPlayer();");
                }
                @Override
                public void playNextChapter() {
                    // The preferences are read before the page is told to move, so
                    // setPrevNextChapter gets the chapter shown now; startPlayer then calls
                    // WB_startPlayer on the page.
                    int iBookId = SagedPref.Get(ctx).getInt("BIBLE_BOOK_ID", -1);
                    int iChapterId = SagedPref.Get(ctx).getInt("BIBLE_CHAPTER_ID", -1);
                    BiblePlayerActivity.setPrevNextChapter(ctx, iBookId, iChapterId, true);
                    webview.loadUrl("javascript:WB_goNextChapter();");
                    startPlayer();
                }
                @Override
                public void playPreviousChapter() {
                    int iBookId = SagedPref.Get(ctx).getInt("BIBLE_BOOK_ID", -1);
                    int iChapterId = SagedPref.Get(ctx).getInt("BIBLE_CHAPTER_ID", -1);
                    BiblePlayerActivity.setPrevNextChapter(ctx, iBookId, iChapterId, false);
                    webview.loadUrl("javascript:WB_goPrevChapter();");
                    startPlayer();
                }
                @Override
                public void startBCChooser(boolean bFin) {
                    startWVBCChooser(bFin);
                }
                @Override
                public void SetCurrentBibleBC(boolean bFin) {
                    webview.loadUrl("javascript:WB_getCurrentBibleBC(false);");
                }
                @Override
                public String getCurrentBibleBC() {
                    int iChapterId = SagedPref.Get(ctx).getInt("BIBLE_CHAPTER_ID", -1);
                    int iBookId = SagedPref.Get(ctx).getInt("BIBLE_BOOK_ID", -1);
                    // Stored chapter ids are zero-based, so chapter id 2 is shown as 3; the book
                    // id indexes sBibleBookNames directly.
                    return (BibleHelper.sBibleBookNames[iBookId] + "  " + ctx.getText(R.string.bible_number_chinese) + String.valueOf(iChapterId + 1) + ctx.getText(R.string.bible_chapter_chinese));
                }
                @Override
                public void scrollMainScreenUp(float fDy) {
                    // fDy is concatenated into the script, e.g. 12.5 gives
                    // javascript:WB_scrollMainWrapper(12.5);.
                    webview.loadUrl("javascript:WB_scrollMainWrapper(" + fDy + ");");
                }
            });
        }

        // A link in EXTRA_WEBVIEW_INJECT takes priority over raw text in
        // EXTRA_WEBVIEW_INJECT_TEXT; the string returned for the reformatted link then goes
        // through reformatUrl2 just like raw text.
        if (null != sInject && !sInject.isEmpty()) {
            // Load the script into string
            sInjectScript = U.dlFileToString(WebViewHelper.reformatUrl(ctx, sInject, sCaption));
            sInjectScript = WebViewHelper.reformatUrl2(ctx, sInjectScript, sCaption, false);
        } else if (null != sInjectText && !sInjectText.isEmpty()) {
            sInjectScript = WebViewHelper.reformatUrl2(ctx, sInjectText, sCaption, false);
        }
        // bit 0x40 is set only when there is a script to inject
        iModeBits &= ~0x40;
        if (!(null == sInjectScript || sInjectScript.isEmpty())) {
            iModeBits = iModeBits | 0x40;
        }
        //show the loading overlay while bit 0x40 is set
        if ((iModeBits & 0x40) != 0) {
            // The GOING flag written here is what runTimer and onWindowFocusChanged poll; the
            // message is emptied so stale text from an earlier load is not shown.
            SagedPref.PutInt(ctx, "PREF_WEBVIEW_LOADING", G.PREF_WEBVIEW_LOADING_GOING);
            SagedPref.PutString(ctx, "PREF_WEBVIEW_SEARCH_PROGRESS_MESSAGE", "");
            startTimerForLoading();
            if (llloadSearch != null) {
                llloadSearch.setVisibility(View.VISIBLE);
            }
        } else {
            SagedPref.PutInt(ctx, "PREF_WEBVIEW_LOADING", G.PREF_WEBVIEW_LOADING_NONE);
            if (llloadSearch != null) llloadSearch.setVisibility(View.GONE);
        }

        // Setup runs before the client is created and before any load; browser mode then turns off
        // the wide viewport on the settings this call left.
        wvJSI = WebViewHelper.WebViewSetup(this, ctx, webview, iModeBits, sCaption, sInject, sButtonAppMode, null, bSimpleSettings, false);
        if (iWebBrowserMode != 0) {
            WebSettings browseSettings = webview.getSettings();
            browseSettings.setUseWideViewPort(false);
        }

        // setup the alternative title bar.
        setWebViewTitleBarVisi((iModeBits & 2) != 0 ? sagedTitleBarFull : sagedTitleBar);
        SagedImageButton bt_back = findViewById(R.id.bar_back);
        bt_back.setOnClickListener(v -> {
            // Pages with an injected script, Bible pages and pages with no history close the
            // activity; otherwise the button steps back through WebView history.
            if (((iModeBits & 0x40) != 0) ||
                    (iWebViewType == EXTRA_WEBVIEW_TYPE_BIBLE_IS) ||
                    (!webview.canGoBack())) {
                U.stopBroadcastAndFinish(WebViewActivity.this);
            } else {
                webview.goBack();
            }
        });

        // The client receives the same target, script, caption, bits and type, so it must be built
        // after the 0x40 bit is settled above.
        webviewClient = new CKWebViewClient(this, ctx, sTargetUrl, sInjectScript, sCaption, iModeBits, iWebViewType);
        webview.setWebViewClient(webviewClient);
        // enable third-party cookies.
        if ((iModeBits & 0x200) != 0) {
            // setAcceptThirdPartyCookies exists only from API 21; older versions just enable
            // cookies globally.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptThirdPartyCookies(webview, true);
            } else {
                CookieManager.getInstance().setAcceptCookie(true);
            }
        }
        WebViewHelper.setDesktopMode(webview, (iModeBits & 8) != 0);

        // Loading happens last so the download listener, client, cookie and desktop settings all
        // apply to the first request.
        if (null != sTargetUrl && !sTargetUrl.isEmpty())  WebViewHelper.loadUrl(this, webview, sTargetUrl);
    }

    private void gotoWebPage() {
        TextInputEditText tieAddress = findViewById(R.id.tieBrowseAddress);
        String strWebUrl = tieAddress.getText().toString().trim();
        if (!strWebUrl.startsWith("http://") && !strWebUrl.startsWith("https://")) {
            strWebUrl = "https://"+strWebUrl;
        }
        try {
            // validate the address before loading it
            new URL(strWebUrl).toURI();
            webview.loadUrl(strWebUrl);
        } catch (MalformedURLException | URISyntaxException e) {
            U.showWBMessageBox(this, ctx, ctx.getString(R.string.please_enter_a_valid_url));
        }
    }

    /**
     * With bit 0x2 the bar starts hidden and each press on the page shows it for ten seconds;
     * otherwise it is always visible.
     */
    private void setWebViewTitleBarVisi(SagedTitleBar ttlBar) {
        if ((iModeBits & 2) != 0) {
            // hide at the beginning.
            bShowTitleBar = false;
            ttlBar.setVisibility(View.GONE);
            webview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!bShowTitleBar) {
                            ttlBar.setVisibility(View.VISIBLE);
                            bShowTitleBar = true;
                            // hide the title bar automatically after a short period of time
                            ttlBar.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ttlBar.setVisibility(View.GONE);
                                    bShowTitleBar = false;
                                }
                            }, 10 * 1000);
                        }
                    }
                    // Returning false leaves the touch to the WebView, so taps and scrolling still
                    // reach the page.
                    return false;
                }
            });

        } else {
            ttlBar.setVisibility(View.VISIBLE);
            bShowTitleBar = true;
        }

    }

    private void downloadDialog(String url, String userAgent, String contentDisposition, String mimetype) {
        //getting filename
        final String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);

        //Alert Dialog
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setIcon(R.drawable.nordafen);
        builder.setTitle(getText(R.string.download));
        builder.setMessage(getText(R.string.do_you_want_to_download) + " " + filename + "?");

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bDownloadingApk = filename.endsWith(".apk");
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        // Copying the WebView's cookies and user agent lets the DownloadManager
                        // fetch files that need the page's session.
                        String cookie = CookieManager.getInstance().getCookie(url);

                        request.addRequestHeader("Cookie", cookie);
                        request.addRequestHeader("User-Agent", userAgent);
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        downloadmanager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
                        // enqueue returns the id the receiver and the progress polling match
                        // against; a new download replaces the tracked id.
                        downloadId = downloadmanager.enqueue(request);
                        // A receiver registered by an earlier download is removed first so only
                        // one registration exists; unregisterReceiver throws
                        // IllegalArgumentException when none is, which is ignored.
                        try {
                            unregisterReceiver(downloadFinishedReceiver);
                        } catch (IllegalArgumentException e) {
                        }
                        registerReceiver(downloadFinishedReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                        // show the progress bar now.
                        findViewById(R.id.llBrowserAddress).setVisibility(View.GONE);
                        findViewById(R.id.llDownloading).setVisibility(View.VISIBLE);
                        startProgressChecker();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //cancel the dialog if Cancel clicked.
                        dialog.dismiss();
                    }
                }).create().show();
    }
    /**
     * Polls the loading preference every second: once the GOING bit is cleared it hides the
     * overlay and stops rescheduling, otherwise it shows any non-empty progress message and
     * schedules itself again.
     */
    Runnable runTimer = new Runnable() {
        @Override
        public void run() {
            if ((SagedPref.Get(ctx).getInt("PREF_WEBVIEW_LOADING", G.PREF_WEBVIEW_LOADING_NONE) & G.PREF_WEBVIEW_LOADING_GOING) == 0) {
                if (llloadSearch != null) llloadSearch.setVisibility(View.GONE);
                return;
            }

            if ((SagedPref.Get(ctx).getInt("PREF_WEBVIEW_LOADING", G.PREF_WEBVIEW_LOADING_NONE) & G.PREF_WEBVIEW_LOADING_GOING) != 0) {
                String sProgressMessage = (SagedPref.Get(ctx).getString("PREF_WEBVIEW_SEARCH_PROGRESS_MESSAGE", ""));
                if (!sProgressMessage.isEmpty()) {
                    Log.d(TAG, "sProgressMessage=" + sProgressMessage);
                    if (tvSearchingProgress != null) tvSearchingProgress.setText(sProgressMessage);
                }
            }
            startTimerForLoading();
        }
    };

    public void startTimerForLoading() {
        runTimerHandler.postDelayed(runTimer, 1000);
    }

    /**
     * Clears the stored chapter, and the book too unless bChapterOnly, to -1, then replaces this
     * activity with the chooser, passing the inject link and button mode along.
     */
    public void startWVBCChooser(boolean bChapterOnly) {
        SagedPref.PutInt(ctx, "BIBLE_CHAPTER_ID", -1);
        if (!bChapterOnly)  SagedPref.PutInt(ctx, "BIBLE_BOOK_ID", -1);

        Intent intent;
        intent = new Intent(ctx, BibleBCChooserActivity.class);
        intent.putExtra("EXTRA_BIBLE_IS_INJECT", sInject);
        intent.putExtra("EXTRA_BUTTON_APP_MODE", sButtonAppMode);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startWBActivityDuration(intent);
        finish();
    }
    // Updates the progress bar; returns true if the current download was found
    private boolean updateDownloadProgress() {
        DownloadManager.Query query = new DownloadManager.Query();
        Cursor cursor = downloadmanager.query(query);
        if (cursor.moveToFirst()) {
            do {
                long reference = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                if (reference == downloadId) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        cursor.close();
                        return true; // Download is complete
                    }
                    // update the progress bar.
                    long downloaded = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    cursor.close();
                    int progress = (int) ((downloaded * 100.0) / total);
                    ProgressBar pbDownload = findViewById(R.id.pbDownload);
                    pbDownload.setProgress(progress);
                    return true;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return false;
    }
    // Starts checking the download progress at regular intervals
    private void startProgressChecker() {
        if (!isProgressCheckerRunning) {
            isProgressCheckerRunning = true;
            handler.postDelayed(progressChecker, PROGRESS_DELAY);
        }
    }
    // Stops checking the download progress
    private void stopProgressChecker() {
        handler.removeCallbacks(progressChecker);
        isProgressCheckerRunning = false;
    }
    // Polls the download progress until stopProgressChecker() is called
    private final Runnable progressChecker = new Runnable() {
        @Override
        public void run() {
            try {
                updateDownloadProgress();
            } finally {
                // Rescheduling in finally keeps the loop alive even if a query throws; only
                // stopProgressChecker ends it.
                handler.postDelayed(progressChecker, PROGRESS_DELAY);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request code 600: 601 is forwarded to the superclass as request 888 with
        // result 999, 602 finishes only when U.isBroadcasting() returns true, 604 is ignored, and
        // any other result goes to the superclass unchanged.
        if (requestCode == 600) {
            if (resultCode == 601) {
                super.onActivityResult(888, 999, data);
            } else if (resultCode == 602) {
                if (U.isBroadcasting()) {
                    finish();
                }
            } else if (resultCode == 604) {
                // nothing to do.
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Regaining focus gives a second chance, besides runTimer, to hide the overlay.
        if (hasFocus) {
            //hide the loading overlay once loading is no longer going
            if ((SagedPref.Get(ctx).getInt("PREF_WEBVIEW_LOADING", G.PREF_WEBVIEW_LOADING_NONE) & G.PREF_WEBVIEW_LOADING_GOING) == 0) {
                if (llloadSearch != null) llloadSearch.setVisibility(View.GONE);
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        // Before teardown the Bible page is asked for its current book and chapter, and the
        // playlist header is cleaned up.
        if (iWebViewType == EXTRA_WEBVIEW_TYPE_BIBLE_IS) {
            webview.loadUrl("javascript:WB_getCurrentBibleBC(false);");
            if (sagedPlaylistHeader != null) sagedPlaylistHeader.cleanUp();
        }
        // Removing runTimer stops the overlay loop from running after destruction; nulling the
        // handler makes the check skip this on a repeat call.
        if (runTimerHandler != null) {
            runTimerHandler.removeCallbacks(runTimer);
            runTimerHandler = null;
        }

        if (webview != null) {
            // Blank page, stop, clear history and cache, then destroy; the field is nulled so
            // later code sees no view.
            webview.loadUrl("about:blank");
            webview.stopLoading();
            webview.clearHistory();
            webview.clearCache(true);
            webview.destroy();
            webview = null;
        }
        // The ignored exception covers the case where no download was started and the receiver was
        // never registered.
        try {
            unregisterReceiver(downloadFinishedReceiver);
        } catch (Exception e) {
        }
        // Removes any pending progressChecker so it stops querying the DownloadManager once the
        // activity is gone.
        stopProgressChecker();
        super.onDestroy();
    }

}
