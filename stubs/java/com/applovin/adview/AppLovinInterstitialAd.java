// Stand-in for the AppLovin SDK's interstitial factory (com.applovin:applovin-sdk), which no registry
// serves: create gives a dialog whose showAndRender shows the loaded ad full screen over the activity
// in front (adDisplayed), reports a tap (adClicked) and adHidden once it closes. With no activity in
// front it throws IllegalStateException and shows nothing.
package com.applovin.adview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.applovin.impl.sdk.PlaceholderAds;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialAd {
    private AppLovinInterstitialAd() {
    }

    /**
     * The sdk argument is ignored here, and no load or playback listener can be set, unlike the
     * SDK's dialog.
     */
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, final Context context) {
        return new AppLovinInterstitialAdDialog() {
            private AppLovinAdDisplayListener displayListener;
            private AppLovinAdClickListener clickListener;

            @Override
            public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
                displayListener = listener;
            }

            @Override
            public void setAdClickListener(AppLovinAdClickListener listener) {
                clickListener = listener;
            }

            @Override
            public void showAndRender(final AppLovinAd ad) {
                Activity activity = PlaceholderAds.host(context);
                Dialog dialog = PlaceholderAds.fullScreen(activity, "Ad", () -> {
                    if (clickListener != null) clickListener.adClicked(ad);
                });
                if (dialog == null) {
                    throw new IllegalStateException("No activity to show the interstitial on");
                }
                dialog.setOnDismissListener(d -> {
                    if (displayListener != null) displayListener.adHidden(ad);
                });
                dialog.show();
                if (displayListener != null) displayListener.adDisplayed(ad);
            }
        };
    }
}
