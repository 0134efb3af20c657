/*
 * LogListener that forwards messages to Logcat at verbose level only while debug is on; the Logcat
 * tag carries the level, and the text joins tag and message.
 */
package app.activate.provider;

import android.util.Log;

import app.log.LogHub.LogListener;
import com.fenreto.s.LogLevel;
import com.dorvitec.business.wwkk;

public final class LogcatLogger implements LogListener {

    public static final LogcatLogger INSTANCE = new LogcatLogger();

    @Override
    public final void log(LogLevel level, String tag, String message) {
        if (wwkk.debugEnabled) {
            Log.v("Opa_" + level, tag + "__" + message);
        }
    }
}
