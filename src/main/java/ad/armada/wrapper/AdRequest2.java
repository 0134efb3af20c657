/*
 * Tracks one load attempt for a slot: its start time, whether it is still the active attempt, the
 * caller's LoadCallback and a map of report values sent once to ArmadaManager.eventTracker. A
 * request ends through reportResult on success or complete on failure. Both fill the report, post
 * the matching callback on the main thread and call flushReport, after which putReport ignores
 * further writes. dispatchTask notifies the slot's observers only while this request is still the
 * slot's active policy.
 */
package ad.armada.wrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gardavio.android.armada.api.MtrErCd;
import com.gardavio.android.armada.api.MtrRqTp;
import com.gardavio.android.armada.sdk.ArmadaManager;
import com.gardavio.android.armada.sdk.SlotController;

import ad.api.AdEventTracker;
import ad.api.LoadCallback;
import ad.api.TimeoutLoadCallback;
import app.armada.storage.DeviceInfo;
import app.armada.storage.PolicyLogger;
import app.armada.storage.TimeProvider;
import app.di.Strings;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * Per-slot load request. Owns timeout tracking, state reporting and
 * callback dispatch.
 */
public final class AdRequest2 {

    public int slotId;

    public long timeout;

    /**
     * Starts true. cancel and complete set it false, and dispatchTask and LoadHandler treat false
     * as a finished request.
     */
    public boolean active = true;

    /**
     * Set by startTimer. reportResult and complete subtract it from the current time to get the
     * elapsed milliseconds.
     */
    public long startTime;

    public LoadCallback callback;

    public boolean loading;

    public HashMap<String, Object> params = new HashMap();

    /**
     * ConcurrentHashMap rejects null keys and values, so every value passed to putReport,
     * including errorMsg, must be non-null.
     */
    public final ConcurrentHashMap<String, Object> reportData = new ConcurrentHashMap();

    /**
     * Becomes true inside flushReport. From then on putReport drops writes and flushReport returns
     * at once, so each request sends at most one report.
     */
    public boolean reported;

    public boolean handled;

    public int loadCount;

    public int retryCount;

    public int showCount;

    public MtrRqTp requestType = MtrRqTp.RT;

    public boolean prefetch;

    public long prefetchTime;

    /**
     * Bound to the main looper, so callbacks and observer dispatch run on the main thread
     * whichever thread ends the request.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final Runnable dispatchTask = new Runnable() {
        @Override
        public final void run() {
            SlotController findUnit = ArmadaManager.Companion.getINSTANCE().findUnit(slotId);
            if (findUnit != null) {
                Strings.get("");
                // The check happens when the task runs, so a request that has since been replaced
                // or has ended notifies no observer.
                AdRequest2 policy = findUnit.getPolicy();
                // Notify the slot's observers only while this request is still the slot's active one
                if (AdRequest2.this == policy && policy != null && policy.active && !findUnit.observers.isEmpty()) {
                    for (LoadObserver observer : findUnit.observers) {
                        observer.handler.post(new ObserverNotifyTask(observer));
                    }
                }
            }
        }
    };

    /**
     * Seeds the report with the slot id and the slot's last active time before anything can flush
     * it.
     */
    public AdRequest2(int ui) {
        putReport(Strings.get(""), ui);
        String s = Strings.get("");
        putReport(s, ArmadaManager.Companion.getINSTANCE().getLastActiveTime(ui));
        this.slotId = ui;
    }

    /**
     * Logs only when debug logging is on and wait is positive. A zero or negative wait still
     * overwrites timeout and restarts the clock.
     */
    public final void startTimer(long wait) {
        timeout = wait;
        startTime = TimeProvider.now();
        if ((ArmadaManager.debugLogging) && (wait > 0L)) {
            PolicyLogger.INSTANCE.warnWithRecord(new RequestState(slotId), Strings.get("") + wait + Strings.get(""));
        }
    }

    public final void putReport(String key, Object val) {
        Strings.get("");
        Strings.get("");
        if (!reported) {
            reportData.put(key, val);
        }
    }

    /**
     * The outcome fields and elapsed time are written first. cancel then posts onSuccess and marks
     * the request inactive, and flushReport sends everything; flushing before the writes would
     * freeze the report without these values.
     */
    public final void reportResult(boolean success, boolean cached, int sdkTime, int webTime, int errorCode, String errorMsg) {
        Strings.get("");
        if (ArmadaManager.debugLogging) {
            PolicyLogger.INSTANCE.warnWithRecord(new RequestState(slotId), Strings.get(""));
        }
        putReport(Strings.get(""), success);
        putReport(Strings.get(""), cached);
        long millis = System.currentTimeMillis() - startTime;
        putReport(Strings.get(""), millis);
        putReport(Strings.get(""), sdkTime);
        putReport(Strings.get(""), webTime);
        putReport(Strings.get(""), errorCode);
        putReport(Strings.get(""), errorMsg);
        cancel();
        flushReport();
    }

    /**
     * Failure path. It logs an event with the slot's registered error code, using N when none is
     * recorded, and adds the error count only for CFG. It then marks the request inactive, records
     * the elapsed time, posts FailCallbackTask and flushes the report.
     */
    public final void complete() {
        HashMap<String, Object> detail = new HashMap();
        detail.put(Strings.get(""), slotId);
        MtrErCd cd = ErrorCodeRegistry.errorCodes.get(slotId);
        int val = (cd == null ? MtrErCd.N : cd).getErrorCode();
        detail.put(Strings.get(""), val);
        if (val == MtrErCd.CFG.getErrorCode()) {
            String str = Strings.get("");
            detail.put(str, ErrorCodeRegistry.getErrorCount(slotId));
        }
        if (ArmadaManager.eventTracker != null) {
            AdEventTracker eventTracker = ArmadaManager.eventTracker;
            eventTracker.logAdFailure(Strings.get(""), detail);
        }
        active = false;
        if (ArmadaManager.debugLogging) {
            PolicyLogger.INSTANCE.errorWithRecord(new RequestState(slotId), Strings.get(""));
        }
        long millis = System.currentTimeMillis() - startTime;
        putReport(Strings.get(""), millis);
        mainHandler.post(new FailCallbackTask(this));
        loading = false;
        flushReport();
    }

    public final void onRetry() {
        retryCount = retryCount + 1;
    }

    /**
     * Marks the request inactive. On the main thread it invokes onSuccess once, drops the callback
     * and removes any queued dispatchTask, and it also logs an event carrying the slot id.
     */
    public final void cancel() {
        active = false;
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
                callback = null;
                mainHandler.removeCallbacks(dispatchTask);
            }
        });
        loading = true;
        HashMap detail = MapsKt.hashMapOf(TuplesKt.to(Strings.get(""), Integer.valueOf(slotId)));
        if (ArmadaManager.eventTracker != null) {
            AdEventTracker eventTracker = ArmadaManager.eventTracker;
            eventTracker.logAdFailure(Strings.get(""), detail);
        }
    }

    /**
     * Only a TimeoutLoadCallback reacts; any other callback, or null, is left untouched. The
     * callback is read when the posted task runs, not when notifyReady is called.
     */
    public final void notifyReady() {
        if (ArmadaManager.debugLogging) {
            PolicyLogger.INSTANCE.errorWithRecord(new RequestState(slotId), Strings.get(""));
        }
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                LoadCallback current = callback;
                if (current instanceof TimeoutLoadCallback) {
                    TimeoutLoadCallback intercept = (TimeoutLoadCallback) current;
                    intercept.onTimeout();
                }
            }
        });
    }

    /**
     * The callback is cleared later on the main thread, but the report is flushed right away on
     * the calling thread.
     */
    public final void clearCallback() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                callback = null;
            }
        });
        flushReport();
    }

    /**
     * Adds the counters and, when an app context exists, the screen and keyguard state. It then
     * sends a copy of the report, as a plain event if the slot counts as expired and as a failure
     * otherwise.
     */
    public final void flushReport() {
        AdEventTracker eventTracker;

        if (reported) {
            return;
        }
        putReport(Strings.get(""), loadCount);
        putReport(Strings.get(""), retryCount);
        putReport(Strings.get(""), showCount);
        putReport(Strings.get(""), loading);
        Context appContext = ArmadaManager.appContext;
        if (appContext != null) {
            putReport(Strings.get(""), DeviceInfo.INSTANCE.isScreenOn2(appContext));
            putReport(Strings.get(""), DeviceInfo.INSTANCE.isKeyguardLocked(appContext));
        }
        reported = true;
        if (ArmadaManager.Companion.getINSTANCE().isExpired(slotId)) {
            if (ArmadaManager.eventTracker != null) {
                eventTracker = ArmadaManager.eventTracker;
                String eventName = Strings.get("");
                HashMap map = new HashMap(reportData);
                eventTracker.logAdEvent(eventName, map);
            }
        } else {
            if (ArmadaManager.eventTracker != null) {
                eventTracker = ArmadaManager.eventTracker;
                String str2 = Strings.get("");
                HashMap map = new HashMap(reportData);
                eventTracker.logAdFailure(str2, map);
            }
        }

    }
}
