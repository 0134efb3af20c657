/*
 * A single, lazily created, thread-safe instance decides whether an activity name counts as an app
 * page.
 */
package com.gardavio.android.armada.sdk

/**
 * Which activities ActivityTracker follows as pages of the app: every named activity except those on the
 * ExcludedActivities list (the ad activities that ActivityTracker2 looks after).
 */
class ActivityFilter private constructor() {

    /**
     * A null name is never accepted; any other name is accepted unless the exclude list matches
     * it.
     */
    fun accept(canonicalName: String?): Boolean {
        return canonicalName != null && !ExcludedActivities.excludeList.isExcluded(canonicalName)
    }

    companion object {
        val instance: ActivityFilter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ActivityFilter() }
    }
}
