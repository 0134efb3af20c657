package ad.mediation

import ad.api.AdStyle
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable

class FullScreenDarkStyle(context: Context) : AdStyle {
    val resources: Resources = context.resources
    override val textColor: Int get() = resources.getColor(Colors.full_screen_dark_text_color)
    override val textSize: Int = 0
    override val isBoldText: Boolean = false
    override val padding: Int = -1
    override val border: Int get() = resources.getColor(Colors.full_screen_dark_text_color)
    override val borderWidth: Int get() = resources.getColor(Colors.full_screen_light_text_color)
    override val background: Drawable? get() = CornerTriangleDrawable()
    override val disabledDrawable: Drawable? get() = resources.getDrawable(Drawables.material_tag_bg)
    override val focusDrawable: Drawable? get() = resources.getDrawable(Drawables.full_screen_4_cta_bg)
    override val normalDrawable: Drawable? = null
    override val pressedDrawable: Drawable? = null
}
