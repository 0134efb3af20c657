/*
 * Keeps an in-memory JSON log of activity events, stamping each one with its offset from this
 * trace's creation on both the provider clock and the elapsed-realtime clock.
 */
package ad.armada.wrapper

import android.app.Activity
import android.os.SystemClock
import app.armada.storage.TimeProvider
import app.di.Strings
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ActivityTrace {
    val startMillis: Long = TimeProvider.now()
    val startElapsed: Long = SystemClock.elapsedRealtime()
    val records: JSONArray = JSONArray()
    var index = -1

    fun record(name: String, activity: Activity) {
        val className = activity::class.java.name
        val hashCode = activity.hashCode()
        // Both offsets count from construction, and elapsed realtime does not follow wall-clock
        // changes, so the two values can drift apart if the provider clock moves.
        val now = TimeProvider.now() - startMillis
        val elapsed = SystemClock.elapsedRealtime() - startElapsed
        try {
            records.put(JSONObject().apply {
                put(Strings.decode(""), className)
                put(Strings.decode(""), hashCode)
                put(Strings.decode(""), name)
                put(Strings.decode(""), now)
                put(Strings.decode(""), elapsed)
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
