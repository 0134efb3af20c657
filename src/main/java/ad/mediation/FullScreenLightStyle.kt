/*
 * Supplies a full-screen style whose colors are fixed ARGB values in code rather than resources.
 * Only the disabled drawable is read from resources.
 */
package ad.mediation

import ad.api.AdStyle
import ad.mediation.AdResourceIds as Drawables
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

class FullScreenLightStyle(context: Context) : AdStyle {
    val resources: Resources = context.resources
    override fun getTextColor(): Int = Color.WHITE
    override fun getTextSize(): Int = 0
    override fun isBoldText(): Boolean = false
    override fun getPadding(): Int = -1
    /**
     * The literal is larger than Int.MAX_VALUE, so Kotlin types it as Long. toInt keeps the low 32
     * bits, which gives an opaque color (alpha 0xFF) stored as a negative Int.
     */
    override fun getBorderColor(): Int = 0xFF969696.toInt()
    override fun getBorderWidth(): Int = -1
    override fun getBackground(): Drawable? = ColorDrawable(0xFF242224.toInt())
    override fun getDisabledDrawable(): Drawable? = resources.getDrawable(Drawables.material_tag_bg)
    override fun getFocusDrawable(): Drawable? = ColorDrawable(0xFFFC2D53.toInt())
    override fun getNormalDrawable(): Drawable? = null
    override fun getPressedDrawable(): Drawable? = null
}
