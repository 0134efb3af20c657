/*
 * Declares a single accessor that returns an ad's identifier string.
 */
package ad.api;

public interface AdIdentifier {
    String getIdentifier();
}
