package app.region

import android.content.Context

/**
 * Stores the server region in the shared preferences.
 */
object RegionPrefs {
    @JvmStatic
    fun saveRegion(context: Context?, region: Int) {
        val prefs = context!!.getSharedPreferences("cross_settings", 0)
        // commit() writes synchronously and blocks the caller until the value is stored.
        prefs.edit().putInt("activate_server_region", region).commit()
    }
}
