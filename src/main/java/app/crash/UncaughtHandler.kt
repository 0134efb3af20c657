/*
 * Builds a CrashReport for each uncaught exception, hands it to the owner's reporter, then chains
 * to nextHandler.
 */
package app.crash

class UncaughtHandler (val owner: CrashHandlerInstaller):Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        val report = CrashReport(owner.appContext, thread, ex)
        owner.reporter?.onEvent(report)
        owner.nextHandler?.uncaughtException(thread, ex)
    }
}
