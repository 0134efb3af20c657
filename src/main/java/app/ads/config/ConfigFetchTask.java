/*
 * A Runnable that fetches ad settings from the backup server's /adx/config path, using request
 * parameters built from the service. It parses the JSON reply and stores the values in the config
 * manager's SharedPreferences along with the current time as the last pull time. Exceptions are
 * only printed. stopSelf runs after the try block, so the service stops whether the fetch
 * succeeds, returns nothing or throws.
 */
package app.ads.config;

import android.text.TextUtils;

import com.android.cms.ads.service.ConfigService;

import ads.vast.AdConfig3;
import ads.vast.AdRequestInfo;
import ads.vast.HttpUtil;
import ads.vast.TimingInfo;
import app.util2.AppUtils;

import org.json.JSONObject;

public class ConfigFetchTask implements Runnable {
    
    public final ConfigService service;
    
    public ConfigFetchTask(ConfigService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            AdRequestInfo requestInfo = new AdRequestInfo(service);
            // An empty or null response skips parsing and storage entirely, but the service still
            // stops.
            String response = HttpUtil.getString(AppUtils.buildBackupServerUrl("/adx/config"), requestInfo.toParams());
            if (!TextUtils.isEmpty(response)) {
                TimingInfo timingInfo = null;
                JSONObject jsonResponse = new JSONObject(response);
                // The TimingInfo is filled only for code 200 with a config object present. Each
                // missing key falls back to its default, so a reply without limitWrapperCount
                // stores 3.
                if (jsonResponse.optInt("code") == 200) {
                    JSONObject configJson = jsonResponse.optJSONObject("config");
                    if (configJson != null) {
                        timingInfo = new TimingInfo();
                        // locationGapTime, limitWrapperCount and vast_imp_on_op are read from the
                        // top-level reply. g2i is read from config.w_time, and position is set
                        // only when w_time exists.
                        timingInfo.timestamp = jsonResponse.optLong("locationGapTime", 14400000L);
                        timingInfo.duration = jsonResponse.optInt("limitWrapperCount", 3);
                        JSONObject wTime = configJson.optJSONObject("w_time");
                        if (wTime != null) {
                            timingInfo.position = wTime.optInt("g2i", 604800);
                        }
                        timingInfo.done = jsonResponse.optBoolean("vast_imp_on_op", true);
                    }
                }
                
                AdConfig3 configManager = service.configManager;
                // Each value is committed with its own edit().apply(), so the five writes are
                // separate asynchronous commits.
                configManager.prefs.prefs.edit().putInt("KEY_INT_LIMIT_WRAPPER_COUNT", timingInfo.duration).apply();
                AdConfig3 configManager2 = service.configManager;
                configManager2.prefs.prefs.edit().putLong("KEY_LONG_LOCATION_GAPTIME", timingInfo.timestamp).apply();
                AdConfig3 configManager3 = service.configManager;
                configManager3.prefs.prefs.edit().putInt("KEY_W_TIME", timingInfo.position).apply();
                AdConfig3 configManager4 = service.configManager;
                configManager4.prefs.prefs.edit().putLong("KEY_LONG_LAST_PULL_CONFIGTIME", System.currentTimeMillis()).apply();
                AdConfig3 configManager5 = service.configManager;
                configManager5.prefs.prefs.edit().putBoolean("KEY_VAST_IMP", timingInfo.done).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        service.stopSelf();
    }
}
