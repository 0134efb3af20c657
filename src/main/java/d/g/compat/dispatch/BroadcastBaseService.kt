/*
 * A base service that also takes intents from a broadcast that is not exported. onCreate registers
 * a receiver for the action "<tag>/<class name>", first setting the shared tag to the package name
 * if it is empty. That action has to match what BroadcastCompat.broadcastIntent builds from the
 * component's class name. The receiver unwraps the "service_intent" extra and passes it to
 * onGetIntent, and it is unregistered in onDestroy.
 */
package d.g.compat.dispatch

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.TextUtils
import d.g.compat.ServiceConstants
import d.g.compat.service.BaseService

abstract class BroadcastBaseService : BaseService() {

    override fun onCreate() {
        super.onCreate()
        val localFilter = IntentFilter()
        localFilter.addAction(
            kotlin.run {
                if (TextUtils.isEmpty(ServiceConstants.tag)) {
                    ServiceConstants.tag = packageName
                }
                "${ServiceConstants.tag}/${javaClass.name}"
            }
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, localFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, localFilter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(receiver)
    }

    /**
     * Created with the service object, so it already exists when onCreate registers it.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val serviceIn = intent.getParcelableExtra<Intent>("service_intent")
            if(serviceIn == null){
                return
            }
            // This lets Parcelable extras whose classes belong to this service's code be
            // unmarshalled.
            serviceIn.setExtrasClassLoader(classLoader)
            onGetIntent(serviceIn)
        }

    }

}
