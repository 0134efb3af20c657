package ad.api;

import android.content.Context;

/**
 * The host's settings for the ad SDK, handed to ArmadaManager.initialize (ArmadaManager.settings) and
 * kept as AdState.adSettings: who the user is, what the user agreed to, where the platform config
 * and the client certificate come from.
 */
public interface ConsentChecker {

    /** Whether session and failure events may be reported. */
    boolean isReportEnabled();

    /** Whether the host counts as active/consented for this context (reported as state 1). */
    boolean isActive(Context context);

    String getAppId();

    String getChannel();

    /** The app version; a change clears the stored SDK state. */
    String getAppVersion();

    /** Identity of the install, used in ids and nonces. */
    String getIdentifier();

    /** User id sent with the SDK's HTTP requests; null or empty sends none. */
    String getUserId();

    String getSessionId();

    String getDeviceToken();

    /** Name of the config the host runs with, added to the platform reports. */
    String getConfigName();

    /** Where the platform config comes from; null reads the bundled asset. */
    PlacementNameResolver getConfigSource();

    /** The consent string; the policy config is fetched only while it is not empty. */
    String getConsentString();

    String getVendorConsent();

    String getPurposeConsent();

    String getUserConsent();

    String getConsentSource();

    /** True when the SDK's HTTP client uses no client certificate. */
    boolean skipCustomCertificate();

    /** Where the certificate file is read from (the app's assets or its storage). */
    String getCertificateSource();

    String getCertificatePath();

    String getCertificatePassword();
}
