/*
 * Click handler whose only action is to call reportUrlClick(null) on the video ad view.
 */
package app.ad.listeners;

import android.view.View;

import com.android.cms.ads.view.ad.VideoAdView;

public class BannerCloseClickListener implements View.OnClickListener {
    public final VideoAdView bannerView;

    public BannerCloseClickListener(VideoAdView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onClick(View v) {
        // A null URL is passed, so reportUrlClick must accept null here.
        bannerView.reportUrlClick(null);
    }
}
