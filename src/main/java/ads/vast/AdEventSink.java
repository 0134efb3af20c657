/*
 * Hosts one MRAID creative. The constructor creates only the empty container. load builds a fresh
 * SafeWebView and MraidBridge, enables JavaScript, adds the view at full size and loads the HTML.
 * The first onPageFinished while the state is LOADING moves it to DEFAULT and runs
 * CapabilityReporter. release sets HIDDEN and drops the WebView and the bridge, so the page
 * callback and release share state.
 */
package ads.vast;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.belvivia.ads.format.MraidBridge;
import com.belvivia.ads.format.MraidState;
import com.belvivia.ads.format.PlacementType;
import com.belvivia.ads.format.SafeWebView;

/**
 * Shows one MRAID rich media creative (RichMediaView): a WebView in downloadView, and the bridge
 * that tells the page what the device supports, its placement type, state and viewability.
 */
public class AdEventSink {

    /** Receives the creative's events. It declares no callbacks. */
    public interface Listener {
    }

    /** Passed to load. It declares no callbacks. */
    public interface LoadCallback {
    }

    public final Context context;
    public final PlacementType placementType;
    /**
     * Starts as LOADING; only the first finished page moves it on.
     */
    public MraidState state = MraidState.LOADING;
    public Listener listener;
    public FrameLayout downloadView;
    public SafeWebView webView;
    public MraidBridge bridge;

    public AdEventSink(Context context, PlacementType placementType) {
        this.context = context;
        this.placementType = placementType;
        this.downloadView = new FrameLayout(context);
    }

    /**
     * Loads the creative's HTML into a new WebView inside downloadView. When the page has first
     * loaded, the state becomes DEFAULT and CapabilityReporter tells the page about it.
     */
    public void load(String html, LoadCallback callback) {
        webView = new SafeWebView(context);
        bridge = new MraidBridge(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Later page loads, or a late finish after release has set HIDDEN, do not rerun
                // capability reporting.
                if (state == MraidState.LOADING) {
                    state = MraidState.DEFAULT;
                    // Runs directly inside the callback, not posted, so the reporter already sees
                    // state DEFAULT.
                    new CapabilityReporter(AdEventSink.this).run();
                }
            }
        });
        downloadView.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // With a null base URL, WebView gives the page an about:blank origin.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * Inline video needs a hardware-accelerated window.
     */
    public boolean supportsInlineVideo() {
        // A view reports hardware acceleration only while it is attached to a hardware-accelerated
        // window, so this is false before downloadView is attached.
        return downloadView.isHardwareAccelerated();
    }

    /**
     * Destroys the WebView; the sink cannot be used afterwards.
     */
    public void release() {
        // Set first, so a page finish that arrives afterwards no longer sees LOADING.
        state = MraidState.HIDDEN;
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        bridge = null;
    }
}
