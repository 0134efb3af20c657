/*
 * Picks one concrete UploadScheduler in the constructor and forwards schedule, cancel and isActive
 * to it. An interval of up to one minute uses the in-process timer, and a longer one uses a system
 * alarm. For example, 60000 ms still picks the timer, while 60001 ms picks the alarm.
 */
package app.timesync;

import android.content.Context;

public class AdaptiveUploadScheduler implements UploadScheduler {

    public UploadScheduler scheduler;

    public AdaptiveUploadScheduler(final long interval) {
        if (interval <= 60 * 1000) {
            scheduler = new TimerUploadScheduler();
        } else {
            scheduler = new AlarmUploadScheduler();
        }
    }

    @Override
    public void cancel(Context context) {
        if (scheduler != null) {
            scheduler.cancel(context);
        }
    }

    @Override
    public void schedule(Context context, long interval) {
        // A zero interval schedules nothing on the delegate.
        if (interval != 0) {
            scheduler.schedule(context, interval);
        }
    }

    @Override
    public boolean isActive() {
        return scheduler != null ? scheduler.isActive() : false;
    }
}
