/*
 * Groups the sinew and body-fat segment lists and parcels each list as a count followed by its
 * elements. Every element is written with BodySegment.writeToParcel and read back through
 * BodySegment.CREATOR. The sinew list always goes first, and reading must follow the same order.
 */
package com.tormenix.app.h5.extension

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

 data class SegmentAnalysis(@SerializedName("sinew_analysis") val sinewAnalysis:List<BodySegment>,
                           @SerializedName("bodyfat_analysis") val bodyFatAnalysis:List<BodySegment>
 ):Parcelable{

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(sinewAnalysis.size)
            // Elements are written inline rather than through writeParcelable, so no class name is
            // stored, and reading must call the CREATOR directly.
            sinewAnalysis.forEach { it.writeToParcel(this,flags) }
            writeInt(bodyFatAnalysis.size)
            bodyFatAnalysis.forEach { it.writeToParcel(this,flags) }
        }
    }

    companion object CREATOR : Parcelable.Creator<SegmentAnalysis> {
        override fun createFromParcel(parcel: Parcel): SegmentAnalysis {
            // For example, 2 sinew segments and no fat segments are read back as the count 2, then
            // two segments, then the count 0, which produces an empty list.
            return SegmentAnalysis(
                    parcel.readInt().let { size ->
                        ArrayList<BodySegment>(size).apply {
                            repeat(size) {
                                add(BodySegment.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    parcel.readInt().let { size ->
                        ArrayList<BodySegment>(size).apply {
                            repeat(size) {
                                add(BodySegment.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
            )
        }

        override fun newArray(size: Int): Array<SegmentAnalysis?> {
            return arrayOfNulls(size)
        }
    }

}
