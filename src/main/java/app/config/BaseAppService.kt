/*
 * Application base class that, on startup, records the start time only when running in the app's
 * own main process. It then asks the shared CompatManager to run a launch task for
 * WKBasePollingService, printing and swallowing any failure.
 */
package app.config

import android.os.Process
import app.bootstrap.SdkBootstrap
import app.core.getProcessName
import com.dorvitec.business.dpro.WKBasePollingService
import d.g.compat.CompatManager
import sdk.core.SafeDKApplication

abstract class BaseAppService : SafeDKApplication() {

    override fun onCreate() {
        super.onCreate()

        val application = this
        val processName = getProcessName(application, Process.myPid())
        // Application.onCreate runs in every process of the app, so this name check keeps
        // secondary processes from recording a start time.
        if (application.packageName == processName) {
            SdkBootstrap.recordStartTime(application)
        }
        try {
            val manager = CompatManager.instance
            manager.execute(CompatManager.LaunchTask(manager, application, WKBasePollingService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
