/*
 * Shows a list of ads one per page in an AdPager, with a PageIndicator of dots and an AutoScroller
 * timer. setData has to run first: it rejects an empty response, builds the pager, adapter,
 * indicator and timer, and makes the first ad current. loadAd builds the AdView for one AdConfig2
 * and wires its load, click, close and error callbacks to viewStateListener, to the timer and, for
 * interstitials, to the hosting activity through updateInterstitial. The timer is paused and
 * resumed from those callbacks, from video play state and from window visibility. destroyed2, set
 * by destroy, stops later error and visibility handling.
 */
package com.belvivia.ads.format;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.android.cms.ads.exception.AdError;
import com.android.cms.ads.exception.AdException;
import com.android.cms.ads.model.AdFormat;
import com.android.cms.ads.view.CountdownView;
import com.android.cms.ads.view.ad.AdView;
import com.android.cms.ads.view.ad.CompanionVideoView;

import app.ads.activity.InterstitialActivity;
import app.ad.listeners.AdEventListener;
import app.ad.listeners.CountdownLayoutListener;
import app.util2.AppUtils;

import ads.vast.AdConfig2;
import ads.vast.AdDetails;
import ads.vast.AdErrorReporter;
import ads.vast.AdListener2;
import ads.vast.AdRequestCallback;
import ads.vast.AdResponse2;
import ads.vast.AdViewHolder;
import ads.vast.AdPagerAdapter;
import ads.vast.AutoScroller;
import ads.vast.CompanionStateListener;
import ads.vast.FinishOnClickListener;
import ads.vast.PageChangeListener;
import ads.vast.PlayerListener;

import java.util.List;

public class PagedAdView extends AdView<AdResponse2> {

    public AdRequestCallback interstitialListener;
    public AdListener2 viewStateListener;

    /**
     * Holds only VISIBLE or GONE once onWindowVisibilityChanged has run, since it folds INVISIBLE
     * into GONE; applyVisibility resumes the timer only while this is VISIBLE.
     */
    public int windowVisibility = View.VISIBLE;

    public List<AdConfig2> ads;
    public AutoScroller timer;
    public AdPager pager;
    public PageIndicator indicator;
    public AdConfig2 currentAd;
    public AdPagerAdapter pagerAdapter;
    /**
     * Set by destroy and never cleared; onAdError, onWindowVisibilityChanged and
     * setInterstitialListener check it.
     */
    public boolean destroyed2;
    public PagedAdView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setData(AdResponse2 data) {
        // The throw comes before any view is built, so a rejected response leaves pager, indicator
        // and timer null.
        if (data == null || data.ads == null || data.ads.isEmpty()) {
            throw new AdException(AdError.ERROR_NO_USABLE_AD);
        } else {
            ads = data.ads;
            setCurrentAd(ads.get(0));
        }
        pager = new AdPager(context);
        Point size = null;
        AdConfig2 ad = ads.get(0);
        // Interstitials fill the screen and banners use the bidder size converted from dp to px;
        // any other format passes a null size to the pager.
        if (ad.model == AdFormat.FORMATTER_INTERSTITIAL) {
            size = AppUtils.getScreenSize(context);
        }else if (ad.model == AdFormat.FORMATTER_BANNER) {
            int w = AppUtils.dpToPxInt(context,ad.bidder.width);
            // currentAd is ads.get(0) at this point, so both dimensions come from the same ad.
            int h = AppUtils.dpToPxInt(context,currentAd.bidder.height);
            size = new Point(w,h);
        }
        pager.setLayoutPoint(size);
        pager.addOnPageChangeListener(new PageChangeListener(this));
        // Setting the limit to the ad count keeps every page's view alive rather than only the
        // neighbours of the current page.
        pager.setOffscreenPageLimit(ads.size());

        pagerAdapter = new AdPagerAdapter(this);
        pagerAdapter.ads = ads;
        pagerAdapter.currentPosition = -1;
        pagerAdapter.notifyDataSetChanged();

        pager.setAdapter(pagerAdapter);
        addView(pager);
        // A listener set after setData misses this onReceive and the earlier setData call from
        // setCurrentAd.
        if (viewStateListener !=null) {
            viewStateListener.onReceive(this,currentAd);
        }
        indicator = new PageIndicator(context);
        //indicator
        int w = ad.bidder.width;
        int h = ad.bidder.height;
        // Sizes other than 320x480, 300x250 and 320x50 keep a raw 10 px dot and no corner radius.
        int spaces = 10;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setColor(0xFF888888);
        if (w == 320 && h == 480) {
            spaces = AppUtils.dpToPxInt(context, 4);
            drawable.setCornerRadius(AppUtils.dpToPxInt(context,5));
        }else if (w==300 && h ==250) {
            spaces = AppUtils.dpToPxInt(context, 3);
            drawable.setCornerRadius(AppUtils.dpToPxInt(context,4));
        }else if (w == 320 && h == 50) {
            spaces = AppUtils.dpToPxInt(context, 2);
            drawable.setCornerRadius(AppUtils.dpToPxInt(context, 3));
        }
        // The strip is three dots tall and sits one dot above the bottom: with spaces at 6 px it
        // is 18 px high with a 6 px bottom margin.
        indicator.setHeight(spaces * 3);
        indicator.setCircleSize(spaces);
        indicator.setMarginBottom(spaces);
        indicator.setIndicatorBackground(drawable);
        indicator.setViewPager(pager);
        // Dots are drawn here, marking the pager's current item at this moment.
        indicator.rebuildIndicators();

        addView(indicator);
        // The timer exists only after this line, so applyVisibility and onWindowVisibilityChanged
        // do nothing with it before setData finishes.
        timer = new AutoScroller();
        timer.listener = new AdViewHolder(this);
    }

    @Override
    public void renderAd() {

    }

    public AdView loadAd(AdConfig2 data) {
        setCurrentAd(data);
        AdView ad = AppUtils.createAdView(context, data);
        // The countdown decision reads the first ad in the list, not the ad being loaded, and
        // needs the ads list set by setData.
        AdConfig2 previous = ads.get(0);
        if (previous != null && previous.model == AdFormat.FORMATTER_INTERSTITIAL) {
            // With no delay, a CountdownLayoutListener is attached to run on the new view's
            // layout, given a FinishOnClickListener for this view.
            if (previous.bidder != null &&previous.bidder.delayTime <= 0) {
                AdConfig2 current = currentAd;
                ViewTreeObserver vto = ad.getViewTreeObserver();
                CountdownLayoutListener listener =
                        new CountdownLayoutListener(this, ad, current,new FinishOnClickListener(this));
                vto.addOnGlobalLayoutListener(listener);
            }
        }
        ad.setViewLoadListener(new AdEventListener() {
            // state of the last callback, reported along with load errors
            public int loadState = 0;
            @Override public void onAdLoaded() {
                loadState = 2;
                if (viewStateListener != null) {
                    viewStateListener.onLoad();
                }
                if (currentAd != null && currentAd.listener != null) {
                    // Ads whose listener format is 4 do not restart the timer on load;
                    // onWindowVisibilityChanged applies the same check before resuming.
                    if (currentAd.listener.format != 4) {
                        //apply display duration
                        applyVisibility(PagedAdView.this, currentAd.width);
                    }
                }
            }

            @Override public void onOpenUrl(String url) {
                loadState = 3;
                if (viewStateListener != null) {
                    viewStateListener.onClick(url);
                }
            }

            @Override public void onAdClosed() {
                loadState = 1;
                if (viewStateListener != null) {
                    viewStateListener.onDismiss();
                }
                // Only an interstitial whose timeout is 1 is handed to the activity, always with
                // the page-0 view: no delay hides the ad container, and a positive delay shows
                // that view.
                if (pager != null && currentAd != null && currentAd.timeout == 1 && currentAd.model == AdFormat.FORMATTER_INTERSTITIAL) {
                    AdView view = pager.getAd(0);
                    if (currentAd.bidder == null || currentAd.bidder.delayTime <= 0) {
                        updateInterstitial(view,false);
                    }else {
                        updateInterstitial(view,true);
                    }
                }
            }

            @Override public void onAdClicked() {
                loadState = 4;
                if (viewStateListener != null) {
                    viewStateListener.onClose();
                }
                if (timer != null) {
                    timer.pause();
                }
            }

            @Override
            public void onAdError(AdError ex, String msg) {
                // Errors arriving after destroy are dropped without reporting or touching the
                // timer.
                if (destroyed2) return;
                int state = loadState;
                reportError(ex,state,msg);
                if (pager != null) {
                    AdView view = pager.getAd(pager.getCurrentItem());
                    //停止播放
                    if (view instanceof CompanionVideoView) {
                        CompanionVideoView companion = (CompanionVideoView) view;
                        companion.getVideoAdView().pausePlayback();
                    }
                }
                // Restarts the timer with a reset value of 1, whatever value the failed ad
                // carried.
                applyVisibility(PagedAdView.this, 1);
            }
        });
        setVideoContainerListener(ad);
        return ad;
    }

    /**
     * Loads timerResetSeconds into both savedSeconds and remainingSeconds, then resumes only when
     * the window is visible. A null timer, as before setData, makes the call do nothing.
     */
    public static void applyVisibility(PagedAdView pagedAdView, int timerResetSeconds) {
        AutoScroller timer = pagedAdView.timer;
        if (timer != null ) {
            timer.savedSeconds = timerResetSeconds;
            timer.remainingSeconds = timerResetSeconds;
            // only resume while the window is visible
            if (pagedAdView.windowVisibility == View.VISIBLE) {
                timer.resume();
            }
        }

    }

    public static void changeCurrentAd(PagedAdView pagedAdView, AdConfig2 ad) {
        pagedAdView.setCurrentAd(ad);
    }

    /**
     * Each change of current ad is forwarded to viewStateListener.setData, including the first one
     * made in setData.
     */
    private void setCurrentAd(AdConfig2 ad) {
        currentAd = ad;
        if (viewStateListener != null) {
            viewStateListener.setData(ad);
        }
    }

    /**
     * True only when the current ad is enabled and its listener's tracking format exists and
     * reports isValid; any missing link gives false.
     */
    public final boolean hasCompanion() {
        boolean result = false;
        if (currentAd != null && currentAd.enabled) {
            AdDetails listener = currentAd.listener;
            if (listener != null && listener.tracking != null) {
                if (listener.tracking.format != null && listener.tracking.format.isValid()) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * The companion listener PagedAdView gives its companion video views; AdWebViewClient reaches
     * this view through outer.
     */
    public class CompanionAdapter implements CompanionStateListener {
        public final PagedAdView outer = PagedAdView.this;
    }

    private void setVideoContainerListener(final AdView view) {
        if (view instanceof CompanionVideoView) {
            final CompanionVideoView companion  = (CompanionVideoView) view;
            // The companion listener is attached only if the current ad has a valid companion when
            // this view is set up.
            if (hasCompanion()) {
                companion.setCompanionStateListener(new CompanionAdapter() {

                });
            }
            companion.getVideoAdView().addPlayerListener(new PlayerListener() {

                @Override public void onComplete() {
                    // After the video ends, the timer restarts at 1 unless a companion is showing.
                    if (!isCompanionShown(PagedAdView.this)) {
                        applyVisibility(PagedAdView.this, 1);
                    }
                }

                // Video pause and play pause and start the countdown view inside the companion,
                // keeping it in step with playback.
                @Override public void onPause() {
                    toggleCountdown(PagedAdView.this, companion, false);
                }


                @Override public void onPlay() {
                    toggleCountdown(PagedAdView.this, companion, true);
                }
            });
        }
    }

    public static void toggleCountdown(PagedAdView pagerView, CompanionVideoView companion, boolean start) {
        if (companion != null) {
            // Looks the countdown up by its "countdown" tag; a missing view or one of another type
            // is ignored.
            View v = companion.findViewWithTag("countdown");
            if (v instanceof CountdownView) {
                if (start) {
                    ((CountdownView) v).start();
                }else {
                    ((CountdownView) v).pause();
                }
            }
        }
    }

    public static boolean isCompanionShown(PagedAdView pagerView) {
        return pagerView.hasCompanion();
    }

    /**
     * Destroys each page view found by index from 0 to the ad count, then pauses the timer; any
     * exception is swallowed.
     */
    @Override public void destroy() {
        try {
            // Set first so that error callbacks fired while pages are torn down are ignored.
            destroyed2 =true;
            if (pager != null) {
                for (int i =0; i<ads.size(); i++) {
                    AdView view = pager.getAd(i);
                    if (view != null) view.destroy();
                }
            }
            if (timer != null) {
                timer.pause();
            }
        }catch (Exception ex){}
    }

    public void setInterstitialListener(AdRequestCallback listener) {
        interstitialListener = listener;
        // A listener set after destroy gets updateInterstitial with a null view at once, which
        // finishes its activity.
        if (destroyed2) {
            updateInterstitial(null,true);
        }
    }

    @Override public void onWindowVisibilityChanged(int visibility) {
        // INVISIBLE is folded into GONE, so a change between the two is not treated as a change.
        if (visibility == INVISIBLE || visibility == GONE) visibility = GONE;
        if (destroyed2 || visibility == windowVisibility) return;
        if (currentAd != null && timer != null) {
            // The new visibility is stored only while currentAd and timer exist; earlier changes
            // are not recorded.
            windowVisibility =visibility;
            if (visibility != VISIBLE) {
                timer.pause();
            }else {
                AdDetails listener = currentAd.listener;
                boolean control = listener != null && listener.format != 4;
                if (control) {
                    timer.resume();
                }
            }
        }
    }

    /**
     * A null error reports nothing; otherwise its code, the callback state and the message go to
     * AdErrorReporter along with the current ad.
     */
    private void reportError(AdError error, int state, String msg) {
        if (error != null) {
            int errorType = error.getErrorCode();
            AdErrorReporter.instance.reportErrorMessage(currentAd, errorType, state, msg);
        }
    }


    /**
     * interstitialListener must be an InterstitialActivity.AdActivityListener, or the cast throws. A null
     * view finishes the activity; otherwise waterfallService chooses between showing the view and
     * hiding the container.
     */
    public final void updateInterstitial(AdView view, boolean waterfallService) {
        if (interstitialListener != null) {
            InterstitialActivity.AdActivityListener listener = (InterstitialActivity.AdActivityListener) interstitialListener;
            if (view == null) {
                listener.activity.finish();
            }else {
                if (!waterfallService) {
                    listener.activity.adContainer.setVisibility(View.GONE);
                }else {
                    listener.activity.showAd(view);
                }
            }
        }
    }

    public void setViewStateListener(AdListener2 viewStateListener) {
        this.viewStateListener = viewStateListener;
    }

}
