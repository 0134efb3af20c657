/*
 * Plain mutable key/value pair with public fields.
 */
package ads.vast;

/**
 * A key and a value, both null until assigned. For a VAST Tracking element, the key is the URL
 * and the value the event name.
 */
public class StringPair {

    public String key;
    public String value;
}
