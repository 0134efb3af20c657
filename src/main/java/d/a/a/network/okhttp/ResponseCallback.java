/*
 * Base callback for HTTP results, whose errors can be handed over to the main thread.
 */
package d.a.a.network.okhttp;

import android.os.Handler;
import android.os.Looper;

public abstract class ResponseCallback<T> {

    public abstract void onError(final Exception e);

    public abstract void onResponse(final int code, final String body);

    /**
     * Posts onError to the main looper, so it runs later on the UI thread, not on the caller's
     * thread.
     */
    public final void deliverError(final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                onError(e);
            }
        });
    }
}
