package com.nordafen.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.nordafen.databinding.SagedPageAppIconBinding;

/**
 * One launch tile of the main menu: an image with a caption below, plus a keycode label for TV
 * remotes. Its only child is the saged_page_app_icon layout, whose children are the image (0),
 * the caption (1) and the keycode label (2); MainActivity reads them by position.
 */
public class SagedLaunchButton extends SagedFrameLayoutButton {

    private SagedPageAppIconBinding binding;

    public SagedLaunchButton(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SagedLaunchButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SagedLaunchButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        binding = SagedPageAppIconBinding.inflate(LayoutInflater.from(context), this, true);
        ConstraintLayout bt = binding.bt;
        // The keycode label is added here when the layout has none; it stays hidden until
        // MainActivity shows it.
        if (bt.getChildCount() < 3) {
            TextView tvKeycode = new TextView(context);
            tvKeycode.setVisibility(View.GONE);
            bt.addView(tvKeycode);
        }
    }

    public void setImageBitmap(Bitmap bm) {
        binding.iv.setImageBitmap(bm);
    }

    public void setText(CharSequence text) {
        binding.tv.setText(text);
    }

    /**
     * Fires the launch directly. A simulated click (an incoming call being picked up) must not be
     * stopped by the long-press mode.
     */
    @Override
    public boolean callOnClick() {
        sagedPerformClick();
        return true;
    }
}
