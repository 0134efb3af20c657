/*
 * WebView client for a companion ad page. It sends every link click to
 * CompanionVideoView.handleCompanionClick instead of loading it in the WebView. When a page
 * finishes, it loads the companion resource; on a page error or an SSL error, it skips that step.
 * In all three cases, if a PagedAdView stands behind the companion listener and has a current ad
 * with a listener, it sets that listener's format to 6 and calls applyVisibility. A finished page
 * passes the current ad's width, and either error passes 1.
 */
package app.ad.listeners;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.cms.ads.view.ad.CompanionVideoView;
import com.belvivia.ads.format.PagedAdView;

import ads.vast.AdFormat;

public class AdWebViewClient extends WebViewClient {
    public final CompanionVideoView adView;
    public final AdFormat adContext;

    public AdWebViewClient(CompanionVideoView adView, AdFormat adContext) {
        super();
        this.adView = adView;
        this.adContext = adContext;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        CompanionVideoView.handleCompanionClick(this.adView, url, this.adContext);
        // Returning true stops the WebView from navigating itself, so the page stays put and the
        // click handler decides what opens.
        return true;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        CompanionVideoView.loadCompanionResource(this.adView, webView, this.adContext);
        if (this.adView.companionListener != null) {
            // The companion listener must be a PagedAdView.CompanionAdapter or this cast throws.
            PagedAdView companion = ((PagedAdView.CompanionAdapter) this.adView.companionListener).outer;
            // Without a current ad or its listener, nothing is updated and the page load is
            // otherwise ignored.
            if (companion.currentAd != null && companion.currentAd.listener != null) {
                companion.currentAd.listener.format = 6;
                PagedAdView.applyVisibility(companion, companion.currentAd.width);
            }
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        if (this.adView.companionListener != null) {
            PagedAdView companion = ((PagedAdView.CompanionAdapter) this.adView.companionListener).outer;
            if (companion.currentAd != null && companion.currentAd.listener != null) {
                companion.currentAd.listener.format = 6;
                // Errors pass 1 instead of the ad's width, so applyVisibility gets the same value
                // whatever the ad size.
                PagedAdView.applyVisibility(companion, 1);
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        // The base WebViewClient cancels the request on an SSL error, so the page does not load
        // past it.
        super.onReceivedSslError(webView, handler, error);
        if (this.adView.companionListener != null) {
            PagedAdView companion = ((PagedAdView.CompanionAdapter) this.adView.companionListener).outer;
            if (companion.currentAd != null && companion.currentAd.listener != null) {
                companion.currentAd.listener.format = 6;
                PagedAdView.applyVisibility(companion, 1);
            }
        }
    }
}
