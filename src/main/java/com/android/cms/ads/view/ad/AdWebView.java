/*
 * Renders an HTML ad in a ClickDetectWebView from the markup held in adInfo.listener.clickUrl,
 * sized by ad format and bidder settings. Every requested URL is collected in requestUrls. When
 * the page finishes, the list is saved through AdErrorReporter and exposure is reported. Load and
 * SSL errors go to reportWebError. Navigations that follow a detected click are handed to the
 * listener, and tearing down the WebView is delayed.
 */
package com.android.cms.ads.view.ad;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.cms.ads.exception.AdError;
import com.android.cms.ads.model.AdFormat;
import com.belvivia.ads.format.ClickDetectWebView;

import app.util2.AppUtils;
import app.ad.listeners.AdLoadCallbackAdapter;
import ads.vast.AdConfig2;
import ads.vast.AdErrorReporter;

import java.util.ArrayList;
import java.util.List;

public class AdWebView extends AdView<AdConfig2> {

  public ClickDetectWebView webView;
  public long lastClickTime;
  public List<String> requestUrls = new ArrayList<>();

  public AdWebView(@NonNull Context context) {
    super(context);
  }

  @Override
  public void destroy() {
    // The delay defaults to 3000 ms and comes from bidder.destroyDelay when a bidder exists.
    // super.destroy, and so the destroyed flag, takes effect only when the delayed task runs.
    int delay = 3000;
    if (adInfo != null && adInfo.bidder != null) {
      delay = adInfo.bidder.destroyDelay;
    }
    mainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        destroyWebView();
      }
    }, delay);
  }

  private void destroyWebView() {
    super.destroy();

    if (webView != null) {
      try {
        // Loading is stopped before destroy. Errors are ignored, and the field is nulled so a
        // second call does nothing.
        webView.stopLoading();
        webView.destroy();
      } catch (Throwable th) {
      }
      webView = null;
    }
  }

  @Override
  public void setData(AdConfig2 o) {
    adInfo = o;
  }

  @Override
  public void renderAd() {
    webView = new ClickDetectWebView(getContext());
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setVerticalScrollBarEnabled(false);
    webView.getSettings().setDomStorageEnabled(true);
    webView.setHorizontalScrollBarEnabled(false);
    webView.setOnClickDetector(new AdLoadCallbackAdapter(this));
    // adInfo, its listener and its bidder must be non-null. A null here throws, which
    // onAttachedToWindow turns into ERROR_RENDER_UI_ERROR.
    String data = adInfo.listener.clickUrl;
    // autoplay 1 lets media start without a user gesture.
    if (adInfo.bidder.autoplay == 1) {
      webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
    }
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        AdErrorReporter.instance.saveUrlChain(adInfo, requestUrls);
        // onPageFinished can fire more than once, but reportExposure reports only the first time.
        reportExposure();
      }

      @Override
      public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (request != null) {
          Uri url = request.getUrl();
          if (url != null && !TextUtils.isEmpty(url.toString())) {
            requestUrls.add(url.toString());
          }
        }
        return super.shouldInterceptRequest(view, request);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A navigation within 1000 ms of lastClickTime goes to the listener, and the timestamp is
        // cleared, so only the first such navigation is diverted. With a click at t, a load at
        // t+400 ms opens through onOpenUrl, while one at t+1500 ms loads in the WebView. With
        // lastClickTime 0, none are diverted.
        if (lastClickTime != 0l && System.currentTimeMillis() - lastClickTime < 1000) {
          lastClickTime = 0l;
          if (viewLoadListener != null) {
            viewLoadListener.onOpenUrl(url);
          }
          return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description,
          String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        reportWebError(AdWebView.this, errorCode, AdError.ERROR_LOAD_HTMLAD_ERROR);

      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        reportWebError(AdWebView.this, error.getPrimaryError(), AdError.ERROR_SSL_HTMLAD_ERROR);
      }

      @Override
      public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
      }
    });
    webView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
    Point size = calculateSize();
    FrameLayout.LayoutParams params = new LayoutParams(size.x, size.y);
    params.gravity = Gravity.CENTER;

    addView(webView, params);

    // Splash ads get no label; other formats add it after one second.
    if (adInfo.model != AdFormat.FORMATTER_SPLASH) {
      postDelayed(new Runnable() {
        @Override
        public void run() {
          addAdLabel();
        }
      }, 1000);
    }
    setupPackageClick(adInfo.listener.settings);
  }

  private Point calculateSize(){
    Point point;

    // Fullscreen interstitials take the whole screen on a black background, and splash ads match
    // the parent. Everything else is fitted from the bidder's width and height.
    if (adInfo.bidder.fullscreen && adInfo.model == AdFormat.FORMATTER_INTERSTITIAL) {
      setBackgroundColor(0xFF000000);
      point = AppUtils.getScreenSize(context);
    } else if (adInfo.model == AdFormat.FORMATTER_SPLASH) {
      point = new Point(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    } else {
      point = AppUtils.calculateFitSize(context, adInfo.bidder.width, adInfo.bidder.height);
    }
    return point;
  }

  public static void reportWebError(AdWebView adWebView, int errorCode, AdError error) {
    AdErrorReporter.instance.reportError(adWebView.adInfo, errorCode, error.getErrorCode());
  }
}
