/*
 * Mutable record of one request queued by ComponentHostImpl into the shared pending list.
 */
package app.bootstrap;

import com.gardavio.android.armada.api.StrS;

public final class EventEntry {
    public int key;
    public int group;
    public StrS payload;
    public int kind;
    /**
     * Read by isExpired and written by setVisible.
     */
    public boolean flushed;
}
