/*
 * Pairs an HTTP status code with the parsed JSON reply; the sync and prefetch rounds read both
 * fields, and toString feeds their debug logs.
 */
package abtest;

import org.json.JSONObject;

public class HttpResponse {
    public int httpResultCode;
    public JSONObject jsonResponse;

    public HttpResponse(int httpResultCode, JSONObject jsonResponse) {
        this.httpResultCode = httpResultCode;
        this.jsonResponse = jsonResponse;
    }

    @Override
    public String toString() {
        return new StringBuilder("HTTPResponse{httpResultCode=").append(httpResultCode).
                append(", jsonResponse=").append(jsonResponse).
                append('}').toString();
    }
}
