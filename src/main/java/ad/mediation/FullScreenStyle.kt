package ad.mediation

import ad.api.AdStyle
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

class FullScreenStyle(context: Context) : AdStyle {
    val resources: Resources = context.resources
    override val textColor: Int get() = resources.getColor(Colors.full_screen_text_color)
    override val textSize: Int = 0
    override val isBoldText: Boolean = false
    override val padding: Int = -1
    override val border: Int get() = resources.getColor(Colors.full_screen_text_color)
    override val borderWidth: Int = -1
    override val background: Drawable? get() = ColorDrawable(Color.WHITE)
    override val disabledDrawable: Drawable? get() = resources.getDrawable(Drawables.material_tag_bg)
    override val focusDrawable: Drawable? get() = resources.getDrawable(Drawables.full_screen_confirm_bg)
    override val normalDrawable: Drawable? = null
    override val pressedDrawable: Drawable? = null
}
