/*
 * Implements MaterialProvider by handing out shared material objects and one on/off flag.
 * setSplashEnabled stores the flag that isMaterialEnabled reads back. init installs one shared
 * controller into wwkk.materialProvider through double-checked locking before calling resume.
 */
package ads.material

import app.splash.skip.material.EnterMaterial
import app.material.exit.ExitPopupCache
import com.dorvitec.business.func.material.enterskip.SplashCounterMaterial
import com.dorvitec.business.func.material.resume.ResumeMaterial
import com.dorvitec.business.wwkk

class SplashSkipController : MaterialProvider {
    companion object {
        /**
         * Volatile so a controller created under the lock in init is fully visible to threads that
         * read it without locking.
         */
        @Volatile
        var instance: SplashSkipController? = null
    }

    override fun setSplashEnabled(enabled: Boolean) {
        skipped = enabled
    }

    /**
     * Sets wwkk.materialProvider to the shared controller only when it is empty, then always
     * resumes whatever wwkk.materialProvider holds, which may be a different provider.
     */
    override fun init() {
        if (wwkk.materialProvider == null) {
            var controller = instance
            // The second read inside the lock stops two threads that both saw null from each
            // creating a controller.
            if (controller == null) synchronized(SplashSkipController) {
                controller = instance
                if (controller == null) {
                    controller = SplashSkipController()
                    instance = controller
                }
            }
            wwkk.materialProvider = controller
        }
        // The returned ResumeMaterial is not used here; only the call is needed.
        wwkk.materialProvider!!.resume()
    }

    override fun isMaterialEnabled(): Boolean =
        skipped

    override fun getInterstitialMaterial(): EnterMaterial =
        EnterMaterial.enterMaterial

    override fun getEnterSkipMaterial(): SplashCounterMaterial =
        SplashCounterMaterial.readyInstance

    override fun resume(): ResumeMaterial {
        return ResumeMaterial.defaultInstance
    }

    override fun getExitMaterial(): ExitPopupCache =
        ExitPopupCache.sharedInstance

    /**
     * Starts false, so isMaterialEnabled reports false until setSplashEnabled(true) is called.
     */
    private var skipped = false
}
