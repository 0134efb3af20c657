/*
 * Holder for one string value, with no behavior.
 */
package ads.vast;

public class Tag2 {

    public String value;
}
