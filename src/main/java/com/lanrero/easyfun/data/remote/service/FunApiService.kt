/*
 * Declares Retrofit suspend endpoints that fetch a game list JSON file and parse it as
 * GameListResult, with or without a channel code path segment.
 */
package com.lanrero.easyfun.data.remote.service

import app.data.net.model.GameListResult
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface FunApiService
{
    @GET("game_list_data/{channel_code}/{game_config_name}.json")
    suspend fun fetchGames(@Path("channel_code") channelCode: String, @Path("game_config_name") gameConfigName: String): Response<GameListResult>

    // Same file path, but without the channel directory.
    @GET("game_list_data/{game_config_name}.json")
    suspend fun fetchGamesWithoutChannelCode(@Path("game_config_name") gameConfigName: String): Response<GameListResult>
}
