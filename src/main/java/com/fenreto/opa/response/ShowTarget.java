/*
 * Groups the device and app filters attached to a push event, as nested Dimension include/exclude
 * lists or as ComparableDimension values that can also carry comparison bounds. Gson fills it from
 * the event's target object. When events cross processes, the whole tree is copied field by field
 * through a Parcel; no matching happens here.
 */
package com.fenreto.opa.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShowTarget implements Parcelable {

    @SerializedName("app_name")
    public Dimension appName;

    /**
     * appVersion, apiLevel, ccRelease, rcRelease, adsVersion and sdkVersion use
     * ComparableDimension, so they can carry bounds in addition to lists.
     */
    @SerializedName("app_version")
    public ComparableDimension appVersion;

    @SerializedName("package_name")
    public Dimension packageName;

    @SerializedName("channel_code")
    public Dimension channelCode;

    @SerializedName("device_info")
    public Dimension deviceInfo;

    @SerializedName("api_level")
    public ComparableDimension apiLevel;

    @SerializedName("language")
    public Dimension language;

    /**
     * The JSON key is "manufacture", not the field name.
     */
    @SerializedName("manufacture")
    public Dimension manufacturer;

    @SerializedName("recommend_channel")
    public Dimension recommendChannel;

    /**
     * Filled from the JSON key "server".
     */
    @SerializedName("server")
    public Dimension region;

    @SerializedName("cc_manufacture")
    public Dimension ccManufacture;

    @SerializedName("cc_version")
    public Dimension ccVersion;

    @SerializedName("cc_release")
    public ComparableDimension ccRelease;

    @SerializedName("rc_manufacture")
    public Dimension rcManufacture;

    @SerializedName("rc_version")
    public Dimension rcVersion;

    @SerializedName("rc_release")
    public ComparableDimension rcRelease;

    /**
     * A Dimension of strings, not a boolean, so its JSON value is an object with include/exclude
     * lists.
     */
    @SerializedName("is_vip")
    public Dimension isVip;

    @SerializedName("ads_version")
    public ComparableDimension adsVersion;

    @SerializedName("sdk_version")
    public ComparableDimension sdkVersion;

    /**
     * Reads nineteen nested objects in writeToParcel's order, where apiLevel follows region rather
     * than its declared place after deviceInfo; any reordering must change both methods together.
     * Each absent dimension is written and read back as null.
     */
    public ShowTarget(Parcel in) {
        // Each nested read passes that class's own class loader so readParcelable can find its
        // CREATOR.
        appName = in.readParcelable(Dimension.class.getClassLoader());
        appVersion = in.readParcelable(ComparableDimension.class.getClassLoader());
        packageName = in.readParcelable(Dimension.class.getClassLoader());
        channelCode = in.readParcelable(Dimension.class.getClassLoader());
        deviceInfo = in.readParcelable(Dimension.class.getClassLoader());
        language = in.readParcelable(Dimension.class.getClassLoader());
        manufacturer = in.readParcelable(Dimension.class.getClassLoader());
        recommendChannel = in.readParcelable(Dimension.class.getClassLoader());
        region = in.readParcelable(Dimension.class.getClassLoader());
        apiLevel = in.readParcelable(ComparableDimension.class.getClassLoader());
        ccManufacture = in.readParcelable(Dimension.class.getClassLoader());
        ccVersion = in.readParcelable(Dimension.class.getClassLoader());
        ccRelease = in.readParcelable(ComparableDimension.class.getClassLoader());
        rcManufacture = in.readParcelable(Dimension.class.getClassLoader());
        rcVersion = in.readParcelable(Dimension.class.getClassLoader());
        rcRelease = in.readParcelable(ComparableDimension.class.getClassLoader());
        isVip = in.readParcelable(Dimension.class.getClassLoader());
        adsVersion = in.readParcelable(ComparableDimension.class.getClassLoader());
        sdkVersion = in.readParcelable(ComparableDimension.class.getClassLoader());
    }

    public static final Creator<ShowTarget> CREATOR = new Creator<ShowTarget>() {
        @Override
        public ShowTarget createFromParcel(Parcel in) {
            return new ShowTarget(in);
        }

        @Override
        public ShowTarget[] newArray(int size) {
            return new ShowTarget[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable records the class name ahead of each object's fields, which the matching
     * readParcelable relies on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(appName, flags);
        dest.writeParcelable(appVersion, flags);
        dest.writeParcelable(packageName, flags);
        dest.writeParcelable(channelCode, flags);
        dest.writeParcelable(deviceInfo, flags);
        dest.writeParcelable(language, flags);
        dest.writeParcelable(manufacturer, flags);
        dest.writeParcelable(recommendChannel, flags);
        dest.writeParcelable(region, flags);
        dest.writeParcelable(apiLevel, flags);
        dest.writeParcelable(ccManufacture, flags);
        dest.writeParcelable(ccVersion, flags);
        dest.writeParcelable(ccRelease, flags);
        dest.writeParcelable(rcManufacture, flags);
        dest.writeParcelable(rcVersion, flags);
        dest.writeParcelable(rcRelease, flags);
        dest.writeParcelable(isVip, flags);
        dest.writeParcelable(adsVersion, flags);
        dest.writeParcelable(sdkVersion, flags);
    }
}
