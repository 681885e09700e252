/*
 * Both shouldOverrideUrlLoading overloads pass the Uri to handleUri, which leaves web-type schemes
 * to the WebView and starts an activity for any other; onPageFinished then runs mInjectScript in
 * each loaded page.
 */
package com.nordafen.activities.webview.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nordafen.activities.WBActivity;
import com.nordafen.utils.G;

import java.net.URISyntaxException;

/**
 * Keeps web pages inside the WebView, hands other schemes (zoomus:, intent:, mailto:, ...) to apps,
 * and injects the given script into every page that finishes loading.
 */
public class CKWebViewClient extends WebViewClient {
    private static final String TAG = CKWebViewClient.class.getSimpleName();

    private final WBActivity mActivity;
    private final String mInjectScript;

    public CKWebViewClient(WBActivity act, Context ctx, String sTargetUrl, String sInjectScript, String sCaption, int iModeBits, int iWebViewType) {
        mActivity = act;
        mInjectScript = sInjectScript;
    }

    public CKWebViewClient(WBActivity act, Context ctx, String sUrl, String sInjectScript) {
        this(act, ctx, sUrl, sInjectScript, "", 0, 0);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // No script runs on about: pages or when the script is null or empty; the appended
        // semicolon closes its last statement.
        if (mInjectScript != null && !mInjectScript.isEmpty() && url != null && !url.startsWith("about:"))
            view.loadUrl("javascript:" + mInjectScript + ";\n");
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUri(Uri.parse(url));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUri(request.getUrl());
    }

    private boolean handleUri(Uri uri) {
        String scheme = uri.getScheme();
        // Returning false lets the WebView load these itself, including a Uri without a scheme.
        if (scheme == null || scheme.equals("http") || scheme.equals("https") || scheme.equals("file")
                || scheme.equals("about") || scheme.equals("data") || scheme.equals("javascript"))
            return false;
        try {
            // intent: URIs become the Intent they encode; other schemes such as mailto: become a
            // VIEW intent on the Uri.
            Intent intent = scheme.equals("intent") ? Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME) : new Intent(Intent.ACTION_VIEW, uri);
            // Limits the parsed intent to browsable activities and drops its explicit component
            // and selector, so it cannot pick its own target.
            if (scheme.equals("intent")) {
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            }
            mActivity.startActivity(intent);
            // The activity closes after launching an app for WEBVIEWCLIENT_SCHEMA_ZOOM.
            if (scheme.equals(G.WEBVIEWCLIENT_SCHEMA_ZOOM)) mActivity.finish();
        } catch (URISyntaxException | RuntimeException e) {
            Log.w(TAG, "no app for " + uri);
        }
        // True even when no app was found, so the WebView never loads an unknown scheme.
        return true;
    }
}
