/*
 * Hosts a VideoAdView and, when the config carries a valid companion, a web view that takes the
 * video's place once the video reports completion. setData must run before renderAd. setData
 * stores the config, passes it to the video view early when bidder.delayTime is positive, and
 * registers a player listener. renderAd passes the config otherwise, attaches the video view and
 * schedules the ad label. That listener's onResume, which VideoAdView calls after firing the
 * "complete" trackers, hides the video and loads the companion page, and the static helpers inject
 * the creative into that page and handle its clicks.
 */
package com.android.cms.ads.view.ad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.cms.ads.exception.AdError;
import com.android.cms.ads.model.AdFormat;
import com.android.cms.ads.view.MediaControllerView;
import com.belvivia.ads.format.SafeWebView;
import com.belvivia.ads.format.VideoControls;

import app.util2.AppUtils;
import app.ad.listeners.AdSizeAdjuster;
import app.ad.listeners.AdEventListener;
import app.ad.listeners.AdWebViewClient;
import ads.vast.AdConfig2;
import ads.vast.RetryingRequestSender;
import ads.vast.PlayerListener;
import ads.vast.CompanionStateListener;

import java.util.ArrayList;

/**
 * Video ad view that can show a companion ad once the video has completed.
 */
public class CompanionVideoView extends AdView<AdConfig2> {
    /**
     * Created with the construction-time context; renderAd detaches it from any earlier parent
     * before adding it here.
     */
    public VideoAdView videoView = new VideoAdView(getContext());
    /**
     * Created hidden in renderAd when a companion exists, or lazily on completion; destroy stops,
     * destroys and nulls it.
     */
    public SafeWebView companionView;
    public CompanionStateListener companionListener;

    public CompanionVideoView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void renderAd() {
        // Routes the video view's load, error and URL events into this view's exposure, error and
        // click reporting; click and close events are ignored.
        videoView.setViewLoadListener(new AdEventListener() {
            @Override
            public void onAdLoaded() {
                reportExposure();
            }

            @Override
            public void onAdError(AdError errorCode, String additionalErrorMessage) {
                reportError(errorCode, additionalErrorMessage);
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onOpenUrl(String url) {
                reportUrlClick(url);
            }
        });
        applyInterstitialLayout();

        // With no positive delay the video receives its data here; with a positive delay
        // setVideoData has already done it, so either path passes the data once.
        if (adInfo.bidder.delayTime <= 0) {
            videoView.setData(adInfo);
        }

        // The companion web view is added hidden now so it already sits in this layout; the
        // completion handler later makes it visible and replaces its layout params.
        if (hasCompanionAd()) {
            companionView = new SafeWebView(context);
            companionView.setVisibility(GONE);
            this.addView(companionView);
        }

        // A video view still attached elsewhere must be detached first, since addView throws for a
        // child that already has a parent.
        ViewGroup parent = (ViewGroup) videoView.getParent();
        if (parent != null) {
            parent.removeView(videoView);
        }
        // Attaches the player view and controls inside the video view; this reads videoInfo and
        // the controller created by VideoAdView.setData, which is why the data must be set
        // earlier.
        videoView.setupPlayerView(0);
        videoView.parentView = this;
        // createLayoutParams(false) gives full width and zero height, and AdSizeAdjuster is posted
        // to run after this layout pass.
        addView(videoView, videoView.createLayoutParams(false));
        videoView.post(new AdSizeAdjuster(videoView));

        // Embedded playback starts with the controls in their non-fullscreen state.
        VideoControls controls = videoView.mediaController;
        if (controls != null) {
            ((MediaControllerView) controls).setFullscreenState(false);
        }
        // The ad label is added 300 ms later, after the children added above.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                addAdLabel();
            }
        }, 300);

        setupPackageClick(adInfo.listener.settings);
    }


    private boolean hasCompanion() {
        return hasCompanionAd();
    }

    private void setVideoData(AdConfig2 adInfo) {
        this.adInfo = adInfo;
        if (adInfo != null && adInfo.bidder.delayTime > 0) {
            videoView.setData(adInfo);
        }
        // VideoAdView invokes onResume at most once per playback cycle, right after sending the
        // "complete" trackers, so the swap below happens once per completed play.
        videoView.addPlayerListener(new PlayerListener() {
            @Override
            public void onResume() {
                if (hasCompanion()) {
                    ads.vast.AdFormat companion = CompanionVideoView.this.adInfo.listener.tracking.format;
                    // When the video view has been moved to another parent, the swap is skipped
                    // and the companion is not shown here.
                    if (videoView.getParent() != CompanionVideoView.this) {
                        return;
                    }
                    if (videoView != null) {
                        videoView.setVisibility(GONE);
                    }

                    // Covers a companion that became valid after renderAd, when no web view was
                    // created there.
                    if (companionView == null) {
                        companionView = new SafeWebView(getContext());
                    }
                    companionView.setVisibility(VISIBLE);
                    // JavaScript is needed because loadCompanionResource injects the creative
                    // through javascript: URLs.
                    companionView.getSettings().setJavaScriptEnabled(true);
                    companionView.setVerticalScrollBarEnabled(false);
                    companionView.setHorizontalScrollBarEnabled(false);
                    companionView.setWebViewClient(new AdWebViewClient(CompanionVideoView.this, companion));
                    companionView.loadUrl(AppUtils.buildServerUrl("/companionAds.html"));
                    // The companion's declared width and height are fitted to the screen by
                    // calculateFitSize and centered.
                    Point point = AppUtils.calculateFitSize(getContext(), companion.width, companion.height);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(point.x, point.y);
                    layoutParams.gravity = Gravity.CENTER;
                    // The web view may already be attached from renderAd, in which case only its
                    // params are replaced.
                    if (companionView.getParent() == null) {
                        addView(companionView, layoutParams);
                    } else {
                        companionView.setLayoutParams(layoutParams);
                    }
                    // Each creativeView tracker is sent when the companion appears; a null list
                    // sends nothing.
                    ArrayList<String> creativeTrackers = companion.creativeViewTrackings;
                    if (creativeTrackers != null) {
                        for (String url : creativeTrackers) {
                            RetryingRequestSender.sendWithCallback(url, null, null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Only a fullscreen interstitial takes the whole screen on a black background; other formats
     * keep their layout params. adInfo and its bidder must be non-null here.
     */
    public final void applyInterstitialLayout() {
        if (adInfo.bidder.fullscreen && adInfo.model == AdFormat.FORMATTER_INTERSTITIAL) {
            setBackgroundColor(Color.BLACK);
            Point point = AppUtils.getScreenSize(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(point.x, point.y);
            layoutParams.gravity = Gravity.CENTER;
            setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setData(AdConfig2 data) {
        this.setVideoData(data);
    }

    @Override
    public void destroy() {
        super.destroy();

        // Errors while destroying the video are swallowed so the companion web view is still torn
        // down.
        if (videoView != null) {
            try {
                videoView.destroy();
            } catch (Throwable ignored) {
            }
        }

        if (companionView != null) {
            companionView.stopLoading();
            companionView.destroy();
            companionView = null;
        }
    }

    /**
     * If videoView is null, a new unattached VideoAdView is returned without being stored, so each
     * such call gets a different instance.
     */
    public VideoAdView getVideoAdView() {
        if (videoView == null) {
            return new VideoAdView(getContext());
        }
        return videoView;
    }

    /**
     * False for null or disabled data, or for any missing link down to a valid companion. When
     * true, callers may dereference adInfo.listener.tracking.format.
     */
    public final boolean hasCompanionAd() {
        return adInfo != null && adInfo.enabled
                && adInfo.listener != null
                && adInfo.listener.tracking != null
                && adInfo.listener.tracking.format != null
                && adInfo.listener.tracking.format.isValid();
    }

    public static void loadCompanionResource(CompanionVideoView view, WebView companionView, ads.vast.AdFormat companion) {
        if (!TextUtils.isEmpty(companion.creativeType)
                && !TextUtils.isEmpty(companion.staticResource)) {
            if (companion.creativeType.toLowerCase().startsWith("image/")) {
                String url = String.format("javascript:setImageStaticResource('%s','%s')",
                        toJsStringContent(companion.staticResource), toJsStringContent(companion.companionClickThrough));
                companionView.loadUrl(url);
                return;
            }
            if (companion.creativeType.toLowerCase().equals("application/x-javascript")) {
                String url = String.format("javascript:setJavascriptStaticResource('%s','%s')",
                        toJsStringContent(companion.staticResource), toJsStringContent(companion.companionClickThrough));
                companionView.loadUrl(url);
                return;
            }
        }
        if (!TextUtils.isEmpty(companion.htmlResource)) {
            String url = String.format("javascript:setHTMLResource('%s')", toJsStringContent(companion.htmlResource));
            companionView.loadUrl(url);
        } else if (!TextUtils.isEmpty(companion.iFrameResource)) {
            String url = String.format("javascript:setIFrameResource('%s')",
                    toJsStringContent(companion.iFrameResource));
            companionView.loadUrl(url);
        }
    }

    private static String toJsStringContent(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == ' ' || c == '.' || c == '/' || c == ':' || c == '-' || c == '_') {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                // Integer.toHexString drops leading zeros, so "27" is padded to "0027"; a Java
                // char never needs more than four hex digits.
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    /**
     * Fires every companion click tracker, then reports the clicked URL, falling back to the
     * companion's click-through when the URL is empty.
     */
    public static void handleCompanionClick(CompanionVideoView view, String url, ads.vast.AdFormat companion) {
        ArrayList<String> clickTrackers = companion.companionClickTrackings;
        if (clickTrackers != null) {
            for (String click : clickTrackers) {
                RetryingRequestSender.sendWithCallback(click, null, null);
            }
        }
        view.reportUrlClick(TextUtils.isEmpty(url) ? companion.companionClickThrough : url);
    }

    public void setCompanionStateListener(CompanionStateListener companionListener) {
        this.companionListener = companionListener;
    }


}
