package com.nordafen.views;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Common part of the preference-driven buttons: firing the stored click listener and the
 * vibration feedback.
 */
public interface SagedButtonInterface {

    /**
     * Fires the listener the caller set, without any mode check.
     */
    void sagedPerformClick();

    void vibrate();

    /**
     * Touch listener of the "shorter long press" mode: holding the button for half the system
     * long-press time fires it once, with vibration. Releasing earlier, or sliding off the button,
     * fires nothing. Extra listeners added by the button's owner see every event as well.
     */
    class SagedButtonTouchListener implements View.OnTouchListener {

        private final SagedButtonInterface button;
        private final List<View.OnTouchListener> listeners = new ArrayList<>();
        private final Runnable fire;

        public SagedButtonTouchListener(SagedButtonInterface button) {
            this.button = button;
            fire = () -> {
                this.button.vibrate();
                this.button.sagedPerformClick();
            };
        }

        public void addListener(View.OnTouchListener listener) {
            listeners.add(listener);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.removeCallbacks(fire);
                    v.postDelayed(fire, ViewConfiguration.getLongPressTimeout() / 2);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getX() < 0 || event.getY() < 0 || event.getX() > v.getWidth() || event.getY() > v.getHeight())
                        v.removeCallbacks(fire);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.removeCallbacks(fire);
                    break;
                default:
            }
            // Not consumed unless an extra listener consumes it, so the view still shows its
            // pressed state.
            boolean handled = false;
            for (View.OnTouchListener l : listeners)
                handled |= l.onTouch(v, event);
            return handled;
        }
    }
}
