// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics of
// com.google.firebase:firebase-analytics), which the project's registries do not serve. Only the
// members the project calls. Nothing is sent to Google: each event is checked against Firebase's
// naming rules (a name of 1 to 40 letters, digits or underscores that starts with a letter; at
// most 25 parameters) and written to the Android log; an event that breaks the rules is dropped
// with a warning, as Firebase drops it.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FA";
    private static final int MAX_NAME_LENGTH = 40;
    private static final int MAX_PARAMS = 25;
    private static volatile FirebaseAnalytics instance;

    private final String packageName;

    private FirebaseAnalytics(Context context) {
        packageName = context.getPackageName();
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (FirebaseAnalytics.class) {
                if (instance == null) {
                    instance = new FirebaseAnalytics(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (!isValidName(name)) {
            Log.w(TAG, "Invalid event name, event dropped: " + name);
            return;
        }
        if (params != null && params.size() > MAX_PARAMS) {
            Log.w(TAG, "Too many parameters (" + params.size() + "), event dropped: " + name);
            return;
        }
        StringBuilder text = new StringBuilder(packageName).append(" event ").append(name);
        if (params != null) {
            for (String key : params.keySet()) {
                text.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.i(TAG, text.toString());
    }

    /**
     * This checks only the length, the first letter and the allowed characters. Firebase also
     * reserves the prefixes firebase_, google_ and ga_, but a name with one of those prefixes
     * passes here.
     */
    private static boolean isValidName(String name) {
        if (name == null || name.isEmpty() || name.length() > MAX_NAME_LENGTH
                || !Character.isLetter(name.charAt(0))) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_') {
                return false;
            }
        }
        return true;
    }
}
