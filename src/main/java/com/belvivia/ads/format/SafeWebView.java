/*
 * A WebView built on the application context that turns off file and content access and file-URL
 * cross access, and installs an AutoConfirmChromeClient. On destroy it detaches from its parent
 * and removes its child views before the WebView teardown.
 */
package com.belvivia.ads.format;

import android.content.Context;
import android.webkit.WebView;

import app.util2.AppUtils;
import ads.vast.AutoConfirmChromeClient;

public class SafeWebView extends WebView {

    public static boolean initialized;

    public SafeWebView(Context context) {
        super(context.getApplicationContext());
        // Any exception while applying settings is caught, so a failure here does not abort
        // construction.
        try {
            getSettings().setAllowFileAccess(false);
            getSettings().setAllowContentAccess(false);
            getSettings().setAllowFileAccessFromFileURLs(false);
            getSettings().setAllowUniversalAccessFromFileURLs(false);
            setWebChromeClient(new AutoConfirmChromeClient());
            if (!initialized) {
                getContext();
                initialized = true;
            }
        }catch (Exception ex){}
    }

    @Override public void destroy() {
        try {
            AppUtils.removeFromParent(this);
            removeAllViews();
            super.destroy();
        } catch (Exception ex) {
        }
    }

    @Deprecated
    public void setIsDestroyed(boolean b) { }


}
