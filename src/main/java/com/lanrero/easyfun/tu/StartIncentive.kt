/*
 * Runs the incentive step for a TU id inside a callbackFlow producer and sends Boolean results to
 * its collector. When the current workflow has TU enabled and an id is given, it stores the shared
 * ArmadaManager2 in wwkk.adLoader, logs whether the id is showable, and registers a
 * Loader.Lifecycle2 whose callbacks do the rest later. Otherwise it sends false at once. Every
 * path here sends only false, and a successful show is only logged. The function then suspends in
 * awaitClose, so it has to be called with a ProducerScope receiver such as callbackFlow's block.
 */
package com.lanrero.easyfun.tu

import android.util.Log
import com.lanrero.easyfun.workflow.WorkFlowManager
import com.dorvitec.business.wwkk
import app.ads.reward.ArmadaManager2
import app.ads.reward.Loader
import app.ads.report.isChannelOpen
import ad.api.NativeAd2
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun ProducerScope<Boolean>.startIncentive(tuId: Int?) {
    // A disabled workflow sends a single false and then waits in awaitClose like every other path.
    if (WorkFlowManager.currentWorkflow.isTuEnabled()) {
        if (tuId != null) {
            // Create the shared loader on first use.
            if (wwkk.adLoader == null) {
                // Double-checked creation: read the instance without a lock, then read it again
                // while holding the ArmadaManager2 lock, so a thread that waited for the lock
                // picks up the instance another thread stored instead of building a second one.
                var instance = ArmadaManager2.instance
                if (instance == null) {
                    synchronized(ArmadaManager2) {
                        instance = ArmadaManager2.instance
                        if (instance == null) {
                            instance = ArmadaManager2()
                            ArmadaManager2.instance = instance
                        }
                    }
                }
                wwkk.adLoader = instance
            }
            // isShowing(tuId) is called here just to build the log text, and the string is built
            // even when debug logging is off.
            val message = "load Incentive: $tuId, showable: ${wwkk.adLoader!!.isShowing(tuId)}"
            if (wwkk.debugEnabled) {
                Log.i("WKBASE", message)
            }
            // Create the shared loader on first use.
            if (wwkk.adLoader == null) {
                var instance = ArmadaManager2.instance
                if (instance == null) {
                    synchronized(ArmadaManager2) {
                        instance = ArmadaManager2.instance
                        if (instance == null) {
                            instance = ArmadaManager2()
                            ArmadaManager2.instance = instance
                        }
                    }
                }
                wwkk.adLoader = instance
            }
            // Nothing is shown directly. onHide checks isShowing(tuId) again and calls showAd only
            // if it is true. onShow logs and sends false.
            wwkk.adLoader!!.setLifecycle(object : Loader.Lifecycle2 {
                override fun onHide() {
                    // Create the shared loader on first use.
                    if (wwkk.adLoader == null) {
                        var instance = ArmadaManager2.instance
                        if (instance == null) {
                            synchronized(ArmadaManager2) {
                                instance = ArmadaManager2.instance
                                if (instance == null) {
                                    instance = ArmadaManager2()
                                    ArmadaManager2.instance = instance
                                }
                            }
                        }
                        wwkk.adLoader = instance
                    }
                    // tuId is a parameter already checked for null, so it is smart-cast to Int
                    // inside these callbacks.
                    if (wwkk.adLoader!!.isShowing(tuId)) {
                        // Create the shared loader on first use.
                        if (wwkk.adLoader == null) {
                            var instance = ArmadaManager2.instance
                            if (instance == null) {
                                synchronized(ArmadaManager2) {
                                    instance = ArmadaManager2.instance
                                    if (instance == null) {
                                        instance = ArmadaManager2()
                                        ArmadaManager2.instance = instance
                                    }
                                }
                            }
                            wwkk.adLoader = instance
                        }
                        // Success in onNativeLoaded is only logged, so the collector gets nothing
                        // for a shown ad. Only onFailed sends a value.
                        wwkk.adLoader!!.showAd(
                            tuId,
                            null,
                            (object : Loader.NativeCallback {
                                override fun onNativeLoaded(material: NativeAd2) {
                                    val message = "showIncentive tu onSuccess id=$tuId"
                                    if (wwkk.debugEnabled) {
                                        Log.i("WKBASE", message)
                                    }
                                }

                                override fun onFailed() {
                                    val message = "full screen tu load failed id=$tuId"
                                    if (wwkk.debugEnabled) {
                                        Log.i("WKBASE", message)
                                    }
                                    // The send is wrapped so an exception from a closed channel is
                                    // printed instead of escaping into the loader's callback.
                                    try {
                                        if (isChannelOpen) offer(false)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }

                            })
                        )

                    } else {
                        // isShowing(tuId) was false when onHide ran, so no show is tried and the
                        // collector gets false.
                        try {
                            if (isChannelOpen) offer(false)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // onShow never shows anything. It logs and sends false.
                override fun onShow() {
                    if (wwkk.debugEnabled) {
                        Log.i("WKBASE", "OnCheckCanLoadCallBack OnTokenFail")
                    }
                    try {
                        if (isChannelOpen) offer(false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            })
        } else {
            // A null tuId skips the loader entirely and sends false.
            try {
                if (isChannelOpen) {
                    offer(false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    } else {
        try {
            if (isChannelOpen) offer(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    // callbackFlow needs its block to suspend here, because a block that returns without closing
    // the channel makes the flow throw IllegalStateException. The empty lambda removes nothing
    // registered above when the collector cancels.
    awaitClose { }

}
