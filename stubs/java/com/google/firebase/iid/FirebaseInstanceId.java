package com.google.firebase.iid;

/**
 * Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase Instance ID, firebase-iid),
 * which no registry used by this build serves. Only the members the app calls: getInstance() and
 * getToken().
 *
 * The real getToken() returns the registration token issued by Firebase's servers, or null while
 * none has been issued yet. This build has no connection to that service, so no token is ever
 * issued and getToken() answers null, the "not yet issued" case; the callers already handle it
 * (PushActivity stores nothing, PushManager binds a null token).
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** The issued registration token; none is issued in this build (see above). */
    public String getToken() {
        return null;
    }
}
