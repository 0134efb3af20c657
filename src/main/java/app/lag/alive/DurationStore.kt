/*
 * Long counters kept in a private SharedPreferences file named prefsName, opened from the
 * application context. addDuration reads the current value, adds to it and writes it back, while
 * the getters read with a fallback. Every SharedPreferences exception is swallowed, so reads fall
 * back to 0 or the given default and failed writes are simply lost.
 */
package app.lag.alive

import android.content.Context
import android.content.SharedPreferences

class DurationStore(context: Context, val prefsName: String) {
    val appContext: Context
    val prefs: SharedPreferences?

    fun addDuration(key: String?, ts: Long) {
        var v: Long = 0
        if (prefs != null) {
            try {
                v = prefs.getLong(key, 0)
            } catch (ignored: Exception) {
            }
        }
        // Example: stored 5000 and ts 300 give 5300; a missing key counts as 0.
        v += ts
        putLong(key, v)
    }

    fun getDuration(key: String?): Long {
        var v: Long = 0
        if (prefs != null) {
            try {
                v = prefs.getLong(key, 0)
            } catch (ignored: Exception) {
            }
        }
        return v
    }

    fun getDurationOrDefault(key: String?, default: Long): Long {
        var v = default
        if (prefs != null) {
            try {
                v = prefs.getLong(key, default)
            } catch (ignored: Exception) {
            }
        }
        return v
    }

    fun putInt(key: String?, value: Int) {
        if (prefs != null) {
            try {
                prefs.edit().putInt(key, value).apply()
            } catch (ignored: Exception) {
            }
        }
    }

    fun putLong(key: String?, value: Long) {
        if (prefs != null) {
            try {
                // apply() updates the in-memory map at once and writes the file in the background,
                // so a following read already sees the new value.
                prefs.edit().putLong(key, value).apply()
            } catch (ignored: Exception) {
            }
        }
    }

    init {
        appContext = context.applicationContext
        prefs = appContext.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE)
    }
}
