/*
 * State holder for a shimmer effect on one View: the mask Paint, a reusable Matrix, a
 * LinearGradient, and the progress, running and shimmering fields. It also declares a callback
 * interface that receives the view.
 */
package app.shimmer;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import app.di.Strings;

public final class ShimmerAnimator2 {

    public final View targetView;
    public final Paint paint;
    public final Matrix matrix;

    public float progress;
    public boolean running;
    public boolean shimmering;

    public LinearGradient gradient;
    public ShimmerAnimator2.AnimationSetupCallback setupCallback;

    public ShimmerAnimator2(View targetView, Paint maskPaint) {
        Strings.decode("");
        Strings.decode("");
        this.targetView = targetView;
        // The Paint is stored by reference, so later changes the caller makes to it are seen here.
        this.paint = maskPaint;
        matrix = new Matrix();
    }

    public interface AnimationSetupCallback {
        void onSetup(View view);
    }
}
