/*
 * Banner ad that keeps its state and behavior from ImpressionAdBase and adds only the AdInstance
 * type; a non-BasicAd argument makes construction throw ClassCastException.
 */
package ad.view;

import ad.api.AdInstance;
import ad.mediation.AdBase;
import ad.mediation.BasicAd;
import ad.armada.wrapper.RequestState;

import app.di.Strings;

public final class BannerAd extends ImpressionAdBase implements AdInstance {
    public BannerAd(RequestState requestState, AdBase adBase, long timeout, int slotType) {
        super(requestState, adBase, timeout, slotType);
        Strings.decode("");
        Strings.decode("");
        // Only verifies that the backing ad is a BasicAd.
        BasicAd basicAd = (BasicAd) adBase;
    }
}
