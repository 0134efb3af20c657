/*
 * Shows a full-screen image splash. renderAd starts an asynchronous bitmap load, then adds the
 * image view and skip button at once without waiting for it. Exposure is reported only after a
 * non-null bitmap arrives; a null bitmap or a failure to schedule the load reports a render error
 * instead. A tap on the image passes the configured click URL to onAdClicked.
 */
package com.android.cms.ads.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.android.cms.ads.exception.AdError;

import app.splash.util.SplashCache;
import ads.vast.AdConfig2;
import ads.vast.AsyncTasks;

public class SplashImageView extends SplashAdView {
    public ImageView imageView;

    public SplashImageView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void renderAd() {
        imageView = new ImageView(context);
        // FIT_XY stretches the bitmap to fill the view, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // The image URL is read from cover.mimeType.
        String imgUrl = adInfo.listener.cover.mimeType;
        SplashCache.LoadCallback callback = new SplashCache.LoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                if (bitmap == null) {
                    notifyError(SplashImageView.this, AdError.ERROR_RENDER_SPLASH_IMAGE_ERROR);
                    return;
                }
                imageView.setImageBitmap(bitmap);

                reportExposure();
            }
        };
        try {
            // If scheduling the load throws, the callback is called with null so the same error
            // path runs.
            AsyncTasks.executeTask(new SplashCache.BitmapLoadTask(callback), new String[]{imgUrl});
        } catch (Exception e) {
            callback.onLoaded(null);
        }

        // -1 is MATCH_PARENT, so the image fills the splash.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.TOP;
        addView(imageView, params);
        // Added after the image so the label and skip button draw on top of it.
        addSkipButton();

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click URL is read from adInfo at tap time, not captured when rendering.
                String clickUrl = getAdData(SplashImageView.this).listener.imageUrl;
                onAdClicked(clickUrl);
            }
        });
        setupPackageClick(adInfo.listener.settings);
    }

    /**
     * Does nothing when no load listener is set.
     */
    public static void notifyError(SplashImageView splashImageView, AdError error) {
        if (splashImageView.viewLoadListener != null) {
            splashImageView.viewLoadListener.onAdError(error, null);
        }
    }

    public static AdConfig2 getAdData(SplashImageView splashImageView) {
        return splashImageView.adInfo;
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
