/*
 * Both maps are shared and concurrent and keep only the latest value per key, so each write
 * replaces the previous one.
 */
package com.gardavio.android.armada.sdk

import java.util.concurrent.ConcurrentHashMap

/**
 * 廣告單元的快取狀態記錄：每個單元最近一次的快取狀態，以及每個來源（單元、平台、placement）最近一次的載入耗時。
 */
object CacheStateRecorder {

    /** 單元 id -> 最近一次的快取狀態。 */
    @JvmField
    val cacheStatuses: MutableMap<Int, CacheStatus> = ConcurrentHashMap()

    /** buildKey(單元, 平台, placement) -> 最近一次載入耗時（毫秒）。 */
    @JvmField
    val cacheTimes: MutableMap<String, Long> = ConcurrentHashMap()

    @JvmStatic
    fun buildKey(unitId: Int, typeName: String, placement: String): String {
        // Joins the three parts with '|': unit 12, type fb and placement p1 give "12|fb|p1".
        return "$unitId|$typeName|$placement"
    }

    /**
     * cacheStatus is the numeric code of each state, from 0 for none up to 5 for no request.
     */
    enum class CacheStatus(val cacheStatus: Int) {
        CACHE_STATUS_NONE(0),
        CACHE_STATUS_REQUESTING(1),
        CACHE_STATUS_SUCCESS(2),
        CACHE_STATUS_FAIL_NO_FILL(3),
        CACHE_STATUS_NO_CONFIG(4),
        CACHE_STATUS_FAIL_NO_REQUEST(5)
    }
}
