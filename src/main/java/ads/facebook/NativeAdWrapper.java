/*
 * Adapts an Audience Network NativeAd to the mediation's EventCallback. The text getters,
 * canRender and wrapAdView all tolerate a null nativeAd, which getLooper sets after unregistering
 * and destroying the ad. After getLooper, the wrapper returns null texts, cannot render, and hands
 * the container back unregistered.
 */
package ads.facebook;

import android.content.Context;
import android.view.View;

import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

import ad.mediation.EventCallback;
import ad.mediation.JsonEventReporter;

/**
 * A loaded Audience Network native ad as the mediation's native material: its texts, and the shown view registered
 * with the ad so that the network counts impressions and clicks (FacebookNativeListener passes them on).
 */
public final class NativeAdWrapper extends EventCallback {

	public NativeAd nativeAd;

	public NativeAdWrapper(NativeAd nativeAd) {
		this.nativeAd = nativeAd;
	}

	@Override public String getHeadline() { return nativeAd != null ? nativeAd.getAdHeadline() : null; }
	@Override public String getDescription() { return nativeAd != null ? nativeAd.getAdBodyText() : null; }
	@Override public String getCallToAction() { return nativeAd != null ? nativeAd.getAdCallToAction() : null; }
	@Override public String getSocialContext() { return nativeAd != null ? nativeAd.getAdSocialContext() : null; }

	// The network draws its own icon into the registered view and hands out no icon URL.
	@Override public String getIconUrl() { return null; }

	@Override public boolean canRender(Context context, View view) {
		// Requires a loaded ad, so it is false once getLooper has released it.
		return nativeAd != null && nativeAd.isAdLoaded();
	}

	@Override public View wrapAdView(View container, View titleView, View bodyView, View ctaView, View mediaView, View chromeView) {
		if (nativeAd != null) {
			List<View> clickableViews = new ArrayList<>();
			// Only the four content views become clickable: null views are skipped, and chromeView
			// and the container itself are not added.
			for (View view : new View[] { titleView, bodyView, ctaView, mediaView }) {
				if (view != null) { clickableViews.add(view); }
			}
			nativeAd.registerViewForInteraction(container, clickableViews);
		}
		return container;
	}

	@Override public void release() { }

	@Override public void getLooper() {
		// Reports before teardown and runs even when nativeAd is already null, so every call
		// reports once.
		JsonEventReporter.reportEvent(this);
		if (nativeAd != null) {
			nativeAd.unregisterView();
			nativeAd.destroy();
			nativeAd = null;
		}
	}

	@Override public int getType() {
		return 2;
	}
}
