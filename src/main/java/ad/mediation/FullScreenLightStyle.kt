package ad.mediation

import ad.api.AdStyle
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

class FullScreenLightStyle(context: Context) : AdStyle {
    val resources: Resources = context.resources
    override val textColor: Int = Color.WHITE
    override val textSize: Int = 0
    override val isBoldText: Boolean = false
    override val padding: Int = -1
    override val border: Int = 0xFF969696.toInt()
    override val borderWidth: Int = -1
    override val background: Drawable? get() = ColorDrawable(0xFF242224.toInt())
    override val disabledDrawable: Drawable? get() = resources.getDrawable(Drawables.material_tag_bg)
    override val focusDrawable: Drawable? get() = ColorDrawable(0xFFFC2D53.toInt())
    override val normalDrawable: Drawable? = null
    override val pressedDrawable: Drawable? = null
}
