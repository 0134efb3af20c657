// Stand-in for the Google Mobile Ads SDK's internal error logger (zzaxi), which no registry serves:
// only the member the project calls, writing to the Android log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzaxi {
    private zzaxi() {}

    /** Logs an error with its throwable. */
    public static void zzc(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
