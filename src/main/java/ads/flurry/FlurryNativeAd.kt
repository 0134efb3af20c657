/*
 * Wraps a Flurry native ad so the mediation layer can read its text assets, bind it to views and
 * dispose of it. Text getters look up assets on the wrapped FlurryAdNative by keys held in the
 * companion object, and return null when an asset is absent. wrapAdView starts a Flurry session
 * and makes either the ad view or a new full-size container the Flurry tracking view. The started
 * flag, set by notifyClosed2, makes getLooper defer destroying the native ad by setting
 * destroyRequested instead.
 */
package ads.flurry

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.di.Strings
import ad.mediation.JsonEventReporter
import ad.mediation.EventCallback as NativeAdBase2
import com.flurry.android.FlurryAgent
import com.flurry.android.ads.FlurryAdNative
import com.gardavio.android.armada.impl.view.ActivityHolder as TrackingContainer

class FlurryNativeAd(context: Context?, @JvmField val nativeAd: FlurryAdNative) :
    NativeAdBase2() {
    @JvmField var started = false
    @JvmField var destroyRequested = false

    /**
     * The asset keys are filled from Strings.decrypt at declaration and again in the init block,
     * and every instance shares them.
     */
    companion object {
        var headlineAssetKey: String = Strings.decrypt("")
        var bodyAssetKey: String = Strings.decrypt("")
        var iconAssetKey: String = Strings.decrypt("")
        var ctaAssetKey: String = Strings.decrypt("")
        var socialContextKey: String = Strings.decrypt("")
        var networkKey: String = Strings.decrypt("")

        init {
            headlineAssetKey = Strings.decrypt("")
            bodyAssetKey = Strings.decrypt("")
            iconAssetKey = Strings.decrypt("")
            ctaAssetKey = Strings.decrypt("")
            socialContextKey = Strings.decrypt("")
            networkKey = Strings.decrypt("")
        }
    }

    override fun getHeadline(): String? {
        return getAssetValue(headlineAssetKey)
    }

    override fun getDescription(): String? {
        return getAssetValue(bodyAssetKey)
    }

    override fun getCallToAction(): String? {
        return getAssetValue(iconAssetKey)
    }

    override fun getIconUrl(): String? {
        return getAssetValue(ctaAssetKey)
    }

    override fun getSocialContext(): String? {
        // Returns the stored key itself, not an asset value looked up with it.
        return networkKey
    }

    override fun getLooper() {
        // The event is reported before either branch, so it is sent whether or not destruction is
        // deferred.
        JsonEventReporter.reportEvent(this)
        // While started, the native ad is kept and only marked for destruction
        if (started) {
            destroyRequested = true
        } else {
            nativeAd.destroy()
        }
    }

    override fun canRender(context: Context, view: View): Boolean {
        Strings.decrypt("")
        Strings.decrypt("")
        return true
    }

    override fun notifyClosed2() {
        started = true
        super.notifyClosed2()
    }

    override fun registerView(view: View) {
        Strings.decrypt("")
        // Loads the asset found under socialContextKey into the given view, and does nothing if
        // the ad has no such asset.
        val asset = nativeAd.getAsset(socialContextKey)
        asset?.loadAssetIntoView(view)
    }

    override fun wrapAdView(
        adView: View,
        titleView: View?,
        descView: View?,
        ctaView: View?,
        iconView: View?,
        motionView: View?
    ): View? {
        Strings.decrypt("")
        val context = adView.context
        FlurryAgent.onStartSession(adView.context)
        // Clears any earlier tracking view before a new one is set.
        nativeAd.removeTrackingView()
        val parent = adView.parent
        // An unattached ad view goes into a new container that fills its parent (-1 is
        // MATCH_PARENT), and the container is returned for the caller to add; an attached view is
        // tracked and returned as it is.
        return if (parent == null) {
            val trackingContainer = TrackingContainer(context)
            trackingContainer.layoutParams = ViewGroup.LayoutParams(-1, -1)
            trackingContainer.disableSystemWindowFocus = true
            trackingContainer.addView(adView)
            nativeAd.setTrackingView(trackingContainer)
            Strings.decrypt("")
            trackingContainer
        } else {
            nativeAd.setTrackingView(adView)
            Strings.decrypt("")
            adView
        }
    }

    override fun release() {

    }

    /**
     * Null when the wrapped ad has no asset for the key.
     */
    fun getAssetValue(key: String): String? {
        val asset = nativeAd.getAsset(key)
        return asset?.value
    }

    override fun getType(): Int {
        return 5
    }
}
