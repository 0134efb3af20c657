/*
 * Holds the tracking state for one ad: a state message copied from the request data, an optional
 * exposure tracker and a weak reference to the ad view. A Handler owned by the record handles two
 * message codes. 1001 marks the record destroyed and reports it as a timeout. 1002 checks whether
 * the ad view can be seen and, while a check fails, schedules itself again every 500 ms.
 * reportAndRelease gathers timings, exposure totals and view flags into one parameter map, logs it
 * as AD_STATES_EVENT and clears the handler's pending messages.
 */
package ad.material;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;

import ad.request.freq.AdLog;
import ad.state.message.AdLastStatesMessage;
import ad.state.message.AdRequestStateMessage;
import ad.state.message.AdStatesMessage;
import ads.visibility.ExposureTracker;
import ads.vast.LiveDataObserverUtils;
import app.usage.tracker.AppLifecycleMonitor;
import app.usage.tracker.EventLogger;
import app.util.text.StringUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class AdMaterialRecord {
    public static long globalTimestamp;
    /**
     * Shared by all records and created lazily by the constructor when still null.
     */
    public static ConcurrentHashMap<String, AdLastStatesMessage> recordCache;

    public AdStatesMessage statesMessage;
    public ExposureTracker exposureTracker;
    /**
     * Held weakly so the record does not keep the ad view alive; the 1002 check ends quietly once
     * the view is collected.
     */
    public WeakReference<View> adViewRef;
    public AdRequestStateMessage materialData;
    public int adUnit;
    public boolean unused = false;
    /**
     * Set by the 1001 timeout so a repeated message reports only once; it also stops the 1002
     * check loop.
     */
    public boolean destroyed = false;
    public boolean checkPending = false;
    /**
     * Counts failed visibility checks. The loop stops once this exceeds 10, so at most 11 failures
     * are recorded (counts 0 through 10).
     */
    public int nativeCheckCount = 0;
    /**
     * Failure codes gathered by the check loop and reported as ad_view_check_result_list; it stays
     * empty if the first check passes.
     */
    public String nativeCheckResults = "";
    public Handler timeoutHandler;
    /**
     * Reported as-is in the last_ad_* parameters; this class only reads these three times and
     * never sets them.
     */
    public long lastRequestTime = 0;
    public long lastImpTime = 0;
    public long lastClickTime = 0;

    /**
     * Returns the first element, or 0 for a null or empty list, so the timing differences and
     * parameters need no null checks; e.g. [1500, 1700] gives 1500.
     */
    public final Long firstOrZero(ArrayList<Long> values) {
        if ((values != null) && (values.size() > 0)) {
            return values.get(0);
        }
        return 0L;
    }

    /**
     * Log label of the form type(hash), or null when there is no state message.
     */
    public final String describe() {
        return statesMessage != null ? statesMessage.requestAdType + "(" + statesMessage.hashCode() + ")" : null;
    }

    /**
     * Requires a non-null statesMessage; reportAndRelease checks this before calling it. A null ad
     * type gives false.
     */
    public final boolean isInterstitial() {
        return (statesMessage.requestAdType != null) && (statesMessage.requestAdType.contains("_interstitial"));
    }

    public AdMaterialRecord(int adUnit, AdRequestStateMessage materialData) {
        this.adUnit = adUnit;
        this.materialData = materialData;
        // Without request data there is no state message, so reportAndRelease later returns at
        // once and AdGeometryUpdater writes nothing.
        if (materialData == null) {
            this.statesMessage = null;
        } else {
            // Only the request-side fields are copied; impression, click and view fields keep
            // their defaults here.
            AdStatesMessage message = new AdStatesMessage();
            message.platform = materialData.platform;
            message.placementId = materialData.placementId;
            message.requestId = materialData.requestId;
            message.requestAdTime = materialData.requestAdTime;
            message.tu = materialData.tu;
            message.requestAdType = materialData.requestAdType;
            message.filledAdTime = materialData.filledAdTime;
            this.statesMessage = message;
        }

        AdLog.logDebug("ADS.MetisMaterialRecord", "MetisMaterialRecord create ===: " + describe());

        // The no-argument Handler binds to the Looper of the constructing thread, so the record
        // must be created on a thread that has one, and both message codes are handled there.
        timeoutHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Timeout path: reports with timeout set to true, and the destroyed flag prevents
                // a second report.
                if (msg.what == 1001) {
                    AdLog.logDebug("ADS.MetisMaterialRecord","mTimeoutHandler handleMessage tu : " + AdMaterialRecord.this.adUnit + ", mHasDestory: " + destroyed);
                    if (!destroyed) {
                        destroyed = true;
                        reportAndRelease(AdMaterialRecord.this, true);
                    }
                } else if (msg.what == 1002) {
                    // After more than 10 failures, or once destroyed, pending checks are dropped
                    // and no result is recorded.
                    if (nativeCheckCount > 10 || destroyed) {
                        timeoutHandler.removeMessages(1002);
                    } else {
                        // A view that is unset or already collected ends the loop without
                        // rescheduling or recording anything.
                        if (adViewRef == null)
                            return;

                        View adView = adViewRef.get();
                        if (adView == null)
                            return;

                        // A view that is not a ViewGroup is judged through its parent.
                        ViewGroup target = (ViewGroup) (adView instanceof ViewGroup ? adView : adView.getParent());
                        if (target == null)
                            return;

                        // 0 means the view passed. The tests run in order and only the first one
                        // that fails sets a code.
                        int resultCode = 0;

                        try {
                            Context context = target.getContext();
                            PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);

                            // isScreenOn is found by reflection. If PowerManager or the method is
                            // unavailable, the flag stays false and the result is code 4.
                            Method isScreenOn = null;
                            Boolean isScreenOnMethod = false;

                            if (pm != null) {
                                isScreenOn = pm.getClass().getMethod("isScreenOn");
                            }

                            if (isScreenOn != null) {
                                isScreenOnMethod = (Boolean)isScreenOn.invoke(pm);
                            }

                            if (!isScreenOnMethod) {
                                resultCode = 4;
                            } else  if (!target.isShown()) {
                                resultCode = 1;
                            } else if (!((target.getWidth() >= 50) && (target.getHeight() >= 50))) {
                                resultCode = 6;
                            } else if (target.getVisibility() != 0) {
                                resultCode = 2;
                            } else if (target.getParent() == null) {
                                resultCode = 5;
                            } else if (!target.hasWindowFocus()) {
                                resultCode = 7;
                            } else {
                                // at least 20% of the view must be visible on screen
                                Rect visibleRect = new Rect();
                                boolean enoughVisible = false;
                                if (target.getGlobalVisibleRect(visibleRect)) {
                                    // Areas are computed as long so the products cannot overflow
                                    // int. For a 1000x400 target with 1000x100 visible, 100000*100
                                    // = 10000000 is at least 400000*20 = 8000000, so it passes;
                                    // with 1000x70 visible, 7000000 falls short and the result is
                                    // code 3.
                                    long visibleArea = (long) visibleRect.height() * visibleRect.width();
                                    long totalArea = (long) target.getHeight() * target.getWidth();
                                    // A zero-size target never counts as visible enough.
                                    enoughVisible = totalArea > 0L && visibleArea * 100L >= totalArea * 20;
                                }
                                if (!enoughVisible) {
                                    resultCode = 3;
                                }
                            }
                        } catch (Throwable e) {
                            // Any exception, including one from the reflective call, records -1
                            // and counts as a failure.
                            resultCode = -1;
                        }

                        String lastNativeCheckResultList =  nativeCheckResults;
                        // Only failures reschedule and are recorded, so a passing check ends the
                        // loop.
                        if (resultCode != 0) {
                            timeoutHandler.sendEmptyMessageDelayed(1002, 500);

                            nativeCheckResults = StringUtils.concatIntString(lastNativeCheckResultList, resultCode, ",");
                            ++nativeCheckCount;
                        }
                        AdLog.logDebug("ADS.MetisMaterialRecord", "mTimeoutHandler handleMessage tu : " + AdMaterialRecord.this.adUnit + ", hashcode : " + describe() + ", checkFlag: " + resultCode + ", mCheckNativeViewResult : " + nativeCheckResults);
                    }
                }
            }
        };

        if (recordCache == null) {
            recordCache = new ConcurrentHashMap<>();
        }
    }

    /**
     * Stores the view weakly for the check loop; a 1002 message handled before this call ends the
     * loop without checking anything.
     */
    public void setAdView(View adView) {
        AdLog.logDebug("ADS.MetisMaterialRecord", "setAdView adView ===: " + describe());
        adViewRef = new WeakReference<>(adView);
    }

    /**
     * Builds and logs the final state event for a record, and timeout chooses the recorded reason.
     * Each call sends one event; only the 1001 path uses destroyed to prevent a second call.
     */
    public static void reportAndRelease(AdMaterialRecord record, boolean timeout) {
        // Records without a state message report nothing and return before their handler messages
        // are cleared.
        if (record.statesMessage == null) {
            return;
        }

        AdLog.logDebug("ADS.MetisMaterialRecord", "onDestory record start >>>>>> tu: " + record.adUnit + ", isTimeout: " + timeout);

        // Debug-only stage durations; with requestAdTime 1000 and filledAdTime 1800 the first log
        // shows 800. A stage that was never reached shows a negative or raw value.
        AdLog.logDebug("ADS.MetisMaterialRecord", "request --> filled times : " + (record.statesMessage.filledAdTime - record.statesMessage.requestAdTime));
        AdLog.logDebug("ADS.MetisMaterialRecord", "filled --> imp times : " + (record.statesMessage.impAdTime - record.statesMessage.filledAdTime));
        AdLog.logDebug("ADS.MetisMaterialRecord", "imp --> click times : " + (record.firstOrZero(record.statesMessage.clickAdTimeList) - record.statesMessage.impAdTime));

        // First SDK-reported exposure time, or 0 if none; it is reused for both SDK differences.
        Long sdkImpTime =  record.firstOrZero(record.statesMessage.sdkAdExposeTime);
        AdLog.logDebug("ADS.MetisMaterialRecord", "sdk filled --> imp times : " + (sdkImpTime - record.statesMessage.filledAdTime));
        AdLog.logDebug("ADS.MetisMaterialRecord", "sdk imp --> click times : " + (record.firstOrZero(record.statesMessage.sdkAdClickTimeList)  - sdkImpTime));

        ExposureTracker tracker = record.exposureTracker;
        if (tracker != null) {
            // Largest recorded viewable percentage, or -1 when none was recorded; e.g. a history
            // of {100, 60} gives 100.
            record.statesMessage.impAdMaxViewableAreaPercent = ((tracker.percentHistory == null) || (tracker.percentHistory.size() <= 0)) ? -1 : Collections.max(tracker.percentHistory);
            // The tracker totals overwrite the state message's values; for interstitials the total
            // time may be replaced again just below.
            record.statesMessage.impAdTotalTime = record.exposureTracker.visibleTime;
            record.statesMessage.impAdFullObstructedTotalTime = record.exposureTracker.obstructedTime;

            AdLog.logDebug("ADS.MetisMaterialRecord", "impAdAreaPercent : " + record.statesMessage.impAdAreaPercent);
            AdLog.logDebug("ADS.MetisMaterialRecord", "impAdMaxViewableAreaPercent : " + record.statesMessage.impAdMaxViewableAreaPercent);
            AdLog.logDebug("ADS.MetisMaterialRecord", "impAdTotalTime : " + record.statesMessage.impAdTotalTime);
            AdLog.logDebug("ADS.MetisMaterialRecord", "impAdFullObstructedTotalTime : " + record.statesMessage.impAdFullObstructedTotalTime);
        }

        // For interstitials, a duration stored under this impression time overrides the tracker's
        // visible time, and remove() takes it out so it is used only once.
        if ((record.isInterstitial()) && (AppLifecycleMonitor.thirdPartyDurations != null) && (AppLifecycleMonitor.thirdPartyDurations.containsKey(record.statesMessage.impAdTime))) {
            record.statesMessage.impAdTotalTime = AppLifecycleMonitor.thirdPartyDurations.remove(record.statesMessage.impAdTime).longValue();
            AdLog.logDebug("ADS.MetisMaterialRecord", "third sdk activity impAdTotalTime : " + record.statesMessage.impAdTotalTime);
        }

        if (!timeout) {
            record.statesMessage.recordReason = "destory";
        } else {
            record.statesMessage.recordReason = "timeout";
        }

        // Builds a flat parameter map with values added as-is; missing lists become 0 or null.
        if (record.statesMessage != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("ad_uuid", record.statesMessage.adHashCode);
            params.put("ad_tu", record.statesMessage.tu);
            params.put("ad_type", record.statesMessage.requestAdType);
            params.put("ad_platform", record.statesMessage.platform);
            params.put("ad_placement", record.statesMessage.placementId);
            params.put("ad_request_id", record.statesMessage.requestId);
            params.put("ad_request_time", record.statesMessage.requestAdTime);
            params.put("ad_filled_time", record.statesMessage.filledAdTime);
            params.put("ad_imp_time", record.statesMessage.impAdTime);
            params.put("ad_view_w", record.statesMessage.viewPixelW);
            params.put("ad_view_h", record.statesMessage.viewPixelH);
            params.put("ad_view_x", record.statesMessage.viewPixelX);
            params.put("ad_view_y", record.statesMessage.viewPixelY);
            params.put("ad_view_area_percent", record.statesMessage.impAdAreaPercent);

            params.put("ad_imp_total_time", record.statesMessage.impAdTotalTime);
            params.put("ad_imp_full_obstructed_total_time", record.statesMessage.impAdFullObstructedTotalTime);
            params.put("ad_max_viewable_area_percent", record.statesMessage.impAdMaxViewableAreaPercent);

            params.put("last_ad_request_time", record.lastRequestTime);
            params.put("last_ad_imp_time", record.lastImpTime);
            params.put("last_ad_click_time", record.lastClickTime);

            params.put("ad_click_num", record.statesMessage.clickAdNum);
            params.put("ad_click_time", record.firstOrZero(record.statesMessage.clickAdTimeList));

            params.put("ad_sdk_imp_time", record.firstOrZero(record.statesMessage.sdkAdExposeTime));
            // Number of SDK exposures, or 0 when the list is null.
            params.put("ad_sdk_imp_num", (record.statesMessage.sdkAdExposeTime == null) ? 0 : record.statesMessage.sdkAdExposeTime.size());
            // The list is rendered without brackets or spaces, e.g. [1500, 1700] becomes
            // 1500,1700; a null list stays null.
            params.put("ad_sdk_imp_list", (record.statesMessage.sdkAdExposeTime == null ) ? null :  record.statesMessage.sdkAdExposeTime.toString().replace("[", "").replace("]", "").replace(" ", ""));

            params.put("ad_sdk_click_time", record.firstOrZero(record.statesMessage.sdkAdClickTimeList));

            params.put("is_ad_view_shown", record.statesMessage.isAdViewShown);
            params.put("is_app_forground", record.statesMessage.isAppForeground);
            params.put("is_locked", record.statesMessage.isLocked);
            params.put("is_screen_on", record.statesMessage.isScreenOn);
            params.put("is_usb_connected", record.statesMessage.isUsbConnected);
            params.put("ad_view_check_result_list", record.nativeCheckResults);
            params.put("process_name", LiveDataObserverUtils.getProcessName(AppLifecycleMonitor.application));
            params.put("ad_record_reason", record.statesMessage.recordReason);

            AdLog.logDebug("ADS.MetisMaterialRecord", "last request: " + record.lastRequestTime + ", last imp : " + record.lastImpTime + ", last click : " + record.lastClickTime);

            AdLog.logDebug("ADS.MetisMaterialRecord", "stateMessage: " + record.statesMessage.toString());

            // Called before the static eventLogger is read. With a null logger the event is
            // dropped, but the handler is still cleared.
            AppLifecycleMonitor.getInstance();
            EventLogger eventLogger = AppLifecycleMonitor.eventLogger;
            if (eventLogger != null) {
                eventLogger.logEvent("usage_pgd_metis", "AD_STATES_EVENT", params);
            }
            (record.timeoutHandler).removeCallbacksAndMessages(null);
        }

        AdLog.logDebug("ADS.MetisMaterialRecord", "onDestory record end <<<<<<<<");
    }
}
