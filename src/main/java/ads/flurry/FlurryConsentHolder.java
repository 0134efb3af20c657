/*
 * Holds two process-wide Flurry consent values in unsynchronized static fields, both starting as
 * null.
 */
package ads.flurry;

import com.flurry.android.FlurryConsent;

public final class FlurryConsentHolder {
    
    public static FlurryConsent consentPrimary;
    public static FlurryConsent consentSecondary;

}
