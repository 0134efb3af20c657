/*
 * Native ad built on AdBase. After AdBase.applyResponse filters the response, a single ad becomes
 * an AdView whose lifecycle callbacks drive the tracking methods and error reports, while several
 * ads go into a PagedAdView. Failures reach the Listener through onNativeFailed. cancel destroys
 * the view and marks the instance released, so a response that arrives later builds nothing.
 */
package ads.vast;

import app.ads.listener.NativeListeners;
import app.ad.listeners.AdEventListener;
import app.util2.AppUtils;
import com.android.cms.ads.exception.AdError;
import com.android.cms.ads.view.ad.AdView;
import com.belvivia.ads.format.PagedAdView;
import ads.core.AdsManager;

public class ViewAd extends AdBase implements NativeListeners {
    public Listener listener;
    public AdView adView;
    /**
     * Set only when cancel destroys an existing view; a cancel before any view exists leaves it
     * false.
     */
    public boolean released = false;

    public ViewAd() {
        super(AdsManager.appContext);
    }

    @Override
    public void handleError(AdError error) {
        super.handleError(error);
        if (listener != null) {
            listener.onNativeFailed(error);
        }
    }

    @Override
    public void applyResponse(AdResponse2 response) {
        // Exceptions from the base filtering propagate before the released check.
        super.applyResponse(response);
        if (released) {
            return;
        }
        if (!hasMultipleAds(this.response)) {
            ad = this.response.ads.get(0);

            adView = AppUtils.createAdView(context, ad);
            AdEventListener viewLoadListener = new AdEventListener() {
                // last lifecycle step reached, passed along with errors
                private int state;

                public void onAdLoaded() {
                    state = 2;
                    trackProgress();
                }

                // Reports with the last step recorded, which is 0 before any other callback, and
                // then cancels, destroying the view.
                public void onAdError(AdError error, String msg) {
                    reportError(error, state, msg);
                    cancel();
                }

                public void onAdClosed() {
                    state = 1;
                    trackImpressions();
                }

                public void onAdClicked() {
                    state = 4;
                    cancel();
                }

                public void onOpenUrl(String url) {
                    state = 3;
                    handleClick(url);
                    if (listener != null) {
                        listener.onNativeShown();
                    }
                }
            };
            adView.setViewLoadListener(viewLoadListener);

            if (listener != null) {
                // In this method only the single-ad path calls onNativeAdLoaded, passing
                // buildParams' ecpm and etime.
                listener.onNativeAdLoaded(adView, buildParams(ad));
            }

        } else {
            PagedAdView newAdapterAdView = new PagedAdView(AdsManager.appContext);
            adView = newAdapterAdView;
            newAdapterAdView.setViewStateListener(new AdViewListenerAdapter(this));
            newAdapterAdView.setData(this.response);

        }
    }

    @Override
    public void cancel() {
        super.cancel();
        if (adView != null) {
            adView.destroy();
            released = true;
            adView = null;
        }
    }

}
