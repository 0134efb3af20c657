// Stand-in for the Flurry ads SDK's internal logger (com.flurry.sdk.ads.by), which no registry serves:
// only the member the project calls, writing to the Android log.
package com.flurry.sdk.ads;

import android.util.Log;

public final class by {
    private by() {}

    /** Logs msg under tag at the given android.util.Log priority. */
    public static void a(int level, String tag, String msg) {
        Log.println(level, tag, msg);
    }
}
