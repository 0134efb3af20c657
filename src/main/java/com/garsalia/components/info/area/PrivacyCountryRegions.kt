/*
 * Sorts countries into three privacy policy regions, US, EEA and OTHER, and gives each region its
 * country list, settings tag, localized name, URL and GDPR flag. getDefaultCountryCode picks one
 * country inside a region by trying a series of device signals in turn. The companion object maps
 * region ids to regions and turns an MCC, locale or country code into a region id. Those lookups
 * scan the regions in declaration order and return the first region whose list holds a match.
 */
package com.garsalia.components.info.area

import android.content.Context
import com.garsalia.components.info.settings.SettingEntry
import app.privacy.PrivacyStrings
import app.privacy.StringIds
import policy.country.model.CountryInfo
import policy.country.model.PolicyRegion
import policy.settings.PolicyTag
import policy.region.RegionLists
import policy.region.RegionResolver
import java.util.Arrays
import java.util.HashMap
import java.util.Locale

enum class PrivacyCountryRegions : PolicyRegion {
    US {
        override val id: String get() = "US"
        override val countrySetting: PolicyTag get() = SettingEntry.COUNTRY_REGIONS_US_LOCALE_COUNTRY
        override val countrys get() = RegionLists.unitedStatesOnly
        override fun getName(context: Context) = context.getString(StringIds.country_region_us)
        override fun getRegionURL(strings: PrivacyStrings) = strings.policyUrl
        override fun supportGDPR(): Boolean = true
    },
    EEA {
        override val id: String get() = "EEA"
        override val countrySetting: PolicyTag get() = SettingEntry.COUNTRY_REGIONS_EEA_LOCALE_COUNTRY
        override val countrys get() = RegionLists.europeanCountries
        override fun getName(context: Context) = context.getString(StringIds.country_region_eu)
        override fun getRegionURL(strings: PrivacyStrings) = strings.agreementUrl
        override fun supportGDPR(): Boolean = true
    },
    OTHER {
        override val id: String get() = "OTHER"
        override val countrySetting: PolicyTag get() = SettingEntry.COUNTRY_REGIONS_OTHER_LOCALE_COUNTRY
        override val countrys: Array<CountryInfo>? get() = null
        override fun getName(context: Context) = context.getString(StringIds.country_region_other)
        override fun getRegionURL(strings: PrivacyStrings) = strings.title
        override fun supportGDPR(): Boolean = false
    };

    /**
     * Returns "" when the region has no countries, so OTHER always yields "". Otherwise it tries,
     * in order: a one-entry list, the network operator code, the locale tag, then the default
     * locale's country. The first check that matches wins. For example, an EEA operator code found
     * in one country's countryMcc returns that country's code, and the locale checks are not run.
     */
    fun getDefaultCountryCode(context: Context): String {
        val countries = countrys
        if (countries.isNullOrEmpty()) return ""

        // single country group, use it
        var curCountry: CountryInfo? = null
        if (countries.size == 1) curCountry = countries[0]

        if (curCountry != null) return curCountry.countryCode

        // compare by mcc
        val otherCode = RegionResolver.getNetworkOperatorCode(context)
        if (!otherCode.isNullOrEmpty()) {
            for (item in countries) {
                // Arrays.binarySearch only gives a defined result when countryMcc is sorted
                // ascending. A non-negative index means the code is present.
                if (Arrays.binarySearch(item.countryMcc, otherCode) >= 0) {
                    curCountry = item
                    break
                }
            }
        }

        if (curCountry != null) return curCountry.countryCode

        // compare by user locale
        val userLocale = RegionResolver.getLocaleTag(context).lowercase(Locale.getDefault())
        if (!userLocale.isNullOrEmpty()) {
            for (item in countries) {
                // The match ignores case, so the lowercasing above does not change the result. It
                // compares the whole locale string.
                if (userLocale.equals(item.locale, true)) {
                    curCountry = item
                    break
                }
            }
        }

        if (curCountry != null) return curCountry.countryCode

        // compare by user country
        val userCountryCode = Locale.getDefault().country
        if (!userCountryCode.isNullOrEmpty()) {
            for (item in countries) {
                if (userCountryCode.equals(item.countryCode, true)) {
                    curCountry = item
                    break
                }
            }
        }

        // Gives "" when none of the three signals matched a country.
        return curCountry?.countryCode ?: ""
    }

    companion object {
        /**
         * Filled once, when the class initializes, with each constant keyed by its id. Lookups are
         * case-sensitive, so "us" does not find US.
         */
        private val sLeagueHashMap = HashMap<String, PrivacyCountryRegions>()

        init {
            for (item in values()) {
                sLeagueHashMap[item.id] = item
            }
        }

        @JvmStatic
        fun getPrivacyCountryRegions(): Array<PolicyRegion> {
            val list = ArrayList<PolicyRegion>()
            for (item in values()) {
                list.add(item)
            }
            return list.toTypedArray()
        }

        @JvmStatic
        fun getPrivacyCountryRegions(id: String?): PrivacyCountryRegions? {
            // Null, empty and unknown ids all give null.
            return if (!id.isNullOrEmpty()) sLeagueHashMap[id] else null
        }

        /**
         * The region of a country code: the region whose list holds the country, or OTHER for a
         * country in no list. Null and empty codes yield null.
         */
        @JvmStatic
        fun fromCountryCode(countryCode: String?): PrivacyCountryRegions? {
            if (countryCode.isNullOrEmpty()) return null
            // The scan returns a region id or null. A null id makes the map lookup null, so the
            // elvis falls back to OTHER.
            return getPrivacyCountryRegions(getCountryRegionsByCountryCode(countryCode)) ?: OTHER
        }

        @JvmStatic
        fun getCountryRegionsByMcc(mcc: String?): String? {
            if (mcc.isNullOrEmpty()) return null
            // Scans in the order US, EEA, OTHER. A value listed under two regions resolves to the
            // earlier one.
            for (item in values()) {
                // OTHER has a null list and is skipped, so these scans never return "OTHER".
                val countries = item.countrys ?: continue
                for (cc in countries) {
                    if (Arrays.binarySearch(cc.countryMcc, mcc) >= 0) {
                        return item.id
                    }
                }
            }

            return null
        }

        @JvmStatic
        fun getCountryRegionsByLocale(locale: String?): String? {
            if (locale.isNullOrEmpty()) return null
            for (item in values()) {
                val countries = item.countrys ?: continue
                for (cc in countries) {
                    if (locale.equals(cc.locale, true)) {
                        return item.id
                    }
                }
            }

            return null
        }

        @JvmStatic
        fun getCountryRegionsByCountryCode(countryCode: String?): String? {
            if (countryCode.isNullOrEmpty()) return null
            for (item in values()) {
                val countries = item.countrys ?: continue
                for (cc in countries) {
                    if (countryCode.equals(cc.countryCode, true)) {
                        return item.id
                    }
                }
            }
            return null
        }
    }

}
