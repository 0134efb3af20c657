/*
 * Hosts a WebView page that the caller describes through intent extras: URL, optional title,
 * progress-strip flag and token flag. onCreate first registers the activity in
 * PresentationClient.pendingItems and builds the WebView with a JavaScript bridge and a page
 * client. When a token is requested, it either broadcasts a need-token action or puts the token
 * into a cookie and the query string. It then attaches a chrome client that draws a width-based
 * progress strip and copies page titles, and loads the URL. Pause, resume and destroy are
 * forwarded to the optional session listener, and onDestroy unregisters the activity and destroys
 * the WebView.
 */
package com.dorvitec.webcomponent.defaultwebview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.text.StringUtils;
import app.webview.ColorRes;
import app.webview.DimenRes;
import app.webview.IdRes;
import app.ipc.LayoutIds2;
import app.webview.PresentationActivity;
import app.webview.PresentationClient;
import app.webview.helper.NavigationListener;
import app.webview.helper.PageTracker;
import app.webview.session.PresentationLifecycleListener;
import app.webview.helper.PresentationWebViewClient;
import app.webview.helper.ReloadClickListener;

import java.util.Objects;

public class DefaultWebviewActivity extends PresentationActivity {
    /**
     * Set to null in onDestroy, so goBackOrFinish, onPause and onResume check for null before
     * touching it.
     */
    public ExtendsWebView webView;

    public PresentationLifecycleListener lifecycleListener;

    /**
     * Copied from PresentationClient.listener in onCreate. When it is null there is no session
     * listener and no token source, so every token path behaves as if the token were empty.
     */
    public PresentationClient.LaunchParams authProvider;

    /**
     * Built lazily in the form auth_token=<token>;path=/ and only while still empty, so a value
     * that is already set is reused.
     */
    public String cookieValue;

    public String targetUrl;

    /**
     * When non-empty, it stops onReceivedTitle from replacing the caller-supplied title with the
     * page's own title.
     */
    public String titleOverride;

    public View progressBar;

    public RelativeLayout rootLayout;

    public boolean requestToken;

    public boolean maskVisible = true;

    public boolean showProgress = true;

    public Context context;

    /**
     * Display width in pixels, read before loading starts; the progress strip's width is this
     * value scaled by the load percentage.
     */
    public int screenWidth;

    /**
     * Makes onPageLoaded fire at most once per activity, even if progress reaches 100 again on
     * later navigations or reloads.
     */
    public boolean loadCompleteNotified = false;

    /**
     * Walks back through WebView history while there is any and finishes only when none remains;
     * it does nothing once onDestroy has cleared webView.
     */
    public final void goBackOrFinish() {
        if (webView != null) {
            if (
                    !webView.canGoBack()
            ) {
                finish();
            } else {
                webView.goBack();
            }
        }
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        getSupportActionBar().setTitle("");
        // The navigation listener and the reload button handler both receive this activity, so
        // they act on its state.
        this.navigationListener = new NavigationListener(this);
        ImageButton imageButton = this.toolbar.findViewById(IdRes.reload_web_btn);
        imageButton.setOnClickListener(new ReloadClickListener(this));
        authProvider = PresentationClient.getInstance().listener;
        if (authProvider != null) {
            lifecycleListener = authProvider.getSession();
        }
        PresentationClient presentationClient = PresentationClient.getInstance();
        // The contains check keeps the activity registered only once, and onDestroy removes that
        // same entry.
        if (!presentationClient.pendingItems.contains(this)) {
            presentationClient.pendingItems.add(this);
        }
        webView = new ExtendsWebView(this, PresentationClient.getInstance().listener);
        // Exposes this activity's @JavascriptInterface methods to page script under the name
        // presentationWebview, so a page can call presentationWebview.destoryWebView() to close
        // the screen.
        webView.addJavascriptInterface(this, "presentationWebview");

        webView.setWebPageStatusListener(new ExtendsWebView.PageStatusListener() {
        });

        // Remote debugging of WebView content is switched on only when the app is built
        // debuggable.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        Intent intent = getIntent();
        targetUrl = intent.getStringExtra("com.dorvitec.smartinputv5.INTERNAL_ACTION.PresentationClient.EXTRA_URL");
        // The URL extra is URL-decoded before use; an empty result calls finish.
        targetUrl = Uri.decode(targetUrl) ;
        if (TextUtils.isEmpty(targetUrl)) {
            finish();
        }

        String title = intent.getStringExtra("com.dorvitec.smartinputv5.INTERNAL_ACTION.PresentationClient.EXTRA_TITLE");
        if (!TextUtils.isEmpty(title)) {
            titleOverride = title;
            TextView titleView = findViewById(IdRes.webview_title);
            titleView.setText(title);
        }

        // Defaults to true, so the progress strip is shown unless the caller passes false.
        showProgress = intent.getBooleanExtra("com.dorvitec.smartinputv5.INTERNAL_ACTION.PresentationClient.EXTRA_BOOL_SHOW_PROGRESS", true);

        requestToken = intent.getBooleanExtra("com.dorvitec.smartinputv5.INTERNAL_ACTION.PresentationClient.EXTRA_REQUEST_TOKEN", false);
        if (requestToken && authProvider != null) {
            String uToken = authProvider.getToken();
            if (TextUtils.isEmpty(uToken)) {
            }
        }
        PageTracker pageTracker = new PageTracker();
        // Each activity gets a fresh PageTracker, which is handed to the page client together with
        // the activity and the WebView.
        webView.setWebViewClient(new PresentationWebViewClient(this, Objects.requireNonNull(webView), pageTracker));
        ExtendsWebView itemView = webView;
        if (lifecycleListener != null) {
            // The listener sees the WebView before it is placed in the layout and before any URL
            // is loaded.
            lifecycleListener.onWebViewCreated(this, itemView);
        }
        setContentView(LayoutIds2.default_webview_layout);
        rootLayout = findViewById(IdRes.layout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The WebView fills the root RelativeLayout; the progress strip added later sits on top of
        // it at the top-left corner.
        rootLayout.addView(webView, params);
        // This is read again here, after the layout exists. An empty token triggers a broadcast; a
        // present token is written both as a cookie for the target URL and as a query parameter.
        if (requestToken) {
            String uToken = null;
            if (authProvider != null) {
                uToken = authProvider.getToken();
            }
            if (TextUtils.isEmpty(uToken)) {
                //1. 发自定义广播 通知app需要token
                Intent intent2 = new Intent();
                intent2.setAction("com.dorvitec.tpwebcomponent.action.NEED_TOKEN");
                // Limiting the broadcast to this app's own package keeps other apps from receiving
                // the need-token action.
                intent2.setPackage(context.getPackageName());
                context.sendBroadcast(intent2);
            } else {
                //2.app把token写进cookie
                if (!TextUtils.isEmpty(targetUrl) && !TextUtils.isEmpty(uToken)) {
                    String url = targetUrl;
                    if (TextUtils.isEmpty(cookieValue) && authProvider != null) {
                        String token = authProvider.getToken();
                        if (!TextUtils.isEmpty(token)) {
                            // For example, token abc gives the cookie string
                            // auth_token=abc;path=/.
                            cookieValue = StringUtils.concatTriple("auth_token=", token, ";path=/");
                        }
                    }
                    String cookie = cookieValue;
                    // The cookie is set against the decoded target URL before the token is
                    // appended to it, and it is synced before loadUrl runs.
                    CookieSyncManager.createInstance(DefaultWebviewActivity.this);
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);
                    cookieManager.setCookie(url, cookie);
                    CookieSyncManager.getInstance().sync();
                    if (targetUrl.contains("?")) {
                        StringBuilder sb = new StringBuilder();
                        targetUrl = StringUtils.appendThree(sb, targetUrl, "&auth_token=", uToken);
                    } else {
                        StringBuilder sb = new StringBuilder();
                        targetUrl = StringUtils.appendThree(sb, targetUrl, "?auth_token=", uToken);
                    }
                }
            }
        }
        webView.setWebChromeClient(
                new WebChromeClient() {

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        if (showProgress) {
                            ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
                            // Multiplying before dividing keeps integer precision. With a width of
                            // 1080 and progress 40 the strip is 1080*40/100 = 432 pixels wide; at
                            // 100 the strip is removed from the layout.
                            layoutParams.width = screenWidth * newProgress / 100;
                            progressBar.setLayoutParams(layoutParams);
                            if (newProgress == 100) rootLayout.removeView(progressBar);
                        }
                        // When progress first reaches 100, onPageLoaded is called and the flag is
                        // set, whether or not the progress strip is shown.
                        if (newProgress == 100 && !loadCompleteNotified) {

                            if (lifecycleListener != null) {
                                lifecycleListener.onPageLoaded();
                            }

                            loadCompleteNotified = true;
                        }

                        super.onProgressChanged(view, newProgress);
                    }


                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        // The page title is shown only when no caller title was supplied.
                        if (TextUtils.isEmpty(titleOverride)) {
                            TextView titleView = findViewById(IdRes.webview_title);
                            titleView.setText(title);
                        }
                    }
                }
        );
        // The strip is created and added before loadUrl, so progress callbacks find it in the
        // layout.
        progressBar = new View(this);
        progressBar.setBackgroundColor(getResources().getColor(ColorRes.default_webview_process_bar_color));
        RelativeLayout.LayoutParams pbLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pbLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        pbLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        pbLayoutParams.height = getResources().getDimensionPixelOffset(DimenRes.default_webview_process_bar_height);
        // The strip starts at zero width and grows only through onProgressChanged.
        pbLayoutParams.width = 0;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        rootLayout.addView(progressBar, pbLayoutParams);
        webView.loadUrl(targetUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Before destroy, the WebView is detached by clearing its parent, which also removes the
        // parent's other children such as the progress strip.
        if (webView != null) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeAllViews();
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        PresentationClient presentationClient = PresentationClient.getInstance();
        if (presentationClient.pendingItems.contains(this)) {
            // Unregisters the entry that onCreate added.
            presentationClient.pendingItems.remove(this);
        }
        if (lifecycleListener != null) {
            lifecycleListener.onDestroy();
        }

        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
        // WebView timers are paused and resumed here; pauseTimers acts on all WebViews in the
        // process, not only this one.
        if (webView != null) webView.pauseTimers();
        if (lifecycleListener != null) {
            lifecycleListener.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) webView.resumeTimers();

        if (lifecycleListener != null) {
            lifecycleListener.onResume();
        }
    }

    /**
     * Called from page script through the presentationWebview bridge; it only finishes the
     * activity, and the WebView is torn down in onDestroy.
     */
    @JavascriptInterface
    public void destoryWebView() {
        finish();
    }

    /**
     * Lets code that holds the activity trigger the same back-or-finish step as the back key.
     */
    public static void backPressFromActivity(DefaultWebviewActivity activity) {
        activity.goBackOrFinish();
    }
}
