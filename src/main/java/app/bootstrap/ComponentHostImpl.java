/*
 * Implements AdManager by appending EventEntry records to the shared SdkBootstrap.pendingItems
 * list and reading state back from it. Each mutating call adds a new entry tagged with a kind: 1
 * for preload and setCapacity, 2 for load and pause, 3 for destroy and 4 for render. isExpired and
 * setVisible act only on the first entry with a matching key, so later entries for the same key
 * are shadowed. Most query methods return fixed defaults (false, null or an empty identifier), and
 * every method that touches SdkBootstrap throws a NullPointerException before it is set up.
 */
package app.bootstrap;

import ad.api.AdIdentifier;
import ad.api.AdInstance;
import ad.api.AdManager;
import ad.api.CloseableAd;
import ad.api.LoadCallback;
import ad.api.NativeAd2;
import ad.api.NativeAdInfo;
import ad.api.VideoAd;

import app.di.Strings;

import com.gardavio.android.armada.api.StrS;

import java.util.List;

public final class ComponentHostImpl implements AdManager {

    @Override
    public void destroy(int index) {
        EventEntry entry = new EventEntry();
        entry.key = index;
        entry.kind = 3;
        if (SdkBootstrap.instance == null) {
            throw null;
        }
        SdkBootstrap.pendingItems.add(entry);
    }

    @Override
    public AdIdentifier getIdentifier(int index) {
        // A new object on each call. Its getIdentifier returns null.
        return new ForceUploadTask();
    }

    @Override
    public void preload(int index, int channel, StrS strS) {
        EventEntry h = new EventEntry();
        h.key = index;
        h.group = channel;
        h.payload = strS;
        h.kind = 1;
        if (SdkBootstrap.instance == null) {
            throw null;
        }
        SdkBootstrap.pendingItems.add(h);
    }

    @Override
    public void load(int index, StrS strS) {
        EventEntry h = new EventEntry();
        h.key = index;
        h.payload = strS;
        h.kind = 2;
        if (SdkBootstrap.instance == null) {
            throw null;
        }
        SdkBootstrap.pendingItems.add(h);
    }

    @Override
    public boolean isExpired(int index) {
        if (SdkBootstrap.instance == null) {
            throw null;
        }
        // Linear scan in insertion order, so the first entry added for an index decides the
        // answer. Example: setCapacity(5, 1) then setVisible(5, true) makes isExpired(5) return
        // true.
        List<EventEntry> list = SdkBootstrap.pendingItems;
        for (EventEntry h : list) {
            if (h.key == index) {
                return h.flushed;
            }
        }
        // Also the result when no entry with this key was ever queued.
        return false;
    }

    @Override
    public void setVisible(int index, boolean enabled) {
        if (SdkBootstrap.instance == null) {
            throw null;
        }
        List<EventEntry> list = SdkBootstrap.pendingItems;
        for (EventEntry h : list) {
            if (h.key == index) {
                // Only the first matching entry changes. With no match the call does nothing, so
                // it must follow a call that queued the key.
                h.flushed = enabled;
                return;
            }
        }
    }

    @Override
    public void setCapacity(int index, int priority) {
        // Uses the same kind, 1, as preload, with priority stored in group and no payload.
        EventEntry h = new EventEntry();
        h.key = index;
        h.group = priority;
        h.kind = 1;
        if (SdkBootstrap.instance == null) {
            throw null;
        }
        SdkBootstrap.pendingItems.add(h);
    }

    @Override
    public void pause(int index) {
        EventEntry h = new EventEntry();
        h.key = index;
        h.kind = 2;
        if (SdkBootstrap.instance == null) {
            throw null;
        }
        SdkBootstrap.pendingItems.add(h);
    }

    @Override
    public void setListener(int index, LoadCallback callback) {
        if (callback != null) {
            if (SdkBootstrap.instance == null) {
                throw null;
            }
            // A null callback leaves any earlier callback for this index in place.
            SdkBootstrap.pendingStates.put(index, callback);
        }
        if (SdkBootstrap.instance == null) {
            throw null;
        }
        // Runs even when callback is null, resetting the stored time for the index to 0.
        SdkBootstrap.pendingTimes.put(index, 0L);
    }

    @Override
    public void render(int index) {
        EventEntry h = new EventEntry();
        h.key = index;
        h.kind = 4;
        if (SdkBootstrap.instance == null) {
            throw null;
        }
        SdkBootstrap.pendingItems.add(h);
    }

    @Override
    public boolean isValid(int index) {
        return false;
    }

    @Override
    public CloseableAd getClosedAd(int index) {
        return null;
    }

    @Override
    public boolean isPause(int index) {
        return false;
    }

    @Override
    public List<NativeAdInfo> getAds(int index) {
        return null;
    }

    @Override
    public VideoAd getVideoPlayer(int index) {
        return null;
    }

    @Override
    public void clearAdList(int index) {
    }

    @Override
    public AdInstance getDetail(long id) {
        return null;
    }

    @Override
    public NativeAd2 getMaterial(int key) {
        return null;
    }

    @Override
    public boolean isAvailable(int key, boolean forceShow) {
        // Always false here, whatever the key or forceShow.
        return false;
    }

    @Override
    public boolean isFinishPreload() {
        return false;
    }

    @Override
    public void putDetail(long key, AdInstance ad) {
        Strings.decode("");
    }

    @Override
    public void resume(int index) {
    }

    @Override
    public boolean isPreloaded(int index) {
        return false;
    }
}
