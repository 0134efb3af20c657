/*
 * Dialog click listener that restarts the app. It schedules the launch activity through an RTC
 * alarm 200 ms ahead, then exits the process so the alarm relaunches it.
 */
package app.debug

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface

class AppRestartListener(
    val context: Context
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0x100.
        val i = PendingIntent.getActivity(
            context, 0x100,
            context.packageManager
                .getLaunchIntentForPackage(context.packageName),
            PendingIntent.FLAG_CANCEL_CURRENT
        )
        val mgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val triggerTime = System.currentTimeMillis() + 200
        mgr[AlarmManager.RTC, triggerTime] = i
        System.exit(0)
        di.dismiss()
    }
}
