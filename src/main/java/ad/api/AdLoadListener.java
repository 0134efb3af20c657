/*
 * Single no-argument callback, onReady, for load readiness notifications.
 */
package ad.api;

public interface AdLoadListener {
    void onReady();
}
