/*
 * Callback contract for ad lifecycle events: load, error with message, click, close and URL
 * opening.
 */
package app.ad.listeners;

import com.android.cms.ads.exception.AdError;

public interface AdEventListener {

    void onAdLoaded();

    void onAdError(AdError error, String message);

    void onAdClicked();

    void onAdClosed();

    void onOpenUrl(String url);
}
