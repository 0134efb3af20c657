/*
 * Supplies the look of an ad view: a background, drawables for the normal, pressed, focused and
 * disabled states, and text color, size, boldness, padding and border.
 */
package ad.api;

import android.graphics.drawable.Drawable;

public interface AdStyle {

    Drawable getBackground();

    Drawable getNormalDrawable();

    int getTextColor();

    int getTextSize();

    Drawable getPressedDrawable();

    Drawable getFocusDrawable();

    Drawable getDisabledDrawable();

    int getPadding();

    int getBorderColor();

    int getBorderWidth();

    boolean isBoldText();
}
