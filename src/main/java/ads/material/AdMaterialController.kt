/*
 * Asks a shared ad loader for the material of one ad slot, displays it, and reports each step to a
 * shared analytics tracker. Subclasses supply the slot through getMaterialConfig. checkAndRequest
 * preloads through loadMaterial, and checkAndShow takes the held or loader-supplied material,
 * attaches ShowListener and ClickListener, displays it and passes it to onMaterialLoaded. Shown
 * materials other than NativeAdInfo and VideoAd are kept in cachedMaterials until
 * destroyCachedMaterials runs. The loader and the tracker are created on first use and kept in
 * wwkk, and the listener fields are read when events happen, so set them before calling.
 */
package ads.material

import ad.api.AdLoadListener
import ad.api.AdShowListener
import ad.api.CloseableAd
import ad.api.LoadCallback
import ad.api.NativeAdInfo
import ad.api.VideoAd
import android.os.SystemClock
import android.util.Log
import app.ads.reward.ArmadaManager2
import app.analytics.session.AnalyticsTracker
import app.analytics.session.EventKeys
import app.config.AppConfig
import app.util2.AppUtils
import app.core.SettingStore
import com.dorvitec.business.config.SettingId
import com.dorvitec.business.wwkk

/**
 * 物料控制器
 */
abstract class AdMaterialController {

    /**
     * Gets the result of checkAndRequest and loadMaterial: onSuccess when material is already
     * available or the request succeeds, and onFailed when the state is not "can_show" or the
     * request fails.
     */
    var requestListener: MaterialListener? = null
    /**
     * Gets the result of checkAndShow. onSuccess fires right after display() returns, not when
     * ShowListener reports the material ready.
     */
    var showListener: MaterialListener? = null
    /**
     * ShowListener forwards onReady here for every material this controller displays.
     */
    var showCallback: AdLoadListener? = null
    /**
     * ClickListener forwards onShown here for every material this controller displays.
     */
    var closeCallback: AdShowListener? = null
    /**
     * The material held for the next show. checkAndShow refills it from the loader when it is null
     * or invalid, and sets it back to null after a successful display.
     */
    var material: CloseableAd? = null

    /**
     * Displayed materials waiting for destroyCachedMaterials. Only materials that are neither
     * NativeAdInfo nor VideoAd are added.
     */
    val cachedMaterials = ArrayList<CloseableAd>()

    @JvmField
    var extras: HashMap<String, Any>? = null

    /**
     * One shared field, so overlapping loadMaterial calls overwrite it and each callback measures
     * from the latest start.
     */
    var requestStartTime: Long = 0 // 广告请求开始时间

    /**
     * Uses the runtime subclass's simple name, so log lines identify the concrete controller.
     */
    val tag: String
        get() = this.javaClass.simpleName

    /**
     * Returns the loader's placement id string. Callers treat only "can_show" as ready, and
     * checkAndShow reports any other value as the failure reason.
     */
    open fun getCacheState(): String {
        // Double-checked lazy creation: the shared ArmadaManager2 is built at most once under its
        // lock and then cached in wwkk.adLoader. The same pattern is used for the loader and for
        // AnalyticsTracker throughout this class.
        if (wwkk.adLoader == null) {
            var manager = ArmadaManager2.instance
            if (manager == null) {
                synchronized(ArmadaManager2) {
                    manager = ArmadaManager2.instance
                    if (manager == null) {
                        manager = ArmadaManager2()
                        ArmadaManager2.instance = manager
                    }
                }
            }
            wwkk.adLoader = manager
        }
        return wwkk.adLoader!!.getPlacementId()
    }

    /**
     * 检查和请求
     */
    open fun checkAndRequest() {
        // A missing slot config throws instead of notifying requestListener.
        if (getMaterialConfig() == null) {
            throw NullPointerException("material must be not null")
        }
        val allot = getMaterialConfig()!!
        val davinciId = allot.davinciId
        var logMessage = "[Material] $davinciId check and request material"
        if (wwkk.debugEnabled) {
            Log.i(tag, logMessage)
        }

        val state = getCacheState()
        // Any state other than "can_show" fails at once through requestListener, with no analytics
        // event, unlike checkAndShow.
        when (state) {
            "can_show" -> {
                loadMaterial(davinciId)
            }
            else -> {
                if (requestListener != null) {
                    requestListener!!.onFailed()
                }
            }
        }
    }

    /**
     * Returning null makes checkAndRequest, checkAndShow and reportFailure throw.
     */
    abstract fun getMaterialConfig(): AppConfig.MaterialSlot?

    /**
     * 检查和显示
     */
    open fun checkAndShow() {
        if (getMaterialConfig() == null) {
            throw NullPointerException("material must be not null")
        }
        val davinciId = getMaterialConfig()?.davinciId!!
        var logMessage = "[Material] $davinciId check and show material"
        if (wwkk.debugEnabled) {
            Log.i(tag, logMessage)
        }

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
        // The request params are logged before the state check, so every call that gets past the
        // config check is recorded, even one that fails later.
        wwkk.reporter!!.logRequestParams(davinciId, getExtras())

        // Builds one id per show attempt from the md5 of the activation token, a fixed label and
        // the current millis. The same id goes to all three reporter calls and to both listeners,
        // so their events can be joined.
        val requestId = AppUtils.md5(
            SettingStore.getInstance(wwkk.app()).getStringById(SettingId.ACTIVATE_TOKEN) + "checkAndShowMaterial" + System.currentTimeMillis()
        )

        val state = getCacheState()
        when (state) {
            "can_show" -> {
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
                wwkk.reporter!!.logCodeParamsText(davinciId, getExtras(), requestId)
                logMessage = "[Material] $davinciId show material"
                if (wwkk.debugEnabled) {
                    Log.i(tag, logMessage)
                }
                // An invalid held material is destroyed and dropped before the loader is asked for
                // a fresh one through getAd.
                if (material == null || !material!!.isValid()) {
                    if (null != material && !material!!.isValid()) {
                        material!!.destroy()
                        material = null
                    }
                    logMessage = "[Material] $davinciId material is null or expired"
                    if (wwkk.debugEnabled) {
                        Log.i(tag, logMessage)
                    }
                    if (wwkk.adLoader == null) {
                        var manager = ArmadaManager2.instance
                        if (manager == null) {
                            synchronized(ArmadaManager2) {
                                manager = ArmadaManager2.instance
                                if (manager == null) {
                                    manager = ArmadaManager2()
                                    ArmadaManager2.instance = manager
                                }
                            }
                        }
                        wwkk.adLoader = manager
                    }
                    material = wwkk.adLoader!!.getAd(davinciId)
                }
                if (null != material && material!!.isValid()) {
                    // Both listeners are added before display() so that they are in place when
                    // display runs.
                    material!!.addLoadListener(
                        ShowListener(
                            this,
                            davinciId,
                            requestId
                        )
                    )
                    material!!.addShowListener(
                        ClickListener(
                            this,
                            davinciId,
                            requestId
                        )
                    )
                    material!!.display()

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
                    wwkk.reporter!!.logCodeParamsSecond(
                        davinciId, getExtras(), requestId,
                        null
                    )

                    if (showListener != null) {
                        showListener!!.onSuccess()
                    }
                    onMaterialLoaded(material!!)
                    // NativeAdInfo and VideoAd instances are not kept, so destroyCachedMaterials
                    // never destroys them.
                    if (material !is NativeAdInfo && material !is VideoAd) {
                        cachedMaterials.add(material!!)
                    }
                    // Clearing the held material means the next checkAndShow always asks the
                    // loader again.
                    material = null
                    logMessage = "[Material] $davinciId material has shown"
                    if (wwkk.debugEnabled) {
                        Log.i(tag, logMessage)
                    }
                } else {
                    logMessage = "[Material] $davinciId material is null or expired"
                    if (wwkk.debugEnabled) {
                        Log.i(tag, logMessage)
                    }
                    // The reason is chosen while material is still set: null gives
                    // "empty_material", and a non-null but invalid material gives
                    // "material_expired". Only after that is the material destroyed and cleared.
                    if (material == null) {
                        reportFailure("empty_material")
                    } else {
                        reportFailure("material_expired")
                    }
                    if (material != null) {
                        material!!.destroy()
                        material = null
                    }
                    if (showListener != null) {
                        showListener!!.onFailed()
                    }
                }
            }
            else -> {
                // The state string itself becomes the failed_reason.
                reportFailure(state)
                if (showListener != null) {
                    showListener!!.onFailed()
                }
            }
        }
    }

    /**
     * Hook that runs with the just-displayed material before the field is cleared. By default it
     * does nothing.
     */
    open fun onMaterialLoaded(material: CloseableAd) {
    }

    fun destroyCachedMaterials() {
        // The list is copied and cleared before any destroy() call, and an exception from one
        // destroy is printed so the remaining materials are still destroyed.
        val tempList: MutableList<CloseableAd> = ArrayList(cachedMaterials)
        cachedMaterials.clear()
        for (ad in tempList) {
            try {
                ad.destroy()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    open fun getExtras(): HashMap<String, Any> {
        // When extras is set, the same map is returned, so callers that write into it, such as
        // reportFailure, change the stored extras.
        return extras ?: HashMap()
    }

    open fun hasCachedMaterial(): Boolean {
        // A valid held material counts first. Otherwise the loader is asked with hasAd, and with
        // no slot config the result is false.
        var hasMaterial = material != null && material!!.isValid()
        if (!hasMaterial) {
            val allot = getMaterialConfig()
            if (allot != null) {
                if (wwkk.adLoader == null) {
                    var manager = ArmadaManager2.instance
                    if (manager == null) {
                        synchronized(ArmadaManager2) {
                            manager = ArmadaManager2.instance
                            if (manager == null) {
                                manager = ArmadaManager2()
                                ArmadaManager2.instance = manager
                            }
                        }
                    }
                    wwkk.adLoader = manager
                }
                hasMaterial = wwkk.adLoader!!.hasAd(allot.davinciId)
            }
        }
        return hasMaterial
    }

    fun reportFailure(error: String) {
        // If extras is set, adspace and failed_reason are written into that stored map and show up
        // in later getExtras calls, for example in logRequestParams.
        val extras = getExtras()
        val allot = getMaterialConfig()!!
        extras["adspace"] = allot.davinciId
        extras["failed_reason"] = error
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
            EventKeys.materialShowFailed,
            extras
        )
    }

    // --- 内部网络访问处理
    open fun loadMaterial(davinciId: Int) {
        // When material is already available, the method reports success without sending a request
        // and without logging a request-time event.
        if (hasCachedMaterial()) {
            val logMessage = "[Material] $davinciId has cache material"
            if (wwkk.debugEnabled) {
                Log.i(tag, logMessage)
            }
            if (requestListener != null) {
                requestListener!!.onSuccess()
            }
            return
        }

        // elapsedRealtime is monotonic, so changes to the wall clock do not affect the timing. For
        // example, a start at 5000 ms and a callback at 5750 ms gives request_time 750.
        requestStartTime = SystemClock.elapsedRealtime()

        if (wwkk.adLoader == null) {
            var manager = ArmadaManager2.instance
            if (manager == null) {
                synchronized(ArmadaManager2) {
                    manager = ArmadaManager2.instance
                    if (manager == null) {
                        manager = ArmadaManager2()
                        ArmadaManager2.instance = manager
                    }
                }
            }
            wwkk.adLoader = manager
        }
        wwkk.adLoader!!.requestAd(davinciId, object : LoadCallback {
            override fun onSuccess() {
                val logMessage = "[Material] $davinciId request success"
                if (wwkk.debugEnabled) {
                    Log.i(tag, logMessage)
                }
                // A new map, not getExtras, so the controller's extras are not sent with the
                // timing event.
                val extras: HashMap<String, Any> = HashMap()
                extras["request_time"] = SystemClock.elapsedRealtime() - requestStartTime
                extras["request_status"] = "success"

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
                // Success and failure use the same event key and differ only in request_status.
                wwkk.reporter!!.logNamedParams(EventKeys.materialRequestTime, extras.toMutableMap())

                if (requestListener != null) {
                    requestListener!!.onSuccess()
                }
            }

            override fun onFailed() {
                val logMessage = "[Material] $davinciId request failed"
                if (wwkk.debugEnabled) {
                    Log.i(tag, logMessage)
                }
                val extras: HashMap<String, Any> = HashMap()
                extras["request_time"] =
                    SystemClock.elapsedRealtime() - requestStartTime
                extras["request_status"] = "failed"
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
                // Same event key as the success path, with request_status set to "failed".
                wwkk.reporter!!.logNamedParams(EventKeys.materialRequestTime, extras.toMutableMap())
                if (requestListener != null) {
                    requestListener!!.onFailed()
                }
            }
        })
    }

    // 广告事件监听器
    interface MaterialListener {
        /**
         * 请求或者展示广告失败
         */
        fun onFailed()

        /**
         * 请求或者展示广告成功。
         */
        fun onSuccess()
    }
}
