/*
 * Plays a video ad through a VideoPlayer2 chosen from the config. Player callbacks become tracking
 * pings, exposure and error reports, controller state, and calls to every listener added with
 * addPlayerListener. setData must run first: it builds the media controller and player that
 * setupPlayerView and the callbacks later cast and use. startPlayback decides when playback starts
 * and may defer it through pendingRunnable until the window is visible, while window visibility
 * changes pause and resume the player. firedEvents stops one-shot tracking events from repeating
 * until onComplete clears it.
 */
package com.android.cms.ads.view.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.cms.ads.activity.FullscreenVideoActivity;
import com.android.cms.ads.exception.AdError;
import com.android.cms.ads.model.AdFormat;
import com.android.cms.ads.view.CountdownView;
import com.android.cms.ads.view.MediaControllerView;
import com.belvivia.ads.format.AdProperty;
import com.belvivia.ads.format.MacroKey;
import com.belvivia.ads.format.VastErrorCode;
import com.belvivia.ads.format.VideoControls;

import app.ad.listeners.BannerCloseClickListener;
import ads.vast.AdConfig2;
import ads.vast.AdConfig4;
import ads.vast.NullPlayer;
import ads.vast.TrackingUrlMacros;
import ads.vast.VideoPlayer;
import ads.vast.VideoPlayer2;
import ads.vast.VideoPlayerView;
import ads.vast.VpaidPlayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Renders a video ad.
 */
public class VideoAdView extends AdView<AdConfig2> {

    /**
     * Last window visibility acted on, with INVISIBLE stored as GONE.
     */
    public int windowVisibility = VISIBLE;
    /**
     * Start deferred by onProgress while the window is hidden; run and cleared on the next
     * VISIBLE.
     */
    public Runnable pendingRunnable;
    /**
     * When false, initPlayer always mutes and startPlayback never starts the player.
     */
    public boolean controlByServer = true;
    /**
     * -1 never matches a measured height, so the first onMeasure always sends a size to the
     * player.
     */
    public int lastMeasuredHeight = -1;
    public Activity activity;
    /**
     * Static hand-off slot: set when entering fullscreen and emptied by getStoredVideoView, so
     * each stored view is handed out once.
     */
    public static CompanionVideoView storedCompanionView;
    public CompanionVideoView parentView;
    public View playerView;
    public VideoControls mediaController;
    public AdProperty adConfig;
    public AdConfig4 videoInfo;
    public boolean fullSize = false;
    public boolean isPlaying = false;
    public boolean currentVisible = true;
    public AdConfig2 ad;
    /**
     * Keys of one-shot events already tracked in the current cycle.
     */
    public Set<String> firedEvents = new HashSet<>();
    /**
     * Taken from bidder.autoplay, with 2 forced for splash; only modes 1 and 2 let startPlayback
     * start the player, and mode 1 also starts muted.
     */
    public int playbackMode;
    public int videoWidth;
    public int videoHeight;

    public static CompanionVideoView getStoredVideoView() {
        CompanionVideoView tmp = storedCompanionView;
        storedCompanionView = null;
        return tmp;
    }

    public VideoAdView(@NonNull Context context) {
        super(context);
        // A NullPlayer keeps player non-null until initPlayer replaces it.
        player = new NullPlayer(getContext());
    }

    @Override
    public void destroy() {
        // With a positive startDelay, a queued start is dropped before the player is released.
        if (ad != null && ad.bidder.delayTime > 0) {
            pendingRunnable = null;
        }
        // Player errors are swallowed and the field is nulled, after which the null checks in the
        // measure, volume and visibility code skip it.
        if (player != null) {
            try {
                player.destroy();
            } catch (Throwable ignored) {
            }
            player = null;
        }
    }

    @Override
    public void renderAd() {

    }

    /**
     * Layout params filling the width; the height is only filled when {@code full} is true.
     */
    public FrameLayout.LayoutParams createLayoutParams(boolean full) {
        // Records the mode so fullSize reflects the last params handed out.
        fullSize = full;
        FrameLayout.LayoutParams layoutParams = null;
        if (!full) {
            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0);
        } else {
            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    public VideoPlayer2 player;
    public List<VideoPlayer2.Listener> listeners = new ArrayList<>();

    /**
     * A listener equal to one already present is ignored; listeners are called in the order added.
     */
    public void addPlayerListener(VideoPlayer2.Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Attaches the player view, then the controller over it, both filling this view, and only on
     * the first call where the player returns a view; a null view attaches nothing and a later
     * call retries. A zero duration falls back to videoInfo.width times 1000, so a width of 15
     * shows a total of 15000.
     */
    public final void setupPlayerView(int duration) {
        if (duration == 0) {
            duration = videoInfo.width * 1000;
        }
        if (playerView == null) {
            playerView = player.getView();
            if (playerView != null) {
                addView(playerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                addView((View) mediaController, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                ((MediaControllerView) mediaController).updateTime(0, duration);
            }
        }
    }

    /**
     * Passing true sets the tagged countdown GONE and false sets it VISIBLE; with no parent view,
     * or no CountdownView under the "countdown" tag, nothing changes.
     */
    public final void setCountdownVisible(boolean visible) {
        if (parentView != null) {
            View obj = parentView.findViewWithTag("countdown");
            if (obj instanceof CountdownView) {
                obj.setVisibility(visible ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Types 1 and 2 build a VideoPlayer or VideoPlayerView from videoInfo.imageUrl and hide the
     * controller; type 3 loads a VpaidPlayer with imageUrl and title and shows it. Any other type
     * reports an error and keeps the NullPlayer, so the code below still has a player.
     */
    public void initPlayer(int type) {
        VideoPlayer2 videoPlayer2 = new NullPlayer(getContext());
        switch (type) {
            case 1:
                videoPlayer2 = new VideoPlayer(getContext());
                ((VideoPlayer) videoPlayer2).setMediaFile(videoInfo.imageUrl, "");
                ((MediaControllerView) mediaController).setControllerHidden(true);
                break;
            case 2:
                videoPlayer2 = new VideoPlayerView(getContext());
                ((VideoPlayerView) videoPlayer2).setMediaFile(videoInfo.imageUrl, "");
                ((MediaControllerView) mediaController).setControllerHidden(true);
                break;
            case 3:
                videoPlayer2 = new VpaidPlayer(getContext());
                ((VpaidPlayer) videoPlayer2).load(videoInfo.imageUrl, videoInfo.title);
                ((MediaControllerView) mediaController).setControllerHidden(false);
                break;
            default:
                onRenderError(AdError.ERROR_RENDER_VIDEO_UI_ERROR_NOTSUPPORT_PLAYER);
        }


        int playerType = playbackMode;
        // Under server control, mode 1 starts muted with the volume control shown as muted, modes
        // 0 and 2 start with sound, and other modes leave the player's default; without server
        // control the player is always muted.
        if (controlByServer) {
            if (playerType == 0) {
                videoPlayer2.setMuted(false);
            }
            if (playerType == 1) {
                videoPlayer2.setMuted(true);
                ((MediaControllerView) mediaController).setVolumeState(true);
            }
            if (playerType == 2) {
                videoPlayer2.setMuted(false);
            }
        } else {
            videoPlayer2.setMuted(true);
            ((MediaControllerView) mediaController).setVolumeState(true);
        }
        // The player's callbacks go through playerListener, which forwards them to the registered
        // listeners.
        videoPlayer2.setListener(playerListener);

        player = videoPlayer2;
    }


    public VideoPlayer2.Listener playerListener = new VideoPlayer2.Listener() {
        @Override
        public void onPrepared() {

        }

        // Each progress callback attaches the player view if needed, sends "loaded", forwards,
        // then starts playback. With a positive delayTime and a hidden window, the start is stored
        // in pendingRunnable instead, and onWindowVisibilityChanged runs it on VISIBLE.
        @Override
        public void onProgress(int time) {
            showPlayerView(0);
            sendTrackingEvent("loaded", null);
            for (VideoPlayer2.Listener listener : listeners) {
                listener.onProgress(time);
            }
            if (ad != null && ad.bidder.delayTime > 0 && VideoAdView.this.getWindowVisibility() != VISIBLE) {
                pendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        startPlayback(VideoAdView.this);
                    }
                };
            } else {
                startPlayback(VideoAdView.this);
            }
        }

        // Marks playback as running, reports exposure and clears firedEvents so the one-shot
        // events below can fire again in this cycle, then sends "start" and "creativeView".
        @Override
        public void onComplete() {
            isPlaying = true;
            reportExposure();
            firedEvents.clear();
            ((MediaControllerView) mediaController).setPlayState(VideoControls.PlayState.PLAY_STATE_PLAYING);
            sendTrackingEvent("start", null);
            sendTrackingEvent("creativeView", null);
            for (VideoPlayer2.Listener listener : listeners) {
                listener.onComplete();
            }
        }

        @Override
        public void onPause() {
            isPlaying = false;
            ((MediaControllerView) mediaController).setPlayState(VideoControls.PlayState.PLAY_STATE_PAUSE);
            sendTrackingEvent("pause", null);
            for (VideoPlayer2.Listener listener : listeners) {
                listener.onPause();
            }
        }

        // The "onVideoComplete" key lets "complete" be sent once per cycle; forwarding here is
        // what lets CompanionVideoView swap in its companion.
        @Override
        public void onResume() {
            if (firedEvents.contains("onVideoComplete")) {
                return;
            }
            isPlaying = false;
            firedEvents.add("onVideoComplete");
            ((MediaControllerView) mediaController).setPlayState(VideoControls.PlayState.PLAY_STATE_COMPLETE);
            sendTrackingEvent("complete", null);
            for (VideoPlayer2.Listener listener : listeners) {
                listener.onResume();
            }
        }

        // This and the next two callbacks share one pattern: a firedEvents key blocks repeats, and
        // one tracking event (thirdQuartile, midpoint, firstQuartile) is sent before forwarding.
        @Override
        public void onSkip() {
            if (firedEvents.contains("onVideoThirdQuartile")) {
                return;
            }
            firedEvents.add("onVideoThirdQuartile");
            sendTrackingEvent("thirdQuartile", null);
            for (VideoPlayer2.Listener listener : listeners) {
                listener.onSkip();
            }
        }

        @Override
        public void onClose() {
            if (firedEvents.contains("onVideoMiddlePoint")) {
                return;
            }
            firedEvents.add("onVideoMiddlePoint");
            sendTrackingEvent("midpoint", null);
            for (VideoPlayer2.Listener listener : listeners) {
                listener.onClose();
            }
        }

        @Override
        public void onReplay() {
            if (firedEvents.contains("onVideoFirstQuartile")) {
                return;
            }
            firedEvents.add("onVideoFirstQuartile");
            sendTrackingEvent("firstQuartile", null);
            for (VideoPlayer2.Listener listener : listeners) {
                listener.onReplay();
            }
        }

        // A zero duration takes the same width-times-1000 fallback as setupPlayerView before the
        // listeners and the controller's time display receive it.
        @Override
        public void onSizeChanged(int time, int duration) {
            int width = videoInfo.width;
            if (duration == 0) {
                duration = width * 1000;
            }

            for (VideoPlayer2.Listener listener : listeners) {
                listener.onSizeChanged(time, duration);
            }

            ((MediaControllerView) mediaController).updateTime(time, duration);
        }

        @Override
        public void onClickThrough(String url) {
            // An empty URL falls back to videoInfo.landingUrl.
            url = TextUtils.isEmpty(url) ? videoInfo.landingUrl : url;
            reportUrlClick(url);
            for (VideoPlayer2.Listener listener : listeners) {
                listener.onClickThrough(url);
            }
        }


        @Override
        public void onErrorMessage(String message) {
            reportError(AdError.ERROR_RENDER_VIDEO_UI_LOAD_VIDEO_CONTENR_ERROR, message);
            for (VideoPlayer2.Listener listener : listeners) {
                listener.onErrorMessage(message);
            }
            // A null event makes sendTrackingEvent use videoInfo.impressionUrls, with
            // GENERAL_LINEAR_ERROR filled into the error code macro.
            sendTrackingEvent(null, VastErrorCode.GENERAL_LINEAR_ERROR);
        }

        @Override
        public void onFullscreenChanged(boolean isFullscreen) {
            String.format("onVideoBufferingStateChange state:%s", String.valueOf(isFullscreen));
            for (VideoPlayer2.Listener listener : listeners) {
                listener.onFullscreenChanged(isFullscreen);
            }
        }

        @Override
        public void onMuteChanged(boolean mute) {
            for (VideoPlayer2.Listener listener : listeners) {
                listener.onMuteChanged(mute);
            }
            sendTrackingEvent(mute ? "unmute" : "mute", null);
        }
    };

    /**
     * The flag goes straight to setMuted, so true mutes.
     */
    public void setVolumeEnable(boolean enable) {
        if (player != null) {
            player.setMuted(enable);
        }
    }

    private void showPlayerView(int duration) {
        setupPlayerView(duration);
    }

    /**
     * Acts only under server control in mode 1 or 2. The player starts when the window is visible,
     * or whenever delayTime is positive, provided a player exists and currentVisible is true; with
     * the window hidden and no delay, only isPlaying is set, so the next VISIBLE in
     * onWindowVisibilityChanged starts it.
     */
    void startPlayback(VideoAdView that) {
        if (controlByServer) {
            if (playbackMode == 1 || playbackMode == 2) {
                if (that.windowVisibility == VISIBLE
                        || (ad != null && ad.bidder.delayTime > 0)) {
                    if (that.player != null && that.currentVisible) {
                        that.player.start();
                    }
                } else {
                    that.isPlaying = true;
                }
            }
        }
    }


    /**
     * The controller's listener. The media controls reach this view, and its player, through
     * outer.
     */
    public abstract class ControlsAdapter implements VideoControls.ControlsListener {
        public final VideoAdView outer = VideoAdView.this;
    }

    /**
     * Leaving fullscreen finishes the stored activity, if any; entering stores the parent
     * CompanionVideoView in the static slot before launching FullscreenVideoActivity.
     */
    public VideoControls.ControlsListener fullscreenListener = new ControlsAdapter() {
        @Override
        public void onFullscreenChanged(boolean isFullscreen) {
            if (!isFullscreen) {
                if (activity != null) {
                    activity.finish();
                }
            } else {
                // Show the ad in fullscreen
                storedCompanionView = parentView;
                FullscreenVideoActivity.launch(getContext());
            }
        }
    };

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The deferred start runs before the change check below.
        if (visibility == VISIBLE && pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
        // INVISIBLE and GONE both count as hidden, so a switch between them is not a change.
        if (visibility == INVISIBLE) {
            visibility = GONE;
        }
        // For example, while playing, VISIBLE to INVISIBLE is stored as GONE, the player pauses
        // and isPlaying stays true, and returning to VISIBLE restarts it.
        if (visibility != windowVisibility && player != null) {
            windowVisibility = visibility;
            if (windowVisibility == VISIBLE && isPlaying) {
                player.start();
            } else if (windowVisibility == View.GONE && isPlaying) {
                player.pause();
                // Set back after pause() because playerListener.onPause clears it, and the next
                // VISIBLE relies on it to resume.
                isPlaying = true;
            }
        }
    }

    /**
     * A null event selects impressionUrls, otherwise the extras list for that event name; with no
     * URLs no request is made. Any exception thrown here is swallowed and does not reach the
     * caller.
     */
    private void sendTrackingEvent(String event, VastErrorCode error) {
        try {
            List<String> events = event == null ? videoInfo.impressionUrls : videoInfo.extras.get(event);
            if (events == null) {
                events = new ArrayList<>();
            }
            int size = events.size();
            if (size <= 0) {
                return;
            }
            TrackingUrlMacros macros = new TrackingUrlMacros(events);

            // Registry and value are joined by a space and URL-encoded, so "reg" and "123" become
            // "reg+123".
            String universAd = videoInfo.universalAdIdRegistry + " " + videoInfo.universalAdIdValue;
            if (!TextUtils.isEmpty(universAd)) {
                try {
                    macros.macroValues.put(MacroKey.UNIVERSALADID, URLEncoder.encode(universAd, "UTF-8"));
                } catch (Exception e) {

                }
            }
            String id = videoInfo.trackUrl;
            if (!TextUtils.isEmpty(id)) {
                try {
                    macros.macroValues.put(MacroKey.ADSERVINGID, URLEncoder.encode(id, "UTF-8"));
                } catch (Exception e) {

                }
            }
            // Only error pings carry the error code macro.
            if (error != null) {
                macros.macroValues.put(MacroKey.ERRORCODE, error.getCode());
            }
            macros.fireTrackers();
        } catch (Exception e) {

        }

    }

    public void setMediaController(VideoControls mediaController) {
        this.mediaController = mediaController;
    }

    public void setControlByServer(boolean controller) {
        this.controlByServer = controller;
    }

    public void setCurrentVisible(boolean currentVisible) {
        this.currentVisible = currentVisible;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only height changes resize the player; a width-only change is not passed on.
        int height = this.getMeasuredHeight();
        if (height != lastMeasuredHeight && player != null) {
            player.setSize(getMeasuredWidth(), getMeasuredHeight());
            lastMeasuredHeight = height;
        }
    }

    /**
     * Routes through the same listener as the on-screen control, so true enters fullscreen and
     * false finishes the activity.
     */
    public void setFullscreenEnable(boolean fullScreen) {
        fullscreenListener.onFullscreenChanged(fullScreen);
    }

    public void pausePlayback() {
        VideoPlayer2 player2 = this.player;
        if (player2 != null) {
            player2.pause();
        }
    }

    @Override
    public void setData(AdConfig2 data) {
        // data, its bidder and listener.tracking must be non-null. A splash forces mode 2, which
        // lets startPlayback start the video automatically.
        this.ad = data;
        this.adConfig = data.bidder;
        this.videoInfo = data.listener.tracking;
        this.playbackMode = adConfig.autoplay;
        if (data.model == AdFormat.FORMATTER_SPLASH) {
            playbackMode = 2;
        }
        // The controller is built once and reused by later setData calls; its controls listener is
        // fullscreenListener, and a tap on it goes to BannerCloseClickListener.
        if (mediaController == null) {
            MediaControllerView controllerView = new MediaControllerView(getContext());
            mediaController = controllerView;
            controllerView.setOnClickListener(new BannerCloseClickListener(VideoAdView.this));
            mediaController.setMediaControllerListener(fullscreenListener);
            ((MediaControllerView) mediaController).setControllerHidden(false);
            if (ad.model == AdFormat.FORMATTER_SPLASH) {
                // Splash ads show the video without controller views
                MediaControllerView controller = (MediaControllerView) mediaController;
                controller.interactionLocked = true;
                controller.playImage.setVisibility(GONE);
                controller.volumeOffImage.setVisibility(GONE);
                controller.fullscreenImage.setVisibility(GONE);
                controller.bottomContainer.setVisibility(GONE);
                controller.leftTimeText.setVisibility(GONE);
                controller.centerContainer.setVisibility(GONE);
            }
        }

        videoWidth = videoInfo.duration;
        videoHeight = videoInfo.priority;
        try {
            // videoInfo.height selects the player type; an exception while building the player is
            // mapped to a render error by that same type.
            initPlayer(videoInfo.height);
        } catch (Exception e) {
            AdError error;
            switch (videoInfo.height) {
                case 1:
                    error = AdError.ERROR_RENDER_VIDEO_NATIVE_UI_ERROR;
                    break;
                case 2:
                    error = AdError.ERROR_RENDER_VIDEO_H5_UI_ERROR;
                    break;
                case 3:
                    error = AdError.ERROR_RENDER_VIDEO_VPAID_UI_ERROR;
                    break;
                default:
                    error = AdError.ERROR_RENDER_VIDEO_UI_ERROR_NOTSUPPORT_PLAYER;
                    break;

            }
            onRenderError(error);
        }
    }

}
