/*
 * Wraps another OkHttp request body and gzip-compresses its bytes while they are written, keeping
 * the wrapped body's content type.
 */
package app.net;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class GzipRequestBody extends RequestBody {

    public final RequestBody delegate;

    public GzipRequestBody(GzipRequestInterceptor owner, RequestBody body) {
        this.delegate = body;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(@NonNull BufferedSink bufferedSink) throws IOException {
        BufferedSink gzipSink = Okio.buffer(new GzipSink(bufferedSink));
        delegate.writeTo(gzipSink);
        // Closing finishes the gzip stream, flushing the remaining compressed data and writing the
        // trailer; without it the sent body would be incomplete.
        gzipSink.close();
    }

    @Override
    public long contentLength() {
        // gzip后实际长度未知，OkHttp会处理为chunked
        return -1;
    }
}
