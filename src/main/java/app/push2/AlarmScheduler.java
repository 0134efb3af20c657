/*
 * Parses local date-time strings and sets up, at most once per process, a repeating hourly
 * broadcast alarm aimed at this app's own package. scheduleUpdate is guarded by the static
 * scheduled flag, so later calls do nothing once it has been set.
 */
package app.push2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class AlarmScheduler {

    /**
     * One hour, 3,600,000 ms, used as the repeat period passed to setRepeating.
     */
    public static final long INTERVAL_MILLIS = TimeUnit.HOURS.toMillis(1L);
    public static boolean scheduled;

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone; unparseable or null input is
     * caught and yields the epoch, Date(0), so callers never receive null.
     */
    public static Date parseDate(String dateTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        TimeZone timeZone = TimeZone.getDefault();
        formatter.setTimeZone(timeZone);
        Date date = null;
        try {
            date = formatter.parse(dateTime);
        } catch (Exception ignored) {
        }
        if (date == null) {
            date = new Date(0);
        }
        return date;
    }

    public static void scheduleUpdate(Context context) {
        if (!scheduled) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                try {
                    // First delivery comes 20 seconds from now by the wall clock; with RTC the
                    // alarm does not wake a sleeping device.
                    long startMillis = System.currentTimeMillis() + 20000L;
                    Intent intent = new Intent("com.fenreto.opa.action.UPDATE_CONFIG");
                    // Limiting the intent to the app's own package means only receivers in this
                    // package get the broadcast.
                    intent.setPackage(context.getPackageName());
                    int code = 0;
                    // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each
                    // time, so setting it again replaces the existing alarm rather than adding a
                    // second one.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, code, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.setRepeating(AlarmManager.RTC, startMillis, INTERVAL_MILLIS, pendingIntent);
                } catch (Exception ignored) {
                    // A failure returns before the flag is set, so the next call tries again; when
                    // no AlarmManager is returned the flag is still set.
                    return;
                }
            }

            scheduled = true;
        }
    }
}
