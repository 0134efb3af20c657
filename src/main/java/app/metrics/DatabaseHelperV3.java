/*
 * An SQLite helper at schema version 3 that creates two statements' worth of schema, from
 * buildFirst and then buildSecond. An upgrade runs a Strings.get statement before each builder's
 * statement, keeping the same order.
 */
package app.metrics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.di.Strings;

public final class DatabaseHelperV3 extends SQLiteOpenHelper {
   public DatabaseHelperV3(Context context) {
      super(context, Strings.get(""), null, 3);
      Strings.get("");
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
      Strings.get("");
      ConfigStrings cfg = ConfigStrings.INSTANCE;
      db.execSQL(cfg.buildFirst());
      db.execSQL(cfg.buildSecond());
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int
      oldVersion, int newVersion) {
      Strings.get("");
      db.execSQL(Strings.get(""));
      db.execSQL(ConfigStrings.INSTANCE.buildFirst());
      db.execSQL(Strings.get(""));
      db.execSQL(ConfigStrings.INSTANCE.buildSecond());
   }
}
