/*
 * Callbacks for a banner ad: load with its AdView and a string data map, failure with an AdError,
 * and a click.
 */
package app.ads.listener;

import com.android.cms.ads.exception.AdError;
import com.android.cms.ads.view.ad.AdView;

import java.util.Map;

public interface BannerListeners {

    interface Listener {

        void onAdLoaded(AdView bannerAd, Map<String,String> data);

        void onAdFailed(AdError adError);

        void onBannerClicked();

    }
}
