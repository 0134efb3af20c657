/*
 * Only resume, pause and destroy produce an event. Each builds a fresh TrackerState with just that
 * page's fields set and hands it to the shared tracker, whose ads decide from it whether to close.
 */
package com.gardavio.android.armada.sdk

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.gardavio.android.armada.sdk.impression.ImpressionTracker
import app.di.Strings

/**
 * ImpressionTracker 的頁面生命週期回呼：把恢復、暫停、銷毀的頁面寫成 TrackerState 交給追蹤中的廣告。
 * 暫停頁面的 referrer 是廣告寫入頁面 intent 的 placementKey（InterstitialAd2）。
 */
class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        val state = ImpressionTracker.TrackerState()
        state.resumedActivity = activity
        ImpressionTracker.getInstance().dispatch(state)
    }

    override fun onActivityPaused(activity: Activity) {
        val state = ImpressionTracker.TrackerState()
        // A pause carries only the page's hash and the referrer, not the activity itself.
        state.resetMarker = activity.hashCode()
        // Null when the page has no intent or its intent lacks that extra.
        state.referrer = activity.intent?.getStringExtra(Strings.decrypt(""))
        ImpressionTracker.getInstance().dispatch(state)
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        val state = ImpressionTracker.TrackerState()
        state.destroyedActivity = activity
        // A destroy carries both the activity and its hash, so the hash can be compared with the
        // one sent at pause.
        state.destroyedHash = activity.hashCode()
        ImpressionTracker.getInstance().dispatch(state)
    }
}
