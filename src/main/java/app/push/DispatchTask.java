package app.push;

import app.opa.PushCallbackAdapter;

/**
 * Runs the show handler on an executor thread. The handler must be a PushCallbackAdapter.
 */
public class DispatchTask implements Runnable {
    public final DispatchCallback owner;

    public DispatchTask(DispatchCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ((PushCallbackAdapter) owner.showHandler).callback.onPush(owner.meta, owner.payload);
    }
}
