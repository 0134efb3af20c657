/*
 * Two no-argument callbacks that report a load's failure or success.
 */
package ad.api;

public interface LoadCallback {

    void onFailed();

    void onSuccess();
}
