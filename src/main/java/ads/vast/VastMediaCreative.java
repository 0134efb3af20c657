/*
 * Adds a companion Tag to AdResponse3 and declares nothing else.
 */
package ads.vast;

public class VastMediaCreative extends AdResponse3 {
    public Tag companion;

    public VastMediaCreative() {
    }
}
