/*
 * Loads a Facebook Audience Network banner for one mediation step and hands the result to the base
 * class. load destroys any earlier view, picks a banner or rectangle size, then creates an AdView
 * for placement2 and starts loading. On success the view moves into a FacebookBannerView and its
 * listener is swapped for a FacebookBannerListener. The field is then cleared, so release no
 * longer touches that view. On failure the error code goes both to the callback's onStepProgress
 * and to notifyEvent.
 */
package ads.facebook;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.gardavio.android.armada.api.StrS;
import com.gardavio.android.armada.impl.StrLDTP;

import app.di.Strings;
import ad.api.AdLoadStrategy;
import ad.mediation.AbstractAd;
import ad.mediation.AdLoadListener;

public final class FacebookBannerAd extends AbstractAd {

	/**
	 * Holds the view only while it loads; it is set to null once the banner wrapper takes it over.
	 */
	public AdView adView;
	public final StrS size;

	public FacebookBannerAd(int stepId, String placementId, StrS size) {
		super(stepId, placementId);
		this.size = size;
	}

	@Override
	public AdLoadStrategy getAdType() {
		return StrLDTP.fb;
	}

	/**
	 * 10 seconds.
	 */
	@Override public long getTimeout() { return 10 * 1000; }
	@Override public boolean isAvailable() { return true; }

	/**
	 * Clears the listener, destroys the view and drops the reference; it does nothing once the
	 * view has been handed off.
	 */
	@Override public void release() {
		if (adView != null) {
			if (adView != null) {
				adView.setAdListener(null);
			}
			if (adView != null) {
				adView.destroy();
			}
			adView = null;
		}
	}

	@Override public void load(Context context, int outTime) {
		if (adView != null) { adView.destroy(); }

		// Null or any size other than Rectangle gives the 50-high banner; Rectangle maps to the
		// 250-high format.
		AdSize adsize = AdSize.BANNER_HEIGHT_50;
		if (size != null) {
			if (size == StrS.Banner) { adsize = AdSize.BANNER_HEIGHT_50; }
			else if (size == StrS.Rectangle) { adsize = AdSize.RECTANGLE_HEIGHT_250; }
		}
		
		final AdView adView = new AdView(context, placement2, adsize);
		this.adView = adView;
		
		adView.setAdListener(new AdListener() {
			@Override public void onAdLoaded(Ad ad) {
				// The field is read rather than the local, so if release ran before this callback
				// the field is null and the else branch reports an error.
				FacebookBannerAd innerAd = FacebookBannerAd.this;
				AdView adView = innerAd.adView;
				FacebookBannerView banner = null;
				if (adView != null) {
					banner = new FacebookBannerView(adView);
					adView.setAdListener(new FacebookBannerListener(banner));
					// Clearing the field hands the view to the wrapper, so a later release or load
					// of this loader cannot destroy a banner already on screen.
					innerAd.adView = null;
				}
				if (banner != null) {
					dispatchResult(banner);
				} else {
					AbstractAd loader = FacebookBannerAd.this;
					String message = Strings.decode("");
					AdLoadListener outerListener = loader.callback;
					if (outerListener != null) {
						outerListener.onAdError(message);
					}
				}
			}
			@Override public void onError(Ad ad, AdError adError) {
				AbstractAd innerAd = FacebookBannerAd.this;
				AdLoadListener outerListener = innerAd.callback;
				int errorCode = adError.getErrorCode();
				if (outerListener != null) {
					outerListener.onStepProgress(errorCode);
				}
				notifyEvent(Strings.decode(""), adError.getErrorCode());
			}
			@Override public void onAdClicked(Ad ad) { }
			@Override public void onLoggingImpression(Ad ad) { }
		});
		// Results arrive asynchronously through the listener above.
		adView.loadAd();
	}

	@Override public int getType() {
		return 2;
	}
}
