package bledevice;

import ble.ConnectParam;

/**
 * Family of a scale found by a scan, decided from the type byte of its advertisement
 * (see com.dravanex.struct.sellelor.model.SelleLorDevice.fromScanRecord). The order is written into parcels.
 */
public enum LibDeviceType implements ConnectParam {
    UNKNOWN,
    /** Body fat scale (type 0x60, 0x65, 0x66). */
    VA_SCALE,
    /** Eight-electrode scale (type 0x51, 0x52). */
    VA_EIGHT_SCALE,
    /** TN scale (type 0x61, 0x62). */
    VA_TN_SCALE,
    /** Scale of type 0x80. */
    VA_SCALE_27003
}
