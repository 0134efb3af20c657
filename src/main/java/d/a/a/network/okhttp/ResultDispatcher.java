/*
 * Runnable that hands a status code and body to a ResponseCallback's onResponse when run, as
 * posted to the main looper by ResponseCallback2.
 */
package d.a.a.network.okhttp;

public final class ResultDispatcher implements Runnable {

    public final ResponseCallback listener;
    public final String body;
    public final int code;

    public ResultDispatcher(final ResponseCallback listener, final int code, final String body) {
        this.listener = listener;
        this.code = code;
        this.body = body;
    }

    @Override
    public final void run() {
        // listener must be non-null; ResponseCallback2 builds one only after checking.
        listener.onResponse(code, body);
    }
}
