/*
 * Runnable that resizes a video ad view from its video's aspect ratio. Unless the view is full
 * size, it scales the video height to the view's width, fits the video inside the configured size
 * for banners, or fills the parent for splash ads, then writes the result into the view's layout
 * params.
 */
package app.ad.listeners;

import android.graphics.Point;
import android.widget.FrameLayout;

import com.android.cms.ads.model.AdFormat;
import com.android.cms.ads.view.ad.VideoAdView;

import app.util2.AppUtils;

public class AdSizeAdjuster implements Runnable {
    public final VideoAdView bannerView;

    public AdSizeAdjuster(VideoAdView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void run() {
        // Full-size views keep their current layout params untouched.
        if (!bannerView.fullSize) {
            int width = bannerView.getMeasuredWidth();
            // Before the first measure pass the width is 0, so the screen width is used instead.
            if (width == 0) {
                width = bannerView.getContext().getResources().getDisplayMetrics().widthPixels;
            }
            // Keeps the video aspect ratio: a 1280x720 video at width 1080 gives 720/1280*1080 =
            // 607.5, truncated to 607.
            int height = (int) (bannerView.videoHeight * 1.0d / bannerView.videoWidth * ((double) width));
            if (bannerView.ad.model == AdFormat.FORMATTER_BANNER) {
                Point adSize = AppUtils.calculateFitSize(bannerView.context, bannerView.adConfig.width, bannerView.adConfig.height);
                float wRatio = (float) bannerView.videoWidth / ((float) adSize.x);
                float hRatio = (float) bannerView.videoHeight / ((float) adSize.y);
                // Dividing by the larger ratio fits the video inside adSize: 1280x720 into 640x480
                // gives ratios 2.0 and 1.5, so the result is 640x360.
                if (wRatio > hRatio) {
                    width = (int) (((float) bannerView.videoWidth) / wRatio);
                    height = (int) (((float) bannerView.videoHeight) / wRatio);
                } else {
                    width = (int) (((float) bannerView.videoWidth) / hRatio);
                    height = (int) (((float) bannerView.videoHeight) / hRatio);
                }
            }
            if (bannerView.ad.model == AdFormat.FORMATTER_SPLASH) {
                // -1 is MATCH_PARENT, so splash ads fill the parent in both directions and
                // override the sizes above.
                width = -1;
                height = -1;
            }
            // The parent must use FrameLayout params or this cast throws.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bannerView.getLayoutParams();
            lp.width = width;
            lp.height = height;
            bannerView.setLayoutParams(lp);
        }
    }
}
