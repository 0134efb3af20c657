/*
 * Saves Game objects into the LocalGame table and updates them there, with one row per Game and
 * one column per Game field. The object holds the database and two adapters. Each adapter supplies
 * its SQL text and copies the 18 Game fields into the statement's `?` slots, in the same order as
 * the column list in that SQL. The callables in this package reach into these public fields. Each
 * one starts a transaction on `database`, runs an adapter, marks the transaction successful and
 * always ends it. Any change to a column must be made in the SQL string, in the matching bind
 * position, and in the same place in both adapters.
 */
package data.local.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanrero.easyfun.data.remote.dto.Game;

public final class GameDaoImpl implements DatabaseAccess {
    /**
     * The callables use this shared handle both to run transactions and to query, so all of them
     * work on the same database.
     */
    public final RoomDatabase database;
    /**
     * Used by InsertGameCallable to write one Game per call inside that callable's transaction.
     */
    public final EntityInsertionAdapter<Game> insertionAdapter;
    /**
     * Used by UpdateGameCallable through `handle`, which binds a Game with the update adapter and
     * runs the statement.
     */
    public final EntityDeletionOrUpdateAdapter<Game> deletionOrUpdateAdapter;

    /**
     * The adapters are built once here and hold no Game. Each call binds a fresh Game into its
     * statement, so one DAO can serve many inserts and updates.
     */
    public GameDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<Game>(roomDatabase) {
            @Override
            public String createQuery() {
                // If the new row breaks a uniqueness constraint held by an existing row, SQLite
                // deletes that row and inserts this one. Inserting a Game whose key is already
                // stored therefore overwrites the whole row instead of failing. The 18
                // placeholders match the 18 columns by position.
                return "INSERT OR REPLACE INTO `LocalGame` (`id`,`banner_url`,`display_index`,`game_desc`,`game_id`,`game_name`,`game_title`,`game_type`,`game_url`,`image_url`,`img_shortcut_url`,`can_orientation`,`orientation`,`is_favorite`,`tag`,`recent_time`,`created_at`,`modified_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Game game) {
                // Bind positions start at 1 and follow the column list above. Each nullable field
                // becomes SQL NULL when absent; otherwise it is bound as text, or widened to a
                // long for integers.
                if (game.id == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, game.id.intValue());
                }
                if (game.bannerUrl == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, game.bannerUrl);
                }
                // displayIndex has no null branch and is always stored as a number. The query side
                // reads it back the same way.
                supportSQLiteStatement.bindLong(3, game.displayIndex);
                if (game.gameDesc == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, game.gameDesc);
                }
                if (game.gameId == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindLong(5, game.gameId.intValue());
                }
                if (game.gameName == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, game.gameName);
                }
                if (game.gameTitle == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, game.gameTitle);
                }
                if (game.gameType == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, game.gameType);
                }
                if (game.gameUrl == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, game.gameUrl);
                }
                if (game.imageUrl == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, game.imageUrl);
                }
                if (game.imgShortcutUrl == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, game.imgShortcutUrl);
                }
                // Booleans are stored as 0/1 integers
                Boolean canOrientation = game.canOrientation;
                // A null Boolean stays NULL in the column instead of becoming 0. For example, true
                // gives 1, false gives 0 and null gives NULL, so the query side can tell "unknown"
                // apart from "false".
                Integer orientationFlag = canOrientation == null ? null : canOrientation.booleanValue() ? 1 : 0;
                if (orientationFlag == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindLong(12, orientationFlag.intValue());
                }
                if (game.orientation == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindLong(13, game.orientation.intValue());
                }
                // isFavorite is already an Integer and is stored as is, not reduced to 0/1. A
                // value of 2 is written as 2.
                if (game.isFavorite == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindLong(14, game.isFavorite.intValue());
                }
                if (game.tag == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, game.tag);
                }
                // These three values are bound directly with no null branch, so every row always
                // carries numbers for them.
                supportSQLiteStatement.bindLong(16, game.recentTime);
                supportSQLiteStatement.bindLong(17, game.createdAt);
                supportSQLiteStatement.bindLong(18, game.modifiedAt);
            }
        };
        // Same bindings as the insert adapter, plus a 19th parameter for the row to target.
        this.deletionOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<Game>(roomDatabase) {
            @Override
            public String createQuery() {
                // Every column is rewritten, including id, so any null field in the Game clears
                // that column to NULL. OR REPLACE means that if the new values break a uniqueness
                // constraint held by another row, SQLite deletes that other row so this update can
                // go through.
                return "UPDATE OR REPLACE `LocalGame` SET `id` = ?,`banner_url` = ?,`display_index` = ?,`game_desc` = ?,`game_id` = ?,`game_name` = ?,`game_title` = ?,`game_type` = ?,`game_url` = ?,`image_url` = ?,`img_shortcut_url` = ?,`can_orientation` = ?,`orientation` = ?,`is_favorite` = ?,`tag` = ?,`recent_time` = ?,`created_at` = ?,`modified_at` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Game game) {
                // Positions 1 to 18 must stay identical to the insert adapter's bind. Otherwise
                // the two paths would store different layouts for the same Game.
                if (game.id == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, game.id.intValue());
                }
                if (game.bannerUrl == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, game.bannerUrl);
                }
                supportSQLiteStatement.bindLong(3, game.displayIndex);
                if (game.gameDesc == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, game.gameDesc);
                }
                if (game.gameId == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindLong(5, game.gameId.intValue());
                }
                if (game.gameName == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, game.gameName);
                }
                if (game.gameTitle == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, game.gameTitle);
                }
                if (game.gameType == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, game.gameType);
                }
                if (game.gameUrl == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, game.gameUrl);
                }
                if (game.imageUrl == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, game.imageUrl);
                }
                if (game.imgShortcutUrl == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, game.imgShortcutUrl);
                }
                // Booleans are stored as 0/1 integers
                Boolean canOrientation = game.canOrientation;
                Integer orientationFlag = canOrientation == null ? null : canOrientation.booleanValue() ? 1 : 0;
                if (orientationFlag == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindLong(12, orientationFlag.intValue());
                }
                if (game.orientation == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindLong(13, game.orientation.intValue());
                }
                if (game.isFavorite == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindLong(14, game.isFavorite.intValue());
                }
                if (game.tag == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, game.tag);
                }
                supportSQLiteStatement.bindLong(16, game.recentTime);
                supportSQLiteStatement.bindLong(17, game.createdAt);
                supportSQLiteStatement.bindLong(18, game.modifiedAt);
                // Parameter of the WHERE clause
                if (game.id == null) {
                    // When id is null, `id = NULL` is never true in SQL. The update then matches
                    // no row and changes nothing. Position 1 and position 19 receive the same id,
                    // so a matched row keeps its key.
                    supportSQLiteStatement.bindNull(19);
                } else {
                    supportSQLiteStatement.bindLong(19, game.id.intValue());
                }
            }
        };
        // Delete statement is created but not kept
        new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM LocalGame WHERE game_id = ?";
            }
        };
    }
}
