// Stand-in for the scale SDK class com.dravanex.scale.model.ScaleFlag (not available): which of a user's scale
// settings changed (one bit each: scale control, hide weight, heart rate off, Bluetooth transfer), and the
// flag value that asks a Wi-Fi scale for its alternate scan mode.
package com.dravanex.scale.model;

public class ScaleFlag {
    public static final int ALT_SCAN_MODE = 2;

    public static final int SCALE_CONTROL = 1;
    public static final int HIDE_WEIGHT = 1 << 1;
    public static final int CLOSE_HEART_RATE = 1 << 2;
    public static final int BLE_TRANSFER = 1 << 3;

    private final int changed;

    public ScaleFlag(int changed) {
        this.changed = changed;
    }

    public boolean isScaleControlChanged() {
        return (changed & SCALE_CONTROL) != 0;
    }

    public boolean isHideWeightChanged() {
        return (changed & HIDE_WEIGHT) != 0;
    }

    public boolean isCloseHeartRateChanged() {
        return (changed & CLOSE_HEART_RATE) != 0;
    }

    public boolean isBleTransferChanged() {
        return (changed & BLE_TRANSFER) != 0;
    }
}
