/*
 * Loads an image that cannot be loaded through GlideImageStrategy and GPImageStrategy and records
 * the callbacks each strategy makes. Each test expects one queued slide, one cleared snackbar and
 * details for the same FileItem. loadAndWait sets the context, callback and preferences, then
 * polls the main looper, because the load finishes later.
 */
package com.nordafen.slides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordafen.TabletRunner;
import com.nordafen.model.FileItem;
import com.nordafen.utils.FileItemHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** A slide whose image cannot be loaded must still queue the next slide. */
@RunWith(TabletRunner.class)
public class ImageStrategyTest {

    /**
     * Counts queueSlide and clearLoadingSnackbar calls; width and height start at 99, so -1 shows
     * the sized overload ran.
     */
    static class Recorder implements ImageStrategy.ImageStrategyCallback {
        int queued, cleared, width = 99, height = 99;
        FileItem details;
        public void updateImageDetails(FileItem item) { details = item; }
        public void updateImageDetails(FileItem item, int w, int h) { details = item; width = w; height = h; }
        public void clearLoadingSnackbar() { cleared++; }
        public void queueSlide() { queued++; }
    }

    private Recorder loadAndWait(ImageStrategy strategy, FileItem item) throws InterruptedException {
        Context ctx = RuntimeEnvironment.getApplication();
        Recorder rec = new Recorder();
        strategy.setContext(ctx);
        strategy.setCallback(rec);
        strategy.loadPreferences(null);
        ImageView iv = new ImageView(ctx);
        // 64 by 64 layout params give the view a fixed size to load into.
        iv.setLayoutParams(new ViewGroup.LayoutParams(64, 64));
        strategy.load(item, iv);
        // Up to 400 rounds of 25 ms, about 10 seconds: the sleep gives background loading time,
        // and idle runs callbacks posted to the main looper; the loop ends at the first queued
        // slide.
        for (int i = 0; i < 400 && rec.queued == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return rec;
    }

    @Test
    public void missingLocalFileQueuesNextSlide() throws Exception {
        FileItem item = FileItemHelper.createGDFileItem("/no/such/dir/missing.jpg");
        Recorder rec = loadAndWait(new GlideImageStrategy(), item);
        assertEquals(1, rec.queued);
        assertEquals(1, rec.cleared);
        assertSame(item, rec.details);
    }

    @Test
    public void unreachableAlbumUrlQueuesNextSlide() throws Exception {
        // A connection to loopback port 9 is expected to fail.
        FileItem item = FileItemHelper.createGDFileItem("http://127.0.0.1:9/photo=w718-h403");
        Recorder rec = loadAndWait(new GPImageStrategy(), item);
        assertEquals(1, rec.queued);
        assertEquals(1, rec.cleared);
        assertSame(item, rec.details);
        // On failure the sized overload reports -1 for both width and height.
        assertEquals(-1, rec.width);
        assertEquals(-1, rec.height);
    }
}
