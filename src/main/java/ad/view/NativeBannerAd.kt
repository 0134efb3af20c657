/*
 * Binds a native ad callback to an app-supplied layout and tracks its impression. inflateAdView
 * reuses or inflates a view, then bindViews calls attachToView before filling title, icon,
 * description and call-to-action. attachToView registers an attach listener, prepares the
 * callback's store for slots other than 4 and registers the impression observer.
 * registerClickableViews is a separate step: it requires three badge views, shows each only for
 * its slot and hands the layout's views to the callback's wrapAdView. All text getters read the
 * EventCallback captured in init, and destroy drops this ad's pending image requests on the main
 * thread.
 */
package ad.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.armada.storage.DeviceInfo
import app.armada.storage.PolicyLogger
import app.cache.image.ImageTarget
import app.cache.image.RequestRegistry
import app.di.Strings
import ad.api.NativeAdInfo
import ad.armada.wrapper.RequestState
import ad.mediation.AdBase
import ad.mediation.AdContainer
import ad.mediation.EventCallback
import ad.resource.R
import com.gardavio.android.armada.api.MtrErCd
import com.gardavio.android.armada.api.MtrVElm
import com.gardavio.android.armada.cache.MtrImT
import com.gardavio.android.armada.sdk.ArmadaManager
import com.gardavio.android.armada.sdk.impression.ImpressionTracker
import com.gardavio.android.armada.sdk.impression.RecordStore
import com.gardavio.android.armada.utility.SSPInfo

open class NativeBannerAd(state: RequestState, adData: AdBase, time: Long, type: Int) : ImpressionAdBase(state, adData, time, type), NativeAdInfo {

    /**
     * Compared with the tracker's reset marker and destroyed hash in shouldReport, and returned by
     * getLayoutType; the default 0 never matches, since both checks require a nonzero value.
     */
    @JvmField var placementId2 = 0
    /**
     * Replaced whole by onMaterialsLoaded whatever the complete flag is; in this class it is read
     * only for the debug log in attachToView.
     */
    var elements: List<MtrVElm> = ArrayList<MtrVElm>()
    /**
     * Null unless the ad data implements EventCallback. In that case every text getter returns
     * null, hasIcon is false, createMediaView falls back and registerClickableViews returns null.
     */
    var adData2: EventCallback? = null
    override fun onMaterialsLoaded(elements: List<MtrVElm>, complete: Boolean) {
        this.elements = elements
    }

    /**
     * Pauses and persists the observer when the reset marker equals placementId2, then reports
     * only when the destroyed hash equals it.
     */
    override fun shouldReport(c1: ImpressionTracker.TrackerState): Boolean {
        val impressionObserver: ImpressionObserver? = this.impressionObserver
        if (c1.resetMarker != 0 && c1.resetMarker == this.placementId2 && impressionObserver != null) {
            impressionObserver.observerState!!.paused = true
            RecordStore.getInstance().saveRecordAsync(impressionObserver.observerState)
        }
        return c1.destroyedHash != 0 && c1.destroyedHash == this.placementId2
    }

    /**
     * Hashes the title and advertiser name joined by a separator; a null field adds the text
     * "null" through Kotlin string concatenation, so two ads with both fields null share a key.
     */
    override fun getExtraKey(): String {
        return DeviceInfo.hexDigest((title + Strings.decrypt("") + advertiserName).toByteArray())
    }

    /**
     * A recycled convertView skips inflation but is still fully rebound, so every call reruns
     * attachToView with its listener and observer registration.
     */
    fun inflateAdView(context: Context, adViewBinder: MediaViewBinder, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
            val res = getLayoutResource(adViewBinder)
            convertView = LayoutInflater.from(context).inflate(res, parent, false)
        }
        bindViews(context, adViewBinder, convertView!!)
        return convertView
    }

    /**
     * The AdChoices, opt-icon and brand views must all exist in the layout. A missing one logs an
     * IT failure and throws IllegalStateException, leaving the views checked before it already
     * configured. Each is visible and registered with the callback only on its own slot (1, 24 and
     * 5), otherwise gone. The view from wrapAdView is returned, and a non-null one also reports
     * the load.
     */
    open fun registerClickableViews(root: View, adViewBinder: AdViewLookup): View? {
        reportAdCreated()
        // The exposure recorder is pointed at the root before any check below can throw.
        if (exposureRecorder != null) {
            exposureRecorder!!.setAdView(root)
        }
        val adChoiceView: View? = adViewBinder.getAdChoiceView(root)
        if (adChoiceView != null) {
            if (slotId == 1) {
                adChoiceView.visibility = View.VISIBLE
                if (adData2 != null) {
                    adData2!!.registerView(adChoiceView)
                }
            } else {
                adChoiceView.visibility = View.GONE
            }
        } else {
            val failure: MutableMap<String, Any?> = HashMap()
            failure[Strings.decrypt("")] = adConfig.id
            failure[Strings.decrypt("")] = MtrErCd.IT.errorCode
            failure[Strings.decrypt("")] = Strings.decrypt("")
            failure[Strings.decrypt("")] = adId ?: ""
            ArmadaManager.eventTracker?.logAdFailure(Strings.decrypt(""), failure)
            throw IllegalStateException(Strings.decrypt(""))
        }
        val optIcon: ImageView? = adViewBinder.getOptIconView(root)
        if (optIcon != null) {
            if (slotId == 24) {
                optIcon.visibility = View.VISIBLE
                if (adData2 != null) {
                    adData2!!.registerView(optIcon)
                }
            } else {
                optIcon.visibility = View.GONE
            }
        } else {
            val failure: MutableMap<String, Any?> = HashMap()
            failure[Strings.decrypt("")] = adConfig.id
            failure[Strings.decrypt("")] = MtrErCd.IT.errorCode
            failure[Strings.decrypt("")] = Strings.decrypt("")
            failure[Strings.decrypt("")] = adId ?: ""
            ArmadaManager.eventTracker?.logAdFailure(Strings.decrypt(""), failure)
            throw IllegalStateException(Strings.decrypt(""))
        }
        val adBrand: ImageView? = adViewBinder.getFlurryBrandLogo(root)
        if (adBrand != null) {
            if (slotId == 5) {
                adBrand.visibility = View.VISIBLE
                if (adData2 != null) {
                    adData2!!.registerView(adBrand)
                }
            } else {
                adBrand.visibility = View.GONE
            }
        } else {
            val failure: MutableMap<String, Any?> = HashMap()
            failure[Strings.decrypt("")] = adConfig.id
            failure[Strings.decrypt("")] = MtrErCd.IT.errorCode
            failure[Strings.decrypt("")] = Strings.decrypt("")
            failure[Strings.decrypt("")] = adId ?: ""
            ArmadaManager.eventTracker?.logAdFailure(Strings.decrypt(""), failure)
            throw IllegalStateException(Strings.decrypt(""))
        }

        return if (adData2 != null) {
            val label: View? = adData2!!.wrapAdView(root, adViewBinder.getTitleView(root), adViewBinder.getIconView(root), adViewBinder.getMediaView(root), adViewBinder.getDescriptionView(root), adViewBinder.getCTAView(root))
            if (label != null) {
                reportAdLoaded()
            }
            label
        } else null
    }

    /**
     * The getters map onto callback fields under other names: description reads callToAction,
     * title reads socialContext, callToAction reads headline and advertiserName reads description.
     */
    override fun getDescription(): String? {
        return adData2?.callToAction
    }

    override fun getTitle(): String? {
        return adData2?.socialContext
    }

    override fun hasIcon(): Boolean {
        return !TextUtils.isEmpty(getIconUrl())
    }

    /**
     * The request is registered with this ad as owner, which lets destroy find and remove it
     * later.
     */
    override fun loadIcon(iconView: ImageView) {
        val iconUrl: String? = getIconUrl()
        if (!TextUtils.isEmpty(iconUrl) && iconUrl != null) {
            iconView.visibility = View.VISIBLE
            RequestRegistry.register(this, iconView, iconUrl, MtrImT.Ic)
        } else {
            iconView.visibility = View.GONE
        }
    }

    /**
     * The image URL comes from advertiserName; when it is empty nothing is requested and the view
     * keeps what it showed.
     */
    open fun loadMainImage(imageView: ImageView) {
        val imageUrl: String? = advertiserName
        if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
            RequestRegistry.register(this, imageView, imageUrl, MtrImT.Bn)
        }
    }

    override fun getLayoutType(): Int {
        return placementId2
    }

    /**
     * For slots other than 4 with a callback, the store is released and then asked to render into
     * parentLayout, after a Button call-to-action is made non-clickable. The observer is
     * registered in every case.
     */
    open fun attachToView(context: Context, parentLayout: View, viewBinder: AdViewLookup?) {
        parentLayout.addOnAttachStateChangeListener(ViewAttachListener(this))
        if (slotId != 4) {
            val holder: AdConfigHolder? = if (adData2 != null) AdConfigHolder(adData2!!) else null
            if (holder != null) {
                holder.store.release()
                if (ArmadaManager.debugLogging) {
                    PolicyLogger.debug(AdConfigHolder.label,
                            Strings.decrypt("") + context + Strings.decrypt("") + parentLayout
                            + Strings.decrypt("") + viewBinder + Strings.decrypt("") + elements)
                }
                if (viewBinder != null) {
                    val ctaView = viewBinder.getCTAView(parentLayout)
                    if (ctaView is Button) {
                        ctaView.isClickable = false
                    }
                }
                holder.store.canRender(context, parentLayout)
                parentLayout.setTag(Strings.decrypt(""))
            }
        }

        registerObserver()
    }

    open fun bindViews(context: Context, binder: MediaViewBinder, parent: View) {
        attachToView(context, parent, binder)
        val titleTextView: TextView? = binder.getTitleView(parent)
        if (titleTextView != null) {
            // The title is parsed as HTML, falling back to the raw text if parsing throws; an
            // empty title clears the view rather than hiding it.
            if (!TextUtils.isEmpty(this.title)) {
                try {
                    titleTextView.text = Html.fromHtml(this.title)
                } catch (e: Exception) {
                    titleTextView.text = this.title
                }
            } else {
                titleTextView.text = null as CharSequence?
            }
        }
        val iconImageView: ImageView? = binder.getIconView(parent)
        if (iconImageView != null) {
            this.loadIcon(iconImageView)
        }

        // The tag view follows icon presence: visible only when an icon URL exists.
        val tagView: View? = parent.findViewById<View>(R.id.keyboard_banner_ad_tag)
        if (tagView != null) {
            if (this.hasIcon()) {
                tagView.visibility = View.VISIBLE
            } else {
                tagView.visibility = View.GONE
            }
        }

        val descTextView: TextView? = binder.getDescriptionView(parent)
        val description: String? = this.description
        if (descTextView != null) {
            if (TextUtils.isEmpty(description)) {
                descTextView.visibility = View.GONE
            } else {
                descTextView.visibility = View.VISIBLE
                descTextView.text = Html.fromHtml(description)
            }
        }
        val ctaTextView: TextView? = binder.getCTAView(parent)
        val ctaView: TextView? = binder.getCTATextView(parent)
        // The call-to-action is cut to 13 characters, so "Download now today" becomes "Download
        // now ". It goes to the CTA text view when the layout has one, else to the CTA view; an
        // empty value changes neither.
        var ctaStr = this.callToAction
        if (!TextUtils.isEmpty(ctaStr)) {
            val MAX_LENGTH = 13
            if (ctaStr!!.length > MAX_LENGTH) {
                ctaStr = ctaStr.substring(0, MAX_LENGTH)
            }
            if (ctaView == null) {
                ctaTextView?.text = ctaStr

            } else {
                ctaView.text = ctaStr
            }
        }

    }

    /**
     * The callback's renderer wins; without one, adType 1 gets a LoadingAdView and any other value
     * an ImageAdView.
     */
    open fun createMediaView(context: Context, adType: Int): AdContainer? {
        var renderer = if (adData2 != null) adData2!!.createRenderer(context) else null
        if (renderer == null) {
            if (adType == 1) {
                return LoadingAdView(context, this)
            } else {
                renderer = ImageAdView(context, this)
            }
        }
        return renderer
    }

    fun aspectRatio(): Float {
        // Fallback ratio used when no callback is attached.
        return if (adData2 != null) adData2!!.getAspectRatio() else 0.83333334f
    }

    override fun getCallToAction(): String? {
        return adData2?.headline
    }

    override fun getAdvertiserName(): String? {
        return adData2?.description
    }

    open fun getLayoutResource(adViewBinder: MediaViewBinder): Int {
        return adViewBinder.layoutId
    }

    open fun getIconUrl(): String? {
        return if (adData2 != null) adData2!!.getIconUrl() else null
    }

    /**
     * Image cleanup is posted to the main looper, so it runs later rather than inside this call.
     * Matches are collected first and removed in one call, so the list is not changed while being
     * iterated. A failure releasing the store is printed and does not stop super.destroy.
     */
    override fun destroy() {
        val handler = Handler(Looper.getMainLooper())
        handler.post(object : Runnable {
            override fun run() {
                val owner = this@NativeBannerAd
                val finished = ArrayList<ImageTarget>()
                for (target in RequestRegistry.requests) {
                    if (owner === target.owner && target.canRemove()) {
                        finished.add(target)
                    }
                }
                RequestRegistry.requests.removeAll(finished)
            }
        })
        try {
            val holder: AdConfigHolder? = if (adData2 != null) AdConfigHolder(adData2!!) else null
            holder?.store?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.destroy()
    }

    /**
     * Fallback media view that shows the main image center-cropped; it always reports ready, loads
     * only on show and holds nothing to recycle.
     */
    inner class ImageAdView(context: Context, nativeBannerAd: NativeBannerAd) : AdContainer {
        val imageView = ImageView(context)
        val owner: NativeBannerAd
        override fun getView(): View {
            return imageView
        }

        override fun show() {
            owner.loadMainImage(imageView)
        }

        override fun isReady(): Boolean {
            return true
        }

        override fun recycle() {}

        init {
            owner = nativeBannerAd
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }

    init {
        if (adData is EventCallback) {
            adData2 = adData
        }
    }

    /**
     * For slots other than 1, the parent's info also carries this ad's title and description.
     */
    override fun buildSspInfo(closeType: Int): SSPInfo {
        val sspInfo: SSPInfo = super.buildSspInfo(closeType)
        if (slotId != 1) {
            sspInfo.title = title
            sspInfo.description = description
        }
        return sspInfo
    }
}
