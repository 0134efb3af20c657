/*
 * When run, fetches the loader's request callback and invokes its error callback; it does nothing
 * if no callback is set.
 */
package ad.armada;

import com.gardavio.android.armada.request.AbstractAdRequest;

public final class CallbackRunnable implements Runnable {

    public CallbackRunnable(AbstractAdRequest loader) {
        super();
        this.loader = loader;
    }

    @Override public final void run() {
        // The listener is read when the runnable executes, not at construction. So a listener set
        // or cleared after posting is the one that counts.
        AbstractAdRequest.RequestCallback listener = this.loader.getListener();
        if (listener != null) {
            listener.onErrorCallback();
        }
    }

    public final AbstractAdRequest loader;
}
