/*
 * Holds the delivery path for versions before Android O. Both methods are open, so a subclass can
 * replace either one.
 */
package d.g.compat

import android.content.Context
import android.content.Intent

/**
 * Launches compat services with startService. [ServiceBridge] replaces both methods with binding
 * on Android O and later, where a background app may not start services.
 */
open class CompatLauncherBase {

    open fun launch(context: Context, targetReceiver: Class<out CompatReceiver>) {
        // The service is always started from the application context, whatever context the caller
        // passes.
        val myContext = context.applicationContext
        myContext.startService(Intent(myContext, targetReceiver))
    }

    open fun deliver(context: Context, intent: Intent) {
        context.startService(intent)
    }
}
