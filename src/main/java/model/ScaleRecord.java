/*
 * Holds one weighing record as a flat data holder: who was measured, which device measured them,
 * and a set of body-composition readings, plus flags and version numbers. Gson fills or writes it
 * by reflection. Some fields carry @SerializedName, which binds them to a snake_case key. The rest
 * are unannotated, so their key comes from the field name under whatever naming policy the Gson
 * instance uses. The class does no calculation, conversion or validation. Every field is a
 * reference type, so an absent key leaves it null, and every field has one plain getter and one
 * plain setter.
 */
package model;

import com.google.gson.annotations.SerializedName;

public class ScaleRecord {
    /**
     * This block of fields carries no annotation. Their JSON keys therefore follow the field names
     * under the Gson instance's naming policy, unlike the snake_case-annotated fields further
     * down. Renaming any of these fields changes its key.
     */
    private Long recordId;
    /**
     * dateText and timestamp are stored separately, and nothing here keeps them in step.
     */
    private String dateText;
    private String nickname;
    private String gender;
    /**
     * birthday is a free-form string and age a separate Integer. Setting one never updates the
     * other.
     */
    private String birthday;
    private String avatar;
    private Integer age;
    private Integer scaleMode;
    /**
     * The device address is kept as a plain string. Its format and case are not checked.
     */
    private String deviceMac;
    private Integer bodyType;
    /**
     * The body readings are Integer, so only whole numbers can be held. This class does no scaling
     * or rounding, and the meaning of each integer is set by whoever writes it.
     */
    private Integer weight;
    private Integer visceralFat;
    private Integer bodyAge;
    private Integer protein;
    private Integer bodyScore;
    private Integer boneMass;
    private Integer muscleMass;
    private Integer bodyShape;
    private Integer ecw;
    private Integer kcal;
    private Integer waterRate;
    private Integer fatRate;
    private Integer skeletalIndex;
    private Integer fatFreeMass;
    private Integer muscleRate;

    /**
     * Only some fields from here on carry explicit snake_case keys. For example, bodyFatMass maps
     * to "body_fat_mass", but metabolicAge and timestamp right below it have no annotation.
     */
    @SerializedName("segment_fat")
    private Integer segmentFat;

    @SerializedName("segment_muscle")
    private Integer segmentMuscle;

    @SerializedName("body_fat_mass")
    private Integer bodyFatMass;
    /**
     * Unannotated, so its key is derived from the field name rather than an explicit snake_case
     * name.
     */
    private Integer metabolicAge;
    private Long timestamp;

    @SerializedName("category")
    private Integer category;

    @SerializedName("enable_flag")
    private Integer enableFlag;

    @SerializedName("scale_type")
    private Integer scaleType;

    @SerializedName("report_type")
    private Integer reportType;

    /**
     * The three version fields are Integer codes kept independently. No comparison or ordering
     * logic lives here.
     */
    @SerializedName("hw_ble_version")
    private Integer hwBleVersion;

    @SerializedName("hw_software_version")
    private Integer hwSoftwareVersion;

    @SerializedName("ble_broadcast_version")
    private Integer bleBroadcastVersion;

    @SerializedName("whr")
    private Integer whr;

    @SerializedName("device_type")
    private Integer deviceType;

    /**
     * deviceLogo is the only String among the annotated fields. The class does not check it or
     * load anything from it.
     */
    @SerializedName("device_logo")
    private String deviceLogo;

    @SerializedName("muscle_storage_level")
    private Integer muscleStorageLevel;

    @SerializedName("skeletal_muscle_rate")
    private Integer skeletalMuscleRate;

    @SerializedName("girth")
    private Integer girth;

    /**
     * A plain Integer flag with no allowed-value rule. Any Integer, including null, is accepted.
     */
    @SerializedName("allow_bind_flag")
    private Integer allowBindFlag;

    /**
     * Like every getter here, returns the boxed value. A field that was never set or was missing
     * from the JSON yields null, and unboxing that into an int throws NullPointerException.
     */
    public Integer getSkeletalMuscleRate() {
        return skeletalMuscleRate;
    }

    public Integer getReportType() {
        return reportType;
    }

    public String getDateText() {
        return dateText;
    }

    public Integer getScaleType() {
        return scaleType;
    }

    public Integer getSegmentFat() {
        return segmentFat;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public Integer getSegmentMuscle() {
        return segmentMuscle;
    }

    public Integer getWaterRate() {
        return waterRate;
    }

    public Integer getFatRate() {
        return fatRate;
    }

    public Integer getBodyScore() {
        return bodyScore;
    }

    /**
     * Returns the raw Long exactly as stored. Any unit or time-zone interpretation is up to the
     * caller.
     */
    public Long getTimestamp() {
        return timestamp;
    }

    public Integer getBoneMass() {
        return boneMass;
    }

    public Integer getVisceralFat() {
        return visceralFat;
    }

    public Integer getMuscleMass() {
        return muscleMass;
    }

    public Integer getWhr() {
        return whr;
    }

    /**
     * Setters assign the argument directly with no range or null check. For example, setting a
     * negative or null value is stored as is and returned unchanged by the matching getter.
     */
    public void setAllowBindFlag(Integer allowBindFlag) {
        this.allowBindFlag = allowBindFlag;
    }

    public void setBodyAge(Integer bodyAge) {
        this.bodyAge = bodyAge;
    }

    public void setBleBroadcastVersion(Integer bleBroadcastVersion) {
        this.bleBroadcastVersion = bleBroadcastVersion;
    }

    public void setFatFreeMass(Integer fatFreeMass) {
        this.fatFreeMass = fatFreeMass;
    }

    public void setEcw(Integer ecw) {
        this.ecw = ecw;
    }

    public void setMuscleRate(Integer muscleRate) {
        this.muscleRate = muscleRate;
    }

    public void setBodyFatMass(Integer bodyFatMass) {
        this.bodyFatMass = bodyFatMass;
    }

    public void setProtein(Integer protein) {
        this.protein = protein;
    }

    public void setBodyType(Integer bodyType) {
        this.bodyType = bodyType;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setKcal(Integer kcal) {
        this.kcal = kcal;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDeviceLogo(String deviceLogo) {
        this.deviceLogo = deviceLogo;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public void setEnableFlag(Integer enableFlag) {
        this.enableFlag = enableFlag;
    }

    public void setBodyShape(Integer bodyShape) {
        this.bodyShape = bodyShape;
    }

    public void setHwBleVersion(Integer hwBleVersion) {
        this.hwBleVersion = hwBleVersion;
    }

    public void setMetabolicAge(Integer metabolicAge) {
        this.metabolicAge = metabolicAge;
    }

    public void setGirth(Integer girth) {
        this.girth = girth;
    }

    public void setHwSoftwareVersion(Integer hwSoftwareVersion) {
        this.hwSoftwareVersion = hwSoftwareVersion;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setScaleMode(Integer scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public void setSkeletalIndex(Integer skeletalIndex) {
        this.skeletalIndex = skeletalIndex;
    }

    public void setMuscleStorageLevel(Integer muscleStorageLevel) {
        this.muscleStorageLevel = muscleStorageLevel;
    }

    public void setReportType(Integer reportType) {
        this.reportType = reportType;
    }

    public void setScaleType(Integer scaleType) {
        this.scaleType = scaleType;
    }

    public void setSegmentMuscle(Integer segmentMuscle) {
        this.segmentMuscle = segmentMuscle;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setWaterRate(Integer waterRate) {
        this.waterRate = waterRate;
    }

    public void setFatRate(Integer fatRate) {
        this.fatRate = fatRate;
    }

    public void setSkeletalMuscleRate(Integer skeletalMuscleRate) {
        this.skeletalMuscleRate = skeletalMuscleRate;
    }

    /**
     * Stores the weight integer unchanged. Conversion to a display unit happens outside this
     * class, if anywhere.
     */
    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public void setBodyScore(Integer bodyScore) {
        this.bodyScore = bodyScore;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setBoneMass(Integer boneMass) {
        this.boneMass = boneMass;
    }

    public void setMuscleMass(Integer muscleMass) {
        this.muscleMass = muscleMass;
    }

    public void setVisceralFat(Integer visceralFat) {
        this.visceralFat = visceralFat;
    }

    public void setWhr(Integer whr) {
        this.whr = whr;
    }

    public Integer getAllowBindFlag() {
        return allowBindFlag;
    }

    public Integer getHwBleVersion() {
        return hwBleVersion;
    }

    public Integer getHwSoftwareVersion() {
        return hwSoftwareVersion;
    }

    public Integer getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public Long getRecordId() {
        return recordId;
    }

    public String getGender() {
        return gender;
    }

    public String getNickname() {
        return nickname;
    }

    public Integer getBodyShape() {
        return bodyShape;
    }

    public Integer getBleBroadcastVersion() {
        return bleBroadcastVersion;
    }

    public Integer getFatFreeMass() {
        return fatFreeMass;
    }

    public Integer getBodyAge() {
        return bodyAge;
    }

    public Integer getBodyFatMass() {
        return bodyFatMass;
    }

    public Integer getMuscleRate() {
        return muscleRate;
    }

    public Integer getProtein() {
        return protein;
    }

    public Integer getBodyType() {
        return bodyType;
    }

    public Integer getKcal() {
        return kcal;
    }

    public Integer getEcw() {
        return ecw;
    }

    public Integer getCategory() {
        return category;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDeviceLogo() {
        return deviceLogo;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public Integer getEnableFlag() {
        return enableFlag;
    }

    public Integer getWeight() {
        return weight;
    }

    public Integer getMetabolicAge() {
        return metabolicAge;
    }

    public Integer getGirth() {
        return girth;
    }

    public Integer getMuscleStorageLevel() {
        return muscleStorageLevel;
    }

    public Integer getSkeletalIndex() {
        return skeletalIndex;
    }

    public Integer getScaleMode() {
        return scaleMode;
    }

    /**
     * This setter sits apart from the others. The getter and setter methods follow no particular
     * order.
     */
    public void setSegmentFat(Integer segmentFat) {
        this.segmentFat = segmentFat;
    }



    /**
     * Takes all forty-four fields in the same order as their declarations and assigns each with no
     * checks. Many neighbouring parameters are Integer, so a misplaced argument still compiles.
     * For example, swapping the eleventh and twelfth arguments silently stores visceralFat as
     * weight and weight as visceralFat.
     */
    public ScaleRecord(Long recordId, String dateText, String nickname, String gender, String birthday,
                                   String avatar, Integer age, Integer scaleMode, String deviceMac, Integer bodyType,
                                   Integer weight, Integer visceralFat, Integer bodyAge, Integer protein, Integer bodyScore,
                                   Integer boneMass, Integer muscleMass, Integer bodyShape, Integer ecw, Integer kcal,
                                   Integer waterRate, Integer fatRate, Integer skeletalIndex, Integer fatFreeMass,
                                   Integer muscleRate, Integer segmentFat, Integer segmentMuscle, Integer bodyFatMass,
                                   Integer metabolicAge, Long timestamp, Integer category, Integer enableFlag,
                                   Integer scaleType, Integer reportType, Integer hwBleVersion, Integer hwSoftwareVersion,
                                   Integer bleBroadcastVersion, Integer whr, Integer deviceType, String deviceLogo,
                                   Integer muscleStorageLevel, Integer skeletalMuscleRate, Integer girth, Integer allowBindFlag) {
        this.recordId = recordId;
        this.dateText = dateText;
        this.nickname = nickname;
        this.gender = gender;
        this.birthday = birthday;
        this.avatar = avatar;
        this.age = age;
        this.scaleMode = scaleMode;
        this.deviceMac = deviceMac;
        this.bodyType = bodyType;
        this.weight = weight;
        this.visceralFat = visceralFat;
        this.bodyAge = bodyAge;
        this.protein = protein;
        this.bodyScore = bodyScore;
        this.boneMass = boneMass;
        this.muscleMass = muscleMass;
        this.bodyShape = bodyShape;
        this.ecw = ecw;
        this.kcal = kcal;
        this.waterRate = waterRate;
        this.fatRate = fatRate;
        this.skeletalIndex = skeletalIndex;
        this.fatFreeMass = fatFreeMass;
        this.muscleRate = muscleRate;
        this.segmentFat = segmentFat;
        this.segmentMuscle = segmentMuscle;
        this.bodyFatMass = bodyFatMass;
        this.metabolicAge = metabolicAge;
        this.timestamp = timestamp;
        this.category = category;
        this.enableFlag = enableFlag;
        this.scaleType = scaleType;
        this.reportType = reportType;
        this.hwBleVersion = hwBleVersion;
        this.hwSoftwareVersion = hwSoftwareVersion;
        this.bleBroadcastVersion = bleBroadcastVersion;
        this.whr = whr;
        this.deviceType = deviceType;
        this.deviceLogo = deviceLogo;
        this.muscleStorageLevel = muscleStorageLevel;
        this.skeletalMuscleRate = skeletalMuscleRate;
        this.girth = girth;
        this.allowBindFlag = allowBindFlag;
    }

    /**
     * Java supplies no implicit no-argument constructor once another constructor is declared, so
     * this one must be written out explicitly. It leaves every field null, and Gson can use it to
     * create an instance before setting fields by reflection.
     */
    public ScaleRecord() {
    }
}
