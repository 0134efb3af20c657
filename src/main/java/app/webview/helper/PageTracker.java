/*
 * The start and finish callbacks of a WebViewClient feed this class, in that order. The
 * elapsedRealtime timestamp taken at a start is used up by the next finish.
 */
package app.webview.helper;

import android.os.SystemClock;
import android.util.Log;

/**
 * Follows the pages a web view loads: the URL of the page being loaded or shown, and how long its
 * last load took (logged at debug level).
 */
public class PageTracker {

    private static final String TAG = "PageTracker";

    /** URL of the page being loaded or shown; null before the first page starts. */
    public String currentUrl;
    /** Milliseconds the last finished load took; -1 before a load has finished. */
    public long lastLoadMillis = -1;

    private long startedAt;

    public void onPageStarted(String url) {
        currentUrl = url;
        startedAt = SystemClock.elapsedRealtime();
    }

    public void onPageFinished(String url) {
        currentUrl = url;
        // startedAt is set back to 0 after each finish. A second finish with no new start, or a
        // finish before any start, therefore updates the URL but not the timing. Example: a start
        // at 5000 ms and a finish at 5420 ms give lastLoadMillis 420.
        if (startedAt > 0) {
            lastLoadMillis = SystemClock.elapsedRealtime() - startedAt;
            startedAt = 0;
            Log.d(TAG, "loaded " + url + " in " + lastLoadMillis + " ms");
        }
    }
}
