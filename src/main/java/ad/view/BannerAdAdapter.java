/*
 * Adapts a StripAdController into a native banner ad. The constructor copies the controller's
 * config, loader, timeout, slot type, request time, request type and ids into the base class, then
 * attaches it. After that, tag, source type, slot id, rendering, load listeners, pause, resume,
 * release and destroy all forward to the controller. The native text getters and the extra key
 * return null, and the media view is an empty holder, because the controller draws the banner
 * itself into a FrameLayout inside the parent view.
 */
package ad.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.di.Strings;
import app.util.text.StringUtils;
import ad.api.AdLoadListener;
import ad.api.AdMarker;
import ad.api.VideoAd;
import ad.mediation.AdContainer;
import ad.resource.LayoutIds;
import app.di.ViewIds;

import com.gardavio.android.armada.core.StripAdController;

import kotlin.TypeCastException;

public final class BannerAdAdapter extends NativeBannerAd implements VideoAd, AdMarker {
    /**
     * Public and never set here; destroy clears it.
     */
    public AdMarker marker;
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
    public int getSourceType() {
        return coreAd.getSourceType();
    }

    @Override
    public int getSlotId() {
        return coreAd.getSlotId();
    }

    @Override
    public AdContainer createMediaView(Context context, int width) {
        Strings.check("");
        return new EmptyAdHolder();
    }

    @Override
    public void bindViews(Context context, MediaViewBinder activityHandler, View parent) {
        StringUtils.validateStrings("", "", "");
        // The parent must hold a view with this id, or the TypeCastException below is thrown. The
        // cast that follows also assumes the view is a FrameLayout.
        View bannerView = parent.findViewById(ViewIds.inner_active_banner);
        if (bannerView == null) {
            throw new TypeCastException(Strings.check(""));
        } else {
            FrameLayout container = (FrameLayout) bannerView;
            // Removes views left by an earlier bind before the controller renders into the same
            // container.
            container.removeAllViews();
            this.coreAd.renderIn(container);
        }
    }

    @Override
    public int getLayoutResource(MediaViewBinder activityHandler) {
        Strings.check("");
        // The same layout is returned whatever binder is passed.
        return LayoutIds.custom_strip_embedded_material_layout;
    }

    @Override
    public void release() {
        // Only reports an exposure with the flag false; the controller is torn down in destroy,
        // not here.
        this.coreAd.recordExpose(false);
    }

    @Override
    public void destroy() {
        // The base class is destroyed first, then the wrapped controller, then the marker
        // reference is dropped.
        super.destroy();
        this.coreAd.destroy();
        marker = null;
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

    public BannerAdAdapter(StripAdController ad) {
        super(ad.adConfig, ad.adLoader, ad.timeout, ad.slotType);
        Strings.check("");
        this.coreAd = ad;
        // Take over the wrapped ad's state and register it with the loader
        lastRequestTime = this.coreAd.lastRequestTime;
        setRequestType(this.coreAd.requestType);
        // This assignment compiles only because StripAdController is an ImpressionAdBase subtype;
        // its ids are copied field by field.
        ImpressionAdBase source = coreAd;
        placementId = source.placementId;
        adId = source.adId;
        sspCode = source.sspCode;
        // Runs last, so the copied ids and request state are already in place when the controller
        // is attached.
        attach(source);
    }

    @Override
    public void pause() {
        this.coreAd.pause();
    }

    @Override
    public void resume() {
        this.coreAd.resume();
    }

    @Override
    public String getExtraKey() {
        return null;
    }

    @Override
    public View registerClickableViews(View parent, AdViewLookup clickReport) {
        Strings.check("");
        Strings.check("");
        // No clickable views are registered; the parent is handed back unchanged.
        return parent;
    }

    @Override
    public void attachToView(Context context, View parent, AdViewLookup clickReport) {
        Strings.check("");
        Strings.check("");
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getAdvertiserName() {
        return null;
    }

    @Override
    public String getCallToAction() {
        return null;
    }
}
