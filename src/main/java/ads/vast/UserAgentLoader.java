/*
 * Runnable that fills DeviceInfo's static user agent, package name and app version after first
 * calling AppUtils.getGaid. The user agent is read from a temporary WebView, with the http.agent
 * system property as the fallback.
 */
package ads.vast;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import app.util2.AppUtils;

public final class UserAgentLoader implements Runnable {
    public final Context context;

    @Override
    public void run() {
        AppUtils.getGaid(this.context);
        String temp = null;
        try {
            WebView webView = new WebView(this.context.getApplicationContext());
            temp = webView.getSettings().getUserAgentString();
            webView.destroy();
        } catch (Throwable th) {
        }
        if (TextUtils.isEmpty(temp)) {
            temp = System.getProperty("http.agent");
        }
        DeviceInfo.userAgent = temp;
        DeviceInfo.packageName = this.context.getPackageName();
        DeviceInfo.appVersion = AppUtils.getAppVersionName(this.context);
    }

    public UserAgentLoader(Context context) {
        this.context = context;
    }

}
