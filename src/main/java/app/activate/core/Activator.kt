/*
 * Runs device activation as a process-wide singleton. Construction checks whether the app version
 * changed since the last activation; if so, it moves the existing token into the old-token setting
 * and clears the current one. It then starts a background handler thread and wires the shared
 * ActivateClient once. activate() posts work to that thread, which picks a new or upgrade
 * activation from whether an old token exists. That work logs the request, seeds the client
 * preferences with the old token on upgrade and notifies the service. Tokens reach callers through
 * dispatchToken, which fans a token out to the listeners registered with addTokenListener.
 */
package app.activate.core

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import app.activate.ActivateClient
import app.activate.ActivateListener
import app.activate.ActivateProcessor
import app.activate.PreferencesHolder
import app.analytics.session.AnalyticsTracker
import app.analytics.session.EventKeys
import app.config.StubHost
import app.core.SettingStore
import app.core.getVersionCode
import com.dorvitec.business.config.SettingId
import com.dorvitec.business.wwkk

/**
 * 激活服务管理器
 * 负责管理设备激活流程，包括token处理、状态追踪和回调管理
 * 使用单例模式，确保全局唯一的激活管理实例
 */
class Activator private constructor(context: Context) {
    /**
     * 上下文对象
     * 存储应用上下文，用于访问系统服务
     */
    val context = context.applicationContext

    /**
     * 工作线程的Handler
     * 用于在后台线程执行激活操作
     */
    var handler: Handler? = null

    /**
     * 激活上下文对象
     */
    private var assist: ContextBase? = null

    /**
     * 标识当前是否处于激活流程中
     * 用于避免重复触发激活操作
     */
    @Volatile
    @JvmField
    var activating = false

    /**
     * 激活开始时间
     * 记录激活流程开始的时间戳
     */
    var activateStartTime: Long = 0

    /**
     * 令牌监听器列表
     * 存储所有等待令牌更新的监听器
     */
    private val tokenListeners: MutableList<OnTokenAvailable?> =
        ArrayList<OnTokenAvailable?>()

    /**
     * 客户端回调实现类
     * 处理激活结果的回调逻辑
     */
    private val activateListener: ActivateListener =
        Activator2(this)

    var activatorTask: Runnable = FlagResetter(this)

    init {
        // 获取当前版本号
        val version = getVersionCode(this.context)
        // 获取上一次激活的版本号
        val setting = SettingStore.getInstance(this.context)
        val keyName = setting.getBaseKey(SettingId.LAST_ACTIVATE_VERSION)
        // Last activated version is 0 when the base key is null, the stored int when the setting
        // exists, and otherwise the resource default for that key, or 0 if there is none. A result
        // of 0 means no earlier activation and suppresses the upgrade branch below.
        val lastVersion: Int = if (keyName != null) {
            if (setting.hasSetting(keyName)) {
                setting.getInt(keyName, 0)
            } else {
                val value = setting.getResourceValue(wwkk.getApplication(), keyName)
                if (value != null) value as Int else 0
            }
        } else {
            0
        }

        // 如果是版本升级，清除旧的token
        if (lastVersion != 0 && version != lastVersion) {
            // An upgrade needs a recorded previous version that differs from the current one, e.g.
            // last 41 and current 42. A first install (last 0) or an unchanged version skips the
            // token migration. The provider is created lazily only to read the device id.
            if (wwkk.deviceInfoProvider == null) wwkk.deviceInfoProvider =
                StubHost()
            val deviceId = wwkk.deviceInfoProvider!!.getUserIdValue()
            // 解析旧的token
            val authToken = parseAuthToken(deviceId)
            // parseAuthToken returns the whole device id when no auth_token pair is present, so
            // this branch saves a value for any non-empty id. The ACTIVATE_TOKEN fallback runs
            // only when the id is empty or is nothing but quotes. After either path the current
            // token is overwritten with null, so the next activate() sees ACTIVATE_OLD_TOKEN and
            // runs as an upgrade.
            if (!TextUtils.isEmpty(authToken)) {
                SettingStore.getInstance(this.context)
                    .saveString(SettingId.ACTIVATE_OLD_TOKEN, authToken)
            } else {
                // 如果解析结果为空，尝试从SP中获取token
                val token: String? = SettingStore.getInstance(this.context)
                    .getStringById(SettingId.ACTIVATE_TOKEN)
                if (!TextUtils.isEmpty(token)) {
                    SettingStore.getInstance(wwkk.getApplication())
                        .saveString(SettingId.ACTIVATE_OLD_TOKEN, token)
                }
            }
            // 清除当前token
            SettingStore.getInstance(wwkk.getApplication())
                .saveString(SettingId.ACTIVATE_TOKEN, null)
        }

        // 初始化工作线程和上下文
        val mContext: Context = this.context
        // Dedicated looper thread named activator: every activate() run is posted here, so runs
        // execute one after another off the caller's thread.
        val ht = HandlerThread("activator")
        ht.start()
        handler = Handler(ht.getLooper())
        this.assist = ContextBase(mContext)

        // 获取激活客户端实例并初始化
        val client = ActivateClient.getInstance()
        val assist = this.assist
        if (assist == null) {
            throw IllegalArgumentException("initialize with null assist")
        }
        // ActivateClient is shared, so only the first initializer sets its helper and its
        // processor, which reports results to activateListener. It also sets the cloud preferences
        // that activate() later writes the upgrade token into. A later initializer only logs in
        // debug builds.
        if (client.helper != null) {
            if (wwkk.debugEnabled) {
                Log.w("Activate", "activateClient has been initialized")
            }
        } else {
            client.helper = assist
            client.processor = ActivateProcessor(assist.context, activateListener)
            PreferencesHolder.getInstance().preferences =
                assist.context.getSharedPreferences("cloud", Context.MODE_PRIVATE)
        }
    }

    /**
     * 开始激活流程
     * 在后台线程中执行激活操作，包括token检查和通知
     */
    @Synchronized
    fun activate() {
        // 如果已经在激活流程中，直接返回
        if (activating) {
            if (wwkk.debugEnabled) Log.e("WKBASE", "Activator->activate isActivating return")
            return
        }
        // The flag is checked and set under this object's lock, so concurrent callers post at most
        // one run. Nothing in this method clears it, so further calls return early until it is
        // reset elsewhere.
        activating = true

        handler!!.post(object : Runnable {
            override fun run() {
                // 记录激活开始时间
                activateStartTime = SystemClock.elapsedRealtime()
                if (wwkk.debugEnabled) {
                    Log.e("WKBASE", "Activator->activate start")
                }

                // 检查是否需要升级激活：0为新激活，1为升级激活
                val activateType = if (!TextUtils.isEmpty(
                        SettingStore.getInstance(this@Activator.context)
                            .getStringById(SettingId.ACTIVATE_OLD_TOKEN)
                    )
                ) 1 else 0

                // 新激活
                if (activateType == 0) {
                    // Type 1 (upgrade) applies when init or an earlier run left a non-empty
                    // ACTIVATE_OLD_TOKEN; otherwise type 0 (new). The reporter is created lazily
                    // with double-checked locking on AnalyticsTracker, so concurrent first uses
                    // share one tracker cached on wwkk.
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
                    wwkk.reporter!!.logPairEvent(
                        EventKeys.activateRequest,
                        "new"
                    )
                } else if (activateType == 1) {
                    // 更新激活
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
                    wwkk.reporter!!.logPairEvent(
                        EventKeys.activateRequest,
                        "upgrade"
                    )
                }
                // 更新客户端的旧token
                if (activateType != 0) {
                    val oldToken: String? = SettingStore.getInstance(
                        this@Activator.context
                    ).getStringById(SettingId.ACTIVATE_OLD_TOKEN)
                    // The service notification below runs for both types with the same
                    // activateType, whether or not the token preference was written.
                    val client = ActivateClient.getInstance()
                    // The stored value carries a prefix, e.g. old token abc is saved as
                    // auth_token=abc under the token key.
                    val tokenValue = "auth_token=" + oldToken
                    // The value is written only when the client reports ready and
                    // PreferencesHolder has preferences set. apply() saves asynchronously, so the
                    // write may still be pending when notifyService runs.
                    if (client.isReady()) {
                        val prefs = PreferencesHolder.getInstance().preferences
                        if (prefs != null) {
                            val editor = prefs.edit()
                            editor.putString("token", tokenValue)
                            editor.apply()
                        }
                    }
                }
                // 通知服务
                ActivateClient.getInstance()
                    .notifyService(this@Activator.context, activateType)
            }
        })
    }

    /**
     * 分发激活结果到所有监听器
     *
     * @param changeDetail 激活成功后的token
     */
    public fun dispatchToken(changeDetail: String) {
        // 复制监听器列表
        val listeners = synchronized<Array<OnTokenAvailable?>?>(
            this.tokenListeners
        ) {
            // The list is snapshotted under the lock and the callbacks run unlocked, so a listener
            // may add or remove listeners during dispatch without affecting this pass. An empty
            // list yields null, and nothing is dispatched.
            if (this.tokenListeners.size > 0) tokenListeners.toTypedArray<OnTokenAvailable?>() else null
        }
        // 分发激活结果
        if (listeners != null) {
            // Entries are non-null because addTokenListener rejects null, which is what lets this
            // cast hold.
            for (listener in listeners) {
                (listener as OnTokenAvailable).onTokenAvailable(changeDetail)
            }
        }
    }

    /**
     * 解析认证token
     *
     * @param deviceId 包含token的字符串
     * @return 解析后的token值
     */
    fun parseAuthToken(deviceId: String?): String {
        // Null or empty input gives an empty string, which init treats as having no token.
        if (TextUtils.isEmpty(deviceId)) return ""
        val token = ";"
        // 按分号拆分，并去掉末尾的空串
        val tokens: Array<String> =
            Regex(token).split(deviceId!!, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
        // The default result is the entire input, so a string with no auth_token pair is returned
        // whole, with its quotes removed.
        var retToken: String = deviceId
        for (sub in tokens) {
            // Splits on the first '=' only, keeping '=' inside values. A pair with an empty value
            // such as auth_token= drops to one element and is skipped.
            val sub_toke: Array<String> =
                Regex("=").split(sub, 2).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (sub_toke.size > 1) {
                val key = sub_toke[0].trim { it <= ' ' }
                val `val` = sub_toke[1].trim { it <= ' ' }
                // Keys and values are trimmed, and the first auth_token wins. Example: uid=7;
                // auth_token="ab=c" splits into uid=7 and auth_token="ab=c"; the second pair
                // matches with value "ab=c", and quote removal returns ab=c.
                if ("auth_token" == key) {
                    retToken = `val`
                    break
                }
            }
        }
        return retToken.replace("\"", "")
    }

    /**
     * 添加token监听器
     *
     * @param listener 要添加的监听器，为null则不执行任何操作
     */
    public fun addTokenListener(listener: OnTokenAvailable?) {
        synchronized(this.tokenListeners) {
            // Null is ignored and an equal listener is added only once, so each registered
            // listener gets one callback per dispatch.
            if (listener != null && !this.tokenListeners.contains(listener)) {
                this.tokenListeners.add(listener)
            }
        }
    }

    /**
     * 移除token监听器
     *
     * @param listener 要移除的监听器
     */
    public fun removeTokenListener(listener: OnTokenAvailable?) {
        // Removes one matching entry; an absent or null listener leaves the list unchanged.
        synchronized(this.tokenListeners) { this.tokenListeners.remove(listener) }
    }

    /**
     * Token监听接口
     * 用于接收激活token更新的回调
     */
    interface OnTokenAvailable {
        /**
         * Token可用回调方法
         *
         * @param deviceId 激活服务返回的token
         */
        fun onTokenAvailable(deviceId: String?)
    }

    /**
     * Activator的工厂
     * 实现单例模式
     */
    companion object Factory {
        /**
         * 单例实例
         */
        @Volatile
        private var instance: Activator? = null

        public var debugEnabled = false

        /** Set once the first activation result has arrived in this process. */
        @Volatile
        var isActivateComplete = false

        /**
         * 获取Activator的单例实例
         *
         * @param context 上下文对象
         * @return Activator的单例实例
         */
        public fun getInstance(context: Context): Activator {
            // Double-checked locking on the volatile field means only the first call builds the
            // instance, so the context passed to later calls is ignored. The stored context is
            // always the application context.
            var _instance = instance
            if (_instance == null) {
                synchronized(this) {
                    // 双重检查锁定
                    _instance = instance
                    if (_instance == null) {
                        _instance = Activator(context)
                        instance = _instance
                    }
                }
            }
            return _instance!!
        }
    }
}
