/*
 * Sets and cancels one-shot alarms off the main thread through two AsyncTask subclasses. Both take
 * untyped Object arguments and look up the AlarmManager through ArmadaManager.appContext. They do
 * nothing when the context or service is missing, and they print and swallow any exception the
 * alarm service throws.
 */
package ad.armada.wrapper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.AsyncTask;

import com.gardavio.android.armada.sdk.ArmadaManager;

import app.di.Strings;

import kotlin.TypeCastException;

public class AlarmScheduler2 {
    public final class SetAlarmTask extends AsyncTask<Object, Object, Object> {

        /**
         * Expects args[0] to be a Long trigger time and args[1] the PendingIntent. A null argument
         * throws TypeCastException, and fewer than two arguments fail before any alarm is set.
         * Type 0 is AlarmManager.RTC_WAKEUP, so the time is measured like System.currentTimeMillis
         * and the alarm may wake the device.
         */
        @Override
        public Object doInBackground(Object... args) {
            Strings.get("");
            Object first = args[0];
            if (first == null) {
                throw new TypeCastException(Strings.get(""));
            }
            long time = (Long) first;
            Object second = args[1];
            if (second == null) {
                throw new TypeCastException(Strings.get(""));
            }
            PendingIntent pendingIntent = (PendingIntent) second;
            Context appContext = ArmadaManager.appContext;
            AlarmManager alarmManager = (AlarmManager) (appContext != null ? appContext.getSystemService(Strings.get("")) : null);
            if (alarmManager != null) {
                try {
                    alarmManager.set(0, time, pendingIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }
    }

    public final class CancelAlarmTask extends AsyncTask<Object, Object, Object> {

        /**
         * Expects objects[0] to be the PendingIntent to cancel; a null value throws
         * TypeCastException.
         */
        @Override
        public Object doInBackground(Object... objects) {
            Strings.get("");
            Object first = objects[0];
            if (first == null) {
                throw new TypeCastException(Strings.get(""));
            }
            PendingIntent pendingIntent = (PendingIntent) first;
            Context appContext = ArmadaManager.appContext;
            AlarmManager alarmManager = (AlarmManager) (appContext != null ? appContext.getSystemService(Strings.get("")) : null);
            if (alarmManager != null) {
                try {
                    alarmManager.cancel(pendingIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }
    }

}
