/*
 * SQLiteOpenHelper for the policy database at schema version 1. onCreate runs one execSQL
 * statement for each PolicyEvent type: Request, Fill, NoFill, Impression, Click and FastClick.
 * Each statement is built around that event's table name.
 */
package app.remote.parse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gardavio.android.armada.sdk.policy.PolicyEvent;

import app.di.Strings;

/**
 * 策略数据库操作
 */
public final class PolicyDbHelper extends SQLiteOpenHelper {

    /**
     * Version 1 is passed to SQLiteOpenHelper. Raising it makes Android call onUpgrade the next
     * time an existing database is opened.
     */
    public PolicyDbHelper(Context context) {
        super(
                context,
                Strings.decode(""),
                null,
                1
        );
    }

    /**
     * Android calls this only when the database is first created, so the six statements run once.
     * Statements added here later do not reach an existing database unless the version is raised.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // A failing execSQL throws SQLException, which stops the remaining statements.
        // SQLiteOpenHelper then does not commit the creation transaction.
        if (db != null) {
            db.execSQL(
                    Strings.decode("") + PolicyEvent.Request.getTableName() + Strings.decode("")
                            + Strings.decode("") + Strings.decode("")
            );
        }

        if (db != null) {
            db.execSQL(
                    Strings.decode("") + PolicyEvent.Fill.getTableName() + Strings.decode("")
                            + Strings.decode("") + Strings.decode("")
            );
        }
        if (db != null) {
            db.execSQL(
                    Strings.decode("") + PolicyEvent.NoFill.getTableName() + Strings.decode("")
                            + Strings.decode("") + Strings.decode("")
            );
        }
        if (db != null) {
            db.execSQL(
                    Strings.decode("") + PolicyEvent.Impression.getTableName() + Strings.decode("")
                            + Strings.decode("") + Strings.decode("")
            );
        }

        if (db != null) {
            db.execSQL(
                    Strings.decode("") + PolicyEvent.Click.getTableName() + Strings.decode("")
                            + Strings.decode("") + Strings.decode("")
            );
        }

        if (db != null) {
            db.execSQL(
                    Strings.decode("") + PolicyEvent.FastClick.getTableName() + Strings.decode("")
                            + Strings.decode("") + Strings.decode("")
            );
        }
    }

    /**
     * Called only when the constructor's version is higher than the stored one; at version 1 it is
     * not reached.
     */
    @Override
    public void onUpgrade(
            SQLiteDatabase db, int oldVersion, int newVersion
    ) {
    }

}
