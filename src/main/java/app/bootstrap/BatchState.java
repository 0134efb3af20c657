/*
 * Plain data holder for a labelled, versioned list of items with an enabled flag.
 */
package app.bootstrap;

import com.gardavio.android.armada.api.MtrVElm;

import java.util.List;

public final class BatchState {
    public String label;
    public boolean enabled;
    public int version;
    public List<? extends MtrVElm> items;
}
