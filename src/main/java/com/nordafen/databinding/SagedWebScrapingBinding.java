/*
 * Inflates or wraps a layout whose only view is a WebView, and returns a binding holding it as
 * rootView and wvScraper. Both inflate overloads end in bind. bind checks for null, casts to
 * WebView and stores the same reference twice.
 */
package com.nordafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nordafen.R;

public final class SagedWebScrapingBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView wvScraper;

  private SagedWebScrapingBinding(@NonNull WebView rootView, @NonNull WebView wvScraper) {
    this.rootView = rootView;
    this.wvScraper = wvScraper;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static SagedWebScrapingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SagedWebScrapingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that the WebView, not parent, is returned; it is added to
    // parent below, when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.saged_web_scraping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SagedWebScrapingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException when the root is not a WebView.
    WebView wvScraper = (WebView) rootView;

    return new SagedWebScrapingBinding((WebView) rootView, wvScraper);
  }
}
