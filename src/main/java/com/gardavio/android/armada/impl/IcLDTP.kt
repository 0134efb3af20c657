package com.gardavio.android.armada.impl

import ad.api.AdLoadStrategy
import ad.mediation.AbstractAd
import ad.mediation.AdPlatform
import ad.mediation.AdSession
import ad.mediation.AppEventLogger
import ad.vungle.adapter.IcTask
import ads.applovin.AppLovinIncentivizedAdapter
import app.ad.unity.UnityInterstitialTask
import com.gardavio.android.armada.api.StrS
import com.gardavio.android.armada.sdk.ArmadaManager

/**
 * Incentive (rewarded) material types, one per platform adapter.
 * typeName is the platform name the unit config gives (SlotController.createLoader matches it) and
 * the key of the policy records, so it must match the server's config. Source type 4 makes
 * SlotController wrap the adapter in its loader. block() (CrashReporter, after ad-SDK crashes) and
 * onInternalError() (an internal or invalid-request error) stop the type for the rest of the process.
 */
enum class IcLDTP(private val platformName: String, private val placementNeeded: Boolean) : AdLoadStrategy {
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

    @Volatile
    private var blocked = false

    fun block() {
        blocked = true
    }

    fun onInternalError() {
        block()
    }

    override fun getSourceType(): Int = 4

    override fun needPlacement(): Boolean = placementNeeded

    /** Works until blocked, and only while the host has registered (and the config accepted) its platform. */
    override fun canWork(): Boolean = !blocked && findPlatform() != null

    override fun getTypeName(): String = name

    /** A unit holds one loader per placement only where a placement is needed. */
    override fun supportMultiFloor(): Boolean = placementNeeded

    /** The platform the host registered under this type's platform name. */
    override fun getPlatform(): AdPlatform = findPlatform()!!

    private fun findPlatform(): AdPlatform? =
        ArmadaManager.INSTANCE.platforms?.firstOrNull { it.getPlatformName() == platformName }
}
