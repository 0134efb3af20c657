/*
 * The single constant builds the own-server notification adapter for one slot and ignores the size
 * argument.
 */
package com.gardavio.android.armada.impl

import ad.mediation.AbstractAd
import ad.mediation.BaseAdActivity
import com.gardavio.android.armada.api.StrS

/**
 * Notification material types: only the own server (cms) serves them.
 * typeName is the platform name the unit config gives (SlotController.createLoader matches it) and
 * the key of the policy records, so it must match the server's config. Source type 5 makes
 * SlotController wrap the adapter in its loader. block() (CrashReporter, after ad-SDK crashes) and
 * onInternalError() (an internal or invalid-request error) stop the type for the rest of the process.
 */
enum class NotificationMaterialLoaderType(override val platformName: String, override val placementNeeded: Boolean) : PlatformLoaderType {
    /**
     * The constant reports cms_notification as its type name, while the registered cms platform
     * serves it; with no placement, a unit holds one loader of it.
     */
    cms_notification("cms", false) {
        override fun createLoadImpl(index: Int, placement: String, context: StrS?): AbstractAd =
            BaseAdActivity.NotificationAdLoader(index, placement)
    };

    fun onInternalError() {
        block()
    }

    /**
     * Marks the notification family among the loader type families.
     */
    override fun getSourceType(): Int = 5

    override fun getTypeName(): String = name
}
