/*
 * Holds start and end dates and start and end times as raw strings from JSON. No parsing or range
 * check happens here, and a Parcel carries the four strings in declaration order.
 */
package com.fenreto.opa.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TriggerCartesian implements Parcelable {
    public static final long serialVersionUID = 1L;

    @SerializedName("start_date")
    public String startDate;

    @SerializedName("end_date")
    public String endDate;

    @SerializedName("start_time")
    public String startTime;

    @SerializedName("end_time")
    public String endTime;

    /**
     * Reads the four strings in writeToParcel's order; a null string written there reads back as
     * null.
     */
    public TriggerCartesian(Parcel in) {
        startDate = in.readString();
        endDate = in.readString();
        startTime = in.readString();
        endTime = in.readString();
    }

    /**
     * TriggerValidity's readParcelable call finds this CREATOR to rebuild the cartesian window.
     */
    public static final Creator<TriggerCartesian> CREATOR = new Creator<TriggerCartesian>() {
        @Override
        public TriggerCartesian createFromParcel(Parcel in) {
            return new TriggerCartesian(in);
        }

        @Override
        public TriggerCartesian[] newArray(int size) {
            return new TriggerCartesian[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(startTime);
        dest.writeString(endTime);
    }
}
