/*
 * Implements Analytics with the AppsFlyer SDK and day counters kept in SettingStore. init sets up
 * and starts the SDK once and loads the app config from an asset when it lacks a package name.
 * flush reports a session and fires matching retention events at most once every 24 hours. start,
 * resetSession and stop each count distinct local days on which they run and emit a loyal-user
 * data point when their count reaches its threshold. logEvent and getSessionId share the campaign
 * field, and the install time is read from FIRST_INSTALL_TIME.
 */
package app.analytics

import android.text.format.DateUtils
import app.core.SettingStore
import app.core.endCalendar
import app.core.startCalendar
import app.config.AppConfig
import app.core.JsonUtils
import app.data.AssetUtils
import app.analytics.session.DataPointCollector
import app.util2.AppUtils
import com.appsflyer.AppsFlyerLib
import com.dorvitec.business.wwkk
import com.dorvitec.business.func.appsflyer.AppsflyerRecorder
import java.util.Calendar

class AttributionTrackerImpl : Analytics {
    companion object {
        @Volatile
        @JvmField
        var instance: AttributionTrackerImpl? = null

        /** The shared tracker, created on first use. */
        @JvmStatic
        fun getInstance(): AttributionTrackerImpl {
            return instance ?: synchronized(this) {
                instance ?: AttributionTrackerImpl().also { instance = it }
            }
        }
    }

    /**
     * Set by the first init call, so later calls on this instance return at once.
     */
    private var initialized: Boolean = false
    /**
     * Holds the last value given to logEvent; getSessionId returns it.
     */
    private var campaign: String? = null


    override fun start() {
        // Takes the same AppsflyerRecorder lock as resetSession, so two calls can't both read the
        // same count and write the same increment.
        synchronized(AppsflyerRecorder) {
            var flag = SettingStore.getInstance(wwkk.application!!).getInt("gbm_loyal_user_flag_real", 0)
            // Counts distinct days: the first call on a new day raises the flag and stamps the
            // time. With calls on Mon, Mon, Tue, Thu the flags run 1, 1, 2, 3, and the event fires
            // on Thu; at 3 the block is skipped.
            if(flag<3) {
                var lastEffLoginTime = SettingStore.getInstance(wwkk.application!!).getLong("gbm_loyal_user_time_real", 0)
                // A stamp of 0 means never counted; isToday compares against the device's local
                // date.
                if (lastEffLoginTime==0L || !DateUtils.isToday(lastEffLoginTime)){
                    flag++
                    SettingStore.getInstance(wwkk.application!!).putInt2("gbm_loyal_user_flag_real", flag)
                    SettingStore.getInstance(wwkk.application!!).putLong2("gbm_loyal_user_time_real", System.currentTimeMillis())
                    if(flag ==3){
                        DataPointCollector.getInstance().safeRecordByType(DataPointCollector.getDpType(),"gbm_loyal_user_real","1")
                        DataPointCollector.getInstance().recordLocal("gbm_loyal_user_real","1")
                        DataPointCollector.getInstance().recordEvent("gbm_loyal_user_real","1")
                    }
                }
            }
        }
    }

    override fun stop() {
        // The same distinct-day counter as start, but the threshold is 5 and days only count
        // within the first 30 calendar days after install.
        var flag = SettingStore.getInstance(wwkk.application!!).getInt("gbm_loyal_user_flag_real_5_30", 0)
        if(flag<5) {
            val activeDays = SettingStore.getInstance(wwkk.application!!).getLong("FIRST_INSTALL_TIME", 0L)
            val activeTime = System.currentTimeMillis()
            // Both calendars are cut to local midnight, so an install on the 10th at 23:00 and a
            // call on the 12th at 01:00 are 2 days apart, which makes diffDay 3.
            startCalendar.timeInMillis = activeDays
            startCalendar[Calendar.HOUR_OF_DAY] = 0
            startCalendar[Calendar.MINUTE] = 0
            startCalendar[Calendar.SECOND] = 0
            startCalendar[Calendar.MILLISECOND] = 0
            endCalendar.timeInMillis = activeTime
            endCalendar[Calendar.HOUR_OF_DAY] = 0
            endCalendar[Calendar.MINUTE] = 0
            endCalendar[Calendar.SECOND] = 0
            endCalendar[Calendar.MILLISECOND] = 0
            // calendar days since install, counting the install day as day 1
            val diffDay = ((endCalendar.timeInMillis - startCalendar.timeInMillis) * 1.0f / (1000 * 60 * 60 * 24)).toInt() + 1
            // If FIRST_INSTALL_TIME is 0, the start is the epoch's midnight, so diffDay is far
            // above 30 and nothing is counted.
            if (diffDay <= 30){
                var lastEffLoginTime = SettingStore.getInstance(wwkk.application!!).getLong("gbm_loyal_user_time_real_5_30", 0)
                if (lastEffLoginTime==0L || !DateUtils.isToday(lastEffLoginTime)){
                    flag++
                    SettingStore.getInstance(wwkk.application!!).putInt2("gbm_loyal_user_flag_real_5_30", flag)
                    SettingStore.getInstance(wwkk.application!!).putLong2("gbm_loyal_user_time_real_5_30", System.currentTimeMillis())
                    // Fires only on the fifth counted day; the flag then stays 5 and the block is
                    // skipped.
                    if(flag == 5){
                        DataPointCollector.getInstance().safeRecordByType(DataPointCollector.getDpType(),"gbm_loyal_user_real_5_30","1")
                        DataPointCollector.getInstance().recordLocal("gbm_loyal_user_real_5_30","1")
                        DataPointCollector.getInstance().recordEvent("gbm_loyal_user_real_5_30","1")
                    }
                }
            }
        }
    }

    override fun logEvent(sessionId: String?) {
        this.campaign = sessionId
    }


    override fun logEventWithParams(params: MutableMap<String, *>?) {
    }

    override fun flush() {
        val context = wwkk.application!!.applicationContext
        val now = System.currentTimeMillis()
        val nextActiveTimestamp = SettingStore.getInstance(wwkk.application!!).getLong("APPSFLYER_NEXT_ACTIVE_TIME", 0)
        // The first call finds 0 and always reports; after that, the next allowed time is pushed
        // 24 hours ahead.
        if (now > nextActiveTimestamp) {
            AppsFlyerLib.getInstance().reportTrackSession(context)
            //存储的安装时间戳
            val installTimestamp =
                SettingStore.getInstance(wwkk.application!!).getLong("FIRST_INSTALL_TIME", 0)
            // Counts whole 24-hour periods, not calendar days as stop does: 47 hours after install
            // gives 1, and a missing install time gives 0.
            val daysAfterInstall = if (installTimestamp==0L) 0
            else ((System.currentTimeMillis() - installTimestamp) / (24 * 60 * 60 * 1000)).toInt()
            // passedDayMatch on each RetentionEvent decides whether it fires for this day count.
            for (event in AppsflyerRecorder.RetentionEvent.values()) {
                if (event.passedDayMatch(daysAfterInstall))
                    event.record(context)
            }
            SettingStore.getInstance(wwkk.application!!)
                .putLong2("APPSFLYER_NEXT_ACTIVE_TIME", System.currentTimeMillis() + 24 * 60 * 60 * 1000)
        }
    }

    override fun getSessionId(): String? {
        return campaign
    }

    /**
     * The same three-day counter as start, but with its own keys and the gbm_loyal_user event, so
     * the two counts move apart even though they share the lock.
     */
    override fun resetSession() {
        synchronized(AppsflyerRecorder) {
            var flag = SettingStore.getInstance(wwkk.application!!).getInt("gbm_loyal_user_flag", 0)
            if (flag < 3) {
                var lastEffLoginTime = SettingStore.getInstance(wwkk.application!!).getLong("gbm_loyal_user_time", 0)
                if (lastEffLoginTime == 0L || !DateUtils.isToday(lastEffLoginTime)) {
                    flag++
                    SettingStore.getInstance(wwkk.application!!).putInt2("gbm_loyal_user_flag", flag)
                    SettingStore.getInstance(wwkk.application!!).putLong2(
                        "gbm_loyal_user_time",
                        System.currentTimeMillis()
                    )
                    if (flag == 3) {
                        DataPointCollector.getInstance().safeRecordByType(
                            DataPointCollector.getDpType(),
                            "gbm_loyal_user",
                            "1"
                        )
                        DataPointCollector.getInstance().recordLocal("gbm_loyal_user", "1")
                        DataPointCollector.getInstance().recordEvent("gbm_loyal_user", "1")
                    }
                }
            }
        }
    }

    override fun init() {
        if (initialized) {
            return
        }
        initialized = true
        // Holds the raw asset text that is parsed into AppConfig; it is read only when the config
        // has no package name.
        val AF_DEV_KEY: String?
        AppsFlyerLib.getInstance().setDebugLog(false)
        AppsFlyerLib.getInstance().setCollectIMEI(false)
        AppsFlyerLib.getInstance().setCollectAndroidID(false)
        AppsFlyerLib.getInstance()
            .setCustomerUserId(AppUtils.getOrCreateUuid(wwkk.application!!)) // 设置CUID
        if (wwkk.wkbConfig?.packageName == null) {
            AF_DEV_KEY = AssetUtils.readAsset("wkbcj")
            // A parse failure is only printed and leaves wkbConfig as it was, so the !! on
            // wkbConfig and appsFlyer below throw if no config exists.
            try {
                wwkk.wkbConfig = JsonUtils.fromJson(AF_DEV_KEY, AppConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The SDK options above are set before init, and init must run before startTracking; the
        // AttributionListener given here receives the conversion callbacks.
        AppsFlyerLib.getInstance().init(wwkk.wkbConfig!!.appsFlyer!!.devKey, AttributionListener(), wwkk.application!!)
        AppsFlyerLib.getInstance().getAppsFlyerUID(wwkk.application!!)
        AppsFlyerLib.getInstance().startTracking(wwkk.application!!)
    }
}
