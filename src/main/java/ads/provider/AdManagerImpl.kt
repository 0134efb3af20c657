package ads.provider

import app.analytics.session.EventKeys
import policy.region.ConfigFlags
import app.privacy.PrivacyManager
import com.dorvitec.business.wwkk

/**
 * 广告SDK管理类
 */
class AdManagerImpl private constructor() : GdprController {

    companion object {
        @Volatile
        private var instance: AdManagerImpl? = null
    }

    override fun isPolicyAccepted(): Boolean {
        val gdprManager = PrivacyManager.getInstance(wwkk.app())

        // While the consent dialog is on screen, the policy counts as not accepted, even if an
        // earlier acceptance is stored.
        return if (gdprManager.isDialogShown()) {
            false
        } else {
            gdprManager.isAccepted
        }
    }

    override fun getReporter(source: String): GdprReporter {
        var finalSource = source
        // The bare "none" source is never passed on as is. It gets the "CUSTOM_" prefix so the
        // reporter always receives a qualified source.
        if (EventKeys.none == source) {
            finalSource = "CUSTOM_" + EventKeys.none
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
        ConfigFlags.enabled = com.dorvitec.business.Bootstrap.debugEnabled
        PrivacyManager.getInstance(wwkk.app()).controller = AdCacheAdapter()
    }
}
