/*
 * Writes a tag and message to the Android log, filtered by priority and a bit mask; v, debug and
 * info all pass logMask itself as the mask.
 */
package app.monitor.background.stat;

import android.util.Log;

final public class Logger2 {
    final static public Logger2 INSTANCE = new Logger2();
    /**
     * Because 0xffffffff is ORed in, every bit is set and the other terms add nothing.
     */
    static public int logMask = 0
            | 0xffffffff
            | 0x1000
            | 0x0008
            | 0x0010
            | 0x8000
            ;

    static public void log(Logger2 ctx, int mask, int priority, String tag, String msg, Throwable err, int depthIncrement) {
        // INFO and above always print; lower levels print only when mask & logMask is nonzero, as
        // any nonzero mask is here.
        if (priority >= Log.INFO || (logMask & mask) != 0) {
            Log.println(priority, tag, msg);
        }
    }

    static public void v(String tag, String msg) {
        log(INSTANCE, logMask, Log.VERBOSE, tag, msg, (Throwable) null, 0x10);
    }

    final public void debug(String tag, String msg) {
        log(this, logMask, Log.DEBUG, tag, msg, (Throwable) null, 0x10);
    }

    final public void info(String tag, String msg) {
        log(this, logMask, Log.INFO, tag, msg, (Throwable) null, 0x10);
    }
}
