/*
 * Declares no methods; it serves only as a type.
 */
package ads.vast;

public interface AdRequestCallback {
}
