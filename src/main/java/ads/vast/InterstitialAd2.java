/*
 * Interstitial ad built on AdBase that turns a loaded response into an AdView. A response with one
 * ad gets a regular AdView whose events drive tracking, clicks and cancel, and the listener is
 * told it loaded with the ad's parameter map. A response with several ads goes to a PagedAdView
 * wired through AdListenerAdapter. cancel destroys the view and sets closed, after which a later
 * response is ignored.
 */
package ads.vast;

import android.app.Activity;

import ads.core.AdsManager;
import app.ad.listeners.AdEventListener;
import app.ads.listener.InterstitialListeners;
import app.util2.AppUtils;

import com.android.cms.ads.exception.AdError;
import com.android.cms.ads.view.ad.AdView;
import com.belvivia.ads.format.PagedAdView;

import java.util.Map;

public class InterstitialAd2 extends AdBase implements InterstitialListeners {

    public AdView adView;
    public boolean loaded;
    public Listener listener;
    public boolean closed = false;
    public Activity activity;

    public InterstitialAd2() {
        super(AdsManager.appContext);
    }

    @Override
    public void handleError(AdError adError) {
        super.handleError(adError);

        if (listener != null) {
            listener.onInterstitialFailed(adError);
        }
        // loaded is cleared after the listener has been told of the failure.
        this.loaded = false;
    }

    @Override
    public void applyResponse(AdResponse2 response) {
        super.applyResponse(response);
        // closed is set only when cancel destroyed a view, so this skips responses arriving after
        // a created view was cancelled.
        if (closed) {
            return;
        }
        boolean multiple = hasMultipleAds(this.response);
        if (!multiple) {
            // The single-ad path uses the first ad of the list that super.applyResponse stored.
            this.ad = this.response.ads.get(0);
            this.adView = AppUtils.createAdView(context, ad);
            this.adView.setViewLoadListener(new AdEventListener() {

                // Last event seen, passed with any error report: 1 closed, 2 loaded, 3 URL opened,
                // 4 clicked, 0 before any of these.
                public int lastEvent;

                @Override
                public void onAdLoaded() {
                    lastEvent = 2;
                    trackProgress();
                }

                @Override
                public void onAdError(AdError error, String description) {
                    reportError(error, lastEvent, description);
                    cancel();
                }

                @Override
                public void onAdClicked() {
                    lastEvent = 4;
                    cancel();
                }

                @Override
                public void onAdClosed() {
                    lastEvent = 1;
                    trackImpressions();
                }

                @Override
                public void onOpenUrl(String url) {
                    lastEvent = 3;
                    InterstitialAd2.this.handleClick(url);
                    if (listener != null) {
                        listener.onInterstitialClicked();
                    }
                }
            });

            AdConfig2 asset = this.ad;
            if (listener != null) {
                Map<String, String> result3 = buildParams(asset);
                listener.onInterstitialLoaded(result3);
            }
            // Only the single-ad path sets loaded; the paged path leaves it as it was.
            this.loaded = true;
        } else {
            PagedAdView pagedView = new PagedAdView(AdsManager.appContext);
            this.adView = pagedView;

            pagedView.setViewStateListener(new AdListenerAdapter(this));
            pagedView.setData(this.response);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        if (this.adView != null) {
            this.adView.destroy();
            // closed is set only when there was a view to destroy.
            closed = true;
            this.adView = null;
        }
    }

    public boolean isReady() {
        boolean result = false;

        AdConfig2 asset = ad;
        if (asset != null) {
            AdDetails adDetails = asset.listener;
            if (adDetails != null) {
                int format = adDetails.format;
                // Ready only when an ad is set and its details report format 1 or 2; loaded is not
                // consulted.
                result = format == 2 || format == 1;
            }
        }

        return result;
    }
}
