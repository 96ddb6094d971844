// Stand-in for the outside BLE scanner library (com.dravanex.qnble): one device seen by a scan.
package com.dravanex.qnble.scanner;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One advertisement seen by {@link BleScanner}: the device's advertised name, its Bluetooth
 * address, the signal strength and the raw advertisement bytes.
 */
public class ScanResult implements Parcelable {

    /**
     * Advertised names of the scales that send their data on the notify characteristic alone
     * (they have no write characteristic); none of the scales this build knows.
     */
    public static final java.util.List<String> OooOO0O = new java.util.ArrayList<>();

    private final String name;
    private final String mac;
    private final int rssi;
    private final byte[] scanRecord;

    public ScanResult(String name, String mac, int rssi, byte[] scanRecord) {
        this.name = name;
        this.mac = mac;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    protected ScanResult(Parcel in) {
        name = in.readString();
        mac = in.readString();
        rssi = in.readInt();
        scanRecord = in.createByteArray();
    }

    /** The advertised local name (null when the device sends none). */
    public String getName() {
        return name;
    }

    /** The device's Bluetooth address. */
    public String getMac() {
        return mac;
    }

    public int getRssi() {
        return rssi;
    }

    /** The raw advertisement bytes (null when none were received). */
    public byte[] getScanRecord() {
        return scanRecord;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(mac);
        dest.writeInt(rssi);
        dest.writeByteArray(scanRecord);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScanResult> CREATOR = new Creator<ScanResult>() {
        @Override
        public ScanResult createFromParcel(Parcel in) {
            return new ScanResult(in);
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };

    @Override
    public String toString() {
        return "ScanResult{name=" + name + ", mac=" + mac + ", rssi=" + rssi + "}";
    }
}
