/*
 * Declares a single request method that sends a URL and parameter map and reports through a
 * ResponseCallback.
 */
package d.a.a.network;

import d.a.a.network.okhttp.ResponseCallback;

import java.util.Map;

public interface ReferrerUploader {

    void request(final String url, final Map<String, ? extends Object> parameters,
                 final ResponseCallback<?> callback);
}
