// Stand-in for the SafeDK (AppLovin) SDK's logger (com.safedk.android.utils.Logger), which no registry
// serves. The project's SafeDK-instrumented call sites log through it; only the members they call, writing
// to the Android log at debug level.
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    private Logger() {}

    /**
     * The instrumentation passes "Tag|message" in one string: the part before the first '|' is
     * used as the tag, and a message without '|' is logged under "SafeDK".
     */
    public static void d(String message) {
        if (message == null) {
            return;
        }
        int bar = message.indexOf('|');
        if (bar > 0) {
            Log.d(message.substring(0, bar), message.substring(bar + 1));
        } else {
            Log.d("SafeDK", message);
        }
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
