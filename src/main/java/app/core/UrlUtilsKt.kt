/*
 * Resolves the server base URI and values derived from it. `getBaseUri` picks, in order, a debug
 * override from settings, the configured davinci domain unless it is "auto", and finally the
 * region host from RegionLocator. Nothing is cached except the parsed app config on wwkk, so each
 * call rereads the setting. `getCurrentHost` and `getPort` both call `getBaseUri`.
 */
package app.core

import android.net.Uri
import android.text.TextUtils
import app.config.AppConfig
import app.data.AssetUtils
import app.data.RegionProvider
import app.region.RegionLocator
import com.dorvitec.business.wwkk

/**
 * uri with scheme check
 */
internal fun checkAndFixUrlScheme2(uri: String): String {
    return if (!uri.startsWith("http://") && !uri.startsWith("https://")) "https://" + uri else uri
}

/**
 * Get host name of current uri
 */
fun getCurrentHost(): String? {
    // If resolving the base uri throws, the exception is recorded with Crashlytics and the region
    // host is returned instead.
    try {
        // Returns the host as parsed, which is null for a URI without one; only a thrown exception
        // leads to the fallback.
        return getBaseUri().host
    } catch (e: Exception) {
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e)
    }
    return RegionLocator.getServerHostForRegion()
}

/**
 * @return the base uri, with scheme
 */
fun getBaseUri(): Uri {
    var baseUri: Uri? = null
    // A non-empty debug server setting overrides every other source.
    val debugCustom = SettingStore.getInstance(
        wwkk.application
    ).getString("WKBASE_DEBUG_CUSTOM_SERVER", "")
    if (debugCustom != null && debugCustom.isNotEmpty()) {
        val uri = checkAndFixUrlScheme2(debugCustom)
        baseUri = Uri.parse(uri)
    }
    if (baseUri == null) {
        val defaultUri = getDefaultUrl()

        var wkbConfig: AppConfig? = null
        // The config is reparsed from the asset when it is missing or has no package name, and the
        // result is cached on wwkk.
        wkbConfig = if (wwkk.wkbConfig == null || wwkk.wkbConfig!!.packageName == null) {
            val appCoreJson = AssetUtils.readAsset("wkbcj")
            try {
                wwkk.wkbConfig = JsonUtils.fromJson(appCoreJson, AppConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            wwkk.wkbConfig
        } else wwkk.wkbConfig

        val dvConfig = wkbConfig!!.davinci
        if (dvConfig != null && !TextUtils.isEmpty(dvConfig.domain)) {
            // "auto" means no fixed domain, so the region host below is used.
            if ("auto" != dvConfig.domain) {
                val uri2 = checkAndFixUrlScheme2(dvConfig.domain!!)
                baseUri = Uri.parse(uri2)
            }
        }
        if (baseUri == null) {
            val uri = checkAndFixUrlScheme2(defaultUri)
            baseUri = Uri.parse(uri)
        }
    }
    return baseUri!!
}

/**
 * Get logic domain
 */
fun getDefaultUrl(): String {
    try {
        return RegionLocator.getServerHostForRegion()
    } catch (e: IllegalArgumentException) {
        // On IllegalArgumentException a RegionProvider is installed as the locator and the lookup
        // is tried once more; a second failure propagates.
        RegionLocator.serverLocator = RegionProvider()
        return RegionLocator.getServerHostForRegion()
    }
}

fun getPort(isHttps: Boolean): Int {

    val uri = getBaseUri()
    var port = uri.port
    if (port == -1) {
        port = if (isHttps) 443 else 80
    }
    return port
}
