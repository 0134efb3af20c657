package com.google.firebase.dynamiclinks;

/**
 * Stand-in for com.google.firebase.dynamiclinks.PendingDynamicLinkData (Firebase Dynamic Links),
 * which no registry used by this build serves at the code's version. The app calls none of its
 * members; it only receives it from FirebaseDynamicLinks.getDynamicLink(Intent).
 */
public class PendingDynamicLinkData {

    PendingDynamicLinkData() {
    }
}
