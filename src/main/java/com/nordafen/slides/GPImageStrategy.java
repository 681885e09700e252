/*
 * Loads album pictures from their URL path instead of a local File. On success or failure it
 * reports the bitmap's pixel size, with -1 for width and height when the load failed.
 */
package com.nordafen.slides;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.nordafen.model.FileItem;

/** Shared-album (Google Photos) images: the item's path is the image URL. */
public class GPImageStrategy extends GlideImageStrategy {
    @Override
    protected RequestBuilder<Bitmap> request(FileItem item) {
        return Glide.with(context).asBitmap().load(item.getPath()).fitCenter();
    }

    @Override
    protected void loaded(FileItem item, Bitmap bm) {
        callback.clearLoadingSnackbar();
        callback.queueSlide();
        callback.updateImageDetails(item, bm == null ? -1 : bm.getWidth(), bm == null ? -1 : bm.getHeight());
    }
}
