package ad.armada.wrapper;

/**
 * Delivers the failure callback of an {@link AdRequest2} on the main thread
 * and then clears it.
 */
public final class FailCallbackTask implements Runnable {
    public final AdRequest2 request;

    public FailCallbackTask(AdRequest2 request) {
        this.request = request;
    }

    @Override
    public final void run() {
        if (request.callback != null) {
            request.callback.onFailed();
        }

        request.callback = null;
        request.mainHandler.removeCallbacks(request.dispatchTask);
    }
}
