// Stand-in for the outside scale SDK class com.dravanex.scale.model.TalriMex (not available): the scale a
// connection is made to (its address, advertised name, model and kind), with only the members the app calls.
package com.dravanex.scale.model;

import java.io.Serializable;

public class TalriMex implements Serializable {
    private String mac = "";
    private String name = "";
    private String modelId = "0000";
    private int scaleCategory = 0x64;
    private int deviceType;

    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    /** The scale's internal model (four hex digits). */
    public String getModelId() { return modelId; }
    public void setModelId(String modelId) { this.modelId = modelId; }
    /** The kind of scale (weight only, four or eight electrodes ...). */
    public int getScaleCategory() { return scaleCategory; }
    public void setScaleCategory(int scaleCategory) { this.scaleCategory = scaleCategory; }
    /** The device type code (134 is the baby scale). */
    public int quatazaOfitindex0Oo() { return deviceType; }
    public void setDeviceType(int deviceType) { this.deviceType = deviceType; }

    @Override
    public String toString() {
        return "TalriMex{mac=" + mac + ", name=" + name + ", modelId=" + modelId + ", category=" + scaleCategory + "}";
    }
}
