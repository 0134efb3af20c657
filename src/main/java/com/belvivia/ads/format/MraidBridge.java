/*
 * Every notify method builds one JavaScript statement and passes it to evaluateJavascript, which
 * runs it with no result callback. Booleans are written as the literals true and false. Names from
 * PlacementType and MraidState are quoted with JSONObject.quote so they become valid JavaScript
 * string literals.
 */
package com.belvivia.ads.format;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Calls the MRAID page's "mraidbridge" object in the creative's WebView.
 */
public class MraidBridge {

    /** Whether the creative is on screen, as last seen. */
    public static class VisibilityTracker {
        public boolean visible;
    }

    public final WebView webView;
    /** Null until something tracks the creative's visibility. */
    public VisibilityTracker visibilityTracker;

    public MraidBridge(WebView webView) {
        this.webView = webView;
    }

    public void notifySupports(boolean sms, boolean tel, boolean calendar, boolean storePicture, boolean inlineVideo) {
        evaluateJavascript("mraidbridge.setSupports(" + sms + "," + tel + "," + calendar + "," + storePicture
                + "," + inlineVideo + ");");
    }

    public void notifyPlacementType(PlacementType placementType) {
        evaluateJavascript("mraidbridge.setPlacementType(" + JSONObject.quote(placementType.getName()) + ");");
    }

    public void notifyState(MraidState state) {
        evaluateJavascript("mraidbridge.setState(" + JSONObject.quote(state.getName()) + ");");
    }

    public void notifyViewable(boolean viewable) {
        evaluateJavascript("mraidbridge.setIsViewable(" + viewable + ");");
    }

    public void evaluateJavascript(String script) {
        // A null web view makes every notify call do nothing. As Android requires of WebView, the
        // call must be made on the view's thread.
        if (webView != null) {
            webView.evaluateJavascript(script, null);
        }
    }
}
