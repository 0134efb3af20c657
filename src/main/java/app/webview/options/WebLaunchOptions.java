package app.webview.options;

/**
 * Options for one launch through PresentationClient.openUrl. Callers pass none, and openUrl
 * reads no option from it.
 */
public class WebLaunchOptions {
}
