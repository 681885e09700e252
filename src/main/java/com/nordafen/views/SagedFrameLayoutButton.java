/*
 * FrameLayout counterpart of the text button: a container that acts as one button, with click,
 * long-press, touch and vibration handling chosen from the same three preferences at construction.
 * Client code sets a listener that is only stored. The constructors register this object, a
 * SagedButtonTouchListener or D.EMPTY_CLICK_LISTENER with the platform, and onClick, onLongClick
 * or the touch listener then decide when the stored listener runs. Vibration and the press-longer
 * toast are created only when their preference asks for them.
 */
package com.nordafen.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nordafen.R;
import com.nordafen.activities.MainActivity;
import com.nordafen.utils.D;
import com.nordafen.utils.SagedPref;
import com.nordafen.utils.SagedToast;

public class SagedFrameLayoutButton extends FrameLayout implements SagedButtonInterface, View.OnLongClickListener, View.OnClickListener {

    private final SharedPreferences sharedPreferences;
    private final boolean longPresses;
    private final boolean longPressesShorter;
    /**
     * Defaults to on when the preference was never written; the two long-press defaults come from
     * MainActivity.
     */
    private final boolean vibrationFeedback;
    private final Vibrator vibrator;
    private final SagedToast longer;
    private View.OnClickListener onClickListener;
    private Context myContext;
    /**
     * The field shares its type's name, which is inherited from SagedButtonInterface: after new
     * the name means the type, elsewhere it means this field.
     */
    private SagedButtonTouchListener SagedButtonTouchListener;

    public SagedFrameLayoutButton(@NonNull Context context) {
        super(context);
        myContext=context;
        sharedPreferences = SagedPref.Get(context);
        longPresses = sharedPreferences.getBoolean("LONG_PRESSES_KEY", MainActivity.LONG_PRESSES_DEFAULT_VALUE);
        longPressesShorter = sharedPreferences.getBoolean("LONG_PRESSES_SHORTER_KEY", MainActivity.LONG_PRESSES_SHORTER_DEFAULT_VALUE);
        vibrationFeedback = sharedPreferences.getBoolean("VIBRATION_FEEDBACK_KEY", true);
        vibrator = vibrationFeedback ? (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE) : null;
        longer = longPresses ? SagedToast.from(context).setText(context.getText(R.string.press_longer)).setType(0).setLength(Toast.LENGTH_SHORT).build() : null;
        // There are three wiring cases. With long presses off, only onClick is registered; with
        // long presses on but without the shorter option, both onClick and onLongClick are
        // registered. With both on, touches go to the touch listener and D.EMPTY_CLICK_LISTENER
        // fills the click slot.
        if (longPresses) {
            if (longPressesShorter) {
                SagedButtonTouchListener = new SagedButtonTouchListener(this);
                super.setOnTouchListener(SagedButtonTouchListener);
                super.setOnClickListener(D.EMPTY_CLICK_LISTENER);
            } else {
                super.setOnLongClickListener(this);
                super.setOnClickListener(this);
            }
        } else
            super.setOnClickListener(this);
    }

    /**
     * Used by XML inflation and runs the same preference setup.
     */
    public SagedFrameLayoutButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        sharedPreferences = SagedPref.Get(context);
        longPresses = sharedPreferences.getBoolean("LONG_PRESSES_KEY", MainActivity.LONG_PRESSES_DEFAULT_VALUE);
        longPressesShorter = sharedPreferences.getBoolean("LONG_PRESSES_SHORTER_KEY", MainActivity.LONG_PRESSES_SHORTER_DEFAULT_VALUE);
        vibrationFeedback = sharedPreferences.getBoolean("VIBRATION_FEEDBACK_KEY", true);
        vibrator = vibrationFeedback ? (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE) : null;
        longer = longPresses ? SagedToast.from(context).setText(context.getText(R.string.press_longer)).setType(0).setLength(Toast.LENGTH_SHORT).build() : null;
        if (longPresses) {
            if (longPressesShorter) {
                SagedButtonTouchListener = new SagedButtonTouchListener(this);
                super.setOnTouchListener(SagedButtonTouchListener);
                super.setOnClickListener(D.EMPTY_CLICK_LISTENER);
            } else {
                super.setOnLongClickListener(this);
                super.setOnClickListener(this);
            }
        } else
            super.setOnClickListener(this);
    }

    public SagedFrameLayoutButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        sharedPreferences = SagedPref.Get(context);
        longPresses = sharedPreferences.getBoolean("LONG_PRESSES_KEY", MainActivity.LONG_PRESSES_DEFAULT_VALUE);
        longPressesShorter = sharedPreferences.getBoolean("LONG_PRESSES_SHORTER_KEY", MainActivity.LONG_PRESSES_SHORTER_DEFAULT_VALUE);
        vibrationFeedback = sharedPreferences.getBoolean("VIBRATION_FEEDBACK_KEY", true);
        vibrator = vibrationFeedback ? (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE) : null;
        longer = longPresses ? SagedToast.from(context).setText(context.getText(R.string.press_longer)).setType(0).setLength(Toast.LENGTH_SHORT).build() : null;
        if (longPresses) {
            if (longPressesShorter) {
                SagedButtonTouchListener = new SagedButtonTouchListener(this);
                super.setOnTouchListener(SagedButtonTouchListener);
                super.setOnClickListener(D.EMPTY_CLICK_LISTENER);
            } else {
                super.setOnLongClickListener(this);
                super.setOnClickListener(this);
            }
        } else
            super.setOnClickListener(this);
    }

    /**
     * The view's own click handler reads this field at each tap, so a listener set later still
     * takes effect.
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Deprecated
    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        // Any call fails; the constructors' own registrations go through super and are unaffected.
        throw new RuntimeException("use setOnClickListener(View.OnClickListener onClickListener) instead");
    }


    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // In the combined mode the platform slot already holds SagedButtonTouchListener, so an
        // extra listener is added to it instead of replacing it; in the other modes it is set on
        // the view directly.
        if (longPresses && longPressesShorter)
            SagedButtonTouchListener.addListener(l);
        else
            super.setOnTouchListener(l);
    }

    @Override
    public void onClick(View v) {
        // With long presses on, a short tap never forwards; the user sees the press-longer toast
        // instead.
        if (longPresses)
            longer.show();
        else {
            vibrate();
            if (onClickListener != null)
                onClickListener.onClick(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Consumes the long press by returning true. With long presses off it returns false and
        // does nothing, though it is only registered when long presses are on.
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
        // Direct trigger that skips vibration and the long-press rules.
        if (onClickListener != null) {
            onClickListener.onClick(this);
        }
    }

    @Override
    public void vibrate() {
        // The 100 ms pulse uses the Vibrator fetched at construction.
        if (vibrationFeedback)
            vibrator.vibrate(100);
    }


}
