/*
 * Holds a singleton, created lazily under a lock, that owns a serializable battery snapshot, an
 * intent filter and a timestamp. The companion keeps a cached level, an adjustable cache timeout
 * and one Gson instance, which the snapshot uses to write itself as JSON.
 */
package com.gardavio.android.armada.utility

import android.content.IntentFilter
import app.di.Strings
import com.google.gson.Gson as JsonCodec
import java.io.Serializable

class BatteryInfoManager private constructor() {
    /**
     * Inner, so each snapshot belongs to a manager instance. Every field stays null until it is
     * assigned.
     */
    inner class BatteryInfo : Serializable {
        internal var status: Int? = null
        internal var health: Int? = null
        internal var present: Boolean? = null
        internal var level: Int? = null
        internal var scale: Int? = null
        internal var plugged: Int? = null
        internal var voltage: Int? = null
        internal var temperature: Int? = null
        internal var technology: String? = null

        /**
         * Gson leaves out null fields by default, so a snapshot with nothing filled in serializes
         * to {}.
         */
        fun toJsonString(): String {
            return gson.toJson(this)
        }

        /**
         * Joins each field after a decoded label, and string concatenation prints unset fields as
         * "null".
         */
        override fun toString(): String {
            return Strings.decode("") + status +
                    Strings.decode("") + health +
                    Strings.decode("") + present +
                    Strings.decode("") + level +
                    Strings.decode("") + scale +
                    Strings.decode("") + plugged +
                    Strings.decode("") + voltage +
                    Strings.decode("") + temperature +
                    Strings.decode("") + technology +
                    Strings.decode("") + Strings.decode("")
        }
    }

    companion object {
        private var cachedLevel: Int = -1
        private val gson = JsonCodec()

        /**
         * SYNCHRONIZED lazy lets concurrent first callers share one instance. With the constructor
         * private, this is the only way to get a manager.
         */
        val instance: BatteryInfoManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            BatteryInfoManager()
        }

        /**
         * Mutable at runtime. 2 * 60 * 1000 = 120000 ms.
         */
        var cacheTimeoutMs = 2 * 60 * 1000L // 2 minutes
    }

    private var timestamp: Long = 0
    private val batteryFilter = IntentFilter(Strings.decode(""))
    private val batteryInfo = BatteryInfo()

}
