/*
 * Binds to MonitorService in the app's own package through the application context, creating the
 * service if needed and handing the tracker to the connection.
 */
package app.monitor.background

import android.content.Context
import android.content.Intent
import com.elrerel.common.performance.backgroundmonitor.BGStatTracker
import com.elrerel.common.performance.backgroundmonitor.MonitorService

class ServiceBindTask(private val tracker: BGStatTracker) : Runnable {

    override fun run() {
        val intent = Intent()
        intent.setClass(tracker.context!!,MonitorService::class.java)
        intent.setPackage(tracker.context!!.getPackageName())
        val connection = BGServiceConnection(tracker)
        // A SecurityException is printed and dropped; a null tracker context throws before any
        // bind happens.
        try {
            tracker.context!!.applicationContext.bindService(
                intent, connection,
                Context.BIND_AUTO_CREATE
            )
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }
}
