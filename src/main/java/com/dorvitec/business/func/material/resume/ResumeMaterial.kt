/*
 * Keeps one lazily created controller for the resume ad slot, wired to activity lifecycle
 * callbacks through a LifecycleTracker registered on the application. When the started activity's
 * hash equals activityHash, it runs the inherited show and request checks once and clears the
 * hash. getCacheState reports a status string, and getMaterialConfig returns the resume slot of
 * the shared config, reading it from an asset when absent.
 */
package com.dorvitec.business.func.material.resume

import android.app.Activity
import androidx.lifecycle.LifecycleObserver
import ads.material.AdMaterialController
import app.material.lifecycle.LifecycleTracker
import app.ads.reward.ArmadaManager2
import app.bootstrap.SdkBootstrap
import app.config.AppConfig
import app.config.AppState
import app.core.JsonUtils
import app.core.isNetworkAvailable
import app.data.AssetUtils
import com.dorvitec.business.wwkk

class ResumeMaterial : AdMaterialController(), LifecycleObserver,
    LifecycleTracker.Listener {

    companion object {
        /**
         * Double-checked creation: the getter builds the controller under a lock only while the
         * field is null, so concurrent first reads share one object.
         */
        @Volatile
        private var instance: ResumeMaterial? = null
            set(value) {
                field = value
            }
            get() {
                if (field == null) {
                    synchronized(this) {
                        if (field == null) field = ResumeMaterial()
                    }
                }
                return field
            }

        @JvmStatic
        val defaultInstance: ResumeMaterial = instance!!
    }

    /**
     * Hash of the activity to act on when it next starts; 0 means nothing is pending.
     */
    var activityHash = 0

    val activityCallbacks = LifecycleTracker()

    init {
        // The listener is set before registration so the first callback already reaches this
        // object.
        activityCallbacks.listener = this
        wwkk.getApplication().registerActivityLifecycleCallbacks(activityCallbacks)
    }

    override fun onForeground(activity: Activity) {}

    override fun onBackground(activity: Activity) {}

    override fun onActivityStarted(activity: Activity) {
        if (activityHash == activity.hashCode()) {
            checkAndShow()
            checkAndRequest()
            // Reset so a later start of the same activity does not show and request again.
            activityHash = 0
        }
    }

    override fun getCacheState(): String {
        if (SdkBootstrap.instance == null) {
            throw NullPointerException()
        }
        var state: String
        // A valid davinciId gives "network_unavailable" or "can_show", and an init status of null
        // or NONE overrides either with "wkbase_initializing"; otherwise the ad loader's
        // placementId is returned.
        if (SdkBootstrap.armadaManager.isValid(getMaterialConfig().davinciId)) {
            state = if (!isNetworkAvailable(wwkk.getApplication().applicationContext)) {
                "network_unavailable"
            } else "can_show"
            val initStatus = wwkk.initStatus
            if (initStatus == null || initStatus == wwkk.WKBaseInitStatus.NONE) {
                state = "wkbase_initializing"
            }
        } else {
            if (wwkk.adLoader == null) {
                wwkk.adLoader = ArmadaManager2.getInstance()
            }
            state = wwkk.adLoader!!.placementId
        }
        return state
    }

    var activityClass: Class<*> = AppState::class.java
    var timeoutMillis: Long = 3000
    override fun getMaterialConfig(): AppConfig.MaterialSlot {
        val config = wwkk.wkbConfig
        // A config without packageName counts as missing and is re-read from the "wkbcj" asset; a
        // parse failure is only printed.
        if (config == null || config.packageName == null) {
            val json = AssetUtils.readAsset("wkbcj")
            try {
                wwkk.wkbConfig = JsonUtils.fromJson(json, AppConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val r = wwkk.wkbConfig!!.material?.resume
        if (r != null) {
            return r
        }
        // Thrown when the config has no material.resume entry; the message shows the expected JSON
        // shape.
        throw RuntimeException(
            "Resume MaterialBean not found, add it to wk_base_config.json\n" +
                "\texample:\n" +
                "\t{\n" +
                "\t  ...\n" +
                "\t  \"material\": {\n" +
                "\t  ...\n" +
                "\t    \"resume\": {\n" +
                "\t      \"type\": \"popup\",\n" +
                "\t      \"davinciId\": \"xxxx\"\n" +
                "\t    }\n" +
                "\t  ...\n" +
                "\t  }\n" +
                "\t}\n"
        )
    }

    val stringList = arrayListOf<String>()
}
