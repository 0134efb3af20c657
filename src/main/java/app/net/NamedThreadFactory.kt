/*
 * Names threads "<prefix>-pool-<N>-thread-<M>". N is taken once per factory from a counter shared
 * by all factories, and M counts threads within one factory; both start at 1. For example, the
 * first factory created with "net" names its first thread "net-pool-1-thread-1".
 */
package app.net

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class NamedThreadFactory(prefix: String) : ThreadFactory {
    private val group: ThreadGroup
    private val threadCounter = AtomicInteger(1)
    private val namePrefix: String

    companion object {
        private val poolCounter = AtomicInteger(1)
    }

    init {
        val manager = System.getSecurityManager()
        // Uses the security manager's thread group when one is installed, otherwise the creating
        // thread's group.
        group =
            if (manager == null) Thread.currentThread().threadGroup else manager.threadGroup
        namePrefix = "$prefix-pool-${poolCounter.getAndIncrement()}-thread-"
    }

    override fun newThread(runnable: Runnable): Thread {
        // A stack size of 0 means the platform default.
        val thread = Thread(group, runnable, namePrefix + threadCounter.getAndIncrement(), 0)
        // New threads inherit daemon status and priority from the creating thread, so both are
        // reset: non-daemon, normal priority 5.
        if (thread.isDaemon) {
            thread.isDaemon = false
        }
        if (thread.priority != 5) {
            thread.priority = 5
        }
        return thread
    }
}
