/*
 * Each constant builds its platform's native adapter for one waterfall slot from the slot index
 * and placement; no native type uses the size argument. Whether a type may run comes from
 * PlatformLoaderType: it must not be blocked, and the host must have registered its platform name.
 */
package com.gardavio.android.armada.impl

import ad.mediation.AbstractAd
import ad.mediation.AdSession
import ad.mediation.BaseAdActivity
import ads.facebook.FacebookAdAdapter
import ads.flurry.FlurryNativeAdHolder
import ads.mopub.MoPubNativeLoader
import com.gardavio.android.armada.api.StrS

/**
 * Embedded (native) material types, one per platform adapter.
 * typeName is the platform name the unit config gives (SlotController.createLoader matches it) and
 * the key of the policy records, so it must match the server's config. Source type 1 makes
 * SlotController wrap the adapter in its loader. block() (CrashReporter, after ad-SDK crashes) and
 * onInternalError() (an internal or invalid-request error) stop the type for the rest of the process.
 */
enum class EbLDTP(override val platformName: String, override val placementNeeded: Boolean) : PlatformLoaderType {
    am("am", true) {
        override fun createLoadImpl(index: Int, placement: String, context: StrS?): AbstractAd =
            AdSession.NativeAdLoader(index, placement)
    },
    fb("fb", true) {
        override fun createLoadImpl(index: Int, placement: String, context: StrS?): AbstractAd =
            FacebookAdAdapter(index, placement)
    },
    flr("flr", true) {
        override fun createLoadImpl(index: Int, placement: String, context: StrS?): AbstractAd =
            FlurryNativeAdHolder(index, placement)
    },
    mp("mp", true) {
        override fun createLoadImpl(index: Int, placement: String, context: StrS?): AbstractAd =
            MoPubNativeLoader(index, placement)
    },
    /**
     * The own-server type needs no placement, so a unit keeps a single loader of it, and the type
     * supports no multiple floors.
     */
    cms("cms", false) {
        override fun createLoadImpl(index: Int, placement: String, context: StrS?): AbstractAd =
            BaseAdActivity.NativeAdLoader(index, placement)
    };

    fun onInternalError() {
        block()
    }

    override fun getSourceType(): Int = 1

    /**
     * Returns the enum constant name, not platformName; here the two coincide, so the config key
     * and the platform lookup use the same string.
     */
    override fun getTypeName(): String = name
}
