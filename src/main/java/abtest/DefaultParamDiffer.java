package abtest;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Compares a freshly prefetched set of default parameters with the current set and returns only
 * the differences, keyed by parameter name, as ParamSnapshot entries whose state is 0 for added, 1
 * for a changed value and 2 for removed. Only paramValue is compared, so a change in isConsistent
 * alone produces no entry.
 */
public class DefaultParamDiffer {
    public final HashMap<String, ExpParamData> prefetchParams;
    public final HashMap<String, ExpParamData> currentParams;

    public DefaultParamDiffer(HashMap<String, ExpParamData> prefetchParams, HashMap<String, ExpParamData> currentParams) {
        this.prefetchParams = prefetchParams;
        this.currentParams = currentParams;
    }

    public HashMap<String, ParamSnapshot> diffDefaultParams() {
        HashMap<String, ParamSnapshot> changedParams = new HashMap<>();

        AbLog.debug("DefaultParamHandler", "handleDefaultParamChange: mPrefetchResult=[%s]", prefetchParams.toString());
        AbLog.debug("DefaultParamHandler", "handleDefaultParamChange: mCurrentResult=[%s]", currentParams.toString());
        // Added and changed entries take the prefetched value and flag. Example: prefetch {a=1,
        // b=2} and current {b=3, c=4} give a with state 0 and b with state 1 and value 2.
        for (String paramName : prefetchParams.keySet()) {
            ExpParamData prefetchParamData = prefetchParams.get(paramName);
            ExpParamData currentParamData = currentParams.get(paramName);
            if (currentParamData == null) {
                // 新增
                changedParams.put(paramName, new ParamSnapshot(paramName, prefetchParamData.paramValue, prefetchParamData.isConsistent, 0));
            } else if (!TextUtils.equals(prefetchParamData.paramValue, currentParamData.paramValue)) {
                // 值变化
                changedParams.put(paramName, new ParamSnapshot(paramName, prefetchParamData.paramValue, prefetchParamData.isConsistent, 1));
            }
        }

        // Removed entries keep the current value and flag. A key whose values differ is put again
        // here with the same prefetched data, so its result does not change; continuing the
        // example, c gets state 2 with value 4.
        for (String paramName : currentParams.keySet()) {
            ExpParamData prefetchParamData = prefetchParams.get(paramName);
            ExpParamData currentParamData = currentParams.get(paramName);
            if (prefetchParamData == null) {
                // 删除
                changedParams.put(paramName, new ParamSnapshot(paramName, currentParamData.paramValue, currentParamData.isConsistent, 2));
            } else if (!TextUtils.equals(prefetchParamData.paramValue, currentParamData.paramValue)) {
                // 值变化
                changedParams.put(paramName, new ParamSnapshot(paramName, prefetchParamData.paramValue, prefetchParamData.isConsistent, 1));
            }
        }

        return changedParams;
    }

}
