// Stand-in for the Google Mobile Ads Consent SDK (com.google.android.ads.consent:consent-library), which the registry
// does not serve: only the members the project calls.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
