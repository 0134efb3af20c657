/*
 * Controls the enter-slot ad material. It resolves its slot config lazily from the shared app
 * config, and reads that config from an asset when the config or its packageName is missing.
 * checkAndRequest records a session id before delegating to the base request. getCacheState turns
 * readiness, network and SDK init status into a status string. The companion creates one shared
 * instance, and SplashSkipController hands it out.
 */
package app.splash.skip.material

import ad.api.CloseableAd
import ads.material.AdMaterialController
import app.ads.reward.ArmadaManager2
import app.bootstrap.SdkBootstrap
import app.config.AppConfig
import app.core.JsonUtils
import app.core.isNetworkAvailable
import app.data.AssetUtils
import com.dorvitec.business.wwkk

class EnterMaterial : AdMaterialController() {
    override fun checkAndRequest() {
        val session = MaterialConfig.INSTANCE
        // A sessionId of 0 means unset, so only the first request copies the slot's davinciId; the
        // !! throws when no enter slot is configured.
        if (session.sessionId == 0) {
            session.sessionId = getMaterialConfig()!!.davinciId
        }
        super.checkAndRequest()
        // adShown is cleared after each request; onMaterialLoaded sets it back to true.
        adShown = false
    }

    public override fun getExtras(): HashMap<String, Any> {
        // The fixed key goes in first, so an extras entry also named "material_type" replaces
        // "enter".
        val map = HashMap<String, Any>()
        map.put("material_type", "enter")
        val extras = this.extras
        if (extras != null) {
            map.putAll(extras)
        }
        return map
    }

    public override fun getMaterialConfig(): AppConfig.MaterialSlot? {
        // The slot is cached in config; when it resolves to null, the lookup runs again on the
        // next call.
        if (config == null) {
            val appConfig = wwkk.wkbConfig
            // If parsing fails, the exception is only printed and wwkk.wkbConfig keeps its old
            // value, so the !! below throws if that value was null.
            if (appConfig?.packageName == null) {
                val configStr = AssetUtils.readAsset("wkbcj")
                try {
                    wwkk.wkbConfig = JsonUtils.fromJson(configStr, AppConfig::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            config = wwkk.wkbConfig!!.material?.enter
        }
        return config
    }

    public override fun onMaterialLoaded(ad: CloseableAd) {
        adShown = true
    }

    fun isReady(): Boolean {
        val cfg = getMaterialConfig()
        return if (cfg != null) {
            // With no slot config the material is never ready; otherwise readiness is delegated
            // with the slot's davinciId.
            SdkBootstrap.armadaManager.isAvailable(cfg.davinciId, false)
        } else false
    }

    public override fun getCacheState(): String {
        var status: String
        // Later checks override earlier ones: with no network and initStatus NONE, "can_show"
        // becomes "network_unavailable" and then "wkbase_initializing".
        if (isReady()) {
            status = "can_show"
            if (!isNetworkAvailable(wwkk.app().applicationContext)) {
                status = "network_unavailable"
            }
            // 如果 WKBase SDK 未就绪，优先提示就绪中
            val initStatus = wwkk.initStatus
            if (initStatus == null || initStatus == wwkk.WKBaseInitStatus.NONE) {
                status = "wkbase_initializing"
            }
        } else {
            // When not ready, the state comes from wwkk.adLoader. It is set to the shared
            // ArmadaManager2 if empty.
            if (wwkk.adLoader == null) {
                var manager = ArmadaManager2.instance
                if (manager == null) synchronized(ArmadaManager2) {
                    manager = ArmadaManager2.instance
                    if (manager == null) {
                        manager = ArmadaManager2()
                        ArmadaManager2.instance = manager
                    }
                }
                wwkk.adLoader = manager
            }
            // In this branch the result is the loader's placement id, not one of the status
            // keywords above.
            status = wwkk.adLoader!!.getPlacementId()
        }
        return status
    }

    /**
     * Null until getMaterialConfig resolves a slot.
     */
    var config: AppConfig.MaterialSlot? = null
    var adShown = false

    companion object {
        /**
         * Volatile for the double-checked creation; enterMaterial is a val computed once when the
         * companion initializes.
         */
        @Volatile
        private var instance: EnterMaterial? = null
        val enterMaterial: EnterMaterial = run {
            var material = instance
            if (material == null) synchronized(EnterMaterial) {
                material = instance
                if (material == null) {
                    material = EnterMaterial()
                    instance = material
                }
            }
            material!!
        }
    }
}
