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
    public void releaseAd(int index) {
        EventEntry entry = new EventEntry();
        entry.key = index;
        entry.kind = 3;
        if (AppState.instance == null) {
            throw null;
        }
        AppState.pendingItems.add(entry);
    }

    @Override
    public AdIdentifier getAdLoader(int index) {
        return new ForceUploadTask();
    }

    @Override
    public void updateAdInfo(int index, int channel, StrS strS) {
        EventEntry h = new EventEntry();
        h.key = index;
        h.group = channel;
        h.payload = strS;
        h.kind = 1;
        if (AppState.instance == null) {
            throw null;
        }
        AppState.pendingItems.add(h);
    }

    @Override
    public void setAdInfo(int index, StrS strS) {
        EventEntry h = new EventEntry();
        h.key = index;
        h.payload = strS;
        h.kind = 2;
        if (AppState.instance == null) {
            throw null;
        }
        AppState.pendingItems.add(h);
    }

    @Override
    public boolean isAdExpired(int index) {
        if (AppState.instance == null) {
            throw null;
        }
        List<EventEntry> list = AppState.pendingItems;
        for (EventEntry h : list) {
            if (h.key == index) {
                return h.flushed;
            }
        }
        return false;
    }

    @Override
    public void setAdEnabled(int index, boolean enabled) {
        if (AppState.instance == null) {
            throw null;
        }
        List<EventEntry> list = AppState.pendingItems;
        for (EventEntry h : list) {
            if (h.key == index) {
                h.flushed = enabled;
                return;
            }
        }
    }

    @Override
    public void setAdPriority(int index, int priority) {
        EventEntry h = new EventEntry();
        h.key = index;
        h.group = priority;
        h.kind = 1;
        if (AppState.instance == null) {
            throw null;
        }
        AppState.pendingItems.add(h);
    }

    @Override
    public void pauseAd(int index) {
        EventEntry h = new EventEntry();
        h.key = index;
        h.kind = 2;
        if (AppState.instance == null) {
            throw null;
        }
        AppState.pendingItems.add(h);
    }

    @Override
    public void loadAd(int index, LoadCallback callback) {
        if (callback != null) {
            if (AppState.instance == null) {
                throw null;
            }
            AppState.pendingStates.put(index, callback);
        }
        if (AppState.instance == null) {
            throw null;
        }
        AppState.pendingTimes.put(index, 0L);
    }

    @Override
    public void cancelAd(int index) {
        EventEntry h = new EventEntry();
        h.key = index;
        h.kind = 4;
        if (AppState.instance == null) {
            throw null;
        }
        AppState.pendingItems.add(h);
    }

    @Override
    public boolean hasAd(int index) {
        return false;
    }

    @Override
    public CloseableAd getAdAt(int index) {
        return null;
    }

    @Override
    public boolean isAdShowing(int index) {
        return false;
    }

    @Override
    public List<NativeAdInfo> getAdItems(int index) {
        return null;
    }

    @Override
    public VideoAd getVideoAd(int index) {
        return null;
    }

    @Override
    public void clearAd(int index) {
    }

    @Override
    public AdInstance findAdById(long id) {
        return null;
    }

    @Override
    public NativeAd2 getNativeAd(int key) {
        return null;
    }

    @Override
    public boolean tryShowAd(int key, boolean forceShow) {
        return false;
    }

    @Override
    public boolean isAdAvailable() {
        return false;
    }

    @Override
    public void putAd(long key, AdInstance ad) {
        Strings.decode("");
    }

    @Override
    public void resumeAd(int index) {
    }

    @Override
    public boolean isAdLoading(int index) {
        return false;
    }
}
