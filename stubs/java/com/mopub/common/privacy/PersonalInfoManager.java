// Stand-in for the MoPub SDK (com.mopub:mopub-sdk: init, consent, banner, interstitial and native parts), which no
// registry serves: only the members the project calls. Initialization succeeds; without MoPub's ad server every load
// ends in the listener's failure callback with a no-fill code, posted to the main thread.
// With no consent server to ask where the user is, GDPR is taken to apply (as the Google Consent stand-in does);
// the consent the app grants or revokes is kept for the process.
package com.mopub.common.privacy;

public final class PersonalInfoManager {
    /**
     * The status is kept only in memory, so it goes back to UNKNOWN on each launch. MoPub stores
     * consent on the device.
     */
    private volatile ConsentStatus status = ConsentStatus.UNKNOWN;

    public PersonalInfoManager() {}

    public Boolean gdprApplies() {
        return Boolean.TRUE;
    }

    public ConsentStatus getPersonalInfoConsentStatus() {
        return status;
    }

    public void grantConsent() {
        status = ConsentStatus.EXPLICIT_YES;
    }

    public void revokeConsent() {
        status = ConsentStatus.EXPLICIT_NO;
    }
}
