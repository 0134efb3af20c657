/*
 * Process-wide in-memory string and int caches keyed by name, reachable only through
 * Holder.INSTANCE because the constructor is private.
 */
package app.cache

import java.util.concurrent.ConcurrentHashMap

class CacheStore private constructor() {
    val stringValues = ConcurrentHashMap<String, String>()
    val intValues = ConcurrentHashMap<String, Int>()

    object Holder {
        val INSTANCE = CacheStore()
    }
}
