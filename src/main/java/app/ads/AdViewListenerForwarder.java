/*
 * Relays every ad-view callback to the listeners held by one shared AdViewHolder, walking that
 * holder's listener collection on each event. The load-success and load-failure callbacks first
 * update the holder's flags, so any listener they call already sees the new state. The other six
 * callbacks pass their arguments on unchanged.
 */
package app.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.lanrero.easyfun.tu.TuManager;

import java.util.Iterator;

public final class AdViewListenerForwarder implements MaxAdViewAdListener {

    /**
     * Shared with whatever code registers listeners on the holder. Each callback reads the
     * holder's listener collection, and the two load events also write its flags.
     */
    public final TuManager.AdViewRegistry.AdViewHolder adState;

    public AdViewListenerForwarder(TuManager.AdViewRegistry.AdViewHolder adViewHolder) {
        this.adState = adViewHolder;
    }

    /**
     * The flags are set before the loop, so a listener that inspects the holder inside onAdLoaded
     * already sees auto-refresh enabled.
     */
    @Override
    public void onAdLoaded(MaxAd MaxAd) {
        TuManager.AdViewRegistry.AdViewHolder state = adState;
        state.setLoaded(false);
        state.setAutoRefresh(true);
        Iterator<MaxAdViewAdListener> it = state.getListeners().iterator();
        while (it.hasNext()) {
            it.next().onAdLoaded(MaxAd);
        }
    }

    /**
     * Only the loaded flag is touched here; auto-refresh keeps whatever value it had.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, int adError) {
        TuManager.AdViewRegistry.AdViewHolder state = adState;
        state.setLoaded(false);
        Iterator<MaxAdViewAdListener> it = state.getListeners().iterator();
        while (it.hasNext()) {
            it.next().onAdLoadFailed(adUnitId, adError);
        }
    }

    /**
     * From here on every callback is a plain pass-through that changes no holder state.
     */
    @Override
    public void onAdDisplayFailed(MaxAd MaxAd, int adError) {
        Iterator<MaxAdViewAdListener> it = adState.getListeners().iterator();
        while (it.hasNext()) {
            it.next().onAdDisplayFailed(MaxAd, adError);
        }
    }

    @Override
    public void onAdDisplayed(MaxAd MaxAd) {
        Iterator<MaxAdViewAdListener> it = adState.getListeners().iterator();
        while (it.hasNext()) {
            it.next().onAdDisplayed(MaxAd);
        }
    }

    @Override
    public void onAdClicked(MaxAd MaxAd) {
        Iterator<MaxAdViewAdListener> it = adState.getListeners().iterator();
        while (it.hasNext()) {
            it.next().onAdClicked(MaxAd);
        }
    }

    @Override
    public void onAdExpanded(MaxAd MaxAd) {
        Iterator<MaxAdViewAdListener> it = adState.getListeners().iterator();
        while (it.hasNext()) {
            it.next().onAdExpanded(MaxAd);
        }
    }

    @Override
    public void onAdCollapsed(MaxAd MaxAd) {
        Iterator<MaxAdViewAdListener> it = adState.getListeners().iterator();
        while (it.hasNext()) {
            it.next().onAdCollapsed(MaxAd);
        }
    }

    @Override
    public void onAdHidden(MaxAd MaxAd) {
        Iterator<MaxAdViewAdListener> it = adState.getListeners().iterator();
        while (it.hasNext()) {
            it.next().onAdHidden(MaxAd);
        }
    }
}
