package ads.provider

import app.analytics.session.EventKeys
import policy.region.ConfigFlags
import app.privacy.PrivacyManager
import com.dorvitec.business.wwkk

/**
 * 广告SDK管理类
 */
class AdManagerImpl : GdprController {

    companion object {
        @Volatile
        var instance: AdManagerImpl? = null
    }

    override fun isPolicyAccepted(): Boolean {
        val gdprManager = PrivacyManager.getInstance(wwkk.app())

        // While the consent dialog is due (GDPR region, policy not yet accepted), the policy counts
        // as not accepted.
        return if (gdprManager.isDialogShown()) {
            false
        } else {
            gdprManager.isAccepted
        }
    }

    override fun getReporter(source: String): GdprReporter {
        var finalSource = source
        // The bare PRIVACY_POLICY_DIALOG source is never passed on as is. It gets the "CUSTOM_"
        // prefix so the reporter always receives a qualified source.
        if (EventKeys.privacyPolicyDialog == source) {
            finalSource = "CUSTOM_" + EventKeys.privacyPolicyDialog
        }
        return GdprReporter(wwkk.app().applicationContext, finalSource)
    }

    override fun isPolicyDialogShown(): Boolean {
        return PrivacyManager.getInstance(wwkk.app()).isDialogShown()
    }

    /**
     * 初始化
     */
    override fun init() {
        ConfigFlags.enabled = wwkk.debugEnabled
        PrivacyManager.getInstance(wwkk.app()).controller = AdCacheAdapter()
    }
}
