/*
 * Retrofit service with one POST to /sampling/data that sends a SamplingRequest as the body and
 * the given string as the Cookie header, returning an unexecuted Call.
 */
package com.gardavio.android.sampling.http;

import app.sampling.upload.SamplingRequest;
import app.sampling.upload.SamplingResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface SamplingDataService {
    @POST("/sampling/data")
    Call<SamplingResponse> postSamplingData(@Header("Cookie") String cookies, @Body SamplingRequest uploadParam);
}
