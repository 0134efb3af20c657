/*
 * Resolves the region used for the server from device signals. It tries the network operator's
 * country code first, then the configuration locale, then the default locale's country. Each step
 * is a lookup in PrivacyCountryRegions, and the next step runs only while the result is still
 * empty. A null lookup result becomes an empty string, so callers get an empty string when every
 * step fails. Debug logging of each step happens only when ConfigFlags.enabled is set.
 */
package policy.region

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import app.util.text.StringUtils
import com.garsalia.components.info.area.PrivacyCountryRegions
import java.util.Locale

object RegionResolver {

/**
 * @param context Android context
 * @return the mobile country code (first three digits) of the current network operator, or the operator
 * string itself when it is not a 5 or 6 digit code
 */
@JvmStatic
fun getNetworkOperatorCode(context: Context): String {
    // Without a telephony service, the operator string is empty and is returned as it is.
    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    val networkOperator: String = if (telephonyManager != null) telephonyManager.networkOperator else ""

    // A valid operator string is five or six digits with no leading zero: the country code
    // followed by a two or three digit network code. For example, 310260 gives 310, while an empty
    // or non-matching value is returned unchanged.
    if (TextUtils.isEmpty(networkOperator) || !networkOperator.matches("[1-9][0-9]+".toRegex())
        || networkOperator.length < 5 || networkOperator.length > 6) {
        if (ConfigFlags.enabled) {
            StringUtils.logDebug("get mnc network: ", networkOperator, "f")
        }
        return networkOperator
    }
    return networkOperator.substring(0, 3)
}

/**
 * Get user's region, primary by network operator, backup by device locale
 */
@JvmStatic
fun getServerRegion(context: Context): String {
    var serverRegion: String? = ""

    // Holds either a three-digit country code or the unchanged operator string from the
    // non-matching branch.
    val mncNitzMcc = getNetworkOperatorCode(context)
    if (ConfigFlags.enabled) {
        StringUtils.logDebug("get server region by mnc mcc: ", mncNitzMcc, "f")
    }
    if (!TextUtils.isEmpty(mncNitzMcc)) {
        serverRegion = PrivacyCountryRegions.getCountryRegionsByMcc(mncNitzMcc)
        if (ConfigFlags.enabled) {
            StringUtils.logDebug("get server region by mnc result server region : ",
                serverRegion ?: "", "f")
        }
    }

    if (TextUtils.isEmpty(serverRegion)) {
        // Falls back to the locale tag; for example, a configuration in German for Germany yields
        // de-de.
        var serverLocale = getLocaleTag(context)

        // 转为小写后再匹配
        serverLocale = serverLocale.toLowerCase()
        if (!TextUtils.isEmpty(serverLocale)) {
            if (ConfigFlags.enabled) {
                StringUtils.logDebug("get server region by locale: locale = ", serverLocale, "f")
            }
            serverRegion = PrivacyCountryRegions.getCountryRegionsByLocale(serverLocale)
        }
        if (ConfigFlags.enabled) {
            StringUtils.logDebug("get server region by locale result server region : ",
                serverRegion ?: "", "f")
        }
        // A null lookup result is turned into an empty string so the next empty check still
        // triggers the country-code fallback.
        if (serverRegion == null) {
            serverRegion = ""
        }
    }

    if (TextUtils.isEmpty(serverRegion)) {
        // Uses the process default locale, which can differ from the context configuration used
        // above; for example, country DE is looked up by that code.
        val defaultLocale = Locale.getDefault().country
        if (!TextUtils.isEmpty(defaultLocale)) {
            if (ConfigFlags.enabled) {
                StringUtils.logDebug("get server region by locale country = ", defaultLocale, "f")
            }
            serverRegion = PrivacyCountryRegions.getCountryRegionsByCountryCode(defaultLocale)
        }
        if (ConfigFlags.enabled) {
            StringUtils.logDebug("get server region by locale country result server region : ",
                serverRegion ?: "", "f")
        }
        if (serverRegion == null) {
            serverRegion = ""
        }
    }

    return serverRegion ?: ""
}

/**
 * @param context Android Context
 * @return the lower-cased locale tag, with language and country code parts separated by a dash
 */
@JvmStatic
fun getLocaleTag(context: Context?): String {
    // Returns an empty string when the context or its resources are null. Otherwise language and
    // country are joined with a dash even when the country is empty, so en with no country gives
    // en-.
    return context?.let {
        it.resources?.let { resources ->
            val locale = resources.configuration.locale
            val languageAndCountryCodePairSeparatedByDash = locale.language +
                    "-" +
                    locale.country
            languageAndCountryCodePairSeparatedByDash.toLowerCase()
        }
    } ?: ""

}
}
