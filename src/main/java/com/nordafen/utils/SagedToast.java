package com.nordafen.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A toast built as SagedToast.from(ctx).setText(..).setType(0).setLength(..).build(). A length of
 * 0 or more is a Toast duration (LENGTH_SHORT, LENGTH_LONG); a negative length is a number of
 * seconds, covered by long toasts shown one after another. show() may be called from any thread.
 */
public class SagedToast {
    private static final long LONG_TOAST_MS = 3500;

    private final Context ctx;
    private final CharSequence text;
    private final int iLength;

    private SagedToast(Builder b) {
        ctx = b.ctx;
        text = b.text;
        iLength = b.iLength;
    }

    public static Builder from(Context ctx) {
        return new Builder(ctx);
    }

    public void show() {
        Handler h = new Handler(Looper.getMainLooper());
        if (iLength >= 0) {
            h.post(() -> Toast.makeText(ctx, text, iLength).show());
            return;
        }
        // e.g. -10 gives three long toasts, 10.5 s in all
        long lRepeats = (-iLength * 1000L + LONG_TOAST_MS - 1) / LONG_TOAST_MS;
        for (int ii = 0; ii < lRepeats; ii++)
            h.postDelayed(() -> Toast.makeText(ctx, text, Toast.LENGTH_LONG).show(), ii * LONG_TOAST_MS);
    }

    public static class Builder {
        private final Context ctx;
        private CharSequence text = "";
        private int iLength = Toast.LENGTH_SHORT;

        private Builder(Context ctx) {
            this.ctx = ctx.getApplicationContext();
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setText(int iResId) {
            this.text = ctx.getText(iResId);
            return this;
        }

        /** Only type 0, the plain system toast, exists. */
        public Builder setType(int iType) {
            return this;
        }

        public Builder setLength(int iLength) {
            this.iLength = iLength;
            return this;
        }

        public SagedToast build() {
            return new SagedToast(this);
        }
    }
}
