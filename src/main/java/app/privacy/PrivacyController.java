/*
 * Contract for privacy consent: it supplies a region and two string sets, records the
 * data-collection and ad-personalization choices, saves consent and tracks events.
 */
package app.privacy;

import java.util.Map;

public interface PrivacyController {
    String getRegion();

    PrivacyStrings getStrings();

    PrivacyStrings getFallbackStrings();

    void setDataCollection(boolean agreed);

    void setAdPersonalization(boolean agreed);

    void saveConsent(String consent, String consentValue, String isPrivate);

    void trackEvent(String name, String scene, Map<String, ? extends Object> extra);
}
