/*
 * Holds the exposure state of one ad and adds up how long it was visible or fully obstructed,
 * measured on the elapsedRealtime clock. ExposureChecker updates it on each sample and removes it
 * from the static trackers list when tracking ends. setAllPaused pauses or resumes counting for
 * every tracker in that list.
 */
package ads.visibility;

import android.os.SystemClock;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;

public class ExposureTracker {

    public int id;
    public String tag;
    public boolean visible = true;
    public boolean wasVisible = false;
    public boolean paused = false;
    public int percent = 100;
    /**
     * Distinct viewable percentages; reportAndRelease reports their maximum.
     */
    public HashSet<Integer> percentHistory = new HashSet<>();
    public boolean active = false;
    public boolean ended = false;
    /**
     * 0 means there has been no sample yet, so the first updateTimes only starts the clock.
     */
    public long lastUpdateTime = 0;
    public long visibleTime = 0;
    public long obstructedTime = 0;

    public static ArrayList<ExposureTracker> trackers = new ArrayList<>();

    public ExposureTracker(int id, String title, String tag) {
        this.id = id;
        this.tag = tag;
        String input = this.id + "_" + this.tag + " " + System.currentTimeMillis();
        byte[] btInput = input.getBytes();
        char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            // convert to HEX value
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[byte0 & 0xf];
            }
            String s = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAllPaused(boolean paused) {
        // Iterates a copy so that removals from the shared list during the loop do not affect it.
        ArrayList<ExposureTracker> allTrackers = new ArrayList<ExposureTracker>(trackers);
        for (ExposureTracker tracker : allTrackers) {
            if (tracker == null) continue;
            // Time up to now is credited under the old paused state before that state changes.
            tracker.updateTimes();
            if (tracker.paused != paused) {
                tracker.paused = paused;
            }
        }
    }

    /**
     * Adds the time since the previous call to visibleTime when percent is above 0, or to
     * obstructedTime when it is 0, and adds nothing while paused, hidden or ended. E.g. calls at
     * 5000 and 6200 ms with percent 70 add 1200 ms of visible time.
     */
    public final void updateTimes() {
        if (lastUpdateTime != 0 && !ended && visible && !paused & percent > 0) {
            visibleTime += SystemClock.elapsedRealtime() - lastUpdateTime;
        } else if (lastUpdateTime != 0 && !ended && visible && !paused & percent == 0) {
            obstructedTime += SystemClock.elapsedRealtime() - lastUpdateTime;
        }
        lastUpdateTime = SystemClock.elapsedRealtime();
    }
}
