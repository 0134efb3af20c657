package com.gardavio.android.armada.impl

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.di.Strings

class PostPgObserver(activity: AppCompatActivity) : LifecycleObserver {
    private var lifecycle: Lifecycle? = null
    var paused = false
    var createdAt: Long = 0

    init {
        Strings.decode("")
        lifecycle = activity.lifecycle
        lifecycle?.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onActivityCreate() {
        createdAt = System.currentTimeMillis()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        lifecycle?.removeObserver(this)
        lifecycle = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onActivityPause() {
        paused = true
    }
}
