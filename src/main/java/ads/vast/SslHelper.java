/*
 * Holds static TLS settings for HTTPS connections.
 */
package ads.vast;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * The TLS setup HttpUtil gives its HTTPS connections. With no context set, connections keep the
 * platform defaults.
 */
public class SslHelper {

    /**
     * Null until some caller sets it; getSslContext returns it as it is, null included.
     */
    public static SSLContext sslContext;
    /**
     * Starts as the platform's default verifier and can be replaced.
     */
    public static HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    public static SSLContext getSslContext() {
        return sslContext;
    }
}
