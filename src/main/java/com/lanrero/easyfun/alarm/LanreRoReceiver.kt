/*
 * Posts a daily notification when the ACTION_DAILY_NOTIFY broadcast arrives, then schedules the
 * same broadcast again for 20:00, so each delivery re-arms the next one. Tapping the notification
 * opens the app's launch activity when the package has one. The alarm uses request code 1 and
 * FLAG_UPDATE_CURRENT with an equal intent, so re-arming replaces any pending alarm instead of
 * adding a second.
 */
package com.lanrero.easyfun.alarm

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.lanrero.easyfun.R
import java.util.Calendar

class LanreRoReceiver : BroadcastReceiver() {

    companion object {

        const val ACTION_DAILY_NOTIFY = "com.lanrero.easyfun.DAILY_NOTIFY"

    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context also skips everything, since resources, system services and scheduling
        // all need it.
        if (intent?.action == ACTION_DAILY_NOTIFY && context != null) {
            val appName = context.getString(R.string.app_name)
            val notificationText = context.getString(R.string.daily_notification_content)

            // 发送通知
            val builder = NotificationCompat.Builder(context, "alarm_channel")
                .setContentTitle(appName)
                .setContentText(notificationText)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

            // 设置点击通知后打开应用的启动页
            val packageManager = context.packageManager
            // This local shadows the intent parameter; from here on, intent means the launch
            // intent.
            val intent: Intent? = packageManager?.getLaunchIntentForPackage(context.packageName)
            // With no launch intent, the content intent is null and tapping the notification opens
            // nothing.
            val pendingIntent = if (intent != null) {
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            } else {
                null
            }
            builder.setContentIntent(pendingIntent)

            val notification = builder.build()
            // The fixed notification id 1 means a new notification replaces an earlier unread one
            // instead of stacking.
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            notificationManager?.notify(1, notification)

            // 计算并设置下一次20点的闹钟
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // An explicit intent with the same action, so the next delivery passes the action
            // check above.
            val nextIntent = Intent(context, LanreRoReceiver::class.java).apply {
                action = ACTION_DAILY_NOTIFY
            }
            val nextPendingIntent = PendingIntent.getBroadcast(
                context,
                1,
                nextIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )

            // Worked example: at 21:15 the hour is 21 >= 20, so the date moves ahead one day and
            // the time becomes 20:00:00.000 tomorrow; at 08:30 it becomes 20:00 today. At exactly
            // 20:00 the next day is chosen, so an on-time delivery does not fire again at once.
            val calendar = Calendar.getInstance().apply {
                if (get(Calendar.HOUR_OF_DAY) >= 20) {
                    add(Calendar.DAY_OF_MONTH, 1)
                    set(Calendar.HOUR_OF_DAY, 20)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                } else {
                    set(Calendar.HOUR_OF_DAY, 20)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }
            }
            // On API 19 and later set() is inexact, so delivery may come after 20:00; RTC_WAKEUP
            // wakes the device at wall-clock time.
            alarmManager.set(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis,
                nextPendingIntent
            )
        }
    }
}
