/*
 * Adapts a StripAdController into an interstitial ad, copying its configuration, request state and
 * ids in the constructor. Tag, rendering, load listeners, pause and resume forward to the
 * controller. Display and the three finish variants share one path. When the static networkConfig
 * launcher is set, it launches this ad and then records an exposure with false; with no launcher
 * they do nothing. The reason and delay arguments of the finish methods are ignored.
 */
package ad.view;

import android.view.ViewGroup;

import com.gardavio.android.armada.core.StripAdController;
import com.gardavio.android.armada.sdk.ArmadaManager;

import app.di.Strings;
import ad.api.AdLoadListener;
import ad.api.VideoAd;
import ad.mediation.ActivityLauncher;

public final class InterstitialAdAdapter extends InterstitialAd2 implements VideoAd {
    public final StripAdController coreAd;

    @Override
    public void setTag(String tag) {
        this.coreAd.tag = tag;
    }

    @Override
    public String getTag() {
        return this.coreAd.tag;
    }

    @Override
    public void finish(int reason) {
        // The static field is read once into a local, so the null check and the launch use the
        // same launcher.
        ActivityLauncher launcher = ArmadaManager.networkConfig;
        if (launcher != null) {
            launcher.launch(this, null);
            coreAd.recordExpose(false);
        }

    }

    @Override
    public void finishDelayed(int reason, long delay) {
        ActivityLauncher launcher = ArmadaManager.networkConfig;
        if (launcher != null) {
            launcher.launch(this, null);
            coreAd.recordExpose(false);
        }
    }

    @Override
    public void finishWithStatus(int reason, long clickDelay, long expireDelay) {
        ActivityLauncher launcher = ArmadaManager.networkConfig;
        if (launcher != null) {
            launcher.launch(this, null);
            coreAd.recordExpose(false);
        }
    }

    @Override
    public void release() {
        // Records the exposure without launching anything, unlike display and finish.
        this.coreAd.recordExpose(false);
    }

    @Override
    public void renderIn(ViewGroup adContainer) {
        Strings.check("");
        this.coreAd.renderIn(adContainer);
    }

    @Override
    public void addLoadListener(AdLoadListener listener) {
        Strings.check("");
        this.coreAd.addLoadListener(listener);
    }

    public InterstitialAdAdapter(StripAdController ad) {
        super(ad.adConfig, ad.adLoader, ad.timeout, ad.slotType);
        Strings.check("");
        this.coreAd = ad;

        // Take over the wrapped ad's state and register it with the loader
        lastRequestTime = coreAd.lastRequestTime;
        setRequestType(this.coreAd.requestType);
        ImpressionAdBase source = coreAd;
        placementId = source.placementId;
        adId = source.adId;
        sspCode = source.sspCode;
        // Attaches the controller only after all its state has been copied into this adapter.
        attach(source);
    }

    @Override
    public void display() {
        ActivityLauncher launcher = ArmadaManager.networkConfig;
        if (launcher != null) {
            launcher.launch(this, null);
            coreAd.recordExpose(false);
        }

    }

    @Override
    public void pause() {
        this.coreAd.pause();
    }

    @Override
    public void resume() {
        this.coreAd.resume();
    }
}
