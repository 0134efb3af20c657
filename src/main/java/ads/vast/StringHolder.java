/*
 * Plain mutable wrapper around a single string value.
 */
package ads.vast;

/**
 * Holder for one string value.
 */
public class StringHolder {

    public String value;

    public StringHolder(String value) {
        this.value = value;
    }
}
