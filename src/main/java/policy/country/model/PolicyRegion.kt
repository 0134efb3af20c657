/*
 * Describes a privacy-policy region: its id, setting tag, optional country list, display name,
 * policy URL and GDPR flag.
 */
package policy.country.model

import android.content.Context
import app.privacy.PrivacyStrings
import policy.settings.PolicyTag

/**
 * 隐私政策区域标记接口
 */
interface PolicyRegion {
    val id: String
    val countrySetting: PolicyTag
    val countrys: Array<CountryInfo>?
    fun getName(context: Context): String
    fun getRegionURL(strings: PrivacyStrings): String?
    fun supportGDPR(): Boolean
}
