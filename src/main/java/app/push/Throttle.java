/*
 * Holds the state for throttling runnables on a looper's Handler: the minimum interval, the last
 * run time and a pending task. TimedRunnable updates lastRunTime after each run.
 */
package app.push;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public class Throttle {
    /**
     * 上一次刷新时间
     */
    public long lastRunTime;
    public long intervalMillis;
    public Runnable pendingTask;
    public Handler handler;

    public Throttle(@NonNull Looper looper, long intervalMillis) {
        this.handler = new Handler(looper);
        // 间隔不小于 20ms
        this.intervalMillis = (intervalMillis < 20 ? 20 : intervalMillis);
        this.lastRunTime = 0;
    }
}
