/*
 * Wraps a task so that lastRunTime records when it finished, so the interval is measured from the
 * end of the last run.
 */
package app.push;

public class TimedRunnable implements Runnable {
    public final Throttle throttle;
    public final Runnable task;

    public TimedRunnable(
        Throttle throttle,
        Runnable task
    ) {
        this.throttle = throttle;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
        // If the task throws, this line is skipped and lastRunTime keeps its earlier value.
        throttle.lastRunTime = System.currentTimeMillis();
    }
}
