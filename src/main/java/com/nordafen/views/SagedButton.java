/*
 * Text button whose behaviour follows three preferences read in the constructor. With long presses
 * off, a tap vibrates and runs the client listener. With long presses on, a tap only shows a
 * "press longer" toast and a long press vibrates and runs the listener, and when the shorter
 * option is also on, a SagedButtonTouchListener takes over touch handling. Client click code goes
 * through setOnClickListener, which only stores the listener, while the constructors register the
 * real handlers through super calls.
 */
package com.nordafen.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.nordafen.R;
import com.nordafen.activities.MainActivity;
import com.nordafen.utils.D;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.SagedToast;

public class SagedButton extends AppCompatTextView implements View.OnLongClickListener, View.OnClickListener, SagedButtonInterface {

    private final SharedPreferences sharedPreferences;
    /**
     * Preference values are captured at construction, so a changed setting only affects buttons
     * created afterwards.
     */
    private final boolean longPresses;
    private final boolean longPressesShorter;
    private final boolean vibrationFeedback;
    /**
     * Null when vibration feedback is off; vibrate checks the same flag before use.
     */
    private final Vibrator vibrator;
    /**
     * Built only when long presses are on, which is the only case in which onClick shows it.
     */
    private final SagedToast longer;
    private View.OnClickListener onClickListener;
    private SagedButtonInterface.SagedButtonTouchListener sagedButtonTouchListener;

    public SagedButton(Context context) {
        super(context);
        sharedPreferences = SagedPref.Get(context);
        longPresses = sharedPreferences.getBoolean("LONG_PRESSES_KEY", MainActivity.LONG_PRESSES_DEFAULT_VALUE);
        longPressesShorter = sharedPreferences.getBoolean("LONG_PRESSES_SHORTER_KEY", MainActivity.LONG_PRESSES_SHORTER_DEFAULT_VALUE);
        vibrationFeedback = sharedPreferences.getBoolean("VIBRATION_FEEDBACK_KEY", true);
        vibrator = vibrationFeedback ? (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE) : null;
        longer = longPresses ? SagedToast.from(context).setText(context.getText(R.string.press_longer)).setType(0).setLength(Toast.LENGTH_SHORT).build() : null;
        if (longPresses) {
            if (longPressesShorter) {
                sagedButtonTouchListener = new SagedButtonInterface.SagedButtonTouchListener(this);
                super.setOnTouchListener(sagedButtonTouchListener);
                // Setting a click listener keeps the view clickable, but D.EMPTY_CLICK_LISTENER
                // takes the place of this, so the platform does not call this class's onClick in
                // this mode.
                super.setOnClickListener(D.EMPTY_CLICK_LISTENER);
            } else {
                // super is needed because this class's own setters store or reject listeners
                // instead of registering them.
                super.setOnLongClickListener(this);
                super.setOnClickListener(this);
            }
        } else
            super.setOnClickListener(this);
    }

    /**
     * Same setup as the one-argument constructor, used when the button is inflated from XML.
     */
    public SagedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        sharedPreferences = SagedPref.Get(context);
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

    public SagedButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        sharedPreferences = SagedPref.Get(context);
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
        }else
            super.setOnClickListener(this);
    }

    /**
     * Only stores the listener; the platform keeps the handler chosen in the constructor, which
     * forwards to this one after its own checks.
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Deprecated
    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        // Throws on every call; the constructors reach the platform setter through super instead.
        throw new RuntimeException("use setOnClickListener(View.OnClickListener onClickListener) instead");
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // the touch listener only exists when both long press options are on
        if (longPresses && longPressesShorter)
            sagedButtonTouchListener.addListener(l);
        else
            super.setOnTouchListener(l);
    }

    /**
     * Reached on a plain tap in the two modes where this is registered. With long presses on it
     * only shows the toast, otherwise it vibrates and forwards the view.
     */
    @Override
    public void onClick(View v) {
        if (longPresses)
            longer.show();
        else {
            vibrate();
            if (onClickListener != null)
                onClickListener.onClick(v);
        }
    }

    /**
     * Returning true consumes the long press, so the platform does not also deliver a tap to
     * onClick and show the toast after the action.
     */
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

    /**
     * Fires the stored listener with this view, but unlike onClick and onLongClick it does not
     * vibrate.
     */
    @Override
    public void sagedPerformClick() {
        if (onClickListener != null) {
            onClickListener.onClick(this);
        }
    }

    @Override
    public void vibrate() {
        // Vibrates for 100 ms; the flag guard keeps the null vibrator from being used.
        if (vibrationFeedback)
            vibrator.vibrate(100);
    }
}
