/*
 * Has one method to implement. DispatchManager picks the implementation and calls it for each
 * intent.
 */
package d.g.compat.dispatch

import android.content.Context
import android.content.Intent

/**
 * Delivers an intent to a [BroadcastBaseService]: [DefaultCompat] starts the service,
 * [BroadcastCompat] binds it and sends the intent as a broadcast.
 */
interface IntentDispatcher {
    fun dispatch(context: Context, serviceClass: Class<out BroadcastBaseService>, intent: Intent)
}
