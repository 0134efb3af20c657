/*
 * Starts AsyncTasks on the shared thread-pool executor, always from the main thread: calls made on
 * other threads are posted to a main-looper Handler first.
 */
package ads.vast;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.AppUtils;

import java.util.concurrent.Executor;

public class AsyncTasks {

    public static Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static <P> void executeTask(@NonNull AsyncTask<P, ?, ?> task, @Nullable P... params) {
        AppUtils.requireNonNullWithMessage(task, "Unable to execute null AsyncTask.");

        // AsyncTask execution must begin on the main thread, so callers elsewhere are deferred to
        // a later turn of the main loop.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            task.executeOnExecutor(executor, params);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    task.executeOnExecutor(executor, params);
                }
            });
        }
    }

}
