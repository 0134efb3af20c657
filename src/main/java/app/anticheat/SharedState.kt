/*
 * Holds one shared AntiCheatProcessor reference for the whole process.
 */
package app.anticheat

/**
 * Holds the process-wide AntiCheatProcessor. Callers create it lazily under a lock on this class,
 * so only one processor (and one worker thread) exists.
 */
object SharedState {
    /**
     * Volatile so that a processor set under the lock is fully visible to threads that read it
     * without the lock.
     */
    @JvmField
    @Volatile
    var instance: AntiCheatProcessor? = null
}
