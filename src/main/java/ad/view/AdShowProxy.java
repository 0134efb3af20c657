/*
 * Presents an AdLoader2 under the InterstitialAd2 type. The constructor copies the loader's
 * request time, request type, placement, ad id and SSP code, then attaches to it. Show, listener
 * and tag calls are forwarded to that same loader, so all state lives there.
 */
package ad.view;

import android.content.Context;

import ad.api.AdLoadListener;
import ad.api.AdShowListener;
import ad.api.NativeAd2;
import ad.api.ProgressCallback;

import app.di.Strings;

import com.gardavio.android.armada.sdk.ArmadaManager;

public final class AdShowProxy extends InterstitialAd2 implements NativeAd2 {
    public final AdLoader2 loader;

    public AdShowProxy(AdLoader2 adLoader2) {
        super(adLoader2.adConfig, adLoader2.adLoader, adLoader2.timeout, adLoader2.slotType);
        Strings.decode("");
        this.loader = adLoader2;
        this.lastRequestTime = adLoader2.lastRequestTime;
        setRequestType(adLoader2.requestType);
        ImpressionAdBase impressionAdBase = this.loader;
        this.placementId = impressionAdBase.placementId;
        this.adId = impressionAdBase.adId;
        this.sspCode = impressionAdBase.sspCode;
        attach(impressionAdBase);
    }

    @Override
    public boolean canShow(Context context) {
        Strings.decode("");
        return this.loader.canShow(context);
    }

    @Override
    public void release() {
        // Records an exposure on the loader, with the same false argument AdLoader2 passes after a
        // successful show.
        this.loader.recordExpose(false);
    }

    @Override
    public void setInteractionListener(ProgressCallback progressCallback) {
        Strings.decode("");
        this.loader.setInteractionListener(progressCallback);
    }

    @Override
    public void addLoadListener(AdLoadListener adLoadListener) {
        Strings.decode("");
        this.loader.addLoadListener(adLoadListener);
    }

    @Override
    public void addShowListener(AdShowListener adShowListener) {
        Strings.decode("");
        this.loader.addShowListener(adShowListener);
    }

    @Override
    public void finishWithStatus(int i, long j, long j2) {
        // The status arguments are ignored. With an application context, the call becomes a full
        // loader show attempt, including its checks and logging, and the result is discarded;
        // without one, nothing happens.
        Context context = ArmadaManager.appContext;
        if (context != null) {
            this.loader.canShow(context);
        }
    }

    @Override
    public void setTag(String str) {
        this.loader.tag = str;
    }

    @Override
    public String getTag() {
        return this.loader.tag;
    }
}
