/*
 * Static helpers grouped by region, plus three pieces of process-wide state: the counter behind
 * md5WithTimestamp, the cached advertising id with its in-flight flag, and the "cloud" preferences
 * that keep the UUID. Device facts (network, operator, locale, version, UUID) come from small
 * readers that fall back to empty text or 0 instead of throwing, and buildBaseParams gathers them
 * into the activation body. The XML helpers look only at a node's direct children, the A/B parsers
 * map JSON onto the abtest types, and postJson carries the A/B client's HTTP calls.
 */
package app.util2

import abtest.ExpMeta
import abtest.ExpParamData
import abtest.HttpResponse
import abtest.LocalConfig
import abtest.SyncResultData
import ads.core.AdsManager
import ads.vast.AdConfig2
import ads.vast.BitmapLoadListener
import ads.vast.CacheRecord
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.cache.SslUtils
import app.core2.AppContext
import com.android.cms.ads.activity.WebPageActivity
import com.android.cms.ads.model.AdFormat
import com.android.cms.ads.view.ad.AdView
import com.android.cms.ads.view.ad.AdWebView
import com.android.cms.ads.view.ad.CompanionVideoView
import com.android.cms.ads.view.ad.RichMediaView
import com.belvivia.ads.format.PlacementType
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.fenreto.p.TrustMeta
import org.json.JSONException
import org.json.JSONObject
import org.w3c.dom.Node
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.HttpsURLConnection
import net.drasanor.AuthContext

/**
 * Helpers shared by the ad SDK, the A/B client, the tracers, activation and push. Every member is
 * static for Java callers.
 */
object AppUtils {

    private const val TAG = "AppUtils"

    /**
     * Preference file of [getCloudPref], shared with the A/B client's timestamps.
     */
    private const val CLOUD_PREFS = "cloud"
    /**
     * Key under which getOrCreateUuid keeps the installation UUID in the cloud preferences.
     */
    private const val KEY_UUID = "uuid"

    /**
     * Incremented on every md5WithTimestamp call, so two names made in the same millisecond still
     * differ; AtomicLong keeps that true across threads.
     */
    private val nameCounter = AtomicLong()

    /**
     * The advertising id once read ([getGaid]); null until then.
     */
    @Volatile
    private var gaid: String? = null
    /**
     * Set while a read started from the main thread is running, so repeated main-thread calls
     * start at most one such read at a time.
     */
    private val gaidReading = AtomicBoolean()

    // region null checks

    /**
     * Throws NullPointerException when [value] is null.
     */
    @JvmStatic
    fun requireNonNull(value: Any?) {
        if (value == null) {
            throw NullPointerException()
        }
    }

    /**
     * Throws NullPointerException with [message] when [value] is null.
     */
    @JvmStatic
    fun requireNonNullWithMessage(value: Any?, message: String?) {
        if (value == null) {
            throw NullPointerException(message)
        }
    }
    // endregion

    // region XML (VAST) helpers

    /**
     * Direct children of [node] named [name] whose [attribute] is one of [values]; with a null
     * attribute or value list every child of that name matches. Null when [node] is null.
     */
    @JvmStatic
    fun selectChildNodes(node: Node?, name: String?, attribute: String?, values: List<String>?): List<Node>? {
        // A null node or name gives null, not an empty list, so callers must handle both.
        if (node == null || name == null) {
            return null
        }
        val result = ArrayList<Node>()
        val children = node.childNodes
        // Only direct children are checked, never grandchildren, so a nested element of the same
        // name is not found.
        for (i in 0 until children.length) {
            val child = children.item(i) ?: continue
            // nodeName is compared exactly and case-sensitively, including any namespace prefix.
            if (child.nodeName == name && matchesAttribute(child, attribute, values)) {
                result.add(child)
            }
        }
        return result
    }

    /**
     * Direct children of [node] named [name], in document order.
     */
    @JvmStatic
    fun selectNodes(node: Node?, name: String?): List<Node>? = selectChildNodes(node, name, null, null)

    /**
     * The first direct child of [node] named [name], or null.
     */
    @JvmStatic
    fun selectFirstNode(node: Node?, name: String?): Node? = selectNodes(node, name)?.firstOrNull()

    /**
     * True when no filter is given ([attribute] or [values] null), or when the node's [attribute]
     * holds one of [values].
     */
    @JvmStatic
    fun matchesAttribute(node: Node?, attribute: String?, values: List<String>?): Boolean {
        // If either half of the filter is missing, filtering is off, so a value list without an
        // attribute name still matches every child.
        if (attribute == null || values == null) {
            return true
        }
        // A node without the attribute fails the filter. Values compare exactly, so a list holding
        // "a" rejects "A".
        val value = node?.attributes?.getNamedItem(attribute)?.nodeValue ?: return false
        return values.contains(value)
    }

    /**
     * Text of the node's first child (the text or CDATA section), trimmed; null when there is none.
     */
    @JvmStatic
    fun getNodeTextTrimmed(node: Node?): String? = node?.firstChild?.nodeValue?.trim()

    /**
     * Value of attribute [name] of [node], or null.
     */
    @JvmStatic
    fun getAttributeValue(node: Node?, name: String?): String? {
        if (node == null || name == null) {
            return null
        }
        // attributes is null for non-element nodes such as text, which also gives null here.
        return node.attributes?.getNamedItem(name)?.nodeValue
    }

    /**
     * Attribute [name] of [node] as an integer; null when it is missing or not a number.
     */
    @JvmStatic
    fun getIntAttribute(node: Node?, name: String?): Int? = getAttributeValue(node, name)?.trim()?.toIntOrNull()
    // endregion

    // region views and screen

    /**
     * [dp] converted to pixels, rounded.
     */
    @JvmStatic
    fun dpToPxInt(context: Context, dp: Int): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * [px] converted to dp, rounded.
     */
    @JvmStatic
    fun pxToDpByDensity(px: Int, context: Context): Int =
        (px / context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Width and height of the display in pixels.
     */
    @JvmStatic
    fun getScreenSize(context: Context): Point {
        val metrics = context.resources.displayMetrics
        // Both values follow the current orientation, so width and height swap on rotation.
        return Point(metrics.widthPixels, metrics.heightPixels)
    }

    /**
     * Pixel size for an ad of [width] x [height] dp: its own size when it fits the screen, else
     * scaled down with the same aspect ratio until it does. Without a valid size the ad fills its
     * parent (MATCH_PARENT in both fields).
     */
    @JvmStatic
    fun calculateFitSize(context: Context, width: Int, height: Int): Point {
        // Zero or negative sizes count as unknown. MATCH_PARENT (-1) is returned as that signal,
        // so the result is not always a pixel size.
        if (width <= 0 || height <= 0) {
            return Point(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        val screen = getScreenSize(context)
        val pxWidth = dpToPxInt(context, width).toFloat()
        val pxHeight = dpToPxInt(context, height).toFloat()
        // Worked case at density 2 on a 1080x1920 screen: 600x250 dp becomes 1200x500 px. The
        // width overflows, so scale is 0.9, the height of 450 fits, and the result is 1080x450.
        var scale = 1f
        if (screen.x > 0 && pxWidth > screen.x) {
            scale = screen.x / pxWidth
        }
        // This check applies the width's scale first. If the height still overflows, scale is
        // recomputed from the height alone; that value is smaller, so the width keeps fitting too.
        if (screen.y > 0 && pxHeight * scale > screen.y) {
            scale = screen.y / pxHeight
        }
        // toInt truncates, so a side can come out one pixel under the exact scaled size.
        return Point((pxWidth * scale).toInt(), (pxHeight * scale).toInt())
    }

    /**
     * True for phone-sized screens (normal or small), false for large and xlarge ones.
     */
    @JvmStatic
    fun isSmallScreen(context: Context): Boolean {
        // The masked value is one of the SCREENLAYOUT_SIZE_ constants, ordered small < normal <
        // large < xlarge; SIZE_UNDEFINED (0) also counts as small here.
        val size = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return size < Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * Detaches [view] from its parent, if it has one.
     */
    @JvmStatic
    fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }

    /**
     * True while [fragment] is added, not hidden, and its view is attached and shown.
     */
    @JvmStatic
    fun isFragmentVisible(fragment: Fragment?): Boolean {
        // isAdded is false before the fragment is attached and after it is removed.
        if (fragment == null || !fragment.isAdded || fragment.isHidden) {
            return false
        }
        val view = fragment.view ?: return false
        // windowToken is non-null only while the view is attached to a window. Only the root
        // view's own visibility is read, not that of its parents.
        return view.windowToken != null && view.visibility == View.VISIBLE
    }
    // endregion

    // region intents and links

    /**
     * True when some activity can handle [intent].
     */
    @JvmStatic
    fun canHandleIntent(context: Context, intent: Intent): Boolean {
        return try {
            // Flag 0 applies no MATCH_DEFAULT_ONLY filter, so activities without the DEFAULT
            // category also count.
            context.packageManager.queryIntentActivities(intent, 0).isNotEmpty()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Opens [url] in whatever app handles it (usually the browser). False when the URL is empty
     * or nothing could be started.
     */
    @JvmStatic
    fun openBrowser(context: Context?, url: String?): Boolean {
        // TextUtils.isEmpty also covers a null URL.
        if (context == null || TextUtils.isEmpty(url)) {
            return false
        }
        return try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // BROWSABLE limits the match to activities that accept links opened from a browser.
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            // NEW_TASK is required because the context may be an application or service context,
            // which cannot start an activity without it.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            Log.w(TAG, "openBrowser: $url", e)
            false
        }
    }

    /**
     * Opens an ad's click-through [url] in WebPageActivity, which shows http(s) pages in an in-app
     * WebView, sends Play Store and market:// links to the Play Store and parses intent: and
     * android-app: links as BROWSABLE intents. [ad] becomes the activity's pending ad (its landing
     * errors are reported for it); its request id and "ranger" install-monitor data go with the
     * intent. An empty URL, or no application context yet (AdsManager.appContext), opens nothing.
     */
    @JvmStatic
    fun openLink(url: String?, ad: AdConfig2?) {
        // Uses the SDK-wide application context rather than one from the caller, so links can open
        // from places that have no activity.
        val context = AdsManager.appContext
        if (context == null || TextUtils.isEmpty(url)) {
            return
        }
        try {
            // A static hand-off: each call replaces the previous pending ad, and the assignment
            // happens even if startActivity then throws.
            WebPageActivity.pendingAd = ad
            context.startActivity(WebPageActivity.createIntent(context, url, ad?.token, ad?.listener?.dimensions))
        } catch (e: Exception) {
            Log.w(TAG, "openLink: $url", e)
        }
    }

    // endregion

    // region ads

    /**
     * The view for a single ad, chosen by its creative: an ad with a parsed VAST result (the video
     * media types 4 and 5) gets a CompanionVideoView, rich media (media type 2) a RichMediaView with
     * the MRAID placement of the ad's format, and everything else (HTML, media type 1) an AdWebView.
     * The ad is set on the view, which renders it once attached.
     */
    @JvmStatic
    fun createAdView(context: Context, ad: AdConfig2): AdView<AdConfig2> {
        val details = ad.listener
        val view: AdView<AdConfig2> = when {
            // Order matters: a parsed VAST result wins over the format field, so a video ad never
            // falls through to the rich media or web view.
            details?.tracking != null -> CompanionVideoView(context)
            details?.format == 2 -> RichMediaView(context).also {
                // Only the interstitial format gets the interstitial MRAID placement; every other
                // format is inline.
                it.setPlaceType(
                    if (ad.model == AdFormat.FORMATTER_INTERSTITIAL) PlacementType.INTERSTITIAL else PlacementType.INLINE
                )
            }
            else -> AdWebView(context)
        }
        view.setData(ad)
        return view
    }

    /**
     * One line of AppRecordCache's file, "createdAt, key, value" (its loader splits lines at ", ").
     * Null for a record without a request id or package, which could not be read back.
     */
    @JvmStatic
    fun formatAdInfo(record: CacheRecord?): String? {
        if (record == null || TextUtils.isEmpty(record.key) || TextUtils.isEmpty(record.value)) {
            return null
        }
        // Fields are joined with ", ", so the reader gets back exactly three fields only when key
        // and value contain no such separator themselves.
        return "${record.createdAt}, ${record.key}, ${record.value}"
    }

    /**
     * Hands a downloaded cover to [listener]; null stands for a failed or skipped download.
     */
    @JvmStatic
    fun setCoverBitmap(listener: BitmapLoadListener?, bitmap: Bitmap?) {
        listener?.onBitmapLoadCompeleted(bitmap)
    }

    /**
     * The request parameters in the form they are sent. The exchange's cipher and key are not part
     * of this code base, so the parameters go as they are: a copy of [params] without null values.
     */
    @JvmStatic
    fun buildEncryptedParams(params: Map<String, String?>): Map<String, String> {
        // LinkedHashMap keeps the caller's key order in the parameters sent.
        val result = LinkedHashMap<String, String>()
        for ((key, value) in params) {
            if (value != null) {
                result[key] = value
            }
        }
        return result
    }
    // endregion

    // region device information

    /**
     * Network type: 0 none or unknown, 1 Wi-Fi, 2 2G, 3 3G, 4 4G, 5 5G, 6 ethernet, 7 other
     * mobile.
     */
    @JvmStatic
    fun getNetworkType(context: Context): Int {
        try {
            // Each missing step (no service, no active network, no capabilities) returns 0, the
            // same as no connection.
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return 0
            val capabilities = cm.getNetworkCapabilities(cm.activeNetwork ?: return 0) ?: return 0
            return when {
                // Wi-Fi is tested first, so a network that reports both Wi-Fi and cellular
                // transports counts as 1.
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 1
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> 6
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> mobileGeneration(context)
                else -> 0
            }
        } catch (e: Exception) {
            // Covers failures such as a SecurityException when the network-state permission is
            // missing; these count as unknown too.
            return 0
        }
    }

    private fun mobileGeneration(context: Context): Int {
        val networkType = try {
            (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkType
        } catch (e: Exception) {
            // Reading the type needs READ_PHONE_STATE on newer systems.
            return 7
        }
        // Maps the radio type to generations 2 to 5; any type not listed, including
        // NETWORK_TYPE_UNKNOWN, counts as 7.
        return when (networkType) {
            TelephonyManager.NETWORK_TYPE_GPRS,
            TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_IDEN,
            TelephonyManager.NETWORK_TYPE_GSM -> 2

            TelephonyManager.NETWORK_TYPE_UMTS,
            TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_EVDO_B,
            TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_EHRPD,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> 3

            // IWLAN (cellular calls carried over Wi-Fi) is grouped with LTE as 4.
            TelephonyManager.NETWORK_TYPE_LTE,
            TelephonyManager.NETWORK_TYPE_IWLAN -> 4

            TelephonyManager.NETWORK_TYPE_NR -> 5
            else -> 7
        }
    }

    /**
     * Mobile country code of the current network operator, or "".
     */
    @JvmStatic
    fun getMcc(context: Context): String {
        val operator = networkOperator(context)
        // networkOperator is the MCC (3 digits) followed by the MNC (2 or 3 digits). For example,
        // "12345" gives "123" here and "45" from getMnc.
        return if (operator.length >= 3) operator.substring(0, 3) else ""
    }

    /**
     * Mobile network code of the current network operator, or "".
     */
    @JvmStatic
    fun getMnc(context: Context): String {
        val operator = networkOperator(context)
        // The test is strictly longer than 3, so an operator string holding only an MCC gives
        // empty text.
        return if (operator.length > 3) operator.substring(3) else ""
    }

    private fun networkOperator(context: Context): String {
        // networkOperator is empty when no network is registered, for example in airplane mode or
        // on a device without telephony.
        return try {
            (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperator ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * The app's versionName, or "".
     */
    @JvmStatic
    fun getAppVersionName(context: Context): String {
        return try {
            // versionName is null when the manifest leaves it out.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /**
     * Default locale as "language-COUNTRY", e.g. "en-US"; just the language without a country.
     */
    @JvmStatic
    fun getLocaleString(): String {
        val locale = Locale.getDefault()
        // Uses the JVM default locale, which follows the system language setting; for example,
        // "pt" alone is returned when no country is set.
        return if (TextUtils.isEmpty(locale.country)) locale.language else "${locale.language}-${locale.country}"
    }

    /**
     * The Google advertising id, read with AdvertisingIdClient as GaidUploader does; "" when it is
     * unknown or the user limits ad tracking. The read blocks on Play services, so on the main
     * thread this gives the id read before (or "") and starts the read on a worker thread; on other
     * threads it reads the id once and keeps it.
     */
    @JvmStatic
    fun getGaid(context: Context): String {
        // Once a read has succeeded its result is returned, including empty text for limited
        // tracking, without touching Play services again.
        gaid?.let { return it }
        // The main thread never blocks here: the first call returns empty text, and later
        // main-thread calls see the id once the worker thread has stored it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (gaidReading.compareAndSet(false, true)) {
                // The application context is captured so the worker thread does not keep an
                // activity alive.
                val appContext = context.applicationContext
                Thread({
                    try {
                        readGaid(appContext)
                    } finally {
                        // Reset in finally, so after a failed read, which is not cached, the next
                        // main-thread call can start another.
                        gaidReading.set(false)
                    }
                }, "gaid").start()
            }
            return ""
        }
        // Off the main thread the read blocks the caller. Concurrent callers are not serialized,
        // so each may run its own read before the first one stores a result.
        return readGaid(context)
    }

    private fun readGaid(context: Context): String {
        val id = try {
            val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
            // Limited tracking is stored as empty text, so this process does not ask again even if
            // the user later removes the limit.
            if (info == null || info.isLimitAdTrackingEnabled) "" else info.id ?: ""
        } catch (e: Exception) {
            // Play services missing or not ready: not kept, so a later call tries again.
            Log.w(TAG, "getGaid: ${e.message}")
            return ""
        }
        // gaid is volatile, so a value stored by the worker thread is visible to main-thread
        // callers.
        gaid = id
        return id
    }

    /**
     * Settings.Secure.ANDROID_ID, or "" when it cannot be read.
     */
    @JvmStatic
    fun getAndroidId(context: Context): String {
        return try {
            // On Android 8 and later ANDROID_ID differs per app signing key and user, and it
            // changes after a factory reset.
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * A random UUID made on first use and kept in the "cloud" preferences.
     */
    @JvmStatic
    @Synchronized
    fun getOrCreateUuid(context: Context): String {
        // @Synchronized on the object makes the read-check-write atomic within this process, so
        // two threads cannot each create a different UUID.
        var uuid = getCloudPref(context, KEY_UUID)
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString()
            // apply writes to disk asynchronously, but the in-memory preferences already hold the
            // value, so the next call in this process sees it.
            saveCloudPref(context, KEY_UUID, uuid)
        }
        return uuid
    }

    /**
     * Same as [getOrCreateUuid].
     */
    @JvmStatic
    fun getUUID(context: Context): String = getOrCreateUuid(context)

    /**
     * The activation secret (InfoBase hashes it for "enc" and derives the AES key from it). The sources hold it
     * only as a hidden string, which Strings gives back as it is.
     */
    @JvmStatic
    fun buildSecretKey(): String = app.di.Strings.decode("")

    /**
     * String [key] of the "cloud" preferences, or "".
     */
    @JvmStatic
    fun getCloudPref(context: Context, key: String): String =
        cloudPrefs(context).getString(key, "") ?: ""

    /**
     * Writes [value] under [key] in the "cloud" preferences.
     */
    @JvmStatic
    fun saveCloudPref(context: Context, key: String, value: String?) {
        // A null value removes the key, so getCloudPref then returns empty text; for KEY_UUID, the
        // next getOrCreateUuid makes a new UUID.
        cloudPrefs(context).edit().putString(key, value).apply()
    }

    /**
     * The application context is used so any context passed in reaches the same preferences.
     */
    private fun cloudPrefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(CLOUD_PREFS, Context.MODE_PRIVATE)
    // endregion

    // region processes

    /**
     * Name of the current process, or null when it cannot be found.
     */
    @JvmStatic
    fun getCurrentProcessNameOrNull(context: Context): String? {
        // Application.getProcessName is static and needs no IPC, but exists only from Android 9.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val name = Application.getProcessName()
            if (!TextUtils.isEmpty(name)) {
                return name
            }
        }
        try {
            // /proc/<pid>/cmdline holds the process name followed by NUL bytes; trimming every
            // character up to the space removes them.
            val name = File("/proc/${Process.myPid()}/cmdline").readText().trim { it <= ' ' }
            if (name.isNotEmpty()) {
                return name
            }
        } catch (e: Exception) {
            // Fall through to the activity manager.
        }
        // Last resort: on newer systems runningAppProcesses lists only the caller's own processes,
        // which is enough to find this pid.
        return try {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
            val pid = Process.myPid()
            am.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Same as [getCurrentProcessNameOrNull].
     */
    @JvmStatic
    fun getProcessName(context: Context): String? = getCurrentProcessNameOrNull(context)

    /**
     * Name of the current process; the text "null" when it is unknown, which callers treat like
     * the main process.
     */
    @JvmStatic
    fun getCurrentProcessName(context: Context): String = getCurrentProcessNameOrNull(context).toString()

    /**
     * True in the process named after the package, and when the name is unknown.
     */
    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        // An unknown name counts as main, so work gated on the main process still runs when the
        // name cannot be found.
        val name = getCurrentProcessNameOrNull(context) ?: return true
        // Secondary processes, named "package:suffix", do not match.
        return name == context.packageName
    }
    // endregion

    // region hashing and ids

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of [text], 32 characters.
     */
    @JvmStatic
    fun md5Hex(text: String): String {
        // MD5 yields 16 bytes, which become 32 hex characters.
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        val builder = StringBuilder(digest.size * 2)
        for (b in digest) {
            // and 0xff turns the signed byte into 0..255, so byte -1 prints "ff" rather than a
            // negative number; %02x pads to two digits.
            builder.append(String.format("%02x", b.toInt() and 0xff))
        }
        return builder.toString()
    }

    /**
     * Same as [md5Hex].
     */
    @JvmStatic
    fun md5(text: String): String = md5Hex(text)

    /**
     * A name unique to this call: the MD5 of [prefix], the current time and a running counter.
     */
    @JvmStatic
    fun md5WithTimestamp(prefix: String): String =
        md5Hex(prefix + "_" + System.currentTimeMillis() + "_" + nameCounter.incrementAndGet())

    /**
     * A fresh name for a page visit or session record.
     */
    @JvmStatic
    fun generatePageName(): String = md5WithTimestamp("page")

    // endregion

    // region activation

    /**
     * AES-CBC of [data] (already padded to whole blocks) with [key], as Base64 of the random
     * 16-byte IV followed by the cipher text. Null when the cipher fails.
     */
    @JvmStatic
    fun encryptAesCbc(data: ByteArray, key: ByteArray): String? {
        return try {
            // A fresh random IV on every call means the same data and key give different output
            // each time.
            val iv = ByteArray(16)
            SecureRandom().nextBytes(iv)
            // NoPadding makes doFinal throw IllegalBlockSizeException, a GeneralSecurityException,
            // when data is not a multiple of 16 bytes. A key that is not 16, 24 or 32 bytes fails
            // the same way, so both cases return null.
            val cipher = Cipher.getInstance("AES/CBC/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
            // ByteArray plus concatenates, putting the IV in front of the cipher text before
            // Base64 encoding.
            Base64.encodeToString(iv + cipher.doFinal(data), Base64.NO_WRAP)
        } catch (e: GeneralSecurityException) {
            Log.w(TAG, "encryptAesCbc: ${e.message}")
            null
        }
    }

    /**
     * Body of the activation statistic ([net.drasanor.ActivateTask]): the app and device facts of
     * the running process. The auth token travels in the request's cookie and the trust data in
     * its socket factory, so neither is repeated here. The timestamp is in seconds.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun buildBaseParams(auth: AuthContext): JSONObject {
        // AppContext.getContext must already be set, because every field below reads through it.
        val context = AppContext.getContext()
        val json = JSONObject()
        json.put("package_name", context.packageName)
        // -1 remains when the package lookup fails.
        var versionCode = -1
        try {
            versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            Log.w(TAG, "buildBaseParams: ${e.message}")
        }
        // The int versionCode is sent as a string, like api_level.
        json.put("app_version", versionCode.toString())
        json.put("app_version_name", getAppVersionName(context))
        json.put("os_name", "android")
        json.put("os_version", Build.VERSION.RELEASE)
        json.put("manufacturer", Build.MANUFACTURER)
        json.put("device_info", Build.MODEL)
        json.put("api_level", Build.VERSION.SDK_INT.toString())
        json.put("locale", getLocaleString())
        // Unlike app_version and api_level, network_type and timestamp are stored as JSON numbers.
        json.put("network_type", getNetworkType(context))
        json.put("mcc", getMcc(context))
        json.put("mnc", getMnc(context))
        // Creates and stores the UUID if none exists yet, so the first activation fixes it.
        json.put("uuid", getOrCreateUuid(context))
        // Integer division drops the milliseconds; for example, 12345678 ms becomes 12345.
        json.put("timestamp", System.currentTimeMillis() / 1000)
        return json
    }

    // endregion

    // region A/B test client

    /**
     * POSTs [body] as JSON to [url] with [headers], over TLS from [trustMeta] when given. The reply
     * body is parsed as JSON for status 200.
     */
    @JvmStatic
    @Throws(IOException::class, JSONException::class)
    fun postJson(trustMeta: TrustMeta?, url: String, body: JSONObject, headers: HashMap<String, String>?): HttpResponse {
        // openConnection does not connect yet; the request goes out when the output stream is
        // written.
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            // The custom socket factory applies only to https URLs, so a plain http URL ignores
            // trustMeta. A null factory from SslUtils leaves the platform default in place.
            if (connection is HttpsURLConnection && trustMeta != null) {
                SslUtils.createSocketFactory(trustMeta, true)?.let { connection.sslSocketFactory = it }
            }
            connection.requestMethod = "POST"
            // 15 seconds for the connect and for each read. The call blocks the calling thread
            // that long at most, so it cannot run on the main thread.
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            // Headers are set after Content-Type, so a caller header with the same name replaces
            // it.
            headers?.forEach { (key, value) -> connection.setRequestProperty(key, value) }
            // use closes the output stream once the body is written.
            connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            // Reading the status waits for the reply; a network failure here throws IOException to
            // the caller.
            val code = connection.responseCode
            // Any status other than 200, including other 2xx codes, gives a response without a
            // body.
            if (code != 200) {
                return HttpResponse(code, null)
            }
            val text = connection.inputStream.use { readStreamToString(it) }
            // JSONObject throws JSONException when the body is not a JSON object, and the
            // exception reaches the caller.
            return HttpResponse(code, JSONObject(text))
        } finally {
            // Runs on every path, including exceptions, so the connection is always released.
            connection.disconnect()
        }
    }

    /**
     * The whole of [stream] as UTF-8 text. The stream is left open.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun readStreamToString(stream: InputStream): String {
        val out = ByteArrayOutputStream()
        // Reads in 4 KB chunks until read returns -1.
        val buffer = ByteArray(4096)
        while (true) {
            val read = stream.read(buffer)
            if (read < 0) break
            out.write(buffer, 0, read)
        }
        // Decoding once at the end keeps multi-byte UTF-8 characters intact even when a chunk
        // boundary splits them.
        return String(out.toByteArray(), Charsets.UTF_8)
    }

    /**
     * One entry of a sync reply: {"exp_name", "status" (0 ok, 1 failed), "error_msg"}.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun parseSyncExpItem(json: JSONObject): SyncResultData {
        val item = SyncResultData()
        // getString and getInt throw JSONException when exp_name or status is missing; only
        // error_msg is optional.
        item.expName = json.getString("exp_name")
        item.resultStatus = json.getInt("status")
        item.errorMessage = json.optString("error_msg", "")
        return item
    }

    /**
     * Parameters by name. Each value is either {"value", "consistent"} or a plain value.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun parseParams(json: JSONObject): HashMap<String, ExpParamData> {
        val result = HashMap<String, ExpParamData>()
        val names = json.keys()
        while (names.hasNext()) {
            val name = names.next()
            val entry = json.get(name)
            val param: ExpParamData
            // A nested object must have "value", while "consistent" defaults to false. A plain
            // value such as 3 or true is stored through toString as "3" or "true", with
            // isConsistent not set here.
            if (entry is JSONObject) {
                param = ExpParamData(entry.getString("value"))
                param.isConsistent = entry.optBoolean("consistent", false)
            } else {
                // A JSON null becomes the text "null".
                param = ExpParamData(entry.toString())
            }
            result[name] = param
        }
        return result
    }

    /**
     * One prefetched experiment: {"exp_name", "exp_attribute" (0 to 3), "diversion", optional
     * "status" (a state name of [ExpMeta.stateName]), "join_timestamp" and "params"}. An attribute
     * outside 0 to 3 throws IllegalArgumentException.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun parseExpMeta(json: JSONObject): ExpMeta {
        val attribute = json.getInt("exp_attribute")
        // The check runs before anything else is read; for example, attribute 4 throws at once.
        if (attribute !in 0..3) {
            throw IllegalArgumentException("invalid exp_attribute: $attribute")
        }
        val meta = ExpMeta(
            json.getString("exp_name"),
            ExpMeta.stateFromName(json.optString("status", "")),
            attribute,
            json.getString("diversion"),
            json.optLong("join_timestamp", 0L)
        )
        val params = json.optJSONObject("params")
        if (params != null) {
            // Without params, the ExpMeta keeps whatever params it was constructed with.
            meta.params = parseParams(params)
        }
        return meta
    }

    /**
     * A local experiment file: {"version", "diversion", "fgprint", "base_exp_name", "mode",
     * "exps": [{"exp_name", "flow_left", "flow_right", "params": {name: value}}]}.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun parseLocalConfig(content: String): LocalConfig {
        val json = JSONObject(content)
        val config = LocalConfig()
        // version, fgprint and mode are optional, while diversion and base_exp_name are required.
        // A missing required field throws JSONException, so the whole config is lost, not just
        // that field.
        config.version = json.optLong("version", 0L)
        config.diversion = json.getString("diversion")
        config.fgprint = json.optString("fgprint", "")
        config.baseExpName = json.getString("base_exp_name")
        config.mode = json.optInt("mode", 0)
        val exps = json.optJSONArray("exps")
        if (exps != null) {
            for (i in 0 until exps.length()) {
                // Each entry must be an object with exp_name, flow_left and flow_right, or the
                // whole parse throws.
                val exp = exps.getJSONObject(i)
                val info = LocalConfig.ExpInfo()
                info.expName = exp.getString("exp_name")
                info.flowLeft = exp.getInt("flow_left")
                info.flowRight = exp.getInt("flow_right")
                val params = exp.optJSONObject("params")
                if (params != null) {
                    val names = params.keys()
                    while (names.hasNext()) {
                        val name = names.next()
                        // getString turns numbers and booleans into text, so every parameter is
                        // stored as a string.
                        info.paramDict[name] = params.getString(name)
                    }
                }
                // A repeated exp_name replaces the earlier entry, so the last one in the list
                // wins.
                config.expDict[info.expName] = info
            }
        }
        return config
    }

    /**
     * Closes [cursor], ignoring errors.
     */
    @JvmStatic
    fun closeCursorQuietly(cursor: Cursor?) {
        try {
            cursor?.close()
        } catch (e: Exception) {
            // ignored
        }
    }

    /**
     * Same as [closeCursorQuietly].
     */
    @JvmStatic
    fun closeCursor(cursor: Cursor?) = closeCursorQuietly(cursor)

    /**
     * Ends the open transaction of [database], ignoring errors; it commits only if it was marked
     * successful.
     */
    @JvmStatic
    fun endTransactionQuietly(database: SQLiteDatabase?) {
        try {
            // inTransaction reports a transaction only on the calling thread, so this ends one
            // opened on that thread. Nested transactions need one endTransaction per level.
            if (database != null && database.inTransaction()) {
                database.endTransaction()
            }
        } catch (e: Exception) {
            // ignored
        }
    }

    /**
     * Same as [endTransactionQuietly].
     */
    @JvmStatic
    fun endTransaction(database: SQLiteDatabase?) = endTransactionQuietly(database)

    /**
     * In the A/B client's debug mode (AbTestClient.verboseErrors) copies the database file [name]
     * to the external "compass/<package>" folder, where that mode also reads its experiment files,
     * so it can be inspected; otherwise, or when the file is missing, it does nothing. Errors are
     * logged only.
     */
    @JvmStatic
    fun copyDatabaseForDebug(context: Context, name: String) {
        // The flag is read on every call, so turning debug mode on takes effect at the next copy.
        if (!abtest.AbTestClient.verboseErrors) {
            return
        }
        try {
            val source = context.getDatabasePath(name)
            if (!source.exists()) {
                return
            }
            val dir = File(android.os.Environment.getExternalStorageDirectory(), "compass/" + context.packageName)
            // If the folder can be neither found nor created, nothing is copied and nothing is
            // logged.
            if (dir.isDirectory || dir.mkdirs()) {
                // overwrite replaces the previous copy on each call.
                source.copyTo(File(dir, name), overwrite = true)
            }
        } catch (e: Exception) {
            Log.w(TAG, "copyDatabaseForDebug: " + name, e)
        }
    }

    /**
     * The URL of [path] (starting with "/") on the ad exchange's "backup" server. Its base URL is
     * the program's server setting (RemoteWorkflow.serverUrl(), the "easyfun.server" property).
     */
    @JvmStatic
    fun buildBackupServerUrl(path: String): String =
        com.lanrero.easyfun.flow.RemoteWorkflow.serverUrl().trimEnd('/') + path

    /**
     * The URL of [path] (starting with "/") on the server of the ad renderer's static pages
     * (/html-player.html, /vpaid-player.html, /companionAds.html). The program has one server
     * setting, so the base URL is the same as [buildBackupServerUrl]'s.
     */
    @JvmStatic
    fun buildServerUrl(path: String): String =
        com.lanrero.easyfun.flow.RemoteWorkflow.serverUrl().trimEnd('/') + path

    // endregion
}
