/*
 * Reads the A/B test SQLite tables into in-memory maps keyed by name: default parameters,
 * consistent parameters, and experiments joined with their parameter rows. Each loader logs and
 * swallows any exception. It then returns whatever rows it read before the failure, so callers get
 * a partial or empty map, never an error. The stored consistent flag is an integer and becomes
 * true only when it equals 1.
 */
package abtest;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import app.util2.AppUtils;

import java.util.HashMap;

/**
 * ABTest配置DB加载类，充当AB实验参数的提供者
 */
public class ConfigLoader {

  /**
   * 当前进程context
   */
  public final Context context;

  /**
   * Database implementation
   */
  public final AbTestDbHelper dbHelper;

  /**
   * Construction method
   */
  public ConfigLoader(Context context, AbTestDbHelper dbHelper) {
    this.context = context;
    this.dbHelper = dbHelper;
  }

  /**
   * Builds a qualified reference such as exp_basic_info.exp_name for the join query, where
   * exp_name and last_modify_ts exist in both tables.
   */
  public static String tableColumn(String tableName, String columnName) {
    return String.format("%s.%s", tableName, columnName);
  }

  /**
   * Load default parameters from database
   * <p/>
   * 从数据库加载默认参数列表
   */
  public HashMap<String, ExpParamData> loadDefaultParams() {
    HashMap<String, ExpParamData> resultDictionary = new HashMap<>();

    Cursor cursor = null;
    try {
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      // read default parameters from database
      cursor = db.query(AbTestDbHelper.DEFAULT_PARAM_TABLE_NAME,
          new String[]{AbTestDbHelper.PARAM_NAME, AbTestDbHelper.PARAM_VALUE,
              AbTestDbHelper.PARAM_CONSISTENT}, null, null, null, null, null);

      // moveToFirst is false on an empty table, so the do-while body runs only when at least one
      // row exists.
      if (null != cursor && cursor.moveToFirst()) {
        do {
          String paramName =
              cursor.getString(cursor.getColumnIndex(AbTestDbHelper.PARAM_NAME));
          String paramValue =
              cursor.getString(cursor.getColumnIndex(AbTestDbHelper.PARAM_VALUE));
          int paramConsistent = cursor.getInt(
                  cursor.getColumnIndex(AbTestDbHelper.PARAM_CONSISTENT)
          );
          ExpParamData expParamData = new ExpParamData(paramValue);
          // Any stored value other than 1, including the column default 0, gives a non-consistent
          // parameter.
          expParamData.isConsistent = (paramConsistent == 1);
          // Rows with a null or empty name are skipped; otherwise a later row with the same name
          // would overwrite an earlier entry.
          if (!TextUtils.isEmpty(paramName)) {
            resultDictionary.put(paramName,expParamData);
          }

        } while (cursor.moveToNext());
      }
    } catch (Exception e) {
      AbLog.logException(e);
    } finally {
      // Runs on success and failure alike, closing the cursor before the debug copy of the
      // database file is made.
      AppUtils.closeCursorQuietly(cursor);
      AppUtils.copyDatabaseForDebug(context, AbTestDbHelper.DB_NAME);
    }

    return resultDictionary;
  }

  /**
   * 获取一致性参数集合
   *
   * @return HashMap<String, ExpParamData>
   */
  public HashMap<String, ExpParamData> loadConsistentParams() {
    // Same read pattern as loadDefaultParams, applied to the consistent parameter table.
    // ClientDataProvider calls it to refresh its cache.
    HashMap<String, ExpParamData> resultDictionary = new HashMap<>();

    Cursor cursor = null;
    try {
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      // read consistent parameters from database
      cursor = db.query(AbTestDbHelper.CONSISTENT_PARAM_TABLE_NAME,
              new String[]{AbTestDbHelper.PARAM_NAME, AbTestDbHelper.PARAM_VALUE,
                      AbTestDbHelper.PARAM_CONSISTENT}, null, null, null, null, null);

      if (null != cursor && cursor.moveToFirst()) {
        do {
          String paramName =
                  cursor.getString(cursor.getColumnIndex(AbTestDbHelper.PARAM_NAME));
          String paramValue =
                  cursor.getString(cursor.getColumnIndex(AbTestDbHelper.PARAM_VALUE));
          int paramConsistent = cursor.getInt(
                  cursor.getColumnIndex(AbTestDbHelper.PARAM_CONSISTENT)
          );
          ExpParamData expParamData = new ExpParamData(paramValue);
          expParamData.isConsistent = (paramConsistent == 1);
          if (!TextUtils.isEmpty(paramName)) {
            resultDictionary.put(paramName,expParamData);
          }

        } while (cursor.moveToNext());
      }
    } catch (Exception e) {
      AbLog.logException(e);
    } finally {
      AppUtils.closeCursorQuietly(cursor);
      AppUtils.copyDatabaseForDebug(context, AbTestDbHelper.DB_NAME);
    }

    return resultDictionary;
  }

  /**
   * Load experiment information from database
   * <p/>
   *
   * @return ExpMeta hash map, stores experiment information
   * <p/>
   * 从数据库加载实验信息
   * <p/>
   * 实验参数信息表 有对应的 实验信息表
   * Left join
   * 那么 SQL语句 级联表：
   * exp_basic_info left join exp_param_info on exp_basic_info.exp_name=exp_param_info.exp_name
   */
  public HashMap<String, ExpMeta> loadExpMetas() {

    HashMap<String, ExpMeta> resultDictionary = new HashMap<>();
    Cursor cursor = null;
    try {
      // The left join keeps experiments without parameter rows: each comes back once with null
      // parameter columns and still gets an ExpMeta with an empty parameter map. An experiment
      // with n parameters yields n rows, merged by name below.
      String leftJoinTable = String.format("%s left join %s on %s.exp_name=%s.exp_name",
          AbTestDbHelper.EXP_TABLE_NAME, AbTestDbHelper.EXP_PARAM_TABLE_NAME,
          AbTestDbHelper.EXP_TABLE_NAME, AbTestDbHelper.EXP_PARAM_TABLE_NAME);
      SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
      builder.setTables(leftJoinTable);
      cursor = builder.query(dbHelper.getReadableDatabase(), new String[]{
              tableColumn(AbTestDbHelper.EXP_TABLE_NAME, AbTestDbHelper.EXP_NAME),
              tableColumn(AbTestDbHelper.EXP_TABLE_NAME, AbTestDbHelper.EXP_ATTRIBUTE),
              tableColumn(AbTestDbHelper.EXP_TABLE_NAME, AbTestDbHelper.EXP_SYNC_STATUS),
              tableColumn(AbTestDbHelper.EXP_TABLE_NAME, AbTestDbHelper.EXP_DIVERSION_NAME),
              tableColumn(AbTestDbHelper.EXP_TABLE_NAME, AbTestDbHelper.EXP_JOIN_TIMESTAMP),
              tableColumn(AbTestDbHelper.EXP_PARAM_TABLE_NAME, AbTestDbHelper.PARAM_NAME),
              tableColumn(AbTestDbHelper.EXP_PARAM_TABLE_NAME, AbTestDbHelper.PARAM_VALUE),
              tableColumn(AbTestDbHelper.EXP_PARAM_TABLE_NAME, AbTestDbHelper.PARAM_CONSISTENT)
      }, null, null, null, null, tableColumn(AbTestDbHelper.EXP_TABLE_NAME,
              AbTestDbHelper.EXP_NAME));

      if (null != cursor && cursor.moveToFirst()) {
        do {
          String expName = cursor.getString(cursor.getColumnIndex(AbTestDbHelper.EXP_NAME));
          int expAttribute = cursor.getInt(cursor.getColumnIndex(AbTestDbHelper.EXP_ATTRIBUTE));
          // A null or empty sync status falls back to the name of state 3, which stateFromName
          // then turns back into a number.
          String expStateStr = ExpMeta.stateName(3);
          String expStateTmpStr = cursor.getString(
                  cursor.getColumnIndex(AbTestDbHelper.EXP_SYNC_STATUS)
          );
          if (!TextUtils.isEmpty(expStateTmpStr)) {
            expStateStr = expStateTmpStr;
          }
          long joinTimestamp =
              cursor.getLong(cursor.getColumnIndex(AbTestDbHelper.EXP_JOIN_TIMESTAMP));
          String paramName =
                  cursor.getString(cursor.getColumnIndex(AbTestDbHelper.PARAM_NAME));
          String paramValue =
                  cursor.getString(cursor.getColumnIndex(AbTestDbHelper.PARAM_VALUE));
          String diversionName =
              cursor.getString(cursor.getColumnIndex(AbTestDbHelper.EXP_DIVERSION_NAME));
          int paramConsistent = cursor.getInt(cursor.getColumnIndex(AbTestDbHelper.PARAM_CONSISTENT));

          ExpMeta meta = resultDictionary.get(expName);

          AbLog.debug("CfgLoader",
                  "loadExpMetas: expName=[%s], expStateStr=[%s], paramName=[%s]", expName, expStateStr,
                  paramName);

          // Only attribute values 0 to 3 are accepted. Every row of one experiment carries the
          // same attribute, so an experiment with any other value is skipped on all its rows and
          // never appears in the result.
          if (expAttribute >= 0 && expAttribute <= 3) {
            // Add experiment and diversion experiment to cache
            if (!resultDictionary.containsKey(expName)) {
              // State, attribute, diversion and join time come from the first row of an experiment
              // only; later rows just add parameters.
              int expState = ExpMeta.stateFromName(expStateStr);
              meta = new ExpMeta(expName, expState, expAttribute, diversionName,
                  joinTimestamp);
              resultDictionary.put(expName, meta);
            }
          } else {
            AbLog.warn("CfgLoader",
                "loadExpMetas: invalid expAttribute=[%d], continue!!!", expAttribute);
            continue;
          }

          // For a parameterless experiment the joined name is null, so nothing is added. Example:
          // experiment A with params p and q gives two rows and one ExpMeta holding both.
          if (!TextUtils.isEmpty(paramName)) {
            ExpParamData expParamData = new ExpParamData(paramValue);
            expParamData.isConsistent = (paramConsistent==1);
            meta.params.put(paramName, expParamData);
          }


        } while (cursor.moveToNext());
      }
    } catch (Exception e) {
      AbLog.logException(e);
    } finally {
      // Unlike the other two loaders, this one makes no debug copy of the database.
      AppUtils.closeCursorQuietly(cursor);
    }

    return resultDictionary;
  }
}
