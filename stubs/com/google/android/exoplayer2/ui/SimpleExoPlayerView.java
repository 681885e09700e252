package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

/** Stand-in: SimpleExoPlayerView was renamed PlayerView; no served exoplayer-ui version still has it.
 *  Keeps the old setDefaultArtwork(Bitmap) that PlayerView 2.14 replaced with a Drawable. */
public class SimpleExoPlayerView extends PlayerView {
    public SimpleExoPlayerView(Context c) { super(c); }
    public SimpleExoPlayerView(Context c, AttributeSet a) { super(c, a); }
    public SimpleExoPlayerView(Context c, AttributeSet a, int s) { super(c, a, s); }
    public void setDefaultArtwork(Bitmap b) { setDefaultArtwork(new BitmapDrawable(getResources(), b)); }
}
