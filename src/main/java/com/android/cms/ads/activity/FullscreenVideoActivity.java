/*
 * Moves an existing video ad view into its own fullscreen activity and gives it back when the
 * activity ends. onCreate takes the view that VideoAdView keeps statically, detaches it from its
 * current parent and remembers that parent. It then places the view in a black full-size
 * FrameLayout, marks the inner VideoAdView as full size, points it at this activity, switches its
 * controller to fullscreen and shows its countdown. onDestroy reverses these steps, so a stored
 * view must be in place before launch is called.
 */
package com.android.cms.ads.activity;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.ad.listeners.AdSizeAdjuster;
import com.android.cms.ads.view.MediaControllerView;
import com.android.cms.ads.view.ad.CompanionVideoView;
import com.android.cms.ads.view.ad.VideoAdView;
import com.belvivia.ads.format.VideoControls;
import com.safedk.android.utils.Logger;

/**
 * Fullscreen Video Ad
 *
 * 全屏播放视频
 *
 * @see CompanionVideoView
 */
public class FullscreenVideoActivity extends Activity {
    public FrameLayout container;

    public ViewGroup parentView;
    public CompanionVideoView videoView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Together with the no-title request above, this must run before setContentView, because
        // the platform only accepts window feature requests before content is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 获取视频
        videoView = VideoAdView.getStoredVideoView();
        // Without a stored view there is nothing to show, so the activity closes at once.
        if (videoView == null) {
            finish();
            return;
        }

        // 从剥离掉原来的容器
        parentView = (ViewGroup) videoView.getParent();
        // A view can have only one parent, so the addView below would throw if the view were still
        // attached; the parent is kept in a field so onDestroy can put the view back.
        if (parentView != null) {
            parentView.removeView(videoView);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout
                .LayoutParams(MATCH_PARENT, MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        container = new FrameLayout(this);
        container.setBackgroundColor(Color.BLACK);
        container.addView(videoView, layoutParams);
        videoView.getVideoAdView().setLayoutParams(layoutParams);
        setContentView(container, layoutParams);

        // 切换全屏状态
        VideoAdView videoAdView = videoView.getVideoAdView();
        videoAdView.fullSize = true;
        videoAdView.activity = this;
        VideoControls videoControls = videoAdView.mediaController;
        // The controller is cast to MediaControllerView, so any other VideoControls type here
        // would throw ClassCastException.
        if (videoControls != null) {
            ((MediaControllerView) videoControls).setFullscreenState(true);
        }
        videoAdView.setCountdownVisible(true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // 移除Video
        if (container != null) {
            // The view must leave this container before the addView below can attach it to its
            // original parent.
            container.removeView(videoView);
        }

        if (parentView != null) {
            // 重新添加到父容器
            FrameLayout.LayoutParams layoutParams = new FrameLayout
                    .LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            // On return the view is centered at its content size instead of filling the parent.
            layoutParams.gravity = Gravity.CENTER;
            parentView.addView(videoView, layoutParams);
        }

        // 切换非全屏
        if (videoView != null) {
            // createLayoutParams(false) supplies the non-fullscreen size, and AdSizeAdjuster is
            // posted so it runs later on the UI thread, after this method has applied those
            // params.
            videoView.applyInterstitialLayout();
            VideoAdView videoAdView = videoView.getVideoAdView();
            videoAdView.activity = null;
            videoAdView.fullSize = false;
            videoAdView.setLayoutParams(videoAdView.createLayoutParams(false));
            videoAdView.post(new AdSizeAdjuster(videoAdView));
            VideoControls videoControls = videoAdView.mediaController;
            if (videoControls != null) {
                ((MediaControllerView) videoControls).setFullscreenState(false);
            }
            videoAdView.setCountdownVisible(false);
        }
    }

    /**
     * 开启视频播放Activity
     */
    public static void launch(Context context) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the given context need not be an Activity.
        Intent intent = new Intent(context, FullscreenVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityFromContext(context, intent);
    }

    /**
     * Logs the call, ignores a null intent and otherwise starts the activity from the given
     * context.
     */
    public static void startActivityFromContext(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
