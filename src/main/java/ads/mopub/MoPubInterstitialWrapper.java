/*
 * Wraps a loaded MoPub interstitial as a ValidatableAd. The constructor installs a listener that
 * maps shown to onReady, clicked to notifyClosed2 and dismissed to notifyClosed. isValid shows the
 * ad, and getLooper destroys it on the main thread.
 */
package ads.mopub;

import android.os.Handler;
import android.os.Looper;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import ad.mediation.ValidatableAd;

public final class MoPubInterstitialWrapper extends ValidatableAd {

    public final MoPubInterstitial interstitial;

    public MoPubInterstitialWrapper(MoPubInterstitial interstitial) {
        this.interstitial = interstitial;
        if (interstitial != null) {
            // Replaces the InterstitialListener set at load time, so load and failure callbacks
            // after wrapping are ignored.
            interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
                    onReady();
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
                    notifyClosed2();
                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                    notifyClosed();
                }
            });
        }
    }

    @Override
    public void getLooper() {
        // destroy is posted to the main looper; exceptions are printed and not rethrown.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (interstitial != null) {
                        interstitial.destroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean isValid() {
        // Calling this shows the ad as a side effect. It is false when there is no interstitial or
        // when show returns false.
        return interstitial != null && interstitial.show();
    }

    @Override
    public int getType() {
        return 31;
    }
}
