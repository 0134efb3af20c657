/*
 * Supplies the concrete SQLite setup behind AppDatabase: one LocalGame table at schema version 2,
 * with callbacks that create, drop, open and validate it. createOpenHelper wraps those callbacks
 * in a RoomOpenHelper and asks the configured factory for the helper Room uses.
 * createInvalidationTracker watches LocalGame for changes, and clearAllTables empties it. gameDao
 * lazily builds a single GameDaoImpl that every caller shares.
 */
package com.lanrero.easyfun.data.local.room.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import data.local.dao.DatabaseAccess;
import data.local.dao.GameDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Marked volatile so the unlocked first read in gameDao sees an instance that another thread
     * has fully published.
     */
    public volatile DatabaseAccess _gameDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 2 is the schema version that Room compares with the stored version when it decides
        // whether to migrate.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The column types and NOT NULL flags here must match the expected columns in
                // onValidateSchema, or validation reports a mismatch when the database opens.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalGame` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `banner_url` TEXT, `display_index` INTEGER NOT NULL, `game_desc` TEXT, `game_id` INTEGER, `game_name` TEXT, `game_title` TEXT, `game_type` TEXT, `game_url` TEXT, `image_url` TEXT, `img_shortcut_url` TEXT, `can_orientation` INTEGER, `orientation` INTEGER, `is_favorite` INTEGER, `tag` TEXT, `recent_time` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `modified_at` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the identity hash. The same string is passed to RoomOpenHelper
                // below, which compares the two when it opens the database.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1a10436a21df84f16891b7d6297e0b4d')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only LocalGame is dropped, and room_master_table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `LocalGame`");
                // mCallbacks can be null when no callbacks were registered, so each callback loop
                // is guarded.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored and the tracker set up before the callbacks run, so those
                // callbacks can already use both.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes FTS sync triggers before the migration steps run.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Expected schema with 18 entries, one per column. Column arguments are name,
                // type, not-null, primary-key position, default value and origin.
                HashMap<String, TableInfo.Column> _columnsLocalGame = new HashMap<>(18);
                // Primary-key position 1 and not-null false match "INTEGER PRIMARY KEY
                // AUTOINCREMENT", which has no NOT NULL.
                _columnsLocalGame.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsLocalGame.put("banner_url", new TableInfo.Column("banner_url", "TEXT", false, 0, null, 1));
                // A true third argument matches NOT NULL in the DDL. Only display_index,
                // recent_time, created_at and modified_at have it.
                _columnsLocalGame.put("display_index", new TableInfo.Column("display_index", "INTEGER", true, 0, null, 1));
                _columnsLocalGame.put("game_desc", new TableInfo.Column("game_desc", "TEXT", false, 0, null, 1));
                _columnsLocalGame.put("game_id", new TableInfo.Column("game_id", "INTEGER", false, 0, null, 1));
                _columnsLocalGame.put("game_name", new TableInfo.Column("game_name", "TEXT", false, 0, null, 1));
                _columnsLocalGame.put("game_title", new TableInfo.Column("game_title", "TEXT", false, 0, null, 1));
                _columnsLocalGame.put("game_type", new TableInfo.Column("game_type", "TEXT", false, 0, null, 1));
                _columnsLocalGame.put("game_url", new TableInfo.Column("game_url", "TEXT", false, 0, null, 1));
                _columnsLocalGame.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, 1));
                _columnsLocalGame.put("img_shortcut_url", new TableInfo.Column("img_shortcut_url", "TEXT", false, 0, null, 1));
                _columnsLocalGame.put("can_orientation", new TableInfo.Column("can_orientation", "INTEGER", false, 0, null, 1));
                _columnsLocalGame.put("orientation", new TableInfo.Column("orientation", "INTEGER", false, 0, null, 1));
                _columnsLocalGame.put("is_favorite", new TableInfo.Column("is_favorite", "INTEGER", false, 0, null, 1));
                _columnsLocalGame.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
                _columnsLocalGame.put("recent_time", new TableInfo.Column("recent_time", "INTEGER", true, 0, null, 1));
                _columnsLocalGame.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                _columnsLocalGame.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysLocalGame = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesLocalGame = new HashSet<>(0);
                TableInfo _infoLocalGame = new TableInfo("LocalGame", _columnsLocalGame, _foreignKeysLocalGame, _indicesLocalGame);
                // Reads the table's real columns, foreign keys and indices, and equals compares
                // all three with the expected ones.
                TableInfo _existingLocalGame = TableInfo.read(_db, "LocalGame");
                if (!_infoLocalGame.equals(_existingLocalGame)) {
                    // The message shows both the expected and the found descriptions so the
                    // differing column can be spotted.
                    return new RoomOpenHelper.ValidationResult(false, "LocalGame(com.lanrero.easyfun.data.remote.dto.Game).\n Expected:\n" + _infoLocalGame + "\n Found:\n" + _existingLocalGame);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "1a10436a21df84f16891b7d6297e0b4d", "60875cb007b3a0c73ab8da966f9ec9a5");
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        // Which helper this returns depends on the factory given in the configuration.
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables or views, so both maps stay empty and only LocalGame is
        // tracked.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LocalGame");
    }

    @Override
    public void clearAllTables() {
        // Room rejects this call on the main thread unless main-thread queries were allowed.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Deleting inside the transaction removes either every row or none.
            _db.execSQL("DELETE FROM `LocalGame`");
            super.setTransactionSuccessful();
        } finally {
            // Closing the transaction in finally ends it even if the delete throws, and rolls it
            // back when setTransactionSuccessful was not reached.
            super.endTransaction();
            // A full WAL checkpoint copies logged pages into the main file before VACUUM. The
            // cursor is closed at once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so space is reclaimed only when no outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public DatabaseAccess gameDao() {
        DatabaseAccess _gameDaoImpl;
        // The fast path needs no lock once the instance exists.
        if (this._gameDao != null) {
            return this._gameDao;
        }
        synchronized (this) {
            // Checking again under the lock stops two threads from both building a GameDaoImpl.
            if (this._gameDao == null) {
                this._gameDao = new GameDaoImpl(this);
            }
            _gameDaoImpl = this._gameDao;
        }
        return _gameDaoImpl;
    }
}
