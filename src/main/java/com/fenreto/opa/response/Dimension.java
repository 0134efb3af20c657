/*
 * Carries include and exclude string lists for one targeting dimension, filled from JSON by Gson
 * and passed between processes as a Parcel.
 */
package com.fenreto.opa.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * <p>Filter dimension with include/exclude lists.</p>
 */
public class Dimension implements Parcelable {

    @SerializedName("include")
    public String[] include;

    @SerializedName("exclude")
    public String[] exclude;

    /**
     * Reads the two arrays in writeToParcel's order; a null array round-trips as null.
     */
    public Dimension(Parcel in) {
        include = in.createStringArray();
        exclude = in.createStringArray();
    }

    /**
     * The Parcelable framework calls CREATOR to rebuild instances on the receiving side.
     */
    public static final Creator<Dimension> CREATOR = new Creator<Dimension>() {
        @Override
        public Dimension createFromParcel(Parcel in) {
            return new Dimension(in);
        }

        @Override
        public Dimension[] newArray(int size) {
            return new Dimension[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(include);
        dest.writeStringArray(exclude);
    }
}
