/*
 * A touch listener that consumes every touch event; the constructor argument is not kept.
 */
package ads.vast;

import android.view.MotionEvent;
import android.view.View;

public class TouchBlocker implements View.OnTouchListener {
    public TouchBlocker(AdEventSink listener) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true; // 拦截触摸，阻止穿透
    }
}
