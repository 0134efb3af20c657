package abtest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Result of one prefetch request: populate fills the response fields, guarantees non-null
 * experiment and default-parameter collections, measures the time since construction and
 * increments a counter shared by all PrefetchResult objects.
 */
public class PrefetchResult extends CacheResult {
    /**
     * Static, so it counts populate calls across all instances, and getResultCount reports that
     * shared total rather than a per-object value.
     */
    public static int resultCount = 0;
    public ArrayList<ExpMeta> expMetas;
    public HashMap<String, ExpParamData> defaultParams;

    public PrefetchResult(String name, int kind) {
        super(name, kind);
    }

    /**
     * Returns this for chaining. Example: created at time 1000 and populated at 1250 gives
     * costMillis 250; calling populate twice counts twice.
     */
    public PrefetchResult populate(int httpResponseCode, int resultCode, String errorMessage, ArrayList<ExpMeta> expMetas, HashMap<String, ExpParamData> defaultParams) {
        if (expMetas == null) {
            this.expMetas = new ArrayList<>();
        } else {
            this.expMetas = expMetas;
        }

        if (defaultParams == null) {
            this.defaultParams = new HashMap<>();
        } else {
            this.defaultParams = defaultParams;
        }

        PrefetchResult.resultCount++;
        this.httpResponseCode = httpResponseCode;
        this.resultCode = resultCode;
        this.errorMessage = errorMessage;
        this.costMillis = System.currentTimeMillis() - this.createTime;

        return this;
    }

    @Override
    public int getResultCount() {
        return resultCount;
    }

    @Override
    public String getKind() {
        return "prefetch";
    }

    @Override
    public String toString() {
        return "PrefetchResult{" +
                "httpResponseCode=" + httpResponseCode +
                ", resultCode=" + resultCode +
                ", errorMessage='" + errorMessage + '\'' +
                ", expMetas=" + expMetas +
                ", defaultParams=" + defaultParams +
                '}';
    }
}
