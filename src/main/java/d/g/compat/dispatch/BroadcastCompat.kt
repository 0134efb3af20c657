/*
 * Delivers intents to BroadcastBaseService subclasses. It first binds the service so that it runs,
 * then sends the intent as a package-local broadcast that the service's receiver picks up.
 * dispatch ignores intents whose component does not name serviceClass. With a bound connection it
 * broadcasts at once; otherwise it queues the intent on a new or reused ServiceConnector and
 * binds. onServiceConnected stores the binder and flushes the queue as broadcasts. Entries in
 * serviceConnections are never removed, and a disconnect only clears the binder.
 */
package d.g.compat.dispatch

import android.annotation.TargetApi
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import d.g.compat.ServiceConstants
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

@TargetApi(Build.VERSION_CODES.O)
class BroadcastCompat : IntentDispatcher {

    private val serviceConnections = ConcurrentHashMap<ComponentName, ServiceConnector>()

    fun getConnection(componentName: ComponentName?): ServiceConnector? {
        if (componentName == null) {
            return null
        }
        return serviceConnections[componentName]
    }

    fun broadcastIntent(context: Context, componentName: ComponentName, intent: Intent?) {
        // The action has to equal the receiver's "<tag>/<class name>"; either side sets the tag if
        // it is empty, so they can run in either order.
        val action = componentName.let {
            if (TextUtils.isEmpty(ServiceConstants.tag)) {
                ServiceConstants.tag = context.packageName
            }
            "${ServiceConstants.tag}/${it.className}"
        }
        val broadcastIntent = Intent(action)
        // setPackage limits delivery to this app's own package.
        broadcastIntent.setPackage(context.packageName)
        broadcastIntent.putExtra("service_intent", intent)
        context.sendBroadcast(broadcastIntent)
    }

    override fun dispatch(context: Context, serviceClass: Class<out BroadcastBaseService>, intent: Intent) {
        val applicationContext = context.applicationContext
        // For example, serviceClass Foo with an intent aimed at Bar does nothing and logs nothing.
        if (intent.component != null && serviceClass.name == intent.component?.className) {
            val componentName = intent.component
            val connection = getConnection(componentName)
            if (connection?.binder != null) {
                broadcastIntent(applicationContext, componentName!!, intent)
            } else {
                val applicationContext2 = applicationContext.applicationContext
                // The component is rebuilt from the application context and the class, and may
                // differ from intent.component, hence the second lookup.
                val componentName = ComponentName(applicationContext2, serviceClass)
                var connection = getConnection(componentName)
                if (connection?.binder != null) {
                    broadcastIntent(applicationContext2, componentName!!, intent)
                    return
                }
                if (connection == null) {
                    val newConnection = ServiceConnector(applicationContext2)
                    connection = newConnection
                    serviceConnections[componentName] = newConnection
                }
                // Checked again under the lock that onServiceConnected sets the binder under, so
                // the intent is never queued after the backlog was sent.
                synchronized(connection!!.pendingIntents) {
                    if (connection!!.binder != null) {
                        broadcastIntent(applicationContext2, componentName, intent)
                        return
                    }
                    connection!!.pendingIntents.add(intent)
                }
                // The queued intent itself is used for the bind, and binding happens even when a
                // connector already existed.
                applicationContext2.bindService(intent, connection!!, Context.BIND_AUTO_CREATE)
            }
        }
    }

    inner class ServiceConnector(private val context: Context) : ServiceConnection {

        var binder: IBinder? = null

        val pendingIntents = ConcurrentLinkedQueue<Intent>()

        override fun onServiceConnected(componentName: ComponentName?, binder: IBinder?) {
            // The binder is set under the queue lock that dispatch checks under, so later
            // dispatches broadcast directly instead of queueing.
            synchronized(pendingIntents) { this@ServiceConnector.binder = binder }
            if (componentName != null) {
                this@BroadcastCompat.serviceConnections[componentName] = this@ServiceConnector
            }
            while (true) {
                val pendingIntent = pendingIntents.poll()
                if (pendingIntent != null) {
                    // Queued intents go out as broadcasts to the connected component, in queue
                    // order.
                    broadcastIntent(context, componentName!!, pendingIntent)
                } else {
                    break
                }
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName?) {
            this@ServiceConnector.binder = null
            // This also clears the binder of whatever connector the map holds for that component,
            // which may be a different instance.
            this@BroadcastCompat.getConnection(componentName)?.binder = null
        }

        override fun onBindingDied(componentName: ComponentName?) {
            this@ServiceConnector.binder = null
            this@BroadcastCompat.getConnection(componentName)?.binder = null
        }

    }
}
