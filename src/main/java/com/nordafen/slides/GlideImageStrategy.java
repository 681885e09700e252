/*
 * Loads local image files with Glide, fitted to center, and can warm Glide through preload. The
 * load method attaches a listener that calls loaded for success and failure alike, and loaded
 * clears the snackbar, queues the next slide and updates the details. Subclasses override request
 * to change the source and loaded to change the reported details. setContext and setCallback must
 * be called before preload or load.
 */
package com.nordafen.slides;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nordafen.model.FileItem;

import java.io.File;

/** Local image files through Glide. */
public class GlideImageStrategy implements ImageStrategy {
    protected Context context;
    protected ImageStrategyCallback callback;

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setCallback(ImageStrategyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void loadPreferences(SharedPreferences prefs) {
        // the Glide strategies read no preferences
    }

    /**
     * preload and load share this builder, so both requests use the same model and transform.
     */
    protected RequestBuilder<Bitmap> request(FileItem item) {
        return Glide.with(context).asBitmap().load(new File(item.getPath())).fitCenter();
    }

    @Override
    public void preload(FileItem item) {
        request(item).preload();
    }

    @Override
    public void load(FileItem item, ImageView view) {
        request(item).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                loaded(item, null);
                // Returning false lets Glide carry on with its target as usual.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                loaded(item, resource);
                return false;
            }
        }).into(view);
    }

    // bm is null when the load failed
    protected void loaded(FileItem item, Bitmap bm) {
        // Runs for a failed load too, so a broken file still moves the slideshow on.
        callback.clearLoadingSnackbar();
        callback.queueSlide();
        callback.updateImageDetails(item);
    }
}
