/*
 * Records the timing and outcome of one ad session and keeps sessions in a shared static list.
 * findSessionById scans that list for a matching id that has not ended. toMap snapshots the fields
 * and extras into a new map and marks the session ended, so a session can be found by id only
 * until it is exported.
 */
package ad.api;

import app.di.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdSession {

    /**
     * A plain ArrayList with no synchronization. Nothing in this class adds to or removes from it,
     * so callers own registration and pruning, and ended sessions remain in it.
     */
    public static final List<AdSession> sessions = new ArrayList<>();
    public static final AdSession NULL_SESSION = null;

    /**
     * Linear scan that returns the first live match, so an earlier live session hides a later one
     * with the same id. It returns null when nothing matches or every match has ended.
     */
    public static final AdSession findSessionById(int id) {
        for (AdSession session : sessions) {
            if (session.sessionId == id && !session.ended) {
                return session;
            }
        }
        return null;
    }

    /** Whether this session is still being traced (not yet ended by toMap). */
    public final boolean isTracing() {
        return !this.ended;
    }

    public final void setErrorMessage(String msg) {
        this.errorMessage = msg;
    }

    /**
     * Each call builds a fresh map, so later field changes do not alter an earlier snapshot.
     * Extras are merged last and overwrite any fixed key they share. The session ends even if the
     * returned map is discarded.
     */
    public final HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        String hk = Strings.decode("");
        map.put(hk, this.sessionId);
        map.put("", this.adType);
        map.put(Strings.decode(""), this.startTime);
        map.put(Strings.decode(""), this.loadTime);
        map.put(Strings.decode(""), this.showTime);
        map.put(Strings.decode(""), this.closeTime);
        map.put(Strings.decode(""), this.errorMessage);
        map.putAll(this.extras);
        this.ended = true;
        return map;
    }

    /**
     * Nothing in this class assigns these times, so each stays 0 until a caller sets it.
     */
    public int sessionId;
    public String adName = "";
    public String adType = "";
    public long startTime;
    public long loadTime;
    public long showTime;
    public long closeTime;
    public String errorMessage = "";
    public boolean ended;
    /**
     * Not read or written anywhere in this class.
     */
    public boolean flushed;
    public HashMap<String, Object> extras = new HashMap<>(0);
}
