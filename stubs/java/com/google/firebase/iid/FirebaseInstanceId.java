package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase Instance ID, firebase-iid),
 * which no registry used by this build serves. Only the members the app calls: getInstance() and
 * getToken().
 *
 * The real getToken() returns the registration token that Firebase's registration service issued
 * to this app on this device. With no such service here, the stand-in issues the token itself:
 * the first call makes one (an instance id and a random part) and keeps it in the app's
 * preferences on the device, and every later call, in this process or another, returns it.
 */
public class FirebaseInstanceId {

    private static final String PREFERENCES = "com.google.firebase.iid.token";
    private static final String KEY_TOKEN = "token";

    private static FirebaseInstanceId instance;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** The token issued to this app on this device; null while the app is not yet running. */
    public synchronized String getToken() {
        Context context = application();
        if (context == null) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String token = preferences.getString(KEY_TOKEN, null);
        // Here the token is made and stored synchronously on the first call. Firebase's getToken()
        // returns null until its service has issued a token. No onNewToken call follows here,
        // while Firebase reports a new token to the messaging service.
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + ":"
                    + UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }

    /** The running application, which the SDK finds without being handed a context. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
