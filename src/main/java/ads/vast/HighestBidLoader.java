/*
 * Picks the ad with the largest ratio from a response and delivers it as a NativeAd2 to the
 * AdLoadListener, with errors forwarded to onAdFailed.
 */
package ads.vast;

import com.android.cms.ads.exception.AdError;
import ads.core.AdsManager;
import app.ads.listener.AdLoadListener;
import app.ads.nativead.NativeAd2;

import java.util.ArrayList;

public class HighestBidLoader extends AdBase
{
	public AdLoadListener listener;

	public HighestBidLoader()
	{
		super(AdsManager.appContext);
	}

	@Override
	public void handleError(AdError error)
	{
		super.handleError(error);
		AdLoadListener listener = this.listener;
		if (listener != null){
			listener.onAdFailed(error);
		}
	}

	@Override
	public void applyResponse(AdResponse2 response)
	{
		super.applyResponse(response);

		ArrayList<AdConfig2> ads = this.response.ads;
		AdConfig2 highestBid = ads.get(0);

		for (int i = 0; i < ads.size(); i++)
		{
			AdConfig2 ad1 = ads.get(i);

			// The strict comparison keeps the earliest ad on ties, so ratios 2, 5, 5 select the
			// second entry; an empty list fails earlier at get(0).
			if (highestBid.ratio < ad1.ratio)
			{
				highestBid = ad1;
			}
		}

		ad = highestBid;

		AdLoadListener listener = this.listener;
		if (listener != null)
		{
			NativeAd2 ad = new NativeAd2(highestBid);
			listener.onNativeLoaded(ad, buildParams(highestBid));
		}
	}
}
