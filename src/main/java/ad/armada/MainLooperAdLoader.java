/*
 * Request loader that builds InterstitialAd2 items from the config, source, last time and
 * placement index. Its capacity comes from the request state's count, and getLooper returns the
 * main looper. getExtraLimit tallies the pending ads that report invalid, calls destroyAll, then
 * returns the tally.
 */
package ad.armada;

import android.os.Looper;

import ad.armada.wrapper.RequestState;
import ad.mediation.AbstractAd;
import ad.mediation.AdBase;
import ad.view.ImpressionAdBase;
import ad.view.InterstitialAd2;
import com.gardavio.android.armada.request.AbstractAdRequest;

import java.util.Iterator;

public final class MainLooperAdLoader extends AbstractAdRequest {

    public MainLooperAdLoader(RequestState config, AbstractAd adConfig, String tag, int priority) {
        super(config, adConfig, tag, priority);
        // Copied once at construction, so the capacity stays fixed for this loader.
        this.maxLoadCount = config.count;
    }

    @Override public int getCapacity() {
        return maxLoadCount;
    }

    @Override public ImpressionAdBase createAdItem(AdBase source) {
        return new InterstitialAd2(config, source, lastTime, placementIndex);
    }

    /**
     * With two pending ads that are both valid, the result is 0. With one of them invalid, it is
     * 1. Either way, destroyAll runs before the return.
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

    @Override public Looper getLooper() {
        return Looper.getMainLooper();
    }

    public final int maxLoadCount;
}
