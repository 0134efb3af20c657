/*
 * Runnable unit of work with a priority and a stored future. run delegates to execute. Subclasses
 * must define hashCode, which TaskManager uses as the key for parked tasks.
 */
package app.task;

import java.util.concurrent.Future;

public abstract class Task implements Runnable {
    public int priority;
    public Future<?> future;

    public abstract void execute();
    @Override public abstract int hashCode();
    @Override public void run() { execute(); }
}
