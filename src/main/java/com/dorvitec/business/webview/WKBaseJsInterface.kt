/*
 * Exposes app, device, network, settings, A/B test and analytics data to WebView JavaScript
 * through @JavascriptInterface methods, which page scripts call by name on the injected object.
 * Most methods read from the Context or system services and return primitives or JSON strings,
 * because those are the values the bridge passes. The A/B client, event tracker and URL launcher
 * are fetched lazily and cached in wwkk fields, so all instances share them. Bridge calls arrive
 * on a WebView background thread, so that lazy setup can run concurrently.
 */
package com.dorvitec.business.webview

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.widget.Toast
import com.safedk.android.utils.Logger
import com.dorvitec.business.config.SettingId
import com.dorvitec.business.wwkk
import app.browser.CustomTabLauncher
import app.browser.UrlLauncher
import app.config.ChannelInfo
import app.data.AssetUtils
import app.region.RegionLocator
import app.abtest.client.ABTestClientImpl
import app.analytics.session.AnalyticsTracker
import app.analytics.session.EventTracker
import app.core.JsonUtils
import app.core.SettingStore
import org.json.JSONException
import org.json.JSONObject

/**
 * mContext supplies resources, package data and system services for most calls. Several methods
 * instead use the application returned by wwkk.getApplication().
 */
class WKBaseJsInterface(private val mContext: Context) {
    companion object {
        // Starts the activity only when an intent is present
        @JvmStatic
        fun startActivityIfNotNull(context: Context, intent: Intent?) {
            // The fixed debug marker is logged before the null check, so it appears even when
            // nothing is launched.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            // A null intent is normal here, for example when getLaunchIntentForPackage finds no
            // launcher activity.
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }

    // Lazily creates the shared A/B test client
    private fun abTestClient(): ABTestClientImpl {
        // The result is cached in wwkk, so later calls return the same client without consulting
        // ABTestClientImpl again.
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
        return wwkk.abTestClient!!
    }

    // Lazily creates the shared event reporter
    private fun eventReporter(): EventTracker {
        if (wwkk.reporter == null) {
            // Double-checked creation: the instance is re-read under the companion lock, so two
            // bridge threads racing here build only one AnalyticsTracker. That tracker is stored
            // on the companion and in wwkk.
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
        return wwkk.reporter!!
    }

    // Lazily creates the shared tab opener
    private fun tabOpener(): UrlLauncher {
        // Uses the same double-checked pattern as eventReporter, so one CustomTabLauncher is
        // shared through its companion and wwkk.
        if (wwkk.urlLauncher == null) {
            var launcher = CustomTabLauncher.instance
            if (launcher == null) {
                synchronized(CustomTabLauncher) {
                    launcher = CustomTabLauncher.instance
                    if (launcher == null) {
                        launcher = CustomTabLauncher()
                        CustomTabLauncher.instance = launcher
                    }
                }
            }
            wwkk.urlLauncher = launcher
        }
        return wwkk.urlLauncher!!
    }

    @JavascriptInterface
    fun getAppVersion(): Int {
        // The page receives -1 when the package lookup fails, which sets a failed lookup apart
        // from a real version code.
        var versionCode = -1
        try {
            versionCode = mContext.packageManager.getPackageInfo(
                getPackageName(),
                0
            ).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionCode
    }

    @JavascriptInterface
    fun getAppName(): String {
        // Reads the label through its resource id, so the name follows the current locale's string
        // resources.
        return mContext.getString(mContext.applicationInfo.labelRes)
    }

    @Suppress("unused")
    @JavascriptInterface
    fun getKey(key: String?): String {
        // The "" default and the ?: fallback mean the page gets an empty string, not null, when
        // nothing is stored.
        return SettingStore.getInstance(wwkk.getApplication()).getString(key, "") ?: ""
    }

    @Suppress("unused")
    @JavascriptInterface
    fun setKey(key: String?, value: String?) {
        // Uses the same application-scoped SettingStore instance that getKey reads from.
        SettingStore.getInstance(wwkk.getApplication())
            .putString2(key, value)
    }

    @JavascriptInterface
    fun showToast(message: String?) {
        Toast.makeText(
            mContext, message,
            Toast.LENGTH_SHORT
        ).show()
    }

    @JavascriptInterface
    fun getLocaleString(): String {
        // Returns Locale.toString of the configuration locale, such as "en_US". It returns an
        // empty string when resources or the locale are unavailable.
        var localeString = ""
        val r = mContext.resources
        if (r != null) {
            val configuration = r.configuration
            if (configuration != null && configuration.locale != null) {
                localeString = configuration.locale.toString()
            }
        }
        return localeString
    }

    @JavascriptInterface
    fun getCountryCode(): String {
        val r = mContext.resources
        var countryCode = ""
        if (r != null) {
            // Returns only the country part, for example "US" for en_US. A locale without a
            // country gives an empty string.
            countryCode = r.configuration.locale.country
        }
        return countryCode
    }

    @JavascriptInterface
    @JvmOverloads
    fun getNativeString(key: String?, defPackage: String? = getPackageName()): String {
        return try {
            mContext.resources.getString(
                mContext.resources.getIdentifier(
                    key, "string", defPackage
                )
            )
        } catch (e: Resources.NotFoundException) {
            ""
        }
    }

    @JavascriptInterface
    fun launchApp(packageName: String): Boolean {
        var result = false
        if (mContext == null) return false
        // The intent is null when the package is not installed or has no launcher activity. In
        // that case startActivityIfNotNull does nothing and result stays false.
        val intent = mContext.packageManager.getLaunchIntentForPackage(
            packageName
        )
        try {
            startActivityIfNotNull(mContext, intent)
            // result is set only after startActivity returns, so an exception during the launch
            // leaves it false.
            result = intent != null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    @JavascriptInterface
    fun starToGooglePlay(uri: String?) {
        try {
            val context = wwkk.getApplication()
            val packageManager = context.packageManager
            val intent = Intent(
                Intent.ACTION_VIEW
            )
            // NEW_TASK is required because the launch uses the application context, not an
            // Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.data =
                Uri.parse(
                    uri
                )
            if (intent.resolveActivity(packageManager) != null) { //可以接收
                val activityList = packageManager.queryIntentActivities(
                    intent, PackageManager.MATCH_DEFAULT_ONLY
                )
                context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                var isGp = false
                // Scans every activity that can handle the URI. If "com.android.vending" is among
                // them, the intent is pinned to that package so it opens there without a chooser;
                // otherwise the system's default handling decides.
                for (resolveInfo in activityList) {
                    val packageName = resolveInfo.activityInfo.packageName
                    if ((packageName == "com.android.vending")
                    ) {
                        isGp = true
                        break
                    }
                }
                if (isGp) {
                    intent.setPackage(
                        "com.android.vending"
                    )
                }
                startActivityIfNotNull(context, intent)
            } else {
                // Nothing resolved on the first check, so the launch happens only if this second
                // resolution finds a handler.
                intent.data =
                    Uri.parse(
                        uri
                    )
                if (intent.resolveActivity(packageManager) != null) { //可以接收
                    startActivityIfNotNull(context, intent)
                }
            }
        } catch (e: Exception) {
            // Any failure, such as a null or malformed uri or ActivityNotFoundException, is logged
            // and the call returns with no effect.
            e.printStackTrace()
        }
    }

    @Suppress("unused")
    @JavascriptInterface
    fun getDeviceInfo(): String {
        // Builds a flat JSON object of Build fields with a nested VERSION object, for example
        // {"MODEL":"…","VERSION":{"SDK_INT":33,…}}, and returns it as a string.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("ID", Build.ID)
            jsonObject.put("DISPLAY", Build.DISPLAY)
            jsonObject.put("PRODUCT", Build.PRODUCT)
            jsonObject.put("DEVICE", Build.DEVICE)
            jsonObject.put("BOARD", Build.BOARD)
            jsonObject.put("CPU_ABI", Build.CPU_ABI)
            jsonObject.put("MANUFACTURER", Build.MANUFACTURER)
            jsonObject.put("BRAND", Build.BRAND)
            jsonObject.put("MODEL", Build.MODEL)
            jsonObject.put("TYPE", Build.TYPE)
            jsonObject.put("USER", Build.USER)
            jsonObject.put("HOST", Build.HOST)
            jsonObject.put("TIME", Build.TIME)
            val version = JSONObject()
            version.put("SDK_INT", Build.VERSION.SDK_INT)
            version.put("INCREMENTAL", Build.VERSION.INCREMENTAL)
            version.put("RELEASE", Build.VERSION.RELEASE)
            version.put("CODENAME", Build.VERSION.CODENAME)
            jsonObject.put("VERSION", version)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject.toString()
    }

    @JavascriptInterface
    fun getPlatform(): String {
        return "android"
    }

    @Suppress("unused")
    @JavascriptInterface
    fun belongsToExperiment(experimentName: String?): Boolean {
        val client = abTestClient()
        // A null name returns false without calling hasKey.
        return client.hasKey(experimentName ?: return false)
    }

    @Suppress("unused")
    @JavascriptInterface
    fun getExperimentMark(): String {
        val client = abTestClient()
        return client.getDeviceId()
    }

    @Suppress("unused")
    @JavascriptInterface
    fun getDisplayMetrics(): String {
        val de = JSONObject()
        try {
            // The DENSITY_* entries are fixed dpi values sent next to densityDpi so scripts can
            // compare them. For example, densityDpi 480 is three times DENSITY_DEFAULT 160.
            de.put("DENSITY_LOW", 120)
            de.put("DENSITY_MEDIUM", 160)
            de.put("DENSITY_HIGH", 240)
            de.put("DENSITY_XHIGH", 320)
            de.put("DENSITY_DEFAULT", 160)
            var objectName = mContext.resources.displayMetrics
            de.put("widthPixels", objectName.widthPixels)
            de.put("heightPixels", objectName.heightPixels)
            de.put("density", objectName.density.toDouble())
            de.put("densityDpi", objectName.densityDpi)
            de.put("scaledDensity", objectName.scaledDensity.toDouble())
            de.put("xdpi", objectName.xdpi.toDouble())
            de.put("ydpi", objectName.ydpi.toDouble())
            de.put("scaledDensity", objectName.scaledDensity.toDouble())
            de.put("scaledDensity", objectName.scaledDensity.toDouble())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return de.toString()
    }

    @JavascriptInterface
    fun getMncNetwork(): String {
        val tm =
            mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Returns the registered operator's numeric MCC followed by its MNC, or an empty string
        // when the device is not registered.
        return tm.networkOperator
    }

    @JavascriptInterface
    fun isWifi(): Boolean {
        val app = wwkk.getApplication()
        var result = false
        // Every failure path, including the service cast and reading activeNetworkInfo, ends in
        // false. The page sees true only when the active network is TYPE_WIFI.
        val info = try {
            val manager: ConnectivityManager?
            manager = try {
                app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            } catch (e: IllegalArgumentException) {
                return false
            }
            manager?.activeNetworkInfo
        } catch (e: Exception) {
            return false
        }
        if (info != null) {
            result = info.type == ConnectivityManager.TYPE_WIFI
        }

        return result
    }

    @JavascriptInterface
    fun getNetworkType(): String? {
        val app = wwkk.getApplication()
        val manager =
            try {
                app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            } catch (ignore: IllegalArgumentException) {
                return null
            }
        val info = try {
            manager.activeNetworkInfo ?: return null
        } catch (ignore: Exception) {
            return null
        }
        // Returns the active network's type name, such as "WIFI" or "MOBILE", or null when there
        // is no connection or the lookup fails.
        return info.typeName
    }

    @JavascriptInterface
    fun getCDNServerAddress(): String {
        return RegionLocator.serverHost
    }

    @JavascriptInterface
    fun getServerAddress(): String {
        return RegionLocator.getServerHostForRegion()
    }

    @JavascriptInterface
    fun getRegion(): String {
        return RegionLocator.detectRegion(true).name
    }

    @JavascriptInterface
    fun getChannelCode(): String {
        val channel = try {
            // The channel config is parsed once from the "chcj" asset and cached in wwkk. If
            // reading or parsing fails, it stays null, the !! throws inside the outer try,
            // "000000" is returned, and the next call tries again.
            if (wwkk.channelConfig == null) {
                val assetString = AssetUtils.readAsset("chcj")
                try {
                    wwkk.channelConfig =
                        JsonUtils.fromJson(assetString, ChannelInfo::class.java)
                } catch (ignored: Exception) {
                    ignored.printStackTrace()
                }
            }
            wwkk.channelConfig!!.channel
        } catch (e: Exception) {
            e.printStackTrace()
            "000000"
        }
        return channel!!
    }

    @JavascriptInterface
    fun getIdentifier(): String {
        return app.core.getDeviceId(mContext)
    }

    @Suppress("unused")
    @JavascriptInterface
    fun openInNewTab(url: String) {
        // Opens the URL through the shared launcher from tabOpener rather than loading it in this
        // WebView.
        tabOpener().open(url)
    }

    @Suppress("unused")
    @JavascriptInterface
    fun getParamStringValue(paramName: String, defaultValue: String): String {
        val client = abTestClient()
        return client.get(paramName, defaultValue)
    }

    @Suppress("unused")
    @JavascriptInterface
    fun triggerDiversion(div: String) {
        val client = abTestClient()
        client.remove(div)
    }

    @JavascriptInterface
    fun getPackageName(): String {
        return mContext.packageName
    }

    @Suppress("unused")
    @JavascriptInterface
    fun record(path: String?, key: String, value: String) {
        // Sends one key/value pair as the event parameters, so record("home", "btn", "ok") logs
        // {btn=ok} under path home. Page scripts choose between the two record overloads by
        // argument count.
        val params: MutableMap<String, Any> = HashMap()
        params[key] = value
        eventReporter()
            .logNamedParams(path, params)
    }

    @Suppress("unused")
    @JavascriptInterface
    fun record(path: String?, value: String) {
        val reporter = eventReporter()
        val parameters: MutableMap<String, Any> = HashMap()
        // Each top-level key of a JSON object becomes a parameter, so {"a":1,"b":"x"} logs a=1 and
        // b=x. Text that is not a JSON object is logged whole under "record", and an empty value
        // logs the event with no parameters.
        if (!TextUtils.isEmpty(value)) {
            try {
                val jsonObject = JSONObject(value)
                val iterator = jsonObject.keys()
                while (iterator.hasNext()) {
                    val obj = iterator.next()
                    val jsonValue = jsonObject[obj]
                    parameters[obj] = jsonValue
                }
            } catch (e: JSONException) {
                parameters["record"] = value
                e.printStackTrace()
            }
        }
        reporter.logNamedParams(
            path, parameters
        )
    }

    @Suppress("unused")
    @JavascriptInterface
    fun pasteBoard(message: String?) {
        val clipboard =
            mContext.getSystemService(Context.CLIPBOARD_SERVICE)
        // Copies plain text under a fixed clip label. The type check means an unavailable
        // clipboard service is left untouched.
        val clip = ClipData.newPlainText("Label", message)
        if (clipboard is ClipboardManager) {
            clipboard.setPrimaryClip(clip)
        }
    }

    @JavascriptInterface
    fun getWwkkToken(): String {
        wwkk.getApplication()
        // Reads the token stored under SettingId.ACTIVATE_TOKEN from the same SettingStore that
        // getKey and setKey use.
        return SettingStore.getInstance(wwkk.getApplication())
            .getStringById(SettingId.ACTIVATE_TOKEN)
    }
}
