package app.armada.storage

import com.gardavio.android.armada.sdk.ArmadaManager

class ViewBounds {
    @JvmField
    var className: String? = null

    @JvmField
    var width: Int = 0

    @JvmField
    var height: Int = 0

    @JvmField
    var screenX: Int = 0

    @JvmField
    var screenY: Int = 0

    /**
     * Converts pixels to dp using the display density, or returns [px]
     * when the density is not known.
     */
    fun pxToDp(px: Int): Double {
        if (ViewBounds.density == 0f) {
            val context = ArmadaManager.appContext
            if (context != null) {
                ViewBounds.density = context.resources.displayMetrics.density
            }
        }
        val density = ViewBounds.density
        return if (density > 0) (px / density).toDouble() else px.toDouble()
    }

    companion object {
        @JvmField
        var density = 0f
    }
}
