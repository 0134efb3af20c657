/*
 * Receives each activation result that ActivateProcessor builds from the service's Binder
 * callback.
 */
package app.activate;

public interface ActivateListener {
    void onActivateResult(ActivateResult result);
}
