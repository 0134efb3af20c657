/*
 * Holds a shared looper monitor reference plus the enums and tunable numbers used to sample and
 * classify looper lag. TrackerConfig is a plain mutable holder of integer settings and an optional
 * label, exposed as Java fields so Java callers read and write them directly.
 */
package com.elrerel.common.performance.loopermonitor

import app.lag.stack.LooperPrintMonitor
import java.util.Locale

class LooperTracker {
    
    companion object {
        /** The main looper's monitor; null until ProcessMonitor.start3 makes it. */
        var monitor: LooperPrintMonitor? = null
    }

    enum class METHOD_TYPE {
        INAPP, INAPP_WILDCARD, SYSTEM
    }

    enum class LAG_TYPE {
        FREEZE, NORMAL, ROOT, API
    }

    class TrackerConfig {

        @JvmField
        var label: String? = null

        @JvmField
        var samplingInterval = 100
        @JvmField
        var methodLagThreshold = 500
        @JvmField
        var countThreshold = 20
        @JvmField
        var percentThreshold = 99
        @JvmField
        var recentUsageInterval = 1000

        /**
         * Uses Locale.US so the digits format the same under any default locale. Only three of the
         * five numbers are printed.
         */
        override fun toString(): String {
            return String.format(
                Locale.US,
                "samplingInterval=[%d] methodLagThreshold=[%d] recentUsageInterval=[%d]",
                samplingInterval,
                methodLagThreshold,
                recentUsageInterval
            )
        }
    }
}
