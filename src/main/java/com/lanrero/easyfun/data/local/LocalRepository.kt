/*
 * Stores and reads game records in the Room table LocalGame, and loads a game list from a JSON
 * file in app storage. Every database method casts the injected database's gameDao() to
 * GameDaoImpl, builds a raw RoomSQLiteQuery and runs it through one of that DAO's callables with
 * CoroutinesRoom.execute. Reads pass false as the transaction flag and writes pass true.
 * saveLocalGame is an upsert: it first looks the game up by game_id, then either updates that row
 * or inserts a new one.
 */
package com.lanrero.easyfun.data.local

import android.content.SharedPreferences
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.data2.Resource
import data.local.dao.AllGamesCallable
import data.local.dao.FavoriteGamesCallable
import data.local.dao.GameDaoImpl
import data.local.dao.GameIdCallable
import data.local.dao.InsertGameCallable
import data.local.dao.QueryGamesCallable
import data.local.dao.UpdateGameCallable
import app.data.net.model.GameListResult
import com.lanrero.easyfun.App
import com.lanrero.easyfun.data.local.room.database.AppDatabase
import com.lanrero.easyfun.data.remote.dto.Game
import com.google.gson.Gson
import java.io.File
import javax.inject.Inject

/**
 * 本地仓库访问实现类
 */
class LocalRepository @Inject constructor(
    val sharedPreferences: SharedPreferences, private val database: AppDatabase,
    private val gson: Gson
) {
    /**
     * Returns every stored game, newest modification first, always wrapped in Resource.Success; a
     * database exception propagates instead of becoming a failure Resource.
     */
    suspend fun fetchAllLocalGameList(): Resource<List<Game>> {
        val dao = database.gameDao() as GameDaoImpl
        // The second argument of acquire is the number of ? placeholders, so 0 here because the
        // SQL has no bound parameters.
        val query = RoomSQLiteQuery.acquire(
            "SELECT `LocalGame`.`id` AS `id`, `LocalGame`.`banner_url` AS `banner_url`, `LocalGame`.`display_index` AS `display_index`, `LocalGame`.`game_desc` AS `game_desc`, `LocalGame`.`game_id` AS `game_id`, `LocalGame`.`game_name` AS `game_name`, `LocalGame`.`game_title` AS `game_title`, `LocalGame`.`game_type` AS `game_type`, `LocalGame`.`game_url` AS `game_url`, `LocalGame`.`image_url` AS `image_url`, `LocalGame`.`img_shortcut_url` AS `img_shortcut_url`, `LocalGame`.`can_orientation` AS `can_orientation`, `LocalGame`.`orientation` AS `orientation`, `LocalGame`.`is_favorite` AS `is_favorite`, `LocalGame`.`tag` AS `tag`, `LocalGame`.`recent_time` AS `recent_time`, `LocalGame`.`created_at` AS `created_at`, `LocalGame`.`modified_at` AS `modified_at` FROM LocalGame ORDER BY modified_at DESC",
            0
        )
        return Resource.Success(CoroutinesRoom.execute(dao.database, false, AllGamesCallable(dao, query)))
    }

    /**
     * Returns only games with recent_time above 0, so a row whose recent_time is still 0 is left
     * out; the most recently played game comes first.
     */
    suspend fun fetchRecentList(): Resource<List<Game>> {
        val dao = database.gameDao() as GameDaoImpl
        val query = RoomSQLiteQuery.acquire(
            "SELECT `LocalGame`.`id` AS `id`, `LocalGame`.`banner_url` AS `banner_url`, `LocalGame`.`display_index` AS `display_index`, `LocalGame`.`game_desc` AS `game_desc`, `LocalGame`.`game_id` AS `game_id`, `LocalGame`.`game_name` AS `game_name`, `LocalGame`.`game_title` AS `game_title`, `LocalGame`.`game_type` AS `game_type`, `LocalGame`.`game_url` AS `game_url`, `LocalGame`.`image_url` AS `image_url`, `LocalGame`.`img_shortcut_url` AS `img_shortcut_url`, `LocalGame`.`can_orientation` AS `can_orientation`, `LocalGame`.`orientation` AS `orientation`, `LocalGame`.`is_favorite` AS `is_favorite`, `LocalGame`.`tag` AS `tag`, `LocalGame`.`recent_time` AS `recent_time`, `LocalGame`.`created_at` AS `created_at`, `LocalGame`.`modified_at` AS `modified_at` FROM LocalGame WHERE recent_time > 0 ORDER BY recent_time DESC",
            0
        )
        return Resource.Success(CoroutinesRoom.execute(dao.database, false, QueryGamesCallable(dao, query)) as List<Game>)
    }

    /**
     * Returns rows whose is_favorite column equals 1, ordered by created_at descending, so the
     * most recently created favourite row comes first.
     */
    suspend fun fetchFavoriteList(): Resource<List<Game>> {
        val dao = database.gameDao() as GameDaoImpl
        val query = RoomSQLiteQuery.acquire(
            "SELECT `LocalGame`.`id` AS `id`, `LocalGame`.`banner_url` AS `banner_url`, `LocalGame`.`display_index` AS `display_index`, `LocalGame`.`game_desc` AS `game_desc`, `LocalGame`.`game_id` AS `game_id`, `LocalGame`.`game_name` AS `game_name`, `LocalGame`.`game_title` AS `game_title`, `LocalGame`.`game_type` AS `game_type`, `LocalGame`.`game_url` AS `game_url`, `LocalGame`.`image_url` AS `image_url`, `LocalGame`.`img_shortcut_url` AS `img_shortcut_url`, `LocalGame`.`can_orientation` AS `can_orientation`, `LocalGame`.`orientation` AS `orientation`, `LocalGame`.`is_favorite` AS `is_favorite`, `LocalGame`.`tag` AS `tag`, `LocalGame`.`recent_time` AS `recent_time`, `LocalGame`.`created_at` AS `created_at`, `LocalGame`.`modified_at` AS `modified_at` FROM LocalGame WHERE is_favorite = 1 ORDER BY created_at DESC",
            0
        )
        return Resource.Success(CoroutinesRoom.execute(dao.database, false, FavoriteGamesCallable(dao, query)))
    }

    /**
     * Reads games.json from the app's internal files directory and parses it with Gson into a
     * GameListResult.
     */
    suspend fun loadGamesFile(): Resource<GameListResult> {
        val context = App.instance as App
        val path = context.filesDir
        val file = File(path, "games.json")
        // readText throws if the file is absent, so a missing file surfaces as an exception rather
        // than a failure Resource.
        val json = file.readText()
        return Resource.Success(
            gson.fromJson(
                json,
                GameListResult::class.java
            )
        )
    }

    /**
     * Inserts the game or updates the existing row with the same game_id, stamping timestamps on
     * the passed object before writing it.
     */
    suspend fun saveLocalGame(game: Game) {
        // A null gameId makes the method return without touching the database.
        val gameId = game.gameId?.toInt() ?: return
        val queryDao = database.gameDao() as GameDaoImpl
        // One placeholder for game_id, bound on the next line; SQLite parameter indexes start at
        // 1.
        val query = RoomSQLiteQuery.acquire(
            "SELECT `LocalGame`.`id` AS `id`, `LocalGame`.`banner_url` AS `banner_url`, `LocalGame`.`display_index` AS `display_index`, `LocalGame`.`game_desc` AS `game_desc`, `LocalGame`.`game_id` AS `game_id`, `LocalGame`.`game_name` AS `game_name`, `LocalGame`.`game_title` AS `game_title`, `LocalGame`.`game_type` AS `game_type`, `LocalGame`.`game_url` AS `game_url`, `LocalGame`.`image_url` AS `image_url`, `LocalGame`.`img_shortcut_url` AS `img_shortcut_url`, `LocalGame`.`can_orientation` AS `can_orientation`, `LocalGame`.`orientation` AS `orientation`, `LocalGame`.`is_favorite` AS `is_favorite`, `LocalGame`.`tag` AS `tag`, `LocalGame`.`recent_time` AS `recent_time`, `LocalGame`.`created_at` AS `created_at`, `LocalGame`.`modified_at` AS `modified_at` FROM LocalGame WHERE game_id = ?",
            1
        )
        query.bindLong(1, gameId.toLong())
        val existing = CoroutinesRoom.execute(queryDao.database, false, GameIdCallable(queryDao, query))
        if (existing != null) {
            // game exists
            game.id = existing.id
            val dao = database.gameDao() as GameDaoImpl
            // Only modifiedAt is refreshed on update; this changes where the game falls in
            // fetchAllLocalGameList's ordering.
            game.modifiedAt = System.currentTimeMillis() // 设置修改时间
            CoroutinesRoom.execute(dao.database, true, UpdateGameCallable(dao, game))
        } else {
            // game doesn't exist
            val dao = database.gameDao() as GameDaoImpl
            // New rows get both timestamps; they come from two separate clock reads, so they can
            // differ by a millisecond.
            game.createdAt = System.currentTimeMillis() // 设置创建时间
            game.modifiedAt = System.currentTimeMillis() // 设置修改时间
            CoroutinesRoom.execute(dao.database, true, InsertGameCallable(dao, game))
        }
    }
}
