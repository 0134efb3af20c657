/*
 * Plain mutable holder for one name/value pair of strings, with no behavior of its own.
 */
package app.activate;

public class NameValuePair {
    public String name;
    public String value;

}
