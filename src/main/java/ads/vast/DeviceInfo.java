/*
 * Gathers the fields of one ad request: the caller's ids and extra, a copy of AdRequestInfo's
 * device values, and a creation timestamp. The static fields are shared by every instance.
 */
package ads.vast;

import android.content.Context;

/**
 * The device and request fields of one ad request (AdRequest2.buildUrl). The device part is
 * AdRequestInfo's. userAgent, packageName and appVersion are shared, filled once by
 * UserAgentLoader.
 */
public class DeviceInfo {

    /**
     * Static, so every request sends the same value; this class never sets it.
     */
    public static String userAgent;
    public static String packageName;
    public static String appVersion;

    /** Same SDK version as AdRequestInfo sends. */
    public String sdkVersion = "2.3.0";
    public String adId;
    public String slotId;
    /** MRAID, VAST and VPAID versions ("mraidver", "vastver", "vpaidver"): not in the tree, sent empty. */
    public String platformId;
    public String apiLevel;
    public String sdkType;
    public int deviceType;
    public String advertisingId;
    public String androidId;
    public int networkType;
    public String latitude;
    public String longitude;
    public String accuracy;
    public String appExtra;
    public String model;
    public String manufacturer;
    public int osType;
    public String osVersion;
    public String language;
    public String requestId;
    public String mcc;
    public String mnc;
    public boolean gdprConsent;
    public long timestamp;

    /**
     * RequestRunnable passes the app id, the slot id, the request id and the caller's extra, in
     * this order.
     */
    public DeviceInfo(Context context, String adId, String slotId, String requestId, String appExtra) {
        this.adId = adId;
        this.slotId = slotId;
        this.requestId = requestId;
        this.appExtra = appExtra;
        // A new AdRequestInfo is built for every DeviceInfo and its values are copied field by
        // field: gaid into advertisingId, deviceId into androidId and osCode into osType.
        AdRequestInfo device = new AdRequestInfo(context);
        deviceType = device.deviceType;
        advertisingId = device.gaid;
        androidId = device.deviceId;
        networkType = device.networkType;
        latitude = device.lat;
        longitude = device.lon;
        accuracy = device.accuracy;
        model = device.model;
        manufacturer = device.manufacturer;
        osType = device.osCode;
        osVersion = device.osVersion;
        language = device.language;
        mcc = device.mcc;
        mnc = device.mnc;
        gdprConsent = device.gdprConsent;
        // These are set only while still null, so the first DeviceInfo built fixes packageName and
        // appVersion for all later requests.
        if (packageName == null) {
            packageName = device.bundle;
        }
        if (appVersion == null) {
            appVersion = device.appVersion;
        }
        // Creation time in ms since the epoch, taken after all other fields are set.
        timestamp = System.currentTimeMillis();
    }
}
