/*
 * A base service whose onStartCommand passes every start intent, null included, to onGetIntent and
 * returns onGetStartResult. onBind creates one ServiceAdapter around the service on first use and
 * returns that same binder for every later bind.
 */
package d.g.compat.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import d.g.compat.CompatService

abstract class BaseService : Service() {
    var binder: CompatService.CompatServiceStub? = null

    val tag: String = javaClass.name

    open fun onGetIntent(setIntent: Intent?) {
        // Subclasses handle the delivered intent.
    }

    override fun onBind(intent: Intent?): IBinder? {
        if (binder == null) {
            binder = ServiceAdapter(this)
        }
        return binder ?: throw java.lang.NullPointerException()
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart(intent: Intent?, startId: Int) {
        super.onStart(intent, startId)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        onGetIntent(intent)
        return onGetStartResult()
    }

    open fun onGetStartResult(): Int {
        // 0 equals Service.START_STICKY_COMPATIBILITY; subclasses override this to choose another
        // restart mode.
        return 0
    }

}
