package app.crash

import android.content.Context

/**
 * Holds what UncaughtHandler needs: the listener to notify and the handler to pass the crash on
 * to.
 */
class CrashHandlerInstaller private constructor(val appContext: Context) {

    var reporter: EventListener? = null
    var defaultHandler: Thread.UncaughtExceptionHandler? = null

    var nextHandler: Thread.UncaughtExceptionHandler? = null

    companion object

}
