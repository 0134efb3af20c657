/*
 * The platform calls onCreate each time the service is created, and each creation calls
 * startPolling. The guard in the companion object makes repeated calls harmless within one
 * process.
 */
package com.dorvitec.business.dpro

import android.app.Service
import app.bootstrap.Poller
import app.bootstrap.SdkBootstrap
import d.g.compat.CompatReceiver

/**
 * The keep-alive service that BaseAppService launches through d.g.compat.CompatManager in every
 * process. While it runs, [Poller] records how long the process stays alive.
 */
class WKBasePollingService : CompatReceiver() {

    override fun onCreate() {
        super.onCreate()
        startPolling()
    }

    /** Asks to be restarted if the system stops the process. */
    override fun onGetStartResult(): Int {
        return Service.START_STICKY
    }

    companion object {
        @Volatile
        private var polling = false

        /**
         * Starts [Poller] once per process, and only after SdkBootstrap.recordStartTime has set
         * up the store that Poller writes to (the main process).
         */
        @Synchronized
        private fun startPolling() {
            // Both checks run under the lock, so two creations cannot both start a thread. Without
            // a store the call simply returns and polling stays false, so a later onCreate tries
            // again.
            if (polling || SdkBootstrap.prefStore == null) {
                return
            }
            polling = true
            Thread(Poller, "WKBasePolling").start()
        }
    }
}
