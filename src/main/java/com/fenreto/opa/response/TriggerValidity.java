/*
 * Combines a list of simple from/to ranges with one cartesian date-and-time window, as given in a
 * trigger's JSON validity object, and parcels both.
 */
package com.fenreto.opa.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TriggerValidity implements Parcelable {

    @SerializedName("simple")
    public TriggerSimple[] simple;

    @SerializedName("cartesian")
    public TriggerCartesian cartesian;

    public TriggerValidity(Parcel in) {
        // createTypedArray needs TriggerSimple.CREATOR and pairs with writeTypedArray; a null
        // array round-trips as null.
        simple = in.createTypedArray(TriggerSimple.CREATOR);
        cartesian = in.readParcelable(TriggerCartesian.class.getClassLoader());
    }

    public static final Creator<TriggerValidity> CREATOR = new Creator<TriggerValidity>() {
        @Override
        public TriggerValidity createFromParcel(Parcel in) {
            return new TriggerValidity(in);
        }

        @Override
        public TriggerValidity[] newArray(int size) {
            return new TriggerValidity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The array must stay before the cartesian object, matching the constructor.
        dest.writeTypedArray(simple, flags);
        dest.writeParcelable(cartesian, flags);
    }
}
