/*
 * Request loader with a fixed capacity of one that builds AdLoader2 items from the config, source,
 * last time and placement index. getExtraLimit counts the pending ads whose isValid is false,
 * calls destroyAll, then returns that count. No looper override is declared here.
 */
package ad.armada;

import ad.armada.wrapper.RequestState;
import ad.mediation.AbstractAd;
import ad.mediation.AdBase;
import ad.view.AdLoader2;
import ad.view.ImpressionAdBase;
import com.gardavio.android.armada.request.AbstractAdRequest;

import java.util.Iterator;

public final class PrimaryAdLoader extends AbstractAdRequest {

    public PrimaryAdLoader(RequestState config, AbstractAd adConfig, String tag, int priority) {
        super(config, adConfig, tag, priority);
    }

    /**
     * Fixed at 1 whatever the request state's count, unlike the count-based loaders.
     */
    @Override public int getCapacity() {
        return 1;
    }

    @Override public ImpressionAdBase createAdItem(AdBase source) {
        return new AdLoader2(config, source, lastTime, placementIndex);
    }

    /**
     * Counting happens before destroyAll, so the returned number reflects the pending ads as they
     * were before teardown.
     */
    @Override public int getExtraLimit() {
        int count = 0;
        Iterator iterator = pendingRequests.iterator();
        while (iterator.hasNext()) {
            ImpressionAdBase ad = (ImpressionAdBase) iterator.next();
            if (!ad.isValid()) {
                count++;
            }
        }
        destroyAll();
        return count;
    }
}
