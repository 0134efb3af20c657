// Stand-in for the MoPub SDK (com.mopub:mopub-sdk: init, consent, banner, interstitial and native parts), which no
// registry serves: only the members the project calls. Initialization succeeds; without MoPub's ad server every load
// ends in the listener's failure callback with a no-fill code, posted to the main thread.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class MoPubNative {
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<MoPubAdRenderer<?>> renderers = new ArrayList<>();
    private final Context context;
    private final String adUnitId;
    private MoPubNativeNetworkListener listener;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        if (context == null || listener == null) throw new IllegalArgumentException("context and listener are required");
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer<?> renderer) {
        renderers.add(renderer);
    }

    /**
     * The parameters are ignored here; the SDK builds its ad request from them, asking for the
     * desired assets.
     */
    public void makeRequest(RequestParameters parameters) {
        if (listener == null) return;
        mainHandler.post(() -> {
            if (listener != null) listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
        });
    }

    public void destroy() {
        listener = null;
        renderers.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }
}
