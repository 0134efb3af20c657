/*
 * Singleton that forwards each tracking call to a delegate: session start and stop, node creation,
 * page and impression events, and ads each go to their own recorder. It maps page ids to generated
 * page names and remembers the most recently created node, whose title and type accompany load and
 * reward reports. Close, error and node creation first flush EventDispatcher.
 */
package app.ad.event

import android.util.Log
import app.debug.log.LogModule
import app.tracer2.Tracer
import app.tracer2.TrackerListener
import app.ad.trace.AdLog
import app.ad.model.LinkedRecord
import app.util2.AppUtils
import com.fenreto.buildinfo.Pas

/**
 * 埋点逻辑实现
 * 拆分逻辑到多个接口，各自实现，实现协议解耦
 */
class TracerImpl private constructor() : NodeFactory, EventCallback, Lifecycle2,
    TrackerListener {
    ///  app启动状态管理
    val sessionState: Lifecycle2 = SessionTracker()

    ///  页面链路埋点
    val pageSender: NodeFactory = ChainedNodeFactory()
    /**
     * Page id mapped to the name generated in trackLoad. An id that was never loaded yields null,
     * which is passed on as-is.
     */
    val pageSessions = HashMap<String, String>()

    ///  曝光、点击等事件埋点
    val eventSender: EventCallback = TraceEventRecorder()
    var currentNode: LinkedRecord? = null
    var currentPageId: String? = null

    ///  广告埋点
    val adSender: TrackerListener = AdEventRecorder()

    override fun start() {
        sessionState.start()
    }

    override fun stop() {
        sessionState.stop()
    }

    override fun trackAd(ad: Pas.Ad, id: String, valStr: String, tagetId: String, ext: String?) {
        AdLog.log(Log.WARN, "Tracer", "click ad: $id")
        // ext is not forwarded; the last argument is the generated name of the most recently
        // loaded page.
        adSender.trackAd(ad, id, valStr, tagetId, pageSessions[currentPageId])
    }

    override fun trackEvent(src: String) {
        AdLog.log(Log.WARN, "Tracer", "click cos: $src")

        ///  填充点击事件的API调用来源
        val orign = Tracer.getInstance().launchType
        // Fills missing origins the same way EventDispatcher.fillOrigins does, before the flag is
        // set and the event is recorded.
        var p = EventDispatcher.head
        while (p != null) {
            if (p.origin == null) p.origin = orign
            p = p.next
        }
        Tracer.getInstance().pushNotification = true
        ///  埋点
        adSender.trackEvent(src)
    }

    override fun trackLoad(node: String, adId: String?, valueStr: String?, tagetId: String?) {
        LogModule.Holder.instance.addLog("PAGE_SHOW: $node")
        val sessionId = AppUtils.generatePageName()
        currentPageId = node
        // Loading the same id again replaces its stored name.
        pageSessions[node] = sessionId
        eventSender.trackLoad(node, currentNode?.title, currentNode?.type, sessionId)
    }

    override fun trackImpression(src: String) {
        eventSender.trackImpression(src)
    }

    override fun trackSkip(src: String) {
        eventSender.trackSkip(src)
    }

    override fun trackClose(src: String?) {
        // src is unused; the recorder receives the page name returned by flushing with
        // SESSION_PAUSE.
        eventSender.trackClose(EventDispatcher.flush(Pas.Event.SESSION_PAUSE))
    }

    override fun trackReward(vo: String, node: String?, id: String?, ext: String?) {
        LogModule.Holder.instance.addLog("PAGE_HIDE: $vo")
        eventSender.trackReward(vo, currentNode?.title, currentNode?.type, pageSessions[vo])
    }

    override fun createNode(id: String, timestamp: Long, idx: Long, type: String?, pas: Pas.Page): LinkedRecord {
        val record = pageSender.createNode(id, timestamp, idx, pageSessions[id], pas)
        currentNode = record
        // Flushes after currentNode is updated; the returned page name is discarded.
        EventDispatcher.flush(Pas.Event.PAGE_HIDE)
        return record
    }

    override fun trackError(src: String?) {
        eventSender.trackError(EventDispatcher.flush(Pas.Event.SESSION_END))
    }

    companion object Singleton2 {
        @Volatile
        private var instance: TracerImpl? = null

        @JvmStatic
        fun getInstance(): TracerImpl = instance ?: synchronized(this) {
            instance ?: TracerImpl().also { instance = it }
        }
    }
}
