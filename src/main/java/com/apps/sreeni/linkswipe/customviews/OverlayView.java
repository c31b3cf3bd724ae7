/*
 * Classifies each touch from press to release as a horizontal swipe, a vertical swipe or a press.
 * It reports the result to a single registered listener as one of five int codes. The start point
 * is stored from raw screen coordinates on ACTION_DOWN and compared on ACTION_UP against the touch
 * slop from GlobalUtil. No listener means the gesture is still classified but nobody is told.
 */
package com.apps.sreeni.linkswipe.customviews;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.apps.sreeni.linkswipe.util.GlobalUtil;

public class OverlayView extends View {

    private OnSwipeListener listener;

    /**
     * Stays at -1 until the first down event records a start point.
     */
    float initialX = -1;
    float initialY = -1;

    /**
     * The same codes serve as the direction in ActionBean and in the direction extras passed
     * between screens.
     */
    public static final int SWIPE_LEFT = 1;
    public static final int SWIPE_RIGHT = 2;
    public static final int SWIPE_UP = 3;
    public static final int SWIPE_DOWN = 4;
    public static final int NON_SWIPE = 5;

    public OverlayView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            initialX = ev.getRawX();
            initialY = ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float xDiff = Math.abs(ev.getRawX() - initialX);
            float yDiff = Math.abs(ev.getRawY() - initialY);

            // Horizontal wins when x moved past the slop and either y stayed within it or x moved
            // further than y. With a slop of 10, dx 30 and dy 20 is a horizontal swipe. With dx 20
            // and dy 30, both clauses fail, and the next branch makes it vertical.
            if (xDiff > GlobalUtil.getTouchSlop(getContext()) && !(yDiff > GlobalUtil.getTouchSlop(getContext()))
                    || xDiff > GlobalUtil.getTouchSlop(getContext()) && xDiff > yDiff) {
                // A Swipe in X
                if (null != listener) {
                    if (ev.getRawX() > initialX) {
                        listener.onSwipe(SWIPE_RIGHT);
                    } else {
                        listener.onSwipe(SWIPE_LEFT);
                    }
                }
                // Swipes return true, which marks the event as consumed.
                return true;
            } else if (yDiff > GlobalUtil.getTouchSlop(getContext())) {
                // A Swipe in Y
                if (null != listener) {
                    if (ev.getRawY() > initialY) {
                        listener.onSwipe(SWIPE_DOWN);
                    } else {
                        listener.onSwipe(SWIPE_UP);
                    }
                }
                return true;
            } else {
                // Its a press
                if (null != listener) {
                    listener.onSwipe(NON_SWIPE);
                }
                // A press is still reported to the listener as NON_SWIPE but returns false.
                return false;
            }
        }
        // Every other action, including the down that stores the start point, returns false.
        return false;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    public interface OnSwipeListener {
        void onSwipe(int swipeDirection);
    }
}
