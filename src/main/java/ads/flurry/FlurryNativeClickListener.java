/*
 * Listens to a fetched Flurry native ad once it is handed out, reporting clicks through
 * notifyClosed2 and logged impressions through onReady. It also tracks full-screen state on the
 * FlurryNativeAd, where started is true between the show and close of the full-screen view. If a
 * destroy was requested in that window, the tracking view is removed and the native ad destroyed
 * once full screen closes.
 */
package ads.flurry;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;

public final class FlurryNativeClickListener implements FlurryAdNativeListener {

    public final FlurryNativeAd nativeAd;

    public FlurryNativeClickListener(FlurryNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override public void onAppExit(FlurryAdNative flurryAdNative) {

    }

    @Override public void onClicked(FlurryAdNative flurryAdNative) {
        nativeAd.notifyClosed2();
    }

    @Override public void onCollapsed(FlurryAdNative flurryAdNative) {

    }

    @Override public void onError(FlurryAdNative flurryAdNative, FlurryAdErrorType flurryAdErrorType, int i) {

    }

    @Override public void onExpanded(FlurryAdNative flurryAdNative) {

    }

    @Override public void onFetched(FlurryAdNative flurryAdNative) {

    }

    @Override public void onImpressionLogged(FlurryAdNative flurryAdNative) {
        nativeAd.onReady();
    }

    @Override public void onShowFullscreen(FlurryAdNative flurryAdNative) {
        nativeAd.started = true;
    }

    @Override public void onCloseFullscreen(FlurryAdNative flurryAdNative) {
        nativeAd.started = false;
        // Destroy waits until the full-screen view is gone; this class only reads destroyRequested
        // and never sets it.
        if (nativeAd.destroyRequested) {
            nativeAd.nativeAd.removeTrackingView();
            nativeAd.nativeAd.destroy();
        }
    }
}
