/*
 * Gathers device, network, app and locale details at construction and flattens them into the
 * key/value map that toParams returns. Location, accuracy and the Android ID are read only when
 * the stored GDPR consent flag is true; otherwise lat, lon, accuracy and device id keep their
 * empty-string defaults. When BooleanConstants.TRUE holds, the map goes through
 * AppUtils.buildEncryptedParams instead of being returned as is.
 */
package ads.vast;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import ads.core.AdsManager;
import ads.core.BooleanConstants;
import app.util2.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Describes the viewer device to the ad server. Builds the key/value map that is
 * appended to ad requests, making sure sensitive identifiers are only included
 * once the user has granted consent.
 */
public class AdRequestInfo {

    public String accuracy = "";

    public Map<String, String> toParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sdkver", sdkVersion);
        map.put("bundle", bundle);
        map.put("dt", String.valueOf(deviceType));
        map.put("gaid", gaid);
        map.put("dpid", deviceId);
        map.put("nt", String.valueOf(networkType));

        // Location keys are left out when empty or null, which covers both no consent (empty
        // default) and consent with nothing stored (null from preferences).
        if (!TextUtils.isEmpty(lat))
            map.put("lat", lat);

        if (!TextUtils.isEmpty(lon))
            map.put("lon", lon);

        if (!TextUtils.isEmpty(accuracy))
            map.put("accu", accuracy);

        map.put("model", model);
        map.put("make", manufacturer);
        map.put("os", String.valueOf(osCode));
        map.put("osv", osVersion);
        map.put("language", language);
        map.put("mcc", mcc);
        map.put("mnc", mnc);
        map.put("appv", appVersion);
        // Sent as the string true or false.
        map.put("gdprconsent", gdprConsent + "");

        if (BooleanConstants.TRUE)
            return AppUtils.buildEncryptedParams(map);
        return map;
    }

    public String sdkVersion = "2.3.0";
    public String deviceId = "";
    public boolean gdprConsent;
    public int networkType;
    public String gaid;
    public String language;
    public String bundle;
    public int deviceType;
    public String lat = "";
    public String lon = "";
    public String model = Build.MODEL;
    public String manufacturer = Build.MANUFACTURER;
    public int osCode = 1;
    public String osVersion = Build.VERSION.RELEASE;
    public String mcc;
    public String mnc;
    public String appVersion;

    public AdRequestInfo(Context context) {
        AdConfig3 config3 = null;
        // Without AdsManager.appContext, consent stays false and config3 stays null; config3 is
        // dereferenced only inside the consent branch below, so that branch never sees it null.
        boolean gdprConsent = false;
        if (AdsManager.appContext != null) {
            config3 = new AdConfig3(AdsManager.appContext);
            gdprConsent = config3.isGdprConsent();
        }
        this.gaid = AppUtils.getGaid(context);
        // 1 for a small screen, 2 otherwise.
        this.deviceType = AppUtils.isSmallScreen(context) ? 1 : 2;
        this.networkType = AppUtils.getNetworkType(context);
        this.mcc = AppUtils.getMcc(context);
        this.mnc = AppUtils.getMnc(context);
        if (gdprConsent) {
            this.lat = context.getApplicationContext().getSharedPreferences("ad_sdk", Context.MODE_PRIVATE).getString(
                    "KEY_STRING_LAT", null);
            this.lon = context.getApplicationContext().getSharedPreferences("ad_sdk", Context.MODE_PRIVATE).getString(
                    "KEY_STRING_LON", null);
            // Accuracy is read through the config's own preference store, under the key spelled
            // exactly as shown.
            this.accuracy = config3.prefs.prefs.getString("KEY_STRING_ACCRUCY", null);
            String did = "";
            // A failed lookup leaves the device id empty instead of aborting construction.
            try {
                did = Settings.Secure.getString(context.getContentResolver(), "android_id");
            } catch (Exception exception) {

            }
            this.deviceId = did;
        }
        this.language = AppUtils.getLocaleString();
        this.bundle = context.getPackageName();
        this.appVersion = AppUtils.getAppVersionName(context);
        this.gdprConsent = gdprConsent;
    }

}
