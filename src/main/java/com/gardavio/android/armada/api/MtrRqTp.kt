package com.gardavio.android.armada.api

/** What started a material request. */
enum class MtrRqTp {
    /** A request from the app (the default). */
    RT,
    /** An automatic pre-fetch from the alarm. */
    AT,
    /** A refill after a material was taken or failed. */
    RF,
    /** A preload, which loads serially when the unit says so. */
    PRL;

    /** The name reported with request events. */
    fun getTypeName(): String = name
}
