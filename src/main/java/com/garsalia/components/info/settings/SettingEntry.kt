/*
 * Defines the privacy preference settings. Each key is the constant's own name, taken from
 * toString. Each default may depend on whether the current region supports GDPR.
 */
package com.garsalia.components.info.settings

import policy.settings.PolicyTag

enum class SettingEntry : PolicyTag {
    ACCEPT_USER_PRIVACY_POLICY {
        override val key: String get() = toString()
        override fun getDefaultValue(supportGDPR: Boolean): Boolean = false
    },
    USER_CURRENT_COUNTRY_REGIONS {
        override val key: String get() = toString()
        override fun getDefaultValue(supportGDPR: Boolean): String = ""
    },
    ENABLE_PRIVACY_DP_COLLECT {
        override val key: String get() = toString()
        // Defaults to on only where GDPR is not supported. For example, OTHER (supportGDPR false)
        // gives true, while US and EEA give false.
        override fun getDefaultValue(supportGDPR: Boolean) = !supportGDPR
    },
    ENABLE_SUBSCRIBE_ADVERTISEMENT {
        override val key: String get() = toString()
        override fun getDefaultValue(supportGDPR: Boolean) = !supportGDPR
    },
    /**
     * These three are the countrySetting tags of the US, EEA and OTHER regions. Their "" default
     * matches the "" that getDefaultCountryCode returns when nothing matches.
     */
    COUNTRY_REGIONS_US_LOCALE_COUNTRY {
        override val key: String get() = toString()
        override fun getDefaultValue(supportGDPR: Boolean): String = ""
    },
    COUNTRY_REGIONS_EEA_LOCALE_COUNTRY {
        override val key: String get() = toString()
        override fun getDefaultValue(supportGDPR: Boolean): String = ""
    },
    COUNTRY_REGIONS_OTHER_LOCALE_COUNTRY {
        override val key: String get() = toString()
        override fun getDefaultValue(supportGDPR: Boolean): String = ""
    }
}
