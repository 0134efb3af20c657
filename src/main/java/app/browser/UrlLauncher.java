package app.browser;

/**
 * open starts loading a URL, and prefetch prepares one that may be opened next.
 */
public interface UrlLauncher {

    void open(final String url);

    void prefetch(final String url);
}
