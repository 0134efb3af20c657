/*
 * Searches a view tree for a WebView. findWebView scans the children in order, returning a child
 * that is a WebView and otherwise recursing into child groups. So a WebView nested inside the
 * first child wins over a direct WebView child that comes later.
 */
package ad.mediation;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.di.Strings;

public final class WebViewFinder {
    public static Boolean cachedResult;

    public WebViewFinder() {
    }

    // Depth-first search for the first WebView below the given group.
    public static final WebView findWebView(ViewGroup group) {
        Strings.decode("");
        int childCount = group.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = group.getChildAt(index);
            if(child instanceof WebView) {
                return (WebView) child;
            }

            if(child instanceof ViewGroup) {
                WebView found = WebViewFinder.findWebView((ViewGroup) child);
                // A null from a subtree means scanning continues with the remaining siblings.
                if(found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
