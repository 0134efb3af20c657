/*
 * Single-method callback that passes one string result to its receiver.
 */
package ad.mediation;

public interface EventDispatcher {
    void onResult( String result );
}
