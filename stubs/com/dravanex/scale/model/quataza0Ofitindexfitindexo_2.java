// Stand-in for the outside scale SDK class com.dravanex.scale.model.quataza0Ofitindexfitindexo_2 (not available):
// one queued GATT write, the characteristic and the bytes to write (names kept as the callers write them).
package com.dravanex.scale.model;

import android.bluetooth.BluetoothGattCharacteristic;

public class quataza0Ofitindexfitindexo_2 {
    private BluetoothGattCharacteristic characteristic;
    private byte[] value;

    public void quatazaOfitindex00o0(BluetoothGattCharacteristic characteristic) { this.characteristic = characteristic; }
    public BluetoothGattCharacteristic quataza0Ofitindexfitindexo() { return characteristic; }
    public void quatazaOfitindex00o(byte[] value) { this.value = value; }
    public byte[] quatazaOfitindex00Oo() { return value; }
}
