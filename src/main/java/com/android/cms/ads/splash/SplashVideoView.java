/*
 * Shows a video splash that plays only from a locally cached file. renderAd swaps the remote URL
 * in the config for the cached path, then hands the config to an embedded VideoAdView. The skip
 * and volume buttons and the exposure report wait for the player's loaded callback. A click pauses
 * playback before the base click handling, and completion ends the splash through onAdFinished.
 * Load errors go through reportError, while playback errors go straight to the view load listener.
 */
package com.android.cms.ads.splash;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.android.cms.ads.exception.AdError;
import com.android.cms.ads.view.ad.VideoAdView;

import ads.core.LayoutIds;
import ads.core.ViewIds;
import app.ad.listeners.AdEventListener;
import app.splash.util.SplashCache;
import app.splash.util.VolumeToggleClickListener;
import ads.vast.PlayerListener;

public class SplashVideoView extends SplashAdView {
    public VideoAdView videoAdView;
    public boolean muted;

    public SplashVideoView(@NonNull Context context) {
        super(context);
        // Created here so that getVideoAdView normally returns this attached instance.
        videoAdView = new VideoAdView(getContext());
    }

    @Override
    public void renderAd() {
        // With no cached file, a render error is reported and nothing is added to the view.
        String cache = SplashCache.getCachedFilePath(adInfo.listener.tracking.imageUrl);
        if (TextUtils.isEmpty(cache)) {
            onRenderError(AdError.ERROR_RENDER_SPLASH_VIDEO_ERROR);
            return;
        }
        // The config is changed in place so the player reads the local path.
        adInfo.listener.tracking.imageUrl = cache;
        videoAdView.setViewLoadListener(new AdEventListener() {
            @Override
            public void onAdLoaded() {
                // The skip and volume controls appear only after the video has loaded.
                addSkipButton();
                addVolumeButton(SplashVideoView.this);
                reportExposure();
            }

            @Override
            public void onOpenUrl(String url) {
                // Pausing first keeps the video from playing behind the opened page.
                videoAdView.pausePlayback();
                SplashVideoView.this.onAdClicked(url);
            }

            @Override
            public void onAdError(AdError error, String extraMessage) {
                // Routed through the base reportError, unlike player errors, which use
                // notifyError.
                forwardError(SplashVideoView.this, error, extraMessage);
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        videoAdView.addPlayerListener(new PlayerListener() {
            @Override
            public void onComplete() {
                // 播放完毕
                onAdFinished();
            }

            @Override
            public void onError(String error) {
                // 播放错误
                notifyError(SplashVideoView.this, AdError.ERROR_RENDER_VIDEO_UI_LOAD_VIDEO_CONTENR_ERROR);
            }
        });

        // Both listeners are registered before the data is set.
        videoAdView.setData(adInfo);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.TOP | Gravity.END;
        addView(videoAdView, layoutParams);
        setupPackageClick(adInfo.listener.settings);
    }

    public static void notifyError(SplashVideoView videoView, AdError error) {
        if (videoView.viewLoadListener != null) {
            videoView.viewLoadListener.onAdError(error, null);
        }
    }

    public static void forwardError(SplashVideoView videoView, AdError error, String message) {
        videoView.reportError(error, message);
    }

    /**
     * The volume toggle sits at the bottom-end with margin-sized padding on every side. It
     * receives both icons so it can switch between them.
     */
    public static void addVolumeButton(SplashVideoView videoView) {
        View volumeLayout = LayoutInflater.from(videoView.context).inflate(LayoutIds.__ads__splash_volume_button, null);
        ImageView openVolumeView = volumeLayout.findViewById(ViewIds.open_volume);
        ImageView closeVolumeView = volumeLayout.findViewById(ViewIds.close_volume);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        volumeLayout.setPadding(videoView.margin, videoView.margin, videoView.margin, videoView.margin);
        videoView.addView(volumeLayout, params);

        volumeLayout.setOnClickListener(new VolumeToggleClickListener(videoView, openVolumeView, closeVolumeView));
    }

    public VideoAdView getVideoAdView() {
        // When the field is null, a new unattached view is returned and not stored, so calls on it
        // do not affect what is on screen.
        return videoAdView == null ?  new VideoAdView(getContext()) : videoAdView;
    }

    @Override
    public void destroy() {
        // Any Throwable from player teardown is swallowed so destroy always completes.
        super.destroy();
        if (videoAdView != null) {
            try {
                videoAdView.destroy();
            } catch (Throwable ignored) {
            }
        }
    }
}
