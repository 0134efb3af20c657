package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for com.google.firebase.dynamiclinks.FirebaseDynamicLinks (Firebase Dynamic Links),
 * which no registry used by this build serves at the code's version. Only the members the app
 * calls: getInstance() and getDynamicLink(Intent).
 *
 * The real getDynamicLink resolves the link through Firebase's servers and completes with null
 * when the intent carries no pending dynamic link. This build has no connection to that service,
 * so no link is ever resolved: the task completes successfully with null, the "no link" case.
 */
public class FirebaseDynamicLinks {

    private static FirebaseDynamicLinks instance;

    private FirebaseDynamicLinks() {
    }

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        return Tasks.forResult(null);
    }
}
