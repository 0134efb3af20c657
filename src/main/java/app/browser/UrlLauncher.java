package app.browser;

/**
 * open starts loading a URL, and onUrlChanged is told of a new URL.
 */
public interface UrlLauncher {

    void open(final String url);

    void onUrlChanged(final String url);
}
