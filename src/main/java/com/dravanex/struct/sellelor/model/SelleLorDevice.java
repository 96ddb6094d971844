/*
 * Builds a scale description from a BLE advertisement and answers questions about what that scale
 * can do. fromScanRecord first sorts the advertisement into one of four device families using
 * entry 11 of the decoded data. It then copies the name, address, RSSI and more decoded entries
 * into a new instance, and returns it only if isValid accepts it. Capability checks read one of
 * three things: the family kept in connectParam, the raw scaleType value, or single bits of the
 * two feature values scaleFunction1 and scaleFunction2. The object moves between components as a
 * Parcelable, and the order of writes in writeToParcel must match the order of reads in the Parcel
 * constructor.
 */
package com.dravanex.struct.sellelor.model;

import android.annotation.SuppressLint;
import android.bluetooth.le.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.struct.blecenter.base.BaseDevice;
import com.dravanex.struct.blecenter.model.ScanRecord;

import java.util.Arrays;
import java.util.Objects;

import screen.ScreenType;
import screen.ScreenStatus;

import util.BitUtils;

import log.BleLog;
import sellelor.SelleLorUuid;

import bledevice.LibDeviceType;

import scanfilter.ScanRecordFilter;

public class SelleLorDevice extends BaseDevice {
    /**
     * Raw decoded entry 3; getScreenStatus turns it into a ScreenStatus through fromValue.
     */
    public int status;
    /**
     * Raw decoded entry 4.
     */
    public int storeDataCount;
    /**
     * Raw decoded entry 11, the same value that chose the family. It tells models apart within a
     * family, for example 0x65 and 0x66 are both VA_SCALE.
     */
    public int scaleType;
    /**
     * Raw decoded entry 12; registeredUserCount is taken from entry 13.
     */
    public int totalUserCount;
    public int registeredUserCount;
    /**
     * Decoded entry 15 when the data is long enough. Otherwise it keeps the default 0, so every
     * feature read from its bits reports false.
     */
    public int scaleFunction1;
    /**
     * Boxed so that a missing entry 16 stays null and is not confused with a value of 0.
     */
    public Integer scaleFunction2;
    /**
     * Null until setSelleLorInfo or scaleInfo fills it in.
     */
    public SelleLorInfo selleLorInfo;

    /**
     * Used by fromScanRecord, which sets the fields afterwards, and by any code that fills the
     * object by hand.
     */
    public SelleLorDevice() {
    }

    /**
     * Returns null in three cases: the record is unavailable, the family cannot be found, or
     * isValid rejects the built device. Otherwise it returns a new device.
     */
    @SuppressLint("MissingPermission")
    public static SelleLorDevice fromScanRecord(ScanRecord scanRecord) {
        if (scanRecord.isAvailable()) {
            LibDeviceType deviceType = LibDeviceType.UNKNOWN;
            try {
                // 需包含VA秤服务，且未被广播过滤器排除
                if (scanRecord.hasManufacturerData()
                        && scanRecord.containsServiceUuid(SelleLorUuid.VA_SCALE_SERVICE_FFE0.getUuid())
                        && !ScanRecordFilter.shouldIgnore(scanRecord)) {
                    int[] decodeInfo = scanRecord.getDecodedData();
                    // Fourteen entries are required because index 13 is the last one read without
                    // a length check later on. With fewer entries, deviceType stays UNKNOWN.
                    if (decodeInfo.length >= 14) {
                        int rawDeviceType = decodeInfo[11];
                        // For example, a decoded entry 11 of 0x52 selects VA_EIGHT_SCALE, and any
                        // value not listed here leaves UNKNOWN, so the method returns null.
                        if (Arrays.asList(0x51, 0x52).contains(rawDeviceType)) {
                            deviceType = LibDeviceType.VA_EIGHT_SCALE; //添加八电极设备
                        } else if (Arrays.asList(0x60, 0x65, 0x66).contains(rawDeviceType)) {
                            deviceType = LibDeviceType.VA_SCALE; //添加普通体脂秤
                        } else if (Arrays.asList(0x61, 0x62).contains(rawDeviceType)) {
                            deviceType = LibDeviceType.VA_TN_SCALE; //添加tn秤
                        } else if (rawDeviceType == 0x80) {
                            deviceType = LibDeviceType.VA_SCALE_27003;
                        }
                    }
                }
            } catch (Exception e) {
                // A failure during sorting is only logged. deviceType stays UNKNOWN and the method
                // falls through to return null.
                BleLog.getLogger().error("checkDeviceType 出错 " + e);
            }

            ScanResult result = scanRecord.getScanResult();
            if (deviceType == LibDeviceType.VA_EIGHT_SCALE ||
                    deviceType == LibDeviceType.VA_SCALE ||
                    deviceType == LibDeviceType.VA_TN_SCALE ||
                    deviceType == LibDeviceType.VA_SCALE_27003) {
                SelleLorDevice selleLorDevice = new SelleLorDevice();
                selleLorDevice.name = result.getDevice().getName();
                selleLorDevice.address = result.getDevice().getAddress();
                selleLorDevice.rssi = result.getRssi();

                // isTnScale, isVaEightScale and isSelleLor27003 compare against this family, not
                // against scaleType.
                selleLorDevice.connectParam = deviceType;
                selleLorDevice.scanRecord = scanRecord;
                try {
                    // Indices 3 to 13 stay within range here because sorting already required at
                    // least 14 entries. A failure in this block is logged, and the partly filled
                    // device still goes on to isValid.
                    int[] decodeInfo = scanRecord.getDecodedData();
                    selleLorDevice.setInternalModel(scanRecord.getInternalModel());
                    selleLorDevice.setStatus(decodeInfo[3]);
                    selleLorDevice.setStoreDataCount(decodeInfo[4]);
                    selleLorDevice.setScaleType(decodeInfo[11]);
                    selleLorDevice.setTotalUserCount(decodeInfo[12]);
                    selleLorDevice.setRegisteredUserCount(decodeInfo[13]);
                    // The trailing entries are optional. With 16 entries only scaleFunction1 is
                    // set and scaleFunction2 stays null. With 17 or more, both are set.
                    if (decodeInfo.length >= 16) {
                        selleLorDevice.setScaleFunction1(decodeInfo[15]);
                    }
                    if (decodeInfo.length >= 17) {
                        selleLorDevice.setScaleFunction2(decodeInfo[16]);
                    }

                } catch (Exception e) {
                    BleLog.getLogger().error("decodeOtherInfo 出错 " + e);
                }
                if (!selleLorDevice.isValid()) {
                    BleLog.getLogger().error("无效的设备! " + selleLorDevice);
                } else {
                    return selleLorDevice;
                }
            }
        }
        return null;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isTnScale() {
        // Compares the family chosen in fromScanRecord, so both 0x61 and 0x62 count as TN.
        return LibDeviceType.VA_TN_SCALE == connectParam;
    }

    public boolean isBodyScale() {
        // Checks the raw type value and not the family, so only 0x66 matches, even though 0x60 and
        // 0x65 share the VA_SCALE family.
        return scaleType == 0x66;
    }

    public void logSupportFeatures() {
        // selleLorInfo stays null until setSelleLorInfo is called, so its details are logged only
        // once it is present.
        SelleLorInfo info = selleLorInfo;
        BleLog.getLogger().debug("是否为TN秤: " + isTnScale());
        BleLog.getLogger().debug("是否为VA八电极秤: " + isVaEightScale());
        BleLog.getLogger().debug("是否为VA27003秤: " + isSelleLor27003());
        BleLog.getLogger().debug("是否只支持体重推算算法: " + isWeightOnlyAlgorithm());
        BleLog.getLogger().debug("是否为体重秤: " + isBodyScale());
        BleLog.getLogger().debug("屏幕状态: " + getScreenStatus());
        BleLog.getLogger().debug("屏幕类型: " + getScreenType());
        BleLog.getLogger().debug("是否支持修改秤端年龄算法（体年龄减2）: " + isModifyAgeAlgorithmSupported());
        BleLog.getLogger().debug("是否使用阻抗置换加密: " + isImpedanceEncrypted());
        BleLog.getLogger().debug("是否支持抱婴模式: " + isHugModeSupported());
        BleLog.getLogger().debug("是否支持蜂鸣器: " + isBuzzerSupported());
        BleLog.getLogger().debug("是否支持读取电量: " + isBatteryReadSupported());
        BleLog.getLogger().debug("是否支持读取秤端用户信息: " + isReadUserInfoSupported());
        BleLog.getLogger().debug("是否支持开关灯带: " + isLightStripSupported());
        BleLog.getLogger().debug("是否支持下发称重曲线数据: " + isSupportCurveData());
        BleLog.getLogger().debug("是否明确支持杰理单备份OTA升级: " + isSingleBackupOtaSupported());
        BleLog.getLogger().debug("是否明确支持杰理双备份OTA升级: " + isDualBackupOtaSupported());
        BleLog.getLogger().debug("是否支持八电极转直流: " + isEightElectrodeDcSupported());
        // Reads the local copy so the null check and the lines after it see the same object.
        if (info != null) {
            BleLog.getLogger().debug("DeviceType Hex: 0x" + BitUtils.toHexString(info.getDeviceType()));
            BleLog.getLogger().debug("ScaleVer Hex: 0x" + BitUtils.toHexString(info.getScaleVersion()));
            BleLog.getLogger().debug("BleVer Hex: 0x" + BitUtils.toHexString(info.getBleVersion()));
            BleLog.getLogger().debug("kg重量分辨度: " + info.getKgResolution());
            BleLog.getLogger().debug("lb重量分辨度: " + info.getLbResolution());
            BleLog.getLogger().debug("是否支持kg: " + info.isKgSupported());
            BleLog.getLogger().debug("是否支持lb: " + info.isLbSupported());
            BleLog.getLogger().debug("是否支持斤: " + info.isJinSupported());
            BleLog.getLogger().debug("是否支持st:lb: " + info.isStLbSupported());
            BleLog.getLogger().debug("是否支持st: " + info.isStSupported());
            BleLog.getLogger().debug("是否支持充电: " + info.isChargingSupported());
            BleLog.getLogger().debug("是否支持心率: " + info.isHeartRateSupported());
            BleLog.getLogger().debug("是否支持控制测脂: " + info.isFatMeasureControlSupported());
            BleLog.getLogger().debug("是否支持app下发用户识别重量: " + info.isUserWeightIdentifySupported());
            BleLog.getLogger().debug("是否支持反写阻抗: " + info.isImpedanceWriteBackSupported());
            BleLog.getLogger().debug("是否支持直接更新用户信息: " + info.isDirectUserInfoUpdateSupported());
            BleLog.getLogger().debug("历史数据是否带用户信息: " + info.isHistoryWithUserInfo());
        }
        // Ends with the full dump that toString produces.
        BleLog.getLogger().info("logDeviceSupportFeature selleLor: " + this);
    }

    public void setRegisteredUserCount(int registeredUserCount) {
        this.registeredUserCount = registeredUserCount;
    }

    public void setScaleFunction1(int scaleFunction1) {
        this.scaleFunction1 = scaleFunction1;
    }

    public void setScaleFunction2(Integer scaleFunction2) {
        this.scaleFunction2 = scaleFunction2;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public void setStoreDataCount(int storeDataCount) {
        this.storeDataCount = storeDataCount;
    }

    public void setTotalUserCount(int totalUserCount) {
        this.totalUserCount = totalUserCount;
    }

    public void setSelleLorInfo(SelleLorInfo selleLorInfo) {
        this.selleLorInfo = selleLorInfo;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshaled by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isReadUserInfoSupported() {
        // Bit 6 of scaleFunction1; with no entry 15 this is always false.
        return BitUtils.getBit(scaleFunction1, 6) == 1;
    }

    public boolean isSingleBackupOtaSupported() {
        // Objects.equals makes a null bit result, or a 0, count as not supported.
        return Objects.equals(BitUtils.getBitOrNull(scaleFunction2, 2), 1);
    }

    public boolean isSupportCurveData() {
        return Objects.equals(BitUtils.getBitOrNull(scaleFunction2, 0), 1);
    }

    //是否对阻抗加密
    public boolean isImpedanceEncrypted() {
        return BitUtils.getBit(scaleFunction1, 2) == 1;
    }

    public boolean isLightStripSupported() {
        return BitUtils.getBit(scaleFunction1, 7) == 1;
    }

    public int getRegisteredUserCount() {
        return registeredUserCount;
    }

    public int getScaleFunction1() {
        return scaleFunction1;
    }

    public ScreenStatus getScreenStatus() {
        return ScreenStatus.fromValue(status);
    }

    public int getTotalUserCount() {
        return totalUserCount;
    }

    public ScreenType getScreenType() {
        int screenType = 0;
        // Bit 0 of scaleFunction1 wins over bit 1 of scaleFunction2. For example,
        // scaleFunction1=0x01 gives 1 whatever scaleFunction2 holds. scaleFunction1=0x00 with
        // scaleFunction2=0x02 gives 2. Anything else gives 0.
        if (BitUtils.getBit(scaleFunction1, 0) == 1) {
            screenType = 1;
        } else if (Objects.equals(BitUtils.getBitOrNull(scaleFunction2, 1), 1)) {
            screenType = 2;
        }

        return ScreenType.fromValue(screenType);
    }

    public SelleLorInfo getSelleLorInfo() {
        return selleLorInfo;
    }

    /** The scale's info as far as it is known (versions 0 until the scale reports them). */
    public SelleLorInfo scaleInfo() {
        // Creates and stores an empty info object on first use. After that, getSelleLorInfo no
        // longer returns null, logSupportFeatures prints the info block, and the object is written
        // to the Parcel.
        if (selleLorInfo == null) {
            selleLorInfo = new SelleLorInfo();
        }
        return selleLorInfo;
    }

    /** The scale's feature bits (bit 0: the 18888 screen, as getScreenType reads it). */
    public int deviceFlags() {
        return scaleFunction1;
    }

    /** An eight-electrode VA scale. */
    public boolean isSelleLor() {
        // Same answer as isVaEightScale, based on the family in connectParam.
        return isVaEightScale();
    }

    public boolean isDualBackupOtaSupported() {
        return Objects.equals(BitUtils.getBitOrNull(scaleFunction2, 3), 1);
    }

    public boolean isWeightOnlyAlgorithm() {
        // Raw type value 0x65 only.
        return scaleType == 0x65;
    }

    public boolean isHugModeSupported() {
        return BitUtils.getBit(scaleFunction1, 3) == 1;
    }

    public boolean isBuzzerSupported() {
        return BitUtils.getBit(scaleFunction1, 4) == 1;
    }

    public boolean isModifyAgeAlgorithmSupported() {
        return BitUtils.getBit(scaleFunction1, 1) == 1;
    }

    public boolean isEightElectrodeDcSupported() {
        // Raw type value 0x52 only, so 0x51 eight-electrode scales report false.
        return scaleType == 0x52;
    }

    public boolean isBatteryReadSupported() {
        return BitUtils.getBit(scaleFunction1, 5) == 1;
    }

    public boolean isVaEightScale() {
        return LibDeviceType.VA_EIGHT_SCALE == connectParam;
    }

    public boolean isSelleLor27003() {
        return LibDeviceType.VA_SCALE_27003 == connectParam;
    }

    @Override
    public String toString() {
        // Builds a JSON-like string. Name, address, alias and family are quoted, so a null shows
        // as "null" inside quotes. selleLorInfo and scanRecord are embedded through their own
        // toString.
        return "{" +
                "\"SelleLorDevice\": {" +
                "\"status\":" + status +
                ", \"storeDataCount\":" + storeDataCount +
                ", \"scaleType\":" + scaleType +
                ", \"totalUserCount\":" + totalUserCount +
                ", \"registeredUserCount\":" + registeredUserCount +
                ", \"scaleFunction1\":" + scaleFunction1 +
                ", \"scaleFunction2\":" + scaleFunction2 +
                ", \"selleLorInfo\":" + selleLorInfo +
                ", \"bluetoothName\": \"" + name + "\"" +
                ", \"mac\": \"" + address + "\"" +
                ", \"rssi\":" + rssi +
                ", \"internalModel\": \"" + alias + "\"" +
                ", \"libDeviceType\": \"" + connectParam + "\"" +
                ", \"scanRecord\":" + scanRecord +
                "}" +
                '}';
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here must match, in type and position, a read in the Parcel constructor.
        // Adding, removing or reordering a field on only one side shifts every field after it.
        dest.writeInt(this.status);
        dest.writeInt(this.storeDataCount);
        dest.writeInt(this.scaleType);
        dest.writeInt(this.totalUserCount);
        dest.writeInt(this.registeredUserCount);
        dest.writeInt(this.scaleFunction1);
        // writeValue keeps a null scaleFunction2, which writeInt could not.
        dest.writeValue(this.scaleFunction2);
        dest.writeParcelable(this.selleLorInfo, flags);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeInt(this.rssi);
        dest.writeString(this.alias);
        // The enum ordinal is written, and -1 stands for no family. Writer and reader must
        // therefore share the same LibDeviceType order.
        dest.writeInt(this.connectParam == null ? -1 : this.connectParam.ordinal());
        dest.writeParcelable(this.scanRecord, flags);
    }

    public SelleLorDevice(Parcel in) {
        this.status = in.readInt();
        this.storeDataCount = in.readInt();
        this.scaleType = in.readInt();
        this.totalUserCount = in.readInt();
        this.registeredUserCount = in.readInt();
        this.scaleFunction1 = in.readInt();
        // Reads back the boxed value, which may be null, from writeValue.
        this.scaleFunction2 = (Integer) in.readValue(Integer.class.getClassLoader());
        this.selleLorInfo = in.readParcelable(SelleLorInfo.class.getClassLoader());
        this.name = in.readString();
        this.address = in.readString();
        this.rssi = in.readInt();
        this.alias = in.readString();
        int tmpConnectParam = in.readInt();
        // Turns the stored ordinal back into the enum, and turns -1 back into null.
        this.connectParam = tmpConnectParam == -1 ? null : LibDeviceType.values()[tmpConnectParam];
        this.scanRecord = in.readParcelable(ScanRecord.class.getClassLoader());
    }

    /**
     * Android requires this field to rebuild instances; createFromParcel hands the work to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<SelleLorDevice> CREATOR = new Parcelable.Creator<SelleLorDevice>() {
        @Override
        public SelleLorDevice createFromParcel(Parcel source) {
            return new SelleLorDevice(source);
        }

        @Override
        public SelleLorDevice[] newArray(int size) {
            return new SelleLorDevice[size];
        }
    };

    /** The scale's internal model (from its advertisement); kept as the device alias. */
    public void setInternalModel(String internalModel) {
        // Stored as the alias, which toString prints as internalModel and writeToParcel sends
        // along.
        setAlias(internalModel);
    }
}
