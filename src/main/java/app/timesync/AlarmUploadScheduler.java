/*
 * Repeats a broadcast through AlarmManager. schedule builds a broadcast intent marked as a forced
 * upload and limited to this app's package. It wraps the intent in a PendingIntent that is kept in
 * a field, so cancel can hand the same PendingIntent back to AlarmManager to stop it.
 */
package app.timesync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmUploadScheduler implements UploadScheduler {

    public PendingIntent pendingIntent;
    /**
     * Starts true before schedule is called. cancel sets it to false, and schedule never sets it
     * back.
     */
    public boolean active = true;

    @Override
    public void cancel(Context context) {
        if (pendingIntent != null)
        {
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmMgr.cancel(pendingIntent);
            pendingIntent = null;
        }
        active = false;
    }

    @Override
    public void schedule(Context context, long interval) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.fenreto.cule.alarm_operation");
        intent.putExtra("from", "force_upload");
        intent.setPackage(context.getPackageName());
        // Request code 256 with FLAG_UPDATE_CURRENT makes a repeat call reuse the same
        // PendingIntent with updated extras, rather than create a second one.
        pendingIntent = PendingIntent.getBroadcast(context,256,intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The interval is passed both as the RTC trigger time, in milliseconds since the epoch,
        // and as the repeat period.
        alarmMgr.setRepeating(AlarmManager.RTC, interval, interval, pendingIntent);
    }

    @Override
    public boolean isActive() {
        return active;
    }
}
