/*
 * Android bound service that sends a device activation request, or its follow-up, over HTTP and
 * reports the outcome to registered callbacks. onCreate stores the shared "cloud" preferences,
 * starts a HandlerThread for ActivateHandler and creates the binder. A client calls setState with
 * 0 or 1. The binder first waits for the handler thread to finish earlier messages, then, on the
 * calling thread, checks readiness, network and stored token, builds the JSON body and posts it.
 * On success it saves the Set-Cookie value as the token, and every outcome, success or error, goes
 * to all callbacks.
 */
package com.fenreto.s;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.dorvitec.business.wwkk;

import app.activate.ActivateClient;
import app.activate.ActivateResult;
import app.activate.BaseActivator;
import app.activate.IActivateCallback;
import app.activate.IActivateService;
import app.activate.InfoBase;
import app.activate.PreferencesHolder;
import app.activate.SecureHttpClient;
import app.core.UrlUtilsKtKt;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/*
  激活服务，通过 android.app.Service 实现，执行激活请求并将结果回调给已注册的监听者
 */
public class ActivateService extends Service {
    /**
     * Volatile because onCreate assigns these on the main thread, while binder calls read them on
     * binder threads.
     */
    public volatile Looper looper;
    public volatile ActivateHandler handler;
    public ActivateBinder binder;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class ActivateBinder extends IActivateService.IActivateServiceStub {
        public CopyOnWriteArrayList<IActivateCallback> callbacks;

        ActivateBinder() {
            callbacks = new CopyOnWriteArrayList<>();
        }

        @Override
        public void setState(int state) {
            // Only 0 and 1 are accepted; any other value returns without notifying any callback.
            if (state < 0 || state >= 2) {
                return;
            }
            // 等待 looper 线程处理完此前的消息
            Semaphore semaphore = new Semaphore(0);
            // The semaphore travels as msg.obj, ActivateHandler releases it for what 2, and
            // acquire blocks until then; if the thread is interrupted, the wait ends early and the
            // request proceeds anyway.
            Message message = handler.obtainMessage(2, semaphore);
            handler.sendMessage(message);
            try {
                semaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Context context = ActivateService.this;
            ActivateResult result;
            // Each failing check assigns an error result and breaks out of this block, so exactly
            // one result reaches the callback loop below.
            done:
            {
                if (!ActivateClient.getInstance().isReady()) {
                    result = ActivateResult.ofError("ActivateClient need to be initialized");
                    break done;
                }
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                boolean connected;
                // A missing ConnectivityManager or a SecurityException from getActiveNetworkInfo
                // counts as no connection.
                if (connectivityManager != null) {
                    NetworkInfo networkInfo;
                    try {
                        networkInfo = connectivityManager.getActiveNetworkInfo();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        networkInfo = null;
                    }
                    connected = networkInfo != null && networkInfo.isConnected();
                } else {
                    connected = false;
                }
                if (!connected) {
                    result = ActivateResult.ofError("no network connection");
                    break done;
                }
                SharedPreferences preferences = PreferencesHolder.getInstance().preferences;
                String token;
                // With no preferences yet the token is empty, which only state 0 accepts.
                if (preferences == null) {
                    token = "";
                } else {
                    token = preferences.getString("token", "");
                }
                // state 为 0 时表示激活，此时不应已有 token；否则必须已有 token
                boolean activating = state == 0;
                // For example, state 1 with an empty token, or state 0 with a stored token, fails
                // here before any request is built.
                if (activating && !TextUtils.isEmpty(token) || !activating && TextUtils.isEmpty(token)) {
                    result = ActivateResult.ofError("unexpected activate status");
                    break done;
                }
                BaseActivator info = ActivateClient.getInstance().helper;
                SecureHttpClient request = new SecureHttpClient(state, info, token);
                JSONObject json;
                // Any exception while building the parameters leaves json null, which becomes the
                // empty-body error below.
                try {
                    json = InfoBase.Companion.buildActivationParams(request.getConfig(), request.getMode());
                } catch (Exception e) {
                    e.printStackTrace();
                    json = null;
                }
                RequestBody body;
                if (json != null) {
                    if (wwkk.debugEnabled) {
                        Log.i("Activate", String.format("httpBody=[%s]", json));
                    }
                    MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                    try {
                        body = RequestBody.create(mediaType, json.toString().getBytes("UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        body = null;
                    }
                } else {
                    body = null;
                }
                if (body == null) {
                    result = ActivateResult.ofError("empty request body is built");
                    break done;
                }
                // Uri.Builder.path replaces whatever path the base URI had with the activation
                // path.
                String url = UrlUtilsKtKt.getBaseUri().buildUpon().path("/i/auth/activate/v3").build().toString();
                Request.Builder builder = new Request.Builder().url(url).post(body);
                if (wwkk.debugEnabled) {
                    Log.i("Activate", String.format("url=[%s]", url));
                }
                // Only a non-zero mode sends the Cookie header, filled from request.getEndpoint().
                if (request.getMode() != 0) {
                    builder.header("Cookie", request.getEndpoint());
                }
                Call call = request.getClient().newCall(builder.build());
                Response response;
                try {
                    // execute runs synchronously on the binder thread; an IOException is reported
                    // as an unexpected response.
                    response = call.execute();
                } catch (IOException e) {
                    e.printStackTrace();
                    response = null;
                }
                if (response == null) {
                    result = ActivateResult.ofError("encounter unexpected response");
                    break done;
                }
                int code = response.code();
                ResponseBody responseBody = response.body();
                // Any status other than 200 is an error even if a body arrived, and the status
                // goes into the message, e.g. "responseCode=[404]".
                if (code != 200) {
                    result = ActivateResult.ofError(String.format("responseCode=[%d]", Integer.valueOf(code)));
                    break done;
                }
                if (responseBody == null) {
                    result = ActivateResult.ofError("empty response body");
                    break done;
                }
                String errorMessage;
                try {
                    JSONObject responseJson = new JSONObject(responseBody.string());
                    if (wwkk.debugEnabled) {
                        Log.i("Activate", String.format("response=[%s]", responseJson.toString()));
                    }
                    int errorCode = responseJson.getInt("error_code");
                    // error_code 1000 ends with a result built with an empty token and 1; any
                    // other non-zero code is an error, and only 0 goes on to read the token.
                    if (errorCode == 1000) {
                        result = new ActivateResult("", 1, "");
                        break done;
                    }
                    if (errorCode != 0) {
                        result = ActivateResult.ofError(String.format("errorCode=[%d]", Integer.valueOf(errorCode)));
                        break done;
                    }
                    // On error_code 0 the Set-Cookie header is the token; it is saved under
                    // "token" so later calls see it, and a missing header falls through to the
                    // "empty token in header" error.
                    String cookie = response.header("Set-Cookie");
                    if (!TextUtils.isEmpty(cookie)) {
                        SharedPreferences tokenPreferences = PreferencesHolder.getInstance().preferences;
                        if (tokenPreferences != null) {
                            SharedPreferences.Editor editor = tokenPreferences.edit();
                            editor.putString("token", cookie);
                            editor.apply();
                        }
                        result = new ActivateResult(cookie, 0, "");
                        break done;
                    }
                    errorMessage = "empty token in header";
                } catch (IOException e) {
                    errorMessage = e.getMessage();
                    e.printStackTrace();
                } catch (JSONException e) {
                    errorMessage = e.getMessage();
                    e.printStackTrace();
                }
                result = ActivateResult.ofError(errorMessage);
            }

            // Every registered callback receives the same result; a RemoteException from one is
            // printed and the others are still called.
            for (IActivateCallback callback : callbacks) {
                try {
                    callback.onResult(result.error, result.token, result.errorMessage);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void registerCallback(IActivateCallback callback) {
            // Duplicates are skipped; a null callback is not checked here.
            if (callbacks.contains(callback)) {
                return;
            }
            callbacks.add(callback);
        }

        @Override
        public void unregisterCallback(IActivateCallback callback) {
            callbacks.remove(callback);
        }
    }

    public final class ActivateHandler extends Handler {
        public ActivateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only what 2 is handled: releasing the semaphore sent by setState tells the waiting
            // thread that all earlier messages have been processed. Other values are ignored.
            switch (msg.what) {
                case 2:
                    Semaphore sem = (Semaphore) msg.obj;
                    sem.release();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both services in this document use the "cloud" preferences file, and the token read and
        // written in setState lives there.
        PreferencesHolder.getInstance().preferences = getSharedPreferences("cloud", Context.MODE_PRIVATE);
        HandlerThread thread = new HandlerThread("ActivateService");
        thread.start();
        // getLooper waits until the started thread has created its looper, so the thread must be
        // started first.
        looper = thread.getLooper();
        handler = new ActivateHandler(looper);
        binder = new ActivateBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binder = null;
        // Quitting the looper ends the HandlerThread started in onCreate.
        looper.quit();
    }
}
