/*
 * Handles alarm broadcasts for one policy id and turns them into scheduling calls on
 * AlarmScheduler. A broadcast is acted on only if ArmadaManager is initialized and the intent
 * carries a positive id and an action. The refresh action re-evaluates the reminder. The cancel
 * and schedule actions read an optional time extra and compare it with now and with the policy's
 * rule windows. AlarmScheduler.Instance supplies the rule map, and AlarmScheduler.instance is
 * created on first use and reused after that.
 */
package ad.armada.wrapper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.armada.storage.PolicyLogger
import app.armada.storage.TimeProvider
import app.di.Strings
import com.gardavio.android.armada.sdk.ArmadaManager
import java.util.concurrent.TimeUnit

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) {
            return
        }
        // A missing id reads as 0, which the guard below rejects.
        val policyId = intent.getIntExtra(EXTRA_ID, 0)
        if (ArmadaManager.debugLogging) {
            PolicyLogger.info(Strings.decode("") + intent + Strings.decode("") + policyId)
        }
        if (!ArmadaManager.initialized || policyId <= 0 || intent.action == null) {
            return
        }
        when (intent.action) {
            ACTION_REFRESH -> AlarmScheduler.Instance.evaluateReminder(context, policyId)
            ACTION_CANCEL -> {
                // An absent extra reads as 0 and takes the no-time branch, which only re-arms the
                // reminder.
                val quietHours = intent.getLongExtra(EXTRA_TIME, 0L)
                val scheduler = AlarmScheduler.Instance
                // Policies with no rule in the map are ignored.
                if (scheduler.ruleMap.containsKey(policyId)) {
                    if (quietHours > 0L) {
                        val now = TimeProvider.now()
                        // For a future time, such as now 1000 and extra 5000, the reminder is
                        // re-armed first and then the repeat is set for 5000.
                        if (quietHours > now) {
                            val am = AlarmScheduler.instance
                                ?: AlarmScheduler().also { AlarmScheduler.instance = it }
                            am.scheduleReminder(context, policyId)
                            val _am = AlarmScheduler.instance
                                ?: AlarmScheduler().also { AlarmScheduler.instance = it }
                            _am.scheduleRepeat(context, policyId, quietHours)
                        } else {
                            if (ArmadaManager.debugLogging) {
                                PolicyLogger.errorWithRecord(
                                    RequestState(policyId),
                                    Strings.decode("")
                                )
                            }
                            // The time has already passed, so scheduling uses the rule's window at
                            // now instead. If getWindow returns null, nothing is scheduled.
                            scheduler.ruleMap[policyId]?.let {
                                scheduler.scheduleWindow(context, policyId, it.getWindow(now))
                            }
                        }
                    } else {
                        val am = AlarmScheduler.instance
                            ?: AlarmScheduler().also { AlarmScheduler.instance = it }
                        am.scheduleReminder(context, policyId)
                    }
                }
            }
            ACTION_SCHEDULE -> {
                val quietHours = intent.getLongExtra(EXTRA_TIME, 0L)
                val scheduler = AlarmScheduler.Instance
                val rule = scheduler.ruleMap[policyId]
                if (rule != null && quietHours > 0L) {
                    val now = TimeProvider.now()
                    val window = rule.getWindow(now)
                    if (window != null) {
                        // A window is [start, end], the same layout built below. With window
                        // [1000, 6000], now 2000 and extra 5000, the window has started and its
                        // end differs from the alarm's time, so the repeat moves to 6000.
                        if (window[1] != quietHours && window[0] <= now) {
                            if (ArmadaManager.debugLogging) {
                                PolicyLogger.errorWithRecord(
                                    RequestState(policyId),
                                    Strings.decode("")
                                )
                            }
                            scheduler.scheduleRepeat(context, policyId, window[1])
                        } else {
                            // Otherwise, when the window has not started or its end matches the
                            // extra, the reminder is cancelled and the next window is rebuilt from
                            // the rule's ranges.
                            val am = AlarmScheduler.instance
                                ?: AlarmScheduler().also { AlarmScheduler.instance = it }
                            am.cancelReminder(policyId)
                            val current = TimeProvider.now()
                            var nextWindow: LongArray? = null
                            if (!rule.ranges.isEmpty()) {
                                val bounds = LongArray(2)
                                var found = false
                                // The first range in list order for which isBeforeEnd(current)
                                // holds wins, even if a later range would also match.
                                for (range in rule.ranges) {
                                    if (range.isBeforeEnd(current)) {
                                        bounds[0] = range.startMillis
                                        bounds[1] = range.endMillis
                                        found = true
                                        break
                                    }
                                }
                                if (!found) {
                                    // no range matches now: shift the first one by a day
                                    val next = rule.ranges[0]
                                    val day = TimeUnit.DAYS.toMillis(1L)
                                    // For example, a first range 1000..2000 becomes
                                    // 86,401,000..86,402,000.
                                    bounds[0] = next.startMillis + day
                                    bounds[1] = next.endMillis + day
                                }
                                nextWindow = bounds
                            }
                            // With no ranges, nextWindow stays null and is passed to
                            // scheduleWindow as is.
                            scheduler.scheduleWindow(context, policyId, nextWindow)
                        }
                    }
                }
            }
        }
    }

    companion object {
        @JvmField
        val ACTION_REFRESH: String = Strings.decode("")
        @JvmField
        val ACTION_CANCEL: String = Strings.decode("")
        @JvmField
        val ACTION_SCHEDULE: String = Strings.decode("")
        @JvmField
        val EXTRA_TIME: String = Strings.decode("")
        @JvmField
        val EXTRA_ID: String = Strings.decode("")
    }
}
