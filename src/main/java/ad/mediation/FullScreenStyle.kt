/*
 * Supplies the plain full-screen ad style. Text and border share the full_screen_text_color
 * resource on a white background. The confirm drawable is used for focus and the tag drawable for
 * disabled, while normal and pressed return null.
 */
package ad.mediation

import ad.api.AdStyle
import ad.mediation.ColorResources as Colors
import ad.mediation.AdResourceIds as Drawables
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

/**
 * Each getter reads from the Resources captured at construction. The drawable getters return a new
 * instance on every call.
 */
class FullScreenStyle(context: Context) : AdStyle {
    val resources: Resources = context.resources
    override fun getTextColor(): Int = resources.getColor(Colors.full_screen_text_color)
    override fun getTextSize(): Int = 0
    override fun isBoldText(): Boolean = false
    override fun getPadding(): Int = -1
    override fun getBorderColor(): Int = resources.getColor(Colors.full_screen_text_color)
    override fun getBorderWidth(): Int = -1
    override fun getBackground(): Drawable? = ColorDrawable(Color.WHITE)
    override fun getDisabledDrawable(): Drawable? = resources.getDrawable(Drawables.material_tag_bg)
    override fun getFocusDrawable(): Drawable? = resources.getDrawable(Drawables.full_screen_confirm_bg)
    override fun getNormalDrawable(): Drawable? = null
    override fun getPressedDrawable(): Drawable? = null
}
