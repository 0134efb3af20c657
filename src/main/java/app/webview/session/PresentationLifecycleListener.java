/*
 * Declares callbacks only. Implementations receive the activity and WebView once, at creation, and
 * must keep them if a later stage needs them.
 */
package app.webview.session;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Told of the stages of the web page a launch request opened: the WebView is created, the page
 * has loaded, and the hosting activity pauses, resumes and is destroyed.
 */
public interface PresentationLifecycleListener {

    void onWebViewCreated(Activity activity, WebView webView);

    void onPageLoaded();

    void onPause();

    void onResume();

    void onDestroy();
}
