/*
 * Adapts the Armada SDK to the AdContainer interface by handing most work to the ArmadaManager
 * singleton and its static fields. init builds ArmadaSettings and passes it, with the platforms,
 * tracker and consent checker, to ArmadaManager. The other methods read ArmadaManager's settings,
 * configStore, eventTracker and initContext, and return null or -1, or do nothing, when those are
 * null. createBannerView either lets a BannerAdAdapter draw into the holder's root, or binds a
 * NativeBannerAd to the holder's views through NativeViewBinder. For the native case,
 * AspectRatioListener keeps the media view's height at width divided by ratio.
 */
package ad.armada.wrapper

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.armada.storage.ArmadaSettings
import app.di.Strings
import ad.api.AdContainer
import ad.api.AdEventTracker
import ad.api.AdManager
import ad.api.AdStyle
import ad.api.AdViewHolder
import ad.api.ConsentChecker
import ad.api.ImageAdView
import ad.api.MaterialAdView
import ad.api.NativeAdInfo
import ad.api.ShimmerAdView
import ad.mediation.ActivityLauncher
import ad.mediation.AdPlatform
import ad.mediation.StringResultListener
import ad.view.AdViewLookup
import ad.view.BannerAdAdapter
import ad.view.NativeBannerAd
import ad.view.WrappedAd
import com.gardavio.android.armada.core.ArmadaMdView
import com.gardavio.android.armada.core.ArmadaView
import com.gardavio.android.armada.sdk.ArmadaImgView
import com.gardavio.android.armada.sdk.ArmadaManager

class ArmadaAdProvider : AdContainer {
    fun init(
        activity: Context,
        context: Context,
        platforms: MutableList<AdPlatform>,
        eventTracker: AdEventTracker,
        consentChecker: ConsentChecker
    ) {
        val settings = ArmadaSettings(context)
        ArmadaManager.INSTANCE.initialize(activity, context, platforms, settings, eventTracker, consentChecker)
    }

    override fun setAdVisible(visible: Boolean) {
        // Runs only when settings, configStore and eventTracker are all non-null; otherwise the
        // visibility is neither logged nor stored.
        ArmadaManager.settings?.let { settings ->
            ArmadaManager.configStore?.let { store ->
                ArmadaManager.eventTracker?.let { tracker ->
                    val id = settings.identifier
                    val params = HashMap<String, Any>()
                    params[Strings.get("")] = visible
                    params[Strings.get("")] = id
                    tracker.logAdClick(Strings.get(""), params)

                    // Stores 1 for visible and 0 for hidden, which getAdType returns when the
                    // settings are not active.
                    if (visible) {
                        store.setIntTotal(1)
                    } else {
                        store.setIntTotal(0)
                    }
                }
            }
        }
    }

    override fun getAdType(): Int {
            val context = ArmadaManager.appContext
            val settings = ArmadaManager.settings
            val store = ArmadaManager.configStore
            // For example, active settings give 1 whatever is stored; otherwise it returns 0 or 1
            // as last written by setAdVisible, and -1 when there is no configStore.
            return if (context != null && settings != null && settings.isActive(context)) 1 else store?.intTotal ?: -1
        }

    override fun getAdController(): AdManager =
        ArmadaManager.INSTANCE

    /**
     * A new view is built on each call, bound to initContext.
     */
    override fun getAdRenderer(): MaterialAdView? =
        ArmadaManager.initContext?.let { ArmadaMdView(it) }

    override fun createAdView(style: AdStyle): ShimmerAdView? {
        return ArmadaManager.initContext?.let {
            val view = ArmadaView(it)
            view.setMaterialViewStyle(style)
            view
        }
    }

    override fun getImageAdView(): ImageAdView? =
        ArmadaManager.initContext?.let { ArmadaImgView(it) }

    /**
     * ratio is width over height for the media view; createView passes 1.91.
     */
    override fun createBannerView(holder: AdViewHolder, adData: NativeAdInfo, ratio: Float): View? {
        val bannerHolder = holder.rootView

        // This path clears the root and returns it, so it skips the aspect-ratio listener and the
        // close-view check below.
        if (adData is BannerAdAdapter) {
            // Returns null when the root cannot hold children.
            if (bannerHolder !is ViewGroup) return null
            val container: ViewGroup = bannerHolder
            container.removeAllViews()
            adData.renderIn(container)
            return bannerHolder
        }
        // Any other NativeAdInfo type leaves native_data null, so the method ends by returning
        // null.
        var native_data: NativeBannerAd? = null
        if (adData is NativeBannerAd) {
            native_data = adData
        } else if (adData is WrappedAd) {
            native_data = adData.core
        }

        // 调整宽高比
        holder.bannerView?.let { view ->
            val listener = AspectRatioListener(view, ratio, bannerHolder)
            // A new listener is added on every call and is not removed here, so calling again for
            // the same holder stacks listeners on the same view.
            view.addOnLayoutChangeListener(listener)
        }

        val viewLookup = NativeViewBinder(holder)
        // closeView 不存在时报错
        if (viewLookup.holder.closeView == null) {
            throw IllegalStateException(Strings.get(""))
        }
        return native_data?.let {
            // Views are attached before clickable views are registered; tracking starts only when
            // registration returns a container, and that container (or null) is the result.
            it.attachToView(bannerHolder.context, bannerHolder, viewLookup)
            val viewHolder = it.registerClickableViews(bannerHolder, viewLookup)
            viewHolder?.let {container ->
                container.forceLayout()
                it.startTracking(container)
            }
            return viewHolder
        }
    }

    override fun createView(holder: AdViewHolder, adData: NativeAdInfo): View? {
        // 默认宽高比 1.91:1
        return createBannerView(holder, adData, 1.91f)
    }

    override fun setDebugMode(debug: Boolean) {
        ArmadaManager.debugLogging = debug
    }

    /**
     * Replaces whatever reporter ArmadaManager held before.
     */
    fun setEventListener(listener: StringResultListener) {
        ArmadaManager.reporter = listener
    }

    /**
     * Replaces whatever networkConfig ArmadaManager held before.
     */
    fun setLoadListener(listener: ActivityLauncher) {
        ArmadaManager.networkConfig = listener
    }

    class AspectRatioListener(private val bannerView: View, private val ratio: Float, private val container: View) :
        View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            val params = bannerView.layoutParams
            // Height comes from the laid-out width and is truncated, e.g. width 1000 and ratio
            // 1.91 give 523; changing only the height keeps the width, so the next pass finds a
            // match and stops requesting layout.
            val height = ((right - left) / ratio).toInt()
            if (params == null) {
                // With no layout params yet, the view gets full width and the computed height.
                bannerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                container.requestLayout()
            } else if (params.height != height) {
                params.height = height
                container.requestLayout()
            }
        }
    }

    // 将 holder 中的各个视图提供给原生广告
    class NativeViewBinder(val holder: AdViewHolder) : AdViewLookup {
        /**
         * Each getter ignores its view argument and returns the matching holder field; the media
         * view is bannerView, the opt icon is mainImageView and the brand logo is logoView.
         */
        override fun getTitleView(view: View): View? {
            return holder.titleView
        }

        override fun getDescriptionView(view: View): View? {
            return holder.descriptionView
        }

        override fun getIconView(view: View): View? {
            return holder.iconView
        }

        override fun getMediaView(view: View): View? {
            return holder.bannerView
        }

        override fun getCTAView(view: View): View? {
            return holder.ctaView
        }

        override fun getAdChoiceView(view: View): View? {
            return holder.adChoicesView
        }

        override fun getOptIconView(view: View): ImageView? {
            return holder.mainImageView
        }

        override fun getFlurryBrandLogo(view: View): ImageView? {
            return holder.logoView
        }
    }
}
