package com.gardavio.android.armada.impl

import android.app.ActivityManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import ad.api.ShimmerAdView
import ad.api.AdStyle
import ad.api.CloseableAd
import ad.api.NativeAdInfo
import ad.api.VideoAd
import ad.mediation.AdState as ActivityHolder
import ad.mediation.BaseAdActivity
import ad.mediation.ConfirmDrawables
import ad.mediation.FullScreenDarkStyle
import ad.mediation.FullScreenLightStyle
import ad.mediation.FullScreenStyle
import ad.mediation.LayoutIds
import ad.mediation.PosterDrawables
import ad.mediation.ViewIds
import app.di.Strings

open class ArmadaCarrierActivity : BaseAdActivity() {
    companion object {
        var extraPopupId = Strings.decode("")
        var extraLayoutType = Strings.decode("")
        var maxReshows = 2
        fun reportClick(destActivity: ArmadaCarrierActivity, type: String) {
            destActivity.session?.enabled = true
            if (ActivityHolder.bannerAd != null) {
                val data = hashMapOf<kotlin.String, Any>()
                val state = destActivity.adView?.getState()
                if (state != null) {
                    data[Strings.decode("")] = state
                }
                data[Strings.decode("")] = type
                ActivityHolder.bannerAd?.logAdEvent(Strings.decode(""), data)
            }
        }
    }

    protected open var pauseCount = 0
    protected open var resumeCount = 0
    protected open var shownCount = 0
    protected var adView: CloseableAd? = null
    protected var lastTaskInForeground: Boolean? = null
    protected fun reportForegroundState(src: String, times: Int) {
        val am = getSystemService(Strings.decode("")) as ActivityManager?
                ?: return

        if (shownCount >= maxReshows) {
            return
        }
        val ad = adView ?: return
        var tasks: List<ActivityManager.RecentTaskInfo>? = null
        try {
            tasks = am.getRecentTasks(10, ActivityManager.RECENT_IGNORE_UNAVAILABLE)
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
        if (tasks == null) {
            return
        }

        var top = false

        for (task in tasks) {
            val base = task.baseIntent
            val component = base?.component
            if (component != null && component.className.equals(javaClass.name, ignoreCase = true)) {
                top = true
                break
            }
        }

        if (ActivityHolder.bannerAd != null && (lastTaskInForeground == null || lastTaskInForeground != top)) {
            val data = hashMapOf<kotlin.String, Any>()
            data[Strings.decode("")] = Build.VERSION.SDK_INT
            data[Strings.decode("")] = Build.MANUFACTURER
            data[Strings.decode("")] = Build.MODEL
            data[Strings.decode("")] = Build.BRAND
            data[Strings.decode("")] = Build.BOARD
            data[Strings.decode("")] = top
            data[Strings.decode("")] = src
            data[Strings.decode("")] = times
            ad.getState()?.let {
                data[Strings.decode("")] = it
            }
            ActivityHolder.bannerAd?.logAdEvent(Strings.decode(""), data)
            lastTaskInForeground = top
            shownCount++
        }
    }

    protected fun setPlaybackState(shouldPlay: Boolean) {
        (adView as? VideoAd)?.run {
            if (shouldPlay) {
                resume()
            } else {
                pause()
            }
        }
    }

    override fun finish() {
        super.finish()
        adView?.onClose()
    }

    override fun onBackPressed() {
        try {
            super.onBackPressed()
        } catch (e: IllegalStateException) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_embedded_popup)

        val id = intent.getLongExtra(extraPopupId, 0)
        val controller = ActivityHolder.adListener?.getAdController()

        if (controller == null) {
            finish()
            return
        }

        adView = controller.getDetail(id) as CloseableAd?

        if (adView?.isDismissible() == true) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        }

        val parent = findViewById<View>(ViewIds.ad) as RelativeLayout
        val closeBtn = findViewById<View>(ViewIds.close)

        if (adView != null && adView is NativeAdInfo) {
            val originLayoutType = intent.getStringExtra(extraLayoutType)

            val styleType: kotlin.String
            val style: AdStyle

            if (Strings.decode("").equals(originLayoutType, ignoreCase = true)) {
                styleType = Strings.decode("")
                style = ConfirmDrawables(this)
            } else if (Strings.decode("").equals(originLayoutType, ignoreCase = true)) {
                styleType = Strings.decode("")
                style = PosterDrawables(this)
            } else if (Strings.decode("").equals(originLayoutType, ignoreCase = true)) {
                styleType = Strings.decode("")
                style = FullScreenLightStyle(this)
                closeBtn?.visibility = View.GONE
            } else {
                if (Strings.decode("").equals(originLayoutType, ignoreCase = true)
                        || !controller.isExpired(adView!!.getState())) {
                    styleType = Strings.decode("")
                    style = FullScreenStyle(this)
                    closeBtn?.visibility = View.GONE
                } else {
                    styleType = Strings.decode("")
                    style = FullScreenDarkStyle(this)
                }
            }

            val ad = adView as NativeAdInfo

            val factory = ActivityHolder.adListener
            val adViewContainer: ShimmerAdView? = factory?.createAdView(style)

            if (adViewContainer != null) {
                adViewContainer.bindNativeAd(ad, styleType)
                val adLayout = adViewContainer.getView()
                adLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                parent.addView(adLayout)

                adLayout.findViewWithTag<View>(Strings.decode(""))?.setOnClickListener {
                    reportClick(this, styleType)
                    finish()
                }

                closeBtn?.setOnClickListener {
                    reportClick(this, styleType)
                    finish()
                }
            }

        } else if (adView != null && adView is VideoAd) {
            val ad = adView as VideoAd
            val adLayout = FrameLayout(this)
            adLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            parent.addView(adLayout)
            ad.renderIn(adLayout)

            closeBtn?.setOnClickListener {
                reportClick(this, Strings.decode(""))
                finish()
            }

        } else {
            finish()
        }

        session?.rawConfig = ArmadaCarrierActivity::class.java.simpleName
        Strings.decode("")
    }

    override fun onDestroy() {
        super.onDestroy()
        adView?.destroy()
    }

    override fun onPause() {
        super.onPause()

        setPlaybackState(false)
        reportForegroundState(Strings.decode(""), pauseCount)
        pauseCount++
    }

    override fun onResume() {
        super.onResume()

        setPlaybackState(true)
        reportForegroundState(Strings.decode(""), resumeCount)
        resumeCount++
    }

}
