/*
 * Holds one weight reading (id, weight, timestamp, accuracy flag) that Gson maps from JSON keys
 * and that Android components pass around as a Parcelable. The four constructor fields and a
 * mutable checked flag are written to a Parcel in a fixed order and read back in that same order,
 * so both sides must change together.
 */
package com.tormenix.app.measure.result

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UnKnownData(
    @SerializedName("id") val dataId: Long, @SerializedName("weight") val weight: Float,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("accuracy_flag") val accuracyFlag: Int
) : Parcelable {


    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readFloat(),
        parcel.readLong(),
        parcel.readInt()
    ) {
        // Read last because writeToParcel writes it last; any nonzero byte means true.
        checked = parcel.readByte() != 0.toByte()
    }

    /**
     * Declared in the body, so the generated equals, hashCode and copy leave it out, and so does
     * the toString below.
     */
    var checked = false

    /** Same as [checked] (the name the unknown-measurements screen uses). */
    var isChecked: Boolean
        /**
         * Without these JvmName overrides, isChecked's setter would compile to setChecked, which
         * clashes with the setter generated for checked.
         */
        @JvmName("isCheckedFlag") get() = checked
        @JvmName("setCheckedFlag") set(value) { checked = value }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(dataId)
        parcel.writeFloat(weight)
        parcel.writeLong(timestamp)
        parcel.writeInt(accuracyFlag)
        parcel.writeByte(if (checked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UnKnownData> {
        override fun createFromParcel(parcel: Parcel): UnKnownData {
            return UnKnownData(parcel)
        }

        override fun newArray(size: Int): Array<UnKnownData?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "UnKnownData(id=$dataId, weight=$weight, timestamp=$timestamp, accuracyFlag=$accuracyFlag)"
    }
}
