/*
 * A push status request paired with its planned send time in epoch milliseconds, serialized by
 * Gson as "plan" and "data". Equality and hash use both fields, so one request planned for two
 * times gives two distinct points.
 */
package opa.upload;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import app.request.PushStatusRequest;

public class DataPoint {

    @SerializedName("plan")
    public long planTime;

    @SerializedName("data")
    public PushStatusRequest data;

    public DataPoint(long timeMillis, @NonNull PushStatusRequest data) {
        this.planTime = timeMillis;
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DataPoint)) return false;

        DataPoint dataPoint = (DataPoint) o;

        return planTime == dataPoint.planTime && data.equals(dataPoint.data);

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit time into an int as Long.hashCode does, then mixes in the request's
        // hash.
        int iplan = (int) (this.planTime ^ (this.planTime >>> 32));
        return 31 * iplan + data.hashCode();
    }
}
