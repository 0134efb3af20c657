/*
 * OkHttp interceptor that decides, per request, whether to compress the body.
 */
package app.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Compresses request bodies: a request with a body and no Content-Encoding header, or one that
 * declares "gzip" (Api's calls do), goes on with its body wrapped in a GzipRequestBody and
 * "Content-Encoding: gzip"; any other request goes on unchanged.
 */
public class GzipRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String encoding = request.header("Content-Encoding");
        // Example: a GET with no body, or a POST marked "deflate", passes through as it is. A POST
        // with no header, or with "GZIP", is rewritten, since the comparison ignores case.
        if (request.body() == null || (encoding != null && !"gzip".equalsIgnoreCase(encoding))) {
            return chain.proceed(request);
        }
        // Method, URL and other headers are kept; only the body and the Content-Encoding value
        // change.
        Request compressed = request.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(request.method(), new GzipRequestBody(this, request.body()))
                .build();
        return chain.proceed(compressed);
    }
}
