/*
 * Maps each supported country to four values used through CountryInfo: a display name from string
 * resources, an MCC array from MccCodes, a locale tag and a lowercase two-letter country code.
 * Each enum constant overrides all four getters in its own body, so a new country needs a new
 * constant that supplies every one of them. Only getName needs a Context; the other three return
 * fixed values and can be called without one. Declaration order defines values() and each ordinal,
 * so code that iterates the list sees countries in the order written here, and inserting a
 * constant mid-list shifts later ordinals.
 */
package com.garsalia.components.info.area

import android.content.Context
import app.privacy.StringIds
import policy.country.model.CountryInfo
import policy.region.LocaleTags
import policy.region.MccCodes

/**
 * Constant names such as German, United_States and Czech_Republic are what name() returns and
 * valueOf() accepts, so renaming one changes any string stored or matched by name; the displayed
 * text comes only from getName.
 */
enum class CountryList : CountryInfo{
    United_States{
        // Resolves the resource id through the passed Context, so the returned name is in that
        // Context's current language, not in the language of this constant's getLocale tag.
        override fun getName(context: Context): String = context.getString(StringIds.country_name_United_States)

        // The enum holds no codes itself; every constant points at an array in MccCodes, so
        // changing a country's codes means editing MccCodes, not this file.
        override fun getCountryMcc(): Array<String> = MccCodes.mcc310To316

        // Four constants (United_States, German, Netherlands and United_Kingdom) take their tag
        // from LocaleTags; all others spell it inline as a lowercase language-region literal, so a
        // change to LocaleTags reaches only those four.
        override fun getLocale(): String = LocaleTags.US_LOCALE_TAG

        // Country codes are lowercase two-letter strings, one per constant, and no two constants
        // in this list share one; keep them unique when adding a country.
        override fun getCountryCode(): String = "us"
    },
    German{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_German)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc262

        override fun getLocale(): String = LocaleTags.GERMAN_TAG

        override fun getCountryCode(): String = "de"
    },
    Netherlands{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_Netherlands)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc204

        override fun getLocale(): String = LocaleTags.DUTCH_TAG

        override fun getCountryCode(): String = "nl"
    },
    Belgium{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_Belgium)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc206

        override fun getCountryCode(): String = "be"
        // Belgium, Luxembourg and Switzerland all use the fr language part with their own region,
        // and each is a separate literal, so changing one tag leaves the other two as they are.
        override fun getLocale(): String = "fr-be"
    },
    Luxembourg{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_Luxembourg)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc270

        override fun getCountryCode(): String = "lu"
        override fun getLocale(): String = "fr-lu"
    },
    France{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_France)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc208

        override fun getCountryCode(): String = "fr"
        override fun getLocale(): String = "fr-fr"
    },
    Italy{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_Italy)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc222

        override fun getCountryCode(): String = "it"
        override fun getLocale(): String = "it-it"
    },
    Denmark{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_Denmark)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc238

        override fun getCountryCode(): String = "dk"
        override fun getLocale(): String = "da-dk"
    },
    United_Kingdom{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_United_Kingdom)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc234And235

        override fun getLocale(): String = LocaleTags.ENGLISH_LOCALE_TAG

        // The code is "gb", not "uk", following ISO 3166-1 alpha-2, so matching on "uk" will not
        // reach this constant.
        override fun getCountryCode(): String = "gb"
    },
    Ireland{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_Ireland)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc272

        override fun getCountryCode(): String = "ie"
        // Ireland and Malta both use en with their own region as literals, while United_Kingdom
        // takes its English tag from LocaleTags.
        override fun getLocale(): String = "en-ie"
    },
    Greece{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_Greece)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc202

        override fun getCountryCode(): String = "gr"
        override fun getLocale(): String = "el-gr"
    },
    Spain{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_Spain)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc214

        override fun getCountryCode(): String = "es"
        override fun getLocale(): String = "es-es"
    },
    Portugal{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_Portugal)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc268

        override fun getCountryCode(): String = "pt"
        override fun getLocale(): String = "pt-pt"
    },
    Sweden{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_Sweden)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc240

        override fun getCountryCode(): String = "se"
        override fun getLocale(): String = "sv-se"
    },
    Finland{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_Finland)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc244

        override fun getCountryCode(): String = "fi"
        override fun getLocale(): String = "fi-fi"
    },
    Austria{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_Austria)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc232

        override fun getCountryCode(): String = "at"
        override fun getLocale(): String = "de-at"
    },
    Cyprus{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_Cyprus)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc280

        override fun getCountryCode(): String = "cy"
        // Cyprus shares the el language with Greece but differs in region, so its tag and its
        // country code both differ from Greece's.
        override fun getLocale(): String = "el-cy"
    },
    Estonia{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_Estonia)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc248

        override fun getCountryCode(): String = "ee"
        override fun getLocale(): String = "et-ee"
    },
    Latvia{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_Latvia)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc247

        override fun getCountryCode(): String = "lv"
        override fun getLocale(): String = "lv-lv"
    },
    Lithuania{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_Lithuania)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc246

        override fun getCountryCode(): String = "lt"
        override fun getLocale(): String = "lt-lt"
    },
    Poland{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_Poland)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc260

        override fun getCountryCode(): String = "pl"
        override fun getLocale(): String = "pl-pl"
    },
    Czech_Republic{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_Czech_Republic)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc230

        override fun getCountryCode(): String = "cz"
        override fun getLocale(): String = "cs-cz"
    },
    Slovakia{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_Slovakia)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc231

        override fun getCountryCode(): String = "sk"
        override fun getLocale(): String = "sk-sk"
    },
    Slovenia{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_Slovenia)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc293

        override fun getCountryCode(): String = "si"
        override fun getLocale(): String = "sl-si"
    },
    Hungary{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_Hungary)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc216

        override fun getCountryCode(): String = "hu"
        override fun getLocale(): String = "hu-hu"
    },
    Malta{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_Malta)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc278

        override fun getCountryCode(): String = "mt"
        override fun getLocale(): String = "en-mt"
    },
    Romania{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_Romania)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc226

        override fun getCountryCode(): String = "ro"
        override fun getLocale(): String = "ro-ro"
    },
    Bulgaria{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_Bulgaria)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc284

        override fun getCountryCode(): String = "bg"
        override fun getLocale(): String = "bg-bg"
    },
    Croatia{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_Croatia)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc219

        override fun getCountryCode(): String = "hr"
        override fun getLocale(): String = "hr-hr"
    },
    Iceland{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_Iceland)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc274

        override fun getCountryCode(): String = "is"
        override fun getLocale(): String = "is-is"
    },
    Liechtenstein{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_Liechtenstein)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc295

        override fun getCountryCode(): String = "li"
        // Liechtenstein and Austria both use de with their own region as inline literals, while
        // German takes its tag from LocaleTags, so only German's tag moves if LocaleTags changes.
        override fun getLocale(): String = "de-li"
    },
    Norway{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_Norway)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc242

        override fun getCountryCode(): String = "no"
        // Norway's tag uses the nb language subtag, which differs from its "no" country code; the
        // two values are not interchangeable when comparing.
        override fun getLocale(): String = "nb-no"
    },
    Switzerland{
        override fun getName(context: Context): String = context.getString(StringIds.country_name_Switzerland)

        override fun getCountryMcc(): Array<String> = MccCodes.mcc228

        override fun getCountryCode(): String = "ch"
        // The semicolon after Switzerland ends the constant list; members declared after it, such
        // as getName below, belong to the enum type itself.
        override fun getLocale(): String = "fr-ch"
    };

    /**
     * Declared abstract here so that every constant must give its own body; a constant without
     * getName fails to compile, while the other three getters come from CountryInfo, as their
     * override modifiers show.
     */
    abstract fun getName(context: Context): String
}
