/*
 * Snapshot of a view's screen position and size, taken by fromView from getLocationOnScreen and
 * the view's current width and height.
 */
package ads.visibility;

import android.view.View;

public class ScreenRect {
    public int x, y, width, height;

    public ScreenRect() { }

    public static ScreenRect fromView(View view) {
        int loc[] = new int[2];

        view.getLocationOnScreen(loc);
        ScreenRect r = new ScreenRect();
        String viewName = view.getClass().getName();
        r.x = loc[0];
        r.y = loc[1];
        r.width = view.getWidth();
        r.height = view.getHeight();

        return r;
    }
}
