/*
 * A bound service that hands clients the service itself through DebugUiBinder, so they can set
 * debugHost, debugItems and active directly. When it is destroyed while active, it detaches each
 * item's renderer, clears and disables its LogData, and resets active. It then posts a
 * RemoveViewsTask to the overlay's handler. Removing the app's task stops the service.
 */
package com.valtarel.tracker.debug.ui

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import ui.adapter.ItemBinding
import app.debug.log.LogModule.LogData
import app.debug.overlay.OverlayManager
import app.debug.overlay.RemoveViewsTask
import app.ad.trace.AdLog

/**
 * 对外提供UI支持的调试服务
 */
class DebugUiService : Service() {
    var debugHost: OverlayManager? = null
    var active = false
    val binder: Binder = DebugUiBinder()
    var debugItems: List<ItemBinding<*>> = ArrayList()

    /**
     * A local binder: clients in the same process cast the returned IBinder to this class and read
     * service.
     */
    inner class DebugUiBinder : Binder() {
        val service: DebugUiService
            get() = this@DebugUiService
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    override fun onCreate() {
        AdLog.log(5, "Service", "onCreate")
    }

    override fun onDestroy() {
        AdLog.log(5, "Service", "onDestroy")
        // Each item's holder must be a LogData; otherwise the cast below throws.
        if (active) {
            for (item in debugItems) {
                (item as ItemBinding<Any?>).holder.renderer = null
                val module = item
                    .holder as LogData
                module.logs.clear()
                module.enabled = false
            }
            active = false
        }
        debugHost?.let {
            // Posted to the overlay's handler, so view removal runs on that handler's thread
            // rather than inside onDestroy.
            it.handler.post(RemoveViewsTask(it))
        }
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        AdLog.log(5, "Service", "onTaskRemoved")
        stopSelf()
    }

}
