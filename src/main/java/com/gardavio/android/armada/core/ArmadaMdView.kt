/*
 * Hosts one ad media view over a placeholder image and an ad-choice overlay, and sizes and clips
 * them. setNativeAd rebuilds the children in draw order: placeholder, media content, then overlay
 * holding the ad-choice icon. It also takes two ratios: aspectRatio shapes this view itself in
 * onMeasure, and heightRatio (height divided by width) fits the content inside it in onMeasure and
 * onLayout. When the ad is ready and cornerRadius is positive, draw renders everything into an
 * offscreen bitmap and masks it to the chosen rounded corners. Call setMediaStyle and
 * setNeedAnimation before setNativeAd, because it reads both while building the children.
 */
package com.gardavio.android.armada.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import ad.sdk.android.lib.R
import ad.api.MaterialAdView
import ad.api.NativeAdInfo
import ad.mediation.AdContainer
import ad.view.BannerAdAdapter
import ad.view.NativeBannerAd
import ad.view.WrappedAd
import app.cache.image.ImageCacheManager
import app.cache.image.ImageTarget
import app.cache.image.RequestRegistry
import com.gardavio.android.armada.cache.MtrImT
import com.gardavio.android.armada.sdk.ArmadaImgView

class ArmadaMdView : ViewGroup, MaterialAdView {

    /**
     * Corner radius in pixels; zero or less turns off the masked drawing path entirely.
     */
    private var cornerRadius = 0f
    /**
     * A true flag keeps that corner rounded; a false one is filled square in the mask.
     */
    private var cornerOnLeftTop = false
    private var cornerOnRightTop = false
    private var cornerOnLeftBottom = false
    private var cornerOnRightBottom = false

    /**
     * Width divided by height of this whole view, used to derive the missing dimension in
     * onMeasure.
     */
    private var aspectRatio = 1.9f
    /**
     * Height divided by width of the media content, used to fit contentView within the measured
     * area.
     */
    private var heightRatio = 0.5f

    /**
     * Compared against FIT_TYPE_INSIDE only; every other value behaves as crop.
     */
    private var fitType = FIT_TYPE_CENTER_CROP
    private var mediaStyle = MEDIA_STYLE_DEFAULT
    private var needAnimation = true

    var nativeAd: AdContainer? = null
    var contentView: View? = null
    var loadingView: ArmadaImgView? = null
    var tagContainer: RelativeLayout? = null
    private val mAdTagView: ImageView by lazy { ImageView(context) }

    /**
     * Offscreen buffers allocated once, at the size of the first rounded draw, and reused on every
     * later frame.
     */
    var contentBitmap: Bitmap? = null
    var maskBitmap: Bitmap? = null

    constructor(context: Context) : super(context) {
        // Without this a ViewGroup is flagged to skip drawing, and its parent would call
        // dispatchDraw directly, bypassing the overridden draw.
        setWillNotDraw(false)
        // Crop fitting can place contentView partly outside these bounds, so children are clipped
        // to this view.
        clipChildren = true
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setWillNotDraw(false)
        readAttributes(context, attrs)
        clipChildren = true
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
        : super(context, attrs, defStyleAttr) {
        setWillNotDraw(false)
        clipChildren = true
        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArmadaMdView)
        cornerRadius = typedArray.getDimension(
            R.styleable.ArmadaMdView_fluytCornerRadius,
            0f
        )
        cornerOnLeftTop = typedArray.getBoolean(
            R.styleable.ArmadaMdView_fluytCornerOnLeftTop,
            false
        )
        cornerOnRightTop = typedArray.getBoolean(
            R.styleable.ArmadaMdView_fluytCornerOnRightTop,
            false
        )
        cornerOnLeftBottom = typedArray.getBoolean(
            R.styleable.ArmadaMdView_fluytCornerOnLeftBottom,
            false
        )
        cornerOnRightBottom = typedArray.getBoolean(
            R.styleable.ArmadaMdView_fluytCornerOnRightBottom,
            false
        )

        fitType = typedArray.getInt(
            R.styleable.ArmadaMdView_sdkFitType,
            FIT_TYPE_CENTER_CROP
        )
        mediaStyle = typedArray.getInt(
            R.styleable.ArmadaMdView_sdkMediaStyle,
            MEDIA_STYLE_DEFAULT
        )

        // The cover style forces the inside fit, but only when read from attributes; setMediaStyle
        // does not do this.
        if (mediaStyle == MEDIA_STYLE_COVER) {
            fitType = FIT_TYPE_INSIDE
        }

        // TypedArray instances are pooled and must be recycled after reading.
        typedArray.recycle()
    }

    /**
     * Masks a full render of this view to rounded corners using two same-sized bitmaps; skipped
     * while the view has no size.
     */
    private fun drawRoundedContent(canvas: Canvas) {
        val w = width
        val h = height
        if (w <= 0 || h <= 0) {
            return
        }

        if (contentBitmap == null) {
            contentBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        }

        if (maskBitmap == null) {
            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        }

        val contentBitmap = contentBitmap
        val maskBitmap = maskBitmap
        if (contentBitmap == null || maskBitmap == null) {
            return
        }

        val maskCanvas = Canvas(maskBitmap)
        val contentCanvas = Canvas(contentBitmap)
        super.draw(contentCanvas) // 使用父类方法原始绘制，这样就不会造成递归绘制

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL
        // The mask starts as an opaque rounded rectangle; the squares below refill any corner that
        // should stay sharp.
        maskCanvas.drawRoundRect(
            RectF(0.0f, 0.0f, w.toFloat(), h.toFloat()), cornerRadius, cornerRadius, paint
        )
        if (!cornerOnLeftTop) {
            maskCanvas.drawRect(Rect(0, 0, cornerRadius.toInt(), cornerRadius.toInt()), paint)
        }
        if (!cornerOnRightTop) {
            maskCanvas.drawRect(
                Rect((w - cornerRadius).toInt(), 0, w, cornerRadius.toInt()), paint
            )
        }
        if (!cornerOnLeftBottom) {
            maskCanvas.drawRect(
                Rect(0, (h - cornerRadius).toInt(), cornerRadius.toInt(), h), paint
            )
        }
        if (!cornerOnRightBottom) {
            maskCanvas.drawRect(
                Rect(
                    (w - cornerRadius).toInt(), (h - cornerRadius).toInt(), w, h
                ), paint
            )
        }

        // SRC_IN keeps content pixels only where the mask is opaque, so the content takes the
        // mask's shape and the mask bitmap becomes the final image.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        maskCanvas.drawBitmap(contentBitmap, 0f, 0f, paint)

        canvas.drawBitmap(maskBitmap, 0f, 0f, null)
        // Schedules another frame in 100 ms, so while this path is taken the rounded copy is
        // redrawn about ten times a second and keeps up with changing content.
        postInvalidateDelayed(100L)
    }

    /**
     * Writes a fixed size into a child's layout params, creating plain params if the child has
     * none; null children are ignored.
     */
    private fun applyLayoutSize(view: View?, width: Int, height: Int) {
        if (view == null) {
            return
        }

        val params = view.layoutParams?.apply {
            this.width = width
            this.height = height
        } ?: ViewGroup.LayoutParams(width, height)

        view.layoutParams = params
    }

    /**
     * Plain drawing is used until contentView exists and the ad reports ready; any exception while
     * drawing is printed and the frame is dropped rather than thrown.
     */
    override fun draw(canvas: Canvas) {
        try {
            val nativeAd = nativeAd
            if (contentView == null || nativeAd == null || !nativeAd.isReady) {
                super.draw(canvas)
                return
            }
            if (cornerRadius > 0) {
                drawRoundedContent(canvas)
            } else {
                super.draw(canvas)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the single lazily created icon, which setNativeAd moves into each new overlay and
     * leaves hidden.
     */
    fun getAdChoiceView(): View {
        return mAdTagView
    }

    /**
     * Placeholder and overlay fill the whole view; contentView is fitted by heightRatio and
     * centered, so a cropped side gets a negative offset.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val realWidth = r - l
        val realHeight = b - t

        val paddingLeft = 0
        val paddingRight = 0
        val paddingTop = 0
        val paddingBottom = 0
        val availableWidth =
            realWidth - paddingLeft - paddingRight
        val availableHeight =
            realHeight - paddingTop - paddingBottom

        loadingView?.layout(0, 0, realWidth, realHeight)

        tagContainer?.layout(0, 0, realWidth, realHeight)

        /**
         * 1. 根据宽或高先确定工作区大小
         */
        var workWidth: Int
        var workHeight: Int
        if (availableWidth > 0 && availableHeight <= 0) {
            // 只能确定宽
            workWidth = availableWidth
            workHeight = (availableWidth * heightRatio).toInt()
        } else if (availableHeight > 0 && availableWidth <= 0) {
            // 只能确定高
            workHeight = availableHeight
            workWidth = (availableHeight / heightRatio).toInt()
        } else {
            // 都可以确定或者都不能确定
            workWidth = availableWidth
            workHeight = availableHeight
        }

        // FIT_TYPE_INSIDE keeps the content within the area, any other type crops it to fill the area
        if (workWidth > 0 && workHeight > 0) {
            // Example with heightRatio 0.5 and a 400x300 area: 0.75 exceeds 0.5, so inside fit
            // gives 400x200 at top 50, while crop gives 600x300 at left -100.
            if (workHeight.toFloat() / workWidth > heightRatio) {
                if (fitType == FIT_TYPE_INSIDE) {
                    workHeight = (workWidth * heightRatio).toInt()
                } else {
                    workWidth = (workHeight / heightRatio).toInt()
                }
            } else {
                if (fitType == FIT_TYPE_INSIDE) {
                    workWidth = (workHeight / heightRatio).toInt()
                } else {
                    workHeight = (workWidth * heightRatio).toInt()
                }
            }
        }

        val left = paddingLeft + (availableWidth - workWidth) / 2
        val top = paddingTop + (availableHeight - workHeight) / 2
        contentView?.layout(left, top, left + workWidth, top + workHeight)
    }

    /**
     * Only EXACTLY dimensions count; AT_MOST and UNSPECIFIED are treated as zero and derived from
     * the other side when possible.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val paddingLeft = 0
        val paddingRight = 0
        val paddingTop = 0
        val paddingBottom = 0
        val specWidth = MeasureSpec.getSize(widthMeasureSpec)
        val specHeight = MeasureSpec.getSize(heightMeasureSpec)
        var w1 = specWidth - paddingLeft - paddingRight
        var h1 = specHeight - paddingTop - paddingBottom

        /**
         * 1. 分析 specHeight 和 specWidth
         * 2. 如果确定其一，则按 aspectRatio 计算另一项
         * 3. 代入两项到 heightRatio 计算视频大小
         * 4. 子视图测大小不需要考虑 padding
         */
        val hm = MeasureSpec.getMode(heightMeasureSpec)
        val wm = MeasureSpec.getMode(widthMeasureSpec)
        // 高度可以由宽决定，不过首先要看高是否确定了
        if (hm != MeasureSpec.EXACTLY) {
            h1 = 0
        }
        if (wm != MeasureSpec.EXACTLY) {
            w1 = 0
        }
        if (w1 > 0 && h1 == 0) {
            // Example: exact width 380 with aspectRatio 1.9 gives height 200; if neither side is
            // exact, both stay zero.
            h1 = (w1 / aspectRatio).toInt()
        } else if (h1 > 0 && w1 == 0) {
            w1 = (h1 * aspectRatio).toInt()
        }

        // Placeholder and overlay get the full measured size through their layout params.
        applyLayoutSize(loadingView, w1, h1)

        applyLayoutSize(tagContainer, w1, h1)

        var w2 = w1
        var h2 = h1
        // Same fitting rule as onLayout, so the content's params agree with the rectangle it is
        // later laid out in.
        if (w2 > 0 && h2 > 0) {
            if (h2.toFloat() / w2 > heightRatio) {
                if (fitType == FIT_TYPE_INSIDE) {
                    h2 = (w2 * heightRatio).toInt()
                } else {
                    w2 = (h2 / heightRatio).toInt()
                }
            } else {
                if (fitType == FIT_TYPE_INSIDE) {
                    w2 = (h2 / heightRatio).toInt()
                } else {
                    h2 = (w2 * heightRatio).toInt()
                }
            }
        }

        applyLayoutSize(contentView, w2, h2)

        setMeasuredDimension(w1, h1)
        // measureChildren turns each child's non-negative params size into an exact spec, so the
        // sizes set above decide the children's measurements; GONE children are skipped.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Only stores the values; they take effect on the next draw and do not trigger one.
     */
    override fun setCorners(
        radius: Float,
        topLeft: Boolean,
        topRight: Boolean,
        bottomLeft: Boolean,
        bottomRight: Boolean
    ) {
        cornerRadius = radius
        cornerOnLeftTop = topLeft
        cornerOnRightTop = topRight
        cornerOnLeftBottom = bottomLeft
        cornerOnRightBottom = bottomRight
    }

    override fun setEmbeddedMaterial(material: NativeAdInfo) {
        // Banner adapters and unknown types leave the view unchanged; wrapped ads are unwrapped to
        // their core ad first.
        when (material) {
            is BannerAdAdapter -> {
                // do nothing
            }
            is NativeBannerAd -> {
                // The passed view ratio is the reciprocal of the ad's own ratio, while setNativeAd
                // keeps the ad ratio itself as heightRatio.
                setNativeAd(material, 1 / material.aspectRatio())
            }
            is WrappedAd -> {
                val nativeRawAd = material.core
                setNativeAd(nativeRawAd, 1 / nativeRawAd.aspectRatio())
            }
            else -> {
            }
        }
    }

    override fun setFitType(fitType: Int) {
        this.fitType = fitType
    }

    override fun setMediaStyle(mediaStyle: Int) {
        this.mediaStyle = mediaStyle
    }

    /**
     * Discards all current children and rebuilds them for this ad, then requests a new layout so
     * the new ratios are measured.
     */
    fun setNativeAd(nativeAd: NativeBannerAd, ratio: Float) {
        this.removeAllViews()

        this.aspectRatio = ratio
        this.heightRatio = nativeAd.aspectRatio()
        // mediaStyle is passed to the ad here, so a later setMediaStyle does not affect an already
        // built media view.
        this.nativeAd = nativeAd.createMediaView(context, mediaStyle)?.apply {
            contentView = view
            if (contentView != null) {
                show()
            }
        }

        // 设置占位图
        this.loadingView = ArmadaImgView(context).apply {
            // needAnimation is copied once at creation, so setNeedAnimation must come before this
            // call.
            animating = this@ArmadaMdView.needAnimation
            scaleType = ImageView.ScaleType.CENTER_CROP
        }.also { view ->
            this.addView(view)
        }
        // 最后加内容
        this.contentView?.let { child ->
            if (child.parent != null) {
                (child.parent as ViewGroup).removeView(child)
            }
            // A view can have only one parent, so the content is detached from any previous one
            // before being added above the placeholder.
            this.addView(child)
        }

        // Added last so the overlay, and the icon inside it, draw above the content.
        this.tagContainer = RelativeLayout(context)
        this.addView(this.tagContainer)

        val resources = resources
        mAdTagView.setImageDrawable(
            resources.getDrawable(R.drawable.ad_choice)
        )
        val size =
            resources.getDimensionPixelSize(R.dimen.facebook_ad_choice_size)
        val rlp =
            RelativeLayout.LayoutParams(
                size,
                size
            )
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        val margin =
            resources.getDimensionPixelSize(R.dimen.ad_choice_margin)
        rlp.rightMargin = margin
        rlp.topMargin = margin
        mAdTagView.layoutParams = rlp
        // The same lazy icon is reused on every call, so it is first detached from the overlay of
        // the previous call.
        if (mAdTagView.parent != null) {
            (mAdTagView.parent as ViewGroup).removeView(mAdTagView)
        }
        this.tagContainer?.addView(mAdTagView)
        mAdTagView.visibility = View.GONE

        val url = nativeAd.getIconUrl()
        // The null check lets the compiler treat url as non-null below; the icon URL is loaded
        // into the placeholder.
        if (!TextUtils.isEmpty(url) && url != null) {
            val imageView = this.loadingView!!

            val attachedRequests = ArrayList<ImageTarget>()
            var attached = false
            // Requests for this placeholder with the same URL mean a load is already pending;
            // requests for it with another URL are cancelled, and kept for removal only if cancel
            // succeeds.
            for (target in RequestRegistry.requests) {
                if (target.imageView === imageView && url == target.key) {
                    attached = true
                    continue
                }
                if (target.imageView === imageView && url != target.key && target.cancel()) {
                    attachedRequests.add(target)
                }
            }
            // Removal happens after the loop so the registry is not changed while it is being
            // iterated.
            RequestRegistry.requests.removeAll(attachedRequests)

            if (!attached) {
                // A new load is registered only when none for this URL and placeholder already
                // exists, which avoids duplicate loads on repeated calls.
                val target = ImageTarget(nativeAd, imageView, url, MtrImT.Bn)
                RequestRegistry.requests.add(target)
                ImageCacheManager.INSTANCE.load(url, target)
            }
        }

        requestLayout()
    }

    /**
     * Read only when setNativeAd builds the placeholder.
     */
    fun setNeedAnimation(needAnimation: Boolean) {
        this.needAnimation = needAnimation
    }

    override fun getView(): View {
        return this
    }

    companion object {
        /**
         * Int codes matched against values from the sdkFitType and sdkMediaStyle attributes and
         * from the setters.
         */
        private const val FIT_TYPE_INSIDE = 0
        private const val FIT_TYPE_CENTER_CROP = 1

        private const val MEDIA_STYLE_DEFAULT = 0
        private const val MEDIA_STYLE_COVER = 1
    }
}
