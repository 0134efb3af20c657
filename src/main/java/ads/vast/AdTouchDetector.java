/*
 * Gesture detector bound to one view that clears the shared TouchGestureListener's count and state
 * whenever a finger lifts or drags outside that view's bounds. Each event is fed to
 * GestureDetector first, so its callbacks run before any reset.
 */
package ads.vast;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.belvivia.ads.format.TouchGestureListener;

/**
 * {@link GestureDetector} that resets its {@link TouchGestureListener} when a touch is
 * released or moves outside of the target view.
 */
public class AdTouchDetector  extends GestureDetector {

    @NonNull
    public TouchGestureListener touchListener;
    public final View targetView;

    public AdTouchDetector(@NonNull Context context, @NonNull View targetView) {
        this(context, targetView, new TouchGestureListener(targetView));
    }

    private AdTouchDetector(@NonNull Context context, @NonNull View targetView,
                                @NonNull TouchGestureListener touchListener) {
        super(context, touchListener);
        this.touchListener = touchListener;
        this.targetView = targetView;
        // Long-press detection is off, so a held finger never triggers onLongPress.
        setIsLongpressEnabled(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (touchListener != null) {
                    // Marks the gesture as finished before its counters are cleared.
                    touchListener.released = true;
                }
                touchListener.touchCount = 0;
                touchListener.touchState = TouchGestureListener.TouchState.UNSET;
                break;
            case MotionEvent.ACTION_MOVE:
                View view = this.targetView;
                boolean touchOnView = false;
                if (view != null) {
                    float x = event.getX(),
                            y = event.getY();
                    // Bounds are 0..width and 0..height inclusive, so for a 100x50 view a move to
                    // x=101 resets the listener while x=100 does not.
                    boolean xInBounds = x >= 0 && x <= view.getWidth();
                    boolean yInBounds = y >= 0 && y <= view.getHeight();
                    touchOnView = xInBounds && yInBounds;
                }

                if (!touchOnView) {
                    touchListener.touchCount = 0;
                    touchListener.touchState = TouchGestureListener.TouchState.UNSET;
                }
        }
        return result;
    }
}
