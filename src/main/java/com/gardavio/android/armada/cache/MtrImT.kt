/*
 * Tells apart the two kinds of image that a material caches.
 */
package com.gardavio.android.armada.cache

/** Kind of a cached material image: the banner (main) image or the icon. */
enum class MtrImT {
    Bn,
    Ic
}
