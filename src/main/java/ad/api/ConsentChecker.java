/*
 * Settings contract the host implements once for the ad SDK. Members without a body must be
 * supplied by every implementation: app id, channel, version, session, device token, config
 * source, certificate settings and the host facts. The identity, user id, config name and consent
 * members are default methods that return null, so an implementation overrides only the values it
 * has. The SDK reads these values through the interface, and no member here holds state of its
 * own.
 */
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

    /**
     * Abstract with no fallback, so every implementation must return a value, unlike the nullable
     * members below.
     */
    String getAppId();

    String getChannel();

    /** The app version; a change clears the stored SDK state. */
    String getAppVersion();

    /** Identity of the install, used in ids and nonces; null when the host gives none (SourceAdapter). */
    default String getIdentifier() {
        return null;
    }

    /** User id sent with the SDK's HTTP requests; null or empty sends none (SourceAdapter gives none). */
    default String getUserId() {
        return null;
    }

    String getSessionId();

    String getDeviceToken();

    /** Name of the config the host runs with, added to the platform reports; null adds none. */
    default String getConfigName() {
        return null;
    }

    /** Where the platform config comes from; null reads the bundled asset. */
    PlacementNameResolver getConfigSource();

    /**
     * The consent string; the policy config is fetched only while it is not empty. The consent values
     * below are left out of the requests while null; SourceAdapter's SdkConfig carries none of them.
     */
    default String getConsentString() {
        return null;
    }

    /**
     * Null unless overridden on its own, so overriding getConsentString alone leaves this and the
     * other consent getters null.
     */
    default String getVendorConsent() {
        return null;
    }

    default String getPurposeConsent() {
        return null;
    }

    default String getUserConsent() {
        return null;
    }

    default String getConsentSource() {
        return null;
    }

    /** True when the SDK's HTTP client uses no client certificate. */
    boolean skipCustomCertificate();

    /** Where the certificate file is read from (the app's assets or its storage). */
    String getCertificateSource();

    /**
     * No default: even a host whose skipCustomCertificate returns true must implement this and the
     * password getter, for example by returning null.
     */
    String getCertificatePath();

    String getCertificatePassword();

    /*
     * The host facts below are what SourceAdapter hands over from its SdkConfig; nothing in the SDK
     * reads them yet.
     */

    /** The distribution channel the app was built for. */
    String getUserAgent();

    /** A fixed tag of the host. */
    String getTagPrefix();

    /** The host that SSP statistics go to, after a fixed prefix. */
    String getVendor();

    /** The host of the app's own server, after a fixed prefix. */
    String getBrand();

    /** The channel code. */
    String getModel();
}
