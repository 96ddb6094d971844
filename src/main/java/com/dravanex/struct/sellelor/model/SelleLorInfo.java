/*
 * Holds the capability report of a scale: versions, a device type, a hardware version and four
 * integer bit fields (scaleDivision, scaleDivision1, scaleDivision2, scaleDivision3). The getters
 * turn single bits, read through BitUtils.getBit, into weight step factors and feature flags.
 * Several flags first test bit 1 of scaleDivision3: when it is clear, the answer comes from
 * scaleDivision or is simply true. Parcelling writes the nine ints in field order, and the Parcel
 * constructor reads them back in that same order.
 */
package com.dravanex.struct.sellelor.model;

import android.os.Parcel;
import android.os.Parcelable;

import util.BitUtils;

public class SelleLorInfo implements Parcelable {
    public int deviceType;
    public int scaleVer;
    public int bleVer;
    /**
     * Bit 0 selects the kg step, bits 4 and 5 are read as feature flags, and bits 1 and 2 stand in
     * for the scaleDivision3 flags while bit 1 of scaleDivision3 is clear.
     */
    public int scaleDivision;
    public int bleType;
    public int scaleDivision1;
    /**
     * Bit 1 gives the lb mode, and bits 4, 5 and 7 are read as feature flags.
     */
    public int scaleDivision2;
    /**
     * Bit 1 selects whether bits 2 to 6 are read from this field or the answer comes from the
     * fallback; bits 0 and 7 are always read directly.
     */
    public int scaleDivision3;

    public int hardwareVersion;

    public void setScaleDivision3(int scaleDivision3) {
        this.scaleDivision3 = scaleDivision3;
    }

    public void setScaleVer(int scaleVer) {
        this.scaleVer = scaleVer;
    }

    public int getBleVer() {
        return bleVer;
    }

    public void setBleVer(int bleVer) {
        this.bleVer = bleVer;
    }

    /**
     * True whenever bit 1 is clear; otherwise bit 3 decides. For example, 10 (binary 1010) has
     * bits 1 and 3 set and gives true, while 2 (binary 0010) gives false.
     */
    public boolean isDivision3Supported() {
        return BitUtils.getBit(scaleDivision3, 1) == 0 || BitUtils.getBit(scaleDivision3, 3) == 1;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setScaleDivision(int scaleDivision) {
        this.scaleDivision = scaleDivision;
    }

    public void setHardwareVersion(int hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public SelleLorInfo() {
    }

    public int getDeviceType() {
        return deviceType;
    }

    /**
     * Returns the raw bit, 0 or 1, which both getScaleDivision2Factor and lbPrecision use.
     */
    public int getScaleDivision2Mode() {
        return BitUtils.getBit(scaleDivision2, 1);
    }

    public double getScaleDivisionFactor() {
        // For example, scaleDivision 1 has bit 0 set and gives 0.01, while scaleDivision 2 has bit
        // 0 clear and gives 0.1.
        return BitUtils.getBit(scaleDivision, 0) == 0 ? .1 : .01;
    }


    public double getScaleDivision2Factor() {
        // For example, scaleDivision2 2 has bit 1 set and gives 0.1, while 0 gives 0.2.
        return getScaleDivision2Mode() == 1 ? .1 : .2;
    }

    public int getScaleVer() {
        return scaleVer;
    }

    /** The scale's Bluetooth firmware version. */
    public int scaleVersion() {
        // Returns bleVer, not scaleVer; getScaleVersion is the method that reads scaleVer.
        return bleVer;
    }

    /** The pound division mode (as the measurement's lbPrecision). */
    public int lbPrecision() {
        return getScaleDivision2Mode();
    }

    public boolean isDivision3Bit7() {
        return 1 == BitUtils.getBit(scaleDivision3, 7);
    }

    public boolean isDivision2Bit5() {
        return 1 == BitUtils.getBit(scaleDivision2, 5);
    }

    public boolean isDivisionBit5() {
        return 1 == BitUtils.getBit(scaleDivision, 5);
    }

    public boolean isDivisionBit4() {
        return 1 == BitUtils.getBit(scaleDivision, 4);
    }

    /**
     * While bit 1 of scaleDivision3 is clear, the flags are taken from scaleDivision instead.
     *
     * @return boolean
     */
    public boolean isDivision3Flagged() {
        // For example, with scaleDivision3 0 and scaleDivision 4, bit 2 of the fallback is set, so
        // the result is true. With scaleDivision3 18 (binary 10010), bit 1 is set and bit 4
        // decides, so the result is true.
        return BitUtils.getBit(scaleDivision3, 1) == 0 ? (1 == BitUtils.getBit(scaleDivision, 1) || 1 == BitUtils.getBit(scaleDivision, 2)) : 1 == BitUtils.getBit(scaleDivision3, 4);
    }

    public boolean isDivision3Bit2() {
        // True whenever bit 1 is clear, so a scaleDivision3 of 0 reports this flag as set.
        return (BitUtils.getBit(scaleDivision3, 1) == 0 || 1 == BitUtils.getBit(scaleDivision3, 2));
    }

    public boolean isDivision2Bit4() {
        return 1 == BitUtils.getBit(scaleDivision2, 4);
    }

    public boolean isDivision2Bit7() {
        return 1 == BitUtils.getBit(scaleDivision2, 7);
    }


    public boolean isDivision3Bit6() {
        // The fallback needs both bit 1 and bit 2 of scaleDivision, unlike the either-or test in
        // isDivision3Flagged. For example, scaleDivision 6 gives true and 4 gives false.
        return BitUtils.getBit(scaleDivision3, 1) == 0 ? (1 == BitUtils.getBit(scaleDivision, 1) && 1 == BitUtils.getBit(scaleDivision, 2)) : (1 == BitUtils.getBit(scaleDivision3, 6));
    }

    public boolean isDivision3Bit5() {
        // The fallback reads bit 2 of scaleDivision alone, so scaleDivision 4 gives true even
        // though isDivision3Bit6 is false for it.
        return BitUtils.getBit(scaleDivision3, 1) == 0 ? (1 == BitUtils.getBit(scaleDivision, 2)) : (1 == BitUtils.getBit(scaleDivision3, 5));
    }

    public boolean isDivision3Bit0() {
        return 1 == BitUtils.getBit(scaleDivision3, 0);
    }

    public void setBleType(int bleType) {
        this.bleType = bleType;
    }

    public void setScaleDivision2(int scaleDivision2) {
        this.scaleDivision2 = scaleDivision2;
    }

    public void setScaleDivision1(int scaleDivision1) {
        this.scaleDivision1 = scaleDivision1;
    }

    @Override
    public String toString() {
        return "{" +
                "\"SelleLorInfo\": " +
                "{" +
                "\"deviceType\":" + deviceType +
                ", \"scaleVer\":" + scaleVer +
                ", \"bleVer\":" + bleVer +
                ", \"scaleDivision\":" + scaleDivision +
                ", \"bleType\":" + bleType +
                ", \"scaleDivision1\":" + scaleDivision1 +
                ", \"scaleDivision2\":" + scaleDivision2 +
                ", \"scaleDivision3\":" + scaleDivision3 +
                ", \"hardwareVersion\":" + hardwareVersion +
                "}" +
                "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor exactly; adding a
        // field means changing both.
        dest.writeInt(this.deviceType);
        dest.writeInt(this.scaleVer);
        dest.writeInt(this.bleVer);
        dest.writeInt(this.scaleDivision);
        dest.writeInt(this.bleType);
        dest.writeInt(this.scaleDivision1);
        dest.writeInt(this.scaleDivision2);
        dest.writeInt(this.scaleDivision3);
        dest.writeInt(this.hardwareVersion);
    }

    /**
     * Reads the nine ints in the order writeToParcel wrote them.
     */
    public SelleLorInfo(Parcel in) {
        this.deviceType = in.readInt();
        this.scaleVer = in.readInt();
        this.bleVer = in.readInt();
        this.scaleDivision = in.readInt();
        this.bleType = in.readInt();
        this.scaleDivision1 = in.readInt();
        this.scaleDivision2 = in.readInt();
        this.scaleDivision3 = in.readInt();
        this.hardwareVersion = in.readInt();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<SelleLorInfo> CREATOR = new Creator<SelleLorInfo>() {
        @Override
        public SelleLorInfo createFromParcel(Parcel source) {
            return new SelleLorInfo(source);
        }

        @Override
        public SelleLorInfo[] newArray(int size) {
            return new SelleLorInfo[size];
        }
    };

    // Names read by SelleLorDevice.logSupportFeatures. The resolutions and versions follow the field names; the
    // feature flags are matched to the division bits in bit order (the scale documentation is not at hand).

    public int getScaleVersion() {
        // Reads scaleVer, while scaleVersion() returns bleVer.
        return getScaleVer();
    }

    public int getBleVersion() {
        return getBleVer();
    }

    /** Weight step in kg: 0.1 or 0.01. */
    public double getKgResolution() {
        return getScaleDivisionFactor();
    }

    /** Weight step in lb: 0.1 or 0.2. */
    public double getLbResolution() {
        return getScaleDivision2Factor();
    }

    public boolean isKgSupported() {
        // Reports kg as supported whenever bit 1 of scaleDivision3 is clear.
        return isDivision3Bit2();
    }

    public boolean isLbSupported() {
        return isDivision3Supported();
    }

    public boolean isJinSupported() {
        return isDivision3Flagged();
    }

    public boolean isStLbSupported() {
        return isDivision3Bit5();
    }

    public boolean isStSupported() {
        return isDivision3Bit6();
    }

    /**
     * Reads bit 4 of scaleDivision directly, with no scaleDivision3 fallback.
     */
    public boolean isChargingSupported() {
        return isDivisionBit4();
    }

    public boolean isHeartRateSupported() {
        return isDivisionBit5();
    }

    public boolean isFatMeasureControlSupported() {
        return isDivision2Bit4();
    }

    public boolean isUserWeightIdentifySupported() {
        // Reads bit 5 of scaleDivision2.
        return isDivision2Bit5();
    }

    public boolean isImpedanceWriteBackSupported() {
        return isDivision2Bit7();
    }

    public boolean isDirectUserInfoUpdateSupported() {
        // Reads bit 0 of scaleDivision3 whatever bit 1 holds.
        return isDivision3Bit0();
    }

    public boolean isHistoryWithUserInfo() {
        // Reads bit 7 of scaleDivision3 whatever bit 1 holds.
        return isDivision3Bit7();
    }
}
