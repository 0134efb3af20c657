/*
 * Callback interface without defaults: every implementer handles all six members, including
 * setData, which passes ad data in rather than reporting an event.
 */
package ads.vast;

import com.android.cms.ads.view.ad.AdView;

/**
 * Listener of a PagedAdView: an ad view received, loaded, clicked, closed or dismissed, and the
 * ad data set on a page.
 */
public interface AdListener2 {

    void onReceive(AdView view, AdConfig2 ad);

    void onLoad();

    void onClick(String url);

    void onClose();

    void onDismiss();

    void setData(AdConfig2 data);
}
