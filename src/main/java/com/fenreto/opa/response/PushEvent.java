/*
 * Describes one push message as received in JSON and as passed over binder, with its trigger rules
 * and target filters nested as further Parcelables. signature() combines the batch id with a hash
 * of the raw data. RemoteService uses that signature to spot duplicate content among events with
 * different push ids.
 */
package com.fenreto.opa.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PushEvent implements Parcelable {

    @SerializedName("batch_id")
    public String batchId;

    @SerializedName("push_id")
    public String pushId;

    @SerializedName("push_channel")
    public String pushChannel;

    @SerializedName("push_source")
    public String pushSource;

    @SerializedName("trigger")
    public ShowTrigger trigger;

    @SerializedName("target")
    public ShowTarget target;

    @SerializedName("ts")
    public long version;

    @SerializedName("data_type")
    public String dataType;

    @SerializedName("data")
    public String rawData;

    @SerializedName("custom")
    public String custom;

    @SerializedName("content_category")
    public String contentCategory;

    /**
     * Marked transient, so Gson skips it, and writeToParcel omits it too; a parceled copy
     * recomputes the signature on first use.
     */
    public transient String cachedPushSignature;

    /**
     * Reads in writeToParcel's order, where custom comes before dataType and rawData, unlike the
     * field declarations.
     */
    public PushEvent(Parcel in) {
        batchId = in.readString();
        pushId = in.readString();
        pushChannel = in.readString();
        pushSource = in.readString();
        custom = in.readString();
        dataType = in.readString();
        rawData = in.readString();
        trigger = in.readParcelable(ShowTrigger.class.getClassLoader());
        target = in.readParcelable(ShowTarget.class.getClassLoader());
        version = in.readLong();
        contentCategory = in.readString();
    }

    public static final Creator<PushEvent> CREATOR = new Creator<PushEvent>() {
        @Override
        public PushEvent createFromParcel(Parcel in) {
            return new PushEvent(in);
        }

        @Override
        public PushEvent[] newArray(int size) {
            return new PushEvent[size];
        }
    };

    /**
     * Built once and cached. Example: batchId "b1" and rawData "x" give "b1_120", and a null
     * rawData hashes the text "null". Changing either field after the first call leaves the cached
     * value unchanged.
     */
    public String signature() {
        if (cachedPushSignature == null) {
            cachedPushSignature = batchId + "_" + String.valueOf(rawData).hashCode();
        }
        return cachedPushSignature;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(batchId);
        dest.writeString(pushId);
        dest.writeString(pushChannel);
        dest.writeString(pushSource);
        dest.writeString(custom);
        dest.writeString(dataType);
        dest.writeString(rawData);
        dest.writeParcelable(trigger, flags);
        dest.writeParcelable(target, flags);
        dest.writeLong(version);
        dest.writeString(contentCategory);
    }
}
