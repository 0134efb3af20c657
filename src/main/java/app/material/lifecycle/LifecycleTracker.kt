/*
 * Tracks whether the app is in the foreground by counting activities that have started but not
 * stopped. When the count reaches zero the listener gets onBackground and the next start is marked
 * as a return to the foreground. Every start is also forwarded to the listener before the count
 * changes.
 */
package app.material.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

class LifecycleTracker : Application.ActivityLifecycleCallbacks {
    interface Listener {
        fun onForeground(activity: Activity)
        fun onBackground(activity: Activity)
        fun onActivityStarted(activity: Activity)
    }

    var listener: Listener? = null
    //已启动且未停止的Activity的数目
    var activityCount = 0
    //标记下一次活动的Activity是否会使应用进入前台
    var pendingForeground = false

    /**
     * Example: A starts (1), B starts (2), A stops (1), so no background event fires; only the
     * last stop that brings the count to 0 reports background.
     */
    override
    fun onActivityStopped(activity: Activity) {
        // 如果启动2个Activity，先关闭Activity1再开启Activity2，会先调用Activity2的onStart再调用Activity1的onStop
        // 在Activity1的onStop中，如果不--Activity，而是直接赋值为0，会导致认为进入后台，所以需要--Activity，保证不同Activity之间进行切换不会出现进入后台的情况
        activityCount--
        if (activityCount == 0) {
            pendingForeground = true
            listener?.onBackground(activity)
        }
    }

    override
    /**
     * pendingForeground starts false, so the first activity start after launch does not fire
     * onForeground; only a start after going to the background does.
     */
    fun onActivityStarted(activity: Activity) {
        listener?.onActivityStarted(activity)
        activityCount++
        if (pendingForeground) {
            pendingForeground = false
            listener?.onForeground(activity)
        }
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
    ) {
    }
    override fun onActivityResumed(activity: Activity) {

    }
    override fun onActivityPaused(activity: Activity) {
    }
    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle
    ) {
    }
    override fun onActivityDestroyed(activity: Activity) {
    }
}
