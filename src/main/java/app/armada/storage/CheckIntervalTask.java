/*
 * Runnable singleton that fires the CHECK_INTERVAL trigger on the shared SSPInfoBuffer instance
 * and then clears SSPInfoBuffer.pendingCheck.
 */
package app.armada.storage;

import com.gardavio.android.armada.utility.SSPInfoBuffer;

public final class CheckIntervalTask implements Runnable {
    public static final CheckIntervalTask INSTANCE;

    @Override
    public final void run() {
        SSPInfoBuffer.instance.trigger(SSPInfoBuffer.Trigger.CHECK_INTERVAL);
        SSPInfoBuffer.pendingCheck = null;
    }

    static {
        INSTANCE = new CheckIntervalTask();
    }
}
