package com.nordafen.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;

import com.nordafen.R;
import com.nordafen.activities.MainActivity;
import com.nordafen.utils.D;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.SagedToast;

/**
 * Image button with the same preference-driven trigger as SagedButton. In plain mode a tap fires
 * at once. In long-press mode a tap shows a "press longer" toast and a long press fires. With the
 * shorter option, touches go to SagedButtonTouchListener instead.
 */
public class SagedImageButton extends AppCompatImageButton implements View.OnLongClickListener, View.OnClickListener, SagedButtonInterface {

    private boolean longPresses;
    private boolean longPressesShorter;
    private boolean vibrationFeedback;
    private Vibrator vibrator;
    private SagedToast longer;
    private View.OnClickListener onClickListener;
    private SagedButtonInterface.SagedButtonTouchListener sagedButtonTouchListener;

    public SagedImageButton(Context context) {
        super(context);
        init(context);
    }

    public SagedImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SagedImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Preferences are read once, so a change only affects buttons created afterwards.
     */
    private void init(Context context) {
        SharedPreferences sharedPreferences = SagedPref.Get(context);
        longPresses = sharedPreferences.getBoolean("LONG_PRESSES_KEY", MainActivity.LONG_PRESSES_DEFAULT_VALUE);
        longPressesShorter = sharedPreferences.getBoolean("LONG_PRESSES_SHORTER_KEY", MainActivity.LONG_PRESSES_SHORTER_DEFAULT_VALUE);
        vibrationFeedback = sharedPreferences.getBoolean("VIBRATION_FEEDBACK_KEY", true);
        vibrator = vibrationFeedback ? (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE) : null;
        longer = longPresses ? SagedToast.from(context).setText(context.getText(R.string.press_longer)).setType(0).setLength(Toast.LENGTH_SHORT).build() : null;
        if (longPresses) {
            if (longPressesShorter) {
                sagedButtonTouchListener = new SagedButtonInterface.SagedButtonTouchListener(this);
                super.setOnTouchListener(sagedButtonTouchListener);
                super.setOnClickListener(D.EMPTY_CLICK_LISTENER);
            } else {
                super.setOnLongClickListener(this);
                super.setOnClickListener(this);
            }
        } else
            super.setOnClickListener(this);
    }

    /**
     * Stores the caller's listener; the listeners chosen in init stay registered.
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Always throws, because the long press itself triggers the click listener.
     */
    @Deprecated
    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        throw new RuntimeException("use setOnClickListener(View.OnClickListener onClickListener) instead");
    }

    /**
     * In shorter mode super's touch listener is already taken, so extra listeners are chained onto
     * it.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        if (longPresses && longPressesShorter)
            sagedButtonTouchListener.addListener(l);
        else
            super.setOnTouchListener(l);
    }

    /**
     * Without a click listener (the home button, handled by its touch listener) there is nothing
     * to press longer for, so no toast is shown.
     */
    @Override
    public void onClick(View v) {
        if (longPresses) {
            if (onClickListener != null)
                longer.show();
        }
        else {
            vibrate();
            if (onClickListener != null)
                onClickListener.onClick(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (longPresses) {
            vibrate();
            if (onClickListener != null)
                onClickListener.onClick(v);
            return true;
        } else
            return false;
    }

    @Override
    public void sagedPerformClick() {
        if (onClickListener != null) {
            onClickListener.onClick(this);
        }
    }

    @Override
    public void vibrate() {
        if (vibrationFeedback)
            vibrator.vibrate(100);
    }
}
