/*
 * Holds process-wide static lists of pending ads and of load and show listeners, plus the two
 * callback interfaces those listeners implement. Each callback receives the ad together with its
 * ArmadaInfo.
 */
package ad.armada.wrapper;

import com.gardavio.android.armada.sdk.ArmadaInfo;

import ad.view.ImpressionAdBase;

import java.util.ArrayList;

/**
 * Registry of pending ads and of ad listeners.
 */
public final class AdListeners {

    public static final AdListeners INSTANCE = null;

    public static final ArrayList<Object> pendingAds = new ArrayList<>();
    public static final ArrayList<LoadListener> loadListeners = new ArrayList<>();
    public static final ArrayList<ShowListener> showListeners = new ArrayList<>();

    public interface LoadListener {
        void onAdLoaded(ImpressionAdBase ad, ArmadaInfo info);
    }

    public interface ShowListener {
        void onAdShown(ImpressionAdBase ad, ArmadaInfo info);
    }
}
