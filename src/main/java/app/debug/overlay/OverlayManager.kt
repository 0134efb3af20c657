/*
 * Shared state for the debug overlay: the window manager, a main-thread handler, the item list,
 * and the container and trigger views. OverlaySetupTask creates the views, and the click listeners
 * read them later.
 */
package app.debug.overlay

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import ui.adapter.ItemBinding

class OverlayManager(
        val context: Context,
        val config: DebugUiConnector.OverlayConfig) {

    @JvmField val windowManager: WindowManager
    var handler: Handler = Handler(Looper.getMainLooper())
    @JvmField var items: List<ItemBinding<*>>? = null
    @JvmField var container: ViewGroup? = null
    @JvmField var triggerView: View? = null

    init {
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    fun dpToPx(context: Context, dp: Float): Int {
        // Rounds to the nearest pixel; for example 18 dp at density 2.75 gives 49.5 + 0.5 = 50 px.
        return (dp * context.getResources().getDisplayMetrics().density + 0.5f).toInt()
    }

    /**
     * Picks the overlay window type by API level: application overlay from 26, system alert at 25,
     * and toast below that.
     */
    fun windowType(): Int {
        if (Build.VERSION.SDK_INT >= 26) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else if (Build.VERSION.SDK_INT >= 25) {
            return WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        } else {
            return WindowManager.LayoutParams.TYPE_TOAST
        }
    }
}
