/*
 * Full-screen activity that shows one AdView, passed in through static fields, centered in a
 * container with a countdown whose close action finishes the activity. A caller must fill
 * pendingAdView, and optionally pendingAdData and pendingListener, before the activity starts;
 * onCreate takes them over and clears them. A paged view gets an AdActivityListener and no
 * countdown from onCreate. Any other view, or a page shown through showAd, goes through
 * setupCountdown. Every call to finish reports onInterstitialShown to the listener, and onDestroy
 * destroys the view.
 */
package app.ads.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.android.cms.ads.view.CountdownView;
import com.android.cms.ads.view.ad.AdView;
import com.android.cms.ads.view.ad.CompanionVideoView;
import com.belvivia.ads.format.PagedAdView;

import ads.core.LayoutIds;
import ads.core.ThemeRes;
import ads.core.ViewIds;
import ads.vast.AdRequestCallback;
import ads.vast.InterstitialAd2;
import ads.vast.PlayerListener;
import app.ads.listener.InterstitialListeners;

public class InterstitialActivity extends Activity {
    /**
     * Hand-off slots read once in onCreate and then set back to null, so a later onCreate without
     * new values finds no view and finishes at once.
     */
    public static AdView pendingAdView;
    public static InterstitialAd2 pendingAdData;
    public static InterstitialListeners.Listener pendingListener;

    public AdView adView;
    public InterstitialAd2 adData;
    public InterstitialListeners.Listener listener;
    public ViewGroup adContainer;
    public CountdownView countdownView;
    public int countdownSeconds = 0;

    /**
     * Video views get a 5-second countdown that runs only while the video plays. The player
     * listener starts it on onPlaying and pauses it on onPaused. Any other view gets a 0-second
     * countdown that starts at once.
     */
    public final void setupCountdown(AdView view) {
        if (view instanceof CompanionVideoView) {
            countdownSeconds = 5;
            countdownView.setCountdown(5, new CloseClickListener(this));
            ((CompanionVideoView) view).getVideoAdView().addPlayerListener(new PlayerListener() {
                @Override // ads.vast.PlayerListener
                public void onPlaying() {
                    countdownView.start();
                }

                @Override // ads.vast.PlayerListener
                public void onPaused() {
                    countdownView.pause();
                }
            });
            return;
        }
        countdownSeconds = 0;
        countdownView.setCountdown(0, new CloseClickListener(this));
        countdownView.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Only on API level 26, and only when the app targets a higher level, the theme is
        // switched before super.onCreate so it is in place before any content is set.
        if (Build.VERSION.SDK_INT == 26 && getApplicationInfo().targetSdkVersion > 26) {
            setTheme(ThemeRes.NoTranslucent);
        }
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, and flag 1024 is
        // WindowManager.LayoutParams.FLAG_FULLSCREEN; the feature must be requested before
        // setContentView.
        requestWindowFeature(1);
        getWindow().addFlags(1024);

        // A style of 1 picks the normal layout. Any other value, including a missing extra
        // (default 0), picks the revert layout.
        int style = getIntent().getIntExtra("EXTRA_CLOSE_BUTTON_STYLE", 0);
        setContentView(style == 1 ? LayoutIds.__ads__activity_interstitial : LayoutIds.__ads__activity_interstitial_revert);

        adView = pendingAdView;
        adData = pendingAdData;
        listener = pendingListener;
        pendingAdView = null;
        pendingListener = null;
        pendingAdData = null;
        // Lets the ad data reach this activity.
        if (adData != null) {
            adData.activity = this;
        }
        this.adContainer = findViewById(ViewIds.frameContainer);
        this.countdownView = findViewById(ViewIds.countDownView);
        View view = this.adView;
        // With no view handed over there is nothing to show. finish still runs, and it still calls
        // onInterstitialShown if a listener was passed.
        if (view == null) {
            finish();
            return;
        }
        // A view that still has a parent cannot be added to another ViewGroup (addView throws), so
        // it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // -2 is WRAP_CONTENT and gravity 17 is Gravity.CENTER, so the ad keeps its own size and
        // sits in the middle of the container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = 17;
        adContainer.addView(adView, params);
        if (adView instanceof PagedAdView) {
            ((PagedAdView) adView).setInterstitialListener(new AdActivityListener(this));
        } else {
            setupCountdown(adView);
        }
    }

    /**
     * Shows view in place of what the container holds (a paged view hands over its first page this
     * way) and gives it the countdown of a single ad.
     */
    public void showAd(AdView view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Clears whatever the container held before, such as the paged view, so only the new view
        // remains.
        adContainer.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = 17;
        adContainer.addView(view, params);
        adContainer.setVisibility(View.VISIBLE);
        setupCountdown(view);
    }

    /**
     * The interstitial listener a paged view gets here; PagedAdView and FinishOnClickListener reach
     * this activity through it.
     */
    public static class AdActivityListener implements AdRequestCallback {
        public final InterstitialActivity activity;

        public AdActivityListener(InterstitialActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish call, including the close button, a configuration change and an
        // onCreate with no view, so the listener can hear onInterstitialShown more than once.
        if (listener != null) {
            listener.onInterstitialShown();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // A configuration change delivered to this activity, instead of a recreation, closes the
        // ad rather than laying it out again.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is destroyed and the reference dropped so the activity no longer holds it.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }
}
