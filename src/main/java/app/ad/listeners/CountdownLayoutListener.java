/*
 * One-shot layout listener that adds a 30dp countdown view, tagged "countdown", to the container's
 * corner with 3dp top and right margins. It arms the countdown with the skip listener and then
 * unregisters itself. A CompanionVideoView container whose ad config has timeout 1 gets a 5 count
 * that is not started here. Any other case gets a 0 count that starts at once.
 */
package app.ad.listeners;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.android.cms.ads.view.CountdownView;
import com.android.cms.ads.view.ad.AdView;
import com.android.cms.ads.view.ad.CompanionVideoView;

import ads.vast.AdConfig2;

import app.util2.AppUtils;

public class CountdownLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final AdView adView;
    public final AdView container;
    public final AdConfig2 adInfo;
    public final View.OnClickListener skipListener;

    public CountdownLayoutListener(AdView adView, AdView container, AdConfig2 adInfo, View.OnClickListener skipListener) {
        this.adView = adView;
        this.container = container;
        this.adInfo = adInfo;
        this.skipListener = skipListener;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public void onGlobalLayout() {
        CountdownView countdownView = new CountdownView(adView.context);
        // Sizes are turned from dp to pixels so the button looks the same on screens of any
        // density.
        int size = AppUtils.dpToPxInt(adView.context, 30);
        int margin = AppUtils.dpToPxInt(adView.context, 3);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = 8388661;
        params.topMargin = margin;
        params.rightMargin = margin;
        // The tag lets other code find this view in the container with findViewWithTag.
        countdownView.setTag("countdown");
        this.container.addView(countdownView, params);
        if (this.container instanceof CompanionVideoView && this.adInfo.timeout == 1) {
            // start() is not called in this branch, so the countdown only runs once other code
            // starts it.
            countdownView.setCountdown(5, this.skipListener);
        } else {
            countdownView.setCountdown(0, this.skipListener);
            countdownView.start();
        }
        // Removal uses adView's tree observer, so this listener must be registered there;
        // otherwise it stays attached and a new countdown view is added on every layout pass.
        adView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
