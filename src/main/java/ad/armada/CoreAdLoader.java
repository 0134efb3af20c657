/*
 * Request loader whose capacity comes from the request state's count. Each loaded ad becomes a
 * StripAdController item built from the config, source, last time and placement index. A single
 * loaded ad is wrapped in a one-element list and sent to the batch handler, and getLooper returns
 * the main looper. getExtraLimit counts the invalid pending ads and then calls destroyAll.
 */
package ad.armada;

import android.content.Context;
import android.os.Looper;

import com.gardavio.android.armada.core.StripAdController;

import ad.armada.wrapper.RequestState;
import ad.mediation.AbstractAd;
import ad.mediation.AdBase;
import ad.view.ImpressionAdBase;
import com.gardavio.android.armada.request.AbstractAdRequest;

import java.util.ArrayList;
import java.util.Iterator;

public final class CoreAdLoader extends AbstractAdRequest {

    public CoreAdLoader(RequestState config, AbstractAd adConfig, String tag, int priority) {
        super(config, adConfig, tag, priority);
        // Copied once at construction, so later changes to config.count do not change the
        // capacity.
        this.maxLoadCount = config.count;
    }

    @Override public int getCapacity() {
        return maxLoadCount;
    }

    @Override public ImpressionAdBase createAdItem(AdBase source) {
        return new StripAdController(config, source, lastTime, placementIndex);
    }

    /**
     * Counts the pending entries whose isValid is false. For example, three pending with one
     * invalid returns 1. destroyAll runs after the count, so the tally is taken before teardown.
     * Every pending element must be an ImpressionAdBase, or the cast throws.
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

    @Override public void startLoad(Context context, int count, boolean force) {
        super.startLoad(context, count, force);
    }

    @Override public void onErrorCode(int errorCode, String message) {
        super.onErrorCode(errorCode, message);
    }

    /**
     * Routes a single-ad result through onAdsLoaded, so single and batch loads share one handling
     * path.
     */
    @Override public void onAdLoaded(AdBase source) {
        ArrayList adList = new ArrayList();
        adList.add(source);
        onAdsLoaded(adList);
    }

    public final int maxLoadCount;

    /**
     * Returns the main looper rather than a background one.
     */
    @Override public Looper getLooper() {
        return Looper.getMainLooper();
    }
}
