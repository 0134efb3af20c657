/*
 * Reaches compat services by binding to them rather than starting them, with one RemoteConnection
 * per component in connections. launch binds the target class and stores a new connection if none
 * exists, or rebinds a stored one whose remote is gone. When a bind completes, the connection
 * wraps the binder as a CompatService and drains its pendingIntents queue into handleIntent.
 * Disconnecting or a dead binding only clears remote, so the entry stays for the next launch.
 * deliver binds with a connection that ignores its callbacks.
 */
package d.g.compat

import android.annotation.TargetApi
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.os.RemoteException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

@TargetApi(Build.VERSION_CODES.O)
class ServiceBridge : CompatLauncherBase() {
    /**
     * Keyed by components built from the application context, so repeated launches for one
     * receiver class share one entry.
     */
    val connections = ConcurrentHashMap<ComponentName, RemoteConnection>()
    private val defaultConnection = NoOpConnection()

    inner class RemoteConnection : ServiceConnection {
        var remote: CompatService? = null
        val pendingIntents = ConcurrentLinkedQueue<Intent>()

        override fun onServiceConnected(componentName: ComponentName?, service: IBinder?) {
            remote = CompatService.CompatServiceStub.asInterface(service)
            if (componentName != null) {
                connections[componentName] = this
            }
            // The local copy lets the loop test one value; if the binder could not be wrapped,
            // queued intents are still polled and dropped.
            val remote = remote
            while (true) {
                pendingIntents.poll()?.let { intent ->
                    if (remote != null) {
                        try {
                            remote.handleIntent(intent)
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    }
                } ?: break
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName?) {
            remote = null
            clearConnection(componentName)
        }

        override fun onBindingDied(componentName: ComponentName?) {
            remote = null
            clearConnection(componentName)
        }

    }

    override fun launch(context: Context, targetReceiver: Class<out CompatReceiver>) {
        val myContext = context.applicationContext
        val componentName = ComponentName(myContext, targetReceiver)
        val connection = connections[componentName]
        // Nothing is done while a connected remote exists; otherwise a connection is created and
        // stored before binding, or the stored one is rebound.
        if (connection?.remote == null) {
            if (connection == null) {
                val newConnection = RemoteConnection()
                connections[componentName] = newConnection
                val serviceIntent = Intent()
                serviceIntent.component = componentName
                myContext.bindService(serviceIntent, newConnection, Context.BIND_AUTO_CREATE)
            } else {
                myContext.bindService(Intent().also { sit ->
                    sit.component = componentName
                }, connection, Context.BIND_AUTO_CREATE)

            }
        }
    }

    // Marks the stored connection as disconnected; the entry is kept so it can be rebound.
    private fun clearConnection(componentName: ComponentName?) {
        componentName?.let { connections[it] }?.remote = null
    }

    override fun deliver(context: Context, intent: Intent) {
        // The given intent is bound directly with the no-op connection, so no binder is kept and
        // this class never unbinds it.
        context.bindService(intent, defaultConnection, Context.BIND_AUTO_CREATE)
    }

}
