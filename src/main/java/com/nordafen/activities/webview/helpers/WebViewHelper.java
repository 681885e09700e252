/*
 * Configures Android WebViews, rewrites app-specific URL templates, and exposes a Java object to
 * page scripts under the name AndroidFunction. WebViewSetup either applies a minimal setup or
 * builds a JavaScriptInterface, registers it and tunes the settings. The interface's methods are
 * called from page script and respond by writing shared preferences, calling back a scraper
 * listener, or launching player, chooser and web activities, often finishing the hosting activity.
 * Preference keys such as PREF_WEBVIEW_LOADING, PREF_YTPL_AUTOPLAY, BIBLE_BOOK_ID and
 * BIBLE_CHAPTER_ID are the state shared with other screens. reformatUrl2 fills placeholders from
 * preferences and globals in G before root prefixes are resolved.
 */
package com.nordafen.activities.webview.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.nordafen.activities.BibleBCChooserActivity;
import com.nordafen.activities.BiblePlayerActivity;
import com.nordafen.activities.WBActivity;
import com.nordafen.activities.helpers.BibleHelper;
import com.nordafen.activities.helpers.JsBridge;
import com.nordafen.activities.helpers.WebScraper;
import com.nordafen.activities.webview.WebViewActivity;
import com.nordafen.activities.youtube.YTPlayerActivity;
import com.nordafen.activities.youtube.YTPlaylistActivity;
import com.nordafen.utils.D;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.SagedToast;
import com.nordafen.utils.U;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewHelper {
    private static final String TAG = WebViewHelper.class.getSimpleName();
    private static final String SCHEMA_RES = "file:///android_res";
    private static boolean bShowTitleBar = false;

    /**
     * Clients are detached before destroy so no further page or chrome callbacks reach them; a
     * null view is ignored.
     */
    public static void removeWebView(WebView wv) {
        if (wv != null) {
            wv.setWebChromeClient(null);
            wv.setWebViewClient(null);
            wv.destroy();
        }
    }

    /**
     * With bSimpleSettings only script and gesture-free media playback are enabled, no bridge is
     * registered and null is returned. Otherwise the bridge is created and registered before any
     * settings change, and the caller gets it back to keep a reference to it.
     */
    public static JavaScriptInterface WebViewSetup(WBActivity actThis, Context context, WebView webView, int iWebViewMode, String sCaption, String sInject, String sButtonAppMode, WebScraper.WebScraperListener webScraperListener, boolean bSimpleSettings, boolean bForceDesktop) {
        WebSettings settings = webView.getSettings();
        if (bSimpleSettings) {
            settings.setJavaScriptEnabled(true);
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            return null;
        } else {
            //*** js bridge ****
            final JavaScriptInterface thisJSI = new JavaScriptInterface(actThis, context, webView, iWebViewMode, sCaption, sInject, sButtonAppMode, webScraperListener);
            webView.addJavascriptInterface(thisJSI, "AndroidFunction"); /* This is the name used to call methods from JavaScript */
            //**** end of js bridge

            webView.setLayerType(2, null);
            webView.setScrollBarStyle(0);
            webView.setScrollbarFadingEnabled(true);
            if (Build.VERSION.SDK_INT >= 26)
                webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true);

            settings.setAllowFileAccess(true);
            settings.setAllowContentAccess(true);
            settings.setAllowFileAccessFromFileURLs(true);
            settings.setAllowUniversalAccessFromFileURLs(true);
            settings.setBlockNetworkImage(false);
            settings.setBlockNetworkLoads(false);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            if (Build.VERSION.SDK_INT >= 26)
                settings.setSafeBrowsingEnabled(false);
            if (Build.VERSION.SDK_INT >= 24)
                settings.setDisabledActionModeMenuItems(0);
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(false);
            if (Build.VERSION.SDK_INT < 30)
                settings.setAppCacheEnabled(false);
            // Every load bypasses the HTTP cache and goes to the network.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setDatabaseEnabled(true);      //local storage
            settings.setDomStorageEnabled(true);    //local storage

            settings.setLoadsImagesAutomatically(true);
            // Overview mode, which zooms out to fit the wide viewport set below, is on only when
            // desktop layout is forced.
            settings.setLoadWithOverviewMode(bForceDesktop);
            if (Build.VERSION.SDK_INT >= 23)
                settings.setOffscreenPreRaster(false);
            // With multiple windows supported, pages that open new windows route through the
            // chrome client's create-window callback; script itself cannot open them automatically
            // (set above).
            settings.setSupportMultipleWindows(true);
            settings.setUseWideViewPort(true);
            settings.setSupportZoom(true);
            // Pinch zoom is available while the on-screen zoom buttons stay hidden.
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);

            settings.setGeolocationEnabled(true);
            settings.setMediaPlaybackRequiresUserGesture(false);

            if (Build.VERSION.SDK_INT >= 21) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            }
            return thisJSI;
        }
    }

    /**
     * The extra header map is empty, so loads carry no added headers. Only http, https and file
     * URLs are loaded; any other scheme, such as content URLs, is silently ignored.
     */
    static public void loadUrl(Activity activity, WebView webView, String uriString) {
        Map<String, String> extraHeaders = new HashMap<>();

        if (uriString.startsWith("http://") || uriString.startsWith("https://") || uriString.startsWith("file:///android_asset")) {
            webView.loadUrl(uriString, extraHeaders);
        } else if (uriString.startsWith("file://")) {
            // other file URLs are loaded twice
            webView.loadUrl(uriString, extraHeaders);
            webView.loadUrl(uriString, extraHeaders);
        }
    }

    public static String reformatUrl(Context ctx, String sUrl) {
        return reformatUrl(ctx, sUrl, null);
    }

    /**
     * Defaults to prefix-only root resolution; see reformatUrl2.
     */
    public static String reformatUrl(Context ctx, String sUrlIn, String sCaption) {
        return reformatUrl2(ctx, sUrlIn, sCaption, true);
    }

    /**
     * Replacement order is caption, passcode, user, group, book and chapter, then D.formatDateUrl,
     * then root prefixes. A null caption leaves any %caption text in place. Example: with
     * bJustAtStart false, "x?u=HTTPS@a" has HTTPS@ replaced in the middle; with true it stays,
     * because the string does not start with HTTPS@.
     */
    public static String reformatUrl2(Context ctx, String sUrlIn, String sCaption, boolean bJustAtStart) {
        if (sUrlIn == null)
            return null;

        String sRes = sUrlIn;
        if (sCaption != null)
            sRes = sRes.replace("%caption", U.urlencodeString(sCaption));
        sRes = sRes.replace("%zoompasscode", U.urlencodeString(SagedPref.Get(ctx).getString("ZOOM_PASSCODE", "")));
        sRes = sRes.replace("%user", U.urlencodeString(SagedPref.Get(ctx).getString("CONFIG_USERNAME", "")));
        // The group is the domain name, an underscore, then U.localFileName of the configured XML
        // name; the whole value is URL-encoded on the next line.
        String sGroupName = SagedPref.Get(ctx).getString("CONFIG_DOMAIN_NAME", "") + "_" + U.localFileName(0, SagedPref.Get(ctx).getString("CONFIG_XML_NAME", ""));
        sRes = sRes.replace("%group", U.urlencodeString(sGroupName));
        sRes = sRes.replace("%book", U.urlencodeString(String.valueOf(G.g_iBibleBookId)));
        // Unlike the other values, the chapter number is inserted without URL encoding.
        sRes = sRes.replace("%chapter", String.valueOf(G.g_iChapterId));

        sRes = D.formatDateUrl(sRes);
        if (bJustAtStart) {
            sRes = setStringRootUrl(sRes);
        } else {
            sRes = sRes.replace("HTTPS@", G.URL_HELPERS);
            sRes = sRes.replace("SYSTEM!", G.URL_SYSTEM_SUBMENUS);
        }
        return sRes;
    }

    /**
     * The prefix check only gates the replacement; String.replace then swaps every occurrence.
     * Example: "HTTPS@a?b=HTTPS@" has both markers replaced. SYSTEM! is checked on the string
     * after the HTTPS@ pass.
     */
    public static String setStringRootUrl(String sUrl) {
        if (sUrl == null)
            return null;

        String sRes = sUrl;
        if (sRes.startsWith("HTTPS@")) {
            sRes = sRes.replace("HTTPS@", G.URL_HELPERS);
        }
        if (sRes.startsWith("SYSTEM!")) {
            sRes = sRes.replace("SYSTEM!", G.URL_SYSTEM_SUBMENUS);
        }
        return sRes;
    }

    /**
     * Passing false does nothing, so desktop mode is never switched back here. The reload makes
     * the new user agent and viewport settings apply to the current page.
     */
    public static void setDesktopMode(WebView webView, boolean enabled) {
        if (enabled) {
            String newUserAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:40.0) Gecko/20100101 Firefox/40.1";
            webView.getSettings().setUserAgentString(newUserAgent);
            webView.getSettings().setUseWideViewPort(enabled);
            webView.getSettings().setLoadWithOverviewMode(enabled);
            webView.reload();
        }
    }

    /**
     * Methods marked with JavascriptInterface are called by page script on a WebView background
     * thread, not the UI thread, so only wsReturnJson and jsReturnJson hop to the UI thread before
     * touching other objects.
     */
    public static class JavaScriptInterface {
        WBActivity mActivity;
        Context mContext;
        String mCaption;
        String mInject;
        String mButtonAppMode;
        int mWebViewMode;
        WebScraper.WebScraperListener mWebScraperListener;
        public JsBridge jsBridge;
        /**
         * Set to an empty string at construction and not read by any method here.
         */
        String mFbPostings;

        /**
         * Instantiate the interface and set the context
         */
        JavaScriptInterface(WBActivity activity, Context c, WebView webView, int iWebViewMode, String sCaption, String sInject, String sButtonAppMode, WebScraper.WebScraperListener webScraperListener) {
            mActivity = activity;
            mContext = c;
            mWebViewMode = iWebViewMode;
            mCaption = sCaption;
            mInject = sInject;
            mButtonAppMode = sButtonAppMode;
            mWebScraperListener = webScraperListener;

            mFbPostings = "";
        }

        /**
         * Show a toast from the web page
         */
        @JavascriptInterface
        public void showToast(String toast) {
            SagedToast.from(mContext).setText(toast).setType(0).setLength(-3).build().show();
            System.out.println(toast);
        }

        @JavascriptInterface
        public void jsReturnJson(String sResult) throws JSONException {
            JSONObject joResult = new JSONObject(sResult);
            mActivity.runOnUiThread(() -> jsBridge.jsbCallResultHandler(joResult));
        }

        @JavascriptInterface
        public void wsReturnJson(String sResult) {
            // The page calls from its script thread; the listeners update views.
            mActivity.runOnUiThread(() -> wsReturnJsonOnUi(sResult));
        }

        /**
         * Absent keys leave the matching argument null; note the progress key is WMPROGRESS. If
         * parsing fails, the listener still gets exactly one call, with a null object and a fixed
         * error string.
         */
        private void wsReturnJsonOnUi(String sResult) {
            try {
                JSONObject joResult = new JSONObject(sResult);
                String sError = null;
                String sSuccess = null;
                String sProgress = null;
                if (joResult.has("WBERROR"))
                    sError = joResult.getString("WBERROR");
                if (joResult.has("WBSUCCESS"))
                    sSuccess = joResult.getString("WBSUCCESS");
                if (joResult.has("WMPROGRESS"))
                    sProgress = joResult.getString("WMPROGRESS");
                mWebScraperListener.WsCallback(joResult, sError, sProgress, sSuccess);
            } catch (JSONException e) {
                e.printStackTrace();
                mWebScraperListener.WsCallback(null, "Internal Error: wsReturnJson", null, null);
            }
        }

        @JavascriptInterface
        public void consoleLog(String message) {
            System.out.println(message);
        }

        @JavascriptInterface
        public void ActivityFinish() {
            mActivity.finish();
        }

        @JavascriptInterface
        public void activateBibleIs() {
            notifySearchComplete();
        }

        @JavascriptInterface
        public void notifySearchComplete() {
            SagedPref.PutInt(mContext, "PREF_WEBVIEW_LOADING", G.PREF_WEBVIEW_LOADING_NONE);
        }

        @JavascriptInterface
        public void notifySearchProgress(final String sProgressMessage) {
            SagedPref.PutString(mContext, "PREF_WEBVIEW_SEARCH_PROGRESS_MESSAGE", sProgressMessage);
        }

        @JavascriptInterface
        public void playBibleNextChapter() {
            // Book and chapter default to -1 when nothing was saved and are passed as-is to
            // setPrevNextChapter with the flag true. The chooser is then relaunched with
            // CLEAR_TOP, carrying the inject script and button mode, and this activity finishes.
            final int iBookId = SagedPref.Get(mContext).getInt("BIBLE_BOOK_ID", -1);
            final int iChapterId = SagedPref.Get(mContext).getInt("BIBLE_CHAPTER_ID", -1);
            BiblePlayerActivity.setPrevNextChapter(mContext, iBookId, iChapterId, true);
            Bundle b = new Bundle();
            Intent i = new Intent(mActivity, BibleBCChooserActivity.class);
            i.putExtra("EXTRA_BIBLE_IS_INJECT", mInject);
            i.putExtra("EXTRA_BUTTON_APP_MODE", mButtonAppMode);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtras(b);
            mActivity.startWBActivityDuration(i);
            mActivity.finish();
        }

        @JavascriptInterface
        public void autoplayYTPlaylist(int iStartingIndex, int iWebViewModeBits, int iWebViewType, int iListType, String sDelim, String sYT_Thumb, String sYT_Id, String sYT_Title, String sYT_Length) {
            notifySearchComplete();
            // An empty id list shows a toast and closes the activity instead of opening the
            // playlist screen.
            if (sYT_Id.isEmpty()) {
                showToast("Cannot find the Videos list");
                ActivityFinish();
            } else {
                // no autoplay unless starting at the first entry, nor for list type 1
                final boolean bAutoplay = ((iStartingIndex == 0) && (iListType != 1));
                    // The description extra carries the same string as the length extra.
                    String sYT_Desc = sYT_Length;
                    Intent intent = new Intent(mContext, YTPlaylistActivity.class);
                    intent.putExtra("EXTRA_YTPLAYLIST_JS_AUTOPLAY", bAutoplay);
                    intent.putExtra("EXTRA_YTPLAYLIST_JS_DELIMIT", sDelim);
                    intent.putExtra("EXTRA_YTPLAYLIST_JS_VDESC", sYT_Desc);
                    intent.putExtra("EXTRA_YTPLAYLIST_JS_VTHUMB", sYT_Thumb);
                    intent.putExtra("EXTRA_YTPLAYLIST_JS_VID", sYT_Id);
                    intent.putExtra("EXTRA_YTPLAYLIST_JS_VTITLE", sYT_Title);
                    intent.putExtra("EXTRA_YTPLAYLIST_JS_VLENGTH", sYT_Length);
                    intent.putExtra("EXTRA_YTPLAYLIST_JS_WEBVIEWMODEBITS", iWebViewModeBits);
                    intent.putExtra("EXTRA_YTPLAYLIST_JS_WEBVIEWTYPE", iWebViewType);
                    intent.putExtra("EXTRA_YTPLAYLIST_JS_LISTTYPE", iListType);
                    mActivity.startActivity(intent);
                    mActivity.finish();
            }
        }

        @JavascriptInterface
        public void setYTPlaylistAutoPlay(String sYT_Id, String sYT_Title, String sYT_Length) {
            setYTPlaylistAP(sYT_Id, sYT_Title, sYT_Length, "\n", true);
        }

        @JavascriptInterface
        public void setYTPlaylistAutoPlayX(String sYT_Id, String sYT_Title, String sYT_Length, String sDelim) {
            setYTPlaylistAP(sYT_Id, sYT_Title, sYT_Length, sDelim, true);
        }

        /**
         * iAutoPlay 1 stores autoplay mode 2, opens a single video (not a playlist) and finishes
         * this activity; any other value stores mode 1 and opens a playlist. No lengths are
         * passed.
         */
        @JavascriptInterface
        public void setYTPlaylistAutoPlay2(String sYT_Id, String sYT_Title, int iAutoPlay) {
            if (iAutoPlay == 1) {
                SagedPref.PutInt(mContext, "PREF_YTPL_AUTOPLAY", 2);
            } else {
                SagedPref.PutInt(mContext, "PREF_YTPL_AUTOPLAY", 1);
            }

            setYTPlaylistAP(sYT_Id, sYT_Title, "", "\n", iAutoPlay != 1);
            if (iAutoPlay == 1) {
                mActivity.finish();
            }
        }

        @JavascriptInterface
        public void setYTPlaylistAP(String sYT_Id, String sYT_Title, String sYT_Length, String sDelim, boolean bIsPlaylist) {
            notifySearchComplete();

            // String.split treats sDelim as a regular expression, so delimiters with regex
            // metacharacters must arrive escaped. Ids drop trailing empty entries while titles
            // keep them (limit -1): ids "a\nb\n" give 2 entries, titles "t1\nt2\n" give 3, so the
            // arrays can differ in length.
            String[] arId = sYT_Id.split(sDelim);
            String[] arTitle = sYT_Title.split(sDelim, -1);
            // Every length is sent as zero; sYT_Length is not parsed here.
            int arLength[] = new int[arId.length];
            for (int ii = 0; ii < arLength.length; ii++)
                arLength[ii] = 0;

            Intent intent = new Intent(mContext, YTPlayerActivity.class);
            intent.putExtra("EXTRA_YT_ISPLAYLIST", bIsPlaylist);

            // The saved index key is "_BC" when broadcasting, then "PLIDX" and the caption; -1
            // means nothing was saved.
            int iPlaylistIndex = SagedPref.Get(mContext).getInt(((U.isBroadcasting()) ? "_BC" : "") + "PLIDX" + mCaption, -1);
            // with autoplay off the saved index is ignored
            if (SagedPref.Get(mContext).getInt("PREF_YTPL_AUTOPLAY", 0) == 0)
                iPlaylistIndex = -2;

            // An out-of-range index resets the saved position of the first title to 0; for
            // example, index -1, or index 5 with 3 titles. The -2 marker skips this reset. The
            // position key puts "_BC" in front of "PLPOS" and the title.
            if ((iPlaylistIndex < 0 || iPlaylistIndex >= arTitle.length) && (iPlaylistIndex != -2))
                SagedPref.PutLong(mContext, (!U.isBroadcasting() ? "" : "_BC") + "PLPOS" + arTitle[0], 0);

            intent.putExtra("EXTRA_YT_IDX", iPlaylistIndex);
            intent.putExtra("EXTRA_YT_URL", arId);
            intent.putExtra("EXTRA_YT_TITLE", arTitle);
            intent.putExtra("EXTRA_YT_LENGTH", arLength);
            intent.putExtra("EXTRA_ACTIVITY_VIEWMODE", mWebViewMode);

            // Started for a result with request code 600, so the hosting activity receives the
            // player's result.
            mActivity.startWBActivityDurationForResult(intent, 600);
        }

        @JavascriptInterface
        public void setVlistAutoPlay(String sYT_Id, String sYT_Title, String sYT_Length) {
            notifySearchComplete();

            // With autoplay off this only marks loading as finished and opens nothing.
            if (SagedPref.Get(mContext).getInt("PREF_YTPL_AUTOPLAY", 0) == 0)
                return;

            final String sDelim = "\n";
            // Only the first entry is used: its id becomes the URL and its title the caption. An
            // empty id string still yields one empty element, so index 0 exists.
            String[] arId = sYT_Id.split(sDelim);
            String[] arTitle = sYT_Title.split(sDelim);
            sYT_Length.split(sDelim);

            // open the first entry in a web view
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("EXTRA_WEBVIEW_INJECT", "");
            intent.putExtra("EXTRA_WEBVIEW_CAPTION", arTitle[0]);
            intent.putExtra("EXTRA_WEBVIEW_URL", arId[0]);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //This flag creates a new task for the activity if there isn't another task associated with it.
            mActivity.startWBActivityDuration(intent);
        }

        @JavascriptInterface
        public void saveBibleBC(String sBibleBC, boolean bFin) {
            // The text after the last space is the chapter, stored zero-based. Example: "1 John 3"
            // gives chapter 2 and book key "1John", since spaces are stripped from the book part.
            final int iIdx = sBibleBC.lastIndexOf(" ");
            int iChapterId = -1;
            try {
                iChapterId = Integer.parseInt(sBibleBC.substring(iIdx + 1)) - 1;
            } catch (NumberFormatException e) {
                // chapter stays -1 when it is not a number
            }
            final String sBibleBook = sBibleBC.substring(0, iIdx).replace(" ", "");
            int iBookId = -1;
            // The book key is matched against three name tables in turn, English first; the first
            // match gives its index as the book id.
            for (int ii = 0; ii < BibleBCChooserActivity.BIBLE_BOOKS_MAX; ii++) {
                if (BibleHelper.sBibleBooksENG1[ii].equals(sBibleBook)) {
                    iBookId = ii;
                    break;
                }
            }

            if (iBookId == -1)
                for (int ii = 0; ii < BibleBCChooserActivity.BIBLE_BOOKS_MAX; ii++) {
                    if (BibleHelper.sBibleBookNames[ii].equals(sBibleBook)) {
                        iBookId = ii;
                        break;
                    }
                }

            if (iBookId == -1)
                for (int ii = 0; ii < BibleBCChooserActivity.BIBLE_BOOKS_MAX; ii++) {
                    if (BibleHelper.sBibleBookNamesSC[ii].equals(sBibleBook)) {
                        iBookId = ii;
                        break;
                    }
                }

            // Both ids must resolve or neither preference is written, leaving the previous
            // selection intact.
            if (iBookId != -1 && iChapterId != -1) {
                SagedPref.PutInt(mContext, "BIBLE_BOOK_ID", iBookId);
                SagedPref.PutInt(mContext, "BIBLE_CHAPTER_ID", iChapterId);
            }

            // The activity finishes when bFin is set, whether or not the selection was saved.
            if (bFin)
                mActivity.finish();
        }
    }
}
