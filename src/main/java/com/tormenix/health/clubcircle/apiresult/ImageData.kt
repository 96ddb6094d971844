/*
 * Holds one image's two URLs, read by Gson from the "enlarge" and "thumb" keys, plus a mutable
 * bitmap width and height that start at 0 unless passed in. Parcelling carries only the two URLs,
 * so an instance rebuilt through CREATOR always has a 0 by 0 size. Equality and hash use all four
 * fields.
 */
package com.tormenix.health.clubcircle.apiresult

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ImageData(@SerializedName("enlarge")
                val enlargeUrl: String?,
                @SerializedName("thumb")
                private val thumbUrl: String,
                  var bmWidth : Int,var bmHeight : Int) : Parcelable {

    /**
     * Convenience form for callers that only know the URLs; the size is filled in later through
     * the var fields.
     */
    constructor(enlargeUrl: String?, thumbUrl: String) : this(enlargeUrl,thumbUrl,0,0)

    /**
     * Reads back in the same order writeToParcel wrote: enlarge first, then thumb.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString().toString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(enlargeUrl)
        parcel.writeString(thumbUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageData> {
        override fun createFromParcel(parcel: Parcel): ImageData {
            return ImageData(parcel)
        }

        override fun newArray(size: Int): Array<ImageData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Two images are equal only when both URLs and both size fields match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageData) return false

        if (enlargeUrl != other.enlargeUrl) return false
        if (thumbUrl != other.thumbUrl) return false
        if (bmWidth != other.bmWidth) return false
        if (bmHeight != other.bmHeight) return false

        return true
    }

    override fun hashCode(): Int {
        var result = enlargeUrl?.hashCode() ?: 0
        result = 31 * result + thumbUrl.hashCode()
        result = 31 * result + bmWidth
        result = 31 * result + bmHeight
        return result
    }

    override fun toString(): String {
        return "ImageData(enlarge=$enlargeUrl, thumb=$thumbUrl, bmWidth=$bmWidth, bmHeight=$bmHeight)"
    }

}
