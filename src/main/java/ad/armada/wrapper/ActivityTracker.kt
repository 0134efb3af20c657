/*
 * Tracks, per integer key, which non-matching activity was last resumed before a matching activity
 * came to the foreground, and clears that name once it stops after every matching activity has
 * paused. Every lifecycle callback walks all trackers and compares the activity's toString() by
 * prefix against each tracker's keywords. On resume, a non-matching activity is stored in
 * pendingName, and a matching one increments openCount and copies pendingName into resumedName. On
 * pause, openCount is decremented for a match. On stop, resumedName is cleared once openCount is
 * zero or below. Trackers are built once in init, and one object can sit under several keys.
 */
package ad.armada.wrapper

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.armada.storage.PolicyLogger
import app.di.Strings
import com.gardavio.android.armada.sdk.ArmadaManager

class ActivityTracker : Application.ActivityLifecycleCallbacks {
    /**
     * Mutable state for one group of keywords; tag prefixes its log lines, and the lifecycle
     * callbacks update the four fields in place.
     */
    class TrackedActivity(val tag: String, private val keywords: Set<String>) {
        var pendingName: String? = null
        var resumedName: String? = null
        var lastActivity: String? = null
        var openCount: Int = 0

        /**
         * Prefix test against every keyword: a null name or an empty keyword set gives false, and
         * one matching keyword is enough.
         */
        fun matches(name: String?): Boolean {
            for (keyword in keywords) {
                if (name?.startsWith(keyword) == true) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * Iteration over values follows HashMap order, not key order, and an object stored under two
     * keys is visited twice.
     */
    val trackers = HashMap<Int, TrackedActivity>()

    init {
        var keywords = HashSet<String>()
        keywords.add(Strings.decode(""))
        var tracker = TrackedActivity(Strings.decode(""), keywords)
        // keys 7 and 33 share one tracker
        trackers.put(7, tracker)
        // Because the same object sits under two keys, trackers.values yields it twice, so each
        // matching resume or pause moves its openCount by two.
        trackers.put(33, tracker)

        keywords = HashSet()
        keywords.add(Strings.decode(""))
        tracker = TrackedActivity(Strings.decode(""), keywords)
        trackers.put(2, tracker)

        keywords = HashSet()
        keywords.add(Strings.decode(""))
        keywords.add(Strings.decode(""))
        keywords.add(Strings.decode(""))
        tracker = TrackedActivity(Strings.decode(""), keywords)
        trackers.put(36, tracker)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        for (tracker in trackers.values) {
            activity.toString()
        }
    }

    /**
     * Resume handling: a matching activity opens the tracker and records the preceding
     * non-matching activity as resumedName, or null if there was none.
     */
    override fun onActivityResumed(activity: Activity) {
        for (tracker in trackers.values) {
            val name = activity.toString()
            // lastActivity is set for every tracker, whether or not the activity matches.
            tracker.lastActivity = name
            if (tracker.matches(name)) {
                tracker.openCount++
                if (tracker.pendingName != null) {
                    tracker.resumedName = tracker.pendingName
                    if (ArmadaManager.debugLogging) {
                        PolicyLogger.info(tracker.tag + Strings.decode("") + tracker.resumedName)
                    }
                }
                else {
                    tracker.resumedName = null
                    if (ArmadaManager.debugLogging) {
                        PolicyLogger.info(tracker.tag + Strings.decode(""))
                    }
                }
            }
            else {
                // pendingName changes only here, so it holds the most recent non-matching activity
                // that resumed.
                tracker.pendingName = name
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        for (tracker in trackers.values) {
            val name = activity.toString()
            // Cleared only when the paused activity is the one last recorded, so a late pause of
            // an older activity leaves it intact.
            if (name == tracker.lastActivity) {
                tracker.lastActivity = null
            }
            if (tracker.matches(name)) {
                // There is no floor, so openCount can become negative if a pause arrives for a
                // resume this tracker never saw.
                tracker.openCount--
                if (ArmadaManager.debugLogging) {
                    PolicyLogger.info(tracker.tag + Strings.decode(""))
                }
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        for (tracker in trackers.values) {
            val name = activity.toString()
            // Clears resumedName only when that same activity stops while no matching activity is
            // counted as open.
            if (tracker.resumedName != null
                && tracker.resumedName == name
                && tracker.openCount <= 0) {
                if (ArmadaManager.debugLogging) {
                    PolicyLogger.info((tracker.resumedName?:"") + Strings.decode("") + tracker.tag + Strings.decode(""))
                }
                tracker.resumedName = null
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
