// Stand-in for the scale SDK class com.dravanex.scale.model.BleCommand (not available): one frame to write and the
// UUID of the characteristic it goes to.
package com.dravanex.scale.model;

public class BleCommand {
    private String uuid;
    private byte[] data;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
