/*
 * Names the four corners where the AdChoices mark can be placed.
 */
package com.gardavio.android.armada.api

/** Corner of the AdChoices mark: top left, top right, bottom left, bottom right. */
enum class ChPlm {
    TL,
    TR,
    BL,
    BR
}
