/*
 * Shared state without locking of its own: loading can be claimed atomically with compareAndSet,
 * while loadTask is a plain field holding the running task so it can be cancelled.
 */
package app.storage;

import android.os.AsyncTask;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * State of the start-up config load that ArmadaCheckTask runs (ArmadaManager.requestTracker):
 * whether a load is under way and the task doing it, so a second check cancels a stale task
 * instead of starting a parallel one.
 */
public final class RequestTimeStore {

    public final AtomicBoolean loading = new AtomicBoolean(false);
    public AsyncTask<?, ?, ?> loadTask;
}
