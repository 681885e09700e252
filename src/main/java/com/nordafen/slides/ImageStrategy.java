package com.nordafen.slides;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.nordafen.model.FileItem;

/**
 * Loads slideshow images. Every load, whether it succeeds or fails, ends with the callback's
 * clearLoadingSnackbar, queueSlide and updateImageDetails, so the next slide is queued.
 */
public interface ImageStrategy {
    void setContext(Context context);
    void setCallback(ImageStrategyCallback callback);
    void loadPreferences(SharedPreferences prefs);   // may be null
    void preload(FileItem item);
    void load(FileItem item, ImageView view);

    interface ImageStrategyCallback {
        void updateImageDetails(FileItem item);
        void updateImageDetails(FileItem item, int width, int height);
        void clearLoadingSnackbar();
        void queueSlide();
    }
}
