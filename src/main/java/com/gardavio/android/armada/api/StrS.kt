/*
 * Names the two banner sizes a unit can ask for; each adapter maps the size to its own SDK's size.
 */
package com.gardavio.android.armada.api

/**
 * Strip (banner) size of a unit: Banner is 320x50 (ArmadaManager2 maps "320x50" to it), Rectangle is
 * the 300x250 medium rectangle. The adapters pick their SDK's size from it.
 */
enum class StrS {
    Banner,
    Rectangle
}
