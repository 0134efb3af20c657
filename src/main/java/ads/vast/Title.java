/*
 * Holder for one string value, with no behavior.
 */
package ads.vast;

public class Title {

    public String value;
}
