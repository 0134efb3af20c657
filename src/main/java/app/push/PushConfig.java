/*
 * Builds the server base URL and decides whether each vendor push SDK may be used. Each is*Enabled
 * check first requires OpaConfig to be active and the matching config switch not to be "false". It
 * then returns a cached result, or probes the SDK once and caches the outcome in the static
 * Boolean fields.
 */
package app.push;

import com.fenreto.opa.huawei.agent.common.ApiClientMgr;
import com.xiaomi.mipush.sdk.MiPushClient;

import app.opa.OpaConfig;
import app.log.LogHub;

public class PushConfig {
    /**
     * A null value means the SDK has not been probed yet.
     */
    public static Boolean hmsAvailable;
    public static Boolean miPushAvailable;

    public static String getBaseUrl() {
        String baseUrl = OpaConfig.Holder.instance.tokenProvider.getBaseUrl();
        if (baseUrl.startsWith("http")) {
            return baseUrl;
        }
        String prefix = "https://";
        if ("test".equalsIgnoreCase(OpaConfig.Holder.instance.tokenProvider.getEnvironment())) {
            prefix = "http://";
        }
        return prefix + baseUrl;
    }

    public static String getVersion() {
        return "6.1.3";
    }

    /**
     * 厂商推送总开关
     */
    public static boolean isHmsEnabled() {
        if (!OpaConfig.isActive()) {
            return false;
        }
        // Only the string "false", in any case, disables the check; a missing key defaults to
        // "true".
        if (String.valueOf(false).equalsIgnoreCase(OpaConfig.Holder.instance.tokenProvider.getStringOrDefault("opa_enable_hms", String.valueOf(true)))) {
            return false;
        }
        if (hmsAvailable != null) {
            return hmsAvailable;
        } else {
            // Referencing ApiClientMgr.INST loads that class. If the SDK is absent, an Error such
            // as NoClassDefFoundError is thrown and false is cached. An Exception returns false
            // without caching, so the next call probes again.
            try {
                LogHub.info("OPA", String.valueOf(20603301));
                LogHub.info("OPA", String.valueOf(ApiClientMgr.INST));
                hmsAvailable = true;
                return true;
            } catch (Exception ignore) {
            } catch (Error e) {
                LogHub.debug("OPA", e.toString());
                hmsAvailable = false;
            }
            return false;
        }
    }

    public static boolean isMiPushEnabled() {
        if (!OpaConfig.isActive()) {
            return false;
        }
        if (String.valueOf(false).equalsIgnoreCase(OpaConfig.Holder.instance.tokenProvider.getStringOrDefault("opa_enable_mipush", String.valueOf(true)))) {
            return false;
        }
        if (miPushAvailable != null) {
            return miPushAvailable;
        } else {
            try {
                // A thrown Exception still shows that the class loaded, so it caches true. An
                // Error caches false. A normal return gives true without caching.
                MiPushClient.registerPush(null, null, null);
            } catch (Exception ignore) {
                miPushAvailable = true;
            } catch (Error e) {
                LogHub.debug("OPA", e.toString());
                miPushAvailable = false;
                return false;
            }
            return true;
        }
    }
}
