/*
 * Sets up push handling and reports push status to analytics. init builds the preference store and
 * token provider and gives them to the shared OPA config. It then registers the show and click
 * listeners, which call back into this manager, and starts the push channels. It also binds the
 * FCM token. reportEdStatus and reportActStatus record a show or click when push metadata exists,
 * and they always log an analytics event that also flags whether that metadata was present.
 */
package app.activate.provider

import com.google.firebase.iid.FirebaseInstanceId
import com.fenreto.e.ActStatus
import com.fenreto.e.BindType
import com.fenreto.e.Channel
import com.fenreto.e.DataType
import com.fenreto.e.EdStatus
import com.fenreto.s.PushMeta
import com.dorvitec.business.wwkk
import app.activate.core.Activator
import app.activate.core.ActivateCallbacks
import app.analytics.session.AnalyticsTracker
import app.analytics.session.EventKeys
import app.log.LogForwarder
import app.log.LogHub
import app.core2.AppContext
import app.util2.AppUtils
import app.opa.OpaConfig
import app.opa.OpaHelper
import app.opa.PushCallbackAdapter
import app.opa.InfoProviderAdapter
import opa.push.PushManager as PushChannelStarter
import app.push.PushCenter
import app.push.PushDispatcher
import app.push.PushInitTask
import opa.upload.ConfigUploader

class PushManager constructor() {

    companion object {
        /**
         * Double-checked locking: the volatile read lets callers skip the lock once the instance
         * exists, and the second null check inside the lock stops two threads from each creating
         * one.
         */
        @Volatile
        @JvmField
        var instance: PushManager? = null

        /** The shared instance, created on first use. */
        @JvmStatic
        fun getInstance(): PushManager {
            return instance ?: synchronized(this) {
                instance ?: PushManager().also { instance = it }
            }
        }
    }

    var pushConfig: PreferenceStore? = null
    var tokenProvider: ActivateInfoProvider? = null
    /**
     * Read on each shown push by OpaEventListener; when it is non-null and matches a message, that
     * message is not shown.
     */
    var opaHandler: PushFilter? = null
    var initialized: Boolean = false
    /**
     * Read on each clicked push by OpaActionListener, so a resolver set after init still takes
     * effect.
     */
    var eventHandler: PushInfoResolver? = null
    var enabled: Boolean = true

    /**
     * The order matters: the config must hold the token provider and store before the push
     * channels start, and the listeners must be registered before pushes can arrive.
     */
    fun init() {
        pushConfig = PreferenceStore(wwkk.app())
        tokenProvider = ActivateInfoProvider()
        val config = OpaConfig.Holder.instance
        config.tokenProvider = tokenProvider
        config.tokenStore = pushConfig
        // 日志转发器未注册时才加入
        val forwarder = LogForwarder(LogcatLogger.INSTANCE)
        if (!LogHub.listeners.contains(forwarder)) {
            LogHub.listeners.add(forwarder)
        }
        PushDispatcher.registerTypes(arrayOf(DataType.RECOMMEND_ANDROID_PUSH_SCHEMA_V1))
        // Both adapters wrap listeners that hold this manager, so they read opaHandler and
        // eventHandler at the moment each push arrives rather than when init runs.
        PushCenter.Holder.INSTANCE.showHandler = PushCallbackAdapter(OpaEventListener(this))
        PushCenter.Holder.INSTANCE.clickHandler = InfoProviderAdapter(OpaActionListener(this))

        // 初始化和启动推送
        if (OpaConfig.isActive()) {
            if (ConfigUploader.isClientEnabled()) {
                val center = PushCenter.Holder.INSTANCE
                val processName = AppUtils.getProcessName(AppContext.getContext())
                // 推送服务进程中不执行初始化任务
                if (processName == null || !processName.endsWith(":pushservice")) {
                    PushDispatcher.executor.execute(PushInitTask(center))
                }
                if (OpaConfig.isActive()) {
                    PushChannelStarter.startPushes(OpaHelper.defaultListener)
                }
            } else {
                LogHub.info("OpaHelper", "Opa push is not start due to config")
            }
            // The config upload runs whenever OPA is active, even when the client is disabled by
            // config and no push was started.
            ConfigUploader.uploadIfChanged()
        }
        val applicationContext = wwkk.app().applicationContext
        Activator.getInstance(applicationContext)
            .addTokenListener(PushTimelyBinder(this))
        // Only an already activated app reports its token here; otherwise the token listener added
        // above is left to handle it.
        if (ActivateCallbacks.isActivated(wwkk.app())) {
            reportFcmToken(BindType.TIMELY)
        }
    }

    /**
     * If FirebaseApp initialisation throws IllegalStateException, nothing is bound. A null token
     * read from the instance is still passed on to bindToken.
     */
    fun reportFcmToken(type: BindType?) {
        var fireInsId: FirebaseInstanceId? = null
        try {
            com.google.firebase.FirebaseApp.initializeApp(wwkk.app())
            fireInsId = FirebaseInstanceId.getInstance()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        fireInsId?.let {
            var token: String? = it.token
            OpaHelper.bindToken(Channel.FCM, token, null, type)
        }

    }

    /**
     * Example: status S, no info, null meta gives params {status=S.content, hasPushMeta=false},
     * and recordShow is skipped.
     */
    fun reportEdStatus(status: EdStatus, info: EdStatus.Info?, meta: PushMeta?) {
        meta?.apply {
            OpaHelper.recordShow(status, info, meta)
        }

        val params: MutableMap<String, Any> = HashMap()
        val statusContent = status.content
        params["status"] = statusContent
        info?.let {
            val infoContent = info.content
            params["info"] = infoContent
        }
        if (meta == null) {
            params["hasPushMeta"] = false
        } else {
            params["hasPushMeta"] = true
            val batchId = meta.batchId
            params["BatchId"] = batchId
            val custom = meta.custom
            params["Custom"] = custom
            val dataType = meta.dataType
            params["DataType"] = dataType
            val pushChannel = meta.pushChannel
            params["PushChannel"] = pushChannel
            val pushId = meta.pushId
            params["PushId"] = pushId
            val pushSource = meta.pushSource
            params["PushSource"] = pushSource
        }
        // The reporter is created lazily on first use and shared with reportActStatus, with the
        // same double-checked locking on the tracker's companion.
        if (wwkk.reporter == null) {
            var tracker = AnalyticsTracker.instance
            if (tracker == null) {
                synchronized(AnalyticsTracker.Companion) {
                    tracker = AnalyticsTracker.instance
                    if (tracker == null) {
                        tracker = AnalyticsTracker()
                        AnalyticsTracker.instance = tracker
                    }
                }
            }
            wwkk.reporter = tracker
        }

        wwkk.reporter!!.logNamedParams(EventKeys.opaPushShow, params)
    }

    /**
     * Mirrors reportEdStatus, but records a click and logs opaPushClick.
     */
    fun reportActStatus(status: ActStatus, info: ActStatus.Info?, meta: PushMeta?) {
        // The click is recorded only when there is metadata, but the analytics event below is
        // logged either way.
        meta?.apply {
            OpaHelper.recordClick(status, info, meta)
        }
        val params: MutableMap<String, Any> = HashMap()
        val statusContent = status.content
        params["status"] = statusContent
        info?.let {
            val infoContent = info.content
            params["info"] = infoContent
        }
        if (meta == null) {
            params["hasPushMeta"] = false
        } else {
            params["hasPushMeta"] = true
            val batchId = meta.batchId
            params["BatchId"] = batchId
            val custom = meta.custom
            params["Custom"] = custom
            val dataType = meta.dataType
            params["DataType"] = dataType
            val pushChannel = meta.pushChannel
            params["PushChannel"] = pushChannel
            val pushId = meta.pushId
            params["PushId"] = pushId
            val pushSource = meta.pushSource
            params["PushSource"] = pushSource
        }

        if (wwkk.reporter == null) {
            var tracker = AnalyticsTracker.instance
            if (tracker == null) {
                synchronized(AnalyticsTracker.Companion) {
                    tracker = AnalyticsTracker.instance
                    if (tracker == null) {
                        tracker = AnalyticsTracker()
                        AnalyticsTracker.instance = tracker
                    }
                }
            }
            wwkk.reporter = tracker
        }
        wwkk.reporter!!.logNamedParams(EventKeys.opaPushClick, params)

    }

}
