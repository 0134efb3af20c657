/*
 * Callback pair reporting a successful load, or a failure with its reason.
 */
package ad.mediation;

public interface AdCallback {
    void onFail(String reason);

    void onLoad();
}
