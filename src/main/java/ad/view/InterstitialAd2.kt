/*
 * Runs an interstitial show attempt and ties a slot-7 impression to the activity it opens in. A
 * display call passes down finish, finishDelayed and finishWithStatus. That last method checks
 * ArmadaManager.isExpired for the slot, then screen, keyguard and ActivityTracker state. A failing
 * check closes the ad and logs an event and a failure code; a passing one records the exposure and
 * reports a load only when the wrapped ad validates. For slot 7 the impression observer is
 * registered at that point, and shouldReport later binds the ad to the resumed activity through
 * activityHash and an intent extra, reporting once that activity is destroyed.
 */
package ad.view

import android.content.Context
import android.content.Intent
import com.gardavio.android.armada.api.MtrErCd
import com.gardavio.android.armada.sdk.ActivityTracker
import com.gardavio.android.armada.sdk.ArmadaManager
import com.gardavio.android.armada.sdk.impression.ImpressionTracker
import com.gardavio.android.armada.sdk.impression.RecordStore
import app.armada.storage.DeviceInfo
import app.di.Strings
import ad.api.CloseableAd
import ad.armada.wrapper.RequestState
import ad.mediation.AdBase
import ad.mediation.ValidatableAd

open class InterstitialAd2(requestState: RequestState, adData: AdBase, timeStart: Long, time: Int) : ImpressionAdBase(requestState, adData, timeStart, time), CloseableAd {

    /**
     * Hash code of the activity this ad was bound to in shouldReport; 0 means not bound yet, and
     * getLayoutType returns this value.
     */
    var activityHash = 0
    /**
     * Set in init only when the ad data implements ValidatableAd; while it stays null,
     * finishWithStatus always takes the SF failure branch after recording the exposure.
     */
    var rewardAd: ValidatableAd? = null

    override fun getLayoutType(): Int {
        return activityHash
    }

    /**
     * Every slot other than 7 reports at once. For slot 7, take activityHash 0 and a resumed
     * activity whose intent has no string extra and whose int extra equals adConfig.id: the intent
     * is tagged with placementKey and its hash stored. A later state whose destroyed activity
     * carries that placementKey yields true; all other states return false.
     */
    override fun shouldReport(arg: ImpressionTracker.TrackerState): Boolean {
        if (slotId != 7) {
            return true
        }
        if (activityHash == 0) {
            val activity = arg.resumedActivity
            if (activity != null) {
                if (activity.intent.getStringExtra(Strings.decrypt("")) == null && activity.intent.getIntExtra(Strings.decrypt(""), 0) == adConfig.id) {
                    val impressionObserver = this.impressionObserver
                    if (impressionObserver != null) {
                        // The observer's state gets the bind time before the observer is
                        // unregistered below.
                        val observerState = impressionObserver.observerState
                        observerState?.lastTime = (System.currentTimeMillis())
                    }
                    val intent: Intent = activity.intent
                    // Writing placementKey into the intent and assigning it back marks that
                    // activity as belonging to this ad.
                    intent.putExtra(Strings.decrypt(""), placementKey)
                    activity.intent = intent
                    activityHash = activity.hashCode()
                    unregisterObserver()
                }
            }
        }
        // A nonzero reset marker whose referrer is this placementKey pauses the observer and saves
        // its state asynchronously; the !! assumes a registered observer has state.
        if (arg.resetMarker != 0 && placementKey == arg.referrer) {
            val impressionObserver = this.impressionObserver
            if (impressionObserver != null) {
                impressionObserver.observerState!!.paused = true
                RecordStore.getInstance().saveRecordAsync(impressionObserver.observerState)
            }
        }
        val destroyed = arg.destroyedActivity
        // Reporting needs both a bound activity and a destroyed activity carrying this
        // placementKey in its intent.
        if (activityHash != 0 && destroyed != null) {
            if (placementKey == destroyed.intent.getStringExtra(Strings.decrypt(""))) {
                return true
            }
        }
        return false
    }

    /**
     * Delegates with zero delay, expiry and CPM, so a subclass can override any level of the
     * chain.
     */
    override fun display() {
        finish(0)
    }

    open fun finish(delayTime: Int) {
        finishDelayed(delayTime, 0)
    }

    open fun finishDelayed(delayTime: Int, expiry: Long) {
        finishWithStatus(delayTime, expiry, 0)
    }

    /**
     * Every failure branch calls super.onClose before building its event maps, and logging is
     * silently skipped when eventTracker is null.
     */
    open fun finishWithStatus(delayTime: Int, expiry: Long, cpmPoint: Long) {
        reportAdCreated()
        if (ArmadaManager.INSTANCE.isExpired(slotId)) {
            val context: Context? = ArmadaManager.appContext
            // Without an app context the screen counts as on and the keyguard as unlocked, so only
            // refreshDuration decides.
            val screenOn = if (context != null) DeviceInfo.isScreenOn2(context) else true
            // The lock blocks the show only when the keyguard is both locked and secure.
            val keyguardLocked = context != null && DeviceInfo.isKeyguardLocked(context) && DeviceInfo.isKeyguardSecure2(context)
            if (!ActivityTracker.getInstance().refreshDuration() || !screenOn || keyguardLocked) {
                super.onClose()
                val dataTime: MutableMap<String, Any?> = HashMap()
                dataTime.put(Strings.decrypt(""), adConfig.id)
                if (adId != null) {
                    dataTime.put(Strings.decrypt(""), adId)
                }
                val failure: MutableMap<String, Any?> = HashMap()
                failure.put(Strings.decrypt(""), adConfig.id)
                // The reason code follows the check order: a dark screen wins over a secure lock,
                // which wins over a failed refreshDuration; for example, screen off and locked
                // logs SO.
                if (!screenOn) {
                    dataTime[Strings.decrypt("")] = Strings.decrypt("")
                    failure.put(Strings.decrypt(""), MtrErCd.SO.errorCode)
                } else if (keyguardLocked) {
                    dataTime[Strings.decrypt("")] = Strings.decrypt("")
                    failure.put(Strings.decrypt(""), MtrErCd.DL.errorCode)
                } else {
                    dataTime[Strings.decrypt("")] = Strings.decrypt("")
                    failure.put(Strings.decrypt(""), MtrErCd.OS.errorCode)
                }
                dataTime.put(Strings.decrypt(""), ActivityTracker.getInstance().sessionId)
                dataTime.put(Strings.decrypt(""), ActivityTracker.getInstance().sessionCount)
                dataTime.put(Strings.decrypt(""), adId ?: "")
                ActivityTracker.getInstance().collectStats(dataTime)
                ArmadaManager.eventTracker?.logAdEvent(Strings.decrypt(""), dataTime)
                ArmadaManager.eventTracker?.logAdFailure(Strings.decrypt(""), failure)

            } else {
                if (slotId == 7) {
                    registerObserver()
                }
                // audited is null when no ValidatableAd was wrapped; comparing against TRUE sends
                // null and false alike to the SF failure branch, after recordExpose has already
                // run.
                val audited = if (rewardAd != null) rewardAd!!.isValid() else null
                recordExpose(false)
                if (java.lang.Boolean.TRUE == audited) {
                    reportAdLoaded()
                } else {
                    super.onClose()
                    val failure: MutableMap<String, Any?> = HashMap()
                    failure.put(Strings.decrypt(""), adConfig.id)
                    failure.put(Strings.decrypt(""), MtrErCd.SF.errorCode)
                    failure.put(Strings.decrypt(""), adId ?: "")
                    ArmadaManager.eventTracker?.logAdFailure(Strings.decrypt(""), failure)
                }
            }
        } else {
            // Reached when isExpired returns false for the slot; logs an event plus a SEQ failure.
            super.onClose()
            val failure: MutableMap<String, Any?> = HashMap()
            failure.put(Strings.decrypt(""), adConfig.id)
            if (adId != null) {
                failure.put(Strings.decrypt(""), adId)
            }
            failure.put(Strings.decrypt(""), Strings.decrypt(""))
            failure.put(Strings.decrypt(""), ActivityTracker.getInstance().sessionId)
            failure.put(Strings.decrypt(""), ActivityTracker.getInstance().sessionCount)
            ArmadaManager.eventTracker?.logAdEvent(Strings.decrypt(""), failure)
            val dataTime: MutableMap<String, Any?> = HashMap()
            dataTime.put(Strings.decrypt(""), adConfig.id)
            dataTime.put(Strings.decrypt(""), MtrErCd.SEQ.errorCode)
            dataTime.put(Strings.decrypt(""), adId ?: "")
            ArmadaManager.eventTracker?.logAdFailure(Strings.decrypt(""), dataTime)
        }
    }

    override fun isDismissible(): Boolean {
        return false
    }

    init {
        // Only ValidatableAd data enables the success path in finishWithStatus.
        if (adData is ValidatableAd) {
            rewardAd = adData
        }
    }
}
