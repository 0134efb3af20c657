/*
 * Passes the outcome of a MoPub interstitial load to its owning MoPubInterstitialAd. A successful
 * load wraps the owner's current interstitial and dispatches it. A failure sends the error code
 * text to the owner's callback. Shown, click and dismiss events do nothing here, because
 * MoPubInterstitialWrapper installs its own listener on the interstitial once it is wrapped.
 */
package ads.mopub;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import ad.mediation.AdLoadListener;

public final class InterstitialListener implements MoPubInterstitial.InterstitialAdListener {

    public final MoPubInterstitialAd owner;

    public InterstitialListener(MoPubInterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
        // Reads the owner's field rather than the callback argument, so if the field is null
        // nothing is dispatched.
        MoPubInterstitial tmp = owner.interstitial;
        if (tmp != null) {
            owner.dispatchResult(new MoPubInterstitialWrapper(tmp));
        }
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode errorCode) {
        // A null error code is still reported, with an empty message, so a set callback hears
        // about every failure.
        if (errorCode != null) {
            String message = errorCode.toString();
            AdLoadListener listener = owner.callback;
            if (listener != null) {
                listener.onAdError(message);
            }
        } else {
            AdLoadListener listener = owner.callback;
            if (listener != null) {
                listener.onAdError("");
            }
        }
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
    }
}
