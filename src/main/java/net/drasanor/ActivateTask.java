/*
 * Sends base parameters in a background POST to a statistic endpoint and maps the reply to a
 * result code. doInBackground builds a JSON body from AuthContext, gzips it and sends it over
 * HTTPS with the auth token as a cookie. It records the HTTP status and any error_code in an
 * ActivateResult, which onPostExecute turns into callback code 0, 1 or 2 on the main thread.
 * Caught failures leave statusCode at 0, which is reported as code 2.
 */
package net.drasanor;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dorvitec.business.wwkk;

import app.cache.SslUtils;
import app.core.UrlUtilsKtKt;
import app.util2.AppUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivateTask extends AsyncTask<String, Integer, Object> {
    public final AuthContext auth;
    /**
     * 1 selects the active path and 2 the rdau path; any other value leaves the last path segment
     * empty.
     */
    public int activateType;
    public final ActivateCallback callback;

    public ActivateTask(AuthContext auth, ActivateCallback callback, int activateType) {
        this.callback = callback;
        this.auth = auth;
        this.activateType = activateType;
    }

    /**
     * Example: type 2 gives a URL ending in /u/statistic/rdau on the current host.
     */
    public static String buildUrl(AuthContext auth, int activateType) {
        String activePath = "";
        if (activateType == 1) {
            activePath = "active";
        } else if (activateType == 2) {
            activePath = "rdau";
        }
        String host = UrlUtilsKtKt.getCurrentHost();
        return String.format("https://%s/u/statistic/%s", host, activePath);
    }

    @Override
    public Object doInBackground(String... args) {
        ActivateResult result = new ActivateResult();
        String bodyString = "";
        String responseBody = "";
        // The runtime permission check only runs on API 23 and later. When permission is missing
        // the task returns statusCode 0, which is later reported as code 2.
        if (Build.VERSION.SDK_INT >= 23
                && wwkk.getApplication().checkSelfPermission("android.permission.INTERNET") != PackageManager.PERMISSION_GRANTED) {
            Log.e("ActiveTask", "no network permission");
            return result;
        }

        JSONObject jsonBody = null;
        try {
            jsonBody = AppUtils.buildBaseParams(auth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When building the body throws, bodyString stays empty and no request is sent.
        if (jsonBody != null) {
            bodyString = jsonBody.toString();
        }
        if (!TextUtils.isEmpty(bodyString)) {
            if (wwkk.debugEnabled) {
                Log.i("Active", String.format("activateType=[%d], requestBody=[%s]", activateType, bodyString));
            }
            try {
                URL base = new URL(buildUrl(auth, activateType));
                HttpsURLConnection conn = (HttpsURLConnection) base.openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestProperty("Cookie", "auth_token=" + auth.getAuthToken());
                String CONTENT_ENCODING = "gzip";
                conn.setRequestProperty("Content-Encoding", CONTENT_ENCODING);
                // A socket factory built from the trust data replaces the default one only when it
                // is non-null.
                SSLSocketFactory sslSocketFactory = SslUtils.createSocketFactory(auth.getTrustMeta(), true);
                if (sslSocketFactory != null) {
                    conn.setSSLSocketFactory(sslSocketFactory);
                }
                // The whole body is compressed in memory to match the gzip Content-Encoding
                // header. finish must run before toByteArray so that the gzip trailer is included.
                OutputStream out = conn.getOutputStream();
                byte[] buf = bodyString.getBytes("UTF-8");
                ByteArrayOutputStream bio = new ByteArrayOutputStream();
                GZIPOutputStream gzipOs = new GZIPOutputStream(bio);
                gzipOs.write(buf);
                gzipOs.finish();
                bio.flush();
                DataOutputStream dos = new DataOutputStream(out);
                dos.write(bio.toByteArray());
                dos.flush();
                dos.close();
                bio.close();
                gzipOs.close();
                // getOutputStream has already opened the connection, so this connect call adds
                // nothing further.
                conn.connect();
                int responseCode = conn.getResponseCode();
                result.statusCode = responseCode;
                if (wwkk.debugEnabled) {
                    Log.i("Active", String.format("activateType=[%d], responseCode=[%s]", activateType, responseCode));
                }

                // Only a 200 response body is read. When error_code is absent, errorCode stays 0,
                // which counts as success.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()), 8192);
                    String line;
                    while ((line = rd.readLine()) != null) responseBody += line;
                    rd.close();
                    JSONObject jsonObj = new JSONObject(responseBody);
                    if (wwkk.debugEnabled) {
                        Log.i("Active", String.format("activateType=[%d], response=[%s]", activateType, jsonObj.toString()));
                    }
                    if (jsonObj.has("error_code")) {
                        int code = jsonObj.getInt("error_code");
                        result.errorCode = code;
                    }
                }
                conn.disconnect();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);
        // doInBackground returns an ActivateResult on every path, so this cast holds.
        ActivateResult activateResult = (ActivateResult) result;

        // Example: status 200 with error_code 1001 gives code 1. Status 200 with error_code 5, or
        // status 500, gives code 2.
        if (activateResult.statusCode == HttpURLConnection.HTTP_OK && activateResult.errorCode == ActivateResult.ERROR_CODE_OK) {
            callback.onResult(0, null);
        } else if (activateResult.statusCode == HttpURLConnection.HTTP_OK) {
            if (activateResult.errorCode == ActivateResult.ERROR_CODE_INVALID_SESSION) {
                callback.onResult(1, null);
            } else {
                reportError(activateResult);
            }
        } else {
            reportError(activateResult);
        }
    }

    public final void reportError(ActivateResult activateResult) {
        // Example message: "status code: 500, errorCode: 0".
        String message = "status code: " + activateResult.statusCode + ", errorCode: " + activateResult.errorCode;
        callback.onResult(2, message);
    }

    /**
     * An inner class, so it needs a task instance. Both codes start at 0, which is not an HTTP
     * status and therefore marks that no response was recorded.
     */
    public class ActivateResult {
        public int statusCode;
        static final int ERROR_CODE_OK = 0;
        static final int ERROR_CODE_INVALID_SESSION = 1001;
        public int errorCode;
    }
}
