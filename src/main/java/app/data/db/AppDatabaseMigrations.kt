/*
 * Defines Room schema migrations whose migrate runs raw SQL on the open database: version 1 to 2
 * renames a table, and version 2 to 3 adds a text column.
 */
package app.data.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object AppDatabaseMigrations {
    private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE UserNotification RENAME TO LineNotification")
        }
    }
    private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The column has no default or NOT NULL, so existing rows get null in subText.
            database.execSQL("ALTER TABLE LineNotification ADD COLUMN subText TEXT")
        }
    }
    val MIGRATIONS: Array<Migration> = arrayOf()
}
