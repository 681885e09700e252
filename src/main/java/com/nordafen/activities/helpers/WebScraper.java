/*
 * Runs a WebView inside a container inflated from layout_webscraper and inserted as the first
 * child of the activity's content view, so it is drawn beneath the activity's other content.
 * scrapePage loads a page with a downloaded script handed to CKWebViewClient and a JavaScript
 * bridge that reports to the caller's WebScraperListener; removeScraper destroys the WebViews and
 * detaches the container. The PREF_WEBVIEW_LOADING preference is set to going on each scrape and
 * to none on removal. Two static helpers trim Google Photos image URLs and album names.
 */
package com.nordafen.activities.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.nordafen.R;
import com.nordafen.activities.WBActivity;
import com.nordafen.activities.webview.helpers.CKWebViewClient;
import com.nordafen.activities.webview.helpers.WebViewHelper;
import com.nordafen.utils.G;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.U;

import org.json.JSONObject;

public class WebScraper {
	private static final String TAG = WebScraper.class.getSimpleName();
	private WBActivity actThis;
	private Context ctx;
	public CKWebViewClient webviewClient;
	/**
	 * Passed unchanged to WebViewHelper.WebViewSetup.
	 */
	private int iModeBits = 50;
	public WebView webView;
	public WebViewHelper.JavaScriptInterface wvJSI;

	private ViewGroup contentView;
	public final static String WEBSCRAPER_RETURN_ERROR = "WBERROR";
	public static final String WEBSCRAPER_RETURN_PROGRESS = "WMPROGRESS";
	public static final String WEBSCRAPER_RETURN_SUCCESS = "WBSUCCESS";
	public static final String WEBSCRAPER_RETURN_DELIM = "\n";
	private static final String GOOGLE_PHOTOS_ALBUM_NAME_SUFFIX = " - Google Photos";
	private final static String GOOGLE_PHOTOS_LARGE_IMAGE_SUFFIX = "w718-h403";

	public WebScraper(WBActivity act, Context ctx) {
		this.actThis = act;
		this.ctx = ctx;
		init();
	}

	/**
	 * Inflated without attaching so it takes layout params from the parent, then added at index 0
	 * explicitly.
	 */
	private void init() {
		ViewGroup parent = actThis.getWindow().getDecorView().findViewById(android.R.id.content);
		contentView = (ViewGroup) LayoutInflater.from(ctx).inflate(R.layout.layout_webscraper, parent, false);
		parent.addView(contentView, 0);
	}

	public void scrapePage(String sUrl, String sInject, WebScraperListener webScraperListener) {
		// removeScraper detaches the container, so a scrape after it re-attaches the container
		// first.
		if (contentView.getParent() == null) {
			ViewGroup parent = actThis.getWindow().getDecorView().findViewById(android.R.id.content);
			parent.addView(contentView, 0);
		}
		// Each call adds a new WebView to the container; earlier ones stay until removeScraper,
		// while webView and webviewClient point at the newest.
		webView = new WebView(ctx);
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		//prepare injection script
		String sInjectScript = U.dlFileToString(WebViewHelper.reformatUrl(ctx, sInject, ""));
		sInjectScript = WebViewHelper.reformatUrl2(ctx, sInjectScript, "", false);

		//sets up js-to-java communication
		wvJSI = WebViewHelper.WebViewSetup(actThis, ctx, webView, iModeBits, "", sInject, "", webScraperListener, false, true);
		contentView.addView(webView);
		webviewClient = new CKWebViewClient(actThis, ctx, sUrl, sInjectScript);
		webView.setWebViewClient(webviewClient);
		WebViewHelper.setDesktopMode(webView, true);
		// Marked as loading before the load starts; removeScraper resets it.
		SagedPref.PutInt(ctx, "PREF_WEBVIEW_LOADING", G.PREF_WEBVIEW_LOADING_GOING);

		WebViewHelper.loadUrl(actThis, webView, sUrl);
	}

	public void removeScraper() {
		ViewGroup parent = actThis.getWindow().getDecorView().findViewById(android.R.id.content);
		// Detaches and destroys every WebView added to the container, then removes the container.
		for (int i = contentView.getChildCount() - 1; i >= 0; i--) {
			View child = contentView.getChildAt(i);
			contentView.removeViewAt(i);
			// Each WebView is already detached from the container when it is stopped and
			// destroyed.
			if (child instanceof WebView) {
				((WebView) child).stopLoading();
				((WebView) child).destroy();
			}
		}
		parent.removeView(contentView);
		SagedPref.PutInt(ctx, "PREF_WEBVIEW_LOADING", G.PREF_WEBVIEW_LOADING_NONE);
	}

	public interface WebScraperListener {
		//delivers scrape results to the calling class
		void WsCallback(JSONObject jSettings, String sCallback, String sStatus, String sScrapeResult);
	}

	public static String cleanGoogleAlbumImageUrl(String sUrl) {
		if (sUrl == null)
			return "";

		int cutIndex = sUrl.indexOf("\n");
		if (cutIndex != -1) {
			sUrl = sUrl.substring(0, cutIndex);
		}
		return sUrl.substring("url(\"".length(), sUrl.lastIndexOf("=") + 1) + GOOGLE_PHOTOS_LARGE_IMAGE_SUFFIX;
	}

	/**
	 * Removes every occurrence of the suffix, not only a trailing one; a null name throws.
	 */
	public static String cleanGoogleAlbumName(String sName) {
		return sName.replace(GOOGLE_PHOTOS_ALBUM_NAME_SUFFIX, "");
	}
}
