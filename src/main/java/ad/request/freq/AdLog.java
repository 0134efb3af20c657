/*
 * Gates Android debug logging on one static flag: only true logs, while null, its starting value,
 * and false stay silent.
 */
package ad.request.freq;

import android.util.Log;

public class AdLog {

    public static Boolean debugEnabled;

    /**
     * debugEnabled为true时输出debug日志
     */
    public static void logDebug(String tag, String message) {
        if (Boolean.TRUE.equals(debugEnabled)) {
            Log.d(tag, message);
        }
    }
}
