/*
 * An RxJava consumer that takes a tick count from a stream. It lowers the activity's delay by 100
 * ms for each tick and then resumes the shared material provider, which it creates lazily if
 * needed.
 */
package app.material.lifecycle

import ads.material.SplashSkipController
import com.dorvitec.business.func.material.resume.WKBaseResumePreActivity
import com.dorvitec.business.wwkk

class ActivityResumeTask<T>(val activity: WKBaseResumePreActivity) : io.reactivex.functions.Consumer<T> {

    override fun accept(t: T) {
        // Example: initialDelayMillis 3000 and tick 5 give 3000 - 500 = 2500. A null tick throws
        // when it is unwrapped.
        val value = t as Long?
        val delayed = activity.initialDelayMillis - value!! * 100
        activity.delayMillis = delayed
        if (wwkk.materialProvider == null) {
            var controller = SplashSkipController.instance
            if (controller == null) {
                synchronized(SplashSkipController.Companion) {
                    controller = SplashSkipController.instance
                    if (controller == null) {
                        controller = SplashSkipController()
                        SplashSkipController.instance = controller
                    }
                }
            }
            wwkk.materialProvider = controller
        }
        wwkk.materialProvider!!.resume()

    }

}
