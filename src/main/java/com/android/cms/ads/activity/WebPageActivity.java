/*
 * Opens an ad's click-through URL, either by handing it to another app or by showing it in an
 * in-app WebView with a title, progress bar, back button and close button. onCreate routes the URL
 * by scheme. Store details links on http or https become market links, other http and https pages
 * load in the WebView and keep the activity open, and market links go to the store. Intent and
 * android-app links are parsed into intents, anything else goes to the browser, and the
 * non-WebView routes end with finish. Links followed inside the page pass through the same routing
 * in shouldOverrideUrlLoading, and when the ranger info asks for monitoring, opening the store
 * also posts a record to the app monitor.
 */
package com.android.cms.ads.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.cms.ads.exception.AdError;
import com.belvivia.ads.format.AdRequest2;
import com.belvivia.ads.format.SafeWebView;
import com.safedk.android.utils.Logger;

import ads.core.LayoutIds;
import ads.core.ViewIds;
import app.util.text.StringUtils;
import app.util2.AppUtils;
import ads.vast.AdConfig2;
import ads.vast.AdErrorReporter;
import ads.vast.AppMonitor;
import ads.vast.BundleStatus;
import ads.vast.CacheRecord;
import ads.vast.LiveDataObserverUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class WebPageActivity extends Activity {

    public static final Pattern playStorePattern = Pattern.compile(".*?play\\.google\\.com/store/apps/details\\?id=(.*?)");
    /**
     * Static slot for the ad this page belongs to; only the page error reporting reads it, and
     * onDestroy clears it.
     */
    public static AdConfig2 pendingAd;
    public SafeWebView webView;
    public TextView titleView;
    public String url;
    public String reqId;
    public ImageView backButton;
    public FrameLayout container;
    public ProgressBar progressBar;
    /**
     * Only bundle and monitor are read in this class, when a store link is opened.
     */
    public BundleStatus rangerInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("KEY_URL");
        reqId = getIntent().getStringExtra("KEY_REQID");
        setContentView(LayoutIds.__ads__activity_landingpage);
        container = findViewById(ViewIds.frameContainer);
        progressBar = findViewById(ViewIds.prograssBar);
        backButton = findViewById(ViewIds.imgViewBack);
        titleView = findViewById(ViewIds.txtViewTitle);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(ViewIds.imgViewClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebPageActivity.this.finish();
            }
        });
        String rangerStr = getIntent().getStringExtra("KEY_RANGER");
        // The extra holds JSON with bundle, monitor and open; a parse error is swallowed and
        // rangerInfo stays null.
        if (!TextUtils.isEmpty(rangerStr)) {
            try {
                BundleStatus rangers = new BundleStatus();
                JSONObject jsonObject = new JSONObject(rangerStr);
                rangers.bundle = jsonObject.optString("bundle");
                rangers.monitor = jsonObject.optBoolean("monitor");
                rangers.open = jsonObject.optBoolean("open");
                this.rangerInfo = rangers;
            } catch (Throwable throwable) {
            }
        }
        String url = this.url;
        try {
            if (!TextUtils.isEmpty(url)) {
                if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
                    // Only plain web pages that are not Play Store links are shown in the WebView
                    if (!tryOpenPlayStore(url)) {
                        loadWebPage();
                        // Returning here skips the finish below, which keeps the activity on
                        // screen for the page.
                        return;
                    }
                } else if (url.toLowerCase().startsWith("market://")) {
                    // A failed store launch is ignored and the activity still finishes.
                    try {
                        openStoreLink(this, url);
                    } catch (Exception e) {
                    }
                } else if (url.toLowerCase().startsWith("intent") || url.toLowerCase().startsWith("android-app")) {
                    openIntentUrl(url);
                } else {
                    AppUtils.openBrowser(this, url);
                }
            }
            // An empty URL also reaches this finish, while an exception thrown on the way skips
            // it.
            finish();
        } catch (Exception e) {
        }
    }

    public static Intent createIntent(Context packageContext, String url, String reqId, BundleStatus ranger) {
        Intent intent = new Intent(packageContext, WebPageActivity.class);
        intent.putExtra("KEY_URL", url);
        intent.putExtra("KEY_REQID", reqId);
        // A null ranger is sent as an empty string, which onCreate treats as having no ranger
        // info.
        intent.putExtra("KEY_RANGER", ranger != null ? ranger.toString() : "");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public boolean openIntentUrl(String url) {
        int flag;
        // parseUri accepts the android-app scheme only from API 22 on, so older devices parse
        // intent: URIs only.
        if (Build.VERSION.SDK_INT >= 22) {
            flag = Intent.URI_INTENT_SCHEME | Intent.URI_ANDROID_APP_SCHEME;
        } else {
            flag = Intent.URI_INTENT_SCHEME;
        }

        // Returns true once the intent was started, and false when parsing or starting threw.
        try {
            Intent intent = Intent.parseUri(url, flag);
            // The browsable category and the cleared component and selector make the parsed intent
            // resolve only among activities that accept browsable links, instead of a component
            // named in the URL.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            if (Build.VERSION.SDK_INT >= 15) {
                intent.setSelector(null);
            }
            startActivityFromActivity(this, intent);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public void loadWebPage() {
        webView = new SafeWebView(getApplicationContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Reports a landing-page load error for pendingAd only when the reporter already
                // holds a request under the ad's token; a null pendingAd throws inside the try and
                // nothing is sent.
                AdErrorReporter reporter = AdErrorReporter.instance;
                AdConfig2 ad = pendingAd;
                String url = WebPageActivity.this.url;
                try {
                    AdRequest2 adRequest = reporter.reportsByRequest.get(ad.token);
                    if (adRequest != null) {
                        adRequest.trackers = null;
                        adRequest.deviceId = ad.listener.adId;
                        adRequest.token = null;
                        adRequest.mediaType = null;
                        adRequest.requestId = ad.title;
                        adRequest.network = ad.skippable ? ad.sessionId : null;
                        adRequest.pixel = url;
                        // For example, token "r1" and timeout 2 give "r1$#$2".
                        adRequest.adUnit = ad.token + "$#$" + ad.timeout;
                        adRequest.type = AdRequest2.SspEventType.SSPTYPE_ERROR.getCode();
                        reporter.sendReport(adRequest, AdError.ERROR_LANDINGPAGE_ERROR.getErrorCode());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result = false;
                // The followed URL replaces the stored one, so a later error report names the page
                // that was navigated to.
                WebPageActivity.this.url = url;
                try {
                    if (!TextUtils.isEmpty(url)) {
                        if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
                            // A store details link opens in the store and ends the activity; any
                            // other web link leaves result false so the WebView loads it itself.
                            result = tryOpenPlayStore(url);
                            if (result) {
                                finish();
                            }
                        } else if (url.toLowerCase().startsWith("market://")) {
                            try {
                                openStoreLink(WebPageActivity.this, url);
                            } catch (Exception e) {
                            }
                            finish();
                            result = true;
                        } else if (url.toLowerCase().startsWith("intent") || url.toLowerCase().startsWith("android-app")) {
                            // For intent links and other schemes the WebView does not load the URL
                            // even when no app opened it; the activity finishes only when the
                            // launch succeeded.
                            if (openIntentUrl(url)) {
                                finish();
                            }
                            result = true;
                        } else {
                            if (AppUtils.openBrowser(WebPageActivity.this, url)) {
                                finish();
                            }
                            result = true;
                        }
                    }
                } catch (Exception e) {
                    // An exception falls back to the default handling, letting the WebView try the
                    // URL.
                    result = false;
                }
                if (!result) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(title);
            }
        });
        container.addView(webView);
        webView.loadUrl(url);
    }

    public final boolean tryOpenPlayStore(String url) {
        Matcher machter = playStorePattern.matcher(url);
        // With no match, or when the store launch throws, this returns false and the activity
        // stays open; on success this method itself finishes the activity.
        if (machter.matches()) {
            url = StringUtils.concatPair("market://details?id=", machter.group(1));
            try {
                openStoreLink(this, url);
                finish();
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history and leaves the activity only when there is none;
        // webView is null when no page was loaded.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public void openStoreLink(Context context, String storeUrl) {
        // getPackageInfo throws for a missing package, so the intent is pinned to the store
        // package only when all three looked-up packages are installed. Otherwise the system
        // resolves the market URI as usual.
        boolean usePlayStore = true;
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(storeUrl));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager localPackageManager = context.getPackageManager();
        try {
            PackageInfo playInfo = localPackageManager.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES);
            if (playInfo != null) {
                boolean gmsInstalled = false;
                localPackageManager = context.getPackageManager();
                try {
                    PackageInfo gmsInfo = localPackageManager.getPackageInfo("com.google.android.gms", PackageManager.GET_SERVICES);
                    PackageInfo gsfInfo = localPackageManager.getPackageInfo("com.google.android.gsf", PackageManager.GET_SERVICES);
                    if (gmsInfo != null || gsfInfo != null) {
                        gmsInstalled = true;
                    }
                } catch (Exception e) {
                }
                usePlayStore = gmsInstalled;
            } else {
                usePlayStore = false;
            }
        } catch (Exception e) {
            usePlayStore = false;
        }
        if (usePlayStore) {
            intent.setPackage("com.android.vending");
        }
        startActivityFromContext(context, intent);

        // With monitoring requested, the request id, the ranger's bundle and the current time go
        // to the app monitor's handler as message code 2. The store is opened whether or not this
        // runs, and any error here is swallowed.
        if (rangerInfo != null && rangerInfo.monitor) {
            String reqId = this.reqId;
            String bundle = rangerInfo.bundle;
            try {
                if (LiveDataObserverUtils.appMonitor != null) {
                    AppMonitor appMonitor = LiveDataObserverUtils.appMonitor;
                    if (appMonitor.handler != null)
                        appMonitor.handler.obtainMessage(2, new CacheRecord(reqId,  bundle, System.currentTimeMillis())).sendToTarget();
                }
            } catch (Throwable throwable) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static ad keeps a later page from reporting errors against this one.
        pendingAd = null;
    }

    /**
     * Both helpers log the call and ignore a null intent; callers of the Context variant set the
     * new-task flag on the intent, which the Activity variant does not need.
     */
    public static void startActivityFromActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    public static void startActivityFromContext(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
