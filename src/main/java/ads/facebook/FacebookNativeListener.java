/*
 * Forwards the click and impression events of a Facebook native ad to its NativeAdWrapper. A click
 * calls notifyClosed2 and a logged impression calls onReady, while load, error and media download
 * events are ignored.
 */
package ads.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

public final class FacebookNativeListener implements NativeAdListener {

	public final NativeAdWrapper target;

	public FacebookNativeListener(NativeAdWrapper target) {
		this.target = target;
	}

	@Override public void onAdLoaded(Ad ad) { }
	@Override public void onError(Ad ad, AdError adError) { }
	@Override public void onAdClicked(Ad ad) { target.notifyClosed2(); }
	@Override public void onLoggingImpression(Ad ad) { target.onReady(); }
	@Override public void onMediaDownloaded(Ad ad) { }

}
