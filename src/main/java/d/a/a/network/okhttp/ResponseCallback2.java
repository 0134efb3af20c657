/*
 * Adapts an OkHttp Callback to a ResponseCallback, moving every outcome to the main thread:
 * network failures go through deliverError and HTTP results through a posted ResultDispatcher.
 */
package d.a.a.network.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

//响应回调辅助类
public final class ResponseCallback2 implements Callback {
    public final ResponseCallback listener;

    public ResponseCallback2(final ResponseCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // With a null listener the outcome is dropped.
        if (null != listener) {
            listener.deliverError(e);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (null != listener) {
            // A 200 with a body delivers the body text; any other code, or a 200 without a body,
            // delivers the code with a null body after closing the response.
            final int code = response.code();
            if (code == 200 && null != response.body()) {
                final ResponseBody body = response.body();
                // string() reads the whole body here on OkHttp's thread and closes it, so the main
                // thread receives only the text.
                final String result = (body != null) ? body.string() : null;
                try {
                    new Handler(Looper.getMainLooper()).post(new ResultDispatcher(listener, code, result));
                } catch (JsonSyntaxException e) {
                    listener.deliverError(e);
                }
            } else {
                response.close();
                new Handler(Looper.getMainLooper()).post(new ResultDispatcher(listener, code, null));
            }
        }
    }
}
