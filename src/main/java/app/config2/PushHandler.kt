package app.config2

import android.content.Intent
import com.google.firebase.messaging.RemoteMessage

/**
 * Receives push messages before the default notification path.
 */
interface PushHandler {
    /** True when this handler takes [remoteMessage]; no notification is shown then. */
    fun shouldHandle(remoteMessage: RemoteMessage): Boolean

    /** Returns the intent the notification opens, built from [intent]. */
    fun processIntent(intent: Intent): Intent

    /** Receives the data payload of a message that is shown as a notification. */
    fun onDataReceived(data: Map<String, String>)
}
