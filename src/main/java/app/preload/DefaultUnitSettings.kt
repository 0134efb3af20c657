/*
 * Stateless placeholder; every instance answers identically, so one can be shared.
 */
package app.preload

import ad.api.AdIdentifier

/**
 * The settings of a unit before any config is loaded (ArmadaManager.getIdentifier when no
 * ConfigLoader exists yet): no identifier.
 */
class DefaultUnitSettings : AdIdentifier {
    override fun getIdentifier(): String = ""
}
