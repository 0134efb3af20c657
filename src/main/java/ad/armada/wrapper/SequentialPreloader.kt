/*
 * Runs one stage of a slot's waterfall: it starts every eligible child ad request at once, listens
 * for their callbacks, and decides on the main thread whether enough ads are ready to finish. Each
 * callback posts an evaluation that re-sorts the requests and then either settles, reports a
 * shortfall to the SlotController, or signals partial readiness while it keeps waiting. A timeout
 * forces a final settle. If the stage is still running after that, the timeout starts the next
 * stage in the controller's entries or reschedules the controller's own timeout. The running flag
 * gates all evaluation, so start2 must be called first; cancel, finishSuccess and onInsufficient
 * clear it.
 */
package ad.armada.wrapper

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.armada.storage.PolicyLogger
import app.di.Strings
import app.util.text.StringUtils
import com.gardavio.android.armada.request.AbstractAdRequest
import com.gardavio.android.armada.request.ListenerSetRunnable
import com.gardavio.android.armada.api.MtrRqTp
import com.gardavio.android.armada.sdk.ArmadaManager
import com.gardavio.android.armada.sdk.CacheStateRecorder
import com.gardavio.android.armada.sdk.SlotController
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 多广告源混合加载追踪器.
 *
 *
 * 同时发起一个槽位内的多个广告请求，按排序结果出清就绪广告；
 * 超时后强制评估，并在需要时启动下一组请求.
 */
open class SequentialPreloader(
    var owner: RequestState,
    strictMode: Boolean,
    needsRefillFlag: Boolean,
    val timeoutSeconds: Int,
    var manager: SlotController,
    list: List<AbstractAdRequest>,
    val minCount: Int,
    requireReadyFlag: Boolean
) : AbstractAdRequest.RequestCallback {
    /**
     * When true and not forced, requests are judged in sorted order, and a request that is still
     * loading stops the requests after it from counting.
     */
    var strict: Boolean
    /**
     * When true, an unforced evaluation waits until no child request has bidPending set.
     */
    var requireReady: Boolean
    /**
     * True from start2 until the stage finishes or is cancelled; callbacks and the timeout do
     * nothing while it is false.
     */
    var running = false
    /**
     * A disabled stage neither chains to the next stage on timeout nor notifies partial readiness
     * while another enabled stage is running.
     */
    var disabled = false
    /**
     * Set by start2 and never cleared here; the previous stage's timeout skips any stage that has
     * already started.
     */
    var started = false
    /**
     * Set by the timeout; after that, every evaluation settles across all requests as if strict
     * mode were off.
     */
    var forced = false
    /**
     * Makes markCurrent record and report only on its first call.
     */
    var reported = false
    /**
     * Reassigned with a freshly sorted copy on each evaluation; the constructor order fixes each
     * request's priority.
     */
    var items = CopyOnWriteArrayList<AbstractAdRequest>()
    /**
     * Evaluations and the timeout are posted to the main looper, so they run one at a time.
     */
    val handler = Handler(Looper.getMainLooper())
    val timeoutTask = object: Runnable {
        override fun run() {
            if (running) {
                // Forcing first makes this settle, and every later evaluation, ignore strict
                // ordering.
                forced = true
                val sorted = ArrayList(items)
                Collections.sort(sorted)
                items = CopyOnWriteArrayList(sorted)
                settle(false)

                // hasMissing is set when a request is still loading before any request with ready
                // ads appears in sorted order; for example, [loading A, ready B] counts A as
                // missing, while [ready B, loading A] does not.
                var hasMissing = false
                var total = 0
                var allEmpty = true
                val emptyReqTypes = ArrayList<String>()
                for (req in items) {
                    total += req.getReadyCount()
                    if (req.isLoading() && allEmpty) {
                        emptyReqTypes.add(req.getAdType().typeName)
                        hasMissing = true
                    } else if (req.getReadyCount() > 0) {
                        allEmpty = false
                    }
                }
                // Reports the timeout outcome with the owner id, minCount, timeout, request count
                // and ready total, two threshold checks, and the types of the missing requests.
                ArmadaManager.eventTracker?.logAdFailure(
                    Strings.decode(""), mapOf(
                        Strings.decode("") to owner.id,
                        Strings.decode("") to minCount,
                        Strings.decode("") to timeoutSeconds,
                        Strings.decode("") to items.size,
                        Strings.decode("") to total,
                        Strings.decode("") to (!hasMissing && total >= minCount),
                        Strings.decode("") to (total >= minCount),
                        Strings.decode("") to emptyReqTypes.toString()
                    )
                )
            }
            // settle may already have ended the stage; if it is still running, settle found only
            // partial or no results, so the waterfall moves on.
            if (running) {
                if (ArmadaManager.debugLogging) {
                    PolicyLogger.errorWithRecord(owner, Strings.decode("") + describeItems() + Strings.decode(""))
                }
                // 超时后启动下一组请求；下一组不可用时延迟重试
                val slots = manager
                val index = slots.entries.indexOf(this@SequentialPreloader)
                val context = ArmadaManager.appContext
                val board = slots.policy
                // Chaining happens only while this stage is still in the controller's entries, the
                // policy is active, the stage is enabled and an app context exists.
                if (index >= 0 && board != null && board.active && !disabled && context != null) {
                    // With no usable next stage, the controller's own timeout is rescheduled after
                    // this stage's timeoutSeconds; for example, 5 seconds gives a 5000 ms delay.
                    if (index < slots.entries.size - 1) {
                        val next = slots.entries[index + 1]
                        if (!next.disabled && !next.started) {
                            if (ArmadaManager.debugLogging) {
                                PolicyLogger.infoWithRecord(slots.slotInfo, Strings.decode(""))
                            }
                            next.start2(context, board.prefetch, board.requestType, board.params)
                            // onRetry is called only after the next stage has actually been
                            // started.
                            board.onRetry()
                        } else {
                            SlotController.handler.postDelayed(slots.timeoutTask, timeoutSeconds * 1000L)
                        }
                    } else {
                        SlotController.handler.postDelayed(slots.timeoutTask, timeoutSeconds * 1000L)
                    }
                }
            }
        }
    }
    var lastIndex = -1
    var lastTaskName = ""
    var lastPosition = -1
    var lastKey = ""

    init {
        strict = strictMode
        items = CopyOnWriteArrayList(list)

        // priority records each request's position in the constructor list before any sorting; for
        // example, the third request gets 2.
        var i = 0
        val size = items.size
        while (i < size) {
            items[i].priority = i
            i++
        }
        // Every request gets the same needsRefill flag.
        for (i in items.iterator()) {
            i.needsRefill = needsRefillFlag
        }
        requireReady = requireReadyFlag
    }

    /**
     * 子请求广告就绪时调度评估.
     */
    override fun onReady() {
        // All five callbacks only schedule an evaluation, so each callback in a burst posts its
        // own evaluation.
        scheduleLoad()
    }

    /**
     * 子请求广告展示时调度评估.
     */
    override fun onShow() {
        scheduleLoad()
    }

    /**
     * 子请求价格就绪时调度评估.
     */
    override fun onPriceReady() {
        scheduleLoad()
    }

    /**
     * 子请求竞价结束时调度评估.
     */
    override fun onBidFinished() {
        scheduleLoad()
    }

    /**
     * 子请求错误信息返回时调度评估.
     */
    override fun onErrorCallback() {
        scheduleLoad()
    }

    /**
     * 异步调度评估本组是否可以出清，通过 Handler.post 后切主线程执行实际的评估逻辑.
     */
    fun scheduleLoad() {
        // Posting defers the check so that it runs on the main thread after the callback returns.
        handler.post(object : Runnable {
            override fun run() {
                if (running) {
                    // After a timeout the evaluation always proceeds; otherwise, when requireReady
                    // is set, it proceeds only once no request has a bid pending.
                    val shouldCalc = if (forced) {
                        true
                    } else if (requireReady) {
                        var anyPrice = true
                        for (req in items) {
                            if (req.bidPending) {
                                anyPrice = false
                                break
                            }
                        }
                        anyPrice
                    } else {
                        true
                    }
                    if (shouldCalc) {
                        val sorted = ArrayList(items)
                        Collections.sort(sorted)
                        items = CopyOnWriteArrayList(sorted)
                        // Non-strict or forced evaluation counts ready ads across all requests
                        // regardless of their order.
                        if (!strict || forced) {
                            settle(false)
                            return
                        }
                        // In the strict scan, ready requests before the first loading one are
                        // counted until minCount is reached; the loading request adds its own
                        // ready count and leaves the result unresolved. For example, with minCount
                        // 2 and A ready 1, B loading 0, C ready 2, the scan gives ready 1 and
                        // unresolved, so finishPartial runs and C is not counted.
                        var ready = 0
                        var resolved = true
                        var i = 0
                        val size = items.size
                        while (i < size) {
                            val req = items[i]
                            if (req.isLoading()) {
                                ready += req.getReadyCount()
                                resolved = false
                                break
                            }
                            if (req.getReadyCount() > 0) {
                                markCurrent(req, i)
                                setCurrent(req, i)
                                ready += req.getReadyCount()
                                if (ready >= minCount) {
                                    break
                                }
                            }
                            i++
                        }
                        // Later requests with ads still reach markCurrent, which records only the
                        // first call.
                        while (i < size) {
                            val req = items[i]
                            if (req.getReadyCount() > 0) {
                                markCurrent(req, i)
                            }
                            i++
                        }
                        // Resolved means no loading request blocked the scan, so a shortfall here
                        // is final; if the scan is unresolved and nothing is ready, the stage just
                        // waits for more callbacks or the timeout.
                        if (resolved) {
                            if (ready >= minCount) {
                                if (ArmadaManager.debugLogging) {
                                    PolicyLogger.infoWithRecord(
                                        owner,
                                        ready.toString() + Strings.decode("")
                                    )
                                }
                                finishSuccess(false)
                                return
                            }
                            onInsufficient(false)
                        } else if (ready > 0) {
                            finishPartial(false)
                        }
                    }
                }
            }
        })
    }

    /**
     * 按当前顺序统计就绪数量，并据此出清、判定不足或部分就绪.
     */
    fun settle(cache: Boolean) {
        // Unlike the strict scan, every request's ready count is added, and only requests with no
        // ready ads can set anyLoading. For example, with minCount 3, ready counts 1 and 1 plus an
        // empty loading request give a partial result; with no loading request the result is
        // onInsufficient.
        val size = items.size
        var ready = 0
        var anyLoading = false
        var i = 0
        while (i < size) {
            val req = items[i]
            if (req.getReadyCount() > 0) {
                markCurrent(req, i)
                // lastKey and lastPosition are overwritten each time, so they end on the last
                // ready request in the current order.
                setCurrent(req, i)
                ready += req.getReadyCount()
            } else if (req.isLoading()) {
                anyLoading = true
            }
            i++
        }
        if (ready >= minCount) {
            if (ArmadaManager.debugLogging) {
                PolicyLogger.infoWithRecord(owner, ready.toString() + Strings.decode(""))
            }
            finishSuccess(cache)
        } else if (!anyLoading) {
            onInsufficient(cache)
        } else if (ready > 0) {
            finishPartial(cache)
        }
    }

    /**
     * 发起所有可用的子请求，并启动超时兜底.
     */
    open fun start2(
        context: Context,
        isPreload: Boolean,
        requestType: MtrRqTp,
        data: Map<String, Any>?
    ) {
        // Calls made while the stage is already running are ignored.
        if (!running) {
            running = true
            started = true
            var count = 0
            for (req in items) {
                // A request is skipped, and not counted, if its ad type cannot work, if
                // getSdkVersion returns non-null, or if loading is disabled during a preload.
                if (!req.getAdType().canWork()) continue
                val sdkVersion = req.getSdkVersion()
                if (sdkVersion != null) {
                    if (ArmadaManager.debugLogging) {
                        PolicyLogger.warnWithRecord(owner, req.getRequestKey() + Strings.decode("") + sdkVersion)
                    }
                    continue
                }
                if (isPreload && !req.loadEnabled) {
                    if (ArmadaManager.debugLogging) {
                        PolicyLogger.warnWithRecord(owner, req.getRequestKey() + Strings.decode(""))
                    }
                    continue
                }
                // The listener is attached by a runnable posted to the request's own handler
                // before the request executes.
                count++
                req.getHandler().post(ListenerSetRunnable(req, this))
                req.executeRequest(context, requestType, isPreload, data)
            }
            // Any earlier timeout is removed so that only one is pending.
            handler.removeCallbacks(timeoutTask)
            if (count > 0) {
                handler.postDelayed(timeoutTask, timeoutSeconds * 1000L)
            } else {
                // If no request was started, the stage ends at once and the controller is told,
                // without cache.
                running = false
                manager.onStageFinished(this, false)
            }
        }
    }

    /**
     * 首次出清时记录位置与请求标识，并写入瀑布流报告.
     */
    fun markCurrent(req: AbstractAdRequest, index: Int) {
        // lastIndex and lastTaskName are set even when the report below is skipped.
        if (!reported) {
            reported = true
            lastIndex = index
            lastTaskName = req.getRequestKey()
            if (ArmadaManager.debugLogging) {
                PolicyLogger.errorWithRecord(
                    owner,
                    Strings.decode("") + describeItems() + Strings.decode("")
                )
            }
            // The report is written only while this stage is still registered and the policy is
            // active; it includes the milliseconds elapsed since the policy's startTime and this
            // stage's index.
            val idx = manager.entries.indexOf(this)
            if (idx < 0) {
                return
            }
            val board = manager.policy ?: return
            if (!board.active) {
                return
            }
            val disabledFlag = disabled
            val itemCount = this.size2()
            val chosen = lastIndex
            val name = lastTaskName
            board.putReport(Strings.decode(""), disabledFlag)
            board.putReport(
                Strings.decode(""),
                System.currentTimeMillis() - board.startTime
            )
            board.putReport(Strings.decode(""), idx)
            board.putReport(Strings.decode(""), itemCount)
            board.putReport(Strings.decode(""), chosen)
            board.putReport(Strings.decode(""), name)
        }
    }

    /**
     * 记录当前扫描位置和请求标识.
     */
    fun setCurrent(req: AbstractAdRequest, index: Int) {
        // Overwritten on every call, unlike the first-only values that markCurrent keeps.
        lastKey = req.getRequestKey()
        lastPosition = index
    }

    /**
     * 数量不足时记录日志，停止等待，通知外层调度器.
     */
    fun onInsufficient(cache: Boolean) {
        if (ArmadaManager.debugLogging) {
            PolicyLogger.errorWithRecord(
                owner,
                Strings.decode("") + describeItems() + Strings.decode("")
            )
        }
        // Ends the stage and hands control back to the controller, which decides what follows.
        running = false
        handler.removeCallbacks(timeoutTask)
        manager.onStageFinished(this, cache)
    }

    /**
     * 达标出清：停止等待，直接触发评估.
     */
    fun finishSuccess(cache: Boolean) {
        if (ArmadaManager.debugLogging) {
            PolicyLogger.warnWithRecord(owner, Strings.decode("") + describeItems() + Strings.decode(""))
        }
        // The stage stops even when the evaluate call below is skipped because the stage is no
        // longer registered or the policy is inactive.
        running = false
        handler.removeCallbacks(timeoutTask)
        val idx = manager.entries.indexOf(this)
        if (idx < 0) {
            return
        }
        val board = manager.policy ?: return
        if (!board.active) {
            return
        }
        manager.evaluate(cache)
    }

    /**
     * 部分达标兜底：出清已有的内容，通知就绪.
     */
    fun finishPartial(cache: Boolean) {
        if (ArmadaManager.debugLogging) {
            PolicyLogger.warnWithRecord(owner, Strings.decode("") + describeItems() + Strings.decode(""))
        }
        // A partial result leaves running and the pending timeout in place, so more results or the
        // timeout can still finish the stage.
        val idx = manager.entries.indexOf(this)
        val board = manager.policy
        if (idx >= 0 && board != null && board.active) {
            // A disabled stage outside cache mode notifies only when no enabled stage is still
            // running.
            if (disabled && !cache) {
                var anyActive = false
                for (entry in manager.entries) {
                    if (!entry.disabled && entry.running) {
                        anyActive = true
                        break
                    }
                }
                if (!anyActive) {
                    board.notifyReady()
                }
            } else {
                board.notifyReady()
            }
        }
    }

    /**
     * 检查子请求列表中是否有就绪广告，并更新缓存状态.
     */
    fun tryPickReady(): Boolean {
        // Returns at the first request with ready ads, recording it with setCurrent and a success
        // status. In strict, unforced mode, an earlier request that is loading with no ads stops
        // the scan with a requesting status; otherwise such requests are skipped. When no ads are
        // ready, the cache status is left unchanged and the result is false.
        var i = 0
        val size = items.size
        while (i < size) {
            val req = items[i]
            if (req.isLoading() && req.getReadyCount() == 0) {
                if (strict && !forced) {
                    CacheStateRecorder.cacheStatuses.put(
                        owner.id,
                        CacheStateRecorder.CacheStatus.CACHE_STATUS_REQUESTING
                    )
                    return false
                }
            }
            if (req.getReadyCount() > 0) {
                setCurrent(req, i)
                CacheStateRecorder.cacheStatuses.put(
                    owner.id,
                    CacheStateRecorder.CacheStatus.CACHE_STATUS_SUCCESS
                )
                return true
            }
            i++
        }
        return false
    }

    /**
     * 统计子请求就绪广告总数；严格模式下遇到加载中的请求即停止.
     */
    fun totalCount(): Int {
        // The blocking request's own ready count is added before stopping; for example, ready
        // counts 2, then a loading request with 1, then 3 give 3 in strict unforced mode and 6
        // otherwise.
        var count = 0
        for (req in items) {
            count += req.getReadyCount()
            if (req.isLoading() && strict && !forced) {
                break
            }
        }
        return count
    }

    /**
     * 取消所有子请求及超时兜底.
     */
    fun cancel() {
        // Clearing the listeners stops child callbacks from scheduling further evaluations;
        // started stays set.
        for (req in items) {
            req.setListener(null)
        }
        handler.removeCallbacks(timeoutTask)
        running = false
    }

    fun size2(): Int {
        return items.size
    }

    /**
     * 描述子请求列表，用于日志输出.
     */
    fun describeItems(): String {
        // Appends each request key after a space, in the current order.
        var result = Strings.decode("")
        for (req in items) {
            result = StringUtils.newBuilderPair(result, " ").append(req.getRequestKey()).toString()
        }
        return StringUtils.concatPair("", Strings.normalize(result))
    }

    companion object {
        /**
         * Both fields are set at declaration and again in the init block, which runs after those
         * initializers, so the values from the init block remain.
         */
        @JvmField
        var firstText: String = Strings.decode("")

        @JvmField
        var secondText: String = Strings.decode("")

        init {
            firstText = Strings.decode("")
            secondText = Strings.decode("")
        }
    }
}
