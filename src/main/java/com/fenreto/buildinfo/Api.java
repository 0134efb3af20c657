/*
 * Declares a Retrofit service with four calls that POST JSON request bodies to /c/v1 paths, each
 * also declaring gzip Content-Encoding. Each method returns a Call that has not run yet, and the
 * caller must run it with execute() or enqueue(). Because the paths start with a slash, Retrofit
 * resolves them from the host root and drops any path in the base URL.
 */
package com.fenreto.buildinfo;

import com.cloud.opa.request.NotiConfigRequest;

import app.info.StatusCode;
import app.push.model.PushResponse;
import app.request.AppRequest;
import app.request.BindTokenRequest;
import app.request.PushStatusRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 推送相关的服务端接口:
 * 1. 绑定token
 * 2. 拉取push消息
 * 3. 上传通知设置
 * 4. 上传推送状态
 */
public interface Api {

    @POST("/c/v1/token")
    @Headers({
            "Content-type:application/json",
            "Content-Encoding: gzip"
    })
    Call<StatusCode> bindToken(@Body BindTokenRequest request);

    @POST("/c/v1/noti")
    @Headers({
            "Content-type:application/json",
            "Content-Encoding: gzip"
    })
    Call<StatusCode> uploadNotiConfig(@Body NotiConfigRequest request);

    /**
     * Void as the response type means no body is converted; the caller sees only the HTTP outcome.
     */
    @POST("/c/v1/event")
    @Headers({
            "Content-type:application/json",
            "Content-Encoding: gzip"
    })
    Call<Void> uploadPushStatus(@Body PushStatusRequest request);

    @POST("/c/v1/message")
    @Headers({
            "Content-type:application/json",
            "Content-Encoding: gzip"
    })
    Call<PushResponse> pullMessage(@Body AppRequest req);
}
