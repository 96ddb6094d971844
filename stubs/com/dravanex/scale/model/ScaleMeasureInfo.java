// Stand-in for the outside scale SDK class com.dravanex.scale.model.ScaleMeasureInfo (not available): the
// state of a measurement in progress as a measure handler keeps it; a plain bean.
package com.dravanex.scale.model;

public class ScaleMeasureInfo {
    private String mac = "";
    private int deviceState;
    private int scaleCategory;
    private int statusBit;
    private int unit;
    private int method;

    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public int getDeviceState() { return deviceState; }
    public void setDeviceState(int deviceState) { this.deviceState = deviceState; }
    public int getScaleCategory() { return scaleCategory; }
    public void setScaleCategory(int scaleCategory) { this.scaleCategory = scaleCategory; }
    public int getStatusBit() { return statusBit; }
    public void setStatusBit(int statusBit) { this.statusBit = statusBit; }
    public int getUnit() { return unit; }
    public void setUnit(int unit) { this.unit = unit; }
    public int getMethod() { return method; }
    public void setMethod(int method) { this.method = method; }
}
