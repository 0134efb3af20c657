/*
 * Mutable frequency record: counters and timestamps, plus a list of Slot entries that each pair a
 * time with a hit count. toString renders every slot as hits/time and appends the scalar fields.
 */
package app.remote.parse;

import app.di.Strings;

import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 频次记录实体
 */
public final class FrequencyRecord {
    public long timestamp;
    public int count;
    /**
     * Starts as an empty list, so toString works on a new record. Assigning null here would make
     * toString throw.
     */
    public List<Slot> slots = new ArrayList<>();
    public long lastTimestamp;
    public int dayCount;
    public int totalCount;

    @Override
    public String toString() {
        String s = Strings.decode("");
        for (Slot slot : slots) {
            // Each slot adds its hits and time with a space on each side; hits 3 at time 1000
            // gives " 3/1000 ".
            s += " " + slot.hits + "/" + slot.time + " ";
        }
        String joined = StringUtils.appendEncoded("", StringUtils.newBuilderOne(s));
        return Strings.decode("") +
                +timestamp + Strings.decode("")
                + this.count + ","
                + Strings.decode("") + this.lastTimestamp + Strings.decode("")
                + Strings.decode("") +
                this.dayCount + Strings.decode("")
                + this.totalCount + ","
                + Strings.decode("") + joined;
    }

    /**
     * One time bucket. Its toString gives hits/time without padding, so hits 3 at time 1000 gives
     * "3/1000".
     */
    public static final class Slot {
        public long time;
        public int hits;

        @Override
        public String toString() {
            return "" + this.hits + "/" + this.time;
        }
    }
}
