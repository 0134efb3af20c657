/*
 * Runs a caller-supplied query against the DAO's database and turns each result row back into a
 * Game, returning them as an ArrayList in cursor order. Columns are found by name before the loop,
 * so the query must return all 18 LocalGame columns, in any order. Reading undoes the insert
 * adapter's mapping: nullable integers and the 0/1 flag get explicit NULL checks, while strings
 * rely on getString. The cursor is closed and the query released in every case, so each callable's
 * query serves a single call.
 */
package data.local.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.lanrero.easyfun.data.remote.dto.Game;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class QueryGamesCallable implements Callable {
    public final GameDaoImpl dao;
    /**
     * Owned by this callable after construction, because call() releases it once finished.
     */
    public final RoomSQLiteQuery sqlQuery;

    public QueryGamesCallable(GameDaoImpl dao, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = dao;
        this.sqlQuery = roomSQLiteQuery;
    }

    @Override
    public Object call() throws Exception {
        RoomSQLiteQuery roomSQLiteQuery = this.sqlQuery;
        // The cursor stays open until the finally block below and is closed even when reading a
        // row throws.
        Cursor cursor = DBUtil.query(this.dao.database, roomSQLiteQuery, false, null);
        ArrayList arrayList;
        try {
            // Looking columns up by name lets the SELECT list them in any order.
            // getColumnIndexOrThrow throws if a column is absent, so a query selecting fewer
            // columns fails here before any row is read.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int bannerUrlColumn = CursorUtil.getColumnIndexOrThrow(cursor, "banner_url");
            int displayIndexColumn = CursorUtil.getColumnIndexOrThrow(cursor, "display_index");
            int gameDescColumn = CursorUtil.getColumnIndexOrThrow(cursor, "game_desc");
            int gameIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "game_id");
            int gameNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "game_name");
            int gameTitleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "game_title");
            int gameTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "game_type");
            int gameUrlColumn = CursorUtil.getColumnIndexOrThrow(cursor, "game_url");
            int imageUrlColumn = CursorUtil.getColumnIndexOrThrow(cursor, "image_url");
            int imgShortcutUrlColumn = CursorUtil.getColumnIndexOrThrow(cursor, "img_shortcut_url");
            int canOrientationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "can_orientation");
            int orientationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "orientation");
            int isFavoriteColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_favorite");
            int tagColumn = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
            int recentTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "recent_time");
            int createdAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
            int modifiedAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "modified_at");
            // The list is sized to the row count up front. An empty result gives an empty list,
            // never null.
            arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                Integer id;
                // getInt cannot signal SQL NULL, so an explicit isNull check is the only way to
                // give back a null id instead of a made-up number.
                if (cursor.isNull(idColumn)) {
                    id = null;
                } else {
                    id = Integer.valueOf(cursor.getInt(idColumn));
                }
                // getString returns null for a NULL column, so the string fields need no separate
                // check.
                String bannerUrl = cursor.getString(bannerUrlColumn);
                // No null branch here, matching the insert side, which always binds displayIndex
                // as a number.
                int displayIndex = cursor.getInt(displayIndexColumn);
                String gameDesc = cursor.getString(gameDescColumn);
                Integer gameId;
                if (cursor.isNull(gameIdColumn)) {
                    gameId = null;
                } else {
                    gameId = Integer.valueOf(cursor.getInt(gameIdColumn));
                }
                String gameName = cursor.getString(gameNameColumn);
                String gameTitle = cursor.getString(gameTitleColumn);
                String gameType = cursor.getString(gameTypeColumn);
                String gameUrl = cursor.getString(gameUrlColumn);
                String imageUrl = cursor.getString(imageUrlColumn);
                String imgShortcutUrl = cursor.getString(imgShortcutUrlColumn);
                // Stored as 0/1 integer
                Boolean canOrientation;
                if (cursor.isNull(canOrientationColumn)) {
                    canOrientation = null;
                } else {
                    // Any nonzero value reads as true. For example 1 gives true, 0 gives false and
                    // 5 gives true, while NULL gives null.
                    canOrientation = Boolean.valueOf(cursor.getInt(canOrientationColumn) != 0);
                }
                Integer orientation;
                if (cursor.isNull(orientationColumn)) {
                    orientation = null;
                } else {
                    orientation = Integer.valueOf(cursor.getInt(orientationColumn));
                }
                Integer isFavorite;
                if (cursor.isNull(isFavoriteColumn)) {
                    isFavorite = null;
                } else {
                    // Kept as the stored integer, just as it was written, not turned into a
                    // Boolean.
                    isFavorite = Integer.valueOf(cursor.getInt(isFavoriteColumn));
                }
                String tag = cursor.getString(tagColumn);
                long recentTime = cursor.getLong(recentTimeColumn);
                long createdAt = cursor.getLong(createdAtColumn);
                long modifiedAt = cursor.getLong(modifiedAtColumn);
                // Arguments must follow the Game constructor's parameter order, which here mirrors
                // the column order of the insert SQL.
                arrayList.add(new Game(id, bannerUrl, displayIndex, gameDesc, gameId, gameName, gameTitle, gameType, gameUrl, imageUrl, imgShortcutUrl, canOrientation, orientation, isFavorite, tag, recentTime, createdAt, modifiedAt));
            }
            return arrayList;
        } finally {
            cursor.close();
            // Called after the cursor closes. Release hands the query object back to Room, so it
            // must not be reused after this call.
            roomSQLiteQuery.release();
        }
    }
}
