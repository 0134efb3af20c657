/*
 * Fetches the game list over HTTP and wraps the outcome in a Resource. On first use, fetchGameList
 * builds a Retrofit service from the current workflow's base URL and the injected module's client
 * builder and Gson, and stores that Retrofit instance back on the module. Every request goes
 * through processCall, which returns either a response body or an integer code. fetchGameList then
 * turns a GameListResult into Success and any other result into Error.
 */
package com.lanrero.easyfun.data.remote

import android.content.Context
import android.net.ConnectivityManager
import com.lanrero.easyfun.App
import app.data2.Resource
import app.data.net.NetworkModule
import app.data.net.model.GameListResult
import com.lanrero.easyfun.data.remote.service.FunApiService
import com.lanrero.easyfun.workflow.WorkFlowManager
import java.io.IOException
import javax.inject.Inject
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RemoteRepository @Inject constructor(val serviceGenerator: NetworkModule) {

    /**
     * Null until the first fetchGameList call. After that it is reused, so the base URL read at
     * that moment stays in effect.
     */
    var apiService: FunApiService? = null

    // Returns the response body on success, the HTTP code on failure,
    // -1 when there is no network and -2 on an I/O error.
    suspend fun processCall(call: suspend () -> Response<*>): Any? {
        val context = App.appContext()

        val connManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = connManager.activeNetworkInfo
        // A null active network counts as not connected, so the request is never attempted.
        val isConnected = netInfo?.isConnected == true
        if (!isConnected) {
            return -1
        }

        try {
            // Only IOException is caught; other exceptions thrown by call propagate to the caller.
            val response = call()
            return if (response.isSuccessful) {
                response.body()
            } else {
                response.code()

            }
        } catch (e: IOException) {
            return -2
        }

    }

    suspend fun fetchGameList(channelCode: String?): Resource<GameListResult> {
        if (apiService == null) {
            val baseUrl = WorkFlowManager.currentWorkflow.baseUrl()
            val okHttpClient = serviceGenerator.clientBuilder.build()
            val retrofit =
                Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(serviceGenerator.gson))
                    .build()

            serviceGenerator.retrofit = retrofit
            apiService = retrofit.create(FunApiService::class.java)
        }

        val apiService = this.apiService!!
        val response = processCall {
            // Spaces in the channel code become underscores, so "top games" is sent as
            // "top_games". A null code selects the request without a channel code.
            channelCode?.let {
                apiService.fetchGames(
                    it.replace(" ", "_"),
                    WorkFlowManager.currentWorkflow.platformCode()
                )
            }
                ?: apiService.fetchGamesWithoutChannelCode(
                    WorkFlowManager.currentWorkflow.platformCode()
                )
        }

        // Error carries the HTTP status or the -1 or -2 value from processCall.
        return if (response is GameListResult) {
            Resource.Success(response)
        } else {
            Resource.Error(response as Int)
        }
    }
}
