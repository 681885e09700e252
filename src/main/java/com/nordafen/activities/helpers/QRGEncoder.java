/*
 * Encodes sData as a QR code through ZXing's MultiFormatWriter, asking for UTF-8 so non-ASCII text
 * survives, then copies the module matrix into an ARGB bitmap pixel by pixel.
 */
package com.nordafen.activities.helpers;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Collections;

/**
 * Draws text as a square QR code bitmap. Only the text type is used, so the bundle and type are
 * not read.
 */
public class QRGEncoder {
    private final String sData;
    private final int iDimension;

    public QRGEncoder(String sData, Bundle bundle, String sType, int iDimension) {
        this.sData = sData;
        this.iDimension = iDimension;
    }

    public Bitmap encodeAsBitmap() throws WriterException {
        BitMatrix m = new MultiFormatWriter().encode(sData, BarcodeFormat.QR_CODE, iDimension, iDimension,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // Width and height come from the matrix rather than from iDimension, so the bitmap matches
        // whatever size the writer produced.
        int w = m.getWidth(), h = m.getHeight();
        int[] pixels = new int[w * h];
        // Row-major fill: with w = 300, the module at x = 5, y = 2 lands at index 2 * 300 + 5 =
        // 605.
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                pixels[y * w + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
