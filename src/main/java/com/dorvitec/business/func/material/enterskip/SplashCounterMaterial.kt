/*
 * Runs the splash-screen countdown as a lifecycle observer that gets a single shared instance from
 * its companion. On create it loads a countdown length from ad request data on a single background
 * thread and saves it in SettingStore. While the activity is resumed, a Timer ticks once a second,
 * and each tick is posted to the main thread through countdownText. When the count reaches zero,
 * or when the activity starts again after it has already resumed and started, finishListener is
 * called and the timer is cancelled. On destroy it removes the overlay container, tells the shared
 * ad loader to finish adPosition and detaches from the lifecycle.
 */
package com.dorvitec.business.func.material.enterskip

import android.os.AsyncTask
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dorvitec.business.wwkk
import com.dorvitec.business.func.fluyt.WKBaseMaterialViewCompat
import app.ads.reward.ArmadaManager2
import app.splash.skip.view.FinishCallback
import app.core.SettingStore
import org.json.JSONArray
import org.json.JSONException
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executors

class SplashCounterMaterial : LifecycleObserver {

    var timerTask: TimerTask? = null
    val timer = Timer()
    var materialView: WKBaseMaterialViewCompat? = null
    var countdownText: TextView? = null

    var finishListener: FinishCallback? = null

    var materialContainer: View? = null

    var overlayView: View? = null
    var lifecycle: Lifecycle? = null
    var hasResumed = false
    var hasStarted = false

    var adPosition = 0
    var enabled = false
    /**
     * Cleared by SplashActivity2 when it sets up the countdown; AppState skips its first-resume
     * interstitial while this is set.
     */
    var skipped = false

    /**
     * Nulling the field after cancelling matters because onActivityResume builds a new task only
     * when timerTask is null.
     */
    fun cancelTimer() {
        timerTask?.let {
            it.cancel()
            timerTask = null
        }
    }

    fun notifyFinish() {
        finishListener?.onFinish()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onActivityCreate() {
        ConfigLoadTask(adPosition).executeOnExecutor(executor)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        materialContainer?.let {
            // The cast throws if the container is detached or its parent is not a ViewGroup.
            val parent = it.parent as ViewGroup
            parent.removeView(materialContainer)
            materialContainer = null
        }

        finishListener = null
        // Lazily create the shared stats manager
        if (wwkk.adLoader == null) {
            var manager = ArmadaManager2.instance
            if (manager == null) {
                synchronized(ArmadaManager2.Companion) {
                    manager = ArmadaManager2.instance
                    if (manager == null) {
                        manager = ArmadaManager2()
                        ArmadaManager2.instance = manager
                    }
                }
            }
            wwkk.adLoader = manager
        }
        // The ad loader is created above if needed, so this call reaches the shared ArmadaManager2
        // instance even if nothing was loaded before.
        wwkk.adLoader!!.finish(adPosition)
        lifecycle?.let {
            it.removeObserver(instance!!)
            lifecycle = null
        }
        cancelTimer()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onActivityPause() {
        cancelTimer()

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onActivityResume() {
        // A TimerTask can be scheduled only once, so this relies on onActivityPause having cleared
        // the previous task; otherwise Timer.schedule throws IllegalStateException.
        timerTask = timerTask ?: CountdownTask()
        timer.schedule(timerTask!!, 1000L, 1000L)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onActivitySTART() {
        // Once both flags are set (hasResumed is not set in this class), a later ON_START ends the
        // countdown and signals finish at once instead of waiting for it to run out.
        if (hasResumed && hasStarted) {
            cancelTimer()
            notifyFinish()
        }
        hasStarted = true
    }

    /**
     * Volatile because the field is read and written from the posted main-thread block and can be
     * reset from other threads.
     */
    @Volatile
    var countdownSeconds: Int = 3

    inner class CountdownTask : TimerTask() {
        override fun run() {
            // The tick runs on the Timer thread, so the view work is posted to the main thread; if
            // countdownText is null, nothing is posted and the count never moves.
            countdownText?.post {
                val s = StringBuilder()
                s.append(countdownSeconds)
                s.append(" mCurrentTime")
                if (wwkk.debugEnabled) {
                    Log.i("Test", s.toString())
                }
                // Starting from 3, the ticks at 1 s, 2 s and 3 s show " 2", " 1" and " 0", and the
                // third tick calls notifyFinish.
                if (countdownSeconds > 0) {
                    countdownText?.let {
                        --countdownSeconds
                        it.text = String.format(Locale.getDefault(), "%2d", countdownSeconds)
                    }
                }
                if (countdownSeconds <= 0) {
                    notifyFinish()
                    cancelTimer()
                }
            }
        }
    }

    /**
     * Every task runs on the companion's single-thread executor, so config loads run one after
     * another and never overlap.
     */
    inner class ConfigLoadTask(val position: Int) :
        AsyncTask<Any?, Void, Any?>() {
        /**
         * The request info identifier for the position is parsed as a JSON array, and the first
         * object's splash_countdown string is read; for example [{"splash_countdown":"5"}] gives
         * 5.
         */
        override fun doInBackground(vararg objects: Any?): Any? {
            if (position > 0) {
                if (wwkk.adLoader == null) {
                    var manager = ArmadaManager2.instance
                    if (manager == null) {
                        synchronized(ArmadaManager2.Companion) {
                            manager = ArmadaManager2.instance
                            if (manager == null) {
                                manager = ArmadaManager2()
                                ArmadaManager2.instance = manager
                            }
                        }
                    }
                    wwkk.adLoader = manager
                }
                if (wwkk.adLoader!!.requestInfo != null) {
                    if (wwkk.adLoader == null) {
                        var manager = ArmadaManager2.instance
                        if (manager == null) {
                            synchronized(ArmadaManager2.Companion) {
                                manager = ArmadaManager2.instance
                                if (manager == null) {
                                    manager = ArmadaManager2()
                                    ArmadaManager2.instance = manager
                                }
                            }
                        }
                        wwkk.adLoader = manager
                    }
                    wwkk.adLoader!!.requestInfo.getIdentifier(adPosition)
                        ?.let { item ->
                            if (!TextUtils.isEmpty(item.identifier)) {
                                try {
                                    val jsonArray = JSONArray(item.identifier)
                                    if (jsonArray.length() > 0) {
                                        val value = jsonArray.getJSONObject(0).
                                                optString("splash_countdown")
                                        if (!TextUtils.isEmpty(value)) {
                                            try {
                                                return Integer.parseInt(value)
                                            } catch (e: NumberFormatException) {
                                                e.printStackTrace()
                                            }

                                        }
                                    }
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                }
            }
            // A position of zero or less, missing request info, an empty identifier, bad JSON or a
            // non-numeric value all fall back to 3.
            return 3
        }

        /**
         * Runs on the main thread, and doInBackground always returns a non-null Int, so the !!
         * cannot fail here.
         */
        override fun onPostExecute(aVoid: Any?) {
            val value = aVoid as Int?
            SettingStore.getInstance(wwkk.getContext()).putInt2(countdownKey, value!!)
            if (wwkk.debugEnabled) {
                Log.i("WKBASE", "onPostExecute $value")
            }
        }
    }

    companion object {
        /**
         * A single thread shared by every ConfigLoadTask.
         */
        val executor = Executors.newSingleThreadExecutor()
        @Volatile
        var instance: SplashCounterMaterial? = null
        val countdownKey = "wkbase_splash_key_countdown"
        /**
         * This is evaluated once, when the companion is initialised, so it creates and publishes
         * the shared instance at that point.
         */
        val readyInstance: SplashCounterMaterial = instance ?: synchronized(this) {
            instance ?: SplashCounterMaterial().also {
                instance = it
            }
        }

        fun finishMaterial(material: SplashCounterMaterial) {
            material.notifyFinish()

        }
    }
}
