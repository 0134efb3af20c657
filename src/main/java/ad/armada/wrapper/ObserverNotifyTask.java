/*
 * A Runnable carrying one LoadObserver, whose run calls onWaitEnded on whatever thread the task
 * runs on.
 */
package ad.armada.wrapper;

/**
 * Tells one LoadObserver, on its handler, that the wait of its slot's active request has ended
 * (posted by AdRequest2.dispatchTask).
 */
public final class ObserverNotifyTask implements Runnable {

    public final LoadObserver observer;

    public ObserverNotifyTask(LoadObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void run() {
        observer.onWaitEnded();
    }
}
