/*
 * Adapts paged ad view events onto a BannerAdController: each event calls one owner method or sets
 * one owner field. owner.listener is null-checked on every event, so a listener set or cleared
 * between events takes effect at once.
 */
package ads.vast;

import com.android.cms.ads.view.ad.AdView;

/**
 * Forwards paged ad view events to a {@link BannerAdController} and its banner listener, as the
 * controller does for a single ad view.
 */
public class AdListenerImpl implements AdListener2 {

    public final BannerAdController owner;

    public AdListenerImpl(BannerAdController owner) {
        this.owner = owner;
    }

    /**
     * Nothing is forwarded when there is no banner listener. The controller counts as loading
     * afterwards.
     */
    @Override
    public void onReceive(AdView view, AdConfig2 ad) {
        if (owner.listener != null) {
            owner.listener.onAdLoaded(view, owner.buildParams(ad));
        }
        owner.loading = true;
    }

    @Override
    public void onDismiss() {
        owner.trackImpressions();
    }

    @Override
    public void onClose() {
        // Closing only cancels the owner; the banner listener hears nothing.
        owner.cancel();
    }

    @Override
    public void setData(AdConfig2 data) {
        // Replaces the owner's current ad.
        owner.ad = data;
    }

    @Override
    public void onClick(String url) {
        // The click is handled before the listener is notified.
        owner.handleClick(url);
        if (owner.listener != null) {
            owner.listener.onBannerClicked();
        }
    }

    @Override
    public void onLoad() {
        // onLoad drives progress tracking; only onReceive reaches the banner listener's load
        // callback.
        owner.trackProgress();
    }
}
