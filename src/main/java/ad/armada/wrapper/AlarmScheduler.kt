/*
 * Keeps, per integer key, up to three broadcast PendingIntents (the recurring reminder, the
 * window-start alarm and the window-end alarm), along with the QuietHours rule and a retry
 * counter. updateRule stores an enabled rule and calls scheduleWindow when the rule is new or its
 * window moved. scheduleWindow then either arms the reminder at once or sets a start alarm.
 * scheduleReminder creates the reminder intent and runs evaluateReminder straight away.
 * evaluateReminder either asks for a load or re-arms itself through rescheduleReminder. Every
 * alarm set or cancel is handed to an AlarmScheduler2 task run on DeviceInfo.singleThreadExecutor.
 * The maps are plain HashMaps with no locking.
 */
package ad.armada.wrapper

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Message
import android.os.Process
import app.armada.storage.DeviceInfo
import app.armada.storage.PolicyLogger
import app.armada.storage.TimeProvider
import app.di.Strings
import com.gardavio.android.armada.sdk.ArmadaManager
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Random
import java.util.concurrent.TimeUnit

/**
 * Schedules and evaluates the reminder, window-start and window-end alarms kept per key.
 */
class AlarmScheduler {

    /**
     * A key present here means its reminder is active; scheduleReminder skips present keys and
     * cancelReminder removes them.
     */
    private val pendingAlarms = HashMap<Int, PendingIntent?>()
    private val pendingStarts = HashMap<Int, PendingIntent?>()
    private val pendingRepeats = HashMap<Int, PendingIntent?>()
    /**
     * Consecutive in-window load requests per key; reset to 0 when requests are still waiting or
     * after the third attempt.
     */
    private val retryCounts = HashMap<Int, Int>()
    internal val ruleMap = HashMap<Int, QuietHours>()
    /**
     * getDailyRecord returns a record whose year, month, day and count are changed in place by
     * evaluateReminder.
     */
    private val stats = DailyLimiter()

    private var  worker: AlarmScheduler2? = null
    /**
     * Registered once on the application context by the first scheduleWindow call.
     */
    private  var receiver : AlarmReceiver?=null

    /**
     * Used only in log messages; the pattern comes from Strings.decode and is formatted in the
     * English locale.
     */
    fun formatTime(time: Long): String {
        val c = Calendar.getInstance()
        c.setTimeInMillis(time)
        return SimpleDateFormat(Strings.decode(""), Locale.ENGLISH).format(c.getTime())
    }

    fun scheduleAlarm(scheduleTime: Long, operation: PendingIntent?) {
        if (null == worker) worker = AlarmScheduler2()
        worker?.SetAlarmTask()?.executeOnExecutor(DeviceInfo.singleThreadExecutor, scheduleTime, operation)
    }

    fun cancelAlarm(operation: PendingIntent?) {
        if (null == worker) worker = AlarmScheduler2()
        worker?.CancelAlarmTask()?.executeOnExecutor(DeviceInfo.singleThreadExecutor, operation)
    }

    /**
     * The request code is a hash of a fixed string plus the key, giving each key its own
     * PendingIntent; FLAG_UPDATE_CURRENT replaces the extras of an existing matching one.
     */
    fun scheduleReminder(context: Context, key: Int) {
        if (pendingAlarms.containsKey(key)) return
        if (ArmadaManager.debugLogging) PolicyLogger.infoWithRecord(RequestState(key), Strings.decode("") + Process.myPid())
        val intent = Intent()
        intent.action = Strings.decode("")
        intent.setPackage(context.packageName)
        intent.putExtra(Strings.decode(""), key)
        val operation = PendingIntent.getBroadcast(
            context, (Strings.decode("") + key).hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        // Stored before evaluating, because evaluateReminder returns at once for keys missing from
        // pendingAlarms.
        pendingAlarms.put(key, operation)
        evaluateReminder(context, key)
    }

    /**
     * Only an enabled rule with logging true is applied. Otherwise the rule is dropped and only
     * the reminder alarm is cancelled. Windows are compared by start and end: for example,
     * previous [100,200] and new [100,200] leave alarms alone, while new [100,300] reschedules.
     * Two null windows also count as the same. An equal limit only produces a log line.
     */
    internal fun updateRule(context: Context, key: Int, rule: QuietHours, logging: Boolean) {
        if (rule.enabled && logging) {
            val now = TimeProvider.now()
            val time = rule.getWindow(now)
            val rulePrev = ruleMap.get(key)
            // Replaced even when the window is unchanged, so a new limit takes effect at the next
            // evaluateReminder.
            ruleMap.put(key, rule)
            if (null != rulePrev) {
                val timePrev = rulePrev.getWindow(now)
                var sameRange = time == null && timePrev == null
                if (time != null && timePrev != null) {
                    sameRange = time[0] == timePrev[0] && time[1] == timePrev[1]
                }
                if (rulePrev.limit == rule.limit && ArmadaManager.debugLogging) PolicyLogger.infoWithRecord(RequestState(key), Strings.decode("") + rulePrev.limit + Strings.decode("") + rule.limit)
                if (!sameRange) {
                    if (ArmadaManager.debugLogging) PolicyLogger.infoWithRecord(RequestState(key), Strings.decode(""))
                    scheduleWindow(context, key, time)
                }
            } else {
                scheduleWindow(context, key, time)
            }
        } else {
            if (ruleMap.containsKey(key)){
                if (ArmadaManager.debugLogging) PolicyLogger.infoWithRecord(RequestState(key), Strings.decode(""))
                ruleMap.remove(key)
                ArmadaManager.appContext
                cancelReminder(key)
            }
        }
    }

    /**
     * Arms the reminder at once when the window has begun (or there is none),
     * otherwise sets an alarm for the window start.
     */
    fun scheduleWindow(context: Context, key: Int, time: LongArray?) {
        // One receiver serves all keys; it is created and registered for three actions on the
        // first call only.
        if (receiver == null) {
            receiver = AlarmReceiver ()
            val filter = IntentFilter()
            filter.addAction(Strings.decode(""))
            filter.addAction(Strings.decode(""))
            filter.addAction(Strings.decode(""))
            context.applicationContext.registerReceiver(receiver, filter)
        }
        // Earlier start and end alarms are cancelled first, so a moved window cannot fire the old
        // times.
        if (pendingStarts.containsKey(key)) cancelAlarm(pendingStarts.remove(key))
        if (pendingRepeats.containsKey(key)) cancelAlarm(pendingRepeats.remove(key))
        if (null == time) {
            if (ArmadaManager.debugLogging) PolicyLogger.infoWithRecord(RequestState(key), Strings.decode(""))
            scheduleReminder(context, key)
        } else if (time[0] <= TimeProvider.now()) {
            if (ArmadaManager.debugLogging) PolicyLogger.infoWithRecord(RequestState(key), Strings.decode(""))
            scheduleReminder(context, key)
            scheduleRepeat(context, key, time[1])
        } else {
            if (ArmadaManager.debugLogging) PolicyLogger.infoWithRecord(
                RequestState(key), Strings.decode("") + formatTime(
                    time[0]
                )
            )
            // The start alarm carries the window end and the key as extras, and its request code
            // comes from a separate hash so it does not replace the reminder intent.
            val end = time[1]
            val intent = Intent()
            intent.action = Strings.decode("")
            intent.putExtra(Strings.decode(""), end)
            intent.putExtra(Strings.decode(""), key)
            intent.setPackage(context.packageName)
            val operation = PendingIntent.getBroadcast(
                context, (Strings.decode("") + key).hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            pendingStarts.put(key, operation)
            scheduleAlarm(time[0], operation)
        }
    }

    fun cancelReminder(key: Int) {
        if (!pendingAlarms.containsKey(key)) return
        if (ArmadaManager.debugLogging) PolicyLogger.debugWithRecord(RequestState(key), Strings.decode("") + Process.myPid())
        cancelAlarm(pendingAlarms[key])
        pendingAlarms.remove(key)
    }

    /**
     * Re-arms the reminder after the longest pending wait of the unit's requests,
     * or requests a load when the rule's window and daily limit allow it.
     */
    fun evaluateReminder(context: Context, key: Int) {
        // The wait is the longest remaining delay across all requests. For each request it is
        // getExtra() when positive, otherwise pend.delay, which defaults to getTimeout(). From
        // that, the time since lastRequestTime is subtracted and the result is clamped at zero.
        // Example: a timeout of 30000 ms and a last request 10000 ms ago leave 20000 ms.
        if (!pendingAlarms.containsKey(key)) return
        val plan = ArmadaManager.INSTANCE.findUnit(key)
        val rule: QuietHours? = ruleMap.get(key)
        if (null == plan || null == rule) return
        if (ArmadaManager.debugLogging) PolicyLogger.debugWithRecord(RequestState(key), Strings.decode("") + Process.myPid())
        var delay = 0L
        for (source in plan.loaders) {
            var sliceWait = 0L
            for (pend in source.pendingRequests) {
                val libDelay = if (pend.adLoader.getExtra() > 0L) pend.adLoader.getExtra()
                else  {
                    // Writes back into the request, so the timeout becomes its stored delay for
                    // later evaluations.
                    if (pend.delay <= 0L) pend.delay = pend.adLoader.getTimeout()
                    pend.delay
                }
                var sliceSleep = (libDelay - (TimeProvider.now() - pend.lastRequestTime))
                if (sliceSleep < 0L) sliceSleep = 0L

                if (sliceSleep > sliceWait) sliceWait = sliceSleep
            }
            if (sliceWait > delay) delay = sliceWait
        }

        if (delay > 0L) {
            if (ArmadaManager.debugLogging) PolicyLogger.debugWithRecord(RequestState(key), Strings.decode("") + delay + Strings.decode(""))
            retryCounts.put(key, 0)
            // The wait is raised to at least defaultDelay: 20000 ms becomes 300000 ms, while
            // 400000 ms stays.
            val retry = if (delay < defaultDelay) defaultDelay else delay
            rescheduleReminder(key, retry)
        } else {
            var retries = retryCounts[key]?: 0

            var retry = defaultDelay
            val now = TimeProvider.now()

            // check date
            var inRange = true
            // A null window counts as in range; otherwise now must lie between start and end
            // inclusive.
            val dateRange = rule.getWindow(TimeProvider.now())
            if (null != dateRange && (dateRange[0] > now || dateRange[1] < now)) {
                if (ArmadaManager.debugLogging) PolicyLogger.warnWithRecord(RequestState(key), Strings.decode(""))
                inRange = false
            }

            // check limit
            if (rule.limit > 0) {
                val log = stats.getDailyRecord(key)
                if (log.count >= rule.limit) {
                    if (ArmadaManager.debugLogging) PolicyLogger.debugWithRecord(RequestState(key), Strings.decode("") + rule.limit)
                    inRange = false
                }
            }
            if (inRange) {
                // Attempts 0, 1 and 2 each request a load. At 3, the counter resets and the next
                // try waits 3600000 ms (one hour). When out of range, nothing is loaded and the
                // retry stays defaultDelay.
                if (retries < 3) {
                    if (ArmadaManager.debugLogging) PolicyLogger.debugWithRecord(RequestState(key), Strings.decode(""))

                    val handler = ArmadaManager.INSTANCE.lazyAdapter
                    val autoLoad = ArmadaManager.autoLoadEnabled
                    if (autoLoad) {
                        // spread automatic loads over up to five minutes
                        val retryOffset =  Random().nextInt(300) * 1000L
                        if (ArmadaManager.debugLogging) PolicyLogger.warnWithRecord(RequestState(key), Strings.decode("") + retryOffset)
                        // Removing any queued message with the same what and obj first leaves at
                        // most one delayed load per reminder intent; nextInt(300) gives an offset
                        // of 0 to 299000 ms.
                        handler.removeMessages( LoadHandler.typeId, pendingAlarms[key])
                        val msg = Message()
                        msg.what =  LoadHandler.typeId
                        msg.obj = pendingAlarms[key]
                        val bundle = Bundle()
                        bundle.putInt( LoadHandler.intentKey, key)
                        msg.data = bundle
                        handler.sendMessageDelayed(msg, retryOffset)
                    } else {
                        handler.requestAd(key)
                    }
                    retryCounts.put(key, retries + 1)
                    val log = stats.getDailyRecord(key)
                    val now = Calendar.getInstance()
                    // A record dated other than today is reset before counting, so the daily count
                    // starts again on each calendar day.
                    if (log.year != now.get(Calendar.YEAR) ||
                        log.month != now.get(Calendar.MONTH) ||
                        log.day != now.get(Calendar.DAY_OF_MONTH)
                    ) log.resetToday()
                    log.count++
                    var json: JSONObject
                    var data: String? = null
                    // The record is saved as JSON in config slot B; a JSONException leaves data
                    // null and skips the save, as does a null configStore.
                    try {
                        json = JSONObject()
                        json.put(Strings.decode(""), log.year)
                        json.put(Strings.decode(""), log.month)
                        json.put(Strings.decode(""), log.day)
                        json.put(Strings.decode(""), log.count)
                        data = json.toString()
                    } catch (e: JSONException) {
                    }
                    if (null != data) ArmadaManager.configStore?.setStringSlotB(key, data)
                } else {
                    if (ArmadaManager.debugLogging) PolicyLogger.infoWithRecord(RequestState(key), Strings.decode(""))
                    retryCounts.put(key, 0)
                    retry = 3600000L
                }
            }
            // Every evaluation ends by re-arming, so the reminder keeps cycling for as long as the
            // key stays in pendingAlarms.
            rescheduleReminder(key, retry)
        }
    }

    /**
     * Sets the window-end alarm, replacing any earlier one for the key; it uses its own hash for
     * the request code.
     */
    fun scheduleRepeat( context: Context,  key: Int,  end: Long) {
        if (pendingRepeats.containsKey(key)) cancelAlarm(pendingRepeats.remove(key))
        if (ArmadaManager.debugLogging) PolicyLogger.infoWithRecord(RequestState(key), Strings.decode("") + formatTime(end))
        val intent = Intent()
        intent.action = Strings.decode("")
        intent.putExtra(Strings.decode(""), key)
        intent.putExtra(Strings.decode(""), end)
        intent.setPackage(context.packageName)
        val operation = PendingIntent.getBroadcast(
            context, (Strings.decode("") + key).hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        pendingRepeats.put(key, operation)
        scheduleAlarm(end, operation)
    }

    /**
     * Cancel and set are queued in that order on the same executor, so the alarm ends up at now
     * plus delay.
     */
    private fun rescheduleReminder(key: Int, delay: Long) {
        val operation = pendingAlarms[key]
        if (ArmadaManager.debugLogging) PolicyLogger.debugWithRecord(RequestState(key), Strings.decode("") + delay + Strings.decode(""))
        cancelAlarm(operation)
        scheduleAlarm(TimeProvider.now() + delay, operation)
    }

    // singleton
    companion object {
        /**
         * Public and settable; the getter below creates it lazily without synchronization.
         */
        var instance: AlarmScheduler? = null

        /**
         * Exposed to Java as getShared().
         */
        @get:JvmName("getShared") val Instance: AlarmScheduler
            get() {
                if (instance == null) instance = AlarmScheduler()
                return instance!!
            }

        /**
         * 300000 ms; mutable, and used both as the floor for re-arming and as the normal retry
         * interval.
         */
        var defaultDelay = TimeUnit.MINUTES.toMillis(5)
    }
}
