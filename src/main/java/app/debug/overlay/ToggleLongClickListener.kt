/*
 * A long press toggles the overlay container. Showing it reattaches each item's renderer and
 * enables logging; hiding it detaches the renderers, clears the logs and disables the LogData
 * holders.
 */
package app.debug.overlay

import android.view.View
import ui.adapter.ItemBinding
import app.debug.log.LogModule.LogData

// longClick -> inactive / active
class ToggleLongClickListener(val overlay: OverlayManager) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        overlay.container?.apply {
            if (visibility == View.GONE) {
                visibility = View.VISIBLE
                this@ToggleLongClickListener.overlay.items!!.forEach { item ->
                    (item as ItemBinding<Any?>).holder.renderer = item.renderer
                    (item.holder as LogData).enabled = true
                }
            } else {
                visibility = View.GONE
                this@ToggleLongClickListener.overlay.items!!.forEach { item ->
                    (item as ItemBinding<Any?>).holder.renderer = null
                    (item.holder as LogData).apply {
                        logs.clear()
                        enabled = false
                    }
                }
            }
        }
        // Returning true consumes the long press, so the clearing click listener does not also
        // fire, even when the container is null.
        return true
    }
}
