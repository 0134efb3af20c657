/*
 * Carries the values of one ad request as public fields. The constructor fills only the placement,
 * the publisher id (stored as adUnit), the app key, the host package name, a fixed sdkType of 1
 * and sdkVersion. It takes androidId from AppUtils.getMcc and advertisingId from AppUtils.getMnc,
 * and every other field keeps its default until a caller sets it.
 */
package com.belvivia.ads.format;

import android.content.Context;

import app.util2.AppUtils;

import java.util.List;

public class AdRequest2 {
    public String sessionId;
    public String requestId;
    public long timestamp;
    public int  type;
    public String appKey;
    public String deviceId;
    public String placementId;
    public String mediaType;
    public String adUnit;
    public String packageName;
    public int    adCount;
    /**
     * Both size limits start at -1 rather than 0, and nothing here changes them.
     */
    public int    maxWidth = -1;
    public int    maxHeight = -1;
    public String network;
    public int    sdkType;
    public String sdkVersion;
    public String token;
    public List<String> trackers;
    public String advertisingId;
    public String pixel;
    public String androidId;

    public AdRequest2(Context context, String placementId, String publisherId, String appKey) {
        this.placementId = placementId;
        this.adUnit = publisherId;
        this.appKey = appKey;
        packageName = context.getPackageName();
        sdkType = 1;
        sdkVersion = "2.3.0";
        androidId = AppUtils.getMcc(context);
        advertisingId = AppUtils.getMnc(context);
    }

    /**
     * Pairs each event kind with the int code that getCode returns.
     */
    public enum SspEventType {
        SSPTYPE_ERROR(0xb),
        SSPTYPE_AD_CLOSE(0xd),
        SSPTYPE_REPORT_VIDEO_TYPE(0xe);

        public int code;

        SspEventType(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }
}
