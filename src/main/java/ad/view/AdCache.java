/*
 * Groups MtrVElm values into buckets. There is a shared catch-all bucket and a default bucket,
 * plus maps that file buckets by AdLoadStrategy or by string key, and current points at the bucket
 * in use. Each Bucket fills its element list once, when it is built.
 */
package ad.view;

import ad.api.AdLoadStrategy;

import com.gardavio.android.armada.api.MtrVElm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AdCache {
    public final Bucket allBucket = new Bucket(true, null);
    public final Bucket defaultBucket = new Bucket(false, null);
    public final HashMap<AdLoadStrategy, Bucket> byPlacement = new HashMap<>();
    public final HashMap<String, Bucket> byKey = new HashMap<>();
    public Bucket current;

    public final class Bucket {
        public ArrayList<MtrVElm> elements = new ArrayList<>();
        public boolean allowAll;

        /**
         * With allowAll set, the list stays empty and the argument is ignored. Otherwise a null or
         * empty list yields every MtrVElm value, which is why defaultBucket holds all of them. Any
         * other list is copied in order, duplicates included.
         */
        public Bucket(boolean allowAll, List<? extends MtrVElm> list) {
            this.allowAll = allowAll;
            if (!this.allowAll) {
                if (list == null || list.isEmpty()) {
                    for (MtrVElm element : MtrVElm.values()) {
                        this.elements.add(element);
                    }
                    return;
                }
                this.elements.addAll(list);
            }
        }
    }
}
