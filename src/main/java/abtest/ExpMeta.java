package abtest;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Describes one experiment as stored locally: its name, an integer sync state, an integer
 * attribute, the diversion it belongs to, a join time and its parameter map. stateName and
 * stateFromName convert states 1 to 5 to and from the text written to the sync_status column.
 */
public class ExpMeta {
    public String expName;

    // 入组状态
    public int expState;

    // 实验属性
    public int expAttribute;
    public String diversion;

    public long joinTimestamp;

    /**
     * Starts empty, so code that iterates params works on a meta built by either constructor
     * without a null check.
     */
    public HashMap<String, ExpParamData> params = new HashMap<>();

    public ExpMeta(String name, int expState, int expAttribute, String diversion, long joinTimestamp) {
        this.expName = name;
        this.expState = expState;
        this.expAttribute = expAttribute;
        this.diversion = diversion;
        this.joinTimestamp = joinTimestamp;
    }

    /**
     * Leaves every field at its default for the caller to fill; expState stays 0, which stateName
     * turns into an empty string.
     */
    public ExpMeta() {
    }

    /**
     * Any value outside 1 to 5, including 0, yields the empty string.
     */
    public static String stateName(int mExpState) {
        if (mExpState == 1) {
            return "prefetch";
        } else if (mExpState == 2) {
            return "need-sync";
        } else if (mExpState == 3) {
            return "synced";
        } else if (mExpState == 4) {
            return "abandon-not-synced";
        } else if (mExpState == 5) {
            return "abandon-and-synced";
        } else {
            return "";
        }
    }

    /**
     * Inverse of stateName for its five names, e.g. stateFromName(stateName(4)) is 4; any other
     * text, null or the empty string gives 0.
     */
    public static int stateFromName(String name) {
        if (TextUtils.equals(name, "prefetch")) {
            return 1;
        } else if (TextUtils.equals(name, "need-sync")) {
            return 2;
        } else if (TextUtils.equals(name, "synced")) {
            return 3;
        } else if (TextUtils.equals(name, "abandon-not-synced")) {
            return 4;
        } else if (TextUtils.equals(name, "abandon-and-synced")) {
            return 5;
        } else
            return 0;
    }

    @Override
    public String toString() {
        return "ExpMeta{" +
                "expName='" + expName + '\'' +
                ", expState=" + expState +
                ", expAttribute=" + expAttribute +
                ", diversion='" + diversion + '\'' +
                ", joinTimestamp=" + joinTimestamp +
                ", params=" + params +
                '}';
    }
}
