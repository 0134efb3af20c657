/*
 * An activity that handles a dynamic-link intent. It logs that the handler opened, asks Firebase
 * Dynamic Links to resolve the link, and closes itself once the lookup task succeeds or fails. The
 * shared reporter in wwkk is created lazily before each use. It reuses AnalyticsTracker.instance
 * and re-checks it under a lock, so concurrent callers end with one tracker. Both listeners are
 * registered with the activity itself, which ties them to its lifecycle.
 */
package com.dorvitec.business.func.firebase.dynamiclink

import android.app.Activity
import android.os.Bundle
import android.util.Log
import app.analytics.session.AnalyticsTracker
import app.analytics.session.EventKeys
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.dorvitec.business.wwkk

internal class IntentUriHandler : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The reporter must exist before the open event is logged. The !! below relies on this
        // block.
        if (wwkk.reporter == null) {
            var tracker = AnalyticsTracker.instance
            if (tracker == null) {
                synchronized(AnalyticsTracker) {
                    tracker = AnalyticsTracker.instance
                    if (tracker == null) {
                        tracker = AnalyticsTracker()
                        AnalyticsTracker.instance = tracker
                    }
                }
            }
            wwkk.reporter = tracker
        }
        wwkk.reporter!!.logSimpleEvent(EventKeys.dlOpenHandler)
        // The link comes from the intent's data, or from link data already attached to the
        // intent.
        val pendingDynamicLinkData: Task<PendingDynamicLinkData> =
            FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
        // This path does not inspect result, which may be null. It reports dlOpenFailed with
        // reason dl_uninitialized and then finishes.
        val successListener = object : OnSuccessListener<PendingDynamicLinkData> {
            override fun onSuccess(result: PendingDynamicLinkData?) {
                // The same lazy creation is repeated because the callback runs later, after the
                // task completes.
                if (wwkk.reporter == null) {
                    var tracker = AnalyticsTracker.instance
                    if (tracker == null) {
                        synchronized(AnalyticsTracker) {
                            tracker = AnalyticsTracker.instance
                            if (tracker == null) {
                                tracker = AnalyticsTracker()
                                AnalyticsTracker.instance = tracker
                            }
                        }
                    }
                    wwkk.reporter = tracker
                }
                wwkk.reporter!!.logNamedParams(
                    EventKeys.dlOpenFailed,
                    hashMapOf<String, Any>("reason" to "dl_uninitialized")
                )
                finish()
            }
        }
        // Passing the activity scopes the listener to it, so the Tasks API drops the listener when
        // the activity stops.
        pendingDynamicLinkData.addOnSuccessListener(this, successListener)
        val failureListener = object : OnFailureListener {
            override fun onFailure(e: Exception) {
                // The failure is logged only in debug builds, but finish runs either way.
                if (wwkk.debugEnabled) {
                    Log.w(
                        "a",
                        "getDynamicLink:onFailure",
                        e
                    )
                }
                finish()
            }
        }
        pendingDynamicLinkData.addOnFailureListener(this, failureListener)
    }
}
