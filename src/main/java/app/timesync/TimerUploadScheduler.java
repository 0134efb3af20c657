/*
 * In-process periodic upload. schedule starts a new Timer whose task calls
 * Recorder.forceUpload(true) right away and then every interval milliseconds, and cancel stops
 * that task. active is true after schedule and false after cancel.
 */
package app.timesync;

import android.content.Context;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUploadScheduler implements UploadScheduler {

    public TimerTask timerTask;
    public Timer timer;
    public boolean active = true;

    @Override
    public void cancel(Context context) {
        if (timerTask != null)
        {
            timerTask.cancel();
        }
        if (timer != null)
        {
            // purge only removes cancelled tasks from the queue; the Timer thread itself is not
            // cancelled here.
            timer.purge();
        }
        active = false;
    }

    @Override
    public void schedule(Context context, long interval) {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (Recorder.isDebug())
                {
                    Log.i("Usa_ForceUploadTimer", "ForceUploadSchedulerTimerImpl receive timed event");
                }
                Recorder.forceUpload(true);
            }
        };
        // delay 定时器延迟启动的时间，单位为毫秒；period，重复执行的时间间隔，单位为毫秒
        try {
            // IllegalStateException is caught and only printed. A non-positive period would throw
            // IllegalArgumentException instead, but AdaptiveUploadScheduler never passes zero.
            timer.schedule(timerTask, 0, interval);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        active = true;
    }

    @Override
    public boolean isActive() {
        return active;
    }

}
