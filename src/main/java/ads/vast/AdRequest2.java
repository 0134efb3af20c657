/*
 * Requests an ad on a worker thread, parses the reply and hands the result to the main handler,
 * with a separate timeout path. RequestRunnable.run builds a DeviceInfo, sends it through
 * buildUrl, parses the body with AdResponseParser and posts an AdRenderTask, recording each
 * stage's timing on tracker. Every failure is turned into an AdException and passed to
 * reportError. The failed flag is shared with timeoutRunnable: once the render task is posted it
 * is set, and a later timeout then does nothing.
 */
package ads.vast;

import android.content.Context;
import android.text.TextUtils;

import ads.core.BooleanConstants;

import app.util2.AppUtils;

import com.android.cms.ads.exception.AdError;
import com.android.cms.ads.exception.AdException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 广告请求。
 */
public class AdRequest2 extends AsyncAdLoader {

    /**
     * At most 10 threads, and with no core threads, idle ones end after 60 seconds; a
     * SynchronousQueue holds no tasks, so a submit while all 10 are busy is rejected by the
     * default policy instead of waiting.
     */
    public static ExecutorService executor = new ThreadPoolExecutor(0, 10, 60L, TimeUnit.SECONDS, new SynchronousQueue());

    /**
     * Kept as a field so the catch block in run can still copy the last body to the error record;
     * it holds null if no request has returned yet.
     */
    public String response;

    public RequestTracker tracker;

    public Future timeoutTask;

    /**
     * If the result was already posted this returns at once; otherwise cancel(true) interrupts
     * whatever timeoutTask is still running, and the timeout error is reported.
     */
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (failed) {
                return;
            }

            if (null != timeoutTask) {
                timeoutTask.cancel(true);
            }
            reportError(new AdException(AdError.ERROR_NETWORK_TIMEOUT));
        }
    };

    public class RequestRunnable implements Runnable {
        public String adId;
        public String slotId;
        public String platformId;
        public String sdkVersion;

        public RequestRunnable(String adId, String slotId, String platformId, String sdkVersion) {
            this.adId = adId;
            this.slotId = slotId;
            this.platformId = platformId;
            this.sdkVersion = sdkVersion;
        }

        @Override
        public void run() {
            DeviceInfo info = new DeviceInfo(context,adId,slotId,platformId,sdkVersion);
            try {
                tracker.onParsingRequestStart(System.currentTimeMillis());
                // buildUrl returns the string from HttpUtil.getString, so the request timings
                // bracket the whole call, not only the building of parameters.
                response = buildUrl(info);

                // 检查回复的数据是否正确
                tracker.onParsingRequestEnd(System.currentTimeMillis());

                // A null or empty body becomes ERROR_NETWORK_SEVER_RETURN_NOT_OK and is reported
                // through the AdException branch below.
                if (TextUtils.isEmpty(response)) {
                    throw new AdException(AdError.ERROR_NETWORK_SEVER_RETURN_NOT_OK);
                }

                // 解析回复的内容

                tracker.onParsingResponseStart(System.currentTimeMillis());
                AdResponseParser parser = new AdResponseParser(platformId,slotId);
                AdResponse2 adResponse = parser.parseResponse(response);
                tracker.onParsingResponseEnd(System.currentTimeMillis());

                // priority acts as a status code here: 0 lets the response through, and any other
                // value is mapped with AdError.findByCode and thrown.
                if (adResponse.priority != 0) {
                    AdError error = AdError.findByCode(adResponse.priority);
                    throw new AdException(error);
                }

                // Setting failed right after posting makes a later timeoutRunnable return early
                // and keeps this loader from posting a second render.
                if(!failed){
                    handler.post(new AdRenderTask(AdRequest2.this,adResponse));
                    failed = true;
                }

            } catch (Exception e) {
                // keep the raw response on the platform's record
                Map<String, com.belvivia.ads.format.AdRequest2> records = AdErrorReporter.instance.reportsByRequest;
                // The lookup is wrapped so a failure here cannot stop the error from being
                // reported below; records are keyed by platformId, and a missing record is
                // skipped.
                try {
                    com.belvivia.ads.format.AdRequest2 record = records.get(platformId);
                    if (record != null) {
                        record.network = response;
                    }
                } catch (Exception ignored) {
                }
                // IOException maps to ERROR_NETWORK_ERROR, an AdException keeps its own error, and
                // anything else, such as a runtime exception from the parser, becomes
                // ERROR_PARSE_ERROR.
                if (e instanceof IOException) {
                    tracker.onRequestError("request error " + e);
                    reportError(new AdException(AdError.ERROR_NETWORK_ERROR));
                } else if(e instanceof AdException){
                    tracker.onRequestError("parse error " + e);
                    reportError(new AdException(((AdException) e).getError()));
                }else{
                    tracker.onRequestError("other error " + e);
                    reportError(new AdException(AdError.ERROR_PARSE_ERROR));
                }
            }
        }
    }

    public String buildUrl(DeviceInfo info) {
        Map<String, String> params = new HashMap<>();
        params.put("sdkver", info.sdkVersion);
        params.put("aid", info.adId);
        params.put("pid", info.slotId);
        params.put("mraidver",info.platformId);
        params.put("vastver", info.apiLevel);
        params.put("vpaidver", info.sdkType);
        params.put("bundle", info.packageName);
        params.put("dt",String.valueOf(info.deviceType));
        params.put("gaid", info.advertisingId);
        params.put("dpid", info.androidId);
        params.put("ua", info.userAgent);
        params.put("nt",String.valueOf(info.networkType));


        // Location and extra fields are added only when non-empty, so a missing value is left out
        // of the request instead of being sent blank.
        if(!TextUtils.isEmpty(info.latitude)) {
            params.put("lat",info.latitude);
        }

        if(!TextUtils.isEmpty(info.longitude)) {
            params.put("lon",info.longitude);
        }
        if(!TextUtils.isEmpty(info.accuracy)) {
            params.put("accu",info.accuracy);
        }
        if(!TextUtils.isEmpty(info.appExtra)) {
            params.put("app_extra",info.appExtra);
        }

        params.put("model", info.model);
        params.put("make", info.manufacturer);
        params.put("os", String.valueOf(info.osType));
        params.put("osv", info.osVersion);
        params.put("language", info.language);
        params.put("reqid", info.requestId);
        params.put("mcc", info.mcc);
        params.put("mnc", info.mnc);
        params.put("appv", info.appVersion);
        // Concatenating with an empty string turns the consent value into text whatever its type.
        params.put("gdprconsent", info.gdprConsent+"");
        params.put("prt", String.valueOf(info.timestamp));
        if(BooleanConstants.TRUE){
            // With the flag set, the whole plain map is replaced by the encrypted form before
            // sending.
            params = (Map)AppUtils.buildEncryptedParams(params);
        }
        return HttpUtil.getString(AppUtils.buildBackupServerUrl("/adx/request/v2"), params);
    }

    public AdRequest2(Context context) {
        super(context);
    }

}
