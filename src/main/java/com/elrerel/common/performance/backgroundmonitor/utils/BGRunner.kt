/*
 * All delays share one single-thread scheduler. When a delay ends, the scheduler thread removes
 * the task from pending and hands it to the type's executor, so long tasks never hold up the
 * timer. Threads are daemons numbered from one shared counter, for example bg-io-3.
 */
package com.elrerel.common.performance.backgroundmonitor.utils

import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Background runner for the performance monitors: tasks run on a per-type executor, optionally
 * after a delay, and delayed tasks can be cancelled by tag before they start.
 */
object BGRunner {

    enum class ThreadType {
        IO
    }

    private val threadCount = AtomicInteger()

    private fun factory(prefix: String) = ThreadFactory { runnable ->
        Thread(runnable, prefix + "-" + threadCount.incrementAndGet()).apply { isDaemon = true }
    }

    /**
     * Executor for each thread type.
     */
    @JvmField
    var executors: Map<ThreadType, Executor>? = mapOf(
        ThreadType.IO to Executors.newCachedThreadPool(factory("bg-io"))
    )

    private val timer: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor(factory("bg-timer"))

    /** Delayed tasks not yet handed to their executor, by tag. */
    private val pending = HashMap<String, MutableList<ScheduledFuture<*>>>()

    /**
     * Runs [task] on the executor of [type] after [delayMillis] ms. Until then it can be dropped
     * with cancel([tag]). [name] labels the task in the worker thread's name while it runs; an
     * empty name leaves the thread name as it is.
     */
    @JvmStatic
    fun runDelayed(task: Runnable, tag: String, delayMillis: Long, name: String, type: ThreadType) {
        // If executors is null or has no entry for the type, the task is dropped silently and
        // nothing is scheduled.
        val executor = executors?.get(type) ?: return
        // Example: the name upload on thread bg-io-2 runs as bg-io-2:upload. The finally block
        // restores bg-io-2 even if the task throws, since pooled threads are reused.
        val named = if (name.isEmpty()) task else Runnable {
            val thread = Thread.currentThread()
            val oldName = thread.name
            thread.name = "$oldName:$name"
            try {
                task.run()
            } finally {
                thread.name = oldName
            }
        }
        // The timer callback needs this same lock. It therefore cannot look up the tag before the
        // future has been assigned and added to the list, even with a delay of 0.
        synchronized(pending) {
            var future: ScheduledFuture<*>? = null
            future = timer.schedule({
                synchronized(pending) {
                    pending[tag]?.let { list ->
                        list.remove(future)
                        if (list.isEmpty()) pending.remove(tag)
                    }
                }
                executor.execute(named)
            }, delayMillis.coerceAtLeast(0L), java.util.concurrent.TimeUnit.MILLISECONDS)
            pending.getOrPut(tag) { ArrayList() }.add(future)
        }
    }

    /**
     * Drops every delayed task with [tag] that has not been handed to its executor yet.
     * [mayInterruptIfRunning] is passed on to the futures being cancelled.
     */
    @JvmStatic
    fun cancel(tag: String, mayInterruptIfRunning: Boolean) {
        // The list is taken under the lock and the futures are cancelled outside it. A future
        // whose delay has already ended has left the list, so its task still runs.
        val futures = synchronized(pending) { pending.remove(tag) } ?: return
        for (future in futures) {
            future.cancel(mayInterruptIfRunning)
        }
    }
}
