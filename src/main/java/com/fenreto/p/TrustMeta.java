/*
 * Holds a path type, a file path and an optional password, which Gson reads and writes under the
 * snake_case keys in the annotations and which can travel in an Intent as a Parcelable. The Parcel
 * constructor must read the three strings in the same order that writeToParcel writes them, or the
 * fields arrive swapped.
 */
package com.fenreto.p;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public final class TrustMeta implements Parcelable {
    @SerializedName("path_type")
    public String pathType;
    @SerializedName("file_path")
    public String filePath;
    @SerializedName("password")
    public String password;

    public TrustMeta(String pathType, String filePath, @Nullable String password) {
        this.pathType = pathType;
        this.filePath = filePath;
        this.password = password;
    }

    @Override
    public String toString() {
        // Joins the three fields with underscores; a null password prints as "null".
        return String.format("%s_%s_%s", pathType, filePath, password);
    }

    public TrustMeta(Parcel in) {
        pathType = in.readString();
        filePath = in.readString();
        password = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(pathType);
        out.writeString(filePath);
        out.writeString(password);
    }

    public static final Parcelable.Creator<TrustMeta> CREATOR = new Parcelable.Creator() {
        @Override
        public TrustMeta createFromParcel(Parcel in) {
            return new TrustMeta(in);
        }

        @Override
        public TrustMeta[] newArray(int size) {
            return new TrustMeta[size];
        }
    };
}
