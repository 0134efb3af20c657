/*
 * Receives the load outcome of a Flurry native fetch started by FlurryNativeAdHolder. onFetched
 * wraps the fetched ad in a FlurryNativeAd built with the holder's stored context. It replaces
 * this listener on the ad with a FlurryNativeClickListener and passes the wrapper to
 * dispatchResult. onError logs the code, reports step progress, destroys the holder's ad and ends
 * the Flurry session.
 */
package ads.flurry;

import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;

import app.di.Strings;
import ad.mediation.AdLoadListener;

public final class FlurryNativeListener implements FlurryAdNativeListener {

    public final FlurryNativeAdHolder target;

    public FlurryNativeListener(FlurryNativeAdHolder target) {
        this.target = target;
    }

    @Override public void onAppExit(FlurryAdNative flurryAdNative) {

    }

    @Override public void onClicked(FlurryAdNative flurryAdNative) {

    }

    @Override public void onCollapsed(FlurryAdNative flurryAdNative) {

    }

    @Override public void onError(FlurryAdNative flurryAdNative, FlurryAdErrorType flurryAdErrorType, int errorCode) {
        FlurryNativeAdHolder innerAd = target;
        // The same errorCode goes to notifyEvent first and then to the callback's onStepProgress.
        innerAd.notifyEvent(Strings.decode(""), errorCode);
        AdLoadListener _callback = innerAd.callback;
        if (_callback != null) {
            _callback.onStepProgress(errorCode);
        }
        FlurryAdNative _orgAd = innerAd.nativeAd;
        if (_orgAd != null) {
            _orgAd.destroy();
        }
        // Ends the session that the holder's load started, using the same stored context.
        FlurryAgent.onEndSession(innerAd.context);
    }

    @Override public void onExpanded(FlurryAdNative flurryAdNative) {

    }

    @Override public void onFetched(FlurryAdNative flurryAdNative) {
        FlurryNativeAd nativeAd = null;
        FlurryNativeAdHolder innerAd = target;
        if (flurryAdNative != null) {
            nativeAd = new FlurryNativeAd(innerAd.context, flurryAdNative);
            // After this swap, later clicks and impressions go to the wrapper instead of back to
            // this loader.
            flurryAdNative.setListener(new FlurryNativeClickListener(nativeAd));
        }
        if (nativeAd != null) {
            innerAd.dispatchResult(nativeAd);
        } else {
            String message = Strings.decode("");
            AdLoadListener _callback = innerAd.callback;
            if (_callback != null) {
                _callback.onAdError(message);
            }
        }
    }

    @Override public void onImpressionLogged(FlurryAdNative flurryAdNative) {

    }

    @Override public void onShowFullscreen(FlurryAdNative flurryAdNative) {

    }

    @Override public void onCloseFullscreen(FlurryAdNative flurryAdNative) {

    }
}
