/*
 * Holds one scale model's row as a plain mutable bean, with a no-argument constructor, an id-only
 * constructor, an all-columns constructor and a getter and setter pair per field. Nothing is
 * checked or defaulted, so any field never set stays null, and setters store whatever they are
 * given. Every number is boxed (Integer or Long), so a caller that unboxes one into an int or long
 * gets a NullPointerException when the column was empty. Two accessor pairs do not carry their
 * field's name: scaleName is read and written through getDateText and setDateText, and
 * updated_stamp through getTimestamp and setTimestamp.
 */
package entity;

/**
 * One row of the DEVICE_INFO table (see com.tormenix.app.domain.measure.dao.DeviceInfoDao): what a
 * scale model shows. Each Integer metric is a switch, nonzero meaning the metric is shown.
 * Every column may be null, as in older databases.
 */
public class DeviceInfo {

    /**
     * Boxed Long, so null is a real state here and is distinct from 0; the id-only constructor
     * sets just this field.
     */
    private Long id;
    private String scaleName; // scale name (its accessors are named dateText where the app reads it)
    private String internalModel;
    private String logo;
    private String icon;
    private String company;
    /**
     * The meaning of decoderType and method is not set by this class; both are stored and returned
     * unchanged.
     */
    private Integer decoderType;
    private Integer method;
    private String showName;
    private Integer bodyshape;
    private Integer ffm;
    private Integer weight;
    private Integer bmi;
    private Integer bodyfat;
    private Integer subfat;
    private Integer visfat;
    private Integer water;
    private Integer muscle;
    private Integer bone;
    private Integer bonePercentage;
    private Integer skeletalMuscle;
    private Integer skeletalMusclePercentage;
    private Integer protein;
    private Integer bmr;
    private Integer bodyage;
    private Integer segmentFat;
    private Integer segmentMuscle;
    private Integer bodyFatMass;
    /**
     * forceFlag, enableFlag and allowBindFlag are Integers, not booleans, so each has three
     * states: null, 0 and any other value.
     */
    private Integer forceFlag;
    private Long updated_stamp; // time of the last change on the server
    private Integer category;
    private Integer enableFlag;
    private Integer scaleType;
    private Integer reportType;
    /**
     * The three version fields are plain Integers with no parsing or comparison here; any ordering
     * of versions happens in the callers.
     */
    private Integer hwBleVersion;
    private Integer hwSoftwareVersion;
    private Integer bleBroadcastVersion;
    private Integer whr;
    private Integer deviceType;
    private String deviceLogo;
    private Integer muscleStorageLevel;
    private Integer skeletalMuscleRate;
    private Integer girth;
    /**
     * The last column; the all-columns constructor takes it as its final argument.
     */
    private Integer allowBindFlag;

    /**
     * Leaves every field null, including id.
     */
    public DeviceInfo() {
    }

    /**
     * Sets id and leaves every other field null, so the result is not a complete row until the
     * setters fill it in.
     */
    public DeviceInfo(Long id) {
        this.id = id;
    }

    /** All columns, in the order of DeviceInfoDao.Properties. */
    public DeviceInfo(Long id, String scaleName, String internalModel, String logo, String icon, String company, Integer decoderType, Integer method, String showName, Integer bodyshape, Integer ffm, Integer weight, Integer bmi, Integer bodyfat, Integer subfat, Integer visfat, Integer water, Integer muscle, Integer bone, Integer bonePercentage, Integer skeletalMuscle, Integer skeletalMusclePercentage, Integer protein, Integer bmr, Integer bodyage, Integer segmentFat, Integer segmentMuscle, Integer bodyFatMass, Integer forceFlag, Long updated_stamp, Integer category, Integer enableFlag, Integer scaleType, Integer reportType, Integer hwBleVersion, Integer hwSoftwareVersion, Integer bleBroadcastVersion, Integer whr, Integer deviceType, String deviceLogo, Integer muscleStorageLevel, Integer skeletalMuscleRate, Integer girth, Integer allowBindFlag) {
        this.id = id;
        this.scaleName = scaleName;
        this.internalModel = internalModel;
        this.logo = logo;
        this.icon = icon;
        this.company = company;
        this.decoderType = decoderType;
        this.method = method;
        this.showName = showName;
        this.bodyshape = bodyshape;
        this.ffm = ffm;
        this.weight = weight;
        this.bmi = bmi;
        this.bodyfat = bodyfat;
        this.subfat = subfat;
        this.visfat = visfat;
        this.water = water;
        this.muscle = muscle;
        this.bone = bone;
        this.bonePercentage = bonePercentage;
        this.skeletalMuscle = skeletalMuscle;
        this.skeletalMusclePercentage = skeletalMusclePercentage;
        this.protein = protein;
        this.bmr = bmr;
        this.bodyage = bodyage;
        this.segmentFat = segmentFat;
        this.segmentMuscle = segmentMuscle;
        this.bodyFatMass = bodyFatMass;
        this.forceFlag = forceFlag;
        this.updated_stamp = updated_stamp;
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
     * Returns null for an object built with the no-argument constructor and never given an id.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the scaleName field; this class has no getScaleName, so a search by that name does
     * not find it.
     */
    public String getDateText() {
        return scaleName;
    }

    /**
     * Writes scaleName, the same field that getDateText reads.
     */
    public void setDateText(String scaleName) {
        this.scaleName = scaleName;
    }

    public String getInternalModel() {
        return internalModel;
    }

    public void setInternalModel(String internalModel) {
        this.internalModel = internalModel;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * Returned as stored; null when the column was empty.
     */
    public Integer getDecoderType() {
        return decoderType;
    }

    public void setDecoderType(Integer decoderType) {
        this.decoderType = decoderType;
    }

    public Integer getMethod() {
        return method;
    }

    public void setMethod(Integer method) {
        this.method = method;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public Integer getBodyshape() {
        return bodyshape;
    }

    public void setBodyshape(Integer bodyshape) {
        this.bodyshape = bodyshape;
    }

    public Integer getFfm() {
        return ffm;
    }

    public void setFfm(Integer ffm) {
        this.ffm = ffm;
    }

    /**
     * Integer like the other metric fields, not a float measurement; unboxing a null result
     * throws.
     */
    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public Integer getBmi() {
        return bmi;
    }

    public void setBmi(Integer bmi) {
        this.bmi = bmi;
    }

    /**
     * As with every metric getter here, a null result must be checked before it is compared with a
     * number.
     */
    public Integer getBodyfat() {
        return bodyfat;
    }

    public void setBodyfat(Integer bodyfat) {
        this.bodyfat = bodyfat;
    }

    public Integer getSubfat() {
        return subfat;
    }

    public void setSubfat(Integer subfat) {
        this.subfat = subfat;
    }

    public Integer getVisfat() {
        return visfat;
    }

    public void setVisfat(Integer visfat) {
        this.visfat = visfat;
    }

    public Integer getWater() {
        return water;
    }

    public void setWater(Integer water) {
        this.water = water;
    }

    public Integer getMuscle() {
        return muscle;
    }

    public void setMuscle(Integer muscle) {
        this.muscle = muscle;
    }

    public Integer getBone() {
        return bone;
    }

    public void setBone(Integer bone) {
        this.bone = bone;
    }

    public Integer getBonePercentage() {
        return bonePercentage;
    }

    public void setBonePercentage(Integer bonePercentage) {
        this.bonePercentage = bonePercentage;
    }

    public Integer getSkeletalMuscle() {
        return skeletalMuscle;
    }

    public void setSkeletalMuscle(Integer skeletalMuscle) {
        this.skeletalMuscle = skeletalMuscle;
    }

    public Integer getSkeletalMusclePercentage() {
        return skeletalMusclePercentage;
    }

    public void setSkeletalMusclePercentage(Integer skeletalMusclePercentage) {
        this.skeletalMusclePercentage = skeletalMusclePercentage;
    }

    public Integer getProtein() {
        return protein;
    }

    public void setProtein(Integer protein) {
        this.protein = protein;
    }

    /**
     * Boxed like the rest; an unset bmr reads as null, not 0.
     */
    public Integer getBmr() {
        return bmr;
    }

    public void setBmr(Integer bmr) {
        this.bmr = bmr;
    }

    public Integer getBodyage() {
        return bodyage;
    }

    public void setBodyage(Integer bodyage) {
        this.bodyage = bodyage;
    }

    public Integer getSegmentFat() {
        return segmentFat;
    }

    public void setSegmentFat(Integer segmentFat) {
        this.segmentFat = segmentFat;
    }

    public Integer getSegmentMuscle() {
        return segmentMuscle;
    }

    public void setSegmentMuscle(Integer segmentMuscle) {
        this.segmentMuscle = segmentMuscle;
    }

    public Integer getBodyFatMass() {
        return bodyFatMass;
    }

    public void setBodyFatMass(Integer bodyFatMass) {
        this.bodyFatMass = bodyFatMass;
    }

    /**
     * Null when the row did not carry the flag; a check such as getForceFlag() == 1 throws a
     * NullPointerException in that case.
     */
    public Integer getForceFlag() {
        return forceFlag;
    }

    public void setForceFlag(Integer forceFlag) {
        this.forceFlag = forceFlag;
    }

    /**
     * Reads updated_stamp, not a measurement time; it may be null, and comparing it with a
     * primitive long unboxes it.
     */
    public Long getTimestamp() {
        return updated_stamp;
    }

    /**
     * Writes updated_stamp; no conversion is applied to the value.
     */
    public void setTimestamp(Long updated_stamp) {
        this.updated_stamp = updated_stamp;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public Integer getEnableFlag() {
        return enableFlag;
    }

    public void setEnableFlag(Integer enableFlag) {
        this.enableFlag = enableFlag;
    }

    /**
     * Returned unchanged; the class does not map scale types to anything.
     */
    public Integer getScaleType() {
        return scaleType;
    }

    public void setScaleType(Integer scaleType) {
        this.scaleType = scaleType;
    }

    public Integer getReportType() {
        return reportType;
    }

    public void setReportType(Integer reportType) {
        this.reportType = reportType;
    }

    /**
     * Raw Integer with no formatting applied.
     */
    public Integer getHwBleVersion() {
        return hwBleVersion;
    }

    public void setHwBleVersion(Integer hwBleVersion) {
        this.hwBleVersion = hwBleVersion;
    }

    public Integer getHwSoftwareVersion() {
        return hwSoftwareVersion;
    }

    public void setHwSoftwareVersion(Integer hwSoftwareVersion) {
        this.hwSoftwareVersion = hwSoftwareVersion;
    }

    public Integer getBleBroadcastVersion() {
        return bleBroadcastVersion;
    }

    public void setBleBroadcastVersion(Integer bleBroadcastVersion) {
        this.bleBroadcastVersion = bleBroadcastVersion;
    }

    public Integer getWhr() {
        return whr;
    }

    public void setWhr(Integer whr) {
        this.whr = whr;
    }

    /**
     * Null when unset, like every other field.
     */
    public Integer getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceLogo() {
        return deviceLogo;
    }

    public void setDeviceLogo(String deviceLogo) {
        this.deviceLogo = deviceLogo;
    }

    /**
     * muscleStorageLevel, skeletalMuscleRate and girth follow the same nullable Integer pattern as
     * the earlier metric fields.
     */
    public Integer getMuscleStorageLevel() {
        return muscleStorageLevel;
    }

    public void setMuscleStorageLevel(Integer muscleStorageLevel) {
        this.muscleStorageLevel = muscleStorageLevel;
    }

    public Integer getSkeletalMuscleRate() {
        return skeletalMuscleRate;
    }

    public void setSkeletalMuscleRate(Integer skeletalMuscleRate) {
        this.skeletalMuscleRate = skeletalMuscleRate;
    }

    public Integer getGirth() {
        return girth;
    }

    public void setGirth(Integer girth) {
        this.girth = girth;
    }

    /**
     * Null when the row has no value for it, so a caller has to choose how a missing value is
     * treated.
     */
    public Integer getAllowBindFlag() {
        return allowBindFlag;
    }

    /**
     * Stored as given; no other field changes with it.
     */
    public void setAllowBindFlag(Integer allowBindFlag) {
        this.allowBindFlag = allowBindFlag;
    }

}
