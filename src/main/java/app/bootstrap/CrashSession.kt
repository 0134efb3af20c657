/*
 * Implements AdContainer by handing out lightweight placeholder components built from the shared
 * SdkBootstrap state. The ad controller is created once and cached in componentHost. The renderer,
 * shimmer and image views are built fresh on each call from SdkBootstrap.appContext, and they are
 * null until that context is set. setAdVisible and getAdType share SdkBootstrap.debugOverride, so
 * the reported type is whatever value was last written there. The nested components keep only
 * their context and return plain View or ImageView instances.
 */
package app.bootstrap

import android.content.Context
import android.view.View
import android.widget.ImageView
import app.di.Strings
import ad.api.AdContainer
import ad.api.AdManager
import ad.api.AdStyle
import ad.api.AdViewHolder
import ad.api.ImageAdView
import ad.api.ImageLoadListener
import ad.api.MaterialAdView
import ad.api.NativeAdInfo
import ad.api.ShimmerAdView
import ad.api.VideoProgress

class CrashSession : AdContainer {

    /**
     * Holds the controller that getAdController returns; assigning it directly makes later calls
     * return the supplied controller.
     */
    var componentHost: ComponentHostImpl? = null

    override fun setDebugMode(debug: Boolean) {}

    override fun setAdVisible(visible: Boolean) {
        // Visible maps to 1 and hidden to 0, so after setAdVisible(true) getAdType returns 1.
        SdkBootstrap.debugOverride = if (visible) 1 else 0
    }

    override fun getAdController(): AdManager {
        // Creates ComponentHostImpl only when none is set, then returns that same instance on
        // later calls.
        return componentHost ?: ComponentHostImpl().also { componentHost = it }
    }

    override fun getAdRenderer(): MaterialAdView? {
        return SdkBootstrap.appContext?.let { MediaComponentImpl(it) }
    }

    override fun createAdView(style: AdStyle): ShimmerAdView? {
        // The style argument is not used; each call returns a new MaterialComponentImpl, or null
        // when there is no context.
        return SdkBootstrap.appContext?.let { MaterialComponentImpl(it) }
    }

    override fun createBannerView(
        viewHolder: AdViewHolder,
        info: NativeAdInfo,
        thumbWidth: Float
    ): View? {
        Strings.decode("")
        Strings.decode("")
        // Always returns null, so callers must handle getting no banner view.
        return null
    }

    override fun createView(viewHolder: AdViewHolder, info: NativeAdInfo): View {
        Strings.decode("")
        Strings.decode("")
        // Returns the holder's existing ad choices view rather than building a new one.
        return viewHolder.adChoicesView
    }

    override fun getAdType(): Int {
        return SdkBootstrap.debugOverride
    }

    override fun getImageAdView(): ImageAdView? {
        return SdkBootstrap.appContext?.let { ImageComponentImpl(it) }
    }

    class MaterialComponentImpl(private val ctx: Context) : ShimmerAdView {

        override fun setMaterialViewStyle(style: AdStyle) {
            Strings.decode("")
        }

        override fun setRootViewCached(cached: Boolean) {}

        override fun setShimmerParam(progress: VideoProgress) {
            Strings.decode("")
        }

        override fun bindNativeAd(info: NativeAdInfo, style: String): Boolean {
            Strings.decode("")
            Strings.decode("")
            // Always reports that binding did not succeed.
            return false
        }

        override fun getView(): View {
            // Each call creates a new empty View, so a caller that needs one stable view must keep
            // the first result.
            return View(ctx)
        }
    }

    class MediaComponentImpl(private val ctx: Context) : MaterialAdView {

        override fun setMediaStyle(style: Int) {}

        override fun setFitType(fitType: Int) {}

        override fun setCorners(radius: Float, tl: Boolean, tr: Boolean, br: Boolean, bl: Boolean) {}

        override fun setEmbeddedMaterial(info: NativeAdInfo) {
            Strings.decode("ICo=")
        }

        override fun getView(): View {
            // Like the other components, this returns a new View on every call.
            return View(ctx)
        }
    }

    class ImageComponentImpl(private val ctx: Context) : ImageAdView {

        override fun setCorners(radius: Float) {}

        override fun setCorners(radius: Float, tl: Boolean, tr: Boolean, br: Boolean, bl: Boolean) {}

        override fun setImageBitmapChangeListener(listener: ImageLoadListener) {
            Strings.decode("")
        }

        override fun getView(): ImageView {
            // Returns a new empty ImageView on each call; nothing from the listener or the corner
            // settings reaches it.
            return ImageView(ctx)
        }
    }
}
