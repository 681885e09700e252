package com.nordafen.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that turns gestures into taps, long presses, double taps, scrolls and swipes.
 * A fling counts as a swipe when it moves at least SWIPE_THRESHOLD pixels, mostly along one axis,
 * faster than SWIPE_VELOCITY_THRESHOLD pixels per second.
 */
public abstract class OnSwipeTouchListener implements View.OnTouchListener {

    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context ctx) {
        gestureDetector = new GestureDetector(ctx, new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public abstract void onClick(MotionEvent e);

    public abstract void onLongClick(MotionEvent e);

    public abstract void onDoubleClick();

    public abstract void onSwipeLeft();

    public abstract void onSwipeRight();

    protected abstract void onSwipeUp(int diff);

    protected abstract void onSwipeDown(int diff);

    protected abstract void onHoldScrolling(float distanceX, float distanceY);

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        // Returning true on down is needed to receive the rest of the gesture.
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        // Confirmed only once no second tap follows, so a double tap never also clicks.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            onClick(e);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            onDoubleClick();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            onLongClick(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            onHoldScrolling(distanceX, distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null) {
                return false;
            }
            float diffX = e2.getX() - e1.getX();
            float diffY = e2.getY() - e1.getY();
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
            } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                if (diffY > 0) {
                    onSwipeDown((int) diffY);
                } else {
                    onSwipeUp((int) -diffY);
                }
                return true;
            }
            return false;
        }
    }
}
