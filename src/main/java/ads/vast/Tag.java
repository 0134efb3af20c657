/*
 * Holds a single string value.
 */
package ads.vast;

public class Tag {
    public String value;
}
