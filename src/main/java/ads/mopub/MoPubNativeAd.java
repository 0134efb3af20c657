/*
 * Adapts a MoPub NativeAd for the mediation layer. The constructor keeps the StaticNativeAd behind
 * it when there is one. The text and image getters read from that static ad and return null
 * without it. canRender hands the root view to the static ad, and getLooper reports an event,
 * destroys both ads and clears both fields.
 */
package ads.mopub;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeRendererHelper;
import com.mopub.nativeads.StaticNativeAd;

import app.di.Strings;
import ad.mediation.JsonEventReporter;
import ad.mediation.EventCallback;

public final class MoPubNativeAd extends EventCallback {

    public NativeAd nativeAd;
    public StaticNativeAd staticAd;

    public MoPubNativeAd(NativeAd ad) {
        this.nativeAd = ad;
        if (nativeAd != null) {
            // Only a StaticNativeAd fills staticAd; any other kind leaves it null, so every getter
            // returns null and canRender returns false.
            BaseNativeAd baseNativeAd = nativeAd != null ? nativeAd.getBaseNativeAd() : null;
            if (baseNativeAd != null && baseNativeAd instanceof StaticNativeAd) {
                staticAd = (StaticNativeAd) baseNativeAd;
            }
        }
    }

    @Override
    public void getLooper() {
        // The event is reported before the fields are cleared. A second call still reports, but
        // destroys nothing because both fields are then null.
        JsonEventReporter.reportEvent(this);
        if (staticAd != null) {
            staticAd.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        staticAd = null;
        nativeAd = null;
    }

    @Override
    public void release() {}

    @Override
    public String getHeadline() {
        // Returns the static ad's call-to-action string, or null when there is no static ad.
        return staticAd != null ? staticAd.getCallToAction() : null;
    }

    @Override
    public String getDescription() {
        return staticAd != null ? staticAd.getMainImageUrl() : null;
    }

    @Override
    public String getCallToAction() {
        return staticAd != null ? staticAd.getText() : null;
    }

    @Override
    public String getIconUrl() {
        return staticAd != null ? staticAd.getIconImageUrl() : null;
    }

    @Override
    public String getSocialContext() {
        return staticAd != null ? staticAd.getTitle() : null;
    }

    @Override
    public boolean canRender(Context context, View root) {
        Strings.log("");
        Strings.log("");
        boolean rendered = false;
        // The result is true only when a static ad exists; in that case the root is passed to
        // staticAd.prepare.
        if (staticAd != null) {
            rendered = true;
            if (staticAd != null) {
                staticAd.prepare(root);
            }
        }
        return rendered;
    }

    /**
     * root is cast to ImageView, so any other view type throws ClassCastException; nothing happens
     * without a static ad.
     */
    public void addPrivacyIcon(View root) {
        Strings.log("");
        if (staticAd != null) {
            NativeRendererHelper.addPrivacyInformationIcon(
                    (ImageView) root,
                    staticAd.getPrivacyInformationIconImageUrl(),
                    staticAd.getPrivacyInformationIconClickThroughUrl());
        }
    }

    @Override
    public int getType() {
        return 24;
    }
}
