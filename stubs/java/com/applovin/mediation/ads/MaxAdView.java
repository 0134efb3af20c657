// Stand-in for AppLovin MAX's banner view (com.applovin:applovin-sdk), which no registry serves: a
// FrameLayout whose loadAd puts a plain placeholder banner in itself and reports onAdLoaded; while
// auto refresh is on it loads again every REFRESH_MS.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private static final long REFRESH_MS = 30000L;

    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private boolean autoRefresh = true;
    private final Runnable refresh = this::loadAd;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        PlaceholderAd.MAIN.removeCallbacks(refresh);
    }

    public void startAutoRefresh() {
        autoRefresh = true;
        PlaceholderAd.MAIN.removeCallbacks(refresh);
        PlaceholderAd.MAIN.postDelayed(refresh, REFRESH_MS);
    }

    public void loadAd() {
        PlaceholderAd.MAIN.removeCallbacks(refresh);
        PlaceholderAd.MAIN.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (listener != null) listener.onAdLoadFailed(adUnitId, PlaceholderAd.ERROR_NO_AD_UNIT);
                return;
            }
            // Every load with a non-empty id succeeds at once with a local grey "Ad" label and no
            // network request in this stub, unlike MAX, whose loadAd fetches a creative and can
            // report onAdLoadFailed when there is no fill.
            final PlaceholderAd ad = new PlaceholderAd(adUnitId);
            removeAllViews();
            TextView banner = new TextView(getContext());
            banner.setText("Ad");
            banner.setTextColor(Color.WHITE);
            banner.setBackgroundColor(Color.DKGRAY);
            banner.setGravity(Gravity.CENTER);
            banner.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(ad);
            });
            addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (listener != null) listener.onAdLoaded(ad);
            if (autoRefresh) {
                PlaceholderAd.MAIN.postDelayed(refresh, REFRESH_MS);
            }
        });
    }
}
