/*
 * A GestureDetector feeds this listener. onDown clears released at the start of each touch, and
 * onScroll adds each scroll callback to touchCount. Both return whatever SimpleOnGestureListener
 * returns by default.
 */
package com.belvivia.ads.format;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gesture state of one touch on an ad view (AdTouchDetector): whether the finger was lifted and
 * how many scroll steps the touch has made. AdTouchDetector resets both.
 */
public class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {

    public enum TouchState {
        UNSET
    }

    public final View view;
    public boolean released;
    public int touchCount;
    public TouchState touchState = TouchState.UNSET;

    public TouchGestureListener(View view) {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        released = false;
        return super.onDown(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // This counts callbacks, not distance. A drag reported in many small steps gives a higher
        // count, so the total depends on how often the detector reports.
        touchCount++;
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
