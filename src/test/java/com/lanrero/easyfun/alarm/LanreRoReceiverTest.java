/*
 * Checks the daily reminder: the program sets one alarm with the action ACTION_DAILY_NOTIFY for
 * the next 20:00, and firing it posts the reminder and leaves again exactly one such alarm at the
 * next 20:00. daily() picks that alarm out and asserts it is the only one, while next2000()
 * computes the expected time.
 */
package com.lanrero.easyfun.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.lanrero.easyfun.R;
import com.lanrero.easyfun.view.SplashActivity;

import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** Job: the daily reminder that App schedules and LanreRoReceiver posts and schedules again. */
@RunWith(RobolectricTestRunner.class)
public class LanreRoReceiverTest {

  /**
   * Next 20:00 in the default time zone: e.g. 19:59 gives 20:00 the same day, and 20:00 or 21:15
   * gives 20:00 the next day, with minutes, seconds and milliseconds zeroed.
   */
  private static long next2000(long now) {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(now);
    if (c.get(Calendar.HOUR_OF_DAY) >= 20) c.add(Calendar.DAY_OF_MONTH, 1);
    c.set(Calendar.HOUR_OF_DAY, 20);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    return c.getTimeInMillis();
  }

  /** The one daily alarm among those the program sets. */
  private static ShadowAlarmManager.ScheduledAlarm daily(ShadowAlarmManager alarms) {
    // Only alarms whose PendingIntent holds an intent with the daily action count; other alarms
    // the program sets are ignored.
    List<ShadowAlarmManager.ScheduledAlarm> daily = alarms.getScheduledAlarms().stream()
        .filter(a -> a.operation != null
            && LanreRoReceiver.ACTION_DAILY_NOTIFY.equals(shadowOf(a.operation).getSavedIntent().getAction()))
        .collect(Collectors.toList());
    assertEquals(1, daily.size());
    return daily.get(0);
  }

  @Test
  public void theAlarmPostsTheReminderAndSetsTheNextOneAt20() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    // Set while the Application was created, before the test body ran.
    ShadowAlarmManager.ScheduledAlarm first = daily(alarms);
    assertEquals(next2000(System.currentTimeMillis()), first.getTriggerAtMs());

    // Delivered: the alarm is used up, and the receiver sets the next one.
    app.getSystemService(AlarmManager.class).cancel(first.operation);
    // Fires the PendingIntent; its broadcast runs when the looper idles.
    first.operation.send();
    shadowOf(Looper.getMainLooper()).idle();

    NotificationManager manager = app.getSystemService(NotificationManager.class);
    assertNotNull(manager.getNotificationChannel("alarm_channel"));
    // Posted under id 1 on alarm_channel, which the asserts show exists after the alarm.
    Notification shown = shadowOf(manager).getNotification(1);
    assertEquals("alarm_channel", shown.getChannelId());
    assertEquals(app.getString(R.string.app_name), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    assertEquals(app.getString(R.string.daily_notification_content), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    // A tap on it opens SplashActivity.
    assertEquals(SplashActivity.class.getName(),
        shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

    // After the receiver runs, the next alarm is again the only daily one.
    assertEquals(next2000(System.currentTimeMillis()), daily(alarms).getTriggerAtMs());
  }
}
