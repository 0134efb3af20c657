/*
 * Bridges the binder protocol to BaseService, so a bound service receives intents the way a
 * started one does.
 */
package d.g.compat.service

import android.content.Intent
import d.g.compat.CompatService

/**
 * The binder a [BaseService] returns from onBind: every intent that arrives through the binder is
 * handed to the service's onGetIntent on the main thread, as startService would deliver it.
 */
class ServiceAdapter(private val service: BaseService) : CompatService.CompatServiceStub() {

    /**
     * The intent is passed on as received, null included.
     */
    override fun handleIntent(intent: Intent?) {
        MainThread2.runOnMain(object : MainThread2.MainRunnable() {
            override fun run() {
                service.onGetIntent(intent)
            }
        })
    }
}
