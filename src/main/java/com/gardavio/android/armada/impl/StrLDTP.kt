/*
 * Each constant builds its platform's strip adapter for one waterfall slot. Only the irs, fb and
 * mp adapters receive the unit's size, which may be null; the others ignore it. The two own-server
 * constants share the cms platform but are separate types, so blocking cms_bn leaves cms_vd
 * working. The am constant never works, because its canWork always returns false.
 */
package com.gardavio.android.armada.impl

import ad.mediation.AbstractAd
import ad.mediation.AppEventLogger
import ad.mediation.BaseAdActivity
import ads.facebook.FacebookBannerAd
import ads.mopub.MoPubBannerAd
import app.ad.unity.UnityBannerTask
import com.gardavio.android.armada.api.StrS

/**
 * Strip (banner and video strip) material types, one per platform adapter; the adapters that
 * take a size get the unit's StrS. AdMob (am) has no strip adapter in this build: it is only ever\n * blocked, and it never works.
 * typeName is the platform name the unit config gives (SlotController.createLoader matches it) and
 * the key of the policy records, so it must match the server's config. Source type 3 makes
 * SlotController wrap the adapter in its loader. block() (CrashReporter, after ad-SDK crashes) and
 * onInternalError() (an internal or invalid-request error) stop the type for the rest of the process.
 */
enum class StrLDTP(override val platformName: String, override val placementNeeded: Boolean) : PlatformLoaderType {
    am("am", true) {
        // Overriding canWork keeps this constant out of every waterfall; its factory throws
        // IllegalStateException if it is reached.
        override fun canWork(): Boolean = false
        override fun createLoadImpl(index: Int, placement: String, context: StrS?): AbstractAd =
            throw IllegalStateException("no strip adapter for $name")
    },
    irs("irs", true) {
        override fun createLoadImpl(index: Int, placement: String, context: StrS?): AbstractAd =
            AppEventLogger.BannerAd(index, placement, context)
    },
    fb("fb", true) {
        override fun createLoadImpl(index: Int, placement: String, context: StrS?): AbstractAd =
            FacebookBannerAd(index, placement, context)
    },
    mp("mp", true) {
        override fun createLoadImpl(index: Int, placement: String, context: StrS?): AbstractAd =
            MoPubBannerAd(index, placement, context)
    },
    unt("unt", true) {
        override fun createLoadImpl(index: Int, placement: String, context: StrS?): AbstractAd =
            UnityBannerTask(index, placement)
    },
    /**
     * Needs no placement, so a unit holds one banner loader; its type name cms_bn differs from the
     * platform name cms that is looked up.
     */
    cms_bn("cms", false) {
        override fun createLoadImpl(index: Int, placement: String, context: StrS?): AbstractAd =
            BaseAdActivity.BannerAdLoader(index, placement)
    },
    /**
     * Uses the same platform as cms_bn under its own type name cms_vd, so its records and its
     * blocking stay separate.
     */
    cms_vd("cms", false) {
        override fun createLoadImpl(index: Int, placement: String, context: StrS?): AbstractAd =
            BaseAdActivity.VideoAdLoader(index, placement)
    };

    fun onInternalError() {
        block()
    }

    /**
     * Marks the strip family among the loader type families.
     */
    override fun getSourceType(): Int = 3

    override fun getTypeName(): String = name
}
