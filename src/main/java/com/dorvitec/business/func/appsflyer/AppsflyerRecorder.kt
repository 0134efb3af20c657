/*
 * Sends AppsFlyer retention events at most once each per install, using a flag per event name kept
 * in SettingStore. Each RetentionEvent pairs a day count with an event name. passedDayMatch
 * decides whether an elapsed day count qualifies, and record sends the event only if its flag is
 * still unset, then sets the flag.
 */
package com.dorvitec.business.func.appsflyer

import android.content.Context
import android.util.Log
import app.core.SettingStore
import com.appsflyer.AppsFlyerLib
import com.dorvitec.business.wwkk

object AppsflyerRecorder {
    enum class RetentionEvent(internal val targetDays:Int,val type:String) {
        DAY0(0,"af_retention_day_0"),
        DAY1(1,"af_retention_day_1"),
        DAY3(3,"af_retention_day_3"),
        DAY7(7,"af_retention_day_7"),
        DAY14(14,"af_retention_day_14"),
        /**
         * Matches any count of 30 or more, so day 45 still qualifies, unlike the exact match the
         * other days use.
         */
        DAY30(30,"af_retention_day_ge_30") {
            override fun passedDayMatch(passedDays: Int): Boolean {
                return passedDays >= targetDays
            }
        },
        SHOW_3_DAYS(65535,"af_effective_open_3_days") {
            private val EFFECTIVE_OPEN_DAYS  = 3
            // True for any passed-day count not above targetDays.
            override fun passedDayMatch(passedDays: Int): Boolean {
                return passedDays<=targetDays
            }
            // Each call adds one to the stored EFFECTIVE_OPEN counter and forwards only once the
            // count reaches 3, so the third call sends the event. The once-only flag in the base
            // record stops a fourth or later call from sending it again.
            override fun record(context: Context) {
                val realOpenTimes = SettingStore.getInstance(wwkk.app()).getInt("EFFECTIVE_OPEN", 0)
                val newOpenTime = realOpenTimes + 1
                SettingStore.getInstance(wwkk.app()).putInt2("EFFECTIVE_OPEN", newOpenTime)
                if (newOpenTime >= EFFECTIVE_OPEN_DAYS) {
                    super.record(context)
                }
            }
        },
        ;

        open fun passedDayMatch(nowPassedDays: Int):Boolean {
            return nowPassedDays == targetDays
        }
        open fun record(context: Context){
            if (!SettingStore.getInstance(wwkk.app()).getBoolean("CATEGORY_RETENTION_REPORTED_$type", false)) {
                AppsFlyerLib.getInstance().trackEvent(context, type, null)
                SettingStore.getInstance(wwkk.app()).putBoolean2("CATEGORY_RETENTION_REPORTED_$type", true)
                Log.d("RetentionDataCollect", "log event: $type")
            }
        }
    }
}
