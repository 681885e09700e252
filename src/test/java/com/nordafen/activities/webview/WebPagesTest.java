/*
 * Logs a sample tablet into its main menu through AppRunner, then taps web-page buttons and checks
 * the URL each WebView last loaded. The first test also checks the page's JavaScript bridge toast,
 * the buttonData handed to the devotion page, the Zoom web-client fallback and the camera check
 * page. The second test starts an APK download through the browser's listener, acts as the
 * download manager by copying a stub file and broadcasting completion, and confirms the dialog's
 * OK hands a content URI to the installer. Each test stores its runner in r, and tearDown stops
 * it.
 */
package com.nordafen.activities.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import androidx.appcompat.app.AlertDialog;
import com.nordafen.TabletRunner;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import com.nordafen.AppRunner;
import com.nordafen.R;
import com.nordafen.activities.MainActivity;
import com.nordafen.activities.WebRTCActivity;
import com.nordafen.activities.webview.helpers.WebViewHelper;
import com.nordafen.utils.G;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The web page buttons of the sample menu: what each hands its WebView, and the page's calls back. */
@RunWith(TabletRunner.class)
public class WebPagesTest {
    /**
     * Each test assigns this first; tearDown calls stop on it.
     */
    private AppRunner r;

    @After
    public void tearDown() {
        r.stop();
    }

    /**
     * Returns a runner already on the main menu: domain and group on the login screen, then name
     * and password on the registration screen, each field found by its view id name.
     */
    public static AppRunner toMainMenu() throws Exception {
        AppRunner r = new AppRunner();
        r.launch();
        r.type("tidomain", "demo");
        r.type("tigroup", "main");
        r.tap("bnlogin");
        r.type("inputUsername", "Kitchen tablet");
        r.type("editcepassword", "care123");
        r.tap("bnRegisterThis");
        assertEquals(MainActivity.class, r.current().getClass());
        return r;
    }

    @Test
    public void webViewFromWebVideoZoomAndCameraCheck() throws Exception {
        r = toMainMenu();
        // Root of the stub server's pages folder, the prefix of the expected page URLs.
        String pages = r.server.getRootUrl() + "pages/";
        r.tap("More");
        r.tap("Web view");
        WebView wv = r.current().findViewById(R.id.webview);
        assertEquals(pages + "news.html", shadowOf(wv).getLastLoadedUrl());
        // The object the WebView registered under "AndroidFunction", which page scripts call.
        WebViewHelper.JavaScriptInterface bridge = (WebViewHelper.JavaScriptInterface) shadowOf(wv).getJavascriptInterface("AndroidFunction");
        // Called from another thread, as a page script would call it, and joined before checking.
        Thread page = new Thread(() -> bridge.showToast("Hello from the page"));
        page.start();
        page.join();
        // Runs what showToast posted to the main looper so the toast is recorded.
        r.settle();
        assertTrue(r.toasts.toString(), r.toasts.contains("Hello from the page"));
        r.back();

        r.tap("Today's page");
        assertEquals(WebViewActivity.class, r.current().getClass());
        assertEquals(pages + "today.html", shadowOf((WebView) r.current().findViewById(R.id.webview)).getLastLoadedUrl());
        r.back();

        // Daily Bible, Bible Tts, Tts Narration, WebView Tts and Media Album all hand their button to the devotion page
        for (String[] b : new String[][] {{"Daily Bible", "Genesis 1"}, {"Read page", pages + "today.html"}}) {
            r.tap(b[0]);
            String url = shadowOf((WebView) r.current().findViewById(R.id.webview)).getLastLoadedUrl();
            assertTrue(url, url.startsWith(G.URL_XIEXIN_ORG_DEVOTE + "/?buttonData="));
            assertTrue(url, URLDecoder.decode(url, "UTF-8").contains("url: '" + b[1] + "', caption: '" + b[0] + "'"));
            r.back();
        }

        r.tap("Video page");
        assertEquals(VideoWebViewActivity.class, r.current().getClass());
        assertEquals(pages + "today.html", shadowOf((WebView) r.current().findViewById(R.id.webView)).getLastLoadedUrl());
        r.back();

        r.tap("Calls");
        shadowOf(r.app.getPackageManager()).deletePackage("us.zoom.videomeetings");  // without the Zoom app, its web client
        r.tap("Zoom link");
        assertEquals(VideoWebViewActivity.class, r.current().getClass());
        // The meeting opens in the app's own VideoWebViewActivity at the web-client join URL.
        assertEquals("https://meet.zoom.example/wc/123456789/join?pwd=demo", shadowOf((WebView) r.current().findViewById(R.id.webView)).getLastLoadedUrl());
        r.back();
        r.tap("Camera check");
        assertEquals(WebRTCActivity.class, r.current().getClass());
        // The camera check page comes from the stub server's helpers folder.
        assertEquals(r.server.getRootUrl() + "helpers/webrtccheck/index.html", shadowOf((WebView) r.current().findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void browserDownloadsApkAndHandsItToTheInstaller() throws Exception {
        // a tablet's shared storage holds its public Download folder
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        r = toMainMenu();
        r.tap("More");
        r.tap("Browser");
        WebView wv = r.current().findViewById(R.id.webview);
        String apk = r.server.getRootUrl() + "nordafen2000/apk/wbv2r.apk";
        // Acts as the page starting an APK download, with its content disposition, MIME type and
        // length; "OK" then confirms the app's prompt.
        shadowOf(wv).getDownloadListener().onDownloadStart(apk, "Mozilla/5.0", "attachment; filename=wbv2r.apk",
                "application/vnd.android.package-archive", 100);
        r.tap("OK");

        // the download manager's part: fetch the file and report it done
        DownloadManager dm = (DownloadManager) r.app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The test takes the newest request's id as the request count minus one.
        long id = shadowOf(dm).getRequestCount() - 1;
        DownloadManager.Request req = shadowOf(dm).getRequest(id);
        assertEquals(Uri.parse(apk), shadowOf(req).getUri());
        // Creates the request's destination and copies a real stub APK there, so the completed
        // download points to an existing file.
        Path file = Path.of(shadowOf(req).getDestination().getPath());
        Files.createDirectories(file.getParent());
        Files.copy(Path.of("stubs/kiosk-data/nordafen2000/apk/wbv2r.apk"), file);
        // Marked successful before the broadcast, so the status is already set when the completion
        // broadcast is handled.
        shadowOf(req).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        r.app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        r.settle();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());   // the click's handler runs after the pressed button's frame
        Intent install = shadowOf(r.app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI under the fileprovider authority's "external" root,
        // followed by the download folder and file name.
        assertEquals("content://com.nordafen.fileprovider/external/" + file.getParent().getFileName() + "/wbv2r.apk", install.getDataString());
    }
}
