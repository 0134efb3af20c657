/*
 * Shows a prepage for the resume slot, then hands ticks to ActivityResumeTask on a timer. onCreate
 * takes the delay from the material provider's resume timeoutMillis, onResume starts a 100 ms
 * interval shifted by that delay, and onPause disposes it, so each return to the foreground starts
 * a fresh timer.
 */
package com.dorvitec.business.func.material.resume

import android.os.Bundle
import app.ipc.LayoutIds2
import ads.material.SplashSkipController
import app.material.lifecycle.ActivityResumeTask
import app.material.lifecycle.ResumeErrorLogger
import app.material.lifecycle.ResumeFinisher
import app.config.PushActivity
import com.dorvitec.business.wwkk
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class WKBaseResumePreActivity : PushActivity() {

    var delayMillis: Long = 0
    var initialDelayMillis: Long = 0
    private var disposable: Disposable? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds2.wkbase_activity_resume_prepage)
        if (wwkk.materialProvider == null) {
            wwkk.materialProvider = SplashSkipController.instance
        }
        // The provider is set to SplashSkipController.instance first if none is registered yet.
        initialDelayMillis = wwkk.materialProvider!!
            .resume().timeoutMillis
        delayMillis = initialDelayMillis
        if (wwkk.materialProvider == null) {
            wwkk.materialProvider = SplashSkipController.instance
        }
        // Reads the controller's resume material again; the value is not kept
        (wwkk.materialProvider!! as SplashSkipController).resume()
    }

    override fun onPause() {
        super.onPause()
        disposable?.let {
            it.dispose()
            disposable = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Ticks are produced on the io scheduler and delivered on the main thread; with a
        // timeoutMillis of 3000 the first tick reaches ActivityResumeTask about 3100 ms after
        // onResume.
        disposable = Observable.interval(100L, TimeUnit.MILLISECONDS)
            .delay(delayMillis, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ActivityResumeTask(
                   this
                ),
                ResumeErrorLogger.INSTANCE,
                ResumeFinisher(this)
            )
    }
}
