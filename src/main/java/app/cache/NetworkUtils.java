/*
 * Reduces the device's connection to one int code, with -1 for no connection, and derives the
 * other two helpers from that single check.
 */
package app.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.core2.AppContext;
import app.util2.AppUtils;

/**
 * The device's network state, read through AppContext's context. The code is -1 when no network
 * is connected (or there is no context yet); otherwise it is AppUtils.getNetworkType's code:
 * 1 Wi-Fi, 2 to 4 for 2G to 4G, and other values for other or unknown kinds.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static int getNetworkStateInternal() {
        // Before AppContext is ready there is no context to ask, so the code counts as no network.
        if (!AppContext.isReady()) {
            return -1;
        }
        Context context = AppContext.getContext();
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing connectivity service, no active network, or a network that exists but is
            // not yet connected all give -1.
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return -1;
            }
        } catch (RuntimeException e) {
            // Runtime failures of the system call also count as no network, such as the
            // SecurityException thrown when the network-state permission is missing.
            return -1;
        }
        return AppUtils.getNetworkType(context);
    }

    /** Same code as getNetworkStateInternal. */
    public static int getNetworkType() {
        return getNetworkStateInternal();
    }

    /** Whether a network is connected. */
    public static boolean isConnected() {
        return getNetworkStateInternal() != -1;
    }
}
