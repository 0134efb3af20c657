/*
 * Base for loaders that deliver an error to a RequestListener on the main thread at most once;
 * subclasses set the listener and use the timeout.
 */
package ads.vast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.cms.ads.exception.AdException;

public abstract class AsyncAdLoader {

    public Context context;

    public Handler handler;

    public RequestListener listener;

    /**
     * Timeout in milliseconds; this class does not read it.
     */
    public int timeoutMs = 30000;

    public boolean failed = false;

    public AsyncAdLoader(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * <p>
     * 在主线程回调错误信息，只回调一次。
     *
     * @param error 错误信息
     */
    public void reportError(AdException error) {
        if (failed) {
            return;
        }
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the runnable runs, not when the error is
                        // reported.
                        if (listener != null) {
                            listener.onAdError(error.getError());
                        }
                    }
                });
        // The flag is set on the calling thread right after posting, so a repeat call is dropped
        // even before the first error reaches the listener.
        failed = true;
    }
}
