/*
 * Keeps fetch statistics per unit in one shared instance. Each onFetched stamps the current
 * wall-clock time and bumps the count, both keyed by the unit id.
 */
package ad.armada.wrapper;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Notes each time ArmadaManager hands out a cached ad of a unit (getVideoPlayer and the other
 * fetch calls): the time of the last fetch and the number of fetches per unit id.
 */
public final class FetchRecorder {

    public static final FetchRecorder instance = new FetchRecorder();

    public final ConcurrentHashMap<Integer, Long> lastFetchTimes = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer, Integer> fetchCounts = new ConcurrentHashMap<>();

    public void onFetched(Context context, int unitId) {
        lastFetchTimes.put(unitId, System.currentTimeMillis());
        // A unit's first fetch stores 1, and each later fetch adds one, so the third stores 3.
        Integer count = fetchCounts.get(unitId);
        fetchCounts.put(unitId, count == null ? 1 : count + 1);
    }
}
