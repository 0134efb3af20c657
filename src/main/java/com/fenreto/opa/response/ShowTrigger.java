/*
 * Holds a push event's display rules from JSON, namely a times count, an interval and an optional
 * validity window, and copies them field by field through a Parcel.
 */
package com.fenreto.opa.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShowTrigger implements Parcelable {

    @SerializedName("times")
    public int times;

    @SerializedName("interval")
    public long interval;

    @SerializedName("validity")
    public TriggerValidity validity;

    /**
     * Reads times, interval and validity in writeToParcel's order. times is a 4-byte int and
     * interval an 8-byte long, so swapping their read calls would misalign everything after them.
     */
    public ShowTrigger(Parcel in) {
        times = in.readInt();
        interval = in.readLong();
        validity = in.readParcelable(TriggerValidity.class.getClassLoader());
    }

    public static final Creator<ShowTrigger> CREATOR = new Creator<ShowTrigger>() {
        @Override
        public ShowTrigger createFromParcel(Parcel in) {
            return new ShowTrigger(in);
        }

        @Override
        public ShowTrigger[] newArray(int size) {
            return new ShowTrigger[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(times);
        dest.writeLong(interval);
        dest.writeParcelable(validity, flags);
    }
}
