/*
 * Gives the JVM's http.agent property as a user agent, read once when the class loads, and a fixed
 * http scheme.
 */
package ads.vast;

public class NetworkConstants {

    public static final String USER_AGENT;

    static {
        USER_AGENT = System.getProperty("http.agent");
    }

    public static String getScheme() {
        return "http";
    }
}
