/*
 * One shared tracker holds the device State, the lifecycle callbacks and two broadcast receivers.
 * The receivers keep State current: screen broadcasts update the screen and lock flags, network
 * broadcasts update the network flag, and both do nothing until state is set. Page events pass
 * through dispatch to every tracked ad, and an ad that answers true is removed and closed.
 */
package com.gardavio.android.armada.sdk.impression

import android.app.Activity
import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.PowerManager
import com.gardavio.android.armada.sdk.LifecycleCallbacks
import ad.view.ImpressionAdBase
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 曝光追蹤：記錄裝置狀態（網路、螢幕、鎖屏）並把頁面的生命週期事件（TrackerState）交給每個追蹤中的廣告。
 * ArmadaManager.initialize 設定 state、lifecycleCallbacks 與兩個廣播接收器。
 */
class ImpressionTracker private constructor() {

    /** 裝置狀態：每一項為 0 表示正常，否則為對應的旗標。 */
    inner class State {
        var network = 0
        var screen = 0
        var lock = 0

        /**
         * The flags are distinct bits, so they combine without loss: no network while locked gives
         * 1 or 4 = 5, and 0 means all clear.
         */
        fun flags(): Int = network or screen or lock
    }

    /** 一次頁面事件：恢復的頁面、暫停的頁面（resetMarker、referrer）或銷毀的頁面（destroyedActivity、destroyedHash）。 */
    class TrackerState {
        var resumedActivity: Activity? = null
        var destroyedActivity: Activity? = null
        var resetMarker: Int = 0
        var destroyedHash: Int = 0
        var referrer: String? = null
    }

    var state: State? = null
    var lifecycleCallbacks: LifecycleCallbacks? = null
    var screenReceiver: ScreenReceiver? = null
    var actionReceiver: ActionReceiver? = null

    private val trackedAds = CopyOnWriteArrayList<ImpressionAdBase>()

    /**
     * An ad that is already tracked is not added again, so it is asked only once per event.
     */
    fun track(ad: ImpressionAdBase) {
        if (!trackedAds.contains(ad)) {
            trackedAds.add(ad)
        }
    }

    fun untrack(ad: ImpressionAdBase) {
        trackedAds.remove(ad)
    }

    /** 把頁面事件交給每個追蹤中的廣告；回答 true 的廣告已結束，關閉並停止追蹤。 */
    fun dispatch(trackerState: TrackerState) {
        // The copy-on-write list iterates over a snapshot, so removing an ad inside the loop is
        // allowed and the ads after it still get the event.
        for (ad in trackedAds) {
            if (ad.shouldReport(trackerState)) {
                trackedAds.remove(ad)
                ad.onClose()
            }
        }
    }

    /** 螢幕開關與解鎖。 */
    inner class ScreenReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val current = state ?: return
            val power = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
            val keyguard = context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
            // A missing PowerManager counts as screen on; a missing KeyguardManager counts as
            // unlocked.
            current.screen = if (power == null || power.isInteractive) 0 else screenFlag
            current.lock = if (keyguard != null && keyguard.isKeyguardLocked) lockFlag else 0
        }
    }

    /** 網路變化。 */
    inner class ActionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val current = state ?: return
            val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val info = connectivity?.activeNetworkInfo
            // The network flag is set when there is no connectivity service or no connected active
            // network.
            current.network = if (info != null && info.isConnected) 0 else networkFlag
        }
    }

    companion object {
        const val networkFlag = 1
        const val screenFlag = 2
        const val lockFlag = 4

        private val sharedInstance: ImpressionTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ImpressionTracker()
        }

        @JvmStatic
        fun getInstance(): ImpressionTracker = sharedInstance
    }
}
