/*
 * Keeps one process-wide bridge to the Unity Ads SDK. It starts the SDK once, on first access, and
 * then routes the SDK's callbacks to tasks that other code puts into four maps keyed by placement
 * id. Full-screen loads wait in pendingLoads until a ready or error event arrives, and
 * finishCallbacks receive the start and finish events. Banner loads wait in bannerCallbacks and,
 * once loaded, stay in banners until hidden. A task must be registered before the SDK fires its
 * event, since events for unregistered placements are ignored.
 */
package com.gardavio.android.armada.impl.unity

import android.app.Activity
import android.os.Handler
import android.view.View
import ad.mediation.PlatformStateTracker as AdPreferences
import ad.mediation.AdState
import app.ad.unity.BannerHolder
import app.ad.sdk.core.mediation.unity.FallbackActivity
import app.ad.unity.ShowRunnable
import app.ad.unity.UnityAdTask
import app.ad.unity.UnityBannerTask
import app.ad.unity.UnityListener
import app.di.Strings
import com.gardavio.android.armada.impl.PLF
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.metadata.MetaData
import com.unity3d.services.banners.IUnityBannerListener
import com.unity3d.services.banners.UnityBanners

/**
 * The constructor is private, so instance is the only object; it is the SDK's listener for both
 * ads and banners.
 */
class UnityAdsManager private constructor() : IUnityAdsListener, IUnityBannerListener {

    /**
     * Each entry is removed by the first ready or error event for its placement id.
     */
    @JvmField
    val pendingLoads = HashMap<String, UnityAdTask>()
    /**
     * Entries get onReady when their ad starts and stay until the finish event removes them.
     */
    @JvmField
    val finishCallbacks = HashMap<String, UnityListener>()
    @JvmField
    val bannerCallbacks = HashMap<String, UnityBannerTask>()
    /**
     * Keyed by the holder's own placement rather than by the id the load event carried; an entry
     * is removed on hide.
     */
    @JvmField
    val banners = HashMap<String, BannerHolder>()

    companion object {
       // lazy runs the init block once, on first access; if no context is set at that moment,
       // initialized stays false for the rest of the process.
       val instance: UnityAdsManager by lazy { UnityAdsManager() }
    }

    @JvmField
    val initialized: Boolean
    @JvmField
    var hostActivity: Activity? = null

    init {
        var init = false
        val context = AdState.context
        if (context != null) {
            var activity: Activity? = AdState.resumedActivity?.get()
            if (activity == null) {
                activity = hostActivity
                if (activity == null) {
                    val baseActivity = FallbackActivity()
                    baseActivity.attachContext(context!!.applicationContext)
                    try {
                        // Give the stand-in activity the application context through a field of its superclass
                        val nameField = baseActivity.javaClass.superclass.getDeclaredField(Strings.decode(""))
                        nameField.setAccessible(true)
                        nameField.set(baseActivity, context.applicationContext)
                        hostActivity = baseActivity
                        activity = baseActivity
                    } catch (e: NoSuchFieldException) {
                        e.printStackTrace()
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    }
                }
            }
            if (activity != null) {
                Strings.decode("")
                try {
                    val listener = AdState.adListener
                    // adType 0 commits false and adType 1 commits true, under the same metadata
                    // key and the same PLF.unt flag; any other value or a missing listener writes
                    // nothing. Exceptions are swallowed so that start-up still goes ahead.
                    if (listener != null && listener.adType == 0) {
                        val metaData = MetaData(context!!)
                        metaData.set(Strings.decode(""), false)
                        metaData.commit()
                        AdPreferences.reportFlag(PLF.unt, false)
                    } else if (listener != null && listener.adType == 1) {
                        val metaData = MetaData(context!!)
                        metaData.set(Strings.decode(""), true)
                        metaData.commit()
                        AdPreferences.reportFlag(PLF.unt, true)
                    }
                } catch (e : Exception) {}
                // The banner listener is set before initialize so that early banner events reach
                // this object.
                UnityBanners.setBannerListener(this)
                // false is the test-mode argument of this initialize overload.
                UnityAds.initialize(activity!!, AdState.appId, this, false)
                init = true
            }
        }
        initialized = init
    }

    /**
     * Load banner, and retry if SDK may not yet be initialised
     */
    fun loadBannerWithRetry(placement: String, task: UnityBannerTask, depth: Int) {
        // Once the SDK is ready, a missing resumed activity fails the task at once, with no retry.
        if (UnityAds.isInitialized()) {
            val activity: Activity? = AdState.resumedActivity?.get()
            if (activity != null) {
                UnityBanners.loadBanner(activity, placement)
            } else {
                task.notifyError(Strings.decode(""))
            }
        } else if (depth >= 10) {
            task.notifyError(Strings.decode(""))
        } else {
            // Handler() binds to the calling thread's Looper, so this call needs a thread that has
            // one, such as the main thread.
            Handler().postDelayed(ShowRunnable(this, placement, task, depth + 1), 1000)
        }
    }

    override fun onUnityAdsReady(placementId: String?) {
        if (placementId == null) return
        // The task is removed even when loaded is false, so a later ready event does nothing;
        // startShow runs only for loaded tasks, and the flag is then cleared.
        if (pendingLoads.containsKey(placementId)) {
            var unityTask = pendingLoads.remove(placementId);
            if (unityTask?.loaded == true) {
                unityTask?.startShow()
                unityTask?.loaded = false
            }
        }
    }

    override fun onUnityAdsStart(placementId: String?) {
        if (placementId == null) return
        // The entry is left in place so that the later finish event can still find it.
        if (finishCallbacks.containsKey(placementId)) {
            var unityTask = finishCallbacks.get(placementId)
            unityTask?.onReady()
        }
    }

    override fun onUnityAdsError(unityAdsError: UnityAds.UnityAdsError?, placementId: String?) {
        if (placementId == null) return
        if (pendingLoads.containsKey(placementId)) {
            var unityTask = pendingLoads.remove(placementId)
            if (unityAdsError != null) {
                unityTask?.notifyError(unityAdsError.name)
            } else {
                unityTask?.notifyError("")
            }
        }
    }

    override fun onUnityAdsFinish(placementId: String?, finishState: UnityAds.FinishState?) {
        // With a null finish state the task stays registered.
        if (placementId == null || finishState == null) return
        if (finishCallbacks.containsKey(placementId)) {
            var unityTask = finishCallbacks.remove(placementId)
            unityTask?.onFinished(finishState)
        }
    }

    override fun onUnityBannerLoaded(placementId: String?, unityBannerView: View?) {
        if (placementId == null) return
        // The callback is removed before the view is checked, so a null view uses it up with an
        // error.
        var callback = bannerCallbacks.remove(placementId);
        if (unityBannerView != null) {
            if (callback != null) {
                Strings.decode("")
                // The result is dispatched first; a holder without a placement is not kept, so
                // later show, click and hide events cannot reach it.
                BannerHolder(unityBannerView).let {
                    callback.dispatchResult(it)
                    val manager = instance
                    Strings.decode("")
                    val placement = it.placement
                    if (placement != null) {
                        manager.banners[placement] = it
                    }
                }
            }
        } else {
            callback?.notifyError(Strings.decode(""))
        }
    }

    override fun onUnityBannerUnloaded(placementId: String?) {}

    override fun onUnityBannerShow(placementId: String?) {
        if (placementId == null) return
        var unityTask = banners[placementId];
        unityTask?.onReady()
    }

    /**
     * A click is passed to the holder as notifyClosed2.
     */
    override fun onUnityBannerClick(placementId: String?) {
        if (placementId != null) {
            val holder = banners[placementId]
            holder?.notifyClosed2()
        }
    }

    override fun onUnityBannerHide(placementId: String?) {
        if (placementId != null) {
            banners.remove(placementId)
        }
    }

    override fun onUnityBannerError(error: String?) {
        // This event has no placement id, so every waiting banner task is notified, and all of
        // them stay in bannerCallbacks.
        for (unityTask in bannerCallbacks.values) {
            if (error != null) {
                unityTask.notifyError(error)
            } else {
                unityTask.notifyError("")
            }
        }
    }
}
