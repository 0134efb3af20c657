/*
 * Starts and binds the debug UI service, then hands it this connector's overlay. When the service
 * connects, the overlay and its items are passed to the service and OverlaySetupTask is posted on
 * the overlay's main handler to build the windows. The first connection, while the service is
 * inactive, also attaches each item's renderer and enables its LogData holder. overlay and its
 * items must be set before the connection callback runs.
 */
package app.debug.overlay

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import ui.adapter.ItemBinding
import app.debug.log.LogModule.LogData
import com.valtarel.tracker.debug.ui.DebugUiService

class DebugUiConnector(
    @JvmField val context: Context,
    @JvmField val items: List<ItemBinding<*>>,
    @JvmField val config: OverlayConfig
) {

    var service: DebugUiService? = null
    @JvmField var overlay: OverlayManager? = null

    init {
        Handler(Looper.getMainLooper())
    }

    fun bind() {
        val intent = Intent(context, DebugUiService::class.java)
        // Starting the service before binding keeps it running after an unbind, because a started
        // service lives until it is stopped.
        context.startService(intent)
        val connected = context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        // A refused bind fails right away instead of waiting for a callback that would never
        // arrive.
        if (!connected) throw RuntimeException("Could not bind service")
    }

    val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            service = (binder as DebugUiService.DebugUiBinder).service
            service?.apply {
                debugHost = overlay
                // Requires overlay and its items to be non-null by this point.
                debugItems = overlay?.items!!
                val host = debugHost
                if (host != null) {
                    host.handler.post(OverlaySetupTask(host))
                }
            }

            // The active flag makes this enabling pass happen once per service instance; a later
            // reconnection to an active service skips it.
            if (service?.active == false) {
                service?.apply {
                    for (item in debugItems) {
                        (item as ItemBinding<Any?>).holder.renderer = item.renderer
                        (item.holder as LogData).enabled = true
                    }
                    active = true
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }
    }

    /**
     * A backgroundColor of 0 means no background, and width is in dp, as OverlaySetupTask reads
     * them.
     */
    class OverlayConfig(val backgroundColor: Int, val width: Int, height: Int, @JvmField val enabled: Boolean)
}
