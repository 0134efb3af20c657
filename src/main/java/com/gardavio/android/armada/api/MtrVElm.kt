package com.gardavio.android.armada.api

/** The clickable elements of a native material. */
enum class MtrVElm {
    /** Call-to-action button. */
    CTA,
    /** Media view. */
    MV,
    /** Title. */
    TT,
    /** Description. */
    DCRT,
    /** Icon. */
    IC
}
