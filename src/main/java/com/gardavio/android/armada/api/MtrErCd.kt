package com.gardavio.android.armada.api

/**
 * Why a unit has no material or a material could not show. The declaration order is fixed by
 * ErrorCodeSwitchMap, which indexes the ordinals N=0, NT=1, MM=2, CFG=4, NF=5. errorCode is the
 * number that goes into the failure events (AdRequest2.complete, the show paths), so it must stay
 * stable once events are stored.
 */
enum class MtrErCd(val errorCode: Int) {
    /** No error recorded. */
    N(0),
    /** No network when the request was due. */
    NT(1),
    /** Memory too low to request. */
    MM(2),
    /** A request of the unit was still running (task in use). */
    TU(3),
    /** No config for the unit. */
    CFG(4),
    /** No fill from any platform. */
    NF(5),
    /** Request forbidden by the unit's policy. */
    FBD(6),
    /** Show failed. */
    SF(7),
    /** Show refused: screen off. */
    SO(8),
    /** Show refused: device locked. */
    DL(9),
    /** Show refused: not in the foreground session (other state). */
    OS(10),
    /** Show refused: the material had expired (out of sequence). */
    SEQ(11),
    /** Native material failed while binding its views. */
    IT(12)
}
