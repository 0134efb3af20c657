/*
 * Wraps a loaded Facebook interstitial for the mediation layer. isValid is the call that actually
 * shows it and reports whether the SDK accepted the show. getLooper destroys the interstitial and
 * drops the reference, so later isValid calls return false.
 */
package ads.facebook;

import com.facebook.ads.InterstitialAd;

import ad.mediation.ValidatableAd;

public final class FacebookInterstitialAd extends ValidatableAd {

    public InterstitialAd interstitial;

    public FacebookInterstitialAd(InterstitialAd interstitial) {
        this.interstitial = interstitial;
    }

    @Override public void getLooper() {
        if (interstitial != null) {
            if (interstitial != null) {
                try {
                    interstitial.destroy();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            interstitial = null;
        }
    }

    /**
     * Returns false when the reference is null, when show returns false, or when the SDK throws
     * NullPointerException (logged) or IllegalStateException (ignored silently).
     */
    @Override public boolean isValid() {
        try {
            boolean status = (interstitial != null);
            return status && interstitial.show();
        } catch (NullPointerException e) {
        	e.printStackTrace();
        } catch (IllegalStateException e) {
        }
        return false;
    }

    @Override public int getType() {
        return 2;
    }
}
