/*
 * Callback for the results of loading and showing ads: loaded ads, revenue, failures and error
 * codes, progress steps, shown and error notices, and weighted named events.
 */
package ad.mediation;

import java.util.List;

public interface AdLoadListener {
	void onAdsLoaded(List<? extends AdBase> ads);
    void onRevenue( double revenue );
    void onFailure( Throwable error );
    void onErrorCode( int code, String error );
    void onAdLoaded( AdBase ad );
    void onStepProgress( int progress );
    void onAdShown();
    void onAdError( String error );
    void onEvent( String id, int weight );
}
