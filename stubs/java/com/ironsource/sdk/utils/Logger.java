// Stand-in for the ironSource SDK's logger (com.ironsource.sdk.utils.Logger), which no registry serves:
// only the member the project calls, writing to the Android log.
package com.ironsource.sdk.utils;

import android.util.Log;

public final class Logger {
    private Logger() {}

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
