/*
 * Wraps one Bluetooth LE advertisement: its service UUIDs, manufacturer data keyed by manufacturer
 * id, the raw record bytes widened to ints, and the platform ScanResult they came from. parse
 * fills these from a ScanResult with empty defaults, parseFromBytes first rebuilds a ScanResult
 * from raw bytes and a MAC, and the getters turn the fields into ids, byte values and bracketed
 * text used by toString. The object also crosses processes as a Parcelable, with writeToParcel and
 * the parcel constructor keeping one field order.
 */
package com.dravanex.struct.blecenter.model;

import android.annotation.SuppressLint;
import android.bluetooth.le.ScanResult;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import common.Module;

import util.CommonUtils;

import log.BleLog;

public class ScanRecord implements Parcelable {
   /**
    * Holds ParcelUuid elements; the parcel constructor reads them back with ParcelUuid.CREATOR and
    * getServiceUuids hands the list out typed as ParcelUuid.
    */
   public List serviceUuids;

   /**
    * Maps manufacturer id to that manufacturer's data bytes; getManufacturerData hands it out
    * typed as a SparseArray of byte arrays.
    */
   public SparseArray manufacturerData;

   /**
    * The whole advertisement as returned by CommonUtils.bytesToInts; parse leaves it an empty
    * array when the platform record has no bytes.
    */
   public  int[] bytes;

   public ScanResult scanResult;

    public ScanRecord(List serviceUuids, SparseArray manufacturerData, int[] bytes, ScanResult scanResult) {
        this.serviceUuids = serviceUuids;
        this.manufacturerData = manufacturerData;
        this.bytes = bytes;
        this.scanResult = scanResult;
    }



    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in this order, and the parcel constructor must read them in the same
        // order.
        dest.writeTypedList(serviceUuids);
        dest.writeSparseArray(manufacturerData);
        dest.writeIntArray(bytes);
        dest.writeParcelable(scanResult, flags);
    }

    public ScanRecord(Parcel in) {
        serviceUuids = in.createTypedArrayList(ParcelUuid.CREATOR);
        manufacturerData = in.readSparseArray(byte[].class.getClassLoader());
        bytes = in.createIntArray();
        scanResult = in.readParcelable(ScanResult.class.getClassLoader());
    }

    public static final Creator<ScanRecord> CREATOR = new Creator<ScanRecord>() {
        @Override
        public ScanRecord createFromParcel(Parcel in) {
            return new ScanRecord(in);
        }

        @Override
        public ScanRecord[] newArray(int size) {
            return new ScanRecord[size];
        }
    };

    /**
     * Each field starts as an empty default and is replaced only by a non-null value from the
     * platform record, so a null scanResult, or one without a record, still gives an object with
     * empty collections. If reading throws partway, fields already replaced are kept, the rest
     * stay empty, and the error is logged.
     */
    public static ScanRecord parse(ScanResult scanResult) {
        // Collections.emptyList() cannot be modified, so callers must not add to the UUID list of
        // a record that had none.
        List<ParcelUuid> serviceUuids = Collections.emptyList();
        SparseArray manufacturerData =  new SparseArray();
        int[] bytes = new int[0];
        try {
        if (scanResult != null && scanResult.getScanRecord() != null) {
            if (scanResult.getScanRecord().getServiceUuids() != null) {
                serviceUuids = scanResult.getScanRecord().getServiceUuids();
            }
            if ( scanResult.getScanRecord().getManufacturerSpecificData() != null) {
                manufacturerData = scanResult.getScanRecord().getManufacturerSpecificData();
            }
            if (scanResult.getScanRecord().getBytes() != null) {
                bytes = CommonUtils.bytesToInts(scanResult.getScanRecord().getBytes());
            }
            return new ScanRecord(serviceUuids, manufacturerData, bytes, scanResult);
        }
        } catch (Exception e) {
            BleLog.log(Module.CENTER, "parseFromBytes 出错 " + e);
        }
        // Reached when there is no platform record or after an exception; the given scanResult is
        // still stored, even if null.
        return new ScanRecord(serviceUuids, manufacturerData, bytes, scanResult);
    }

    /**
     * The record of an advertisement heard from the device of [mac] as its raw bytes: the platform
     * parses the bytes (its parser is hidden, so it is looked up) into the scan result that parse
     * reads.
     * Without a mac or bytes the record has no scan result.
     */
    public static ScanRecord parseFromBytes(byte[] bytes, String mac) {
        if (bytes == null || mac == null || mac.isEmpty()) {
            return parse(null);
        }
        try {
            // The static parser is looked up by name and invoked with a null receiver; a missing
            // method or an error inside it arrives as a ReflectiveOperationException and falls
            // back to an empty record.
            Object record = android.bluetooth.le.ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, bytes);
            // getRemoteDevice rejects an address that is not upper-case hex with
            // IllegalArgumentException, hence the upper-casing with a fixed locale; that exception
            // is also caught below.
            android.bluetooth.BluetoothDevice device = android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac.toUpperCase(Locale.US));
            // No real reading exists, so signal strength is given as 0 and the timestamp is taken
            // now.
            return parse(new ScanResult(device, (android.bluetooth.le.ScanRecord) record, 0, System.nanoTime()));
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            BleLog.log(Module.CENTER, "parseFromBytes 出错 " + e);
            return parse(null);
        }
    }

    public boolean hasScanRecord() {
        return scanResult != null && scanResult.getScanRecord() != null;
    }

    /**
     * SparseArray keeps keys in ascending order, so keyAt(0) is the lowest manufacturer id, not
     * necessarily the first one in the advertisement; no data or any exception yields null.
     */
    public Integer getFirstManufacturerId() {
        try {
        SparseArray<byte[]> manufacturerData = getManufacturerData();
            if (!CommonUtils.isEmptySparseArray(manufacturerData)) {
                return manufacturerData.keyAt(0);
            }
        } catch (Exception e) {
        }
        return null;
    }
    /**
     * Needs at least two values from the lowest-id manufacturer's data; with fewer, including
     * none, it returns an empty string. For data 0x12 0x34 0x56 only 0x12 and 0x34 are passed on.
     */
    public String getManufacturerSummary() {
        int[] bytes = getManufacturerBytes();
        if (bytes.length >= 2) {
            return CommonUtils.formatBytePair("", bytes[0], bytes[1]);
        }
        return "";
    }

    /**
     * Appends one ID and Data bracket pair per entry in ascending id order; an exception ends the
     * loop and returns what was built so far.
     */
    public String getManufacturerInfo() {
        SparseArray<byte[]> manufacturerData;
        StringBuilder builder = new StringBuilder();
        try {
            manufacturerData = getManufacturerData();
            if (!CommonUtils.isEmptySparseArray(manufacturerData)) {
                for (int i = 0; i < manufacturerData.size(); i++) {
                    int key = manufacturerData.keyAt(i);
                    byte[] data = manufacturerData.get(key);
                    builder.append(" [Manufacturer ID: ");
                    // %04X pads the id to four upper-case hex digits, so id 76 prints as 004C.
                    builder.append(String.format("%04X", key));
                    builder.append("]");
                    builder.append(" [Manufacturer Data: ");
                    builder.append(CommonUtils.formatBytes(data));
                    builder.append("]");
                }
            }
        } catch (Exception e) {
        }
        return builder.toString();
    }

    /**
     * Looks the data up under the id from getFirstManufacturerId, so it reads the lowest-id entry;
     * no data or any exception leaves the empty array.
     */
    public int[] getManufacturerBytes() {
        int[] bytes = new int[0];
        Integer firstManufacturerId = getFirstManufacturerId();
        if (firstManufacturerId != null) {
            try {
                byte[] data = getManufacturerData().get(firstManufacturerId);
                if (data != null) {
                    bytes = CommonUtils.bytesToInts(data);
                }
            } catch (Exception e) {
            }
        }
        return bytes;
    }

    public SparseArray<byte[]> getManufacturerData() {
        return manufacturerData;
    }

    public int[] getBytes() {
        return bytes;
    }

    /**
     * An exception while formatting leaves an empty string rather than a partial bracket.
     */
    public String getOriginBytesInfo() {
        String res = "";
        try {
            res = " [Origin Bytes: " + CommonUtils.formatInts(getBytes()) + "]";
        } catch (Exception e) {
        }
        return res;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    /**
     * The label and closing bracket are always present, so an empty or failing list gives just the
     * label in brackets; UUIDs are upper-cased and separated by single spaces.
     */
    public String getServiceUuidsInfo() {
        StringBuilder builder = new StringBuilder(" [广播服务: ");
        try {
            List<ParcelUuid> serviceUuids = getServiceUuids();
            if (!CommonUtils.isEmptyList(serviceUuids)) {
                for (int i = 0; i < serviceUuids.size(); i++) {
                    builder.append(serviceUuids.get(i).getUuid().toString().toUpperCase(Locale.US));
                    if (i < (serviceUuids.size() - 1)) {
                        builder.append(" ");
                    }
                }
            }
        } catch (Exception e) {
        }
        builder.append("]");
        return builder.toString();
    }

    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    public boolean hasServiceUuid(UUID uuid) {
        return getServiceUuids().contains(new ParcelUuid(uuid));
    }

    /**
     * 第一个厂商ID是否为保留值 0xFFFF
     */
    public boolean isReservedManufacturer() {
        Integer firstManufacturerId = getFirstManufacturerId();
        // No manufacturer data counts as not reserved.
        if (firstManufacturerId == null) {
            return false;
        }
        return (0xFFFF == firstManufacturerId);
    }

    /**
     * Builds a JSON-like string whose value holds the device name and the three info sections only
     * when a platform record exists, and is otherwise empty; the lint suppression covers the
     * device name lookup, which the platform guards with a Bluetooth permission.
     */
    @SuppressLint("MissingPermission")
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("\"" + ScanRecord.class.getSimpleName() + "\":\"");
        if (hasScanRecord()) {
            builder.append(" [蓝牙名: " + scanResult.getDevice().getName() + "]");
            builder.append(getServiceUuidsInfo());
            builder.append(getManufacturerInfo());
            builder.append(getOriginBytesInfo());
        }
        builder.append("\"}");
        return builder.toString();
    }


    /** Whether the record holds a platform scan record to read. */
    public boolean isAvailable() {
        return hasScanRecord();
    }

    /** Whether the advertisement carries manufacturer specific data. */
    public boolean hasManufacturerData() {
        return getFirstManufacturerId() != null;
    }

    public boolean containsServiceUuid(UUID uuid) {
        return hasServiceUuid(uuid);
    }

    /** The values of the first manufacturer's data, each 0..255. */
    public int[] getDecodedData() {
        return getManufacturerBytes();
    }

    /** The scale's internal model: its first two manufacturer data values as four hex digits. */
    public String getInternalModel() {
        return getManufacturerSummary();
    }
}
