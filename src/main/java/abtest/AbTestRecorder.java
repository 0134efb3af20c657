/*
 * Builds telemetry events about A/B-test configuration handling and passes them to
 * Recorder.recordEvent under the "usage_abtest" category. init captures the process id and a start
 * timestamp once, and commonParams reuses them so each event carries the pid and the milliseconds
 * elapsed since init. Each record* method starts from commonParams, adds its own keys and then
 * calls recordDataPoint. recordDataPoint prefixes the path with "/CLOUD/ABTEST/" and logs
 * recording failures instead of throwing them. init should run before any record* call; otherwise
 * process_id stays -1 and uptime is measured from -1.
 */
package abtest;

import android.os.Process;
import android.text.TextUtils;

import app.timesync.Recorder;

import java.util.HashMap;

public class AbTestRecorder {
    public static boolean initialized = false;
    public static int processId = -1;
    public static long startTime = -1;

    /**
     * A second call returns early and keeps the first pid and start time, so uptime keeps counting
     * from the first init.
     */
    public static void init() {
        if (initialized) {
            return;
        }
        processId = Process.myPid();
        startTime = System.currentTimeMillis();
        initialized = true;
    }

    public static HashMap<String, Object> commonParams() {
        HashMap<String, Object> values = new HashMap<>();
        values.put("process_id", processId);
        values.put("sdk_version", "2.3.3");
        // Before init, startTime is -1, so this value is the current epoch millis plus 1 rather
        // than an elapsed time.
        values.put("uptime", System.currentTimeMillis() - startTime);
        return values;
    }

    public static void recordDataPoint(String path, HashMap<String, Object> values) {
        // Events with a null or empty path, or with no values, are dropped without logging. values
        // itself must be non-null, or size() throws.
        if (TextUtils.isEmpty(path) || values.size() == 0) {
            return;
        }
        AbLog.info("RecordUtils", "recordDataPoint: path=[%s], values=[%s]", path, values.toString());
        try {
            // For example, path "PARAM_SOURCE" is sent as "/CLOUD/ABTEST/PARAM_SOURCE". Any
            // exception from the recorder is logged here and is not passed on to the caller.
            Recorder.recordEvent("usage_abtest", "/CLOUD/ABTEST/" + path, values);
        } catch (Exception e) {
            AbLog.logException(e);
        }
    }

    public static void recordSqliteException(String procedureName, String message) {
        HashMap<String, Object> values = commonParams();
        values.put("procedure_name", procedureName);
        values.put("reason", message);
        recordDataPoint("ABTEST_SQLITE_EXCEPTION", values);
    }

    public static void recordHttpRequest(CacheResult cacheResult) {
        HashMap<String, Object> values = commonParams();
        // Each key set here adds to the pid, SDK version and uptime that commonParams already put
        // in the map.
        values.put("procedure_name", cacheResult.getKind());
        values.put("request_sequence", cacheResult.getResultCount());
        values.put("http_code", cacheResult.httpResponseCode);
        values.put("result_code", cacheResult.resultCode);
        values.put("time_cost", cacheResult.costMillis);
        values.put("err_msg", cacheResult.errorMessage);
        values.put("server_address", cacheResult.name);
        values.put("network_status", cacheResult.kind);
        recordDataPoint("ABTEST_HTTP_REQUEST", values);
    }

    public static void recordParamSource(String paramName, String paramValue, String paramSource) {
        HashMap<String, Object> values = commonParams();
        values.put("param_name", paramName);
        values.put("param_value", paramValue);
        values.put("param_source", paramSource);
        recordDataPoint("PARAM_SOURCE", values);
    }

    public static void recordConfigUpdate(String status, long postponeActualInterval, long postponeSettings, long lastUpdateInterval) {
        HashMap<String, Object> values = commonParams();
        values.put("status", status);
        values.put("postpone_actual_interval", postponeActualInterval);
        values.put("postpone_settings", postponeSettings);
        values.put("last_update_interval", lastUpdateInterval);
        recordDataPoint("ABTEST_CONFIG_UPDATE", values);
    }
}
