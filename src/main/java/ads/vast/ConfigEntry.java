/*
 * Plain mutable value for one OMID verification script entry, set all at once through the
 * constructor.
 */
package ads.vast;

/**
 * One OMID verification: vendor key, script URL and its parameters.
 */
public class ConfigEntry {

    public String vendorKey;
    public String jsUrl;
    public String params;

    public ConfigEntry(String vendorKey, String jsUrl, String params) {
        this.vendorKey = vendorKey;
        this.jsUrl = jsUrl;
        this.params = params;
    }
}
