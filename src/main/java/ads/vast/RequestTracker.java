/*
 * Writes request timing points and errors to the Android log under one fixed tag.
 */
package ads.vast;

import android.util.Log;

/**
 * Logs the timing of one ad request under the caller's tag: request and response parsing start
 * and end times, and request errors.
 */
public class RequestTracker {

    public final String tag;

    public RequestTracker(String tag) {
        this.tag = tag;
    }

    public void onParsingRequestStart(long time) {
        // Times are logged at debug level exactly as given; no duration is computed here.
        Log.d(tag, "request start " + time);
    }

    public void onParsingRequestEnd(long time) {
        Log.d(tag, "request end " + time);
    }

    public void onParsingResponseStart(long time) {
        Log.d(tag, "response parsing start " + time);
    }

    public void onParsingResponseEnd(long time) {
        Log.d(tag, "response parsing end " + time);
    }

    public void onRequestError(String message) {
        // Errors go to warning level, so they stay visible when debug output is filtered out.
        Log.w(tag, message);
    }
}
