/*
 * Single-method callback that receives one string for each result.
 */
package ad.mediation;

/**
 * Hears a string result from the ad SDK (ArmadaManager.reporter, set through ArmadaAdProvider.setEventListener);
 * AppEventLogger takes it as the name of an event to log.
 */
public interface StringResultListener {
    void onResult(String result);
}
