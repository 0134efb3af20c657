/*
 * Builds ad-event reports and posts them as JSON to the backup server's /adx/sspstat endpoint.
 * Report records live in reportsByRequest under a request tag, and VastAdParser also reads them
 * there. The methods here only look records up and overwrite their fields, and none of them adds a
 * record; each report method then hands the record to sendReport, which flattens it into a key map
 * and passes it to RetryingRequestSender. Wrapper URL chains are kept apart in wrapperUrls. The
 * report methods and the url-chain accessors swallow every exception, so a failed report never
 * reaches the caller.
 */
package ads.vast;

import android.text.TextUtils;

import com.belvivia.ads.format.AdRequest2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ads.core.AdsManager;
import ads.core.BooleanConstants;
import app.util2.AppUtils;
import app.util.text.StringUtils;

public class AdErrorReporter {
    /**
     * Shared instance through which VastAdParser reaches reportsByRequest.
     */
    public static AdErrorReporter instance;
    /**
     * Concurrent maps, so the keySet walk in evictStale does not throw
     * ConcurrentModificationException when other threads add or remove entries at the same time.
     */
    public Map<String, AdRequest2> reportsByRequest = new ConcurrentHashMap();
    /**
     * Insertion time in milliseconds for each request tag. A missing entry is read as time 0.
     */
    public Map<String, Long> timestamps = new ConcurrentHashMap();
    /**
     * Chains keyed by token + "$#$" + timeout, the same composite string that the report methods
     * send as reqid.
     */
    public Map<String, List<String>> wrapperUrls = new ConcurrentHashMap();

    /**
     * Collects stale keys first and removes them afterwards, so nothing is removed while the key
     * set is being walked. Only reportsByRequest and timestamps are trimmed; wrapperUrls keeps its
     * entries.
     */
    public final void evictStale() {
        List<String> keysEvicted = new ArrayList();
        for (String requestTag : reportsByRequest.keySet()) {
            Long l2;
            Long timeStamp = this.timestamps.get(requestTag);
            // With no timestamp, age is measured from epoch 0, so the record is far past the
            // cutoff and is evicted on this pass.
            if (timeStamp == null) {
                l2 = Long.valueOf(0);
            } else {
                l2 = timeStamp;
            }
            // entries older than three hours are dropped
            if (Math.abs(System.currentTimeMillis() - l2) > 10800000) {
                keysEvicted.add(requestTag);
            }
        }
        for (String evicted : keysEvicted) {
            this.reportsByRequest.remove(evicted);
            this.timestamps.remove(evicted);
        }
    }

    /**
     * The subtype argument is stored in maxHeight and sent as error_type, while maxWidth is sent
     * as subtype. Fields holding sentinel values are left out of the body: -1 ids, a negative
     * adCount, a 0 timestamp, empty strings and null lists.
     */
    public final void sendReport(AdRequest2 record, int subtype) {
        record.maxHeight = subtype;
        int type = record.type;
        String reportUrl = AppUtils.buildBackupServerUrl("/adx/sspstat");
        // Only error, ad-close and video-type events get a ?type= query. For example, an
        // SSPTYPE_ERROR record posts to the endpoint with ?type= followed by that enum's code,
        // while any other type posts to the bare URL.
        if (type != 0 && (type == AdRequest2.SspEventType.SSPTYPE_ERROR.getCode() ||
                type == AdRequest2.SspEventType.SSPTYPE_AD_CLOSE.getCode() ||
                type == AdRequest2.SspEventType.SSPTYPE_REPORT_VIDEO_TYPE.getCode())) {
            reportUrl = reportUrl + "?type=" + type;
        }
        Map<String, String> postData = new HashMap();
        if (record.maxHeight != -1) {
            postData.put("error_type", "" + record.maxHeight);
        }
        if (record.maxWidth != -1) {
            postData.put("subtype", "" + record.maxWidth);
        }
        if (record.adCount >= 0) {
            postData.put("ad_state", String.valueOf(record.adCount));
        }
        postData.put("reqid", record.adUnit);
        postData.put("aid", record.placementId);
        postData.put("pid", record.appKey);
        postData.put("sdkver", record.sdkVersion);
        postData.put("bundle", record.packageName);
        postData.put("os", "" + record.sdkType);
        postData.put("mcc", record.androidId);
        postData.put("mnc", record.advertisingId);
        // prt is the moment of sending in milliseconds, not the time of the event.
        postData.put("prt", "" + System.currentTimeMillis());
        if (record.timestamp != 0) {
            postData.put("duration", StringUtils.appendLongString(new StringBuilder(), record.timestamp, ""));
        }

        if (!TextUtils.isEmpty(record.deviceId)) {
            postData.put("cid", record.deviceId);
        }
        if (!TextUtils.isEmpty(record.requestId)) {
            postData.put("report", record.requestId);
        }
        if (!TextUtils.isEmpty(record.sessionId)) {
            postData.put("video_type", record.sessionId);
        }
        if (!TextUtils.isEmpty(record.token)) {
            postData.put("error_msg", record.token);
        }
        // Each tracker gets a leading dot and then its Base64Util encoding. A null entry adds only
        // the dot, so the list positions survive: two URLs with a null between them give dot, enc,
        // dot, dot, enc.
        if (record.trackers != null) {
            StringBuilder builder = new StringBuilder();
            for (String url : record.trackers) {
                builder.append('.');
                if (url != null) {
                    builder.append(Base64Util.encode(url.getBytes()));
                }
            }
            postData.put("error_vasts", builder.toString());
        }
        if (record.pixel != null) {
            postData.put("landingpage_url", Base64Util.encode(record.pixel.getBytes()));
        }
        // mediaType and network are left out whenever maxWidth is 1, even if they are set.
        if (!(TextUtils.isEmpty(record.mediaType) || record.maxWidth == 1)) {
            postData.put("error_report", Base64Util.encode(record.mediaType.getBytes()));
        }
        if (!(TextUtils.isEmpty(record.network) || record.maxWidth == 1)) {
            postData.put("single_source", Base64Util.encode(record.network.getBytes()));
        }
        // When BooleanConstants.TRUE holds, the plain map is replaced by the output of
        // AppUtils.buildEncryptedParams before it is turned into JSON.
        if (BooleanConstants.TRUE) {
            postData = AppUtils.buildEncryptedParams(postData);
        }
        JSONObject json = new JSONObject();
        // A key whose put throws JSONException is dropped silently, and the remaining keys are
        // still sent.
        for (String key : postData.keySet()) {
            try {
                json.put(key, postData.get(key));
            } catch (JSONException e) {
            }
        }
        RetryingRequestSender.sendSimple(reportUrl, json.toString());
    }

    /**
     * Sends nothing unless a record is stored under config.token. message becomes error_msg,
     * errorCode becomes error_type and repeat becomes ad_state; single_source is set only for
     * skippable configs.
     */
    public void reportErrorMessage(AdConfig2 adConfig2, int errorCode, int repeat, String message) {
        try {
            AdRequest2 record = reportsByRequest.get(adConfig2.token);
            if (record != null) {
                record.mediaType = null;
                record.token = message;
                record.deviceId = adConfig2.listener.adId;
                // The stored record is reused from one report to the next, so fields that do not
                // apply here are reset to keep earlier values out of this body.
                record.sessionId = null;
                record.trackers = null;
                record.requestId = adConfig2.title;
                if (adConfig2.skippable) {
                    record.network = adConfig2.sessionId;
                } else {
                    record.network = null;
                }
                record.adUnit = adConfig2.token + "$#$" + adConfig2.timeout;
                record.type = AdRequest2.SspEventType.SSPTYPE_ERROR.getCode();
                record.adCount = repeat;
                sendReport(record, errorCode);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a new record instead of looking one up, so this reports even when no record is
     * stored. The listener's tracking media type travels as video_type, and -1 keeps error_type
     * out of the body.
     */
    public void reportVideoType(String videoType, String videoName, AdConfig2 config) {
        try {
            AdRequest2 record = new AdRequest2(AdsManager.appContext, AdsManager.appId, videoName, videoType);
            record.mediaType = null;
            record.token = null;
            record.deviceId = config.listener.adId;
            record.trackers = null;
            record.requestId = config.title;
            record.network = null;
            record.adUnit = videoType + "$#$" + config.timeout;
            record.sessionId = config.listener.tracking.mediaType;
            record.type = AdRequest2.SspEventType.SSPTYPE_REPORT_VIDEO_TYPE.getCode();
            sendReport(record, -1);
        } catch (Exception e) {
        }

    }

    /**
     * Stores the given list object under token$#$timeout. A later call with the same token and
     * timeout replaces it.
     */
    public void saveUrlChain(AdConfig2 config, List<String> urlChain) {
        try {
            wrapperUrls.put(config.token + "$#$" + config.timeout, urlChain);
        } catch (Exception e) {
        }
    }

    public List<String> getUrlChain(AdConfig2 config) {
        try {
            // Returns null when no chain was saved. The empty list comes back only when building
            // the key throws, for example when config is null.
            return wrapperUrls.get(config.token + "$#$" + config.timeout);
        } catch (Exception e) {
            return new ArrayList();
        }
    }

    /**
     * Differs from reportErrorMessage in what it sends: the numeric subtype goes as text into
     * error_msg and totalError into error_type, and adCount keeps its stored value.
     */
    public void reportError(AdConfig2 config, int subtype, int totalError) {
        try {
            AdRequest2 record = reportsByRequest.get(config.token);
            if (record != null) {
                record.mediaType = null;
                record.deviceId = config.listener.adId;
                record.sessionId = null;
                record.trackers = null;
                record.requestId = config.title;
                record.network = config.skippable ? config.sessionId : null;
                record.adUnit = config.token + "$#$" + config.timeout;
                record.token = String.valueOf(subtype);
                record.type = AdRequest2.SspEventType.SSPTYPE_ERROR.getCode();
                sendReport(record, totalError);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Looks the record up by an explicit key instead of a config. reqid is built as
     * requestId$#$totalError, errorCode becomes error_type, and adUnit goes out as single_source.
     * trackers is not reset, so a chain attached by VastAdParser is still sent as error_vasts.
     */
    public void reportErrorForKey(String requestId, int totalError, int errorCode, String adUnit) {
        try {
            AdRequest2 record = reportsByRequest.get(requestId);
            if (record != null) {
                record.deviceId = null;
                record.requestId = null;
                record.mediaType = null;
                record.token = null;
                record.sessionId = null;
                record.network = adUnit;
                record.adUnit = requestId + "$#$" + totalError;
                record.type = AdRequest2.SspEventType.SSPTYPE_ERROR.getCode();
                sendReport(record, errorCode);
            }
        } catch (Exception e) {
        }
    }

}
