/*
 * Pair of link text and URI, used by VastAdParser as the companion's creative type and static
 * resource.
 */
package ads.vast;

public class VastLink {
    public String text;
    public String uri;

    public VastLink() {
    }
}
