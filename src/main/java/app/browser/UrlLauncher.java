package app.browser;

/**
 * open starts loading a URL, and prefetch prepares one that may be opened next. openWebView
 * shows a URL in the app's own web view page.
 */
public interface UrlLauncher {

    void open(final String url);

    void prefetch(final String url);

    void openWebView(final String url);
}
