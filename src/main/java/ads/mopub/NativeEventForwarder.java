/*
 * Forwards MoPub native ad events to a MoPubNativeAd: a click calls notifyClosed2 on the holder,
 * and an impression calls onReady.
 */
package ads.mopub;

import android.view.View;

import com.mopub.nativeads.NativeAd;

public final class NativeEventForwarder implements NativeAd.MoPubNativeEventListener {

    public final MoPubNativeAd holder;

    public NativeEventForwarder(MoPubNativeAd holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.notifyClosed2();
    }

    @Override
    public void onImpression(View view) {
        holder.onReady();
    }
}
