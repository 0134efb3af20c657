/*
 * Runs tasks on three background-priority threads fed from a priority queue. submit wraps each
 * Task in a PriorityFuture that orders by Task.priority, so among waiting tasks the lowest
 * priority value runs first.
 */
package app.task;

import android.os.Process;

import androidx.annotation.NonNull;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor extends ThreadPoolExecutor {
    public TaskExecutor() {
        // Core and maximum size are both 3; further tasks wait in the unbounded
        // PriorityBlockingQueue, which needs its elements to be Comparable.
        super(3, 3, 0, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<>(), new PriorityThreadFactory());
    }

    @NonNull @Override public Future<?> submit(Runnable task) {
        // The argument must be a Task, or the cast throws ClassCastException. Calling execute with
        // the wrapper keeps a PriorityFuture, not a plain FutureTask, in the queue.
        PriorityFuture future = new PriorityFuture((Task) task);
        execute(future);
        return future;
    }

    public static class PriorityThreadFactory implements ThreadFactory {
        @Override public Thread newThread(Runnable command) {
            return new PriorityThread(command);
        }
    }

    public static class PriorityThread extends Thread {
        public PriorityThread(Runnable task) {
            super(task);
        }

        @Override public void run() {
            // Lowers the OS thread priority before the pool's worker loop starts.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }
    }

    public final class PriorityFuture extends FutureTask implements Comparable {
        public final Task task;

        public PriorityFuture(Task task) {
            super(task, null);
            this.task = task;
        }

        @Override public int compareTo(@NonNull Object other) {
            PriorityFuture otherFuture = (PriorityFuture) other;
            // Example: priorities 1 and 5 give -4, so the task with priority 1 leaves the queue
            // first.
            return task.priority - otherFuture.task.priority;
        }
    }
}
