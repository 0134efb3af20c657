/*
 * Handles the result of a policy download. On HTTP 200 with a body whose integer code field is 0
 * or absent, it parses the body into a map of FrequencyRecord entries and replaces the policy map
 * of ArmadaManager.policy under that object's lock. It then stores the raw JSON and the update
 * time in the KeyValueStore. Each onSuccess and onError call is also logged to
 * ArmadaManager.eventTracker when one is set.
 */
package app.remote.parse;

import com.gardavio.android.armada.sdk.ArmadaManager;
import com.gardavio.android.armada.sdk.policy.PolicyRecorder;

import app.ads.remote.ResponseCallback;
import ad.api.AdEventTracker;
import ad.api.KeyValueStore;
import app.di.Strings;

import java.net.HttpURLConnection;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析政策
 */
public final class PolicyResponseHandler extends ResponseCallback<String> {
    public final KeyValueStore cache;

    public PolicyResponseHandler(KeyValueStore cache) {
        this.cache = cache;
    }

    @Override
    public void onError(Exception e) {
        Strings.decode("");
        Map<String, String> params = MapsKt.mapOf(
                TuplesKt.to(Strings.decode(""), Strings.decode("")),
                TuplesKt.to(Strings.decode(""), e.getMessage() != null ? e.getMessage() : ""
                )
        );
        AdEventTracker eventTracker = ArmadaManager.eventTracker;
        if (eventTracker != null) {
            eventTracker.logAdEvent(Strings.decode(""), params);
        }
    }

    @Override
    public void onSuccess(int code, String response) {
        String data = (String) response;

        // Any other status code, or a null body, skips the update but is still logged below.
        if (code == HttpURLConnection.HTTP_OK && data != null) {
            Strings.decode("");
            //更新本地 缓存 和 policy
            if (success(data)) {
                Map<String, FrequencyRecord> record = ConfigParser.parseMap(data);
                PolicyRecorder manager = ArmadaManager.policy;
                if (manager != null) {
                    Strings.decode("");
                    // Clear and putAll run under the manager's lock, so a reader that synchronizes
                    // on the same object never sees a half-replaced map.
                    synchronized (manager) {
                        manager.policies.clear();
                        manager.policies.putAll(record);
                    }
                }
                // The cache is written even when ArmadaManager.policy is null.
                cache.setPolicyJson(data);
                cache.setLastUpdateTime(System.currentTimeMillis());
            }
        }

        Map<String, Object> params = MapsKt.mapOf(
                TuplesKt.to(Strings.decode(""), Strings.decode("")),
                TuplesKt.to(Strings.decode(""), code),
                TuplesKt.to(Strings.decode(""), data != null ? data : "")
        );

        AdEventTracker eventTracker = ArmadaManager.eventTracker;
        if (eventTracker != null) {
            eventTracker.logAdEvent(Strings.decode(""), params);
        }
    }

    private boolean success(String response) {
        boolean success = false;
        try {
            // A missing field counts as success, because optInt returns the default 0. A body that
            // is not a JSON object throws JSONException and leaves success false, so "abc" gives
            // false.
            success = new JSONObject(response).optInt(Strings.decode(""), 0) == 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return success;
    }
}
