/*
 * Default methods give every material-type enum the same blocking and platform lookup, so each
 * enum supplies only its adapters, source type and names.
 */
package com.gardavio.android.armada.impl

import ad.api.AdLoadStrategy
import ad.mediation.AdPlatform
import com.gardavio.android.armada.sdk.ArmadaManager
import java.util.concurrent.ConcurrentHashMap

/**
 * A single process-wide set holds blocked types for all families; it is concurrent, so adding and
 * checking need no extra lock.
 */
private val blockedTypes: MutableSet<AdLoadStrategy> = ConcurrentHashMap.newKeySet()

/**
 * What the material-type enums (EbLDTP, IcLDTP, PpLDTP, StrLDTP, NotificationMaterialLoaderType) share. A type works
 * until blocked, and only while the host has registered (and the config accepted) the platform named platformName;
 * block() (CrashReporter, after ad-SDK crashes) stops it for the rest of the process. A unit holds one loader per
 * placement only where a placement is needed.
 */
interface PlatformLoaderType : AdLoadStrategy {
    val platformName: String
    val placementNeeded: Boolean

    fun block() {
        blockedTypes.add(this)
    }

    override fun needPlacement(): Boolean = placementNeeded

    override fun canWork(): Boolean = this !in blockedTypes && findPlatform() != null

    override fun supportMultiFloor(): Boolean = placementNeeded

    /** The platform the host registered under this type's platform name. */
    override fun getPlatform(): AdPlatform = findPlatform()!!

    fun findPlatform(): AdPlatform? =
        ArmadaManager.INSTANCE.platforms?.firstOrNull { it.getPlatformName() == platformName }
}
