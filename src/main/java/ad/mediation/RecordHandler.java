/*
 * Callback for fractional progress with a message, and for dismissal.
 */
package ad.mediation;

public interface RecordHandler {
    void onProgress( float progress, String message );
    void onDismiss();
}
