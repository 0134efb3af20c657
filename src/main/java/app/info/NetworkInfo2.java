/*
 * Takes a snapshot of the connection type and the mobile operator code when constructed. The
 * connection type comes from the integer state that NetworkUtils reports. The operator code is
 * cached in CacheStore under "mnc_cache", so TelephonyManager is asked only while that cache is
 * empty. Gson serializes both fields under "type" and "mnc", but toDPMap exports only the
 * connection type.
 */
package app.info;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.gson.annotations.SerializedName;

import app.core2.AppContext;
import app.cache.NetworkUtils;
import app.cache.CacheStore;

import java.util.HashMap;
import java.util.Map;

public final class NetworkInfo2 extends BaseInfo {

    /**
     * WIFI, 4G, 3G, 2G, NO, UNKNOWN
     */
    @SerializedName("type") public String networkType;

    /**
     * 运营商
     */
    @SerializedName("mnc") public String mobileNetworkCode;

    public NetworkInfo2() {
        // Maps the state code to a label. For example, 4 gives "4G", -1 gives "NO", and any code
        // other than 1 to 4 or -1 (such as 0) gives "UNKNOWN".
        int networkState = NetworkUtils.getNetworkStateInternal();
        String netType;
        switch (networkState) {
            case 1:
                netType = "WIFI";
                break;
            case 2:
                netType = "2G";
                break;
            case 3:
                netType = "3G";
                break;
            case 4:
                netType = "4G";
                break;
            case -1:
                netType = "NO";
                break;
            default:
                netType = "UNKNOWN";
                break;
        }
        this.networkType = netType;

        // "UNKNOWN" stays when the app context is not ready, when there is no telephony service,
        // or when the operator is null.
        String mnc = "UNKNOWN";
        if (AppContext.isReady()) {
            String cached = CacheStore.Holder.INSTANCE.getINSTANCE().getStringValues().get("mnc_cache");
            // A null cached value becomes empty, so the single isEmpty check treats absent and
            // empty entries alike.
            if (cached == null) {
                cached = "";
            }
            if (cached.isEmpty()) {
                TelephonyManager telephonyManager = (TelephonyManager)AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    // An empty operator string is stored and used too. Because an empty value
                    // counts as not cached, the next instance queries TelephonyManager again.
                    String operator = telephonyManager.getNetworkOperator();
                    if (operator != null) {
                        CacheStore.Holder.INSTANCE.getINSTANCE().getStringValues().put("mnc_cache", operator);
                        mnc = operator;
                    }
                }
            } else {
                mnc = cached;
            }
        }
        this.mobileNetworkCode = mnc;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof NetworkInfo2)) {
            return false;
        }

        NetworkInfo2 other = (NetworkInfo2)o;
        // The constructor never leaves either field null, so neither field is null-checked here.
        if (!networkType.equals(other.networkType)) {
            return false;
        }
        if (!mobileNetworkCode.equals(other.mobileNetworkCode)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = networkType.hashCode();
        // The two field hashes are combined with the usual 31 multiplier, matching the two fields
        // that equals compares.
        hash = hash * 31 + mobileNetworkCode.hashCode();

        return hash;
    }

    @Override
    public Map<String, Object> toDPMap() {
        // Only the network type goes into the map; the operator code is left out.
        Map<String, Object> dataMaps = new HashMap<>();
        dataMaps.put("network_type", networkType);
        return dataMaps;
    }
}
