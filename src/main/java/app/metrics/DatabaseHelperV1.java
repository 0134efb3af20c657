/*
 * An SQLite helper at schema version 1 whose create statement comes from
 * ConfigStrings.buildFourth. An upgrade runs one statement from Strings.get and then runs the
 * create statement again.
 */
package app.metrics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.di.Strings;

public final class DatabaseHelperV1 extends SQLiteOpenHelper {
   public DatabaseHelperV1(Context context) {
      super(context, Strings.get(""), null, 1);
      Strings.get("");
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
      Strings.get("");
      db.execSQL(ConfigStrings.INSTANCE.buildFourth());
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int
      newVersion) {
      Strings.get("");
      db.execSQL(Strings.get(""));
      db.execSQL(ConfigStrings.INSTANCE.buildFourth());
   }
}
