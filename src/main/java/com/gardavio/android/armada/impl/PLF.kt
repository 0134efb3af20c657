/*
 * Lists each platform once, with the key its consent state is reported under.
 */
package com.gardavio.android.armada.impl

/**
 * The ad platforms whose consent state PlatformStateTracker reports. platformName is the key the
 * reports carry for the platform.
 */
enum class PLF(val platformName: String) {
    am("am"),
    mp("mp"),
    cms("cms"),
    alv("alv"),
    unt("unt"),
    vg("vg")
}
