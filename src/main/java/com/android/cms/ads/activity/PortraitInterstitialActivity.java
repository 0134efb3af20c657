/*
 * This class only adds a static launcher; all behaviour is inherited from InterstitialActivity.
 * The ad view, ad data and listener are passed through shared static fields, since such live
 * objects cannot be put into intent extras. Each call overwrites the values left by the previous
 * one.
 */
package com.android.cms.ads.activity;

import android.content.Context;
import android.content.Intent;

import com.android.cms.ads.view.ad.AdView;

import ads.vast.InterstitialAd2;
import app.ads.activity.InterstitialActivity;
import app.ads.listener.InterstitialListeners;

/**
 * The interstitial screen for portrait creatives (BaseAdActivity.InterstitialAdItem). Its fixed
 * portrait orientation comes from its manifest entry.
 */
public class PortraitInterstitialActivity extends InterstitialActivity {

    /**
     * Hands the view, ad and listener over through the pending statics and launches the screen in
     * a new task, as the context may be the application's. closeButtonStyle 1 picks the
     * interstitial layout, any other value the revert layout.
     */
    public static void start(Context context, int closeButtonStyle, AdView adView, InterstitialAd2 adData,
                             InterstitialListeners.Listener listener) {
        // These are assigned ahead of startActivity so they are set by the time the new screen is
        // created.
        pendingAdView = adView;
        pendingAdData = adData;
        pendingListener = listener;
        Intent intent = new Intent(context, PortraitInterstitialActivity.class);
        intent.putExtra("EXTRA_CLOSE_BUTTON_STYLE", closeButtonStyle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
