/*
 * Holds one loaded network ad with its request metadata and runs its lifecycle until destroy.
 * Validity combines the destroyed flag, the exposed flag and the ad's age since loadTime measured
 * against timeout. The impression record is created lazily by reportAdCreated, then saved and
 * handed to ImpressionTracker by registerObserver. Clicks and shows update it in place, and
 * unregisterObserver reports it and drops it. destroy runs once: it ends tracking and the record,
 * clears both listener lists and releases the network ad.
 */
package ad.view;

import android.view.View;

import com.gardavio.android.armada.api.MtrRqTp;
import com.gardavio.android.armada.api.MtrVElm;
import com.gardavio.android.armada.sdk.impression.ImpressionTracker;
import com.gardavio.android.armada.sdk.impression.RecordStore;
import com.gardavio.android.armada.utility.SSPInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.api.AdLoadListener;
import ad.api.AdLoadStrategy;
import ad.api.AdShowListener;
import ad.armada.wrapper.RequestState;
import ad.mediation.AdBase;
import ad.state.message.AdRequestStateMessage;
import app.armada.storage.ExposureTracker;
import app.armada.storage.TimeProvider;
import app.metrics.AnalyticsReporter;
import app.metrics.ImpressionStats;

/**
 * Base of every loaded ad of a unit (AdLoader2, BannerAd, InterstitialAd2, NativeBannerAd, StripAdController): the
 * network ad (adLoader) with its unit (adConfig), how long it stays usable (timeout, from loadTime), the request
 * data the loader fills in, its load/show listeners, and, once shown, its impression record (impressionObserver,
 * saved by RecordStore and followed through page events by ImpressionTracker) and its exposure tracking.
 */
public abstract class ImpressionAdBase {
    public final RequestState adConfig;
    public final AdBase adLoader;
    public final long timeout;
    public final int slotType;
    public int slotId;

    public long loadTime;
    public long lastRequestTime;
    public long delay;
    public MtrRqTp requestType;
    public AdRequestStateMessage requestTracer;
    public AdLoadStrategy adType;
    public String placementId;
    public String placementKey;
    public String adId;
    public String sspCode;
    public String tag;
    public Map<String, Object> extraParams;
    public String adCacheKey;

    // Where the ad came from when a unit's loaders were polled (SlotController)
    public int searchId;
    public int searchIndex;
    public String extraValue;
    public boolean isNative;
    public int sourceId;
    public int sspId;

    public ImpressionObserver impressionObserver;
    public ExposureTracker exposureRecorder;

    private final List<AdLoadListener> loadListeners = new ArrayList<>();
    private final List<AdShowListener> showListeners = new ArrayList<>();
    private boolean destroyed;
    private boolean exposed;
    private long showRequestTime;

    public ImpressionAdBase(RequestState adConfig, AdBase adLoader, long timeout, int slotType) {
        this.adConfig = adConfig;
        this.adLoader = adLoader;
        this.timeout = timeout;
        this.slotType = slotType;
        this.slotId = slotType;
        // isExpired measures age from construction; loadTime is public, so resetting it restarts
        // the clock.
        this.loadTime = TimeProvider.now();
    }

    /** The unit (host key) the ad was loaded for. */
    public int getState() {
        return adConfig.id;
    }

    public int getSlotId() {
        return slotId;
    }

    public int getSourceType() {
        // Returns 0 while no AdLoadStrategy is set, for example before attach copies one over from
        // the wrapped ad.
        return adType != null ? adType.getSourceType() : 0;
    }

    public String getCacheKey() {
        return adCacheKey;
    }

    public String getPlacementKey() {
        return placementKey;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setRequestType(MtrRqTp requestType) {
        this.requestType = requestType;
    }

    public void setRequestTracer(AdRequestStateMessage requestTracer) {
        this.requestTracer = requestTracer;
    }

    /** Expired when it has been kept longer than its timeout (0 keeps it). */
    public boolean isExpired() {
        // A zero or negative timeout never expires. With timeout 30000 and loadTime 1000, now
        // 31000 gives exactly 30000, which is not above the timeout, so the ad is still fresh; now
        // 31001 is expired.
        return timeout > 0L && TimeProvider.now() - loadTime > timeout;
    }

    /** Usable: not destroyed, not shown yet and not expired. */
    public boolean isValid() {
        // exposed becomes true only in recordExpose(false), and destroyed only in destroy, so a
        // shown or destroyed ad never becomes valid again; only expiry depends on the clock.
        return !destroyed && !exposed && !isExpired();
    }

    public void addLoadListener(AdLoadListener listener) {
        // A null listener is ignored, but the same listener added twice is kept twice and called
        // twice.
        if (listener != null) {
            loadListeners.add(listener);
        }
    }

    public void addShowListener(AdShowListener listener) {
        if (listener != null) {
            showListeners.add(listener);
        }
    }

    public void onShowRequested() {
        showRequestTime = TimeProvider.now();
    }

    /** The ad was put on screen (clicked: a click on it); it leaves the cache and the show listeners hear of it. */
    public void recordExpose(boolean clicked) {
        ImpressionObserver observer = impressionObserver;
        // A click only updates the record: firstSeen counts clicks, clickTime is stamped and the
        // row is saved in the background. A click neither marks the ad exposed nor tells the show
        // listeners, and without a record it changes nothing.
        if (clicked) {
            if (observer != null) {
                observer.observerState.firstSeen++;
                observer.observerState.clickTime = TimeProvider.now();
                RecordStore.getInstance().saveRecordAsync(observer.observerState);
            }
            return;
        }
        exposed = true;
        // Iterates over a copy, so a listener that adds a listener or destroys the ad inside
        // onShown does not cause ConcurrentModificationException; listeners added meanwhile are
        // not called this round.
        for (AdShowListener listener : new ArrayList<>(showListeners)) {
            listener.onShown();
        }
    }

    /** Put on screen by its holder: the same as recordExpose(false) (the wrappers forward it to the ad they wrap). */
    public void release() {
        recordExpose(false);
    }

    /**
     * A wrapper made when the ad is taken from the cache (AdShowProxy, WrappedAd, BannerAdAdapter,
     * InterstitialAdAdapter) takes over the request data of the ad it wraps that its constructor does not copy.
     */
    public void attach(ImpressionAdBase source) {
        // Only references are copied, so the wrapper and its source share one extraParams map and
        // one tracer; all other fields keep whatever the wrapper's constructor set.
        adType = source.adType;
        requestTracer = source.requestTracer;
        placementKey = source.placementKey;
        extraParams = source.extraParams;
        adCacheKey = source.adCacheKey;
    }

    /** The ad's views are in place: start its impression record. */
    public void reportAdCreated() {
        // Only the first call builds a record; later calls keep it, so its counters are not reset.
        if (impressionObserver == null) {
            ImpressionStats stats = new ImpressionStats();
            // Values are copied once from the current fields: an adType set after this call leaves
            // the record with source type 0 and a null extra.
            stats.stateTwo = adConfig.id;
            stats.stateThree = getSourceType();
            stats.createdAt = TimeProvider.now();
            stats.description = placementId;
            stats.extra = adType != null ? adType.getTypeName() : null;
            impressionObserver = new ImpressionObserver(stats);
        }
    }

    /** The ad's views are filled in (WKBaseMaterialViewCompat): its impression record starts. */
    public void prepare() {
        reportAdCreated();
    }

    /** The ad is showing: the record counts the show and the load listeners hear of it. */
    public void reportAdLoaded() {
        ImpressionObserver observer = impressionObserver;
        if (observer != null) {
            // stateFour counts shows and lastTime stamps the latest one; without a record, only
            // the listeners are told.
            observer.observerState.stateFour++;
            observer.observerState.lastTime = TimeProvider.now();
        }
        for (AdLoadListener listener : new ArrayList<>(loadListeners)) {
            listener.onReady();
        }
    }

    /** Saves the impression record and follows the ad's page through ImpressionTracker (shouldReport). */
    public void registerObserver() {
        // Ensures the record exists before its stats are saved, so calling this without
        // reportAdCreated does not dereference a null observer.
        reportAdCreated();
        RecordStore.getInstance().saveRecordAsync(impressionObserver.observerState);
        ImpressionTracker.getInstance().track(this);
    }

    /** Ends the impression record: reports it and drops the saved row. */
    public void unregisterObserver() {
        ImpressionObserver observer = impressionObserver;
        if (observer == null) {
            return;
        }
        // The field is cleared before reporting, so a second call, such as destroy after onClose,
        // returns at the null check and the record is reported only once.
        impressionObserver = null;
        AnalyticsReporter.sendReport(observer.observerState, true);
        if (observer.observerState.stateOne != -1) {
            RecordStore.getInstance().new DeleteTask().execute(observer.observerState);
        }
    }

    /** Follows how much of the ad's view is visible. */
    public void startTracking(View view) {
        // One tracker per ad; later calls only move it to the new view.
        if (exposureRecorder == null) {
            exposureRecorder = new ExposureTracker(this);
        }
        exposureRecorder.setAdView(view);
    }

    /** Asked on each page event while the ad is followed; true when the ad's page is gone. */
    public boolean shouldReport(ImpressionTracker.TrackerState state) {
        // The base class never reports its page as gone, so its tracking ends through onClose;
        // subclasses override this to end tracking on a page event.
        return false;
    }

    /** The ad's page closed. */
    public void onClose() {
        ImpressionTracker.getInstance().untrack(this);
        unregisterObserver();
    }

    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        onClose();
        loadListeners.clear();
        showListeners.clear();
        adLoader.getLooper(); // releases the network ad
    }

    public int getLayoutType() {
        return 0;
    }

    /** The clickable elements the unit allows for this ad (all of them when allowAll). */
    public void onMaterialsLoaded(List<? extends MtrVElm> elements, boolean allowAll) {
    }

    /** The SSP statistics record of this ad for a stat type (SSPInfo.SSP_STAT_TYPE_ED exposure, _CLICK click). */
    public SSPInfo buildSspInfo(int statType) {
        // A null cache key becomes an empty string, while placementId and tag are passed as they
        // are, possibly null.
        return new SSPInfo(statType, adConfig.id, getSourceType(), adCacheKey != null ? adCacheKey : "", placementId, tag, null);
    }

    /** Key that tells two ads with the same content apart from others (used to drop repeats). */
    public String getExtraKey() {
        // Without an adId, every ad gets the same empty key.
        return adId != null ? adId : "";
    }
}
