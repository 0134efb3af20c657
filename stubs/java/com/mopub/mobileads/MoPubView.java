// Stand-in for the MoPub SDK (com.mopub:mopub-sdk: init, consent, banner, interstitial and native parts), which no
// registry serves: only the members the project calls. Initialization succeeds; without MoPub's ad server every load
// ends in the listener's failure callback with a no-fill code, posted to the main thread.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import com.mopub.network.AdResponse;
import java.util.ArrayList;
import java.util.List;

public class MoPubView extends FrameLayout {
    public enum MoPubAdSize { HEIGHT_50, HEIGHT_250 }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BannerAdListener bannerAdListener;
    private String adUnitId;
    private MoPubAdSize adSize;
    private boolean autorefreshEnabled = true;
    private boolean destroyed;

    public MoPubView(Context context) {
        super(context);
    }

    public void setBannerAdListener(BannerAdListener listener) {
        bannerAdListener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(MoPubAdSize size) {
        adSize = size;
    }

    /**
     * The flag is stored but nothing reads it, so no refresh is ever scheduled, whereas the SDK
     * reloads a banner on a timer while autorefresh is on.
     */
    public void setAutorefreshEnabled(boolean enabled) {
        autorefreshEnabled = enabled;
    }

    public void loadAd() {
        if (destroyed) return;
        mainHandler.post(() -> {
            if (!destroyed && bannerAdListener != null) bannerAdListener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
        });
    }

    /** Width of the shown creative in dp; 0 while none is shown. */
    public int getAdWidth() {
        return 0;
    }

    /** Height of the shown creative in dp; 0 while none is shown. */
    public int getAdHeight() {
        return 0;
    }

    /** URLs the shown creative loaded; none while none is shown. */
    public List<String> getLoadResources() {
        return new ArrayList<>();
    }

    /** The server's answer for the shown creative; null while none is shown. */
    public AdResponse getAdResponse() {
        return null;
    }

    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        bannerAdListener = null;
        removeAllViews();
    }
}
