package ads.material

import app.splash.skip.material.EnterMaterial
import app.material.exit.ExitPopupCache
import com.dorvitec.business.func.material.enterskip.SplashCounterMaterial
import com.dorvitec.business.func.material.resume.ResumeMaterial
import com.dorvitec.business.wwkk

class SplashSkipController : MaterialProvider {
    companion object {
        @Volatile
        private var instance: SplashSkipController? = null
    }

    override fun setSplashEnabled(enabled: Boolean) {
        skipped = enabled
    }

    /**
     * Sets wwkk.jobManager to the shared controller only when it is empty, then always
     * resumes whatever jobManager holds, which may be a different provider.
     */
    override fun init() {
        if (wwkk.jobManager == null) {
            var controller = instance
            // Double-checked lock on the companion, so concurrent callers create at most one
            // controller. The @Volatile field lets the second read see it.
            if (controller == null) synchronized(SplashSkipController) {
                controller = instance
                if (controller == null) {
                    controller = SplashSkipController()
                    instance = controller
                }
            }
            wwkk.jobManager = controller
        }
        wwkk.jobManager!!.resume()
    }

    override val materialEnabled: Boolean
        get() = skipped

    override val interstitialMaterial: EnterMaterial
        get() = EnterMaterial.enterMaterial

    override val enterSkipMaterial: SplashCounterMaterial
        get() = SplashCounterMaterial.readyInstance

    override fun resume(): ResumeMaterial {
        return ResumeMaterial.defaultInstance
    }

    override val exitMaterial: ExitPopupCache
        get() = ExitPopupCache.sharedInstance

    /**
     * Starts false, so materialEnabled stays false until setSplashEnabled(true).
     */
    private var skipped = false
}
