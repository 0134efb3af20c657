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

    companion object {
        /**
         * Makes UncaughtHandler the default handler: each uncaught crash goes to [reporter], then on
         * to the handler that was the default before.
         */
        @JvmStatic
        fun install(context: Context, reporter: EventListener): CrashHandlerInstaller {
            val installer = CrashHandlerInstaller(context.applicationContext)
            installer.reporter = reporter
            installer.nextHandler = Thread.getDefaultUncaughtExceptionHandler()
            installer.defaultHandler = UncaughtHandler(installer)
            Thread.setDefaultUncaughtExceptionHandler(installer.defaultHandler)
            return installer
        }
    }

}
