package app.push;

import app.ShowHandlerAdapter;

/**
 * Runs the show handler on an executor thread. The handler must be a ShowHandlerAdapter.
 */
public class DispatchTask implements Runnable {
    public final DispatchCallback owner;

    public DispatchTask(DispatchCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ((ShowHandlerAdapter) owner.showHandler).delegate.provideInfo(owner.meta, owner.payload);
    }
}
