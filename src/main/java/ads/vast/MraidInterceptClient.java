package ads.vast;

import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Locale;

/**
 * Intercepts requests of the standard MRAID library and replays the packaged
 * copy instead of the network version to avoid a remote fetch during rendering.
 */
public class MraidInterceptClient extends WebViewClient {
    /**
     * Local copy of the MRAID Javascript to serve to the WebView instead of a network request.
     */
    public static final String mraidScript = "javascript:" + MraidResources.mraidScript;

    public MraidInterceptClient() {
    }

    /**
     * Matches on the lowercased last path segment, so any URL ending in mraid.js, in any case,
     * gets the bundled script. All other requests get the default handling.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(@NonNull WebView view, @NonNull String url) {
        String lastPathSegment = Uri.parse(url.toLowerCase(Locale.US)).getLastPathSegment();
        boolean isMraid = MRAID_TYPE.equals(lastPathSegment);
        if (!isMraid) {
            return super.shouldInterceptRequest(view, url);
        }
        // Each request gets a fresh stream over the same script bytes.
        InputStream bundledInputStream = new ByteArrayInputStream(mraidScript.getBytes());
        return new WebResourceResponse("text/javascript", "UTF-8", bundledInputStream);
    }

    /**
     * The lowercase path segment of mraid.js that this interceptor is looking for.
     */
    private static final String MRAID_TYPE = "mraid.js";
}
