/*
 * Abstract callback bound to one Handler. Subclasses implement onWaitEnded, and a notifier posts
 * to handler so that the call runs on that handler's thread instead of the poster's.
 */
package ad.armada.wrapper;

import android.os.Handler;

/**
 * Waits on a slot's load (SlotController.observers). When the slot's active AdRequest2 has waited the
 * time its caller gave (AdRequest2.startTimer), the request posts an ObserverNotifyTask to this
 * observer's handler, which calls onWaitEnded there.
 */
public abstract class LoadObserver {

    /** The thread the observer is told on. */
    public final Handler handler;

    public LoadObserver(Handler handler) {
        this.handler = handler;
    }

    /** The wait of the slot's active request has ended while the request is still running. */
    public abstract void onWaitEnded();
}
