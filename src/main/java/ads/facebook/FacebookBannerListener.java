/*
 * Forwards the callbacks of a loaded Facebook banner to its FacebookBannerView: a click calls
 * notifyClosed2 and a logged impression calls onReady. Load and error events are ignored, because
 * this listener is attached only after loading succeeded.
 */
package ads.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public final class FacebookBannerListener implements AdListener {

	public final FacebookBannerView target;

	public FacebookBannerListener(FacebookBannerView target) {
		this.target = target;
	}

	@Override public void onAdLoaded(Ad ad) { }
	@Override public void onAdClicked(Ad ad) { target.notifyClosed2(); }
	@Override public void onError(Ad ad, AdError adError) { }
	@Override public void onLoggingImpression(Ad ad) { target.onReady(); }
}
