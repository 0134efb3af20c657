/*
 * Single no-argument callback, onShown, for show notifications.
 */
package ad.api;

public interface AdShowListener {
    void onShown();
}
