package ble;

/**
 * What a scanned device is connected as: its device family (bledevice.LibDeviceType implements it).
 * ordinal() lets a device write the family into a Parcel.
 */
public interface ConnectParam {

    int ordinal();

    String name();
}
