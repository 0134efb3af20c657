/*
 * Runs a Room query and builds a Game from its first row only, or returns null when the query
 * matches nothing. Any rows after the first are ignored, so the query given decides which single
 * game is meant. Columns are found by name, nullable columns keep null values, and the eighteen
 * values feed the Game constructor. Whatever happens, the cursor is closed and the query released
 * before call returns.
 */
package data.local.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.lanrero.easyfun.data.remote.dto.Game;

import java.util.concurrent.Callable;

public class GameIdCallable implements Callable<Game> {
    /**
     * Its database field is where the query runs.
     */
    public final GameDaoImpl database;
    /**
     * Released when call finishes, so call must run once per instance.
     */
    public final RoomSQLiteQuery query;

    public GameIdCallable(GameDaoImpl database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public Game call() throws Exception {
        // Queries the database without copying the cursor and without a cancellation signal.
        final Cursor _cursor = DBUtil.query(database.database, this.query, false, null);
        // Reading happens inside try so the cursor and query are freed even if a lookup or read
        // throws.
        try {
            // Each column index is found by name up front; a missing column throws
            // IllegalArgumentException, so no Game is built.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfBannerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_url");
            final int _cursorIndexOfDeleteWarning = CursorUtil.getColumnIndexOrThrow(_cursor, "display_index");
            final int _cursorIndexOfGameDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "game_desc");
            final int _cursorIndexOfGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "game_id");
            final int _cursorIndexOfGameName = CursorUtil.getColumnIndexOrThrow(_cursor, "game_name");
            final int _cursorIndexOfGameTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "game_title");
            final int _cursorIndexOfGameType = CursorUtil.getColumnIndexOrThrow(_cursor, "game_type");
            final int _cursorIndexOfGameUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "game_url");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
            final int _cursorIndexOfImgShortcutUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_shortcut_url");
            final int _cursorIndexOfCanOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "can_orientation");
            final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
            final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfRecentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recent_time");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
            final Game _result;
            // Only the first row is read; with two matching rows the second is never examined.
            if (_cursor.moveToFirst()) {
                final Integer _tmpId;
                // isNull guards the nullable integers, because getInt yields a primitive that
                // cannot carry NULL.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpBannerUrl;
                // String columns need no guard and are read directly.
                _tmpBannerUrl = _cursor.getString(_cursorIndexOfBannerUrl);
                final int _tmpDisplayIndex;
                // display_index lands in a primitive int with no null guard.
                _tmpDisplayIndex = _cursor.getInt(_cursorIndexOfDeleteWarning);
                final String _tmpGameDesc;
                _tmpGameDesc = _cursor.getString(_cursorIndexOfGameDesc);
                final Integer _tmpGameId;
                if (_cursor.isNull(_cursorIndexOfGameId)) {
                    _tmpGameId = null;
                } else {
                    _tmpGameId = _cursor.getInt(_cursorIndexOfGameId);
                }
                final String _tmpGameName;
                _tmpGameName = _cursor.getString(_cursorIndexOfGameName);
                final String _tmpGameTitle;
                _tmpGameTitle = _cursor.getString(_cursorIndexOfGameTitle);
                final String _tmpGameType;
                _tmpGameType = _cursor.getString(_cursorIndexOfGameType);
                final String _tmpGameUrl;
                _tmpGameUrl = _cursor.getString(_cursorIndexOfGameUrl);
                final String _tmpImageUrl;
                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                final String _tmpImgShortcutUrl;
                _tmpImgShortcutUrl = _cursor.getString(_cursorIndexOfImgShortcutUrl);
                final Boolean _tmpCanOrientation;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfCanOrientation)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfCanOrientation);
                }
                // The integer flag becomes a Boolean: NULL gives null, 0 gives false, and any
                // non-zero value such as 1 or 3 gives true.
                _tmpCanOrientation = _tmp == null ? null : _tmp != 0;
                final Integer _tmpOrientation;
                if (_cursor.isNull(_cursorIndexOfOrientation)) {
                    _tmpOrientation = null;
                } else {
                    _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
                }
                final Integer _tmpIsFavorite;
                if (_cursor.isNull(_cursorIndexOfIsFavorite)) {
                    _tmpIsFavorite = null;
                } else {
                    _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
                }
                final String _tmpTag;
                _tmpTag = _cursor.getString(_cursorIndexOfTag);
                final long _tmpRecentTime;
                // The timestamp columns are read into primitive longs with no null guard.
                _tmpRecentTime = _cursor.getLong(_cursorIndexOfRecentTime);
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                final long _tmpModifiedAt;
                _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
                // Arguments must stay in the Game constructor's order; two values of the same type
                // swapped would compile but land in the wrong fields.
                _result = new Game(_tmpId,_tmpBannerUrl,_tmpDisplayIndex,_tmpGameDesc,_tmpGameId,_tmpGameName,_tmpGameTitle,_tmpGameType,_tmpGameUrl,_tmpImageUrl,_tmpImgShortcutUrl,_tmpCanOrientation,_tmpOrientation,_tmpIsFavorite,_tmpTag,_tmpRecentTime,_tmpCreatedAt,_tmpModifiedAt);
            } else {
                // No row means the caller receives null, not an exception.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released back to Room.
            _cursor.close();
            query.release();
        }
    }
}
