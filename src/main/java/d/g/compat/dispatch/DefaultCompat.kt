/*
 * Starts the service with startService when the intent's component names serviceClass, and
 * otherwise only logs.
 */
package d.g.compat.dispatch

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log

class DefaultCompat : IntentDispatcher {

    override fun dispatch(context: Context, serviceClass: Class<out BroadcastBaseService>, intent: Intent) {
        if (intent.component != null && serviceClass.name == intent.component?.className) {
            try {
                // A SecurityException, or an IllegalStateException such as Android's refusal of a
                // background start, is printed and not rethrown.
                context.startService(intent)
            } catch (e: SecurityException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        } else {
            Log.i("vz-DefaultCompatV2", "sendIntentToCompatService failed: ${intent.component}, $serviceClass")
        }
    }
}
