package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase Crashlytics), which no
 * registry used by this build serves at the code's version. Only the members the app calls:
 * getInstance(), recordException(Throwable) and setCustomKey(String, String).
 *
 * The real class sends non-fatal reports, with the custom keys set so far, to Firebase's servers.
 * This build has no connection to that service, so a recorded exception is written to the device
 * log together with the current custom keys instead.
 */
public class FirebaseCrashlytics {

    private static FirebaseCrashlytics instance;

    private final Map<String, String> customKeys = new HashMap<>();

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    /** Records a non-fatal exception; here it goes to the device log with the custom keys. */
    public void recordException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        String keys;
        synchronized (customKeys) {
            keys = customKeys.toString();
        }
        Log.w("FirebaseCrashlytics", "non-fatal, keys " + keys, throwable);
    }

    /** Sets a key/value pair attached to later reports. */
    public void setCustomKey(String key, String value) {
        if (key == null) {
            return;
        }
        synchronized (customKeys) {
            // Keys are kept here without any limit. Crashlytics keeps at most 64 custom keys and
            // truncates long values.
            customKeys.put(key, value);
        }
    }
}
