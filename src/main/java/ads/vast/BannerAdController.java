/*
 * Turns an ad response into a banner view for the BannerListeners callback. When the response
 * holds several ads, applyResponse builds a PagedAdView. Otherwise it builds a single view for the
 * first ad, whose load, click, close and error events drive tracking and reporting in AdBase.
 * cancel destroys the view and sets destroyed, which stops any later applyResponse once the base
 * class has stored the response. handleError reports the failure and clears loading.
 */
package ads.vast;

import com.android.cms.ads.exception.AdError;
import com.android.cms.ads.view.ad.AdView;
import com.belvivia.ads.format.PagedAdView;
import ads.core.AdsManager;
import app.ads.listener.BannerListeners;
import app.util2.AppUtils;

public class BannerAdController extends AdBase implements BannerListeners
{
	public AdView adView;
	public Listener listener;
	/**
	 * Set only by cancel when a view existed; once true, applyResponse builds no new view.
	 */
	public boolean destroyed = false;
	public boolean loading;

	public BannerAdController()
	{
		super(AdsManager.appContext);
	}

	@Override
	public void handleError(AdError error)
	{
		super.handleError(error);
		if (listener != null)
		{
			listener.onAdFailed(error);
		}
		loading = false;
	}

	@Override
	public void applyResponse(AdResponse2 response)
	{
		super.applyResponse(response);
		if (destroyed) return;

		if (hasMultipleAds(this.response))
		{
			final PagedAdView paged = new PagedAdView(AdsManager.appContext);
			adView = paged;
			paged.setViewStateListener(new AdListenerImpl(this));
			paged.setData(this.response);
		}
		else
		{
			ad = this.response.ads.get(0);

			adView = AppUtils.createAdView(this.context, ad);

			adView.setViewLoadListener(new app.ad.listeners.AdEventListener()
			{
				// Code of the previous callback, 0 before any, passed to reportError so a failure
				// carries the event that preceded it.
				public int lastEvent;

				@Override
				public void onAdClicked()
				{
					lastEvent = 4;
					// A click cancels this controller, which destroys the view and sets destroyed.
					cancel();
				}

				@Override
				public void onAdClosed()
				{
					lastEvent = 1;
					trackImpressions();
				}

				@Override
				public void onOpenUrl(String url)
				{
					lastEvent = 3;
					handleClick(url);
					if (listener != null)
					{
						listener.onBannerClicked();
					}
				}

				@Override
				public void onAdLoaded()
				{
					lastEvent = 2;
					trackProgress();
				}

				@Override
				public void onAdError(AdError error, String msg)
				{
					reportError(error, lastEvent, msg);
					cancel();
				}
			});


			AdView adView = this.adView;
			AdConfig2 ac = ad;
			Listener listener = this.listener;
			if (listener != null)
			{
				listener.onAdLoaded(adView, buildParams(ac));
			}
			loading = true;
		}
	}

	@Override
	public void cancel()
	{
		super.cancel();
		if (adView != null)
		{
			adView.destroy();
			destroyed = true;
			adView = null;
		}
	}

	/**
	 * True only when the chosen ad has a listener whose format is 1 or 2; false while no single ad
	 * has been set.
	 */
	public boolean isRenderable()
	{
		if (ad != null && ad.listener != null)
		{
			int fmt = ad.listener.format;
			return fmt == 2 || fmt == 1;
		}
		return false;
	}
}
