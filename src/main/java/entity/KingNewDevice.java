package entity;

/**
 * One row of the KING_NEW_DEVICE table (see com.tormenix.app.domain.measure.dao.TorraVelDeviceDao): a scale
 * paired with this phone. Every column may be null, as in older databases.
 */
public class KingNewDevice {

    private Long id; // the local key
    private String mac; // Bluetooth MAC of the scale
    private String scaleName; // advertised scale name
    private String internalModel; // internal model code
    private String alias; // name the user gave the scale
    private java.util.Date bindTime; // when it was paired
    private Integer uploadStatus; // 0 saved locally, 2 bound on the server, -1 being unbound
    private Long userId; // user (account owner) the scale is bound to
    private Integer deviceType; // 2 Wi-Fi scale
    private Integer scaleType;
    private Boolean isBatteryScale;
    private String wifiName; // network a Wi-Fi scale is on
    private Integer hwSoftwareVersion;
    private Integer functureType; // feature bits
    private Integer switchStates; // on/off bits of the features
    private Integer firmwareVersion;
    private Boolean enableFlag;
    private String extraInfo; // extra data the server keeps for the binding

    public KingNewDevice() {
    }

    public KingNewDevice(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getScaleName() {
        return scaleName;
    }

    public void setScaleName(String scaleName) {
        this.scaleName = scaleName;
    }

    public String getInternalModel() {
        return internalModel;
    }

    public void setInternalModel(String internalModel) {
        this.internalModel = internalModel;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public java.util.Date getBindTime() {
        return bindTime;
    }

    public void setBindTime(java.util.Date bindTime) {
        this.bindTime = bindTime;
    }

    public Integer getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(Integer uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public Integer getScaleType() {
        return scaleType;
    }

    public void setScaleType(Integer scaleType) {
        this.scaleType = scaleType;
    }

    public Boolean getIsBatteryScale() {
        return isBatteryScale;
    }

    public void setIsBatteryScale(Boolean isBatteryScale) {
        this.isBatteryScale = isBatteryScale;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public Integer getHwSoftwareVersion() {
        return hwSoftwareVersion;
    }

    public void setHwSoftwareVersion(Integer hwSoftwareVersion) {
        this.hwSoftwareVersion = hwSoftwareVersion;
    }

    public Integer getFunctureType() {
        return functureType;
    }

    public void setFunctureType(Integer functureType) {
        this.functureType = functureType;
    }

    public Integer getSwitchStates() {
        return switchStates;
    }

    public void setSwitchStates(Integer switchStates) {
        this.switchStates = switchStates;
    }

    public Integer getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(Integer firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public Boolean getEnableFlag() {
        return enableFlag;
    }

    public void setEnableFlag(Boolean enableFlag) {
        this.enableFlag = enableFlag;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** The upload status under the name the repositories use (0 local, 2 bound, -1 being unbound). */
    public void setModelCode(Integer modelCode) {
        this.uploadStatus = modelCode;
    }

    public Integer getModelCode() {
        return uploadStatus;
    }

    /** The firmware version (as getFirmwareVersion). */
    public Integer firmwareVersion() {
        return firmwareVersion;
    }

    /** The upload status (as setModelCode). */
    public void setStatus(int status) {
        this.uploadStatus = status;
    }

}
