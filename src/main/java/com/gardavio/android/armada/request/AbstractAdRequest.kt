/*
 * Runs one ad unit's load cycle. executeRequest runs LoadCheckTask on DbExecutor.executor to apply
 * the no-fill, frequency-cap and platform-readiness gates. On success, onPostExecute arms the load
 * state and posts MSG_LOAD to RequestHandler, which records request timestamps and calls startLoad
 * on the adHost. The adHost answers through the AdLoadListener overrides registered in init:
 * onAdsLoaded queues wrapped ads in pendingRequests and either asks for more or finishes, while
 * onErrorCode and MSG_LOAD_TIMEOUT end the cycle early. finishRequest is the shared exit; it
 * records the duration, cancels the timeout and posts a listener callback.
 */
package com.gardavio.android.armada.request

import android.content.BroadcastReceiver
import android.content.ComponentCallbacks
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import com.gardavio.android.armada.api.MtrRqTp
import com.gardavio.android.armada.sdk.ArmadaManager
import com.gardavio.android.armada.sdk.CacheStateRecorder
import com.gardavio.android.armada.sdk.policy.PolicyEvent
import com.gardavio.android.armada.utility.SSPInfo
import ad.api.AdLoadStrategy
import ad.api.AdSession
import ad.view.ImpressionAdBase
import ad.mediation.AbstractAd
import ad.mediation.AdLoadListener
import ad.mediation.AdBase
import ad.armada.CallbackRunnable as CallbackRunnable2
import ad.armada.HandlerThreadPool
import ad.armada.wrapper.RequestState
import app.metrics.DbExecutor
import app.remote.parse.FrequencyRecord
import app.remote.parse.EventRecord
import app.remote.parse.DeleteEventTask
import app.armada.storage.DeviceInfo
import app.armada.storage.PolicyLogger
import app.armada.storage.TimeProvider
import app.usage.tracker.AppLifecycleMonitor
import ad.request.freq.AdRequestFreqManager
import ad.request.freq.AdLog
import ad.request.freq.RequestTimesWriter
import ad.state.message.AdRequestStateMessage
import app.di.Strings
import ads.vast.LiveDataObserverUtils
import app.util.text.StringUtils
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONException

/**
 * Subclasses supply getCapacity and createAdItem. config.id keys every policy lookup, trace record
 * and log event, and getPlacementKey substitutes it for a null or empty placementId.
 * Comparable<Any> orders requests by eCPM; compareTo casts its argument, so comparing with any
 * other type throws ClassCastException.
 */
abstract class AbstractAdRequest(@JvmField val config: RequestState, val adHost: AbstractAd,
                                 val placementId: String?, @JvmField var placementIndex: Int) : AdLoadListener, Comparable<Any>{
    var requestInProgress = false
    /**
     * bidPending is raised when a load starts and cleared by whichever of onRevenue or onAdShown
     * runs first. So only one price per load reaches bidPrice, and only one of onPriceReady or
     * onBidFinished is posted.
     */
    var bidPending = false
    var defaultPrice = 0.0
    var bidPrice = 0.0
    var priority = 0
    var loadEnabled = true
    /**
     * Holds 0 when idle or after a failed finish, STATE_LOADING while a load is in flight, and
     * STATE_DONE after a successful finish. onPostExecute sets loading only when the state is not
     * already loading, so a passing check during a load starts no second load.
     */
    var loadState = 0
    /**
     * Gates the onPriceReady and onBidFinished posts; it is read when the posted block runs, not
     * when it is posted.
     */
    var callbackEnabled = false
    var needsRefill = true
    @JvmField var lastTime: Long = 0
    var requestTag: String? = null
    var requestType = MtrRqTp.RT
    /**
     * requestNum is the number of ads asked for when the load started, filledCount how many have
     * arrived so far, and remainingCount how many are still owed. onAdsLoaded lowers
     * remainingCount by each batch size and keeps loading while it stays above zero.
     */
    var requestNum = 0
    var filledCount = 0
    var remainingCount = 0
    var extraParams: Map<String, Any>? = null
    var cacheKey: String? = null
    /**
     * A wall-clock start in milliseconds. reportLoadStats measures from it and then zeroes it, so
     * load stats go out at most once per load. requestStartTime below is an elapsedRealtime
     * reading that reportRequestResult measures from and then zeroes.
     */
    var responseStartTime: Long = 0
    var requestStartTime: Long = 0
    /**
     * Unit-level caps read by checkFrequencyCap. The two count limits cover one day. The two
     * interval limits are in seconds and are multiplied by 1000 before they are compared with
     * elapsed milliseconds. A value of zero or less turns a cap off.
     */
    var impressionCountLimit = 0
    var impressionIntervalLimit = 0
    var clickCountLimit = 0
    var clickIntervalLimit = 0

    /**
     * When both are positive, LoadCheckTask counts NoFill events for this unit, type and placement
     * over the last noFillHours hours and refuses once the count reaches noFillLimit. Example:
     * limit 3 over 2 hours blocks after the third no-fill within 7,200,000 ms.
     */
    var noFillLimit = 0
    var noFillHours = 0

    /**
     * Loaded ads waiting to be shown, each wrapped by createAdItem. The queue size, subtracted
     * from getCapacity, decides how many ads the next load asks for.
     */
    @JvmField var pendingRequests = ConcurrentLinkedQueue<ImpressionAdBase>()

    /**
     * The setter is renamed for JVM callers so it does not clash with the setListener method
     * below, which assigns through the handler instead.
     */
    @set:JvmName("assignListener") var listener: RequestCallback? = null
    /**
     * Created on the first getHandler call, so getLooper, and any HandlerThread for this ad type,
     * is touched only once something is posted.
     */
    val lazyHandler = lazy{
        RequestHandler(this)
    }

    init {
        // Registers this request as the adHost's listener, so load results, errors, prices and
        // events from the host come back through this class's overrides.
        adHost.callback = this
    }

    companion object{
        /**
         * Values compared against loadState; 0, set by a failed finish, matches neither.
         */
        @JvmField var STATE_LOADING = 1
        @JvmField var STATE_DONE = 2

        init {
            Executors.newSingleThreadExecutor()
        }
    }

    /**
     * Returns the stored key, creating one with DeviceInfo.generateNonce(config.id) when none
     * exists or when force is true. MSG_LOAD forces a new key for each load, and later calls with
     * force false reuse it, so startLoad and the fill trace of one load share a key.
     */
    fun getCacheKey(force: Boolean): String{
        var cacheKey = this.cacheKey
        if(cacheKey == null || force){
            cacheKey = DeviceInfo.generateNonce(config.id)
            this.cacheKey = cacheKey
        }
        return cacheKey
    }

    /**
     * Prefers the adHost's own looper. Otherwise all requests with the same ad type name share one
     * HandlerThread from HandlerThreadPool, created and started on first use while the pool's lock
     * is held, so two requests cannot start two threads for one name.
     */
    open fun getLooper(): Looper? {
        if(adHost.getLooper() != null) return adHost.getLooper()
        val l = getAdType()
        val ht: HandlerThread
        synchronized(HandlerThreadPool.INSTANCE){
            val name = l.getTypeName()
            var thread = HandlerThreadPool.threads[name]
            if(thread == null){
                thread = HandlerThread(name)
                thread.start()
                HandlerThreadPool.threads[name] = thread
            }
            ht = thread
        }
        return ht.getLooper()
    }

    fun getAdType(): AdLoadStrategy = adHost.getAdType()

    /**
     * Joins the ad type name with placementId and prefixes debug log lines; a null placementId
     * appears as the text null.
     */
    fun getRequestKey(): String{
        return getAdType().getTypeName() + Strings.decode("") + placementId + Strings.decode("")
    }

    /**
     * Falls back to the unit id as text when placementId is null or empty, so this never actually
     * returns null.
     */
    fun getPlacementKey(): String?{
        if(TextUtils.isEmpty(placementId)) return config.id.toString()
        return placementId
    }

    /**
     * Expired items are destroyed first so they are not counted. When the caps fail, the count is
     * 0 even if ads are queued, which makes onErrorCode treat the load as failed.
     */
    fun getReadyCount(): Int {
        destroyExpired()
        return if (checkFrequencyCap(false, false)) pendingRequests.size else 0
    }

    fun isLoading(): Boolean{
        return loadState == STATE_LOADING
    }

    /**
     * A positive bid price wins; until one is set, the default price is used. Example: bidPrice
     * 0.0 and defaultPrice 1.2 give 1.2.
     */
    fun getEcpm(): Double = if(bidPrice > 0) bidPrice else defaultPrice

    /**
     * Runs from MSG_LOAD_TIMEOUT. If a result already ended the load, loadState is no longer
     * loading and the late timeout does nothing. Otherwise the load is reported with code -2001
     * and zero fills and finished as a failure, even if some ads were already queued.
     */
    fun handleTimeout() {
        if (loadState == STATE_LOADING) {
            reportRequestResult(-2001, requestNum, 0, Strings.decode(""))
            finishRequest(false)
            adHost.onLoadTimeout()
        }
    }

    /**
     * Turns a thrown failure into error code -2003, with the exception's simple class name and
     * message as the text.
     */
    override fun onFailure(e: Throwable) {
        this.onErrorCode(-2003, e.javaClass.simpleName + " " + e.message)
    }

    fun onError(error: Int) {
        this.onErrorCode(error, null)
    }

    /**
     * The trace and policy bookkeeping run before the state check. So a late error after the load
     * has ended still closes the session trace, sends load stats if they were not yet sent, and
     * records a NoFill event for this unit, type and placement.
     */
    override fun onErrorCode(errorCode: Int, errorMsg: String?) {
        val traceNode = AdSession.findSessionById(config.id)
        if (traceNode != null) {
            traceNode.closeTime = System.currentTimeMillis()
            traceNode.setErrorMessage(Strings.decode(""))
            val traceStats = ArmadaManager.settings
            if (traceStats != null && traceStats.isReportEnabled()) {
                ArmadaManager.eventTracker?.logAdFailure(traceNode.adName, traceNode.toMap())
            }
        }
        this.reportLoadStats(false, errorCode)
        val placementIdLocal = this.getPlacementKey() ?: ""
        val policyStats = ArmadaManager.policy
        policyStats?.recordEvent(PolicyEvent.NoFill, StringUtils.platformName(this), this.getAdType().getTypeName(), this.config.id, placementIdLocal)
        // Only a load still in flight is finished here; an error that arrives after the finish is
        // just logged.
        if (loadState != STATE_LOADING) {
            ArmadaManager.eventTracker?.logAdFailure(Strings.decode(""), buildBaseParams())
            return
        }

        if (ArmadaManager.debugLogging) {
            if (TextUtils.isEmpty(errorMsg)) {
                PolicyLogger.infoWithRecord(this.config, this.getRequestKey() + Strings.decode("") + errorCode)
            } else {
                PolicyLogger.infoWithRecord(this.config, this.getRequestKey() + Strings.decode("") + errorCode + Strings.decode("") + errorMsg)
            }
        }

        val baseParams = buildBaseParams()
        baseParams[Strings.decode("")] = errorCode
        val eventLogger = ArmadaManager.eventTracker
        eventLogger?.logAdFailure(Strings.decode(""), baseParams)

        // A partial load still counts as a success. If usable ads are queued from earlier batches,
        // the result reports filledCount and finishes with success, so the listener gets onReady
        // rather than the failure callback.
        if (getReadyCount() > 0) {
            reportRequestResult(errorCode, this.requestNum, filledCount, errorMsg)
            finishRequest(true)
        } else {
            reportRequestResult(errorCode, this.requestNum, 0, errorMsg)
            finishRequest(false)
        }
    }

    override fun onAdsLoaded(ads: List<AdBase>) {
        val parentTraceNode = AdSession.findSessionById(config.id)
        if (parentTraceNode != null) {
            parentTraceNode.loadTime = System.currentTimeMillis()
            if (parentTraceNode.isTracing) {
                val result = ArmadaManager.settings
                if (result != null && result.isReportEnabled()) {
                    val eventLogger = ArmadaManager.eventTracker
                    eventLogger?.logAdFailure(parentTraceNode.adName, parentTraceNode.toMap())
                }
            }
        }
        //evaluate state.
        if (loadState != STATE_LOADING) {
            ads.forEach {
                // Results that arrive after the load has ended are not queued; each ad only has
                // getLooper called and a log event sent.
                it.getLooper()

                val eventLogger = ArmadaManager.eventTracker
                eventLogger?.logAdFailure(Strings.decode(""), buildBaseParams())
            }
            return
        }

        //drop extra result.
        remainingCount -= ads.size

        if (ArmadaManager.debugLogging) PolicyLogger.infoWithRecord(this.config, getRequestKey() + Strings.decode("") + ads.size)
        //add result to queue.
        var inserted = false
        // The base addAdToQueue returns true for every ad, so inserted stays false only for an
        // empty batch, unless a subclass rejects ads.
        ads.forEach {
            if(addAdToQueue(it)) inserted = true
        }

        //mark as cache loaded.
        reportLoadStats(true, 0)
        //trace log
        val adsSize = ads.size
        // Trace record of kind 2 for a fill. It reuses the load's cache key without forcing a new
        // one and takes the batch size as its count.
        val requestTracer = SSPInfo(2, config.id, adHost.getType(), getCacheKey(false), placementId, requestTag, null)
        requestTracer.adn = adsSize
        if (responseStartTime > 0) {
            requestTracer.responseTime = TimeProvider.now() - responseStartTime
            responseStartTime = 0
        }
        requestTracer.addInBuffer()
        //log.
        val params = buildBaseParams()
        params[Strings.decode("")] = ads.size
        ArmadaManager.eventTracker?.logAdFailure(Strings.decode(""), params)

        filledCount += ads.size
        //reset no-fill records of this unit.
        val policyStats = ArmadaManager.policy
        // A fill clears this unit's NoFill history. Matching records are removed from the
        // in-memory list under the policy object's lock. DeleteEventTask is then posted to the
        // policy handler with the same unit, type, placement and event type.
        if (policyStats != null) {
            val type = PolicyEvent.NoFill
            val unitId = config.id
            val adsType = getAdType().getTypeName()
            val placement = getPlacementKey() ?: ""
            synchronized(policyStats) {
                @Suppress("UNCHECKED_CAST")
                val records = policyStats.eventMap[type] as LinkedList<EventRecord>?
                if (records != null) {
                    val matched = ArrayList<EventRecord>()
                    for (record in records) {
                        // The compared fields hold the unit id, type name and placement key
                        // respectively.
                        if (record.eventType == unitId && record.requestId == adsType && record.packageName == placement) {
                            matched.add(record)
                        }
                    }
                    records.removeAll(matched)
                }
            }
            policyStats.handler.post(DeleteEventTask(policyStats, unitId, adsType, placement, type))
        }

        val fillStats = ArmadaManager.policy
        if(fillStats != null){
            fillStats.recordEvent(
                PolicyEvent.Fill, StringUtils.platformName(this),
                getAdType().getTypeName(), config.id, getPlacementKey() ?: ""
            )
        }

        //see if more request.
        if (remainingCount > 0) {
            // When more ads are owed, any ads queued from this batch are announced at once through
            // CallbackRunnable2, then another MSG_LOAD asks for the rest. Example: requestNum 3
            // and a batch of 2 leave remainingCount 1 and trigger one more load; a later batch of
            // 1 reaches 0 and finishes.
            if (inserted) {
                //notify loaded.
                getHandler().post(CallbackRunnable2(this))
                if (ArmadaManager.debugLogging) PolicyLogger.errorWithRecord(config, getRequestKey() + Strings.decode(""))
            }

            // The repeat load sends false as the success flag, so startLoad gets fromReload false;
            // the once flag is true only for MtrRqTp.RF requests.
            getHandler().sendLoadMessage(false, requestType == MtrRqTp.RF)
        } else {
            // Everything owed has arrived, or more than owed, which makes remainingCount negative.
            // The load reports code -2002 with the total filled and finishes as a success.
            reportRequestResult(-2002, requestNum, filledCount, Strings.decode(""))
            finishRequest(true)
        }
    }

    fun setListener(listener: RequestCallback?) {
        // The assignment is posted to the request's handler, so it takes effect in order with
        // callbacks already queued there; callbacks queued before it still see the old listener.
        this.getHandler().post(ListenerSetRunnable(this, listener))
    }

    /**
     * Expired queued ads are destroyed first, so the capacity sum in onPostExecute counts only
     * live ones. The checks then run on DbExecutor.executor, off the caller's thread.
     */
    fun executeRequest(context: Context, type: MtrRqTp, checkTimeout: Boolean, params: Map<String, Any>?) {
        //clean expired.
        destroyExpired()
        requestInProgress = false
        val task = LoadCheckTask(type, checkTimeout, params)
        task.executeOnExecutor(DbExecutor.executor)
    }

    open fun getExtraLimit(): Int = 0

    // Checks the platform and unit caps; only a check for a request logs the result unless report is set.
    fun checkFrequencyCap(isFromLoading: Boolean, report: Boolean = false): Boolean {
        val eventParams = HashMap<String, Any>()
        eventParams[Strings.decode("")] = getAdType().getTypeName()
        eventParams[Strings.decode("")] = getAdType().getPlatform().getPlatformName()
        val placementParamKey = Strings.decode("")
        var placement = ""
        eventParams[placementParamKey] = placementId ?: ""
        // With no policy object, every cap is skipped and the check passes.
        val policyStats = ArmadaManager.policy
        if (policyStats != null) {
            eventParams[Strings.decode("")] = true
            var limitKey = Strings.decode("")
            eventParams[limitKey] = impressionCountLimit
            limitKey = Strings.decode("")
            eventParams[limitKey] = impressionIntervalLimit
            limitKey = Strings.decode("")
            eventParams[limitKey] = clickCountLimit
            eventParams[Strings.decode("")] = clickIntervalLimit
            val adType = getAdType()
            val placementIdLocal = placementId
            if (placementIdLocal != null) {
                placement = placementIdLocal
            }
            // Taken once for the unit-level interval checks below; the platform-level checks read
            // the clock again.
            val currentTime = System.currentTimeMillis()
            // A check made for a new request also applies the platform's slot and minimum-gap
            // rules, which the readiness branch skips.
            if (isFromLoading) {
                val platformKey = StringUtils.platformName(this)
                val unitId = config.id
                val typeName = adType.getTypeName()
                val platformPolicy = policyStats.policies[platformKey]
                var allowed = true
                if (platformPolicy == null) {
                    eventParams[Strings.decode("")] = false
                } else {
                    eventParams[Strings.decode("")] = true
                    var policyKey = Strings.decode("")
                    eventParams[policyKey] = platformPolicy.dayCount
                    policyKey = Strings.decode("")
                    eventParams[policyKey] = platformPolicy.totalCount
                    policyKey = Strings.decode("")
                    eventParams[policyKey] = platformPolicy.count
                    policyKey = Strings.decode("")
                    eventParams[policyKey] = platformPolicy.timestamp
                    policyKey = Strings.decode("")
                    eventParams[policyKey] = platformPolicy.lastTimestamp
                    eventParams[Strings.decode("")] = platformPolicy.slots.toString()
                    if (ArmadaManager.debugLogging) {
                        PolicyLogger.info(Strings.decode("") + platformKey + Strings.decode(""))
                    }
                    allowed = run checks@{
                        // Fast-click rule: when timestamp and count are both positive, count or
                        // more FastClick events for this platform in the last day block the
                        // request. timestamp only switches the rule on; its value is not used as a
                        // window.
                        if (platformPolicy.timestamp > 0L && platformPolicy.count > 0) {
                            val count = policyStats.countByKey(PolicyEvent.FastClick, platformKey, TimeUnit.DAYS.toMillis(1L))
                            if (ArmadaManager.debugLogging) {
                                PolicyLogger.info(platformKey + Strings.decode("") + count + Strings.decode(""))
                            }
                            eventParams[Strings.decode("")] = count
                            if (count >= platformPolicy.count) {
                                eventParams[Strings.decode("")] = Strings.decode("")
                                return@checks false
                            }
                        }
                        // Each slot caps Request events for the platform within cap.time seconds.
                        // Example: time 60 and hits 5 block once five requests were recorded in
                        // the last 60,000 ms.
                        if (!platformPolicy.slots.isEmpty()) {
                            for (cap in platformPolicy.slots) {
                                val seconds = cap.time
                                if (seconds > 0L && cap.hits > 0) {
                                    val count = policyStats.countByKey(PolicyEvent.Request, platformKey, seconds * 1000L)
                                    if (ArmadaManager.debugLogging) {
                                        PolicyLogger.info(platformKey + Strings.decode("") + count + Strings.decode("") + cap.time + 's')
                                    }
                                    eventParams[Strings.decode("")] = count
                                    if (count >= cap.hits) {
                                        eventParams[Strings.decode("")] = Strings.decode("")
                                        return@checks false
                                    }
                                }
                            }
                        }
                        // Minimum gap, in seconds, since the last request for this unit, type and
                        // placement. Example: lastTimestamp 30 with the last request 12 s ago
                        // gives 12000 < 30000 and blocks. A last request time of 0 never blocks.
                        if (platformPolicy.lastTimestamp > 0L) {
                            val lastRequest = policyStats.lastOccurrence(PolicyEvent.Request, unitId, typeName, placement)
                            val elapsed = System.currentTimeMillis() - lastRequest
                            if (ArmadaManager.debugLogging) {
                                PolicyLogger.info(platformKey + " " + placement + Strings.decode("") + elapsed + Strings.decode(""))
                            }
                            eventParams[Strings.decode("")] = elapsed
                            if (lastRequest > 0L && elapsed < platformPolicy.lastTimestamp * 1000L) {
                                eventParams[Strings.decode("")] = Strings.decode("")
                                return@checks false
                            }
                        }
                        // dayCount caps Impression events and totalCount caps Click events for the
                        // platform over one day; a value of 0 or less turns that rule off.
                        if (platformPolicy.dayCount > 0) {
                            val count = policyStats.countByKey(PolicyEvent.Impression, platformKey, TimeUnit.DAYS.toMillis(1L))
                            if (ArmadaManager.debugLogging) {
                                PolicyLogger.info(platformKey + Strings.decode("") + count + Strings.decode(""))
                            }
                            eventParams[Strings.decode("")] = count
                            if (count >= platformPolicy.dayCount) {
                                eventParams[Strings.decode("")] = Strings.decode("")
                                return@checks false
                            }
                        }
                        if (platformPolicy.totalCount > 0) {
                            val count = policyStats.countByKey(PolicyEvent.Click, platformKey, TimeUnit.DAYS.toMillis(1L))
                            if (ArmadaManager.debugLogging) {
                                PolicyLogger.info(platformKey + Strings.decode("") + count + Strings.decode(""))
                            }
                            eventParams[Strings.decode("")] = count
                            if (count >= platformPolicy.totalCount) {
                                eventParams[Strings.decode("")] = Strings.decode("")
                                return@checks false
                            }
                        }
                        true
                    }
                }
                // A failed platform rule always logs in a loading check, whatever report says.
                if (!allowed) {
                    eventParams[Strings.decode("")] = false
                    ArmadaManager.eventTracker?.logAdFailure(Strings.decode(""), eventParams)
                    return false
                }
            } else {
                // The readiness branch applies only the fast-click, daily impression and daily
                // click rules, and logs a failure only when report is true.
                val platformKey = StringUtils.platformName(this)
                val platformPolicy = policyStats.policies[platformKey]
                var allowed = true
                if (platformPolicy != null) {
                    eventParams[Strings.decode("")] = true
                    var policyKey = Strings.decode("")
                    eventParams[policyKey] = platformPolicy.dayCount
                    policyKey = Strings.decode("")
                    eventParams[policyKey] = platformPolicy.totalCount
                    policyKey = Strings.decode("")
                    eventParams[policyKey] = platformPolicy.count
                    policyKey = Strings.decode("")
                    eventParams[policyKey] = platformPolicy.timestamp
                    policyKey = Strings.decode("")
                    eventParams[policyKey] = platformPolicy.lastTimestamp
                    eventParams[Strings.decode("")] = platformPolicy.slots.toString()
                    allowed = run checks@{
                        if (platformPolicy.timestamp > 0L && platformPolicy.count > 0) {
                            val count = policyStats.countByKey(PolicyEvent.FastClick, platformKey, TimeUnit.DAYS.toMillis(1L))
                            eventParams[Strings.decode("")] = count
                            if (count >= platformPolicy.count) {
                                eventParams[Strings.decode("")] = Strings.decode("")
                                return@checks false
                            }
                        }
                        if (platformPolicy.dayCount > 0) {
                            val count = policyStats.countByKey(PolicyEvent.Impression, platformKey, TimeUnit.DAYS.toMillis(1L))
                            eventParams[Strings.decode("")] = count
                            if (count >= platformPolicy.dayCount) {
                                eventParams[Strings.decode("")] = Strings.decode("")
                                return@checks false
                            }
                        }
                        if (platformPolicy.totalCount <= 0) {
                            true
                        } else {
                            val count = policyStats.countByKey(PolicyEvent.Click, platformKey, TimeUnit.DAYS.toMillis(1L))
                            eventParams[Strings.decode("")] = count
                            if (count < platformPolicy.totalCount) {
                                true
                            } else {
                                eventParams[Strings.decode("")] = Strings.decode("")
                                false
                            }
                        }
                    }
                } else {
                    eventParams[Strings.decode("")] = false
                }
                if (!allowed) {
                    if (report) {
                        eventParams[Strings.decode("")] = false
                        ArmadaManager.eventTracker?.logAdFailure(Strings.decode(""), eventParams)
                    }
                    return false
                }
            }
            // The unit-level caps apply to both kinds of check but log only in a loading check.
            // The count caps cover this unit, type and placement over the last day.
            if (impressionCountLimit > 0) {
                val count = policyStats.countRecent(PolicyEvent.Impression, config.id, adType.getTypeName(), placement, TimeUnit.DAYS.toMillis(1L))
                if (isFromLoading && ArmadaManager.debugLogging) {
                    PolicyLogger.warnWithRecord(config, Strings.decode("") + placement + Strings.decode("") + count + "/" + impressionCountLimit)
                }
                eventParams[Strings.decode("")] = count
                if (count >= impressionCountLimit) {
                    if (isFromLoading) {
                        eventParams[Strings.decode("")] = false
                        eventParams[Strings.decode("")] = Strings.decode("")
                        ArmadaManager.eventTracker?.logAdFailure(Strings.decode(""), eventParams)
                    }
                    return false
                }
            }
            if (impressionIntervalLimit > 0) {
                val lastImpression = policyStats.lastOccurrence(PolicyEvent.Impression, config.id, adType.getTypeName(), placement)
                val elapsed = currentTime - lastImpression
                if (isFromLoading && ArmadaManager.debugLogging && lastImpression > 0L) {
                    PolicyLogger.warnWithRecord(config,
                            Strings.decode("") + placement + Strings.decode("") + " " + elapsed + "/" + impressionIntervalLimit * 1000L)
                }
                eventParams[Strings.decode("")] = elapsed
                // Blocks only when a last impression exists (time at least 1) and is not in the
                // future. Example: limit 30 with the last impression 12 s ago gives 12000 < 30000,
                // so the check fails.
                if (1L <= lastImpression && currentTime >= lastImpression && elapsed < impressionIntervalLimit * 1000L) {
                    if (isFromLoading) {
                        eventParams[Strings.decode("")] = false
                        eventParams[Strings.decode("")] = Strings.decode("")
                        ArmadaManager.eventTracker?.logAdFailure(Strings.decode(""), eventParams)
                    }
                    return false
                }
            }
            if (clickCountLimit > 0) {
                val count = policyStats.countRecent(PolicyEvent.Click, config.id, adType.getTypeName(), placement, TimeUnit.DAYS.toMillis(1L))
                if (isFromLoading && ArmadaManager.debugLogging) {
                    PolicyLogger.warnWithRecord(config, Strings.decode("") + placement + Strings.decode("") + count + "/" + clickCountLimit)
                }
                eventParams[Strings.decode("")] = count
                if (count >= clickCountLimit) {
                    if (isFromLoading) {
                        eventParams[Strings.decode("")] = false
                        eventParams[Strings.decode("")] = Strings.decode("")
                        ArmadaManager.eventTracker?.logAdFailure(Strings.decode(""), eventParams)
                    }
                    return false
                }
            }
            if (clickIntervalLimit > 0) {
                val lastClick = policyStats.lastOccurrence(PolicyEvent.Click, config.id, adType.getTypeName(), placement)
                val elapsed = currentTime - lastClick
                if (isFromLoading && ArmadaManager.debugLogging && lastClick > 0L) {
                    PolicyLogger.warnWithRecord(config,
                            Strings.decode("") + placement + Strings.decode("") + " " + elapsed + "/" + clickIntervalLimit * 1000L)
                }
                eventParams[Strings.decode("")] = elapsed
                // Same rule as the impression interval, applied to clicks.
                if (1L <= lastClick && currentTime >= lastClick && elapsed < clickIntervalLimit * 1000L) {
                    if (isFromLoading) {
                        eventParams[Strings.decode("")] = false
                        eventParams[Strings.decode("")] = Strings.decode("")
                        ArmadaManager.eventTracker?.logAdFailure(Strings.decode(""), eventParams)
                    }
                    return false
                }
            }
            if (isFromLoading) {
                eventParams[Strings.decode("")] = true
                ArmadaManager.eventTracker?.logAdFailure(Strings.decode(""), eventParams)
            }
            return true
        }
        if (isFromLoading) {
            eventParams[Strings.decode("")] = true
            eventParams[Strings.decode("")] = false
            ArmadaManager.eventTracker?.logAdFailure(Strings.decode(""), eventParams)
        }
        return true
    }

    /**
     * Closes the trace for one load. It fills the adHost's AdRequestStateMessage and sends it as
     * AD_REQUEST_EVENT. When reporting is enabled, it also sends a summary with request count,
     * fills, code and recent fill history.
     */
    fun reportRequestResult(errorCode: Int, requestNum: Int, filledCount: Int, errorMsg: String?){
        val requestTracer = adHost.adType
        if(requestTracer != null){
            // Turns the elapsed time since the request into a wall-clock fill time. Example:
            // requestAdTime 1,000,000, requestAdElapsedTime 50,000 and elapsedRealtime 52,500 give
            // 1,002,500.
            requestTracer.filledAdTime = SystemClock.elapsedRealtime() - requestTracer.requestAdElapsedTime + requestTracer.requestAdTime
            requestTracer.filledAdNum = filledCount
            val mUUIDList = ArrayList<Int>()
            mUUIDList.add(filledCount.hashCode())
            requestTracer.adHashCodeList = mUUIDList.toString().replace("[", "").replace("]", "").replace(" ", "")
            requestTracer.errorCode = errorCode
            requestTracer.errorMsg = errorMsg

            val requestData = HashMap<String, Any?>()
            requestData["ad_platform_version"] = requestTracer.sdkVersion
            requestData["process_name"] = LiveDataObserverUtils.getProcessName(AppLifecycleMonitor.application)
            requestData["ad_request_id"] = requestTracer.requestId
            requestData["ad_uuid_list"] = requestTracer.adHashCodeList
            requestData[""] = requestTracer.tu
            requestData["ad_type"] = requestTracer.requestAdType
            requestData["ad_platform"] = requestTracer.platform
            requestData["ad_placement"] = requestTracer.placementId
            requestData["ad_request_num"] = requestTracer.requestAdNum
            requestData["ad_request_time"] = requestTracer.requestAdTime
            requestData["ad_placement_last_request_time"] = requestTracer.lastRequestAdTime
            requestData["ad_filled_num"] = requestTracer.filledAdNum
            requestData["ad_filled_time"] = requestTracer.filledAdTime
            requestData["ad_error_code"] = requestTracer.errorCode
            requestData["ad_error_msg"] = requestTracer.errorMsg
            val freqManagerInstance = AdRequestFreqManager.getInstance()
            val platformKey = requestTracer.platform
            val requestNumPlatform: Int
            // Counts this platform's recorded request times within longFreqWindowMs and starts a
            // thread running RequestTimesWriter; with no list for the platform, the count is 1.
            if (freqManagerInstance.platformRequestTimes.containsKey(platformKey)) {
                requestNumPlatform = freqManagerInstance.countRecentRequests(
                        freqManagerInstance.platformRequestTimes[platformKey], freqManagerInstance.longFreqWindowMs)
                AdLog.logDebug("AdRequestFreqManager", "getPlatformRequestNum >>> : " + requestNumPlatform)
                Thread(RequestTimesWriter(freqManagerInstance)).start()
            } else {
                requestNumPlatform = 1
            }
            requestData["ad_single_request_freq_platform"] = requestNumPlatform
            val placementFreqManager = AdRequestFreqManager.getInstance()
            val placement = requestTracer.placementId
            val requestNumPlacement: Int
            // The placement count uses shortFreqWindowMs and also defaults to 1 when the placement
            // is null or has no list.
            if (placement != null && placementFreqManager.tagRequestTimes.containsKey(placement)) {
                requestNumPlacement = placementFreqManager.countRecentRequests(
                        placementFreqManager.tagRequestTimes[placement], placementFreqManager.shortFreqWindowMs)
                AdLog.logDebug("AdRequestFreqManager", "getPlacementRequestNum <<< : " + requestNumPlacement)
            } else {
                requestNumPlacement = 1
            }
            requestData["ad_single_request_freq_placement"] = requestNumPlacement
            AppLifecycleMonitor.eventLogger?.logEvent("usage_pgd_metis", "AD_REQUEST_EVENT", requestData)
        }
        val sTracer = ArmadaManager.settings
        if(sTracer != null && sTracer.isReportEnabled()){
            val eventParams = HashMap<String, Any>()
            val unitKey = Strings.decode("")
            eventParams[unitKey] = config.id
            eventParams[Strings.decode("")] = getPlacementKey() ?: ""
            eventParams[Strings.decode("")] = SystemClock.elapsedRealtime() - requestStartTime
            var resultKey = Strings.decode("")
            eventParams[resultKey] = requestNum
            resultKey = Strings.decode("")
            eventParams[resultKey] = filledCount
            eventParams[Strings.decode("")] = errorCode
            val policyStats = ArmadaManager.policy
            if(policyStats != null){
                val event = PolicyEvent.Fill
                val id = config.id
                val adsType = getAdType().getTypeName()
                // Fill events for this unit, type and placement in the last 30 minutes (1,800,000
                // ms).
                val countTimestamp = policyStats.countRecent(event, id, adsType, placementId ?: "", 1800000L)
                //last request of this placement.
                val placementIdT = placementId
                val provider = ArmadaManager.configStore
                // configStore holds, under the placement id, the time MSG_LOAD last stored for it.
                // The logged value is the time since then, or -1 when the stored value is not
                // positive.
                val interval: Long = if (placementIdT != null && provider != null) {
                    provider.getLongByName(placementIdT)
                } else {
                    0L
                }
                eventParams[Strings.decode("")] = countTimestamp
                if(interval > 0L){
                    eventParams[Strings.decode("")] = TimeProvider.now() - interval
                }else{
                    eventParams[Strings.decode("")] = -1
                }
                eventParams[Strings.decode("")] = getAdType().getTypeName()
            }
            val eventLogger = ArmadaManager.eventTracker
            eventLogger?.logAdFailure(Strings.decode(""), eventParams)
        }
        // Zeroed after use; onPostExecute sets it again for the next load.
        requestStartTime = 0
    }

    /**
     * Settles the bid with the default price before loading when the host is not expired;
     * onRevenue acts only while bidPending is set. Then it sets the host's cache key, clears its
     * loadConfig and passes count, fromReload and the unit's extra params to trackImpression.
     */
    open fun startLoad(context: Context, count: Int, fromReload: Boolean){
        if(!adHost.isExpired()){
            onRevenue(defaultPrice)
        }

        adHost.cacheKey = getCacheKey(false)
        adHost.loadConfig = null
        adHost.trackImpression(context, count, fromReload,
                ArmadaManager.INSTANCE.extraParams[config.id])
    }

    /**
     * Background gate for executeRequest. allowFill becomes the success flag of the first MSG_LOAD
     * and params become extraParams. The result is the Boolean canRequest that onPostExecute
     * switches on.
     */
    inner class LoadCheckTask(val requestType: MtrRqTp, val allowFill: Boolean, val params: Map<String, Any>?) : AsyncTask<Any, Any, Any>() {
        override fun doInBackground(vararg args: Any): Any {
            val request = this@AbstractAdRequest
            val platform = adHost.getAdType().getPlatform()
            //check no fill limit before expiring.
            var toLimit = false

            //if enabled.
            if(request.noFillLimit > 0 && request.noFillHours > 0){
                val pS = ArmadaManager.policy
                val limit = request.noFillLimit
                val interval = TimeUnit.HOURS.toMillis(request.noFillHours.toLong())

                if(pS != null){
                    val errIndex = pS.countRecent(PolicyEvent.NoFill, config.id, getAdType().getTypeName(),
                            getPlacementKey() ?: "", interval)

                    toLimit = errIndex >= limit
                }
            }
            // Reaching the no-fill limit is logged as its own event; the refusal itself comes from
            // toLimit in the check below.
            if (toLimit && ArmadaManager.eventTracker != null) {
                val ev = HashMap<String, Any>()
                ev[Strings.decode("")] = config.id
                val plId = placementId
                if (plId != null) {
                    ev[Strings.decode("")] = plId
                }
                ev[Strings.decode("")] = getAdType().getTypeName()
                ArmadaManager.eventTracker?.logAdEvent(
                    Strings.decode(""),
                    ev
                )
            }

            // True only when the caps pass and the no-fill limit is not reached. requestInProgress
            // is set to its inverse, so it marks a refused attempt.
            val checkTimeOut =
                checkFrequencyCap(true, false) && !toLimit
            requestInProgress = !checkTimeOut

            // An uninitialized platform also refuses the load, and then the request history below
            // is left unchanged.
            val canRequest = platform.isInitialized() && checkTimeOut
            if(canRequest) {
                val key = platform.getPlatformName()
                val current = System.currentTimeMillis()
                // The platform's request history is a JSON array of millisecond timestamps stored
                // under the platform name. Entries older than 30 minutes are dropped and the rest
                // sorted; a malformed value leaves the history empty.
                val prefsValue = ArmadaManager.configStore?.getStringByName(key)
                val record: MutableList<Long> = ArrayList()
                //parse cache.
                if (prefsValue != null) {
                    try {
                        val array = JSONArray(prefsValue)
                        val expired = current - 1800000L
                        val count = array.length()
                        for (i in 0 until count) {
                            val ts = array.getLong(i)
                            if (ts >= expired) {
                                record.add(ts)
                            }
                        }
                        if (!record.isEmpty()) {
                            record.sort()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                //get stats.
                val frequencySize = record.size
                // Milliseconds since the latest kept request, or -1 when there is no history.
                val lastFill: Long = if (frequencySize > 0) {
                    current - record[frequencySize - 1]
                } else {
                    -1L
                }
                //save rq.
                val garbageData = JSONArray()
                // Only the newest 25 kept stamps plus the current time are written back, so the
                // stored array holds at most 26 entries. Example: 30 fresh stamps keep the last 25
                // and add now.
                if (frequencySize > 25) {
                    for (stamp in record.subList(frequencySize - 25, frequencySize)) {
                        garbageData.put(stamp)
                    }
                } else {
                    for (stamp in record) {
                        garbageData.put(stamp)
                    }
                }
                garbageData.put(current)
                val garbageCan = ArmadaManager.configStore
                if (garbageCan != null) {
                    val dataValue = garbageData.toString()
                    garbageCan.setStringPair(key, dataValue)
                }
                // hit and shortHit are only logged. Having 25 or more requests in the last 30
                // minutes, or a previous request under 15 s ago, does not stop the load.
                val hit = frequencySize >= 25
                val shortHit = lastFill > 0L && lastFill < 15000L
                //report frequency check.
                val logEvent = HashMap<String, Any>()
                logEvent[Strings.decode("")] = platform.getPlatformName()
                logEvent[Strings.decode("")] = hit
                logEvent[Strings.decode("")] = shortHit
                logEvent[Strings.decode("")] = config.id
                val placementIdN = placementId
                if (placementIdN != null) {
                    logEvent[Strings.decode("")] = placementIdN
                }
                logEvent[Strings.decode("")] = getAdType().getTypeName()
                ArmadaManager.eventTracker?.logAdFailure(
                    Strings.decode(""),
                    logEvent
                )
            }
            return canRequest
        }

        /**
         * Runs on the main thread after doInBackground. A false result settles any pending bid
         * with bidPrice or defaultPrice and finishes as a failure.
         */
        override fun onPostExecute(result: Any) {
            val request = this@AbstractAdRequest
            when (result) {
                false -> {
                    if (ArmadaManager.debugLogging) {
                        if(adHost.getAdType().getPlatform().isInitialized()) {
                            PolicyLogger.errorWithRecord(config, Strings.decode(""))
                        } else {
                            PolicyLogger.errorWithRecord(config, Strings.decode("") +
                                    adHost.getAdType().getPlatform().getPlatformName() + Strings.decode(""))
                        }
                    }
                    val price = request.bidPrice
                    if(price <= 0){
                        request.onRevenue(request.defaultPrice)
                    }else{
                        request.onRevenue(price)
                    }
                    request.finishRequest(false)
                }
                else -> {
                    // Only the free capacity is requested. Example: getCapacity 3 with 1 queued ad
                    // asks for 2. If a load is already in flight, nothing happens. With no free
                    // room, the pending bid is settled and the request finishes as a success,
                    // since the queue is full.
                    val remain = getCapacity() - pendingRequests.size
                    if (request.loadState != STATE_LOADING) {
                        if(remain > 0){
                            request.loadState = STATE_LOADING
                            request.bidPending = true
                            request.requestNum = remain
                            request.filledCount = 0
                            request.remainingCount = remain
                            // Load and timeout messages left from an earlier cycle are removed
                            // before the new one is posted.
                            request.getHandler().removeMessages(RequestHandler.MSG_LOAD_TIMEOUT)
                            request.getHandler().removeMessages(RequestHandler.MSG_LOAD)
                            request.requestType = requestType
                            request.extraParams = params
                            request.responseStartTime = System.currentTimeMillis()
                            request.requestStartTime = SystemClock.elapsedRealtime()
                            //clear cache state record.
                            CacheStateRecorder.cacheTimes.remove(CacheStateRecorder.buildKey(request.config.id,
                                    request.getAdType().getTypeName(), request.placementId ?: ""))
                            val version = request.adHost.getAdType().getPlatform().getVersion()
                            val placement = request.placementId
                            val requestAdType = request.getAdType().getTypeName()
                            val requestTracer = AdRequestStateMessage()
                            // Random UUID with the dashes removed and upper-cased: 32 hex
                            // characters.
                            requestTracer.requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase()
                            requestTracer.sdkVersion = version
                            requestTracer.tu = request.config.id
                            requestTracer.platform = request.adHost.getType()
                            requestTracer.placementId = placement
                            requestTracer.requestAdTime = System.currentTimeMillis()
                            val requestAdTime = requestTracer.requestAdTime
                            var lastRequestAdTime = 0L
                            // The shared placement map keeps the previous request time per
                            // placement. The old value becomes lastRequestAdTime (0 on the first
                            // request) and is replaced by this one.
                            if(!TextUtils.isEmpty(placement)){
                                if (LiveDataObserverUtils.placementTimeMap == null) {
                                    LiveDataObserverUtils.placementTimeMap = ConcurrentHashMap()
                                }
                                val placementTimeMap = LiveDataObserverUtils.placementTimeMap!!
                                val key = placement!!
                                if (placementTimeMap.containsKey(key)) {
                                    lastRequestAdTime = placementTimeMap[key]!!
                                }
                                placementTimeMap[key] = requestAdTime
                            }
                            requestTracer.lastRequestAdTime = lastRequestAdTime
                            requestTracer.requestAdElapsedTime = SystemClock.elapsedRealtime()
                            requestTracer.requestAdType = requestAdType
                            requestTracer.requestAdNum = remain
                            // Stored on the adHost so reportRequestResult and addAdToQueue can
                            // read this load's tracer.
                            request.adHost.adType = requestTracer

                            Log.i(Strings.decode(""), Strings.decode("") + request.adHost.getAdType().getTypeName())
                            //fire request.
                            request.getHandler().sendLoadMessage(allowFill, MtrRqTp.RF == request.requestType)
                        }else{
                            val price = request.bidPrice
                            if(price <= 0){
                                request.onRevenue(request.defaultPrice)
                            }else{
                                request.onRevenue(price)
                            }
                            request.finishRequest(true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Common end of a load. It stores the load's duration in CacheStateRecorder, cancels the
     * timeout and posts CallbackRunnable: type 0 on success, type 1 on failure. loadState becomes
     * STATE_DONE, or goes back to 0.
     */
    private fun finishRequest(success: Boolean){
        CacheStateRecorder.cacheTimes[CacheStateRecorder.buildKey(config.id, getAdType().getTypeName(), placementId ?: "")] =
                SystemClock.elapsedRealtime() - requestStartTime
        getHandler().removeMessages(RequestHandler.MSG_LOAD_TIMEOUT)
        if (success) {
            loadState = STATE_DONE
            getHandler().post(CallbackRunnable(0, this))
            if (ArmadaManager.debugLogging) {
                PolicyLogger.warnWithRecord(config, this.getRequestKey() + Strings.decode(""))
            }
        } else {
            loadState = 0
            getHandler().post(CallbackRunnable(1, this))
            if (ArmadaManager.debugLogging) {
                PolicyLogger.errorWithRecord(config, this.getRequestKey() + Strings.decode(""))
            }
        }
    }

    /**
     * Base fields shared by most log events: unit id, placement key and type name.
     */
    fun buildBaseParams(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params[Strings.decode("")] = config.id
        params[Strings.decode("")] = getPlacementKey() ?: ""
        params[Strings.decode("")] = getAdType().getTypeName()
        return params
    }

    /**
     * Releases the host and destroys every queued ad, leaving the queue empty.
     */
    fun destroyAll() {
        adHost.release()
        for (item in pendingRequests) {
            item.destroy()
        }
        pendingRequests.clear()
    }

    /**
     * Expired items are destroyed while iterating and removed together after the loop.
     */
    fun destroyExpired() {
        val expired = ArrayList<ImpressionAdBase>()
        for (item in pendingRequests) {
            if (item.isExpired()) {
                item.destroy()
                expired.add(item)
            }
        }
        pendingRequests.removeAll(expired)
    }

    /**
     * Maximum number of queued ads; onPostExecute asks for this minus the queue size.
     */
    abstract fun getCapacity(): Int

    /**
     * Wraps a loaded ad into the queue item type that addAdToQueue stamps and stores.
     */
    abstract fun createAdItem(ad: AdBase): ImpressionAdBase

    /**
     * Stamps the wrapper with load time, placement, type, tag, request type, extra params, the
     * load's tracer and the ad's cache key when present. When a placement key exists, it schedules
     * an event with the load's start and load times. Then it queues the wrapper and returns true.
     */
    open fun addAdToQueue(ad: AdBase): Boolean{
        val base = createAdItem(ad)

        base.loadTime = TimeProvider.now()
        base.placementId = placementId
        base.adType = getAdType()
        base.tag = requestTag
        base.setRequestType(requestType)
        base.extraParams = extraParams

        val tracer = adHost.adType
        if (tracer != null) {
            base.setRequestTracer(tracer)
        }
        //cache key.
        val cacheKey = ad.cacheKey
        if(cacheKey != null){
            base.adCacheKey = cacheKey
        }
        //trait info.
        if (getPlacementKey() != null) {
            val plc = getPlacementKey()
            if(plc != null){
                ArmadaManager.INSTANCE.scheduler?.enqueueEvent(config.id, plc, base.getCacheKey(), responseStartTime, base.loadTime)
            }
        }
        pendingRequests.add(base)
        return true
    }

    /**
     * Host errors given only as text use code -2003, as onFailure does.
     */
    override fun onAdError(message: String?) {
        this.onErrorCode(-2003, message)
    }

    override fun onStepProgress(progress: Int) {
    }

    /**
     * onReady and onShow come from finishRequest, onPriceReady from onRevenue and onBidFinished
     * from onAdShown, all posted to the request's handler.
     */
    interface RequestCallback{
        fun onReady()
        fun onShow()
        fun onPriceReady()
        fun onBidFinished()
        fun onErrorCallback()
    }

    /**
     * Runs a request's load steps in order on its looper; the constructor throws if getLooper
     * returns null.
     */
    class RequestHandler(val request: AbstractAdRequest): Handler(request.getLooper()!!){
        companion object{
            val MSG_LOAD = 1
            val MSG_LOAD_TIMEOUT = 2
            val KEY_LOAD_SUCCESS = Strings.decode("")
            val KEY_RELOAD = Strings.decode("")
        }

        /**
         * success becomes startLoad's fromReload argument, and once is sent as the once flag in
         * the load log.
         */
        fun sendLoadMessage(success: Boolean, once: Boolean){
            val message = Message()
            message.what = MSG_LOAD
            val bundle = Bundle()
            bundle.putBoolean(KEY_LOAD_SUCCESS, success)
            bundle.putBoolean(KEY_RELOAD, once)
            message.data = bundle
            sendMessage(message)
        }

        override fun handleMessage(msg: Message) {
            when(msg.what){
                MSG_LOAD -> {
                    val data = msg.data
                    // A message without data loads with both flags false.
                    val callbackDrivenLoading = data != null && data.getBoolean(KEY_LOAD_SUCCESS, false)
                    val onceOnly = data != null && data.getBoolean(KEY_RELOAD, false)
                    val remain = request.remainingCount
                    // Trace record of kind 1 for a request, with a freshly forced cache key that
                    // later calls in this load reuse.
                    val requestTracer = SSPInfo(1, request.config.id, request.adHost.getType(),
                        request.getCacheKey(true), request.placementId, request.requestTag, null)
                    requestTracer.adn = remain
                    requestTracer.addInBuffer()

                    val platform = request.adHost.getType()
                    val placementId = request.placementId
                    //freq manager add record for current platform
                    val frequencyManager = AdRequestFreqManager.getInstance()
                    val currentRequestTime = System.currentTimeMillis()
                    val platformTimeList: CopyOnWriteArrayList<Long>?
                    if (frequencyManager.platformRequestTimes.containsKey(platform)) {
                        platformTimeList = frequencyManager.platformRequestTimes[platform]
                        platformTimeList?.add(currentRequestTime)
                    } else {
                        platformTimeList = CopyOnWriteArrayList()
                        platformTimeList.add(currentRequestTime)
                        frequencyManager.platformRequestTimes[platform] = platformTimeList
                    }
                    AdLog.logDebug("AdRequestFreqManager", "dealByPlatform platform : " + platform
                            + ", platformTimeList >>> : " + platformTimeList?.toString())
                    if (!TextUtils.isEmpty(placementId)) {
                        val key = placementId!!
                        val placementTimeList: CopyOnWriteArrayList<Long>?
                        if (frequencyManager.tagRequestTimes.containsKey(key)) {
                            placementTimeList = frequencyManager.tagRequestTimes[key]
                            placementTimeList?.add(currentRequestTime)
                        } else {
                            placementTimeList = CopyOnWriteArrayList()
                            placementTimeList.add(currentRequestTime)
                            frequencyManager.tagRequestTimes[key] = placementTimeList
                        }
                        AdLog.logDebug("AdRequestFreqManager", "dealByPlacementId placementId : " + key
                                + ", placementTimeList <<< : " + placementTimeList?.toString())
                    }
                    if(ArmadaManager.debugLogging) PolicyLogger.warnWithRecord(request.config, request.getRequestKey() + Strings.decode(""))
                    val placementIdLast = request.placementId
                    // Stores the current time under the placement id; reportRequestResult reads it
                    // back as the time of the last request.
                    if(placementIdLast != null){
                        ArmadaManager.configStore?.setStringLongPair(placementIdLast, TimeProvider.now())
                    }

                    val params = request.buildBaseParams()
                    val remainKey = Strings.decode("")
                    params[remainKey] = request.remainingCount
                    params[Strings.decode("")] = onceOnly
                    val timeSpentKey = Strings.decode("")

                    // Measures only how long gathering the statistics below takes; the result is
                    // logged under timeSpentKey.
                    val beginTime = System.currentTimeMillis()

                    val statisticsMap = LinkedHashMap<String, Any>()
                    val policyStats = ArmadaManager.policy
                    if (policyStats != null) {
                        // With no policy for the platform, an empty FrequencyRecord supplies the
                        // logged limits, and a flag records that none was set.
                        var frequencyRecord = policyStats.policies[request.getAdType().getPlatform().getPlatformName()]
                        statisticsMap[Strings.decode("")] = frequencyRecord == null
                        if(frequencyRecord == null){
                            frequencyRecord = FrequencyRecord()
                        }
                        var statKey = Strings.decode("")
                        statisticsMap[statKey] = frequencyRecord.dayCount
                        statKey = Strings.decode("")
                        statisticsMap[statKey] = frequencyRecord.totalCount
                        statKey = Strings.decode("")
                        statisticsMap[statKey] = frequencyRecord.count
                        statisticsMap[Strings.decode("")] = frequencyRecord.timestamp
                        statisticsMap[Strings.decode("")] = frequencyRecord.lastTimestamp
                        statisticsMap[Strings.decode("")] = frequencyRecord.slots.toString()
                        statKey = Strings.decode("")
                        statisticsMap[statKey] = request.impressionCountLimit
                        statKey = Strings.decode("")
                        statisticsMap[statKey] = request.impressionIntervalLimit
                        statKey = Strings.decode("")
                        statisticsMap[statKey] = request.clickCountLimit
                        statKey = Strings.decode("")
                        statisticsMap[statKey] = request.clickIntervalLimit
                        statKey = Strings.decode("")
                        statisticsMap[statKey] = policyStats.countByKey(PolicyEvent.Request, StringUtils.platformName(request), TimeUnit.MINUTES.toMillis(30L))
                        statKey = Strings.decode("")
                        statisticsMap[statKey] = policyStats.countByKey(PolicyEvent.Impression, StringUtils.platformName(request), TimeUnit.DAYS.toMillis(1L))
                        statKey = Strings.decode("")
                        statisticsMap[statKey] = policyStats.countByKey(PolicyEvent.Click, StringUtils.platformName(request), TimeUnit.DAYS.toMillis(1L))
                        statKey = Strings.decode("")
                        statisticsMap[statKey] = policyStats.countByKey(PolicyEvent.FastClick, StringUtils.platformName(request), TimeUnit.DAYS.toMillis(1L))
                        statKey = Strings.decode("")
                        val nowTime = System.currentTimeMillis()
                        statisticsMap[statKey] = nowTime - policyStats.lastOccurrence(PolicyEvent.Request, request.config.id,
                                request.getAdType().getTypeName(), request.getPlacementKey() ?: "")
                        statKey = Strings.decode("")
                        statisticsMap[statKey] = policyStats.countRecent(PolicyEvent.Click, request.config.id,
                                request.getAdType().getTypeName(), request.getPlacementKey() ?: "", TimeUnit.DAYS.toMillis(1L))
                        statKey = Strings.decode("")
                        statisticsMap[statKey] = policyStats.countRecent(PolicyEvent.Impression, request.config.id,
                                request.getAdType().getTypeName(), request.getPlacementKey() ?: "", TimeUnit.DAYS.toMillis(1L))
                        val impressionNow = System.currentTimeMillis()
                        statisticsMap[statKey] = impressionNow - policyStats.lastOccurrence(PolicyEvent.Impression, request.config.id,
                                request.getAdType().getTypeName(), request.getPlacementKey() ?: "")
                        statKey = Strings.decode("")
                        val clickNow = System.currentTimeMillis()
                        statisticsMap[statKey] = clickNow - policyStats.lastOccurrence(PolicyEvent.Click, request.config.id,
                                request.getAdType().getTypeName(), request.getPlacementKey() ?: "")
                    }
                    params.putAll(statisticsMap)
                    params[timeSpentKey] = System.currentTimeMillis() - beginTime
                    ArmadaManager.eventTracker?.logAdFailure(Strings.decode(""), params)
                    //actual loading ad.
                    request.startLoad(request.RequestContext(ArmadaManager.appContext), request.remainingCount, callbackDrivenLoading)
                    // The timeout is armed only when the host reports itself available; otherwise
                    // only a result or an error ends the load.
                    if (request.adHost.isAvailable()) {
                        request.getHandler().sendEmptyMessageDelayed(MSG_LOAD_TIMEOUT, request.adHost.getTimeout())
                    }
                    //started
                    val requestStats = ArmadaManager.policy
                    // The Request event is recorded only after the load has been started.
                    if(requestStats != null){
                        requestStats.recordEvent(PolicyEvent.Request, StringUtils.platformName(request),
                                request.getAdType().getTypeName(), request.config.id, request.placementId ?: "")
                    }
                }
                MSG_LOAD_TIMEOUT -> request.handleTimeout()
            }
        }
    }

    /**
     * Sends one load-time event per load: it returns at once when responseStartTime is not set and
     * zeroes it at the end.
     */
    fun reportLoadStats(cacheHit: Boolean, error: Int){
        if (responseStartTime <= 0) {
            return
        }

        val eventParams = HashMap<String, Any>()
        val unitKey = Strings.decode("")
        eventParams[unitKey] = config.id
        eventParams[Strings.decode("")] = getAdType().getTypeName()
        val placementId = placementId
        if(placementId != null){
            eventParams[Strings.decode("")] = placementId
        }
        eventParams[Strings.decode("")] = ArmadaManager.INSTANCE.getUnitName(config.id)
        eventParams[Strings.decode("")] = cacheHit
        val errorKey = Strings.decode("")
        eventParams[errorKey] = error
        eventParams[Strings.decode("")] = System.currentTimeMillis() - responseStartTime

        val context = ArmadaManager.appContext
        if(context != null){
            eventParams[Strings.decode("")] = DeviceInfo.isScreenOn2(context)
            eventParams[Strings.decode("")] = DeviceInfo.isKeyguardLocked(context)
        }
        eventParams[Strings.decode("")] = requestType.getTypeName()
        val extra = extraParams
        if(extra != null){
            eventParams.putAll(extra)
        }

        //add pool counts of all units.
        val manager = ArmadaManager.INSTANCE
        // Every pool of every unit kind adds into the same four counters, filled by countByType.
        val counts = IntArray(4)
        for (pool in manager.nativeUnits.values) {
            pool.countByType(counts)
        }
        for (pool in manager.bannerUnits.values) {
            pool.countByType(counts)
        }
        for (pool in manager.interstitialUnits.values) {
            pool.countByType(counts)
        }
        for (pool in manager.rewardedUnits.values) {
            pool.countByType(counts)
        }
        for (pool in manager.splashUnits.values) {
            pool.countByType(counts)
        }
        var countKey = Strings.decode("")
        eventParams[countKey] = counts[0]
        countKey = Strings.decode("")
        eventParams[countKey] = counts[1]
        countKey = Strings.decode("")
        eventParams[countKey] = counts[2]
        eventParams[Strings.decode("")] = counts[3]
        // The host version is looked up through PackageManager only while it is not yet cached; a
        // failed lookup still logs whatever values are stored.
        if(ArmadaManager.hostVersionCode == 0 || TextUtils.isEmpty(ArmadaManager.hostVersionName)){
            val appContext = ArmadaManager.appContext
            if (appContext != null) {
                val packageManager = appContext.packageManager
                if (packageManager != null) {
                    try {
                        val info = packageManager.getPackageInfo(ArmadaManager.hostPackageName, 0)
                        if (info != null) {
                            ArmadaManager.hostVersionCode = info.versionCode
                            ArmadaManager.hostVersionName = info.versionName ?: ""
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                    eventParams[Strings.decode("")] = ArmadaManager.hostVersionCode
                    eventParams[Strings.decode("")] = ArmadaManager.hostVersionName
                }
            }
        } else {
            eventParams[Strings.decode("")] = ArmadaManager.hostVersionCode
            eventParams[Strings.decode("")] = ArmadaManager.hostVersionName
        }
        val eventLogger = ArmadaManager.eventTracker
        // config.flag picks logAdEvent over logAdFailure, as onEvent does.
        if (config.flag) {
            eventLogger?.logAdEvent(Strings.decode(""), eventParams)
        } else {
            eventLogger?.logAdFailure(Strings.decode(""), eventParams)
        }
        responseStartTime = 0
    }

    /**
     * Returns a fixed string when DeviceInfo.isFastNetwork is false, otherwise the host's getExtra
     * value.
     */
    fun getSdkVersion(): String{
        return if(!DeviceInfo.isFastNetwork(ArmadaManager.appContext)){
            Strings.decode("")
        }else{
            adHost.getExtra()
        }
    }

    fun getHandler(): RequestHandler{
        return lazyHandler.value
    }

    /**
     * Sorts higher eCPM first and breaks ties by lower priority. Example: eCPM 2.0 against 1.5
     * gives -1; equal eCPM with priorities 1 and 3 gives -2.
     */
    override fun compareTo(other: Any): Int {
        val ad = other as AbstractAdRequest
        val compare = getEcpm() - ad.getEcpm()
        return when {
            compare > 0 -> -1
            compare < 0 -> 1
            else -> {
                priority - ad.priority
            }
        }
    }

    /**
     * The type name must match. For ad types with multiple floors, the platform argument must also
     * equal placementId, and a null platform never matches them.
     */
    fun matchesAdType(type: String, platform: String?): Boolean {
        val adType = getAdType()
        var matched = false
        if (adType.getTypeName() == type) {
            if (!adType.supportMultiFloor()) {
                matched = true
            } else if (platform != null) {
                matched = platform == placementId
            }
        }
        return matched
    }

    /**
     * Context handed to the host for loading. getApplicationContext returns the wrapper itself, so
     * code that reaches for the application context keeps using it. Component callbacks go to the
     * real application context, and activity starts go through adHost.launchIntent.
     */
    inner class RequestContext(applicationContext: Context?) : ContextWrapper(applicationContext) {
        override fun getApplicationContext(): Context {
            return this
        }

        override fun registerComponentCallbacks(callback: ComponentCallbacks?) {
            super.getApplicationContext().registerComponentCallbacks(callback)
        }

        override fun unregisterComponentCallbacks(callback: ComponentCallbacks?) {
            super.getApplicationContext().unregisterComponentCallbacks(callback)
        }

        override fun startActivity(intent: Intent) {
            this@AbstractAdRequest.adHost.launchIntent(baseContext, intent)
        }

        /**
         * An IllegalArgumentException from registration is printed and yields null instead of
         * propagating; unregisterReceiver swallows it the same way.
         */
        override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter): Intent? {
            return try {
                baseContext.registerReceiver(receiver, filter)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                null
            }
        }

        override fun unregisterReceiver(receiver: BroadcastReceiver) {
            try {
                baseContext.unregisterReceiver(receiver)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A single ad goes through the batch path as a one-element list.
     */
    override fun onAdLoaded(ad: AdBase) {
        val list = ArrayList<AdBase>()
        list.add(ad)
        onAdsLoaded(list)
    }

    /**
     * When the host gives no price, the default price becomes the bid; only the first of this and
     * onRevenue counts while bidPending is set.
     */
    override fun onAdShown() {
        if(bidPending){
            bidPrice = defaultPrice
            bidPending = false
            if(ArmadaManager.debugLogging) PolicyLogger.infoWithRecord(config, getRequestKey() + Strings.decode(""))
            getHandler().post {
                if (callbackEnabled) {
                    listener?.onBidFinished()
                }
            }
        }
    }

    /**
     * Records a load's first revenue as bidPrice and, when callbacks are enabled, notifies
     * onPriceReady through the handler.
     */
    override fun onRevenue(revenue: Double) {
        if(bidPending) {
            bidPrice = revenue
            bidPending = false
            if (ArmadaManager.debugLogging) PolicyLogger.infoWithRecord(config, getRequestKey() + Strings.decode("") + revenue)
            getHandler().post {
                if (callbackEnabled) {
                    listener?.onPriceReady()
                }
            }
        }
    }

    /**
     * Forwards a host event with unit id, placementIndex, type name, placement key and state.
     */
    override fun onEvent(event: String, state: Int) {
        val eventParams = HashMap<String, Any>()
        var key = Strings.decode("")
        eventParams[key] = config.id
        key = Strings.decode("")
        eventParams[key] = placementIndex
        eventParams[Strings.decode("")] = getAdType().getTypeName()
        val placementKey = getPlacementKey()
        if(placementKey != null){
            eventParams[Strings.decode("")] = placementKey
        }
        eventParams[Strings.decode("")] = state
        if(config.flag){
            val eventLogger = ArmadaManager.eventTracker
            eventLogger?.logAdEvent(event, eventParams)
        }else{
            val eventLogger = ArmadaManager.eventTracker
            eventLogger?.logAdFailure(event, eventParams)
        }

    }
}
