/*
 * Mutable config record that parseJson fills from a JSON answer. Most fields keep their earlier
 * value when a key is missing, so repeated parses layer on top of each other.
 */
package app.preload

import ad.api.AdIdentifier
import org.json.JSONObject

/**
 * A unit's config as ConfigLoader keeps it: the answer of the unit-config endpoint (CMD.FUN_CONF), or the
 * error that stood in its place. The identifier is the unit's extra settings, a JSON array of objects.
 */
class ConfigData : AdIdentifier {
    var errorCode = 0
    var cacheTtl = 0
    var fallbackIds: String? = null
    var version: String? = null
    var rawJson: String? = null
    var adIds: String? = null
    var startTime = 0L
    var endTime = 0L
    var nextRefreshTime = 0L
    var retryDelay = 0L

    fun parseJson(json: String) {
        // Malformed text throws JSONException here, before any field changes.
        val root = JSONObject(json)
        // Unlike the rest, err resets to 0 and switches resets to null when absent. A later answer
        // without them therefore clears an earlier error or switch list.
        errorCode = root.optInt("err", 0)
        cacheTtl = root.optInt("ttl", cacheTtl)
        fallbackIds = root.optJSONArray("ids")?.toString() ?: fallbackIds
        version = root.optString("ver", version ?: "")
        rawJson = json
        adIds = root.optJSONArray("switches")?.toString()
        startTime = root.optLong("start", startTime)
        endTime = root.optLong("end", endTime)
        nextRefreshTime = root.optLong("next", nextRefreshTime)
        retryDelay = root.optLong("retry", retryDelay)
    }

    override fun getIdentifier(): String = fallbackIds ?: ""
}
