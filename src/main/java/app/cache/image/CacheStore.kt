/*
 * Declares a string-to-string index that the image cache reads and writes by url.
 */
package app.cache.image

/** Index of downloaded images: maps an image url (key) to the local file path. */
internal interface CacheStore {

    operator fun get(key: String): String?

    fun put(key: String, path: String)

    fun remove(key: String)
}
