package com.gardavio.android.armada.sdk

import android.os.Parcel
import android.os.Parcelable

class ArmadaInfo() : Parcelable {
    var type: Int = 0
    var label: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(label)
    }

    constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
        label = parcel.readString()
    }


    class ParcelCreator : Parcelable.Creator<ArmadaInfo> {
        /**
         * Called to create a new instance of the Parcelable class.
         * called by system framework, reflex with this CREATOR object
         *
         * @param source The Parcel to read the object's data from.
         * @return a new instance of the Parcelable class.
         */
        override fun createFromParcel(source: Parcel): ArmadaInfo {
            return ArmadaInfo(source)
        }

        /**
         * Called to create a new array of the Parcelable class.
         *
         * @param size The size of the array.
         * @return an array of the Parcelable class, with every entry
         * initialized to null.
         */
        override fun newArray(size: Int): Array<ArmadaInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR = ParcelCreator()
    }
}
