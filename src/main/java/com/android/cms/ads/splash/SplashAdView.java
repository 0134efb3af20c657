/*
 * Provides the base view for splash ads: it adds an "AD" label and a top-end skip button, and runs
 * a seconds countdown on the button. setData takes the countdown length from the config.
 * Subclasses call addSkipButton once their content is in place, which adds the label and button
 * and starts the countdown. Each tick goes through updateCountdown, which at zero shows "SKIP"
 * and, for image splashes, ends the ad. Clicking, finishing and destroy all cancel the countdown;
 * finishing also pauses video and fires the splash listener.
 */
package com.android.cms.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.cms.ads.view.ad.AdView;

import ads.core.DrawableIds;
import ads.core.LayoutIds;
import ads.core.ViewIds;
import app.splash.util.ActionCallback;
import app.splash.util.SplashCountdown;
import app.splash.util.SplashSkipClickListener;
import ads.vast.AdConfig2;
import app.util2.AppUtils;

public class SplashAdView extends AdView<AdConfig2> {
    public ActionCallback splashAdListener;
    public FrameLayout skipContainer;
    public TextView skipText;

    /**
     * Default length, replaced by setData.
     */
    public int countdownSeconds = 5;
    public SplashCountdown skipCountdown;
    /**
     * Margin of 8dp and padding of 2dp, converted to pixels when the view is constructed.
     */
    public int margin = AppUtils.dpToPxInt(context, 8);
    public int padding = AppUtils.dpToPxInt(context, 2);

    public SplashAdView(@NonNull Context context) {
        super(context);
        // Inflated with no parent; the container is attached later by addSkipButton.
        View skipLayout = LayoutInflater.from(context).inflate(LayoutIds.__ads__splash_skip_button, null);
        skipContainer = skipLayout.findViewById(ViewIds.skip_container);
        skipText = skipLayout.findViewById(ViewIds.skip_text);
    }

    public void addSkipButton() {
        try {
            // The label is added in the same step. Any exception is swallowed, so a failure leaves
            // the splash without its controls instead of crashing.
            addAdLabel2();
            // -2 is WRAP_CONTENT for both width and height.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
            params.gravity = Gravity.TOP | Gravity.END;
            params.setMargins(0, margin, margin, 0);
            addView(skipContainer, params);
            skipContainer.setOnClickListener(new SplashSkipClickListener(this));
            startCountdown();
        } catch (Exception ignored) {}
    }

    public final void startCountdown() {
        // Video splashes show a static "SKIP" and never start a countdown.
        if (this instanceof SplashVideoView) {
            skipText.setText("SKIP");
        } else if (countdownSeconds >= 1 && skipCountdown == null) {
            skipText.setText(countdownSeconds + " SKIP");
            skipCountdown = new SplashCountdown();
            // Both counters start at countdownSeconds, for example 5, which matches the "5 SKIP"
            // text set above.
            skipCountdown.remainingSeconds = skipCountdown.totalSeconds = countdownSeconds;
            skipCountdown.tickListener = new SplashCountdown.TickListener() {
                @Override
                public void onTick(int remaining) {
                    updateCountdown(SplashAdView.this,remaining);
                }
            };
            // Restart the countdown from its full length
            if ((skipCountdown.remainingSeconds = skipCountdown.totalSeconds) > 0) {
                // Drops any pending tick so only one tick chain is active.
                skipCountdown.handler.removeCallbacks(skipCountdown.tickRunnable);
            }
            // Runs the first tick directly instead of posting it.
            skipCountdown.tickRunnable.run();
        }
    }

    public void setSplashAdListener(ActionCallback listener) {
        this.splashAdListener = listener;
    }

    /**
     * Cancelling here stops an image splash from auto-finishing after the user has clicked.
     */
    public void onAdClicked(String url) {
        if (countdownSeconds >= 1 && skipCountdown != null) {
            skipCountdown.cancel();
        }

        if (viewLoadListener != null) {
            viewLoadListener.onOpenUrl(url);
        }
    }

    /**
     * Pauses the video, stops the countdown, then tells the splash listener the ad is done.
     */
    public void onAdFinished() {
        if (this instanceof SplashVideoView) {
            ((SplashVideoView)this).getVideoAdView().pausePlayback();
        }

        if (skipCountdown != null) {
            skipCountdown.cancel();
        }

        if (splashAdListener != null) {
            splashAdListener.execute();
        }
    }

    /**
     * Left empty; subclasses add the actual content.
     */
    @Override
    public void renderAd() {
    }

    @Override
    public void destroy() {
        super.destroy();
        if (skipCountdown != null) {
            skipCountdown.cancel();
        }
    }

    public final void addAdLabel2() {
        TextView adLabel = new TextView(context);
        adLabel.setBackgroundResource(DrawableIds.__ads__splash_ad_label_background);
        adLabel.setTextColor(Color.WHITE);
        adLabel.setTextSize(10);
        adLabel.setText("AD");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.TOP | Gravity.START;
        params.setMargins(margin, margin, 0, 0);
        adLabel.setPadding(padding, padding, padding, padding);
        addView(adLabel, params);
    }

    @Override
    public void setData(AdConfig2 info) {
        this.adInfo = info;
        // Takes info.height as the countdown length; values below 1 fall back to 5. For example, 0
        // gives 5 and 3 gives 3.
        countdownSeconds = info.height < 1 ? 5 : info.height;
    }

    /**
     * Tick handler. Remaining 2 shows "2 SKIP". Remaining 0 shows "SKIP", and only image splashes
     * then call onAdFinished automatically.
     */
    public static void updateCountdown(SplashAdView view, int remainingSeconds) {
        view.countdownSeconds = remainingSeconds;
        if (view.countdownSeconds == 0) {
            view.skipText.setText("SKIP");
            if (view instanceof SplashImageView) {
                view.onAdFinished();
            }
        } else {
            view.skipText.setText(view.countdownSeconds + " SKIP");
        }
    }
}
