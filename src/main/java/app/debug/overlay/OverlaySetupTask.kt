/*
 * Builds the debug overlay on the main thread. It creates a vertical container if needed, adds
 * each item's row view to it and attaches the container to the top end of the screen at the
 * configured dp width. It then adds an 18 dp trigger square at the bottom start: a click clears
 * the logs, and a long press toggles the overlay.
 */
package app.debug.overlay

import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

class OverlaySetupTask(val overlay: OverlayManager) : Runnable {
    override fun run() {
        overlay.apply {
            if (container == null) {
                container = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    if (config.backgroundColor != 0) setBackgroundColor(config.backgroundColor)
                }
            }

            for (item in items!!) {
                val rowContainerView = container
                val view = item.renderer.createView(rowContainerView)
                val rowView = view
                // A row is added only if it has no parent, so a view the renderer reuses is not
                // added twice.
                if (rowView?.parent == null) container?.addView(rowView)

                val width = overlay.dpToPx(context, config.width.toFloat())
                val params: WindowManager.LayoutParams = WindowManager.LayoutParams().apply {
                    this.width = width
                    this.height = WindowManager.LayoutParams.WRAP_CONTENT
                    type = overlay.windowType()
                    flags = 24
                    format = PixelFormat.TRANSLUCENT
                    gravity = Gravity.TOP or Gravity.END
                }

                // Only the first pass attaches the container, because after that it has a parent;
                // with an empty item list the container is never attached.
                if (container?.parent == null) windowManager.addView(container, params)
            }

            // Every run creates and adds a fresh trigger view, with no parent check.
            triggerView = View(context)
            triggerView!!.setBackgroundColor(config.backgroundColor)

            val size = overlay.dpToPx(context, 18f)
            val windowManager = windowManager
            val params: WindowManager.LayoutParams = WindowManager.LayoutParams().apply {
                width = size
                height = size
                type = overlay.windowType()
                format = PixelFormat.TRANSLUCENT
                flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                gravity = Gravity.BOTTOM or Gravity.START
            }

            val triggerView = triggerView
            windowManager.addView(triggerView, params)
            triggerView!!.setOnClickListener(ClearClickListener(overlay))
            triggerView!!.setOnLongClickListener(ToggleLongClickListener(overlay))
        }
    }
}
