/*
 * Holds a set of reusable Rect objects with the application context, and converts rectangles from
 * pixels to density-independent pixels.
 */
package ads.vast;

import android.content.Context;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import app.util2.AppUtils;

public class RectSet {
    @NonNull
    public final Context context;
    @NonNull
    public final Rect display;
    @NonNull
    public final Rect viewport;
    @NonNull
    public final Rect parent;
    @NonNull
    public final Rect bounds;
    @NonNull
    public final Rect visible;
    @NonNull
    public final Rect frame;
    @NonNull
    public final Rect window;
    @NonNull
    public final Rect clip;

    public RectSet(Context context, float percent) {
        // Keeps the application context of the context passed in; a null context throws here.
        this.context = context.getApplicationContext();
        visible = new Rect();
        parent = new Rect();
        window = new Rect();
        display = new Rect();
        viewport = new Rect();
        frame = new Rect();
        bounds = new Rect();
        clip = new Rect();
    }

    /**
     * All four edges are read before dpRect is set, so the same Rect can be passed as both
     * arguments to convert it in place. Each edge goes through AppUtils.pxToDpByDensity on its
     * own.
     */
    public final void convertRect(Rect pxRect, Rect dpRect) {
        int pxLeft = pxRect.left;
        int pxTop = pxRect.top;
        int pxRight = pxRect.right;
        int pxBottom = pxRect.bottom;
        int dpLeft = AppUtils.pxToDpByDensity(pxLeft, context);
        int dpTop = AppUtils.pxToDpByDensity(pxTop, context);
        int dpRight = AppUtils.pxToDpByDensity(pxRight, context);
        int dpBottom = AppUtils.pxToDpByDensity(pxBottom, context);
        dpRect.set(
                dpLeft,
                dpTop,
                dpRight,
                dpBottom);
    }
}
