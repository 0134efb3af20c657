/*
 * Adapts a Fluyt AdViewHolder to the LoaderView contract by passing each view getter through to
 * the wrapped holder. Only the title, aspect ratio and banner getters add behaviour of their own.
 */
package app.ads.reward

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import ad.api.AdViewHolder
import ad.api.MaterialAdView
import com.dorvitec.business.wwkk

/**
 * Fluyt [AdViewHolder] 的包装器：
 * - 将内层视图转换为 LoaderView 契约
 * - 将横幅中媒体视图的 LayoutParams 设为铺满父布局
 */
class FluytViewWrapper(val source: AdViewHolder) : LoaderView {

    /**
     * Returned only when the holder has no title view, and it is then dereferenced with !!, so it
     * must be set before getTitleView runs in that case.
     */
    var fallbackView: View? = null

    override fun getTitleView(): View =
        if (source.titleView != null) source.titleView else fallbackView!!

    override fun getDescriptionView(): View? = source.descriptionView

    /**
     * Uses the holder's own ratio when the holder is itself a LoaderView, otherwise returns 1.9f.
     */
    override fun getAspectRatio(): Float = (source as? LoaderView)?.getAspectRatio() ?: 1.9f

    override fun getCtaView(): View? = source.ctaView

    override fun getIconView(): View? = source.iconView

    override fun getMainImageView(): ImageView? = source.mainImageView

    override fun getCloseView(): View? = source.closeView

    /**
     * Returns the holder's banner view itself, but first sets width and height to MATCH_PARENT for
     * every direct MaterialAdView child that has layout params. A null or non-ViewGroup banner is
     * returned untouched, and in debug mode each other child logs one error.
     */
    override fun getBannerView(): View? = source.bannerView.also { root ->
        if (root !is ViewGroup) return@also
        repeat(root.childCount) { idx ->
            val child = root.getChildAt(idx)
            if (child is MaterialAdView) {
                val lp = child.layoutParams
                if (lp != null) {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            } else if (wwkk.debugEnabled) {
                Log.e("WKBASE", "[Fluyt] Not found LayoutParam in mediaView")
            }
        }
    }

    override fun getAdChoicesView(): View? = source.adChoicesView

    override fun getRootView(): View? = source.rootView

    override fun getLogoView(): ImageView? = source.logoView
}
