/*
 * Supplies the dark full-screen ad style. Text and border colors share one color resource, and the
 * background is a corner-triangle drawable. The disabled and focus states use drawable resources,
 * while the normal and pressed states have none.
 */
package ad.mediation

import ad.api.AdStyle
import ad.mediation.ColorResources as Colors
import ad.mediation.AdResourceIds as Drawables
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable

class FullScreenDarkStyle(context: Context) : AdStyle {
    val resources: Resources = context.resources
    override fun getTextColor(): Int = resources.getColor(Colors.full_screen_dark_text_color)
    override fun getTextSize(): Int = 0
    override fun isBoldText(): Boolean = false
    override fun getPadding(): Int = -1
    override fun getBorderColor(): Int = resources.getColor(Colors.full_screen_dark_text_color)
    override fun getBorderWidth(): Int = resources.getColor(Colors.full_screen_light_text_color)
    /**
     * Each call builds a new drawable, so no two callers get the same instance.
     */
    override fun getBackground(): Drawable? = CornerTriangleDrawable()
    override fun getDisabledDrawable(): Drawable? = resources.getDrawable(Drawables.material_tag_bg)
    override fun getFocusDrawable(): Drawable? = resources.getDrawable(Drawables.full_screen_4_cta_bg)
    override fun getNormalDrawable(): Drawable? = null
    override fun getPressedDrawable(): Drawable? = null
}
