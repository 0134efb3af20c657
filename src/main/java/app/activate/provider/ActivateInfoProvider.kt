/*
 * Supplies the activation layer's AppInfo values by reading shared state on wwkk: settings,
 * channel and platform configs parsed from assets, the A/B test client, the analytics reporter,
 * the push manager and the region lookup. Configs and singletons are created or parsed on first
 * use and cached on wwkk, so later calls reuse them. Several getters repeat the same
 * lazy-initialization block. Each getter returns whatever its body reads; for example,
 * getNetworkType yields the version code, getAppVersion the channel code and getEnvironment the
 * package name.
 */
package app.activate.provider

import app.abtest.client.ABTestClientImpl
import app.analytics.session.AnalyticsTracker
import app.config.AppConfig
import app.config.ChannelInfo
import app.config.StubHost
import app.config4.AppInfo
import app.core.JsonUtils
import app.core.RegionCodes.RegionNames as RegionTable
import app.core.SettingStore
import app.core.getVersionCode
import app.data.AssetUtils
import app.region.RegionLocator
import com.fenreto.p.TrustMeta
import com.dorvitec.business.config.SettingId
import com.dorvitec.business.locating.Region
import com.dorvitec.business.wwkk

/**
 * 激活信息提供者
 * 提供激活所需的设备信息、配置信息等
 */
class ActivateInfoProvider : AppInfo {

    /**
     * Reads the same setting that Activator overwrites with null when the app version changes.
     */
    override fun getDeviceId(): String? {
        // 从SettingStore获取激活token
        return SettingStore.getInstance(wwkk.getApplication()).getStringById(SettingId.ACTIVATE_TOKEN);
    }

    override fun getChannelId(): String {
        // Any exception while loading falls back to the default code below, including the null
        // dereference after a failed parse.
        val channelCode: String? = try {
            // 确保渠道配置已加载
            if (wwkk.channelConfig == null) {
                // The channel config is read from assets only once; later calls reuse the parsed
                // copy kept on wwkk.
                val config = AssetUtils.readAsset("chcj")
                // A parse failure is only printed and leaves channelConfig null, so the next call
                // reads the asset again.
                try {
                    wwkk.channelConfig =
                        JsonUtils.fromJson(config, ChannelInfo::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // 返回渠道编码
            wwkk.channelConfig!!.channelCode
        } catch (e: Exception) {
            e.printStackTrace()
            "000000"  // 默认渠道
        }
        return channelCode!!
    }

    override fun getBaseUrl(): String? {
        return RegionLocator.getServerHostForRegion()
    }


    /**
     * Shares the ABTestClientImpl singleton through wwkk.abTestClient, so the double-checked
     * lock keeps concurrent first calls from building two clients.
     */
    override fun getAccessToken(): String? {
        // 延迟初始化客户端单例
        if (wwkk.abTestClient == null) {
            var client = ABTestClientImpl.instance
            if (client == null) {
                synchronized(ABTestClientImpl) {
                    client = ABTestClientImpl.instance
                    if (client == null) {
                        client = ABTestClientImpl.instance
                    }
                }
            }
            wwkk.abTestClient = client
        }
        // Returns the device id reported by the A/B test client cached on wwkk.
        // ABTestClientImpl.instance is consulted only while the cached client is null.
        return wwkk.abTestClient!!.getDeviceId()
    }


    override fun trackEvent(
        category: String?,
        event: String?,
        data: Map<String?, Any?>?
    ) {
        // Events with null data are dropped before any reporter is created.
        if (data == null) {
            return
        }

        // 延迟初始化事件上报单例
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
            // The reporter is built once, with double-checked locking on AnalyticsTracker, and
            // cached on wwkk. The event receives a mutable copy of data, so changes made while
            // logging do not reach the caller's map.
            wwkk.reporter = tracker
        }

        // 记录事件（传入数据的可变副本）
        wwkk.reporter!!.logNamedEvent(category, event, data.toMutableMap())
    }


    /**
     * 获取用户ID
     * 从推送管理器的配置中获取用户ID
     *
     * @return 用户ID，默认为空字符串
     */
    override fun getUserId(): String? {
        // 延迟初始化PushManager
        if (wwkk.pushManager == null) {
            var pushManager = PushManager.instance
            if (pushManager == null) {
                synchronized(PushManager) {
                    pushManager = PushManager.instance
                    if (pushManager == null) {
                        pushManager = PushManager()
                        PushManager.instance = pushManager
                    }
                }
            }
            wwkk.pushManager = pushManager
        }
        val manager = wwkk.pushManager
        val pushConfig = manager!!.pushConfig
        // The id comes from the WKBASE_OPA_USER_ID preference. It stays an empty string when there
        // is no push config, no preferences, or a null stored value.
        var userId = ""
        if (pushConfig != null) {
            val prefs = pushConfig.prefs
            val value: String? = if (prefs != null)
                prefs.getString("WKBASE_OPA_USER_ID", "")
            else
                ""
            if (value != null) {
                userId = value
            }
        }
        return userId
    }


    override fun getAppVersion(): String? {
        return wwkk.getChannelCode()
    }

    /**
     * Returns the app's version code as a decimal string.
     */
    override fun getNetworkType(): String? {
        // 返回应用版本号
        return getVersionCode(wwkk.getApplication().applicationContext).toString()
    }

    override fun getTrustMeta(): TrustMeta? {
        // 确保平台配置已加载
        if (wwkk.wkbConfig == null || wwkk.wkbConfig!!.packageName == null) {
            // A null packageName counts as a config not yet loaded, so the asset is parsed again.
            // A failed parse is only printed, and the config stays as it was.
            val cfg = AssetUtils.readAsset("wkbcj")
            try {
                wwkk.wkbConfig =
                    JsonUtils.fromJson(cfg, AppConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 从平台配置中获取信任元数据
        val trustConfig = wwkk.wkbConfig!!.trust
        // Trust metadata is built only when the config has a trust section. Debug builds get null
        // when disableForDebug is set.
        if (trustConfig != null) {
            // 如果是调试模式且调试禁用标志为true，则不返回信任元数据
            if (wwkk.debugEnabled && trustConfig.disableForDebug) {
                return null
            }
            return TrustMeta(
                trustConfig.pathType,
                trustConfig.filePath, trustConfig.password
            )
        }
        return null
    }

    override fun getEnvironment(): String? {
        // 返回包名
        return wwkk.getApplication().getPackageName()
    }

    /**
     * StubHost is created on first use and then cached on wwkk, so every call reads the same
     * instance.
     */
    override fun isDebugMode(): Boolean {
        // 延迟初始化StubHost
        if (wwkk.deviceInfoProvider == null) {
            wwkk.deviceInfoProvider = StubHost()
        }
        // 返回调试模式状态
        return wwkk.deviceInfoProvider!!.isEnabled()
    }

    override fun getRegion(): String? {
        // 延迟初始化PushManager
        if (wwkk.pushManager == null) {
            var pushManager = PushManager.instance
            if (pushManager == null) {
                synchronized(PushManager) {
                    pushManager = PushManager.instance
                    if (pushManager == null) {
                        pushManager = PushManager()
                        PushManager.instance = pushManager
                    }
                }
            }
            wwkk.pushManager = pushManager
        }
        // Returns "us" directly only when the push manager is initialized and the detected region
        // is US. In every other case, including US before initialization, the value is looked up
        // in the region table by the detected region's code.
        return if (wwkk.pushManager!!.initialized && RegionLocator.detectRegion(true) == Region.US) {
            // 美国区域直接返回us
            "us"
        } else {
            // 使用区域表获取对应区域的值
            RegionTable.names[RegionLocator.detectRegion(true)!!.region]
        }
    }


    override fun getStringOrDefault(key: String, defaultValue: String): String? {
        // 特殊处理是否拉取OPA的开关
        var defaultValue = defaultValue
        // Only opa_enable_pull replaces the caller's default, using the platform config's opa
        // value as text. For example, a default of "false" with opa true becomes "true" before the
        // A/B client is asked for the key.
        if ("opa_enable_pull" == key) {
            // 确保平台配置已加载
            if (wwkk.wkbConfig == null ||
                wwkk.wkbConfig!!.packageName == null
            ) {
                val cfg = AssetUtils.readAsset("wkbcj")
                try {
                    wwkk.wkbConfig =
                        JsonUtils.fromJson(cfg, AppConfig::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // 从平台配置获取OPA开关值
            defaultValue = wwkk.wkbConfig!!.opa.value.toString()
        }

        // 延迟初始化客户端单例
        if (wwkk.abTestClient == null) {
            var client = ABTestClientImpl.instance
            if (client == null) {
                synchronized(ABTestClientImpl) {
                    client = ABTestClientImpl.instance
                    if (client == null) {
                        client = ABTestClientImpl.instance
                    }
                }
            }
            wwkk.abTestClient = client
        }
        // 获取配置值
        return wwkk.abTestClient!!.get(key, defaultValue)
    }


    override fun getPackageName(): String? {
        // Returns this same literal on every call, independent of the installed package.
        return "2.2.3"
    }


}
