/*
 * Single process-wide object over PrivacySettings preferences. Getters read preferences directly,
 * with the resolved region choosing each default. Setters write through apply, and the two toggle
 * setters then forward the value to controller. region and countryCode store their first answer,
 * so later reads and launches stay on it.
 */
package app.privacy

import android.content.Context
import com.garsalia.components.info.area.PrivacyCountryRegions
import com.garsalia.components.info.settings.SettingEntry
import policy.region.RegionResolver
import policy.settings.PrivacySettings
import java.util.Locale

/**
 * Consent state of the process: the user's privacy region, whether the privacy policy was accepted,
 * and the two consent toggles (data collection, personalised ads). Everything is kept in
 * PrivacySettings under the SettingEntry keys; an unset key takes its SettingEntry default for the
 * region, so the toggles start off where GDPR applies (US, EEA) and on elsewhere.
 */
class PrivacyManager private constructor(val context: Context) {

    val settings: PrivacySettings = PrivacySettings(context)

    /**
     * The host bridge, installed by the ad manager's init. Toggle changes are forwarded to it and
     * GDPR usage is reported through it; while it is null both are skipped.
     */
    @JvmField
    var controller: PrivacyController? = null

    /**
     * Resolved once (network MCC, then locale, then default country) and kept under
     * USER_CURRENT_COUNTRY_REGIONS, so later launches keep the region the consent was given in. A
     * device that matches no listed country is in OTHER.
     */
    val region: PrivacyCountryRegions
        get() {
            val key = SettingEntry.USER_CURRENT_COUNTRY_REGIONS.key
            // A stored id wins; otherwise the entry's default, asked for with false, stands in.
            var id = settings.preferences.getString(key, SettingEntry.USER_CURRENT_COUNTRY_REGIONS.getDefaultValue(false) as String)
            if (id.isNullOrEmpty()) {
                // Resolution runs only while nothing usable is stored. Its result, or OTHER's id,
                // is written at once, and apply updates the in-memory preferences immediately.
                id = RegionResolver.getServerRegion(context)
                if (id.isEmpty()) id = PrivacyCountryRegions.OTHER.id
                settings.preferences.edit().putString(key, id).apply()
            }
            // An id that names no region maps to OTHER without being overwritten.
            return PrivacyCountryRegions.getPrivacyCountryRegions(id) ?: PrivacyCountryRegions.OTHER
        }

    /** The stored answer to the privacy policy dialog (ACCEPT_USER_PRIVACY_POLICY). */
    val isPolicyAccepted: Boolean
        get() = getBoolean(SettingEntry.ACCEPT_USER_PRIVACY_POLICY)

    /**
     * Writes only the flag; the toggles and the controller are left untouched.
     */
    fun setPolicyAccepted(accepted: Boolean) {
        settings.preferences.edit().putBoolean(SettingEntry.ACCEPT_USER_PRIVACY_POLICY.key, accepted).apply()
    }

    /** The policy counts as accepted when the user accepted it or the region needs no consent. */
    val isAccepted: Boolean
        get() = isPolicyAccepted || !region.supportGDPR()

    /**
     * Whether the privacy policy dialog is due: the region needs consent (US, EEA) and the policy
     * has not been accepted yet.
     */
    fun isDialogShown(): Boolean = region.supportGDPR() && !isPolicyAccepted

    val isDataCollection: Boolean
        get() = getBoolean(SettingEntry.ENABLE_PRIVACY_DP_COLLECT)

    fun setDataCollection(enabled: Boolean) {
        settings.preferences.edit().putBoolean(SettingEntry.ENABLE_PRIVACY_DP_COLLECT.key, enabled).apply()
        // The preference is written first; with no controller, only the stored value changes.
        controller?.setDataCollection(enabled)
    }

    val isAdPersonalization: Boolean
        get() = getBoolean(SettingEntry.ENABLE_SUBSCRIBE_ADVERTISEMENT)

    fun setAdPersonalization(enabled: Boolean) {
        settings.preferences.edit().putBoolean(SettingEntry.ENABLE_SUBSCRIBE_ADVERTISEMENT.key, enabled).apply()
        controller?.setAdPersonalization(enabled)
    }

    /** Accepting the policy dialog gives (or withdraws) both consents at once. */
    fun setConsentGiven(given: Boolean) {
        // The controller may receive two calls, with data collection first.
        setDataCollection(given)
        setAdPersonalization(given)
    }

    /**
     * The user's country within the region, kept under the region's COUNTRY_REGIONS_*_LOCALE_COUNTRY
     * key. The first call picks it from the region's country list; OTHER has no list, so there the
     * default locale's country is taken (which matches no US or EEA country, or the region would not
     * be OTHER). Returns "" when no country is known.
     */
    fun countryCode(): String? {
        // Read once so that the key and the GDPR default come from the same region.
        val region = region
        val key = region.countrySetting.key
        val stored = settings.preferences.getString(key, region.countrySetting.getDefaultValue(region.supportGDPR()) as String)
        if (!stored.isNullOrEmpty()) return stored

        var code = region.getDefaultCountryCode(context)
        if (code.isEmpty()) code = Locale.getDefault().country.orEmpty()
        // An empty result is not stored, so the next call resolves again.
        if (code.isNotEmpty()) {
            settings.preferences.edit().putString(key, code).apply()
        }
        return code
    }

    private fun getBoolean(entry: SettingEntry): Boolean {
        // The default depends on region, so the first getter on a fresh install also stores the
        // region.
        val default = entry.getDefaultValue(region.supportGDPR()) as Boolean
        return settings.preferences.getBoolean(entry.key, default)
    }

    companion object {
        @Volatile
        private var instance: PrivacyManager? = null

        /** One instance per process, bound to the application context. */
        @JvmStatic
        fun getInstance(context: Context): PrivacyManager {
            // The volatile read skips the lock once the instance is set; the second check keeps
            // two threads from each building one.
            return instance ?: synchronized(this) {
                // The fallback covers a context whose applicationContext is null.
                instance ?: PrivacyManager(context.applicationContext ?: context).also { instance = it }
            }
        }
    }
}
