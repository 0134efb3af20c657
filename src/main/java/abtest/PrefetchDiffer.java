package abtest;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Turns a freshly prefetched list of experiments into per-experiment change records against the
 * local metas in expMetas, keyed by experiment name. Known experiments are compared with
 * diffExpMeta and yield type 4 when their params differ; unknown ones yield type 1 with an
 * adjusted state; known ones missing from the list yield type 2 unless their attribute is 2.
 * ExpModifyHandler.applyExpMetaChanges takes the resulting map.
 */
public class PrefetchDiffer {
    public final HashMap<String, ExpMeta> expMetas;

    public PrefetchDiffer(HashMap<String, ExpMeta> expMetas) {
        this.expMetas = expMetas;
    }

    /**
     * Returns 4 when the two param maps differ in size, or when any key of the first is missing
     * from the second or has a different value or consistency flag, and 0 otherwise. Equal size
     * plus the one-way key check proves the key sets are equal. Different names or diversions
     * throw instead.
     */
    public static int diffExpMeta(ExpMeta oldExpMeta, ExpMeta newExpMeta) throws RuntimeException {
        int result = 0;
        if (!TextUtils.equals(oldExpMeta.expName, newExpMeta.expName)) {
            throw new RuntimeException(String.format("diffChange: different expName!!! oldName=[%s], newName=[%s]", oldExpMeta.expName, newExpMeta.expName));
        } else if (!TextUtils.equals(oldExpMeta.diversion, newExpMeta.diversion)) {
            throw new RuntimeException(String.format("diffChange: different diversion!!! expName=[%s], oldDiv=[%s], newDiv=[%s]", oldExpMeta.expName, oldExpMeta.diversion, newExpMeta.diversion));
        } else {
            if (oldExpMeta.params.size() != newExpMeta.params.size()) {
                result = 4;
            } else {
                for (String oldParamName : oldExpMeta.params.keySet()) {
                    if (newExpMeta.params.get(oldParamName) == null
                            || !TextUtils.equals(oldExpMeta.params.get(oldParamName).paramValue, newExpMeta.params.get(oldParamName).paramValue)
                            || oldExpMeta.params.get(oldParamName).isConsistent != newExpMeta.params.get(oldParamName).isConsistent) {
                        result = 4;
                        break;
                    }
                }
            }
        }
        return result;
    }

    public HashMap<String, ChangedExpMeta> diffPrefetchedExpMetas(ArrayList<ExpMeta> prefetchedExpMetas) {
        HashMap<String, ChangedExpMeta> changes = new HashMap<>();

        AbLog.debug("PrefetchHandler", "prefetchedExpMetas: prefetchedExpMetas=[%s]", prefetchedExpMetas);
        AbLog.debug("PrefetchHandler", "prefetchedExpMetas: mExpMetaHashMap=[%s]", expMetas);
        // Starts with every local name; names are removed once protected or seen in the prefetch,
        // and whatever remains is treated as dropped.
        HashSet<String> missingExpMetas = new HashSet<>(expMetas.keySet());

        // 1、遍历本地实验，属性为 2 的实验不参与后续删除
        for (String expName : expMetas.keySet()) {
            ExpMeta localExpMeta = expMetas.get(expName);
            // Experiments with attribute 2 are never reported as deleted, even when the prefetch
            // no longer lists them.
            if (localExpMeta.expAttribute == 2) {
                missingExpMetas.remove(expName);
            }
        }

        // 2、遍历本次预请求下来的实验
        for (ExpMeta prefetchedExpMeta : prefetchedExpMetas) {
            // If the list holds the same name twice, the later entry's record replaces the earlier
            // one.
            String newExpName = prefetchedExpMeta.expName;
            if (expMetas.containsKey(newExpName)) {
                // case 1 本地有这个实验
                ExpMeta localExpMeta = expMetas.get(newExpName);
                int changeType = 0;
                try {
                    // If diffExpMeta throws, changeType stays 0 and nothing is recorded, so the
                    // local experiment is neither updated nor deleted, because its name is still
                    // removed from missingExpMetas below.
                    changeType = diffExpMeta(prefetchedExpMeta, localExpMeta);
                } catch (RuntimeException e) {
                    AbLog.logException(e);
                    // 暂时不处理
                } finally {
                    if (changeType != 0) {
                        // The record carries the prefetched meta, so on type 4 its params replace
                        // the stored ones.
                        changes.put(newExpName, new ChangedExpMeta(prefetchedExpMeta, changeType));
                    }
                }
            } else {
                // case 2 本地没有这个实验
                if (prefetchedExpMeta.expAttribute == 3) {
                    // 属性为 3 的实验，预请求即为 synced 状态
                    prefetchedExpMeta.expState = 3;
                } else if (prefetchedExpMeta.expState != 3) {
                    // 如果原来是 synced, 保持不变，否则置为 prefetch
                    prefetchedExpMeta.expState = 1;
                }

                // New experiments become type 1 inserts after the state adjustment above:
                // attribute 3 forces state 3, state 3 is kept, anything else becomes 1 (prefetch);
                // e.g. attribute 1 with state 2 is stored as prefetch.
                changes.put(newExpName, new ChangedExpMeta(prefetchedExpMeta, 1));
            }
            missingExpMetas.remove(prefetchedExpMeta.expName);
        }

        // 3、遍历本地实验，预请求下来没有了，删除该实验
        if (!missingExpMetas.isEmpty()) {
            for (String missingExpName : missingExpMetas) {
                ExpMeta localExpMeta = expMetas.get(missingExpName);
                // Deleted records carry the local meta because there is no prefetched one;
                // applyExpMetaChanges needs a non-null meta to delete the row.
                changes.put(missingExpName, new ChangedExpMeta(localExpMeta, 2));
            }
        }

        return changes;
    }


}
