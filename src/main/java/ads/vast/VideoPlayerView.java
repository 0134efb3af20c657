package ads.vast;

import android.content.Context;
import android.net.UrlQuerySanitizer;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util2.AppUtils;

import com.belvivia.ads.format.SafeWebView;

public class VideoPlayerView extends AbstractPlayer {

    public SafeWebView webView;

    public VideoPlayerView(Context context) {
        super(context);
        webView = new SafeWebView(this.context);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void start() {
        // Removing before posting keeps one progress task queued even when start is called
        // repeatedly.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        evaluate("player.play()");
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void setMuted(boolean muted) {
        // The flag is written as true or false into the script, e.g. player.setVolumeEnable(true).
        evaluate(String.format("player.setVolumeEnable(%s)", String.valueOf(muted)));
    }

    @Override
    public void setMediaFile(final String name, final String url) {
        super.setMediaFile(name, url);
        // After destroy the web view is null, so no clients are set and no page loads.
        if (webView == null) return;
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String alertUrl, String message, JsResult result) {
                return super.onJsAlert(view, alertUrl, message, result);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String htmlUrl) {
                super.onPageFinished(view, htmlUrl);
                // Runs after every page load, sending the media name captured by this setMediaFile
                // call.
                evaluate(String.format("player.setProperty(\"%s\")", name));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String htmlResponse) {
                // URLs starting with player are consumed as commands and never loaded; any other
                // URL gets default handling.
                if (htmlResponse != null && htmlResponse.startsWith("player")) {
                        try {
                            handleCommand(htmlResponse);
                        } catch (Exception e) {
                            if (listener != null) {
                                listener.onErrorMessage("Parse Command Error.");
                            }
                        }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, htmlResponse);
            }
        });
        webView.loadUrl(AppUtils.buildServerUrl("/html-player.html"));
    }

    @Override
    public void onProgress() {
        evaluate("player.getCurrentPosition()");
    }

    @Override
    public void destroy() {
        if (webView != null) {
            // Polling stops before the view is destroyed; nulling the field makes evaluate and a
            // second destroy do nothing.
            stopProgress();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Commands are matched by prefix on the raw URL; query values are read through the sanitizer,
     * which parses them before the listener check.
     */
    public void handleCommand(String commandUrl) {
        UrlQuerySanitizer urlQuerySanitizer = new UrlQuerySanitizer();
        urlQuerySanitizer.setAllowUnregisteredParamaters(true);
        urlQuerySanitizer.parseUrl(commandUrl);
        if(listener == null) return;
        String errorMessage;
        if (commandUrl.startsWith("player://onVideoInited")) {
            // Initialisation reports position 0, then starts playback and polling.
            listener.onProgress(0);
            start();
        } else if (commandUrl.startsWith("player://onVideoStarted")) {
            listener.onComplete();
        } else if (commandUrl.startsWith("player://onVideoFirstQuartile")) {
            listener.onReplay();
        } else if (commandUrl.startsWith("player://onVideoMiddlepoint")) {
            listener.onClose();
        } else if (commandUrl.startsWith("player://onVideoThirdQuartile")) {
            listener.onSkip();
        } else if (commandUrl.startsWith("player://onVideoComplete")) {
            listener.onResume();
            // Completion also stops progress polling.
            stopProgress();
        } else if (commandUrl.startsWith("player://onVideoPaused")) {
            listener.onPause();
            stopProgress();
        } else if (commandUrl.startsWith("player://onVideoClicked")) {
            // Clicks are not handled by the player.
        } else if (commandUrl.startsWith("player://onVideoError")) {
            errorMessage = urlQuerySanitizer.getValue("errorMessage");
            listener.onErrorMessage(errorMessage);
        } else if (commandUrl.startsWith("player://onVideoSkipped")) {
            listener.onPrepared();
        } else if (commandUrl.startsWith("player://onVolumeChange")) {
            // The volumnEnable value parses as true only for a case-insensitive true; anything
            // else, including a missing value, gives false.
            errorMessage = urlQuerySanitizer.getValue("volumnEnable");
            listener.onMuteChanged(Boolean.parseBoolean(errorMessage));
        } else if (commandUrl.startsWith("player://onDurationChange")) {
            errorMessage = urlQuerySanitizer.getValue("currentDuration");
            // Seconds become whole milliseconds, e.g. 12.5 gives 12500; a missing value throws,
            // which the web client reports as a parse error.
            int durationMillis = ((int) (Float.parseFloat(errorMessage) * 1000));
            listener.onSizeChanged(durationMillis, 0);
        }
    }

    public final void evaluate(String script) {
        if (webView != null) {
            // Each script runs by loading a javascript: URL into the page.
            webView.loadUrl(String.format("javascript:%s", script));
        }
    }

    @Override
    public void pause() {
        evaluate("player.pause()");
    }
}
