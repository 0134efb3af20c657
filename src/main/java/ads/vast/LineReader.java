/*
 * Buffered line reader over an InputStream: readLine returns the text up to the next LF, taken
 * straight from the 8192-byte buffer, or, when the line runs past it, copied chunk by chunk into a
 * growing byte stream while the buffer is refilled. The unread bytes are buf[pos, end), fillBuffer
 * resets that window to the start of buf, and a null buf marks the reader closed. readLine and
 * close both lock on the stream, so neither runs while the other is in progress.
 */
package ads.vast;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Reads LF-terminated lines, dropping one CR just before the LF. Only the US-ASCII
 * charset is accepted.
 */
public class LineReader implements Closeable {
    private static final int DEFAULT_BUFFER_SIZE = 8192;
    private final static byte LF = (byte) '\n';

    public final InputStream stream;

    public byte[] buf;

    public int pos;

    public int end;

    public final Charset charset;

    /**
     * A null charset throws NullPointerException, and any charset other than US-ASCII is rejected,
     * so each byte decodes to one character.
     */
    public LineReader(InputStream in, Charset charset) {
        if (charset == null) {
            throw null;
        }
        if (!charset.equals(java.nio.charset.StandardCharsets.US_ASCII)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }
        this.stream = in;
        this.charset = charset;
        this.buf = new byte[DEFAULT_BUFFER_SIZE];
    }

    public String readLine() throws IOException {
        synchronized (stream) {
            if (buf == null) {
                throw new IOException("LineReader is closed");
            }
            if (pos >= end) {
                fillBuffer();
            }
            // Fast path, used when the whole line is already buffered: for the bytes "ab\r\ncd\n"
            // the first call returns "ab" and leaves pos at 4, and the next call returns "cd".
            for (int i = pos; i != end; ++i) {
                if (buf[i] == LF) {
                    // The i != pos check keeps an empty line from reading a byte before the line's
                    // start.
                    int lineEnd = (i != pos && buf[i - 1] == '\r') ? i - 1 : i;
                    String res = new String(buf, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }
            ByteArrayOutputStream out =
                    new ByteArrayOutputStream(end - pos + 80) {
                        @Override
                        public String toString() {
                            // Drops a CR left as the last copied byte, including one that ended
                            // the previous chunk when the LF opens the next.
                            int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                            try {
                                return new String(buf, 0, length, charset.name());
                            } catch (UnsupportedEncodingException e) {
                                throw new AssertionError(e);
                            }
                        }
                    };
            while (true) {
                out.write(buf, pos, end - pos);
                // If the stream ends before an LF, fillBuffer throws EOFException and the bytes
                // gathered so far are lost.
                end = -1;
                fillBuffer();
                for (int i = pos; i != end; ++i) {
                    if (buf[i] == LF) {
                        if (i != pos) {
                            out.write(buf, pos, i - pos);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    /**
     * Reads up to buf.length bytes into the start of buf; end of stream throws EOFException
     * instead of returning, and pos and end are left unchanged.
     */
    public final void fillBuffer() throws IOException {
        int result = stream.read(buf, 0, buf.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        end = result;
    }

    /**
     * Closes the reader, releasing any system resources associated with it. Once
     * the reader has been closed, further readLine() invocations will
     * throw an IOException. Closing a previously closed reader has no effect.
     *
     * @throws IOException
     *             if an error occurs while closing the reader.
     */
    @Override
    public void close() throws IOException {
        synchronized (stream) {
            if (buf != null) {
                buf = null;
                stream.close();
            }
        }
    }
}
