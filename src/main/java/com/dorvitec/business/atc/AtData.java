/*
 * The constructor stamps the wall-clock time and the package name from the given context. It
 * copies the event list, so later changes to the caller's list do not reach this object. The fixed
 * serialVersionUID keeps cached files readable as long as the fields match.
 */
package com.dorvitec.business.atc;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One finished touch gesture for the anti-cheat upload: the (possibly sampled) events in mes,
 * the real number of events the gesture had, its type and the time it was recorded. The
 * processor writes it to a cache file with Java serialization and later sends a batch as JSON.
 * mes is null when the gesture had no events, which means there is nothing to send.
 */
public class AtData implements Serializable {

    private static final long serialVersionUID = 1L;

    public int type;
    /** Events in the gesture before sampling; mes may hold fewer. */
    public int count;
    public long time;
    public String pkg;
    public ArrayList<MotionEventInfo> mes;

    public AtData(Context context, int type, List<MotionEventInfo> events, int count) {
        this.type = type;
        this.count = count;
        this.time = System.currentTimeMillis();
        this.pkg = context.getPackageName();
        // A null or empty list leaves mes null rather than empty, so readers must test for null.
        // count is stored as given in either case.
        if (events != null && !events.isEmpty()) {
            this.mes = new ArrayList<>(events);
        }
    }

    @Override
    public String toString() {
        return "AtData{type=" + type + ", count=" + count + ", time=" + time
                + ", events=" + (mes == null ? 0 : mes.size()) + "}";
    }
}
