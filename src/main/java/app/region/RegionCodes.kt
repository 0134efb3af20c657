/*
 * Holds the lookup tables of mobile country codes and lowercase "language-country" locale tags
 * that RegionLocator uses to classify a device as EU or AP. The companion's init sorts all four
 * arrays in place, which the binarySearch calls in RegionLocator need. The arrays are public and
 * mutable, so writing an entry out of order would break those lookups. The constructor is private
 * and instance is always null.
 */
package app.region

import android.annotation.SuppressLint
import java.util.Locale

@SuppressLint("ConstantLocale")
internal class RegionCodes private constructor() {

    companion object {
        /**
         * Locale.CHINA.toString() gives "zh_CN", so this becomes "zh-CN"; its country part stays
         * uppercase, unlike the entries in the locale tables.
         */
        private val defaultLocale = Locale.CHINA.toString().replace("_", "-")
        private val defaultGlobalLocale = Locale.US.toString().replace("_", "-")

        @JvmStatic
        val euMccs = arrayOf(
            "232",
            "206",
            "284",
            "280",  // Austria, Belgium, Bulgaria, Cyprus
            "219",
            "230",
            "238",
            "248",  // Croatia, Czech Republic, Denmark, Estonia
            "244",
            "208",
            "262",
            "202",  // Finland, France, Germany, Greece
            "216",
            "272",
            "222",
            "247",  // Hungary, Ireland, Italy, Latvia
            "246",
            "270",
            "278",
            "204",  // Lithuania, Luxembourg, Malta, Netherlands
            "260",
            "268",
            "226",
            "231",  // Poland, Portugal, Romania, Slovakia
            "293",
            "214",
            "240",
            "234",  // Slovenia, Spain, Sweden, UK
            "235",
            "250",
            "257",
            "255" // UK, RU, BY, UA
        )

        @JvmStatic
        val apMccs = arrayOf(
            // VN, LA, KH, TH, MM, MY, SG, ID, BN, PH, TL, IN, IN, TW
            "452", "457", "456", "520", "414", "502", "525", "510", "528", "515", "514", "404", "405", "466"
        )

        @JvmStatic
        val euLocales = arrayOf(
            "de-at",
            "fr-be",
            "nl-be",
            "bg-bg",
            "el-cy",
            "hr-hr",
            "cs-cz",
            "da-dk",
            "et-ee",
            "fi-fi",
            "fr-fr",
            "de-de",
            "el-gr",
            "hu-hu",
            "en-ie",
            "ga-ie",
            "it-it",
            "lv-lv",
            "lt-lt",
            "fr-lu",
            "de-lu",
            "en-mt",
            "mt-mt",
            "nl-nl",
            "pl-pl",
            "pt-pt",
            "ro-ro",
            "sk-sk",
            "sl-si",
            "ca-es",
            "es-es",
            "sv-se",
            "en-gb",
            "ru-ru",
            "be-by",
            "uk-ua"  // Ukrainian
        )

        @JvmStatic
        val apLocales = arrayOf(
            "vi-vn",
            "lo-la",
            "km-kh",
            "th-th",
            "my-mm",
            "ms-my",
            "en-sg",
            "zh-sg",
            "in-id",
            "ms-bn",
            "en-ph",
            "en-in",
            "hi-in",
            "zh-tw"
        )

        @JvmStatic
        val instance: RegionCodes? = null

        init {
            // Sorting runs when the class is initialised, before any of these arrays can be read,
            // so the lists above may stay in any order.
            euMccs.sort()
            apMccs.sort()
            euLocales.sort()
            apLocales.sort()
        }
    }
}
