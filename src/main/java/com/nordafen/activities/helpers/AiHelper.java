package com.nordafen.activities.helpers;

import com.nordafen.utils.G;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AiHelper {

	/**
	 * The helper server's picture for an (English) title, as a URL for Glide to load, so nothing is
	 * fetched here on the UI thread. Null for an empty title: the caller then shows the app image.
	 */
	public static String getChapterThemePic(String sTitle) {
		if (sTitle == null || sTitle.trim().isEmpty()) return null;
		try {
			return G.URL_HELPERS + "chapterthemepic.php?title=" + URLEncoder.encode(sTitle.trim(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
