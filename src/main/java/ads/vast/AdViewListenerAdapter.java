/*
 * Relays each AdListener2 callback to the wrapped ViewAd, calling its own tracking, cancel,
 * ad-setting and click methods and, where set, its native listener.
 */
package ads.vast;

import com.android.cms.ads.view.ad.AdView;

/**
 * Forwards ad view events to a {@link ViewAd} and its native ad listener.
 */
public class AdViewListenerAdapter implements AdListener2 {

    public final ViewAd owner;

    public AdViewListenerAdapter(ViewAd listener) {
        this.owner = listener;
    }

    @Override
    public void onReceive(AdView view, AdConfig2 ad) {
        ViewAd client = this.owner;
        if (client.listener != null) {
            // The listener receives the view together with the parameter map the owner builds from
            // this ad.
            client.listener.onNativeAdLoaded(view, client.buildParams(ad));
        }
    }

    @Override
    public void onDismiss() {
        owner.trackImpressions();
    }

    @Override
    public void onClose() {
        owner.cancel();
    }

    @Override
    public void setData(AdConfig2 data) {
        owner.ad = data;
    }

    @Override
    public void onClick(String url) {
        owner.handleClick(url);
        // A click also reports onNativeShown, after the owner has handled the URL.
        if (owner.listener != null) {
            owner.listener.onNativeShown();
        }
    }

    @Override
    public void onLoad() {
        owner.trackProgress();
    }

}
