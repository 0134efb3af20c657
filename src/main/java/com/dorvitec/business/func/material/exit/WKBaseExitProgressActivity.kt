/*
 * Shows the exit progress screen, which runs for the delay set by the shared
 * SplashSkipController's exitMaterial. In onCreate it reads delayMillis into startDelay and
 * remainingDelay, and it throws if exitMaterial is missing. Each onResume subscribes a 100 ms
 * interval stream limited to remainingDelay; ExitCountdownUpdater receives the ticks and
 * ExitFinisher runs on completion. onPause disposes the stream. exitMaterial.checkAndShow runs
 * only on the first resume, and PostPgObserver's timing decides whether back presses are handled.
 */
package com.dorvitec.business.func.material.exit

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import com.gardavio.android.armada.impl.PostPgObserver
import com.dorvitec.business.wwkk
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.ipc.LayoutIds2
import ads.material.SplashSkipController
import app.material.exit.ExitCountdownUpdater
import app.material.exit.ExitErrorLogger
import app.material.exit.ExitFinisher
import app.config.PushActivity
import java.util.concurrent.TimeUnit

class WKBaseExitProgressActivity : PushActivity() {

    /**
     * Set at the end of onCreate; onBackPressed reads it, so it must be initialised before any
     * back press.
     */
    lateinit var mBlocker: PostPgObserver
    var timerDisposable: Disposable? = null
    var startDelay = 0L
    var remainingDelay = 0L
    var hasScheduled = false

    override fun onBackPressed() {
        // Back is ignored for 2000 ms after mBlocker.createdAt, or only for the first 1000 ms when
        // mBlocker.paused is set. At 1500 ms it is ignored if paused is false and handled if true.
        val shouldIntercept = System.currentTimeMillis() - mBlocker.createdAt <= 2000L && (!mBlocker.paused || (System.currentTimeMillis() - mBlocker.createdAt <= 1000L))
        if (!shouldIntercept) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The orientation lock is skipped only on API 26; every other API level is held to
        // portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O /* 26 */) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(LayoutIds2.wkbase_activity_exit_progress)
        // Lazily create the shared job manager
        if (wwkk.materialProvider == null) {
            var manager = SplashSkipController.instance
            if (manager == null) {
                synchronized(SplashSkipController.Companion) {
                    manager = SplashSkipController.instance
                    if (manager == null) {
                        manager = SplashSkipController()
                        SplashSkipController.instance = manager
                    }
                }
            }
            wwkk.materialProvider = manager
        }
        startDelay = wwkk.materialProvider!!.exitMaterial.delayMillis
        remainingDelay = startDelay
        if (wwkk.materialProvider == null) {
            var manager = SplashSkipController.instance
            if (manager == null) {
                synchronized(SplashSkipController.Companion) {
                    manager = SplashSkipController.instance
                    if (manager == null) {
                        manager = SplashSkipController()
                        SplashSkipController.instance = manager
                    }
                }
            }
            wwkk.materialProvider = manager
        }
        // A missing exitMaterial makes the activity fail by throwing NullPointerException.
        if (wwkk.materialProvider!!.exitMaterial == null) {
            throw NullPointerException()
        }
        mBlocker = PostPgObserver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy only checks that exitMaterial is present, creating the provider first if
        // needed, and throws if it is missing.
        if (wwkk.materialProvider == null) {
            var manager = SplashSkipController.instance
            if (manager == null) {
                synchronized(SplashSkipController.Companion) {
                    manager = SplashSkipController.instance
                    if (manager == null) {
                        manager = SplashSkipController()
                        SplashSkipController.instance = manager
                    }
                }
            }
            wwkk.materialProvider = manager
        }
        if (wwkk.materialProvider!!.exitMaterial == null) {
            throw NullPointerException()
        }
    }

    override fun onPause() {
        super.onPause()
        // Disposing stops both the ticks and the completion call, so ExitFinisher cannot run while
        // the activity is paused.
        timerDisposable?.dispose()
        timerDisposable = null

    }

    override fun onResume() {
        super.onResume()

        // For a delay of 3000 ms this gives about 30 ticks numbered from 0. interval emits on
        // RxJava's computation scheduler by default, so subscribeOn does not move the callbacks to
        // the main thread.
        val observable = Observable.interval(100L, TimeUnit.MILLISECONDS)
            .take(remainingDelay, TimeUnit.MILLISECONDS)
        val scheduler = Schedulers.io()
        timerDisposable =
                observable.subscribeOn(scheduler)
                    .subscribe(ExitCountdownUpdater<Long>(this), ExitErrorLogger.INSTANCE, ExitFinisher(this))

        // hasScheduled limits exitMaterial.checkAndShow() to the first resume. Later resumes only rebuild
        // the timer stream.
        if (!hasScheduled) {
            if (wwkk.materialProvider == null) {
                var manager = SplashSkipController.instance
                if (manager == null) {
                    synchronized(SplashSkipController.Companion) {
                        manager = SplashSkipController.instance
                        if (manager == null) {
                            manager = SplashSkipController()
                            SplashSkipController.instance = manager
                        }
                    }
                }
                wwkk.materialProvider = manager
            }
            wwkk.materialProvider!!.exitMaterial.checkAndShow()
            // hasScheduled is set only after checkAndShow returns, so if the call throws, the next
            // resume tries it again.
            hasScheduled = true
        }
    }

}
