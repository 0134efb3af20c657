/*
 * Exposes one SQLite table through the ContentProvider interface, with every delete, insert, query
 * and update going to that table whatever Uri is passed in. The database comes from the helper
 * created in onCreate. The write methods share getWritableDatabaseOrNull, which turns a failure to
 * open the database into null, so callers return 0 rows or an id of -1 instead of throwing. Each
 * data method synchronizes on the provider instance, so those calls run one at a time.
 */
package com.gardavio.android.counter_dp.record;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.counter.record.CounterDbHelper;

public class CounterDPRecordContentProvider extends ContentProvider {
    private static final String TABLE = "counter_dp_record";
    private static final String PARENT_URI_PATH = "com.gardavio.android.counter_dp.record";

    public CounterDbHelper dbHelper;

    public static Uri getContentUri(Context context) {
        return Uri.parse(new StringBuilder(ContentResolver.SCHEME_CONTENT + "://")
                .append(context.getPackageName())
                .append(".")
                .append(PARENT_URI_PATH)
                .append("/")
                .append(TABLE)
                .toString());
    }

    @Nullable
    public final SQLiteDatabase getWritableDatabaseOrNull() {
        // Only SQLiteCantOpenDatabaseException is caught here; other SQLite errors still reach the
        // caller.
        try {
            return dbHelper.getWritableDatabase();
        } catch (SQLiteCantOpenDatabaseException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        synchronized (this) {
            final SQLiteDatabase db = getWritableDatabaseOrNull();
            // When the database cannot be opened, the call reports zero rows deleted.
            return null == db ? 0 : db.delete(TABLE, selection, selectionArgs);
        }
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        synchronized (this) {
            final SQLiteDatabase db = getWritableDatabaseOrNull();
            // The returned Uri is TABLE/<row id>, and the id is -1 both when the database cannot
            // be opened and when SQLiteDatabase.insert fails, giving counter_dp_record/-1.
            return Uri.parse(TABLE + "/" + (null == db ? -1L : db.insert(TABLE, null, values)));
        }
    }

    @Override
    public boolean onCreate() {
        // dbHelper is assigned only here, so every data method depends on onCreate having run
        // first.
        dbHelper = new CounterDbHelper(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        synchronized (this) {
            final SQLiteDatabase db;
            try {
                db = dbHelper.getReadableDatabase();
            } catch (SQLiteCantOpenDatabaseException e) {
                e.printStackTrace();
                return null;
            }
            if (null == db) {
                return null;
            }
            // The builder adds no restriction taken from the Uri; selection, arguments and
            // sortOrder pass through as given, with no GROUP BY or HAVING.
            SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
            qBuilder.setTables(TABLE);
            return qBuilder.query(db, projection,
                    selection, selectionArgs, null, null, sortOrder);
        }
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        synchronized (this) {
            final SQLiteDatabase db = getWritableDatabaseOrNull();
            if (null == db) {
                return 0;
            }
            return db.update(TABLE, values, selection, selectionArgs);
        }
    }
}
