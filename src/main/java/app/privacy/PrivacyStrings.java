/*
 * Supplies the policy link, the agreement link and the title text as strings.
 */
package app.privacy;

public interface PrivacyStrings {
    String getPolicyUrl();

    String getAgreementUrl();

    String getTitle();
}
