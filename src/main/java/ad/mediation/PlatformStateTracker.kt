/*
 * Collects one value per platform and a boolean flag per platform, and reports both through
 * logAdClick on AdState.bannerAd. Only the first value for each platform name is kept. A combined
 * report goes out whenever a new value arrives while every platform in requiredPlatforms has one.
 * A flag is reported only when it differs from the last one stored.
 */
package ad.mediation

import app.di.Strings
import com.gardavio.android.armada.impl.PLF

object PlatformStateTracker {
    /**
     * A combined report waits until both of these platforms have a value.
     */
    val requiredPlatforms = arrayOf(PLF.am, PLF.mp)
    val reportedValues = HashMap<String?, Any>()
    val reportedFlags = HashMap<String?, Boolean>()
    /**
     * Null data and repeat values are dropped. Example: reporting am and then mp sends one
     * combined event after mp, and reporting am again sends nothing.
     */
    fun reportValue(plf: PLF, data: Any?) {
        Strings.a("")
        if (data == null) {
            return
        }

        if (!reportedValues.containsKey(plf.platformName)) {
            reportedValues[plf.platformName] = data
        } else {
            return
        }

        for (reqd in requiredPlatforms) {
            if (!reportedValues.containsKey(reqd.platformName)) {
                return
            }
        }

        val map = HashMap<String, Any>()
        val cfg = AdState.adSettings?.configName
        if (cfg != null) {
            map[Strings.a("")] = cfg
        }

        val apl = AdState.adListener?.adType
        if (apl != null) {
            map[Strings.a("")] = apl
        }

        // Each stored value goes into the report under the Strings.a text followed by its platform
        // name.
        for (plfName in reportedValues.keys) {
            val value = reportedValues[plfName]
            if (value != null) {
                map[Strings.a("") + plfName] = value
            }
        }

        AdState.bannerAd?.logAdClick(Strings.a(""), map)
    }

    /**
     * A platform's first flag and every change are sent; for example, true, true, false sends two
     * events.
     */
    fun reportFlag(plf: PLF, data: Boolean) {
        Strings.a("")
        if (reportedFlags.containsKey(plf.platformName) && reportedFlags.get(plf.platformName) == data) {
            return
        }
        reportedFlags[plf.platformName] = data
        val map = HashMap<String, Any>()
        map[Strings.a("")] = plf.platformName
        map[Strings.a("")] = data
        AdState.bannerAd?.logAdClick(Strings.a(""), map)
    }
}
