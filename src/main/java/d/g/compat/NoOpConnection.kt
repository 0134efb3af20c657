/*
 * A ServiceConnection whose callbacks do nothing, for binds where the returned binder is never
 * used.
 */
package d.g.compat

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

class NoOpConnection : ServiceConnection {
    override fun onServiceConnected(componentName: ComponentName?, service: IBinder?) {
    }

    override fun onServiceDisconnected(componentName: ComponentName?) {
    }

}
