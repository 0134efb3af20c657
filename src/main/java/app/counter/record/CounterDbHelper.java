/*
 * Creates and versions the SQLite table for counter records, where each row holds a path with its
 * page timestamp, process name, value type, value data and repeat count.
 */
package app.counter.record;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CounterDbHelper extends SQLiteOpenHelper {
    public CounterDbHelper(Context context) {
        // Database file name and schema version 1; a different stored version triggers onUpgrade
        // or onDowngrade.
        super(context, "CounterDP.db", null, 1);
    }

    public static final String SQL_CREATE_RECORD = "CREATE TABLE counter_dp_record(_id INTEGER PRIMARY KEY,page_timestamp INTEGER,process_name TEXT,path TEXT,value_type INTEGER,value_data TEXT,repeat INTEGER)";
    public static final String SQL_DELETE_RECORD = "DROP TABLE IF EXISTS counter_dp_record";

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(SQL_CREATE_RECORD);
    }

    /**
     * Any version change, up or down, drops the table and recreates it, so stored records are
     * lost.
     */
    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL(SQL_DELETE_RECORD);
        database.execSQL(SQL_CREATE_RECORD);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL(SQL_DELETE_RECORD);
        database.execSQL(SQL_CREATE_RECORD);
    }
}
