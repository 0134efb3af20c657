/*
 * Ad base that adds no members to AdBase.
 */
package ad.mediation;

public abstract class BasicAd extends AdBase {
    public BasicAd() {
    }
}
