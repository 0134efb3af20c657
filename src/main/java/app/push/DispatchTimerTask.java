/*
 * Timer task whose each run triggers one PushDispatcher.processPending pass.
 */
package app.push;

import java.util.TimerTask;

public class DispatchTimerTask extends TimerTask {

    public DispatchTimerTask(PushCenter pushCenter) {
    }

    @Override
    public void run() {
        PushDispatcher.processPending();
    }
}
