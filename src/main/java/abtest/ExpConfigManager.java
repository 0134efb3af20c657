package abtest;

import app.util2.AppUtils;

import java.util.HashMap;

/**
 * Holds per-key local configs, the modify handler and a user key, and supplies the deterministic
 * hash that places a division value into one of a number of buckets for an experiment.
 */
public class ExpConfigManager {
    public final HashMap<String, LocalConfig> configMap = new HashMap<>();
    public ExpModifyHandler modifyHandler;
    public String userKey;

    /**
     * Takes the first 14 hex digits (56 bits, so always a non-negative long) of the MD5 of
     * divInfo##expName, modulo buckets; e.g. digits worth 15 with 10 buckets give 5. Any exception
     * falls back to hashCode of the reversed pair. buckets must be nonzero: with 0 the fallback
     * modulo throws as well.
     */
    public static int bucketOf(String divInfo, String expName, int buckets) {
        int bucket;
        try {
            String unitStr = AppUtils.md5Hex(divInfo + "##" + expName).substring(0, 14);
            long temp = Long.parseLong(unitStr, 16);
            bucket = (int) (temp % buckets);
        } catch (Exception e) {
            e.printStackTrace();
            bucket = Math.abs((expName + "##" + divInfo).hashCode()) % buckets;
        }
        return bucket;
    }

}
