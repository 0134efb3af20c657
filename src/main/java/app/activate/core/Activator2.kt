/*
 * Handles the result of an activation request. It marks activation complete, sets wwkk's init
 * status to COMPLETE and notifies, saves the detected region, and resolves the token, falling back
 * to ActivateClient when the result has none. Then, holding the owner's lock, it schedules the
 * owner's activatorTask and logs an activateFinish event. A token that is new compared with the
 * stored old token is persisted and dispatched. The stored token and version are what
 * ActivateCallbacks.isActivated and isVersionChanged read later to decide whether activation must
 * run again.
 */
package app.activate.core

import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import app.analytics.session.AnalyticsTracker
import app.analytics.session.EventKeys
import app.core.SettingStore
import app.core.getVersionCode
import app.region.RegionLocator
import app.activate.ActivateClient
import app.activate.ActivateListener
import app.activate.ActivateResult
import com.dorvitec.business.config.SettingId
import com.dorvitec.business.wwkk

class Activator2(private val owner: Activator) : ActivateListener {
    override fun onActivateResult(info: ActivateResult) {
        // Set first, so the isActivateComplete entry in the data map below is always true.
        Activator.isActivateComplete = true

        wwkk.initStatus = wwkk.WKBaseInitStatus.COMPLETE
        wwkk.initNotifier.notifySuccess()

        if (wwkk.debugEnabled) Log.e(
            "WKBASE",
            "Activator->activate onTokenAvailable ->" + info.token
        )
        // A failure while saving the region is only printed, so token handling still goes ahead.
        try {
            RegionLocator.saveDetectedRegion(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var token: String? = info.token
        if (token == null) {
            token = ActivateClient.getInstance().token
        }

        // Holding the Activator's monitor makes this block exclusive with any other code locking
        // the same instance.
        synchronized(owner) {

            // Posted on every result, with or without a token, 3000 ms later.
            owner.handler!!.postDelayed(
                owner.activatorTask,
                3000L
            )

            // A null or empty token skips all logging and persistence; only the delayed task above
            // is left.
            if (!TextUtils.isEmpty(token)) {
                val authToken = owner.parseAuthToken(token)
                val oldToken =
                    SettingStore.getInstance(owner.context)
                        .getStringById(SettingId.ACTIVATE_OLD_TOKEN)

                if (wwkk.debugEnabled) Log.e(
                    "WKBASE",
                    "Activator->activate activateFinished: token $token"
                )
                if (wwkk.debugEnabled) Log.e(
                    "WKBASE",
                    "Activator->activate activateFinished: oldToken $oldToken"
                )
                val dataMap =
                    HashMap<String, Any?>()
                dataMap["token"] = authToken
                dataMap["oldToken"] = oldToken ?: ""
                dataMap["isActivateComplete"] = Activator.isActivateComplete
                // Elapsed time since the owner started activating; for example, a start at 10,000
                // ms and a result at 12,500 ms give 2,500.
                dataMap["consume_time"] =
                    SystemClock.elapsedRealtime() - owner.activateStartTime
                // Only a non-empty parsed token that differs from the stored old one is saved. A
                // repeat of the last token only logs the event in the else branch.
                if (!TextUtils.isEmpty(authToken) && authToken != oldToken) {
                    // Lazily create the shared analytics tracker
                    if (wwkk.reporter == null) {
                        var tracker = AnalyticsTracker.instance
                        if (tracker == null) {
                            synchronized(AnalyticsTracker.Companion) {
                                tracker = AnalyticsTracker.instance
                                if (tracker == null) {
                                    tracker = AnalyticsTracker()
                                    AnalyticsTracker.instance = tracker
                                }
                            }
                        }
                        wwkk.reporter = tracker
                    }
                    wwkk.reporter!!.logMapEvent(
                        EventKeys.activateFinish,
                        dataMap
                    )

                    val version: Int = getVersionCode(owner.context)
                    val versionStr = "activateFinished version: $version"
                    if (wwkk.debugEnabled) Log.e(
                        "Activator",
                        versionStr
                    )
                    val settingStore =
                        SettingStore.getInstance(owner.context)
                    // The stored version feeds ActivateCallbacks.isVersionChanged. If 41 is stored
                    // and the app later reports 42, isActivated returns false and starts
                    // activation again.
                    val lastVersionKey = settingStore.getBaseKey(SettingId.LAST_ACTIVATE_VERSION)
                    // putInt2 fills the cache before queuing the write, so cached reads match
                    // what is persisted.
                    if (lastVersionKey != null) settingStore.putInt2(lastVersionKey, version)
                    SettingStore.getInstance(owner.context).saveString(SettingId.ACTIVATE_TOKEN, authToken)
                    // Both keys get the same token, so a later result carrying this token takes
                    // the else branch.
                    SettingStore.getInstance(owner.context).saveString(SettingId.ACTIVATE_OLD_TOKEN, authToken)
                    SettingStore.getInstance(owner.context).putLong2("WKBASE_LAST_ACTIVATE_SUCCESS_TIME",
                        System.currentTimeMillis()
                    )

                    // The token and success time are written before the owner dispatches the
                    // token.
                    owner.dispatchToken(authToken)
                } else {
                    // Reached when the parsed token is empty or equals the stored old token; the
                    // same activateFinish event is logged, but nothing is saved.
                    if (wwkk.reporter == null) {
                        var tracker = AnalyticsTracker.instance
                        if (tracker == null) {
                            synchronized(AnalyticsTracker.Companion) {
                                tracker = AnalyticsTracker.instance
                                if (tracker == null) {
                                    tracker = AnalyticsTracker()
                                    AnalyticsTracker.instance = tracker
                                }
                            }
                        }
                        wwkk.reporter = tracker
                    }
                    wwkk.reporter!!.logMapEvent(
                        EventKeys.activateFinish,
                        dataMap
                    )
                }
            }
        }
    }
}
