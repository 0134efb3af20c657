package com.dorvitec.business.func.firebase.dynamiclink

import android.app.Activity
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import app.analytics.session.AnalyticsTracker
import app.analytics.session.EventKeys
import com.google.android.gms.common.internal.safeparcel.SafeParcelable
import com.google.firebase.dynamiclinks.internal.DynamicLinkData
import com.dorvitec.business.wwkk
import ads.vast.b4
import d.k.b.c.m.d0
import d.k.b.c.m.d_2
import d.k.b.c.m.g_2
import d.k.b.c.m.u
import d.k.b.c.m.w
import d.k.d.c
import d.k.d.o.a
import d.k.d.o.b
import d.k.d.o.c.e
import d.k.d.o.c.i_2

/**
 * This activity shows nothing. It logs the open and finishes itself once the link task completes
 * with either success or failure.
 */
internal class IntentUriHandler : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The reporter is created on first use with double-checked locking, so all callers share
        // one AnalyticsTracker.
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
        // The lookup runs while holding the lock on that class object.
        val dynamicLinks: a = synchronized(a::class.java) {
            val firebaseApp = c.b()
            firebaseApp.a()
            firebaseApp.d_5.a(a::class.java)
        }
        val dynamicLinksImpl = dynamicLinks as e
        // The task built from intent.dataString is always created, even when the parcelled data
        // below replaces it.
        val intentTask: g_2<b> = dynamicLinksImpl.a.doWrite(i_2(dynamicLinksImpl.b, intent.dataString))
        // link data that was already attached to the intent
        val creator: Parcelable.Creator<DynamicLinkData> = DynamicLinkData.CREATOR
        val byteArrayExtra = intent.getByteArrayExtra("com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA")
        val parcelable: SafeParcelable?
        if (byteArrayExtra == null) {
            parcelable = null
        } else {
            b4.s(creator)
            val parcel = Parcel.obtain()
            parcel.unmarshall(byteArrayExtra, 0, byteArrayExtra.size)
            // unmarshall leaves the read position at the end, so it must be rewound before
            // createFromParcel reads from it.
            parcel.setDataPosition(0)
            parcelable = creator.createFromParcel(parcel)
            // The parcel is recycled only after the object has been built from it.
            parcel.recycle()
        }
        val data = parcelable as DynamicLinkData?
        val linkData: b? = if (data != null) b(data) else null
        val pendingDynamicLinkData: g_2<b> =
            if (linkData != null) d.k.b.c.d.j.s.a.x(linkData) else intentTask
        val successListener = object : d.k.b.c.m.e<b> {
            override fun onSuccess(result: b?) {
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
                wwkk.reporter!!.logEvent(
                    EventKeys.dlOpenFailed,
                    hashMapOf("reason" to "dl_uninitialized").toMutableMap()
                )
                // Both listeners end with finish(), so the activity closes whichever way the task
                // completes.
                finish()
            }
        }
        val task = pendingDynamicLinkData as d0<b>
        val successCompletion = w<b>(d.k.b.c.m.i_2.a, successListener)
        task.b.b(successCompletion)
        d0.a.a(this).b(successCompletion)
        task.p()
        val failureListener = object : d_2 {
            override fun b(e: Exception) {
                // The failure is logged only in debug builds, but the activity finishes in every
                // case.
                if (wwkk.debug) {
                    Log.w(
                        "a",
                        "getDynamicLink:onFailure",
                        e
                    )
                }
                finish()
            }
        }
        val failureCompletion = u<b>(d.k.b.c.m.i_2.a, failureListener)
        task.b.b(failureCompletion)
        d0.a.a(this).b(failureCompletion)
        task.p()
    }
}
