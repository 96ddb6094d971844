/*
 * Describes a scale device bound to a user: its MAC, BLE, software and firmware version numbers,
 * type and model codes, name, Wi-Fi name, battery flag and switch states, mapped to JSON keys via
 * Gson's SerializedName. Every field is a reference type, so any key absent from parsed JSON
 * leaves the field null rather than a default number, and the getters pass that null straight
 * through. Objects come either from the empty constructor, filled by deserialization or setters,
 * or from the sixteen-argument constructor.
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ScaleDevice {

    /**
     * Without an annotation, Gson reads and writes this field under the key "id".
     */
    private Long id;
    /**
     * The Java name userId maps to the JSON key "b_user_id", so JSON built by hand for this class
     * must use that key.
     */
    @SerializedName("b_user_id")
    private Long userId;

    /**
     * Gson turns the "created_at" value into a java.util.Date, and the accepted text format
     * depends on how the parsing Gson instance is configured.
     */
    @SerializedName("created_at")
    private Date createdAt;

    @SerializedName("mac")
    private String mac;

    @SerializedName("hw_ble_version")
    private Integer hwBleVersion;

    @SerializedName("hw_software_version")
    private Integer hwSoftwareVersion;

    @SerializedName("firmware_version")
    private Integer firmwareVersion;

    @SerializedName("device_type")
    private Integer deviceType;

    @SerializedName("scale_name")
    private String scaleName;

    @SerializedName("internal_model")
    private String internalModel;

    @SerializedName("demo")
    private String demo;



    /**
     * Unlike its neighbours, modelCode has no SerializedName, so its JSON key is the camel-case
     * "modelCode" rather than a snake_case name.
     */
    private Integer modelCode;
    /**
     * Boxed Boolean, so null records that "is_battery_scale" was absent, as distinct from false.
     */
    @SerializedName("is_battery_scale")
    private Boolean batteryScale;
    @SerializedName("wifi_name")
    private String wifiName;
    @SerializedName("functure_type")
    private Integer functureType;
    @SerializedName("switch_states")
    private Integer switchStates;

    public void setModelCode(Integer modelCode) {
        this.modelCode = modelCode;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getDemo() {
        return demo;
    }

    public void setFirmwareVersion(Integer firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setFunctureType(Integer functureType) {
        this.functureType = functureType;
    }

    public Integer getSwitchStates() {
        return switchStates;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInternalModel(String internalModel) {
        this.internalModel = internalModel;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setBatteryScale(Boolean batteryScale) {
        this.batteryScale = batteryScale;
    }

    public void setHwBleVersion(Integer hwBleVersion) {
        this.hwBleVersion = hwBleVersion;
    }


    public Date getCreatedAt() {
        return createdAt;
    }

    /**
     * Argument order does not follow field order: mac comes second, before userId, and
     * firmwareVersion comes last, so swapping any of the several Integer or String parameters
     * compiles without error.
     */
    public ScaleDevice(Long id, String mac,
            Long userId, Date createdAt, Integer hwBleVersion,
            Integer hwSoftwareVersion, Integer deviceType, String scaleName,
            String internalModel, String demo, Integer modelCode,
            Boolean batteryScale, String wifiName, Integer functureType,
            Integer switchStates, Integer firmwareVersion) {
        this.id = id;
        this.mac = mac;
        this.userId = userId;
        this.createdAt = createdAt;
        this.hwBleVersion = hwBleVersion;
        this.hwSoftwareVersion = hwSoftwareVersion;
        this.deviceType = deviceType;
        this.scaleName = scaleName;
        this.internalModel = internalModel;
        this.demo = demo;
        this.modelCode = modelCode;
        this.batteryScale = batteryScale;
        this.wifiName = wifiName;
        this.functureType = functureType;
        this.switchStates = switchStates;
        this.firmwareVersion = firmwareVersion;
    }

    public Integer getFirmwareVersion() {
        return firmwareVersion;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public Integer getFunctureType() {
        return functureType;
    }

    public Long getId() {
        return id;
    }

    public String getInternalModel() {
        return internalModel;
    }


    /**
     * Returns the boxed value, so using it directly in a boolean condition throws
     * NullPointerException when the key was absent.
     */
    public Boolean getBatteryScale() {
        return batteryScale;
    }


    public String getScaleName() {

        return scaleName;
    }

    public String getMac() {
        return mac;
    }

    public Integer getHwBleVersion() {
        return hwBleVersion;
    }

    public Integer getHwSoftwareVersion() {
        return hwSoftwareVersion;
    }

    public Integer getModelCode() {
        return modelCode;
    }

    public Long getUserId() {
        return userId;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setDemo(String demo) {
        this.demo = demo;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public void setHwSoftwareVersion(Integer hwSoftwareVersion) {
        this.hwSoftwareVersion = hwSoftwareVersion;
    }

    public void setSwitchStates(Integer switchStates) {
        this.switchStates = switchStates;
    }

    public void setScaleName(String scaleName) {
        this.scaleName = scaleName;
    }

    public ScaleDevice() {
    }
}
