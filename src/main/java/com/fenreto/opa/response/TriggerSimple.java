/*
 * Holds one from/to pair of strings from JSON, one element of a validity's simple list; the values
 * are kept unparsed and parceled in order.
 */
package com.fenreto.opa.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TriggerSimple implements Parcelable {

    @SerializedName("from")
    public String from;

    @SerializedName("to")
    public String to;

    /**
     * Reads from and then to, the order writeToParcel writes them.
     */
    public TriggerSimple(Parcel in) {
        from = in.readString();
        to = in.readString();
    }

    /**
     * TriggerValidity passes this CREATOR to createTypedArray to rebuild its array.
     */
    public static final Creator<TriggerSimple> CREATOR = new Creator<TriggerSimple>() {
        @Override
        public TriggerSimple createFromParcel(Parcel in) {
            return new TriggerSimple(in);
        }

        @Override
        public TriggerSimple[] newArray(int size) {
            return new TriggerSimple[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(from);
        dest.writeString(to);
    }
}
