/*
 * Supplies a fixed button style for a full-screen confirm view: drawables from resources for the
 * focused and disabled states, a white drawable when pressed, white text, and constant values for
 * text size, padding and border.
 */
package ad.mediation

import ad.api.AdStyle
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import app.di.Strings

internal class ConfirmDrawables(context: Context) : AdStyle {
    init {
        Strings.a("");
    }

    /**
     * Resources are taken once from the constructor's context and serve both drawable lookups.
     */
    private val resources: Resources = context.resources

    override fun getNormalDrawable(): Drawable? {
        return null
    }

    /**
     * Resources.getDrawable runs on each call, so every call returns a new Drawable object.
     */
    override fun getFocusDrawable(): Drawable {
        return resources.getDrawable(AdResourceIds.full_screen_confirm_bg)
    }

    /**
     * A new white ColorDrawable is created on each call.
     */
    override fun getPressedDrawable(): Drawable {
        return ColorDrawable(Color.WHITE)
    }

    override fun getDisabledDrawable(): Drawable {
        return resources.getDrawable(AdResourceIds.material_tag_bg)
    }

    override fun getTextColor(): Int {
        return Color.WHITE
    }

    override fun getTextSize(): Int {
        return 0
    }

    override fun isBoldText(): Boolean {
        return false
    }

    override fun getPadding(): Int {
        return -1
    }

    override fun getBackground(): Drawable? {
        return null
    }

    override fun getBorderColor(): Int {
        return -0x4b000001
    }

    override fun getBorderWidth(): Int {
        return -1
    }
}
