/*
 * Keeps a daily counter per slot. The first lookup for a slot reads a JSON record from
 * ArmadaManager.configStore. Every lookup resets the record to today with a count of zero when its
 * stored year, month and day are not today's.
 */
package ad.armada.wrapper;

import android.text.TextUtils;

import com.gardavio.android.armada.sdk.ArmadaManager;

import ad.api.KeyValueStore;
import app.di.Strings;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class DailyLimiter {

    /**
     * Each slot is filled once, and later lookups return the same record object, so a change to
     * its count is seen by every caller.
     */
    public final HashMap<Integer, DailyRecord> cache = new HashMap();

    public final DailyRecord getDailyRecord(int slotId) {
        boolean parsed = false;
        DailyRecord record = cache.get(slotId);
        if (record == null) {
            record = new DailyRecord();
            String str = null;
            KeyValueStore configStore = ArmadaManager.configStore;
            if (configStore != null) {
                str = configStore.getStringSlotB(slotId);
            }
            // Missing or empty text, malformed JSON or any missing field leaves parsed false, and
            // the record is reset to today instead.
            if (!TextUtils.isEmpty(str)) {
                try {
                    JSONObject json = new JSONObject(str);
                    int year = json.getInt(Strings.get(""));
                    int month = json.getInt(Strings.get(""));
                    int day = json.getInt(Strings.get(""));
                    int count = json.getInt(Strings.get(""));
                    parsed = true;
                    // Fields are assigned only after all four reads succeed, so a partly valid
                    // record never enters the cache.
                    record.year = year;
                    record.month = month;
                    record.count = count;
                    record.day = day;
                } catch (JSONException | NullPointerException e) {
                }
            }

            if (!parsed) {
                record.resetToday();
            }

            cache.put(slotId, record);
        }

        // A record from an earlier day starts over
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        if (record.year != year || record.month != month || record.day != date) {
            record.resetToday();
        }

        return record;
    }

    public final class DailyRecord {
        public int count;
        public int day;
        public int month;
        public int year;

        /**
         * Calendar.MONTH counts from zero, so stored records must use the same zero-based month to
         * match today.
         */
        public final void resetToday() {
            Calendar now = Calendar.getInstance();
            year = now.get(Calendar.YEAR);
            month = now.get(Calendar.MONTH);
            day = now.get(Calendar.DAY_OF_MONTH);
            count = 0;
        }
    }
}
