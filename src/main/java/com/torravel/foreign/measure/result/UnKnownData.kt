/*
 * A parcelable, Gson-mapped record of one weight reading with an id, a weight and a timestamp
 * string. The parcel constructor reads the fields in the same order that writeToParcel writes
 * them, and CREATOR rebuilds instances through that constructor. Equality, hashing and toString
 * all use the same three fields.
 */
package com.torravel.foreign.measure.result

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class UnKnownData constructor(@get:JvmName("getId") @SerializedName("id") val id: Long,
                              @get:JvmName("getWeight") @SerializedName("weight") val weight: Float,
                              @get:JvmName("getTimestamp") @SerializedName("timestamp") val timestamp: String) : Parcelable {

    /**
     * Not parceled and not part of equals or hashCode, so it resets to false after unparceling,
     * and two items that differ only in this flag compare equal.
     */
    var isChecked: Boolean = false

    /**
     * Reads long, float, then string, matching writeToParcel; a null string comes back as the text
     * "null" through toString().
     */
    constructor(source: Parcel) : this(source.readLong(), source.readFloat(), source.readString().toString())

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeFloat(weight)
        writeString(timestamp)
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnKnownData) return false

        if (id != other.id) return false
        // compareTo instead of != makes NaN equal to NaN and 0.0f differ from -0.0f, which matches
        // Float.hashCode.
        if (weight.compareTo(other.weight) != 0) return false
        if (timestamp != other.timestamp) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + weight.hashCode()
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun toString(): String {
        return "UnKnownData(id=$id, weight=$weight, timestamp=$timestamp)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnKnownData> = object : Parcelable.Creator<UnKnownData> {
            override fun createFromParcel(source: Parcel): UnKnownData = UnKnownData(source)
            override fun newArray(size: Int): Array<UnKnownData?> = arrayOfNulls(size)
        }
    }
}
