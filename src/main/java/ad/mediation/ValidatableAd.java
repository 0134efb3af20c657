/*
 * Ad base that subclasses extend with their own isValid check.
 */
package ad.mediation;

public abstract class ValidatableAd extends AdBase {
    public ValidatableAd() {
    }

    public abstract boolean isValid();
}
