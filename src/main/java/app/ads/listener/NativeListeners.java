/*
 * Callbacks for a native ad view: load with its AdView and a data map, failure with an AdError,
 * and shown.
 */
package app.ads.listener;

import com.android.cms.ads.exception.AdError;
import com.android.cms.ads.view.ad.AdView;

import java.util.Map;

public interface NativeListeners {

    interface Listener {
        void onNativeAdLoaded(AdView adView, Map<String, String> map);

        void onNativeFailed(AdError adError);

        void onNativeShown();
    }
}
