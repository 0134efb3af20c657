/*
 * Starts AsyncTasks on the shared AsyncTask thread pool, and refuses null tasks and calls made
 * from any thread other than the main one.
 */
package ads.vast;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.IllegalFormatException;
import java.util.concurrent.Executor;

import app.util2.AppUtils;

public class AsyncTaskRunner {
    public static Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

    public static <P> void executeOnMainThread(AsyncTask<P, ?, ?> task, P... params) {
        AppUtils.requireNonNullWithMessage(task, "Unable to execute null AsyncTask.");
        String message = "AsyncTask must be executed on the main thread";
        try {
            // The message has no format specifiers, so the call returns it unchanged.
            message = String.format(message, new Object[]{""});
        } catch (IllegalFormatException ex) {
            ex.getMessage();
        }
        // Compares loopers rather than threads, so any thread whose looper is not the main looper
        // gets an IllegalStateException.
        if (!Looper.getMainLooper().equals(Looper.myLooper())) {
            throw new IllegalStateException(message);
        } else {
            task.executeOnExecutor(executor, params);
        }
    }

}
