/*
 * The activity, web view and tracker are held for the client's whole life. Both
 * shouldOverrideUrlLoading variants, the request-based one and the older string one, go through
 * openOutside, so every API level follows the same scheme rule. Each page callback runs the
 * WebViewClient default first, then updates the tracker, then calls the web view's listener if one
 * is set.
 */
package app.webview.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvitec.webcomponent.defaultwebview.ExtendsWebView;

/**
 * The WebViewClient of DefaultWebviewActivity. http and https links load in the web view; a link
 * of any other scheme (market:, tel:, mailto:, an app's own scheme) is handed to the app that
 * handles it, and is dropped when there is none. Page starts and finishes go to the page tracker
 * and to the web view's page status listener.
 */
public class PresentationWebViewClient extends WebViewClient {

    public final Activity activity;
    public final ExtendsWebView webView;
    public final PageTracker pageTracker;

    public PresentationWebViewClient(Activity activity, ExtendsWebView webView, PageTracker pageTracker) {
        this.activity = activity;
        this.webView = webView;
        this.pageTracker = pageTracker;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return openOutside(request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return openOutside(Uri.parse(url));
    }

    /**
     * Returns false to let the web view load the URL itself, and true to tell it the link was
     * handled here. A URI with no scheme, such as a relative one, also stays in the web view.
     * Example: tel:123 starts ACTION_VIEW and returns true.
     */
    private boolean openOutside(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException | SecurityException e) {
            // no app handles this link
        }
        // Returns true even when no app took the link, so the web view never tries to load a
        // non-web scheme itself.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        pageTracker.onPageStarted(url);
        if (webView.pageStatusListener != null) {
            webView.pageStatusListener.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        pageTracker.onPageFinished(url);
        if (webView.pageStatusListener != null) {
            webView.pageStatusListener.onPageFinished(url);
        }
    }
}
