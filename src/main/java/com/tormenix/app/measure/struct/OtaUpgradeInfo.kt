/*
 * Carries the upgrade URL, latest firmware version, OTA content, file check code and display name
 * between Android components as a Parcelable. writeToParcel and createFromParcel handle the five
 * fields in the same order.
 */
package com.tormenix.app.measure.struct

import android.os.Parcel
import android.os.Parcelable

data class OtaUpgradeInfo(
    val upgradeUrl: String,
    val latestFirmwareVersion: Int,
    val otaContent: String,
    val fileCheckCode: String,
    val showName: String
) :
    Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(upgradeUrl)
        parcel.writeInt(latestFirmwareVersion)
        parcel.writeString(otaContent)
        parcel.writeString(fileCheckCode)
        parcel.writeString(showName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OtaUpgradeInfo> {
        override fun createFromParcel(parcel: Parcel): OtaUpgradeInfo {
            // Each string read is asserted non-null, so a parcel with a null where a string field
            // is expected throws NullPointerException.
            return OtaUpgradeInfo(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<OtaUpgradeInfo?> {
            return arrayOfNulls(size)
        }
    }
}
