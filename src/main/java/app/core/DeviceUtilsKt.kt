package app.core

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import app.util2.AppUtils
import com.dorvitec.business.wwkk
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Calendar

const val marketPackage = "com.android.vending"
private val mainHandler = Handler(Looper.getMainLooper())
/**
 * -1 means not yet looked up. A failed lookup leaves it at -1, so it is returned and retried on
 * the next call.
 */
private var versionCodeCache = -1
val startCalendar: Calendar = Calendar.getInstance()
val endCalendar: Calendar = Calendar.getInstance()

/**
 * Returns the device identifier. Reads the stored one first; otherwise obtains one
 * through [AppUtils] and stores it under "identifier" for later calls.
 */
fun getDeviceId(context: Context): String {
    // Locking on the AppUtils class stops concurrent first calls from each creating and saving a
    // different identifier.
    synchronized(AppUtils::class.java) {
        var deviceId = AppUtils.getCloudPref(context, "identifier")
        // Fallback order is stored value, then Android ID, then a generated UUID. The result is
        // saved so later calls return the same value.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = AppUtils.getAndroidId(context)
            if (!TextUtils.isEmpty(deviceId)) {
                AppUtils.saveCloudPref(context, "identifier", deviceId)
            } else {
                deviceId = AppUtils.getOrCreateUuid(context)
                AppUtils.saveCloudPref(context, "identifier", deviceId)
            }
        }
        return deviceId
    }
}

/**
 * Looks up the process name for the given [pid] by scanning the running app processes.
 */
fun getProcessName(context: Context, pid: Int): String? {
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val processes = am.runningAppProcesses
    if (processes != null) {
        for (process in processes) {
            if (process.pid == pid) {
                return process.processName
            }
        }
    }
    return null
}

/**
 * Returns a 32-character lowercase hex MD5 digest of [text], or [text] itself if hashing fails.
 */
fun md5(text: String): String {
    var hashed = text
    try {
        val messageDigest = MessageDigest.getInstance("MD5")
        messageDigest.update(text.toByteArray(Charsets.UTF_8))
        // BigInteger drops leading zeros. For example, a digest starting with byte 0x0f gives 31
        // hex characters, and the loop below pads it back to 32.
        hashed = BigInteger(1, messageDigest.digest()).toString(16)
        try {
            if (hashed.length < 32) {
                val builder = StringBuilder(hashed)
                for (i in 0 until 32 - hashed.length) {
                    // insert(0, 0) inserts the Int 0 as the character '0'.
                    builder.insert(0, 0)
                }
                hashed = builder.toString()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    } catch (ex: Exception) {
        // If hashing fails, the input text is returned unchanged.
        ex.printStackTrace()
        return hashed
    }
    return hashed
}

/**
 * Returns the physical screen height in pixels.
 */
fun getScreenHeight(context: Context): Int {
    val windowManager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = windowManager.defaultDisplay
    val metrics = DisplayMetrics()
    // Real metrics cover the full display, including areas used by system bars.
    display.getRealMetrics(metrics)
    return metrics.heightPixels
}

/**
 * Returns the physical screen width in pixels, or 0 if the default display is unavailable.
 */
fun getScreenWidth(context: Context): Int {
    val windowManager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = windowManager.defaultDisplay
    if (display == null) {
        return 0
    }
    val metrics = DisplayMetrics()
    display.getRealMetrics(metrics)
    return metrics.widthPixels
}

/**
 * Returns the application's version code, caching the value after the first lookup.
 */
fun getVersionCode(context: Context): Int {
    try {
        if (versionCodeCache == -1) {
            val packageName = wwkk.getApplication().getPackageName()
            val versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode
            versionCodeCache = versionCode
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
    return versionCodeCache
}

/**
 * Reports whether the device currently has an active network connection.
 */
fun isNetworkAvailable(context: Context): Boolean {
    try {
        val service = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)
        val connectivityManager = service as ConnectivityManager
        var available = false
        try {
            // Any non-null active network info counts as available. Any exception yields false.
            if (connectivityManager.activeNetworkInfo != null) {
                available = true
            }
        } catch (ignored: Exception) {
        }
        return available
    } catch (ex: Exception) {
        return false
    }
}

/**
 * Converts a size in device-independent pixels to raw pixels.
 */
fun dpToPx(context: Context, dp: Float): Int {
    val density = context.resources.displayMetrics.density
    // Adding 0.5 rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5,
    // which is 28.
    return (dp * density + 0.5f).toInt()
}
