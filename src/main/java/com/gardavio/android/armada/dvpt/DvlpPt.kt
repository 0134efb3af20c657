/*
 * Each constant reads one global setting through the shared helper, so a new property needs only a
 * key and a value function.
 */
package com.gardavio.android.armada.dvpt

import android.content.Context
import android.provider.Settings

/**
 * Development properties of the device that DeviceInfo.fillDeviceInfo adds to the config requests:
 * each gives its key and its value on this device, or null when it cannot be read (then nothing is
 * added).
 */
enum class DvlpPt {
    /** Developer options switched on (Settings.Global.DEVELOPMENT_SETTINGS_ENABLED). */
    DEV {
        override fun key(): String = "dev"
        override fun value(context: Context): Any? = globalInt(context, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED)
    },

    /** USB debugging switched on (Settings.Global.ADB_ENABLED). */
    ADB {
        override fun key(): String = "adb"
        override fun value(context: Context): Any? = globalInt(context, Settings.Global.ADB_ENABLED)
    };

    abstract fun key(): String

    abstract fun value(context: Context): Any?

    companion object {
        // getInt without a default throws when the setting was never written, and the read itself
        // can be refused; both cases end as null instead of failing the caller. Otherwise the
        // result is the stored integer.
        private fun globalInt(context: Context, name: String): Int? = try {
            Settings.Global.getInt(context.contentResolver, name)
        } catch (e: Settings.SettingNotFoundException) {
            null
        } catch (e: SecurityException) {
            null
        }
    }
}
