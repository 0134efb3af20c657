/*
 * Singleton2 lazily builds one shared instance with double-checked locking on a private lock, and
 * the volatile field publishes it safely to other threads.
 */
package analytics

class Singleton2 private constructor() {

    companion object {
        var listener: EventTracker? = null
        val NONE: Singleton2? = null
        @Volatile
        private var instance: Singleton2? = null
        private val lock = Any()

        fun getInstance(): Singleton2 {
            return instance ?: synchronized(lock) {
                instance ?: Singleton2().also { instance = it }
            }
        }
    }
}
