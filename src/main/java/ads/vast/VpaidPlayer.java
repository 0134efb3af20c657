package ads.vast;

import android.content.Context;
import android.graphics.Color;
import android.net.UrlQuerySanitizer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.text.StringUtils;
import app.util2.AppUtils;
import com.belvivia.ads.format.SafeWebView;

import java.util.Locale;

public class VpaidPlayer implements VideoPlayer2 {
    public Context context;
    public SafeWebView webView;
    public Listener listener;
    public boolean started = false;
    public Handler handler;
    /**
     * Volume handed to the page by start, 0.5 or 0 when muted; start sends it only on its first
     * successful call.
     */
    public double volume = 0.5;

    public VpaidPlayer(Context context) {
        this.context = context;
        // A setup exception is dropped; if it happens before webView is assigned, getView returns
        // null and load, pause and start do nothing.
        try {
            initWebView();
        } catch (Exception ignored) {
        }
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void setSize(int width, int height) {

    }

    @Override
    public void setMuted(boolean muted) {
        volume = muted ? 0 : 0.5;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load(String vast, String media) {
        if (webView == null) {
            return;
        }
        final String vast2 = vast;
        final String media2 = media;
        // Page address without a query; onPageFinished matches the loaded URL against it by
        // prefix, so the timestamped URL still matches.
        final String data = AppUtils.buildServerUrl("/vpaid-player.html");
        WebViewClient webviewclient = new WebViewClient() {
            public void onPageFinished(WebView webview, String url) {
                super.onPageFinished(webview, url);
                try {
                    if (url.startsWith(data)) {
                        String parm1 = TextUtils.isEmpty(vast2) ? "" : encodeBase64(VpaidPlayer.this, vast2);
                        String parm2 = TextUtils.isEmpty(media2) ? "" : encodeBase64(VpaidPlayer.this, media2);
                        // An empty input is sent as an empty string. URL-safe Base64 uses only
                        // letters, digits, '-', '_' and '=', so the values cannot end the quoted
                        // script arguments early.
                        String timeout = String.format("javascript:getSafeBase64NativeParams('%s','%s',%d)",
                                parm1, parm2, 5000);
                        // The WebView may have been destroyed by the time the page finishes.
                        if (webView != null) {
                            webView.loadUrl(timeout);
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                try {
                    if (url == null) {
                        return super.shouldOverrideUrlLoading(webview, url);
                    }
                    if (url.startsWith("player://")) {
                        dispatchPlayerEvent(VpaidPlayer.this, url);
                    } else {
                        // Debounce: a new navigation within 250 ms replaces the pending one, so
                        // only the last URL reaches onClickThrough.
                        handler.removeCallbacks(urlRunnable);
                        urlRunnable.url = url;
                        handler.postDelayed(urlRunnable, 250L);
                    }
                    // Returning true keeps the WebView from navigating itself, for player events
                    // and for other URLs alike.
                    return true;
                } catch (Exception ignored) {
                }
                // Reached only when handling threw; the URL is then left to the default handling.
                return super.shouldOverrideUrlLoading(webview, url);
            }
        };
        webView.setWebViewClient(webviewclient);
        // Appending the current milliseconds gives each load its own query string.
        webView.loadUrl(StringUtils.INSTANCE.newBuilderPair(data, "?").append(System.currentTimeMillis()).toString());
    }

    /**
     * One shared instance: its url field holds only the latest pending click-through, and
     * reposting it cancels the earlier one.
     */
    public UrlRunnable urlRunnable = new UrlRunnable();

    public class UrlRunnable implements Runnable {
        public String url;

        @Override
        public void run() {
            if (listener != null) {
                listener.onClickThrough(url);
            }
        }
    }

    @Override
    public void destroy() {
        // Clearing webView makes later load, pause and start calls return without action.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }


    public final void initWebView() {
        // Main-looper handler used for the click-through debounce.
        handler = new Handler(Looper.getMainLooper());
        webView = new SafeWebView(context);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebChromeClient(new WebChromeClient() {
            public boolean onJsAlert(WebView wb, String url, String message, JsResult result) {
                return super.onJsAlert(wb, url, message, result);
            }
        });
        // Lets the page start media without a user tap and turns on script, which load, start and
        // pause rely on.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    /**
     * Query values are parsed first, and with no listener every event is dropped. Events are
     * matched by URL prefix, in the order written.
     */
    public static void dispatchPlayerEvent(VpaidPlayer thiz, String url) {
        UrlQuerySanitizer urlqsanitizer = new UrlQuerySanitizer();
        urlqsanitizer.setAllowUnregisteredParamaters(true);
        urlqsanitizer.parseUrl(url);
        if (thiz.listener == null) {
            return;
        }
        if (url.startsWith("player://onVideoInited")) {
            String dr = urlqsanitizer.getValue("duration");
            int duration = 15;
            try {
                duration = Integer.parseInt(dr);
            } catch (Exception ignored) {
            }
            thiz.listener.onProgress(duration);
        } else if (url.startsWith("player://onVideoStarted")) {
            thiz.listener.onComplete();
        } else if (url.startsWith("player://onVideoFirstQuartile")) {
            thiz.listener.onReplay();
        } else if (url.startsWith("player://onVideoMiddlepoint")) {
            thiz.listener.onClose();
        } else if (url.startsWith("player://onVideoThirdQuartile")) {
            thiz.listener.onSkip();
        } else if (url.startsWith("player://onVideoComplete")) {
            thiz.listener.onResume();
        } else if (url.startsWith("player://onVideoPaused")) {
            thiz.listener.onPause();
        } else if (url.startsWith("player://onVideoClicked")) {
            String u = urlqsanitizer.getValue("url");
            String ph = urlqsanitizer.getValue("playerHandles");
            // A click-through is posted only when playerHandles is "true" in any letter case.
            boolean handle = ph != null && ph.toLowerCase().equals("true");
            if (handle) {
                String uu = "";
                if (!TextUtils.isEmpty(u)) {
                    try {
                        // A missing url or a failed decode leaves an empty string, which is still
                        // posted.
                        uu = new String(Base64.decode(u.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
                    } catch (Exception e) {
                    }
                }
                // Uses the same 250 ms debounce as navigations, so a click event and a navigation
                // close together produce one onClickThrough.
                thiz.handler.removeCallbacks(thiz.urlRunnable);
                thiz.urlRunnable.url = uu;
                thiz.handler.postDelayed(thiz.urlRunnable, 250L);
            }
        } else if (url.startsWith("player://onVideoError")) {
            String errmsg = urlqsanitizer.getValue("errorMessage");
            thiz.listener.onErrorMessage(errmsg);
        } else if (url.startsWith("player://onVideoSkipped")) {
            thiz.listener.onPrepared();
        } else if (url.startsWith("player://onVolumeChange")) {
            String cv = urlqsanitizer.getValue("isVolumeOpen");
            // A missing or unparsable value counts as 0 and gives false; any non-zero number, such
            // as 0.3, gives true.
            double dv = 0;
            try {
                dv = Double.parseDouble(cv);
            } catch (Exception ignored) {
            }
            thiz.listener.onMuteChanged(dv == 0 ? false : true);
        } else if (url.startsWith("player://onDurationChange")) {
            String cur = urlqsanitizer.getValue("current");
            String tot = urlqsanitizer.getValue("total");
            // A missing or non-integer value throws here, and the catch in
            // shouldOverrideUrlLoading absorbs it, so onSizeChanged is skipped.
            int current = Integer.parseInt(cur);
            int total = Integer.parseInt(tot);
            thiz.listener.onSizeChanged(current, total);
        } else if (url.startsWith("player://log")) {
            String clog = urlqsanitizer.getValue("msg");
            String.format("Log from VPAID:%s", clog);
        }
    }

    /**
     * Encodes the string's bytes in the platform default charset as URL-safe Base64 with no line
     * breaks; any failure, including a null string, returns an empty string.
     */
    public static String encodeBase64(VpaidPlayer thisz, String str) {
        String str2 = "";
        try {
            byte[] byteArray = Base64.encode(str.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
            str2 = new String(byteArray);
        } catch (Exception ignored) {
        }
        return str2;
    }

    @Override
    public void pause() {
        if (webView != null) {
            // Runs the page's pauseVideo on every call, whether or not playback has started.
            webView.loadUrl(String.format("javascript:pauseVideo()"));
        }
    }

    @Override
    public void start() {
        // Plays only once; started is set only when a WebView exists, so a call made while webView
        // is null does not use up that single start.
        if (started) {
            return;
        }
        if (webView != null) {
            // Locale.US keeps a dot as the decimal separator; volume 0.5 gives
            // javascript:playVideo(0.500000).
            webView.loadUrl(String.format(Locale.US, "javascript:playVideo(%f)", (float) volume));
            started = true;
        }
    }
}
