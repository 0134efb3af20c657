/*
 * Holds the client and server notification config maps; the client map is loaded lazily from the
 * OPA store, while ConfigUploader and UploadCallback fill the server map.
 */
package opa.upload;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.opa.OpaConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigCache {
    public static Map<String, Integer> clientConfig;

    public static Map<String, Integer> serverConfig;

    public static Map<String, Integer> getClientConfig() {
        if (clientConfig == null) {
            // While OpaConfig is inactive nothing is cached, so the next call tries again.
            if (!OpaConfig.isActive()) {
                return null;
            }
            clientConfig = new ConcurrentHashMap<>();
            String s = OpaConfig.getStore().getString("BRANCH_OPA_CONFIG_CLIENT", "{}");
            try {
                // Gson reads JSON numbers as Double, hence the intValue below, which truncates:
                // 2.9 becomes 2.
                Map<String, Double> cached = new Gson().fromJson(s, Map.class);
                if (cached != null) {
                    for (Map.Entry<String, Double> entry : cached.entrySet()) {
                        clientConfig.put(entry.getKey(), entry.getValue().intValue());
                    }
                } else {
                    // JSON "null" yields no map; the stored entry is reset to "{}" and
                    // clientConfig stays empty.
                    OpaConfig.getStore().put("BRANCH_OPA_CONFIG_CLIENT", "{}");
                }
            } catch (JsonSyntaxException ignored) {
                // Malformed JSON is handled the same way; the empty map created above stays
                // cached, so later calls do not reload it.
                OpaConfig.getStore().put("BRANCH_OPA_CONFIG_CLIENT", "{}");
            }
        }
        return clientConfig;
    }
}
