/*
 * Enumerates three regions, each carrying a fixed integer code.
 */
package com.dorvitec.business.locating

enum class Region(val region: kotlin.Int) {
    US(1), EU(3), AP(4)
}
