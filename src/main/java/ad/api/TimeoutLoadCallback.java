/*
 * Adds a third outcome, onTimeout, to the failure and success load callbacks.
 */
package ad.api;

public interface TimeoutLoadCallback extends LoadCallback {

    void onTimeout();
}
