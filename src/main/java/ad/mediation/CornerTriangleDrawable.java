/*
 * Paints a fixed two-triangle pattern that stretches to whatever bounds the drawable is given.
 */
package ad.mediation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import app.di.Strings;

// Light background with a red triangle in the top-left corner and a black one in the
// bottom-right corner, scaled from a 540x894 reference layout.
public final class CornerTriangleDrawable extends Drawable {

    public final Paint paint = new Paint();

    public CornerTriangleDrawable() {
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        Strings.decode("");

        final int currentWidth = getBounds().width();
        final int currentHeight = getBounds().height();

        // Separate width and height factors stretch the pattern with the aspect ratio; for
        // example, bounds of 1080x1788 give factors of 2.0 and 2.0, so each leg of the top-left
        // triangle is 564 pixels.
        final float facWidah = ((float) currentWidth / (float) 540);
        final float facWidahHeight = ((float) currentHeight / (float) 894);

        // Filling the whole canvas first makes the result opaque, which matches getOpacity.
        canvas.drawColor(0xFFF9F9F9);

        final Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(facWidah * 282, 0);
        // Both legs use 282 reference units, but this one is scaled by height, so the triangle is
        // isosceles only when the bounds keep the 540:894 ratio.
        path.lineTo(0, facWidahHeight * 282);
        path.close();
        paint.setColor(0xFFE2232F);
        canvas.drawPath(path, paint);

        final Path mPath = new Path();
        // This triangle runs 296 reference units up the right edge and 298 along the bottom; the
        // path has no close(), and filling closes it implicitly.
        mPath.moveTo(currentWidth, currentHeight);
        mPath.lineTo(currentWidth, facWidahHeight * (894 - 296));
        mPath.lineTo(facWidah * (540 - 298), currentHeight);

        paint.setColor(Color.BLACK);
        canvas.drawPath(mPath, paint);
    }

    @Override
    public void setAlpha(int alpha) {}

    @Override
    public void setColorFilter(ColorFilter colorFilter) {}

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
    
}
