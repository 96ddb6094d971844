/*
 * Pairs a string key with an Android Bluetooth GATT characteristic; both fields are final, set
 * once by the constructor, and readable directly or through the getters.
 */
package model;

import android.bluetooth.BluetoothGattCharacteristic;

public class CharacteristicEntry {
    public final String key;
    public final BluetoothGattCharacteristic characteristic;


    public CharacteristicEntry(String key, BluetoothGattCharacteristic characteristic) {
        this.key = key;
        this.characteristic = characteristic;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public String getKey() {
        return key;
    }

}
