/*
 * The constructor turns on JavaScript and DOM storage before any page loads, and keeps
 * launchParams for the life of the view. pageStatusListener is a plain public field that
 * setWebPageStatusListener simply assigns. Setting it to null turns notifications off, because
 * PresentationWebViewClient checks for null before calling it.
 */
package com.dorvitec.webcomponent.defaultwebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.webview.PresentationClient;

/**
 * The web view of DefaultWebviewActivity: JavaScript (the page calls the activity's
 * "presentationWebview" interface) and DOM storage on. It keeps the launch request it shows and a
 * listener for page status, which PresentationWebViewClient tells of page starts and finishes.
 */
public class ExtendsWebView extends WebView {

    /** The launch request whose page this view shows; may be null. */
    public final PresentationClient.LaunchParams launchParams;
    public PageStatusListener pageStatusListener;

    @SuppressLint("SetJavaScriptEnabled")
    public ExtendsWebView(Context context, PresentationClient.LaunchParams launchParams) {
        super(context);
        this.launchParams = launchParams;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public void setWebPageStatusListener(PageStatusListener listener) {
        this.pageStatusListener = listener;
    }

    /**
     * Told of page status; each method does nothing unless overridden.
     */
    public interface PageStatusListener {
        /**
         * The empty default bodies let a listener override only the callback it needs.
         */
        default void onPageStarted(String url) {
        }

        default void onPageFinished(String url) {
        }
    }
}
