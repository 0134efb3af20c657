/*
 * Hands out one SharedPreferences per group name, cached in prefsCache, choosing on the first
 * request between provider-backed access for sub-processes and a direct wrapper of the local file.
 * The sub-process check runs at most once per process and its result is kept in isSubProcess for
 * later calls.
 */
package app.prefs.provider

import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Process
import android.text.TextUtils

object PreferencesFactory {
    val prefsCache = HashMap<String?, SharedPreferences?>()

    @JvmStatic
    fun getPreferences(
        context: Context,
        groupName: String?,
        needMultiProcessSupport: Boolean
    ): SharedPreferences {
        System.currentTimeMillis()
        val p: SharedPreferences?
        if (prefsCache.containsKey(groupName)) {
            p = prefsCache[groupName]
            return p!!
        } else {
            var prefs: SharedPreferences? = null
            if (needMultiProcessSupport) {
                if (isSubProcess == null) {
                    // The process name is found by matching this pid in ActivityManager's running
                    // processes; if none matches or the lookup throws, the name stays empty and
                    // the process counts as not a sub-process.
                    val myPid = Process.myPid()
                    var processName: String? = ""
                    try {
                        val manager =
                            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        if (manager != null) {
                            val list = manager.runningAppProcesses
                            if (list != null) {
                                for (proc in list) {
                                    if (proc.pid == myPid) {
                                        processName = proc.processName
                                        break
                                    }
                                }
                            }
                        }
                    } catch (ignored: Exception) {
                    }
                    // 进程名包含":"时为子进程，需要通过provider跨进程访问
                    isSubProcess = !TextUtils.isEmpty(processName) && processName!!.indexOf(":") >= 0
                }
                // Example: a process named com.app:push gets ProviderPreferences, while com.app
                // falls through to DelegatingPreferences.
                if (isSubProcess!!) {
                    prefs = ProviderPreferences(context, groupName!!)
                }
            }
            // Reached when multi-process support was not requested or this is not a sub-process.
            if (prefs == null) {
                prefs = DelegatingPreferences(context, groupName!!)
            }
            prefsCache[groupName] = prefs
            return prefs
        }
    }

    var isSubProcess: Boolean? = null
}
