/*
 * Persists experiment changes into the SQLite tables behind dbHelper. The three transaction
 * methods each open one writable transaction, run one or two save steps, mark it successful only
 * if no step threw, then always end it and call the database copy helper, recording and logging
 * exceptions instead of rethrowing them. applyExpMetaChanges interprets the change types produced
 * by PrefetchDiffer: 1 inserts an experiment with its params, 2 deletes it, 3 updates its sync
 * state, 4 replaces its params and 0 does nothing.
 */
package abtest;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExpModifyHandler {
    public final Context context;
    public final AbTestDbHelper dbHelper;
    /**
     * A single-thread executor runs submitted tasks one at a time, in submission order.
     */
    public ExecutorService executor;

    public ExpModifyHandler(Context context, AbTestDbHelper dbHelper) {
        this.context = context;
        this.dbHelper = dbHelper;
        this.executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Upserts one row into consistent_param_info, storing the flag as 1 or 0; a row with a
     * conflicting key is replaced.
     */
    public static void insertConsistentParam(ExpModifyHandler modifyHandler, SQLiteDatabase db, String paramName, String paramValue, boolean isConsistent) {
        ContentValues cv = new ContentValues();
        cv.put("param_name", paramName);
        cv.put("param_value", paramValue);
        cv.put("param_consistent", isConsistent ? 1 : 0);

        db.insertWithOnConflict("consistent_param_info", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Inserts one row per diversion name with replace-on-conflict, so a repeated name replaces its
     * row instead of failing the transaction.
     */
    public final void saveTriggeredDiversions(SQLiteDatabase db, ArrayList<String> diversions) {
        for (String diversion : diversions) {
            ContentValues values = new ContentValues();
            values.put("diversion_name", diversion);
            db.insertWithOnConflict("exp_triggered_diversions", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Applies DefaultParamDiffer output to exp_default_param_info: states 0 and 1 upsert the value
     * and flag, 2 deletes by name and ignores the stored value, and any other state is skipped.
     */
    public final void saveChangedDefaultParams(SQLiteDatabase db, HashMap<String, ParamSnapshot> changedParams) {
        for (String paramName : changedParams.keySet()) {
            ParamSnapshot changedParam = changedParams.get(paramName);
            AbLog.debug("ModifyHandler", "doSaveChangedDefaultParams: paramName=[%s], changeType=[%d]", paramName, changedParam.state);
            switch (changedParam.state) {
                case 0:
                case 1: {
                    ContentValues cv = new ContentValues();
                    cv.put("param_name", paramName);
                    cv.put("param_value", changedParam.value);
                    cv.put("param_consistent", changedParam.consistent ? 1 : 0);
                    db.insertWithOnConflict("exp_default_param_info", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    break;
                }
                case 2: {
                    db.delete("exp_default_param_info", "param_name=?", new String[]{paramName});
                    break;
                }
            }
        }
    }

    /**
     * Wraps applyExpMetaChanges in its own transaction; if any write throws,
     * setTransactionSuccessful is skipped and the failure is recorded under
     * doHandleChangedExpMetas.
     */
    public final void saveChangedExpMetas(HashMap<String, ChangedExpMeta> changes) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            applyExpMetaChanges(db, changes);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            AbTestRecorder.recordSqliteException("doHandleChangedExpMetas", e.getMessage());
            AbLog.logException(e);
        } finally {
            AppUtils.endTransactionQuietly(db);
            AppUtils.copyDatabaseForDebug(context, "abtest.db");
        }
    }

    /**
     * Runs inside the caller's transaction and catches nothing, so a failing write propagates and
     * the caller leaves the transaction not marked successful.
     */
    public final void applyExpMetaChanges(SQLiteDatabase db, HashMap<String, ChangedExpMeta> changedExpMetas) {
        // Deletions run in a separate first pass, so every removed basic row is gone before any
        // insert or update in the second pass.
        for (String expName : changedExpMetas.keySet()) {
            ChangedExpMeta changedExpMeta = changedExpMetas.get(expName);
            // Only the basic row is deleted here; exp_param_info rows for that experiment are left
            // in place.
            if (changedExpMeta.expMeta != null && changedExpMeta.changeType == 2) {
                // 1、如果有删除的实验，删表实验基础表
                db.delete("exp_basic_info", "exp_name=?", new String[]{expName});
            }
        }
        // 2、更新实验基础表
        for (String expName : changedExpMetas.keySet()) {
            ChangedExpMeta changedExpMeta = changedExpMetas.get(expName);
            // Entries without a meta are skipped in both passes.
            if (changedExpMeta.expMeta == null) {
                continue;
            }
            AbLog.info("ModifyHandler", "doSaveChangedExpMetas: expName=[%s], changeType=[%s]", expName, changedExpMeta.changeType);
            // Taken once per experiment, so experiments saved in the same call can get slightly
            // different join times.
            long joinTs = System.currentTimeMillis();
            switch (changedExpMeta.changeType) {
                case 0:
                    break;
                case 1: {
                    ContentValues values = new ContentValues();
                    values.put("exp_name", expName);
                    values.put("exp_attribute", changedExpMeta.expMeta.expAttribute);
                    values.put("sync_status", ExpMeta.stateName(changedExpMeta.expMeta.expState));
                    values.put("diversion_name", changedExpMeta.expMeta.diversion);
                    // join_ts is set only for states 2 and 3 (need-sync and synced); otherwise the
                    // column is omitted, and since REPLACE rewrites a conflicting row as a whole,
                    // an earlier join_ts is not kept.
                    if (changedExpMeta.expMeta.expState == 2 || changedExpMeta.expMeta.expState == 3) {
                        values.put("join_ts", joinTs);
                    }

                    db.insertWithOnConflict("exp_basic_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);

                    // 3、新增时，更新实验参数信息
                    HashMap<String, ExpParamData> params = changedExpMeta.expMeta.params;
                    for (String paramName : params.keySet()) {
                        ContentValues paramValues = new ContentValues();
                        paramValues.put("exp_name", expName);
                        paramValues.put("param_name", paramName);
                        paramValues.put("param_value", params.get(paramName).paramValue);
                        paramValues.put("param_consistent", params.get(paramName).isConsistent ? 1 : 0);

                        AbLog.debug("ModifyHandler", "doSaveChangedExpMetas: expName:=[%s], name=[%s]", expName, paramName);
                        // insertOrThrow throws on a constraint failure instead of returning -1,
                        // which stops the rest of this call and leaves the caller's transaction
                        // not marked successful.
                        db.insertOrThrow("exp_param_info", null, paramValues);
                    }
                    break;
                }
                case 2: {
                    // 无需处理，上面已经处理了
                    break;
                }
                case 4: {
                    // 3、更新时，更新实验参数信息
                    // 先删除，再插入
                    db.delete("exp_param_info", "exp_name=?", new String[]{expName});
                    HashMap<String, ExpParamData> params = changedExpMeta.expMeta.params;
                    for (String paramName : params.keySet()) {
                        ContentValues paramValues = new ContentValues();
                        paramValues.put("exp_name", expName);
                        paramValues.put("param_name", paramName);
                        paramValues.put("param_value", params.get(paramName).paramValue);
                        paramValues.put("param_consistent", params.get(paramName).isConsistent ? 1 : 0);

                        db.insertOrThrow("exp_param_info", null, paramValues);
                    }
                    break;
                }
                case 3: {
                    ContentValues values = new ContentValues();
                    // Only the sync state changes here; join_ts is written for state 2 alone, and
                    // the row is matched by the meta's own expName rather than the map key.
                    values.put("sync_status", ExpMeta.stateName(changedExpMeta.expMeta.expState));
                    if (changedExpMeta.expMeta.expState == 2) {
                        values.put("join_ts", joinTs);
                    }

                    db.update("exp_basic_info", values, "exp_name=?", new String[]{changedExpMeta.expMeta.expName});
                    break;
                }
            }
        }
    }

    /**
     * Commits experiment changes and default-parameter changes in one transaction, so either both
     * sets of writes are marked successful or neither is.
     */
    public void handlePrefetchResult (HashMap<String, ChangedExpMeta> changedExpMetas, HashMap<String, ParamSnapshot> consistentParams) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            applyExpMetaChanges(db, changedExpMetas);

            saveChangedDefaultParams(db, consistentParams);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            AbTestRecorder.recordSqliteException("handlePrefetchResult", e.getMessage());
            AbLog.logException(e);
        } finally {
            AppUtils.endTransactionQuietly(db);
            AppUtils.copyDatabaseForDebug(context, "abtest.db");
        }
    }

    /**
     * Saves triggered diversion names first, then experiment changes, in one transaction; a
     * failure in either leaves both not marked successful.
     */
    public void handleTriggerDiversionResult (ArrayList<String> diversions, HashMap<String, ChangedExpMeta> changedExpMetas) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            saveTriggeredDiversions(db, diversions);

            applyExpMetaChanges(db, changedExpMetas);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            AbTestRecorder.recordSqliteException("handleTriggerDiversionResult", e.getMessage());
            AbLog.logException(e);
        } finally {
            AppUtils.endTransactionQuietly(db);
            AppUtils.copyDatabaseForDebug(context, "abtest.db");
        }
    }

}
