/*
 * Retrofit callback for the config upload. A body with code 0 makes the uploaded status and map
 * the new server-side values, in memory and in the OPA store, so ConfigUploader.uploadIfChanged
 * stops finding a difference. Any other code, a missing body or a network failure is only logged
 * and leaves the server values as they were, so the next check still finds a change.
 */
package opa.upload;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import app.info.StatusCode;
import app.log.LogHub;
import app.opa.OpaConfig;
import app.util.text.StringUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UploadCallback implements Callback<StatusCode> {
    public final int status;
    public final Map config;

    public UploadCallback(int status, Map config) {
        this.status = status;
        this.config = config;
    }

    @Override
    public void onResponse(@NonNull Call<StatusCode> call, Response<StatusCode> response) {
        StatusCode body = response.body();
        if (body != null && body.code == 0) {
            LogHub.info("ConfigUpload", StringUtils.newBuilderOne("ConfigUpload: SUCCESS_").append(status).toString());
            // The status is stored even when OpaConfig is inactive, unlike the map below.
            ConfigUploader.serverStatus = status;
            OpaConfig.getStore().put("GLOBAL_OPA_CONFIG_SERVER", ConfigUploader.serverStatus);
            if (config != null) {
                // A fresh concurrent map replaces the cached one; the stored JSON is parsed back
                // by ConfigUploader with values truncated to int.
                ConfigCache.serverConfig = new ConcurrentHashMap<>(config);
                if (OpaConfig.isActive()) {
                    String jsonStr = new Gson().toJson(config);
                    OpaConfig.getStore().put("BRANCH_OPA_CONFIG_SERVER", jsonStr);
                }
            }
        } else {
            // Logs the whole response when there is no body, otherwise the server's error code.
            LogHub.warn("ConfigUpload", StringUtils.newBuilderOne("ConfigUpload: FAIL_").append((body == null) ? response.toString() : String.valueOf(body.code)).toString());
        }
    }

    @Override
    public void onFailure(@NonNull Call<StatusCode> call, Throwable t) {
        LogHub.warn("ConfigUpload", StringUtils.newBuilderOne("ConfigUpload: FAIL_").append(t.toString()).toString());
    }
}
