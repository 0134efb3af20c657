/*
 * Presents a NativeBannerAd under the InterstitialAd2 type. The constructor copies its request
 * time, request type, placement, ad id and SSP code and attaches to it. Content getters and
 * listener calls are forwarded to it. The four display-style methods hand this wrapper to the
 * configured ActivityLauncher and then record an exposure on the wrapped ad.
 */
package ad.view;

import android.widget.ImageView;

import ad.api.AdLoadListener;
import ad.api.NativeAdInfo;
import ad.mediation.ActivityLauncher;

import app.di.Strings;

import com.gardavio.android.armada.api.MtrVElm;
import com.gardavio.android.armada.sdk.ArmadaManager;

import java.util.List;

public final class WrappedAd extends InterstitialAd2 implements NativeAdInfo {
    public final NativeBannerAd core;

    public WrappedAd(NativeBannerAd nativeBannerAd) {
        super(nativeBannerAd.adConfig, nativeBannerAd.adLoader, nativeBannerAd.timeout, nativeBannerAd.slotType);
        Strings.decode("");
        this.core = nativeBannerAd;
        this.lastRequestTime = nativeBannerAd.lastRequestTime;
        setRequestType(nativeBannerAd.requestType);
        ImpressionAdBase impressionAdBase = this.core;
        this.placementId = impressionAdBase.placementId;
        this.adId = impressionAdBase.adId;
        this.sspCode = impressionAdBase.sspCode;
        attach(impressionAdBase);
    }

    @Override
    public void onMaterialsLoaded(List<? extends MtrVElm> list, boolean z) {
        Strings.decode("");
        NativeBannerAd nativeBannerAd = this.core;
        Strings.decode("");
        nativeBannerAd.onMaterialsLoaded(list, z);
    }

    @Override
    public void loadIcon(ImageView imageView) {
        Strings.decode("");
        this.core.loadIcon(imageView);
    }

    @Override
    public boolean hasIcon() {
        return this.core.hasIcon();
    }

    @Override
    public String getTitle() {
        return this.core.getTitle();
    }

    @Override
    public String getDescription() {
        return this.core.getDescription();
    }

    @Override
    public String getCallToAction() {
        return this.core.getCallToAction();
    }

    @Override
    public String getAdvertiserName() {
        return this.core.getAdvertiserName();
    }

    @Override
    public String getTag() {
        return this.core.getTag();
    }

    @Override
    public void setTag(String str) {
        this.core.setTag(str);
    }

    @Override
    public int getSlotId() {
        return this.core.getSlotId();
    }

    @Override
    public int getSourceType() {
        return this.core.getSourceType();
    }

    @Override
    public String getExtraKey() {
        return this.core.getExtraKey();
    }

    @Override
    public void finish(int i) {
        // The int argument is ignored. When ArmadaManager.networkConfig is null, nothing is
        // launched and no exposure is recorded. Otherwise the launcher gets this wrapper and the
        // config label, and the exposure is recorded after launch returns.
        ActivityLauncher defaultLauncher = ArmadaManager.networkConfig;
        if (defaultLauncher != null) {
            String eventKey = this.adConfig.label;
            defaultLauncher.launch(this, eventKey);
            this.core.recordExpose(false);
        }
    }

    @Override
    public void finishDelayed(int i, long j) {
        // Behaves like finish; the delay argument is not read, so the launch happens at once.
        ActivityLauncher defaultLauncher = ArmadaManager.networkConfig;
        if (defaultLauncher != null) {
            String eventKey = this.adConfig.label;
            defaultLauncher.launch(this, eventKey);
            this.core.recordExpose(false);
        }
    }

    @Override
    public void finishWithStatus(int i, long j, long j2) {
        // Same launch-then-record steps as finish; all three status arguments are unused.
        ActivityLauncher defaultLauncher = ArmadaManager.networkConfig;
        if (defaultLauncher != null) {
            String eventKey = this.adConfig.label;
            defaultLauncher.launch(this, eventKey);
            this.core.recordExpose(false);
        }
    }

    @Override
    public void display() {
        // Same steps as finish; the launcher receives this wrapper, not the NativeBannerAd.
        ActivityLauncher defaultLauncher = ArmadaManager.networkConfig;
        if (defaultLauncher != null) {
            String eventKey = this.adConfig.label;
            defaultLauncher.launch(this, eventKey);
            this.core.recordExpose(false);
        }
    }

    @Override
    public void release() {
        // Records an exposure on the wrapped ad without launching or tearing anything down.
        this.core.recordExpose(false);
    }

    @Override
    public void destroy() {
        // The wrapped ad is destroyed before this wrapper's own teardown, so any other holder of
        // that NativeBannerAd also sees it destroyed.
        this.core.destroy();
        super.destroy();
    }

    @Override
    public void addLoadListener(AdLoadListener adLoadListener) {
        Strings.decode("");
        this.core.addLoadListener(adLoadListener);
    }
}
