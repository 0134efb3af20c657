/*
 * Each constant builds its platform's pop-up adapter for one waterfall slot from the slot index
 * and placement, and ignores the size argument. The am constant overrides canWork to return false,
 * so callers that check canWork before createLoadImpl never reach its throwing factory. Blocking
 * and platform lookup come from PlatformLoaderType.
 */
package com.gardavio.android.armada.impl

import ad.mediation.AbstractAd
import ad.mediation.AppEventLogger
import ad.mediation.BaseAdActivity
import ad.vungle.adapter.PpTask
import ads.applovin.AppLovinInterstitialAdapter
import ads.facebook.FacebookInterstitialAdapter
import ads.mopub.MoPubInterstitialAd
import app.ad.unity.UnityRewardTask
import com.gardavio.android.armada.api.StrS

/**
 * Pop-up (interstitial) material types, one per platform adapter. AdMob (am) has no pop-up
 * adapter in this build: it is only ever blocked, and it never works.
 * typeName is the platform name the unit config gives (SlotController.createLoader matches it) and
 * the key of the policy records, so it must match the server's config. Source type 2 makes
 * SlotController wrap the adapter in its loader. block() (CrashReporter, after ad-SDK crashes) and
 * onInternalError() (an internal or invalid-request error) stop the type for the rest of the process.
 */
enum class PpLDTP(override val platformName: String, override val placementNeeded: Boolean) : PlatformLoaderType {
    /**
     * This canWork ignores both the blocked set and the registered platforms, so nothing can
     * enable the constant; createLoadImpl throws IllegalStateException if it is called anyway.
     */
    am("am", true) {
        override fun canWork(): Boolean = false
        override fun createLoadImpl(index: Int, placement: String, context: StrS?): AbstractAd =
            throw IllegalStateException("no pop-up adapter for $name")
    },
    irs("irs", true) {
        override fun createLoadImpl(index: Int, placement: String, context: StrS?): AbstractAd =
            AppEventLogger.InterstitialAd2(index, placement)
    },
    alv("alv", true) {
        override fun createLoadImpl(index: Int, placement: String, context: StrS?): AbstractAd =
            AppLovinInterstitialAdapter(index, placement)
    },
    fb("fb", true) {
        override fun createLoadImpl(index: Int, placement: String, context: StrS?): AbstractAd =
            FacebookInterstitialAdapter(index, placement)
    },
    mp("mp", true) {
        override fun createLoadImpl(index: Int, placement: String, context: StrS?): AbstractAd =
            MoPubInterstitialAd(index, placement)
    },
    vg("vg", true) {
        override fun createLoadImpl(index: Int, placement: String, context: StrS?): AbstractAd =
            PpTask(index, placement)
    },
    unt("unt", true) {
        override fun createLoadImpl(index: Int, placement: String, context: StrS?): AbstractAd =
            UnityRewardTask(index, placement)
    },
    /**
     * The own-server type needs no placement, so a unit keeps one loader of it and does not spread
     * it over multiple floors.
     */
    cms("cms", false) {
        override fun createLoadImpl(index: Int, placement: String, context: StrS?): AbstractAd =
            BaseAdActivity.InterstitialAdLoader(index, placement)
    };

    /**
     * Does the same as block(); afterwards canWork is false for every unit that uses this
     * constant.
     */
    fun onInternalError() {
        block()
    }

    override fun getSourceType(): Int = 2

    /**
     * Reports the constant name, which matches platformName for every constant here.
     */
    override fun getTypeName(): String = name
}
