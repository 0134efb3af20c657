/*
 * Runs one ad request and the work that follows it. requestAd gives the request a fresh UUID as
 * adId, stores an error-report record under that id in AdErrorReporter, arms the requester's
 * timeout and submits the fetch to a shared executor. The requester calls back into handleError on
 * failure or applyResponse on success, and applyResponse keeps only ads of the requested format,
 * stamped with adId. Subclasses set ad, after which the tracking and click methods fire the ad
 * listener's URL lists through RetryingRequestSender. adId, set by requestAd, is the key that
 * handleError and cancel use to find the report record.
 */
package ads.vast;

import android.content.Context;
import android.text.TextUtils;

import app.util2.AppUtils;
import ads.core.AdsManager;
import com.android.cms.ads.exception.AdError;
import com.android.cms.ads.exception.AdException;
import com.android.cms.ads.model.AdFormat;
import com.android.cms.ads.service.ConfigService;
import com.belvivia.ads.format.AdRequest2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public abstract class AdBase {
    /**
     * Set to a new UUID by each requestAd call; it keys the reporter's maps and is copied into
     * each ad's token.
     */
    public String adId;
    public String slotId;
    public String extra;
    /**
     * The ad being shown, set by subclasses; the tracking methods skip their work while it is
     * null.
     */
    public AdConfig2 ad;
    /**
     * Format asked for in requestAd; applyResponse drops every ad whose model differs from it when
     * compared with !=.
     */
    public AdFormat adModel;
    public AdResponse2 response;
    public Context context;

    public AdBase(Context context) {
        this.context = context;
    }

    /**
     * Only error codes above 10 are sent, and only while a report record still exists for adId; a
     * null error or a lower code does nothing. The stored record is reused: several fields are
     * cleared, sessionId is set to adId and the type to the error event before sending. Any
     * exception is swallowed.
     */
    public void handleError(AdError error) {
        if (error != null) {
            int code = error.getErrorCode();
            if (code > 10) {
                AdErrorReporter adErrorReporter = AdErrorReporter.instance;
                String requestId = adId;
                try {
                    AdRequest2 report = adErrorReporter.reportsByRequest.get(requestId);
                    if (report != null) {
                        report.deviceId = null;
                        report.sessionId = requestId;
                        report.requestId = null;
                        report.token = null;
                        report.mediaType = null;
                        report.trackers = null;
                        report.network = null;
                        report.type = AdRequest2.SspEventType.SSPTYPE_ERROR.getCode();
                        adErrorReporter.sendReport(report, code);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Forwards the error code, the last lifecycle step and the detail text for the current ad; a
     * null error is ignored.
     */
    public void reportError(AdError error, int lastStep, String detail) {
        if (error != null) {
            int code = error.getErrorCode();
            AdErrorReporter.instance.reportErrorMessage(ad, code, lastStep, detail);
        }
    }

    public void requestAd(AdFormat adModel) {
        System.currentTimeMillis();
        this.adModel = adModel;
        ads.vast.AdRequest2 requester = new ads.vast.AdRequest2(context);
        // Failures go to handleError and parsed responses to applyResponse, so subclass overrides
        // of those two methods receive them.
        requester.listener = new AdLoadCallback(this) {
            public void onAdError(AdError error) {
                handleError(error);
            }

            public void onModelReceived(AdResponse2 response) {
                applyResponse(response);
            }
        };
        // A new id on every call; a later call replaces the key that handleError and cancel look
        // up.
        String requestId = UUID.randomUUID().toString();
        adId = requestId;
        String appId2 = AdsManager.appId;
        String slotId2 = slotId;
        String extra2 = extra;
        requester.tracker = new RequestTracker(ads.vast.AdRequest2.class.getSimpleName());
        // arm the request timeout
        if (requester.timeoutMs > 0) {
            // Removing first leaves a single pending timeout runnable on the requester's handler.
            requester.handler.removeCallbacks(requester.timeoutRunnable);
            requester.handler.postDelayed(requester.timeoutRunnable, requester.timeoutMs);
        }
        ads.vast.AdRequest2.RequestRunnable task = requester.new RequestRunnable(appId2, slotId2, requestId, extra2);
        try {
            AdErrorReporter adErrorReporter = AdErrorReporter.instance;
            try {
                // Stale records are evicted before the new one is stored with its creation time;
                // failures here are ignored so the fetch is still submitted.
                adErrorReporter.evictStale();
                AdRequest2 report = new AdRequest2(AdsManager.appContext, AdsManager.appId, slotId2, requestId);
                adErrorReporter.reportsByRequest.put(requestId, report);
                adErrorReporter.timestamps.put(requestId, System.currentTimeMillis());
            } catch (Exception ignored) {
            }
            // If submit throws, for example the RejectedExecutionException an ExecutorService
            // raises when it cannot accept a task, the catch below reports
            // ERROR_NETWORK_REQUESTPOOL_FULL through the requester.
            requester.timeoutTask = ads.vast.AdRequest2.executor.submit(task);
        } catch (Exception e) {
            requester.reportError(new AdException(AdError.ERROR_NETWORK_REQUESTPOOL_FULL));
        }
        System.currentTimeMillis();
    }

    /**
     * True only when the response is flagged multi-ad and holds at least two ads; multiAd true
     * with a single ad gives false.
     */
    public boolean hasMultipleAds(AdResponse2 response) {
        return response.multiAd && response.ads.size() > 1;
    }

    /**
     * The response is stored before it is checked, so this.response is set even when an exception
     * is thrown. Filtering edits response.ads in place: from three ads where one matches adModel,
     * only that one is left. Exceptions go to the caller rather than to handleError.
     */
    public void applyResponse(AdResponse2 response) {
        this.response = response;
        if (response == null || response.ads == null || response.ads.size() == 0) {
            throw new AdException(AdError.ERROR_NO_USABLE_AD);
        }
        Iterator<AdConfig2> iteratorAd = this.response.ads.iterator();

        while (iteratorAd.hasNext()) {
            AdConfig2 next = iteratorAd.next();
            // Every ad gets the token, including those removed on the next line.
            next.token = adId;
            if (next.model != adModel) {
                iteratorAd.remove();
            }
        }
        // Reached when the response had ads but none of the requested format.
        if (this.response.ads.size() == 0) {
            throw new AdException(AdError.ERROR_PARSE_FORMAT_UNCONFORMITY);
        }
        ConfigService.startConfigService(context);
    }


    /**
     * Drops the report record for adId, so a later handleError finds nothing to send, then removes
     * the wrapperUrls entry for adId when a remaining key contains it. Any exception is swallowed.
     */
    public void cancel() {
        AdErrorReporter adErrorReporter = AdErrorReporter.instance;
        String requestId = adId;
        try {
            adErrorReporter.reportsByRequest.remove(requestId);
            Iterator<String> iter = adErrorReporter.reportsByRequest.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                if (key.contains(requestId)) {
                    adErrorReporter.wrapperUrls.remove(requestId);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Fires each URL in the ad listener's keywords list with no callback; does nothing when ad,
     * its listener or the list is null.
     */
    public void trackImpressions() {
        if (ad != null && ad.listener != null && ad.listener.keywords != null) {
            Iterator<String> iter = ad.listener.keywords.iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                RetryingRequestSender.sendWithCallback(key, null, null);
            }
        }
    }

    /**
     * Two entries: ecpm is the ad's ratio as text, and etime is the bidder's etime, or "-1" when
     * the ad has no bidder.
     */
    public Map<String, String> buildParams(AdConfig2 ac) {
        Map<String, String> params = new HashMap<String, String>(2);
        params.put("ecpm", String.valueOf(ac.ratio));
        params.put("etime", String.valueOf(ac.bidder != null ? ac.bidder.etime : -1));
        return params;
    }

    /**
     * Fires the categories URLs first and then tracking.clickUrls; each list is skipped on its own
     * when null.
     */
    public void trackProgress() {
        if (ad != null && ad.listener != null) {
            Iterator iter;
            if (ad.listener.categories != null) {
                iter = ad.listener.categories.iterator();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    RetryingRequestSender.sendWithCallback(key, null, null);
                }
            }
            if (ad.listener.tracking != null && ad.listener.tracking.clickUrls != null) {
                iter = ad.listener.tracking.clickUrls.iterator();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    RetryingRequestSender.sendWithCallback(key, null, null);
                }
            }
        }
    }


    /**
     * Both tracking lists are fired before the landing page is chosen, so the tracking requests go
     * out even when no link is opened.
     */
    public void handleClick(String landingUrl) {
        if (ad != null && ad.listener != null && ad.listener.tags != null) {
            Iterator iter = ad.listener.tags.iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                RetryingRequestSender.sendWithCallback(key, null, null);
            }
        }
        if (ad != null && ad.listener != null && ad.listener.tracking != null && ad.listener.tracking.clickTrackingUrls != null) {
            Iterator iter = ad.listener.tracking.clickTrackingUrls.iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                RetryingRequestSender.sendWithCallback(key, null, null);
            }
        }
        // With no landing URL, falls back to tracking.landingUrl, or to imageUrl for format 3 when
        // there is no tracking. Otherwise the empty value is passed on.
        if (TextUtils.isEmpty(landingUrl)) {
            // With an empty landingUrl and no ad or listener there is nothing to fall back to, so
            // no link is opened.
            if (this.ad == null || this.ad.listener == null) {
                return;
            }
            if (this.ad.listener.tracking != null) {
                landingUrl = this.ad.listener.tracking.landingUrl;
            } else if (this.ad.listener.format == 3) {
                landingUrl = this.ad.listener.imageUrl;
            }
        }
        AppUtils.openLink(landingUrl, ad);
    }
}
