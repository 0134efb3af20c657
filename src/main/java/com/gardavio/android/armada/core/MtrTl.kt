/*
 * Each constant pairs a template layout resource with its template name and implements
 * MediaViewBinder over that layout. A caller gets the layout id to inflate, then asks the inflated
 * view for each element (title, icon, media, call-to-action, shimmer, tag, AdChoices). Every
 * lookup uses the same shared view ids, so templates may arrange elements differently but must
 * reuse those ids. A template that lacks an element returns null for it, and the caller must skip
 * that element.
 */
package com.gardavio.android.armada.core

import ad.resource.LayoutIds
import ad.view.MediaViewBinder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.di.Strings
import app.di.ViewIds
import com.gardavio.android.armada.shimmer.ArmadaGleamView

/**
 * Material templates: one per template layout in LayoutIds. ArmadaView.bindNativeAd picks one by its name (the
 * style names ArmadaCarrierActivity passes; hidden strings, like the names here) and binds the ad into its layout,
 * finding each element by its view id.
 */
enum class MtrTl(private val layout: Int, private val templateName: String) : MediaViewBinder {
    custom_dialog(LayoutIds.custom_dialog, Strings.decode("")),
    dialog_style_large_cta_layout(LayoutIds.dialog_style_large_cta_layout, Strings.decode("")),
    dialog_style_small_layout(LayoutIds.dialog_style_small_layout, Strings.decode("")),
    dialog_style_small_v4_layout(LayoutIds.dialog_style_small_v4_layout, Strings.decode("")),
    feeds_strip_layout_60(LayoutIds.feeds_strip_layout_60, Strings.decode("")),
    feeds_strip_material_layout(LayoutIds.feeds_strip_material_layout, Strings.decode("")),
    feeds_stripe_v2_material_layout(LayoutIds.feeds_stripe_v2_material_layout, Strings.decode("")),
    fluyt_banner_layout(LayoutIds.fluyt_banner_layout, Strings.decode("")),
    fluyt_banner_layout_56_b(LayoutIds.fluyt_banner_layout_56_b, Strings.decode("")),
    full_bottom_material_layout(LayoutIds.full_bottom_material_layout, Strings.decode("")),
    full_screen_ad_layout_2(LayoutIds.full_screen_ad_layout_2, Strings.decode("")),
    full_screen_ad_layout_4(LayoutIds.full_screen_ad_layout_4, Strings.decode("")),
    full_screen_ad_layout_5(LayoutIds.full_screen_ad_layout_5, Strings.decode("")),
    full_screen_poster_layout_1(LayoutIds.full_screen_poster_layout_1, Strings.decode("")),
    full_screen_poster_layout_2(LayoutIds.full_screen_poster_layout_2, Strings.decode("")),
    full_screen_tc(LayoutIds.full_screen_tc, Strings.decode("")),
    full_v2_material_layout(LayoutIds.full_v2_material_layout, Strings.decode("")),
    full_v5_material_layout(LayoutIds.full_v5_material_layout, Strings.decode("")),
    full_v5_with_large_icon_ad_layout(LayoutIds.full_v5_with_large_icon_ad_layout, Strings.decode("")),
    full_v6_material_layout(LayoutIds.full_v6_material_layout, Strings.decode("")),
    full_v7_with_large_icon_material_layout(LayoutIds.full_v7_with_large_icon_material_layout, Strings.decode("")),
    full_wallpaper(LayoutIds.full_wallpaper, Strings.decode(""));

    /**
     * Callers match a template by this name, which is kept apart from the constant name, so
     * renaming a constant does not change what is matched.
     */
    fun getTemplateName(): String = templateName

    override fun getLayoutId(): Int = layout

    /**
     * Each lookup searches the given view's subtree and yields null when the id is absent; the
     * view under the id must be of the returned type, or the call fails with a cast error.
     */
    override fun getTitleView(view: View): TextView? = view.findViewById(ViewIds.title)

    override fun getDescriptionView(view: View): TextView? = view.findViewById(ViewIds.description)

    override fun getIconView(view: View): ImageView? = view.findViewById(ViewIds.icon)

    /**
     * The media area must be an ArmadaMdView, because applyMediaFitType reaches setFitType only
     * through this lookup.
     */
    override fun getMediaView(view: View): ArmadaMdView? = view.findViewById(ViewIds.banner)

    override fun getCTAView(view: View): TextView? = view.findViewById(ViewIds.cta)

    override fun getCTATextView(view: View): TextView? = view.findViewById(ViewIds.cta_text)

    override fun getShimmerView(view: View): ArmadaGleamView? = view.findViewById(ViewIds.cta_shimmer)

    override fun getTitleBar(view: View): View? = view.findViewById(ViewIds.title_bar)

    override fun getAdTagView(view: View): TextView? = view.findViewById(ViewIds.tag)

    override fun getAdChoiceView(view: View): View? = view.findViewById(ViewIds.ad_choice)

    override fun getOptIconView(view: View): ImageView? = view.findViewById(ViewIds.opt_out_icon)

    override fun getFlurryBrandLogo(view: View): ImageView? = view.findViewById(ViewIds.flurry_brand_logo)

    /** Width to height of the media area (ArmadaMdView's own default). */
    override fun getMediaWidthHeightRatio(): Float = 1.9f

    /**
     * Given the ad's height to width ratio: a creative taller than the media area is fitted inside it (0), any other
     * is cropped to fill it (1), the two fit types of ArmadaMdView.
     */
    override fun applyMediaFitType(view: View, rFloat: Float) {
        // The threshold is 1/1.9, about 0.526. A square creative (1.0) is taller than that and
        // gets 0; a 2:1 creative (0.5) gets 1, as does one exactly at the threshold. A layout
        // without a media view is left unchanged.
        getMediaView(view)?.setFitType(if (rFloat > 1f / getMediaWidthHeightRatio()) 0 else 1)
    }
}
