/*
 * Holds one targeting dimension read from JSON by Gson: include and exclude string lists plus four
 * comparison bounds. It is copied across processes as a Parcel.
 */
package com.fenreto.opa.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * <p>Filter dimension with include/exclude lists and comparison bounds.</p>
 */
public class ComparableDimension implements Parcelable {

    @SerializedName("include")
    public String[] include;

    @SerializedName("exclude")
    public String[] exclude;

    /**
     * Each bound maps a JSON key that is the operator itself; all four are kept as strings and
     * none is compared here.
     */
    @SerializedName(">=")
    public String greaterOrEqual;

    @SerializedName("<=")
    public String lessOrEqual;

    @SerializedName(">")
    public String greaterThan;

    @SerializedName("<")
    public String lessThan;

    /**
     * Must read fields in exactly the order writeToParcel writes them; a null array or string
     * written there comes back as null.
     */
    public ComparableDimension(Parcel in) {
        include = in.createStringArray();
        exclude = in.createStringArray();
        greaterOrEqual = in.readString();
        lessOrEqual = in.readString();
        greaterThan = in.readString();
        lessThan = in.readString();
    }

    public static final Creator<ComparableDimension> CREATOR = new Creator<ComparableDimension>() {
        @Override
        public ComparableDimension createFromParcel(Parcel in) {
            return new ComparableDimension(in);
        }

        @Override
        public ComparableDimension[] newArray(int size) {
            return new ComparableDimension[size];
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
        dest.writeString(greaterOrEqual);
        dest.writeString(lessOrEqual);
        dest.writeString(greaterThan);
        dest.writeString(lessThan);
    }
}
