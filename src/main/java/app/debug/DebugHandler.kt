/*
 * Handler on the given looper that rebuilds the debug activity's list from DebugItem.names each
 * time a refresh message arrives.
 */
package app.debug

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dorvitec.business.func.debug.WKBLocalActivity
import java.lang.ref.WeakReference

/**
 * Refreshes the debug list on WKBLocalActivity.refreshWhat (100). The activity is held weakly
 * because the handler is kept in a static field.
 */
class DebugHandler(activity: WKBLocalActivity, looper: Looper) : Handler(looper) {
    private val activityRef = WeakReference(activity)

    override fun handleMessage(msg: Message) {
        if (msg.what != WKBLocalActivity.refreshWhat) return
        // Once the activity has been collected, the message is dropped silently.
        val activity = activityRef.get() ?: return
        val adapter = activity.adapter
        // Clearing first keeps rows from doubling on repeated refreshes.
        adapter.clear()
        adapter.addAll(WKBLocalActivity.DebugItem.names)
        adapter.notifyDataSetChanged()
    }
}
