/*
 * Request body built fresh on each construction. It captures the access token, the current time,
 * the zone offset, new DeviceInfo and NetworkInfo2 snapshots, and the is_vip flag, under the Gson
 * keys shown. equals and hashCode cover all six fields but tolerate null only in isVip.
 */
package app.info;

import com.google.gson.annotations.SerializedName;

import app.opa.OpaConfig;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * 请求体
 */
public class RequestInfo {

    @SerializedName("token")
    public String token;

    @SerializedName("ts")
    public long timestamp;

    @SerializedName("tz")
    public long timezoneOffset;

    @SerializedName("device")
    public DeviceInfo device;

    @SerializedName("network")
    public NetworkInfo2 network;

    @SerializedName("is_vip")
    public String isVip;

    public RequestInfo() {
        token = String.valueOf(OpaConfig.Holder.instance.tokenProvider.getAccessToken());
        timestamp = System.currentTimeMillis();
        // getRawOffset leaves out daylight saving. For example, UTC+08:00 gives 28,800,000 ms,
        // stored as 28,800 s; zones west of UTC give negative values.
        long offsetMs = TimeZone.getDefault().getRawOffset();
        timezoneOffset = TimeUnit.MILLISECONDS.toSeconds(offsetMs);
        device = new DeviceInfo();
        network = new NetworkInfo2();
        isVip = OpaConfig.Holder.instance.tokenProvider.isDebugMode() ? "1" : "0";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof RequestInfo)) {
            return false;
        }

        RequestInfo other = (RequestInfo)o;
        if (timestamp != other.timestamp) {
            return false;
        }
        if (timezoneOffset != other.timezoneOffset) {
            return false;
        }
        if (!token.equals(other.token)) {
            return false;
        }
        if (!device.equals(other.device)) {
            return false;
        }
        if (!network.equals(other.network)) {
            return false;
        }
        // Only isVip is compared null-safely; the other reference fields are assumed set, as the
        // constructor sets them.
        if (isVip != null) {
            if (!isVip.equals(other.isVip)) {
                return false;
            }
        } else if (other.isVip != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = token.hashCode();
        // The long is folded to an int by XOR-ing its high and low 32 bits, which is the same
        // result as Long.hashCode.
        hash = 31 * hash + (int)(timestamp ^ (timestamp >>> 32));
        hash = 31 * hash + (int)(timezoneOffset ^ (timezoneOffset >>> 32));
        hash = 31 * hash + device.hashCode();
        hash = 31 * hash + network.hashCode();
        hash = 31 * hash + (isVip != null ? isVip.hashCode() : 0);
        return hash;
    }
}
