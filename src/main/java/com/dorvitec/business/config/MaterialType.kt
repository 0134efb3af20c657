/*
 * The constants are lower case because matching uses name. Renaming a constant stops that slot
 * type string from matching.
 */
package com.dorvitec.business.config

/**
 * Kinds of ad slot in the remote ad list. ArmadaManager2 matches a slot's type string against
 * [name]: embedded slots are preloaded (banner size from the slot), popup slots paused, strip slots
 * destroyed and incentive (rewarded) slots rendered.
 */
enum class MaterialType {
    embedded,
    popup,
    strip,
    incentive
}
