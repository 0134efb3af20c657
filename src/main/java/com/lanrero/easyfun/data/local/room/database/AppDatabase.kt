/*
 * Declares the Room database, schema version 2, whose only entity is Game and whose gameDao
 * returns its data access object.
 */
package com.lanrero.easyfun.data.local.room.database

import androidx.room.Database
import androidx.room.RoomDatabase
import data.local.dao.DatabaseAccess
import com.lanrero.easyfun.data.remote.dto.Game

@Database(entities = [Game::class], version = 2)
abstract class AppDatabase : RoomDatabase() {
    abstract fun gameDao(): DatabaseAccess?
}
