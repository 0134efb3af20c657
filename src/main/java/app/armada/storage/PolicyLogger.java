/*
 * Static helpers that write to android.util.Log at info, debug, warn and error level, either under
 * the shared TAG or under a tag given by the caller. The WithRecord variants pass the message
 * through formatMessage, which puts the id of a RequestState in front of it, so each such line
 * carries the request id.
 */
package app.armada.storage;

import android.util.Log;

import ad.armada.wrapper.RequestState;
import app.di.Strings;

public final class PolicyLogger {
    /**
     * Assigned in the static initializer before any method can run. It is not final, so it can be
     * reassigned.
     */
    public static String TAG;
    public static final PolicyLogger INSTANCE;

    static {
        TAG = Strings.decode("");
        INSTANCE = new PolicyLogger();
        TAG = Strings.decode("");
    }

    public static void infoWithRecord(RequestState record, String message) {
        Strings.decode("");
        Strings.decode("");
        Log.i(TAG, formatMessage(record, message));
    }

    public static void info(String message) {
        Strings.decode("");
        Log.i(TAG, message);
    }

    public static void infoTagged(String tag, String message) {
        Strings.decode("");
        Strings.decode("");
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Strings.decode("");
        Strings.decode("");
        Log.d(tag, message);
    }

    public static void debugWithRecord(RequestState record, String message) {
        Log.d(TAG, formatMessage(record, message));
    }

    public static void warnWithRecord(RequestState record, String message) {
        Strings.decode("");
        Strings.decode("");
        Log.w(TAG, formatMessage(record, message));
    }

    public static void warn(String message) {
        Strings.decode("");
        Log.w(TAG, message);
    }

    public static void errorWithRecord(RequestState record, String message) {
        Strings.decode("");
        Strings.decode("");
        Log.e(TAG, formatMessage(record, message));
    }

    public static void error(String message) {
        Strings.decode("");
        Log.e(TAG, message);
    }

    /**
     * Joins a prefix, record.id, a separator and the message, in that order. A null record throws
     * NullPointerException here, and none of the WithRecord callers catches it.
     */
    public static String formatMessage(RequestState record, String message) {
        return Strings.decode("") + record.id + Strings.decode("") + message;
    }
}
