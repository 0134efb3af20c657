package abtest;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据存储方式
 */
public class AbTestDbHelper extends SQLiteOpenHelper {

  /**
   * Database name
   */
  public final static String DB_NAME = "abtest.db";

  /**
   * Database version
   */
  public final static int DB_VERSION = 4;

  //region Abtest basic info table

  /**
   * Basic table prefix
   */
  public final static String ABTEST_TABLE_PREFIX = "exp_";

  /**
   * Experiment basic information table
   */
  public final static String EXP_TABLE_NAME = ABTEST_TABLE_PREFIX + "basic_info";

  /**
   * Experiment basic information table - Primary key column
   */
  public final static String EXP_ID = "exp_id";

  /**
   * Experiment basic information table -  Experiment name column
   */
  public final static String EXP_NAME = "exp_name";

  /**
   * Experiment basic information table - Experiment attribute column
   */
  public final static String EXP_ATTRIBUTE = "exp_attribute";

  /**
   * Experiment basic information table - Experiment divert flag column
   */
  public final static String EXP_LOCAL_DIVERT_FLAG = "is_local_divert";

  /**
   * Experiment basic information table - Experiment sync state column
   */
  public final static String EXP_SYNC_STATUS = "sync_status";

  /**
   * Experiment basic information table - Experiment divert information column
   */
  public final static String EXP_DIVERSION_NAME = "diversion_name";

  /**
   * Experiment basic information table - Experiment join timestamp column
   */
  public final static String EXP_JOIN_TIMESTAMP = "join_ts";

  /**
   * Experiment basic information table - The last modify timestamp column
   */
  public final static String LAST_MODIFY_TIMESTAMP = "last_modify_ts";
  //endregion

  //region Experiment param table
  /**
   * Param prefix
   */
  public final static String PARAM_PREFIX = "param";

  /**
   * Experiment param information table
   */
  public final static String EXP_PARAM_TABLE_NAME = ABTEST_TABLE_PREFIX + PARAM_PREFIX
          + "_info";

  /**
   * Experiment param information table - Primary key
   */
  public final static String PARAM_ID = "param_id";

  /**
   * Experiment param information table - Param name
   */
  public final static String PARAM_NAME = PARAM_PREFIX + "_name";

  /**
   * Experiment param information table - Param value
   */
  public final static String PARAM_VALUE = PARAM_PREFIX + "_value";

  /**
   * Experiment param information table - Param consistent
   */
  public final static String PARAM_CONSISTENT = PARAM_PREFIX + "_consistent";

  /**
   * Experiment param information table - The last modify timestamp column
   */
  public final static String PARAM_LAST_MODIFY_TIMESTAMP = "last_modify_ts";
  //endregion

  //region Default parameter table
  /**
   * Default param information table
   */
  public final static String DEFAULT_PARAM_TABLE_NAME = ABTEST_TABLE_PREFIX + "default_"
          + PARAM_PREFIX + "_info";

  /**
   * Default param information table - Primary key
   */
  public final static String DEFAULT_PARAM_ID = "default_" + PARAM_ID;

  /**
   * Default param information table - The last modify timestamp column
   */
  public final static String DEFAULT_PARAM_LAST_MODIFY_TIMESTAMP = "last_modify_ts";

  //endregion

  //region 一致性参数表
  /**
   * 一致性参数配置表
   */
  public final static String CONSISTENT_PARAM_TABLE_NAME = "consistent_"
          + PARAM_PREFIX + "_info";

  /**
   * 一致性配置表 - 主键
   */
  public final static String CONSISTENT_PARAM_ID = PARAM_ID;

  /**
   * 一致性参数配置表 - 最近的更新时间
   */
  public final static String CONSISTENT_PARAM_LAST_MODIFY_TIMESTAMP = "last_modify_ts";
  //endregion

  //region Diverted experiment  table
  /**
   * Diverted experiment table
   */
  public final static String DIVERTED_EXP_TABLE_NAME = ABTEST_TABLE_PREFIX +
          "triggered_diversions";

  /**
   * Diverted experiment table - Primary key
   */
  public final static String DIVERSION_ID = "diversion_id";

  /**
   * Diverted experiment table - Divert name
   */
  public final static String DIVERTED_NAME_COLUMN = "diversion_name";

  /**
   * Diverted experiment table - The last modify timestamp column
   */
  public final static String DIVERTED_MODIFY_TIMESTAMP = "last_modify_ts";
  //endregion

  /**
   * Static SQLiteOpenHelper instance
   */
  public static AbTestDbHelper instance;


  /**
   * 构造方法
   */
  public AbTestDbHelper(Context context) {
    // Raising DB_VERSION makes onUpgrade run with the old version, so each new version needs its
    // own step there.
    super(context, DB_NAME, null, DB_VERSION);
  }

  /**
   * 获取数据库实例
   */
  public synchronized static AbTestDbHelper getInstance(Context context) {
    // Created once. Later calls ignore their context argument.
    if (instance == null) {
      instance = new AbTestDbHelper(context);
    }
    return instance;
  }

  /**
   * Called once a read or a transaction on the database file name is done: lets go of the memory
   * SQLite holds and does not need. The shared helper stays open, because the A/B service's thread
   * and the client use it at once in this process; closing it under another thread's query or
   * transaction would end that one and leave its lock held.
   */
  public synchronized static void closeDatabase(Context context, String name) {
    if (DB_NAME.equals(name)) {
      SQLiteDatabase.releaseMemory();
    }
  }

  //region 数据库表sql定义
  /**
   * Database basic table sql
   */
  public static String basicInfoTableSql() {
    // exp_name is unique, so there is one row per experiment. The parameter table's foreign key
    // relies on this. sync_status holds state names, read back through ExpMeta.stateFromName.
    String tableSql = String.format(
        "create table if not exists %s (%s integer primary key autoincrement, " +
                " %s text not null unique, " +
                " %s datetime default current_timestamp," +
                " %s int not null default 0," +
                " %s text, " +
                " %s integer default 0, " +
                " %s integer default 0," +
                " %s text)", EXP_TABLE_NAME, EXP_ID, EXP_NAME, LAST_MODIFY_TIMESTAMP,
        EXP_LOCAL_DIVERT_FLAG, EXP_SYNC_STATUS, EXP_JOIN_TIMESTAMP, EXP_ATTRIBUTE,
        EXP_DIVERSION_NAME);
    return tableSql;
  }

  /**
   * 一致性参数表sql
   * @return string
   */
  public static String consistentParamTableSql() {
    // param_name is unique, so there is one stored consistent value per name.
    String tableSql = String.format(
            "create table if not exists %s (%s integer primary key autoincrement, " +
                    " %s text not null unique, " +
                    " %s text, " +
                    " %s int not null default 0," +
                    " %s datetime default current_timestamp)",
            CONSISTENT_PARAM_TABLE_NAME,
            CONSISTENT_PARAM_ID,
            PARAM_NAME,
            PARAM_VALUE,
            PARAM_CONSISTENT,
            CONSISTENT_PARAM_LAST_MODIFY_TIMESTAMP);
    return tableSql;
  }

  /**
   * Default param table sql
   */
  public static String defaultParamTableSql() {
    // param_consistent comes last, matching the column that the version 4 upgrade appends. Fresh
    // and upgraded databases get the same column order.
    String tableSql = String.format(
        "create table if not exists %s (%s integer primary key autoincrement, " +
                " %s text not null unique, " +
                " %s text," +
                " %s datetime default current_timestamp, " +
                " %s int not null default 0)", DEFAULT_PARAM_TABLE_NAME, DEFAULT_PARAM_ID,
        PARAM_NAME, PARAM_VALUE, DEFAULT_PARAM_LAST_MODIFY_TIMESTAMP,PARAM_CONSISTENT);
    return tableSql;
  }

  /**
   * Experiment table sql
   */
  public static String expParamTableSql() {
    // param_name is unique across the whole table, so a parameter name can belong to only one
    // experiment. Deleting an experiment row cascades to its parameters only while foreign keys
    // are enforced.
    String tableSql = String.format(
        "create table if not exists %s (%s integer primary key autoincrement, " +
                " %s text, " +
                " %s text not null unique, " +
                " %s text, " +
                " %s datetime default current_timestamp, " +
                " %s int not null default 0,"+
                " foreign key (%s) references %s(%s) on delete cascade)", EXP_PARAM_TABLE_NAME,
        PARAM_ID, EXP_NAME, PARAM_NAME, PARAM_VALUE, PARAM_LAST_MODIFY_TIMESTAMP,PARAM_CONSISTENT, EXP_NAME,
        EXP_TABLE_NAME, EXP_NAME);
    return tableSql;
  }

  /**
   * Diverted experiment table sql
   */
  public static String diversionTableSql() {
    // Each diversion name is stored once.
    String tableSql = String.format(
        "create table if not exists %s (%s integer primary key autoincrement, " +
                " %s text not null unique, " +
                " %s datetime default current_timestamp)", DIVERTED_EXP_TABLE_NAME,
        DIVERSION_ID, DIVERTED_NAME_COLUMN, DIVERTED_MODIFY_TIMESTAMP);

    return tableSql;
  }
  //endregion

  @Override
  public void onConfigure(SQLiteDatabase db) {
    // SQLite enforces foreign keys per connection and only when enabled, so this runs on every
    // open. Without it, the on-delete cascade does nothing.
    super.onConfigure(db);
    // Enable foreign key
    db.setForeignKeyConstraintsEnabled(true);
  }

  /**
   * sqlite 创建数据库
   */
  @Override
  public void onCreate(SQLiteDatabase pDatabase) {

    AbLog.info("DatabaseHelper", "onCreate");

    try {
      // All five tables are created in one transaction. If any statement fails, none of them is
      // kept. The exception is recorded and logged, not rethrown.
      pDatabase.beginTransaction();
      // data is at new tables
      pDatabase.execSQL(basicInfoTableSql());
      pDatabase.execSQL(expParamTableSql());
      pDatabase.execSQL(defaultParamTableSql());
      pDatabase.execSQL(diversionTableSql());
      pDatabase.execSQL(consistentParamTableSql());
      pDatabase.setTransactionSuccessful();
    } catch (Exception e) {
      AbTestRecorder.recordSqliteException("onCreate", e.getMessage());
      AbLog.logException(e);
    } finally {
      pDatabase.endTransaction();
    }
  }


  @Override
  public void onUpgrade(SQLiteDatabase pDatabase, int pOldVersion, int pNewVersion) {

    AbLog.info("DatabaseHelper", "onUpgrade: oldVersion=[%d], newVersion=[%d]", pOldVersion,
            pNewVersion);

    try {
      pDatabase.beginTransaction();
      // The steps are cumulative. A version 1 database runs all three blocks in order, and each
      // block adds what its version introduced.
      if (pOldVersion < 2) {
        // Upgrade pre-version 2 databases
        String addBasicLocalDivert = String.format(
            "alter table %s add column %s integer not null default 0", EXP_TABLE_NAME,
            EXP_LOCAL_DIVERT_FLAG);
        String addBasicSyncStatus = String.format(
            "alter table %s add column %s text ", EXP_TABLE_NAME, EXP_SYNC_STATUS);
        String addBasicJoinTimestamp = String.format(
            "alter table %s add column %s integer default 0", EXP_TABLE_NAME,
            EXP_JOIN_TIMESTAMP);

        // SQLite requires a non-null default when adding a not-null column to an existing table.
        pDatabase.execSQL(addBasicLocalDivert);
        pDatabase.execSQL(addBasicSyncStatus);
        pDatabase.execSQL(addBasicJoinTimestamp);
      }

      if (pOldVersion < 3) {
        //  fields
        //  EXP_ATTRIBUTE
        //  EXP_DIVERSION_NAME
        String addBasicAttribute = String.format(
            "alter table %s add column %s integer default 0", EXP_TABLE_NAME,
            EXP_ATTRIBUTE);
        String addBasicDiverName = String.format(
            "alter table %s add column %s text", EXP_TABLE_NAME, EXP_DIVERSION_NAME);

        pDatabase.execSQL(addBasicAttribute);
        pDatabase.execSQL(addBasicDiverName);

        // Create table for diverted experiments
        pDatabase.execSQL(diversionTableSql());
      }

      // Existing parameters get param_consistent 0, so they count as not consistent after the
      // upgrade.
      if (pOldVersion < 4) {
        //  fields
        //  PARAM_CONSISTENT
        String addBasicDefaultParam = String.format(
                "alter table %s add column %s int not null default 0", DEFAULT_PARAM_TABLE_NAME,
                PARAM_CONSISTENT);
        String addExpParam = String.format(
                "alter table %s add column %s int not null default 0", EXP_PARAM_TABLE_NAME, PARAM_CONSISTENT);

        pDatabase.execSQL(addBasicDefaultParam);
        pDatabase.execSQL(addExpParam);
        // Create table for consistent params
        pDatabase.execSQL(consistentParamTableSql());
      }

      // Any failing statement rolls back the whole upgrade. The exception is recorded and logged,
      // not rethrown.
      pDatabase.setTransactionSuccessful();
    } catch (Exception e) {
      AbTestRecorder.recordSqliteException("onUpgrade", e.getMessage());
      AbLog.logException(e);
    } finally {
      pDatabase.endTransaction();
    }
  }
}
