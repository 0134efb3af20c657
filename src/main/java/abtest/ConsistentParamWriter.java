package abtest;

import android.database.sqlite.SQLiteDatabase;

import app.util2.AppUtils;

import java.util.HashMap;
import java.util.Set;

/**
 * Writes every entry of a parameter map into consistent_param_info inside one transaction on the
 * handler's database, each insert replacing a row with a conflicting key. Failures are recorded
 * and logged instead of thrown.
 */
public class ConsistentParamWriter implements Runnable {
    public final ExpModifyHandler modifyHandler;
    public final HashMap paramMap;

    public ConsistentParamWriter(ExpModifyHandler modifyHandler, HashMap paramMap) {
        this.modifyHandler = modifyHandler;
        this.paramMap = paramMap;
    }

    @Override
    public void run() {
        SQLiteDatabase database = null;
        try {
            database = modifyHandler.dbHelper.getWritableDatabase();
            database.beginTransaction();

            // The map is raw, so its values must be ExpParamData; a wrong type or a null value
            // throws inside the try and leaves the transaction not marked successful.
            for (String paramName : (Set<String>) this.paramMap.keySet()) {
                ExpParamData paramData = (ExpParamData) this.paramMap.get(paramName);
                ExpModifyHandler.insertConsistentParam(this.modifyHandler, database, paramName, paramData.paramValue, paramData.isConsistent);
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            AbTestRecorder.recordSqliteException("handleDefaultConsistent", e.getMessage());
            AbLog.logException(e);
        } finally {
            // Runs after success and failure alike; database is still null here if
            // getWritableDatabase threw.
            AppUtils.endTransactionQuietly(database);
            AppUtils.copyDatabaseForDebug(this.modifyHandler.context, "abtest.db");
        }

    }
}
