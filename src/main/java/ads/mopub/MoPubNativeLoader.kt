/*
 * Loads MoPub native ads for the mediation layer and initializes the MoPub SDK first when needed.
 * load either requests at once or posts SdkInitTask to the main looper, and when initialization
 * finishes the request is posted back to the looper of the thread that called load. requestAd
 * reports GDPR state and adjusts consent from AdState.adListener's adType, then replaces any
 * previous MoPubNative, registers a static renderer and asks for five assets. Results reach
 * NativeAdListener2, and construction or request errors go to notifyException.
 */
package ads.mopub

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.di.Strings
import ad.api.AdLoadStrategy
import ad.mediation.AbstractAd
import ad.mediation.AdState
import ad.mediation.PlatformStateTracker
import com.gardavio.android.armada.impl.EbLDTP
import com.gardavio.android.armada.impl.PLF
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.common.SdkInitializationListener
import com.mopub.common.logging.MoPubLog
import com.mopub.common.privacy.ConsentStatus
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.RequestParameters
import com.mopub.nativeads.RequestParameters.NativeAdAsset
import java.util.EnumSet

/**
 * MoPub原生广告加载implement
 */
class MoPubNativeLoader(type: Int, placement: String) : AbstractAd(type, placement) {
    /**
     * Holds the latest MoPubNative; requestAd destroys the previous one before it makes a new one.
     */
    var mopubNative: MoPubNative? = null

    override fun load(context: Context, extra: Int) {
        Strings.decrypt("")
        if (!MoPub.isSdkInitialized()) {
            // Captures the calling thread's looper so that the request later runs on that thread.
            // load must therefore be called from a thread that has a looper, because a null looper
            // fails at looper!!.
            Handler(Looper.getMainLooper()).post(SdkInitTask(context, Looper.myLooper(), extra))
        } else {
            requestAd(context)
        }
    }

    fun requestAd(context: Context) {
        try {
            // Consent handling is wrapped so that any exception from it is ignored and the ad
            // request still goes ahead.
            val manager = MoPub.getPersonalInformationManager()
            if (manager != null) {
                PlatformStateTracker.reportValue(PLF.mp, manager.gdprApplies())
                val listener = AdState.adListener
                // adType 1 grants consent unless it is already EXPLICIT_YES, and adType 0 revokes
                // it unless it is already EXPLICIT_NO; each change is reported, and other values
                // leave consent untouched.
                if (listener != null && listener.adType == 1) {
                    if (manager.getPersonalInfoConsentStatus() != ConsentStatus.EXPLICIT_YES) {
                        manager.grantConsent()
                        PlatformStateTracker.reportFlag(PLF.mp, true)
                    }
                } else if (listener != null && listener.adType == 0) {
                    if (manager.getPersonalInfoConsentStatus() != ConsentStatus.EXPLICIT_NO) {
                        manager.revokeConsent()
                        PlatformStateTracker.reportFlag(PLF.mp, false)
                    }
                }
            }
        } catch (e: Exception) {
        }
        val last = this.mopubNative
        last?.destroy()

        try {
            // A NoSuchMethodError from this constructor is reported, and no request is made.
            this.mopubNative = MoPubNative(context, placement2, NativeAdListener2(this))
        } catch (e: NoSuchMethodError) {
            e.printStackTrace()
            notifyException(e)
            return
        }
        mopubNative!!.registerAdRenderer(StaticAdRenderer())
        val adAsset: EnumSet<NativeAdAsset> = EnumSet.of(
            NativeAdAsset.TITLE,
            NativeAdAsset.TEXT,
            NativeAdAsset.ICON_IMAGE,
            NativeAdAsset.MAIN_IMAGE,
            NativeAdAsset.CALL_TO_ACTION_TEXT
        )
        val parameters =
            RequestParameters.Builder().desiredAssets(adAsset).build()
        try {
            this.mopubNative!!.makeRequest(parameters)
        } catch (e: Exception) {
            e.printStackTrace()
            notifyException(e)
        }
    }

    override fun release() {

    }

    override fun getType(): Int {
        return 5
    }

    override fun getTimeout(): Long {
        // 10 seconds.
        return 10000L
    }

    override fun isAvailable(): Boolean {
        return true
    }

    override fun getAdType(): AdLoadStrategy {
        return EbLDTP.mp
    }

    private inner class SdkInitTask(
        private val context: Context,
        private val looper: Looper?,
        private val extra: Int
    ) : Runnable {
        override fun run() {
            // The SDK is initialized with placement2 as its ad unit and with logging turned off.
            val conf = SdkConfiguration.Builder(placement2)
                .withLogLevel(MoPubLog.LogLevel.NONE)
                .build()
            MoPub.initializeSdk(context, conf, SdkInitListener())
        }

        inner class SdkInitListener : SdkInitializationListener {
            override fun onInitializationFinished() {
                Handler(looper!!).post(ReadyRunnable())
            }

            inner class ReadyRunnable : Runnable {
                override fun run() {
                    requestAd(context)
                }
            }
        }
    }
}
