/*
 * Flattens a PushEvent into six string fields named as in its serialized form. They are compared
 * field by field in equals and hashCode and exported as a map keyed by the serialized names. The
 * constructor's conversions leave every field non-null, which equals and hashCode depend on.
 */
package com.fenreto.s;

import androidx.annotation.NonNull;

import app.info.BaseInfo;
import com.fenreto.opa.response.PushEvent;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PushMeta extends BaseInfo implements Serializable {
    public static final long serialVersionUID = 1L;

    @SerializedName("push_id")
    public String pushId;

    @SerializedName("data_type")
    public String dataType;

    @SerializedName("custom")
    public String custom;

    @SerializedName("push_channel")
    public String pushChannel;

    @SerializedName("batch_id")
    public String batchId;

    @SerializedName("push_source")
    public String pushSource;


    /**
     * String.valueOf turns a null object field into the text null, so those five fields are never
     * null after construction; custom instead falls back to an empty string.
     */
    public PushMeta(@NonNull PushEvent pushEvent) {
        this.pushId = String.valueOf(pushEvent.pushId);
        this.dataType = String.valueOf(pushEvent.dataType);
        this.custom = pushEvent.custom == null ? "" : pushEvent.custom;
        this.pushSource = String.valueOf(pushEvent.pushSource);
        this.pushChannel = String.valueOf(pushEvent.pushChannel);
        this.batchId = String.valueOf(pushEvent.batchId);

    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PushMeta)) return false;

        PushMeta pushMeta = (PushMeta) o;

        // Each dereference requires this object's fields to be non-null; the fields are public, so
        // setting one to null later breaks equals.
        if (!pushId.equals(pushMeta.pushId)) return false;
        if (!dataType.equals(pushMeta.dataType)) return false;
        if (!custom.equals(pushMeta.custom)) return false;
        if (!pushChannel.equals(pushMeta.pushChannel)) return false;
        if (!batchId.equals(pushMeta.batchId)) return false;
        return pushSource.equals(pushMeta.pushSource);
    }

    public String getBatchId() {
        return batchId;
    }

    public String getCustom() {
        return custom;
    }

    public String getDataType() {
        return dataType;
    }

    public String getPushChannel() {
        return pushChannel;
    }

    public String getPushId() {
        return pushId;
    }

    public String getPushSource() {
        return pushSource;
    }

    @Override
    public int hashCode() {
        // Combines the same six fields as equals, in the same order, with the usual multiplier of
        // 31, so equal objects hash alike.
        int result = pushId.hashCode();
        result = 31 * result + dataType.hashCode();
        result = 31 * result + custom.hashCode();
        result = 31 * result + pushChannel.hashCode();
        result = 31 * result + batchId.hashCode();
        result = 31 * result + pushSource.hashCode();
        return result;
    }

    /**
     * Ignores custom; all other fields must be non-null.
     */
    public boolean isValid() {
        return pushId != null && dataType != null
                && pushChannel != null && batchId != null
                && pushSource != null;
    }


    @Override
    public Map<String, Object> toDPMap() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("push_id", pushId);
        maps.put("data_type", dataType);
        maps.put("custom", custom);
        maps.put("push_channel", pushChannel);
        maps.put("batch_id", batchId);
        maps.put("push_source", pushSource);
        return maps;
    }
}
