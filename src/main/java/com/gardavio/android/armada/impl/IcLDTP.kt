/*
 * Each constant builds its platform's rewarded adapter for one waterfall slot from the slot index
 * and placement, and ignores the size argument. All five need a placement, so a unit may hold
 * several loaders of each type.
 */
package com.gardavio.android.armada.impl

import ad.mediation.AbstractAd
import ad.mediation.AdSession
import ad.mediation.AppEventLogger
import ad.vungle.adapter.IcTask
import ads.applovin.AppLovinIncentivizedAdapter
import app.ad.unity.UnityInterstitialTask
import com.gardavio.android.armada.api.StrS

/**
 * Incentive (rewarded) material types, one per platform adapter.
 * typeName is the platform name the unit config gives (SlotController.createLoader matches it) and
 * the key of the policy records, so it must match the server's config. Source type 4 makes
 * SlotController wrap the adapter in its loader. block() (CrashReporter, after ad-SDK crashes) and
 * onInternalError() (an internal or invalid-request error) stop the type for the rest of the process.
 */
enum class IcLDTP(override val platformName: String, override val placementNeeded: Boolean) : PlatformLoaderType {
    /**
     * The constant name adm differs from its platform name am: getTypeName reports adm, while
     * findPlatform looks up the platform registered as am.
     */
    adm("am", true) {
        override fun createLoadImpl(index: Int, placement: String, context: StrS?): AbstractAd =
            AdSession.RewardedAdLoader(index, placement)
    },
    irs("irs", true) {
        override fun createLoadImpl(index: Int, placement: String, context: StrS?): AbstractAd =
            AppEventLogger.RewardedVideoAd2(index, placement)
    },
    alv("alv", true) {
        override fun createLoadImpl(index: Int, placement: String, context: StrS?): AbstractAd =
            AppLovinIncentivizedAdapter(index, placement)
    },
    vg("vg", true) {
        override fun createLoadImpl(index: Int, placement: String, context: StrS?): AbstractAd =
            IcTask(index, placement)
    },
    unt("unt", true) {
        override fun createLoadImpl(index: Int, placement: String, context: StrS?): AbstractAd =
            UnityInterstitialTask(index, placement)
    };

    /**
     * Does the same as block(); the constant then stays blocked for every unit that uses it.
     */
    fun onInternalError() {
        block()
    }

    /**
     * Tells rewarded types apart from the other type families that share PlatformLoaderType.
     */
    override fun getSourceType(): Int = 4

    override fun getTypeName(): String = name
}
