/*
 * Answers the SdkConfig queries from several sources: the application context, a stored setting,
 * bundled asset files parsed as JSON, the region locator and a device-info provider. Parsed asset
 * configs, the provider and the analytics tracker are kept in shared fields on wwkk. Each is
 * loaded or created on first use, so whichever method runs first triggers the load and later calls
 * reuse it. The event and property methods fetch the AnalyticsTracker singleton, cache it in
 * wwkk.reporter, then forward to it. The methods that read these fields create them before use, so
 * no call order is needed among them.
 */
package app.ads.reward

import ad.api.PlacementNameResolver
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import app.analytics.session.AnalyticsTracker
import app.config.AppConfig
import app.config.ChannelInfo
import app.config.StubHost
import app.config3.SdkConfig
import app.core.getVersionCode
import app.core.JsonUtils
import app.core.SettingStore
import app.core.getCurrentHost
import app.data.AssetUtils
import app.data.RegionProvider
import app.region.RegionLocator
import com.dorvitec.business.config.SettingId
import com.dorvitec.business.wwkk

/**
 * Has no constructor state of its own apart from configSource; every other value is read from or
 * written to shared fields on wwkk, so all instances see the same cached configs.
 */
class SdkConfigProvider : SdkConfig {

    /**
     * The version code comes from the application context, not from any asset.
     */
    override fun getVersion(): Int =
        getVersionCode(wwkk.app().applicationContext)
    /**
     * Returns the app's package name, not a locale tag.
     */
    override fun getLocale(): String =
        wwkk.app().packageName
    /**
     * Falls back to an empty string when getCurrentHost returns null.
     */
    override fun getBrand(): String =
        getCurrentHost() ?: ""

    /**
     * Installs a StubHost when no provider is set, so the lookup below has a provider to call.
     * Returns a new empty map when the provider reports no mediation configs, and otherwise
     * returns the provider's map.
     */
    override fun getLevelMap(): HashMap<Int, String> {
        if (wwkk.deviceInfoProvider == null) {
            wwkk.deviceInfoProvider = StubHost()
        }
        if (wwkk.deviceInfoProvider!!.getMediationConfigs() == null) {
            return HashMap()
        }
        if (wwkk.deviceInfoProvider == null) {
            wwkk.deviceInfoProvider = StubHost()
        }
        return wwkk.deviceInfoProvider!!.getMediationConfigs()!!
    }

    override fun getChannel(): String {
            wwkk.app()
            // The value comes from the persisted setting keyed by SettingId.ACTIVATE_TOKEN.
            return SettingStore.getInstance(wwkk.app())
                .getStringById(SettingId.ACTIVATE_TOKEN)
        }

    override fun getPackageName2(): String {
            // The asset is parsed again whenever the cached config is missing or has a null
            // packageName. A parse exception is printed and swallowed, so wwkk.wkbConfig keeps its
            // previous value.
            if (wwkk.wkbConfig == null || wwkk.wkbConfig!!.packageName == null) {
                val json = AssetUtils.readAsset("wkbcj")
                try {
                    wwkk.wkbConfig = JsonUtils.fromJson(json, AppConfig::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Gives an empty string when the trust section or its password is absent.
            return wwkk.wkbConfig!!.trust?.password ?: ""
        }

    override fun getOsVersion(): String {
            if (wwkk.wkbConfig == null || wwkk.wkbConfig!!.packageName == null) {
                val json = AssetUtils.readAsset("wkbcj")
                try {
                    wwkk.wkbConfig = JsonUtils.fromJson(json, AppConfig::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Same lazy load as getPackageName2; gives an empty string when trust or filePath is
            // absent.
            return wwkk.wkbConfig!!.trust?.filePath ?: ""
        }

    /**
     * Returns the channel from the parsed channel asset, cached in wwkk.channelConfig after the
     * first successful parse.
     */
    override fun getUserAgent(): String {
            var dataString: String? = ""
            try {
                if (wwkk.channelConfig == null) {
                    val json = AssetUtils.readAsset("chcj")
                    try {
                        wwkk.channelConfig = JsonUtils.fromJson(
                            json,
                            ChannelInfo::class.java
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // If parsing failed and channelConfig is still null, this !! throws and the outer
                // catch below supplies the default.
                dataString = wwkk.channelConfig!!.channel
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                // Default channel when the channel config cannot be read
                dataString = "000000"
            }
            return dataString!!
        }

    override fun getModel(): String =
        wwkk.getChannelCode()

    /**
     * The params are copied into a mutable map before being handed to logMapEvent.
     */
    override fun logEvent(eventName: String?, params: Map<String, Any>) {
        if (wwkk.reporter == null) {
            // Double-checked locking on AnalyticsTracker means concurrent first calls share one
            // tracker. Caching it in bootstrap.reporter skips the lock on later calls.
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
        wwkk.reporter!!.logMapEvent(eventName, params.toMutableMap())
    }

    /**
     * When eventData is null the event is dropped, and the tracker is not even fetched.
     */
    override fun reportEvent(eventName: String?, eventData: Map<String, Any>?) {
        if (eventData != null) {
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
            wwkk.reporter!!.logParamEvent(eventName, eventData.toMutableMap())
        }
    }

    override fun getDeviceToken(): String {
            // Maps the detected region's ordinal: 1 gives "EU", 2 gives "AP", and 0 or any other
            // ordinal gives "US".
            return when (RegionLocator.detectRegion(true).ordinal) {
                1 -> "EU"
                2 -> "AP"
                else -> "US"
            }
        }

    /**
     * Builds the map in two stages: first the raw asset text under the entry slot's davinciId,
     * then the backup mediation configs.
     */
    override fun getTagMap(): HashMap<Int, String> {
            val map = HashMap<Int, String>()
            val configStr = AssetUtils.readAsset("jrj")
            // The asset stage runs only when the asset read returned text; otherwise the map holds
            // only backup entries.
            if (null != configStr) {
                if (wwkk.wkbConfig == null || wwkk.wkbConfig!!.packageName == null) {
                    val json = AssetUtils.readAsset("wkbcj")
                    try {
                        wwkk.wkbConfig =
                            JsonUtils.fromJson(json, AppConfig::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val slot = wwkk.wkbConfig!!.material?.enter
                if (null != slot) {
                    // For example, with davinciId 5 the whole asset string is stored under key 5.
                    map[slot.davinciId] = configStr
                } else if (wwkk.debugEnabled) {
                    // A missing entry slot is only logged, and only when debugEnabled is set.
                    Log.e("WKBASE", "[Fluyt] config enter in wk_base_config.json")
                }
            }

            if (wwkk.deviceInfoProvider == null) {
                wwkk.deviceInfoProvider = StubHost()
            }
            val backConfig = wwkk.deviceInfoProvider!!.getBackupMediationConfigs()
            if (null != backConfig) {
                // putAll runs after the asset entry, so a backup config with the same key replaces
                // it; with key 5 in both, the backup value is kept.
                map.putAll(backConfig)
                val msg = "[Fluyt] Get backup mediation config : $backConfig"
                if (wwkk.debugEnabled) {
                    Log.i("WKBASE", msg)
                }
            } else {
                if (wwkk.debugEnabled) {
                    Log.w("WKBASE", "[Fluyt] Get null backup mediation config, check IBConfig#getBackupMediationConfigs()")
                }
            }

            val msg = "[Fluyt] Return backup material config : $map"
            if (wwkk.debugEnabled) {
                Log.i("WKBASE", msg)
            }

            return map
        }

    override fun getSessionId(): String {
        // Returns the locator's serverHost field as is.
        return RegionLocator.serverHost
    }

    override fun getVendor(): String {
        var platform: String
        try {
            platform = RegionLocator.getServerHostForRegion()
        } catch (e: IllegalArgumentException) {
            RegionLocator.serverLocator = RegionProvider()
            platform = RegionLocator.getServerHostForRegion()
        }
        if (wwkk.wkbConfig == null || wwkk.wkbConfig!!.packageName == null) {
            val sspUrl = AssetUtils.readAsset("wkbcj")
            try {
                wwkk.wkbConfig = JsonUtils.fromJson(sspUrl, AppConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val config = wwkk.wkbConfig!!.davinci
        // A configured stat URL overrides the region host
        if (null != config && !TextUtils.isEmpty(config.sspStatUrl) && "auto" != config.sspStatUrl) {
            val url = config.sspStatUrl!!
            val finalUrl =
                if (url.startsWith("http://") || url.startsWith("https://")) url else "https://" + url
            val uri = Uri.parse(finalUrl)
            val host = uri.host
            if (!TextUtils.isEmpty(host)) {
                platform = host!!
            }
        }
        return platform
    }

    /**
     * The level is forwarded to the tracker as an integer property named by tag.
     */
    override fun setTagLevel(tag: String, level: Int) {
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
        wwkk.reporter!!.setIntProperty(tag, level)
    }

    override fun getRegion(): String? {
            if (wwkk.wkbConfig == null || wwkk.wkbConfig!!.packageName == null) {
                val json = AssetUtils.readAsset("wkbcj")
                try {
                    wwkk.wkbConfig = JsonUtils.fromJson(json, AppConfig::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Returns trust.pathType, or null when the config has no trust section.
            return if (wwkk.wkbConfig!!.trust != null) wwkk.wkbConfig!!.trust
                ?.pathType else null
        }

    /**
     * Returns true when the config has no trust section; otherwise true only when debugEnabled is
     * set and trust.disableForDebug is true, and false in every other case.
     */
    override fun isDebug(): Boolean {
            if (wwkk.wkbConfig == null || wwkk.wkbConfig!!.packageName == null) {
                val json = AssetUtils.readAsset("wkbcj")
                try {
                    wwkk.wkbConfig =
                        JsonUtils.fromJson(json, AppConfig::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (wwkk.wkbConfig!!.trust == null) return true
            if (wwkk.debugEnabled) {
                if (wwkk.wkbConfig == null || wwkk.wkbConfig!!.packageName == null) {
                    val json = AssetUtils.readAsset("wkbcj")
                    try {
                        wwkk.wkbConfig = JsonUtils.fromJson(
                            json,
                            AppConfig::class.java
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (wwkk.wkbConfig!!.trust!!.disableForDebug) return true
            }
            return false
        }

    override fun getSettings(): PlacementNameResolver {
            // Returns the one ConfigKeyProvider built with this instance, so repeated calls share
            // it.
            return configSource
        }

    override fun isLogEnabled(): Boolean {
        // Always reports logging as off.
        return false
    }

    /**
     * Mirrors wwkk.debugEnabled rather than tracking whether init has run.
     */
    override fun isInitialized(): Boolean =
        wwkk.debugEnabled

    /**
     * appContext is not used; the call only makes sure the shared tracker exists and then calls
     * its init.
     */
    override fun init(appContext: Context?) {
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
        wwkk.reporter!!.init()
    }

    /**
     * Always reports the user as opted out.
     */
    override fun isOptedOut(): Boolean =
        true
    private val configSource: PlacementNameResolver = ConfigKeyProvider()

    class ConfigKeyProvider : PlacementNameResolver {
        // The context is not used; it returns the asset text, which may be null, as the null check
        // in getTagMap allows.
        override fun resolveName(context: Context): String? {
            return AssetUtils.readAsset("fcj")
        }
    }
}
