/*
 * Supplies the view slots a native ad is bound into, all taken from one layout that is inflated
 * when the object is built. Each getter looks up its child by id in that root on every call and
 * returns null when the layout lacks that id. The aspect ratio is a fixed 1.2.
 */
package app.splash.skip.view

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import app.R
import app.ads.reward.LoaderView
import com.dorvitec.business.wwkk

class EnterSkipNativeView : LoaderView {
    /**
     * Inflated with no parent, so the root is attached to nothing until the binding code adds it
     * somewhere.
     */
    private val rootView: View = LayoutInflater.from(wwkk.app()).inflate(R.layout.template_wkbase_enter_skip_native, null)

    public override fun getRootView(): View {
        return rootView
    }

    public override fun getTagView(): View? {
        return rootView.findViewById(R.id.tag)
    }

    public override fun getOptOutView(): ImageView? {
        return rootView.findViewById(R.id.opt_out_view)
    }

    public override fun getIconView(): View? {
        return rootView.findViewById(R.id.icon)
    }

    public override fun getBannerView(): View? {
        return rootView.findViewById(R.id.banner)
    }

    public override fun getAdChoicesView(): View? {
        return rootView.findViewById(R.id.ad_choice)
    }

    public override fun getCtaView(): View? {
        return rootView.findViewById(R.id.cta)
    }

    public override fun getDescriptionView(): View? {
        return rootView.findViewById(R.id.description)
    }

    public override fun getLogoView(): ImageView? {
        return rootView.findViewById(R.id.flurry_brand_logo)
    }

    public override fun getTitleView(): View? {
        return rootView.findViewById(R.id.title)
    }

    public override fun getAspectRatio(): Float {
        return 1.2f
    }
}
