/*
 * Chooses a server region (US, EU or AP) and maps it to a host through the RegionProvider in
 * serverLocator, which must be set before any member that reads it is used. detectRegion tries the
 * stored region in the "cross_settings" prefs, then the network operator's MCC, then the device
 * locale tag, checking the last two against the sorted tables in RegionCodes. If all fail it falls
 * back to US. saveDetectedRegion writes the result through RegionPrefs under the key detectRegion
 * reads, so later calls with useFirstRegion true return it without detecting again.
 */
package app.region

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.telephony.TelephonyManager
import app.data.RegionProvider
import com.dorvitec.business.locating.Region

object RegionLocator {

    var serverLocator: RegionProvider? = null

    private fun checkInitialized() {
        if (serverLocator == null) {
            throw IllegalArgumentException("ServerLocator is not initialized")
        }
    }

    /**
     * Reads the config's host field, while getHostForRegion reads serverHost; these are separate
     * fields of the config.
     */
    val serverHost: String
        get() = detectRegion(true).let { region ->
            serverLocator!!.getConfig(region).host
        }

    /**
     * Returns an empty string when there is no context or resources. E.g. language "de" with
     * country "AT" gives "de-at"; an empty country gives "de-", which matches no table.
     */
    @get:SuppressLint("DefaultLocale")
    val localeTag: String
        get() {
            checkInitialized()

            var localeTag = ""

            val context = serverLocator!!.appContext

            if (context != null) {
                val resources = context.resources

                if (resources != null) {
                    val configuration = resources.configuration
                    val locale = configuration.locale
                    localeTag = (locale.language + "-" + locale.country).toLowerCase()
                }
            }

            return localeTag
        }

    /**
     * networkOperator is the MCC followed by the MNC, e.g. "23203"; it is empty here when there is
     * no context.
     */
    @get:SuppressLint("MissingPermission", "HardwareIds")
    val networkOperatorCode: String
        get() {
            checkInitialized()

            var code = ""

            val context = serverLocator!!.appContext

            if (context != null) {
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

                code = telephonyManager.networkOperator
            }

            return code
        }

    @JvmStatic
    fun getServerHostForRegion(): String = detectRegion(true).let { region ->
            getHostForRegion(region)
        }

    @JvmStatic
    fun getHostForRegion(region: Region): String {
        return serverLocator!!.getConfig(region).serverHost
    }

    /**
     * Detects the server region: the stored one (if [useFirstRegion]), then the one of the
     * network operator's MCC, then the one of the locale, and the US by default.
     */
    @JvmStatic
    fun detectRegion(useFirstRegion: Boolean): Region {
        if (serverLocator == null) {
            throw IllegalArgumentException("ServerLocator is not initialized")
        }

        var region: Region? = null

        if (useFirstRegion) {
            // 0 is the default when nothing is stored; a stored value matching no region also
            // leaves region null.
            val prefs = serverLocator!!.appContext!!.getSharedPreferences("cross_settings", 0)

            when (prefs.getInt("activate_server_region", 0)) {
                Region.US.region -> region = Region.US
                Region.EU.region -> region = Region.EU
                Region.AP.region -> region = Region.AP
            }
        }

        if (region == null) {
            // try to activate with network-based region.
            if (!TextUtils.isEmpty(networkOperatorCode)) {
                // Each read of networkOperatorCode queries TelephonyManager again. Only 5 or 6
                // digits with no leading zero pass, e.g. "23203" passes and gives MCC "232".
                if (networkOperatorCode.matches(Regex("[1-9][0-9]+")) //
                    && networkOperatorCode.length >= 5 && networkOperatorCode.length <= 6
                ) {
                    val mcc = networkOperatorCode.substring(0, 3)
                    // EU is checked before AP, and any other valid code becomes US, so a
                    // well-formed operator code always decides the region and the locale step is
                    // skipped.
                    if (RegionCodes.euMccs.binarySearch(mcc) >= 0) {
                        region = Region.EU
                    } else if (RegionCodes.apMccs.binarySearch(mcc) >= 0) {
                        region = Region.AP
                    } else {
                        region = Region.US
                    }
                }
            }
        }

        if (region == null) {
            // if sim card is not present, use locale to activate one.
            if (!TextUtils.isEmpty(localeTag)) {
                // A tag in neither table, such as "en-us", becomes US.
                if (RegionCodes.euLocales.binarySearch(localeTag) >= 0) {
                    region = Region.EU
                } else if (RegionCodes.apLocales.binarySearch(localeTag) >= 0) {
                    region = Region.AP
                } else {
                    region = Region.US
                }
            }
        }

        // Reached only when no region is stored, no operator code passes the format check and the
        // locale tag is empty.
        if (region == null) {
            // set default as the US
            region = Region.US
        }

        return region
    }

    /**
     * If the region is not yet stored in the prefs, or [useFirstRegion] is false, detects the region
     * and stores it to the local prefs.
     */
    @JvmStatic
    fun saveDetectedRegion(useFirstRegion: Boolean) {
        if (serverLocator == null) {
            throw IllegalArgumentException("ServerLocator is not initialized")
        }

        val prefs = serverLocator!!.appContext!!.getSharedPreferences("cross_settings", 0)

        // With useFirstRegion true and a region already stored, nothing is written. With false,
        // detection ignores the stored value and overwrites it.
        if (prefs.getInt("activate_server_region", 0) == 0 || !useFirstRegion) {
            val region = detectRegion(useFirstRegion).region
            RegionPrefs.saveRegion(serverLocator!!.appContext, region)
        }
    }
}
