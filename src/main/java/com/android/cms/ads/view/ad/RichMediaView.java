/*
 * Shows a rich media creative built by AdEventSink, sized according to the ad format. The sink is
 * created once, either in setData when bidder.delayTime is positive or in renderAd otherwise, and
 * placeType must be set before that point because the sink is built with it. destroy defers
 * teardown of the base view and the sink to a delayed task on the main handler.
 */
package com.android.cms.ads.view.ad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.cms.ads.exception.AdError;
import com.android.cms.ads.model.AdFormat;
import com.belvivia.ads.format.AdProperty;
import com.belvivia.ads.format.PlacementType;

import app.util2.AppUtils;
import ads.vast.AdConfig2;
import ads.vast.AdEventSink;
import ads.vast.StringHolder;

/**
 * Renders a rich media ad.
 */
public class RichMediaView extends AdView<AdConfig2> {
    public static StringHolder logger = new StringHolder("RichMediaView");
    public AdEventSink richMedia;
    public PlacementType placeType;


    public RichMediaView(@NonNull Context context) {
        super(context);
    }

    /**
     * Sizing: a fullscreen interstitial gets the screen size on a black background, a splash fills
     * its parent, and any other format fits the bidder's width and height to the screen.
     */
    public final void initRichMedia() {
        richMedia = new AdEventSink(getContext(), placeType);
        richMedia.listener = new RichMediaListener(this);
        try {
            richMedia.load(adInfo.listener.clickUrl, new AdEventSink.LoadCallback() {
            });
            FrameLayout adView = richMedia.downloadView;
            Point point;
            if (adInfo.bidder.fullscreen
                    && adInfo.model == AdFormat.FORMATTER_INTERSTITIAL) {
                setBackgroundColor(Color.BLACK);
                point = AppUtils.getScreenSize(context);
            } else if (adInfo.model == AdFormat.FORMATTER_SPLASH) {
                point = new Point(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                point = AppUtils.calculateFitSize(context, adInfo.bidder.width, adInfo.bidder.height);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(point.x, point.y);
            layoutParams.gravity = Gravity.CENTER;
            addView(adView, layoutParams);
        } catch (Exception e) {
            // A failure while loading or attaching reports a render error, but the label and
            // package click setup below still run.
            onRenderError(AdError.ERROR_RENDER_RICHMEDIA_ERROR);
        }
        // Splash ads get no ad label; other formats add it 1000 ms later.
        if (adInfo.model != AdFormat.FORMATTER_SPLASH) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    addAdLabel();
                }
            }, 1000);
        }
        setupPackageClick(adInfo.listener.settings);
    }

    /**
     * Run on the next VISIBLE window change, then cleared so it runs once.
     */
    public Runnable pendingAction;

    @Override
    public void renderAd() {
        // Skips a second build when setData already created the sink.
        if (richMedia == null) {
            initRichMedia();
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE && pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }

    }

    @Override
    public void setData(AdConfig2 adConfig) {
        this.adInfo = adConfig;
        if (adInfo != null && adInfo.bidder.delayTime > 0) {
            initRichMedia();
        }
    }

    public void setPlaceType(PlacementType type) {
        this.placeType = type;
    }

    @Override
    public void destroy() {
        // Teardown is delayed by the bidder's destroyDelay when config and bidder both exist,
        // otherwise by 3000 ms.
        int delay = 3000;
        AdConfig2 config = adInfo;
        if (config != null) {
            AdProperty bidderConfig = config.bidder;
            if (bidderConfig != null) {
                delay = bidderConfig.destroyDelay;
            }
        }
        // Even a zero delay runs the teardown on a later main-thread turn; release errors are
        // swallowed and the sink is cleared so it is released once.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RichMediaView.super.destroy();
                AdEventSink tmp = richMedia;
                if (tmp != null) {
                    try {
                        tmp.release();
                    } catch (Throwable ignored) {
                    }
                    richMedia = null;
                }
            }
        }, delay);
    }
}
