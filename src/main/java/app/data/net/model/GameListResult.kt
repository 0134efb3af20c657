/*
 * Holds a game list response that Gson decodes from the error_code, top_games and games keys; both
 * lists are nullable.
 */
package app.data.net.model

import com.lanrero.easyfun.data.remote.dto.Game
import com.google.gson.annotations.SerializedName

data class GameListResult(
    @field:SerializedName("error_code") val errorCode: Int = 0,
    @field:SerializedName("top_games") val topGames: MutableList<Game>? = null,
    @field:SerializedName("games") var games: MutableList<Game>? = null
)
