/*
 * Each constant carries its store key, and getBaseKey just returns it. What is stored is the key
 * string, not the constant name, so changing a key leaves values already saved under the old key
 * unread.
 */
package com.dorvitec.business.config

/**
 * Settings that are addressed by id rather than by a raw key. [getBaseKey] is the key under which
 * app.core.SettingStore keeps the value in its "settings" file (and the name of a resource that
 * can supply a shipped default).
 */
enum class SettingId(private val baseKey: String) {
    /** The auth token handed out by activation; sent as the auth_token cookie. */
    ACTIVATE_TOKEN("activate_token"),

    /** The token kept from before the last activation, used when the current one is missing. */
    ACTIVATE_OLD_TOKEN("activate_old_token"),

    /** The app version code at the last successful activation. */
    LAST_ACTIVATE_VERSION("last_activate_version");

    fun getBaseKey(): String {
        return baseKey
    }
}
