/*
 * Handles uncaught exceptions. A UsaOOMError makes it delete the cache directory through an
 * external rm -r process and report the outcome to an optional CrashCallback. Any other throwable
 * goes to the handler the given thread had when this object was built. That previous handler is
 * captured in the constructor, so construction must happen before this object is installed on the
 * thread, or it would capture itself.
 */
package app.timesync;

import com.fenreto.buildinfo.UsaOOMError;

import java.io.IOException;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Optional and assigned directly by callers; while it is null, notifyCrash does nothing.
     */
    public CrashCallback callback;
    public String cacheDir;

    public CrashHandler(String cacheDir, Thread thread) {
        this.cacheDir= cacheDir;
        this.defaultHandler = thread.getUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable paramThrowable) {
        boolean deleted = false;
        if (paramThrowable instanceof UsaOOMError) {
            // on OOM the cache folder is removed; the default handler only runs when that fails
            try {
                Process process = Runtime.getRuntime().exec(new String[]{"rm", "-r", String.valueOf(cacheDir)});

                // waitFor blocks until rm exits, and only exit status 0 counts as deleted.
                int res = process.waitFor();
                if (res == 0) {
                    deleted = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // Runs in finally so the callback still hears about the crash when exec fails or
                // the wait is interrupted; in that case deleted stays false.
                notifyCrash(deleted, "", paramThrowable);
                // When deletion succeeded the previous handler is skipped, so the throwable is not
                // passed on.
                if (defaultHandler != null && !deleted) {
                    defaultHandler.uncaughtException(thread, paramThrowable);
                }
            }
        } else if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, paramThrowable);
        }
    }

    public interface CrashCallback {

        void notifyCrash(Boolean deleteSuccess, String detail, Throwable throwable);

    }

    public final void notifyCrash(boolean deleteSuccess, String detail, Throwable throwable) {
        if (callback != null) {
            callback.notifyCrash(deleteSuccess, detail, throwable);
        }
    }
}
