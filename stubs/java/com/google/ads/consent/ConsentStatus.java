// Stand-in for the Google Mobile Ads Consent SDK (com.google.android.ads.consent:consent-library), which the registry
// does not serve: only the members the project calls.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
