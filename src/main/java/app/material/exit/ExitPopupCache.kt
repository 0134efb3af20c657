/*
 * Controls the ad material shown as the exit popup. It works out which material slot to use from
 * the app config, which is loaded from a bundled asset when it is missing. It adds request extras
 * that say whether the enter interstitial has already been shown. A shared main-thread handler can
 * run hideRunnable, which asks for material when none is cached; loadMaterial cancels that pending
 * run before it loads.
 */
package app.material.exit

import android.os.Handler
import ads.material.AdMaterialController
import ads.material.SplashSkipController
import app.config.AppConfig
import app.core.JsonUtils
import app.data.AssetUtils
import com.dorvitec.business.wwkk

class ExitPopupCache : AdMaterialController() {
    companion object {
        /**
         * The no-argument Handler binds to the looper of the thread that first loads this
         * companion, so that thread must have one.
         */
        val mainHandler = Handler()

        @Volatile
        private var instance: ExitPopupCache? = null

        /**
         * Evaluated once when the companion is initialised, so every access returns the same
         * instance.
         */
        val sharedInstance: ExitPopupCache = instance ?: synchronized(this) {
            instance ?: ExitPopupCache().also { instance = it }
        }
    }

    var delayMillis: Long = 1500

    var popupCache: AppConfig.MaterialSlot? = null

    /**
     * Requests new material only when nothing is cached, so running it twice does no extra
     * loading.
     */
    val hideRunnable = object : Runnable {
        override fun run() {
            if (!hasCachedMaterial()) {
                checkAndRequest()
            }
        }

    }

    /**
     * Example: if the enter interstitial was shown, the extras hold material_type=exit and
     * has_shown_enter=1. The subclass extras are added last, so they overwrite either key.
     */
    override fun getExtras(): HashMap<String, Any> = HashMap<String, Any>().also {
        it["material_type"] = "exit"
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
        it["has_shown_enter"] = if (wwkk.materialProvider!!.interstitialMaterial.adShown) {
            "1"
        } else {
            "0"
        }
        extras?.apply {
            it.putAll(this)
        }
    }

    /**
     * The result is cached after the first call. A config without an exit slot gives a default
     * slot of type popup, and later config changes are not picked up.
     */
    override fun getMaterialConfig(): AppConfig.MaterialSlot? {
        if (popupCache == null) {
            if (wwkk.wkbConfig == null || wwkk.wkbConfig?.packageName == null) {
                var json = AssetUtils.readAsset("wkbcj")
                try {
                    wwkk.wkbConfig = JsonUtils.fromJson(json, AppConfig::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (wwkk.wkbConfig!!.material?.exit != null) {
                if (wwkk.wkbConfig == null || wwkk.wkbConfig?.packageName == null) {
                    var json = AssetUtils.readAsset("wkbcj")
                    try {
                        wwkk.wkbConfig = JsonUtils.fromJson(json, AppConfig::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                popupCache = wwkk.wkbConfig!!.material?.exit
            } else {
                popupCache = AppConfig.MaterialSlot().apply {
                    type = "popup"
                }
            }

        }
        return popupCache
    }

    /**
     * Cancels any pending hideRunnable first, so a delayed check does not start a second request
     * on top of this load.
     */
    override fun loadMaterial(type: Int) {
        mainHandler.removeCallbacks(hideRunnable)
        super.loadMaterial(type)
    }

}
